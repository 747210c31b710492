/*
 * Describes one installable box app: whether it is installed, its one-key login URI, its display
 * name and its package name.
 */
package com.torritor.sy.sdk.core.fun.box.listener;

import android.net.Uri;

public interface GameBoxFactory {

    /**
     * 是否安装
     */
    boolean isInstall();

    /**
     * 一键登录地址
     */
    Uri getOneKeyLoginBoxUrl();

    /**
     * 盒子名称
     */
    String getBoxName();

    /**
     * 盒子包名
     */
    String getBoxPackage();

}
