package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.graphics.Bitmap;

import com.torritor.sy.sdk.core.entity.Orientation;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers backed by the application context. getMetaData strips one leading "id=", "key=" or
 * "value=" and trims the value. getAssetsFile returns null when the asset cannot be read, while
 * getAssetsInputStream throws and leaves closing to the caller.
 */
public interface SyActivityUtilFactory {
    /**
     * 获得 AndroidManifest.xml 中自定义数据（自行修复，支持 "id="，"value="，"key="）
     *
     * @param key 键
     * @return 值
     */
    String getMetaData(String key);

    /**
     * 获得 AndroidManifest.xml 中自定义数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 值
     */
    String getMetaData(String key, String defaultValue);

    /**
     * dp 转 px
     *
     * @param dp dp
     * @return px
     */
    float dp2px(int dp);

    /**
     * 通过 id 获得 dimension 的值
     *
     * @param dimenID dimen的ID
     * @return float dimen
     */
    float dimension(int dimenID);

    /**
     * sp to px
     *
     * @param sp sp
     * @return px
     */
    float Sp2px(int sp);

    /**
     * 下载到文件
     *
     * @param bitmap bitmap
     * @param name   文件名
     */
    void downloadForPhoto(Bitmap bitmap, String name);

    /**
     * 下载到文件
     *
     * @param url url
     */
    void downloadForPhoto(String url);

    /**
     * 获得横竖屏
     *
     * @param activity activity
     * @return Orientation
     */
    Orientation getOrientation(Activity activity);

    /**
     * 判断当前 top 为该activity
     *
     * @param activity activityName
     * @return true if 在顶部
     */
    boolean isTopActivity(String activity);

    /**
     * 获得asset文件的内容
     *
     * @param filePath 文件路径
     * @return 文件文本内容
     */
    String getAssetsFile(String filePath);

    /**
     * 获得asset文件的输入流
     *
     * @param filePath 文件路径
     * @return 输入流
     */
    InputStream getAssetsInputStream(String filePath) throws IOException;
}
