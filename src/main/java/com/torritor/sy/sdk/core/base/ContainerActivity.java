/*
 * Hosts one fragment in a central panel view. onCreate inflates the container layout and keeps the
 * panel, replace swaps fragments into it by its id, and the resize helpers size the panel from the
 * screen's short side. Resizing reads the parent's measured size, so it gives a real result only
 * after layout; before layout Android reports a width of 0 and the panel would be sized to 0.
 * setResult builds the result intent from a serializable entity.
 */
package com.torritor.sy.sdk.core.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;

import java.io.Serializable;

/**
 * 说明：承载一个 Fragment 的 Activity，Fragment 放在屏幕中间的面板里，面板默认铺满屏幕
 */
public abstract class ContainerActivity extends FragmentActivity {

    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sy_activity_container);
        // Every other method reads this view, so none of them may run before onCreate.
        container = findViewById(R.id.sy_container);
    }

    /**
     * 面板背景色
     */
    public void setPanelColor(int color) {
        container.setBackgroundColor(color);
    }

    public View getContainer() {
        return container;
    }

    public int getContainerId() {
        return R.id.sy_container;
    }

    /**
     * 小面板（登录、弹窗），需在布局完成后调用（getContainer().post）
     */
    public void smallContainer() {
        resizeContainer(0.9f, 0.8f);
    }

    /**
     * 中小面板，需在布局完成后调用
     */
    public void mediumSmallContainer() {
        resizeContainer(1.3f, 0.9f);
    }

    /**
     * 按屏幕短边的倍数设置面板宽高，不超出屏幕
     */
    private void resizeContainer(float widthOfShortSide, float heightOfShortSide) {
        // Example on a 1080x2340 root: short side 1080; smallContainer gives min(1080, 972)=972 by
        // min(2340, 864)=864, and mediumSmallContainer gives min(1080, 1404)=1080 by min(2340,
        // 972)=972, so the width cap takes effect.
        View root = (View) container.getParent();
        int shortSide = Math.min(root.getWidth(), root.getHeight());
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = Math.min(root.getWidth(), (int) (shortSide * widthOfShortSide));
        params.height = Math.min(root.getHeight(), (int) (shortSide * heightOfShortSide));
        container.setLayoutParams(params);
    }

    /**
     * 替换面板里的 Fragment
     */
    public void replace(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment)
                .commitAllowingStateLoss();
    }

    public <T extends Serializable> void setResult(ActivityResult<T> result, T entity) {
        // The result code comes from the ActivityResult and the entity is packed by
        // ActUtil.makeIntent.
        setResult(result.getResultCode(), ActUtil.makeIntent(entity));
    }
}
