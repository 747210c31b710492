package com.torritor.sy.sdk.core.utils.sys;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * sdk 使用到的一些系统工具类
 * 简单一点来说 ： 如果是业务层使用的系统工具类在这里定义 ，如果底层使用的工具类在 其他地方定义
 * 将APK安装包通过共享文件夹提供给APP更新使用
 */
public interface SystemFactory {

    /**
     * Closes every activity and then ends the whole process. Code after this call should not be
     * expected to run. Use it only for a full app exit, not to close one screen.
     */
    void exitApp(Context context);

    /**
     * 判断当前方向是否是横屏
     *
     * @param context Context
     * @return 如果是横屏的话返回true ， 如果是竖屏的话返回false
     */
    boolean isLandscape(Context context);

    /**
     * 判断系统是否是模拟器
     *
     * @return 模拟器返回true ， 非模拟器返回false
     */
    boolean isEmulator();

    /**
     * 功能描述
     * 小米底部NavigationBar遮住了弹窗 ，处理显示问题
     *
     * @param activity .
     */
    void miuiBottomBarMake(Activity activity);

    /**
     * 检查app是否安装
     *
     * @return boolean isInstall
     */
    boolean checkApplicationIsInstall(Context context, String packageName);

    /**
     * 检查某个app是否安装 v<br/>
     * 记得在AndroidManifest 声明需要使用的app APPNAME == 每一个APP的包名
     * <code>
     * <queries>
     * <package android:name="APPNAME"/>
     * </queries>
     * </code>
     *
     * @param packageName 安装包名
     * @return 安装返回true ，否则返回false
     */
    boolean checkApplicationIsInstall(String packageName);

    /**
     * 安装指定apk
     *
     * @param context 上下文
     * @param file    安装文件
     */
    void installApk(Activity context, File file);

    /**
     * 检查安装未知来源应用的权限
     *
     * @param activity .
     * @param result   是否给予安装权限
     */
    void checkInstallPermission(Activity activity, CheckInstallResult result);

    /**
     * url 拉起原生程序
     * 核心intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
     *
     * @param url 拉起的链接
     */
    void invokeUrlToIntent(String url);

}
