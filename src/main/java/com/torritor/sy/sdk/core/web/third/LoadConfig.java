/*
 * Describes one page for ThirdApplicationContainerActivity. The url is fixed at construction, and
 * the other settings have defaults that chained setters can change. By default the panel fills the
 * screen, Back closes the page once the web history is used up, and no Back listener is set.
 */
package com.torritor.sy.sdk.core.web.third;

/**
 * 说明：ThirdApplicationContainerActivity 打开一个网页的配置：链接、面板大小、返回键行为
 */
public class LoadConfig {

    /**
     * 面板大小
     */
    public enum SizeType {
        /** 铺满屏幕（默认） */
        FULL,
        /** 中小面板 */
        MEDIUM_SMALL,
        /** 小面板 */
        SMALL
    }

    /**
     * 网页不能后退时按返回键的回调
     */
    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private final String url;
    private SizeType sizeType = SizeType.FULL;
    private boolean canBackToFinishActivity = true;
    /**
     * Stays null unless set, and the container checks for null before calling it.
     */
    private OnBackPressedListener onBackPressedListener;

    public LoadConfig(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public SizeType getSizeType() {
        return sizeType;
    }

    public LoadConfig setSizeType(SizeType sizeType) {
        this.sizeType = sizeType;
        return this;
    }

    public boolean isCanBackToFinishActivity() {
        return canBackToFinishActivity;
    }

    /**
     * 网页不能后退时，返回键是否关闭页面（默认关闭）
     */
    public LoadConfig setCanBankToFinishActivity(boolean canBackToFinishActivity) {
        this.canBackToFinishActivity = canBackToFinishActivity;
        return this;
    }

    public OnBackPressedListener getOnBackPressedListener() {
        return onBackPressedListener;
    }

    public LoadConfig setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
        return this;
    }
}
