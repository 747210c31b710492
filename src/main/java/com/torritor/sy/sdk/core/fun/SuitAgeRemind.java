/*
 * Shows an age-rating badge. reqSuitAgeConfig asks the server for the suit-age config by app key.
 * A reply with status 1 makes showSuitAge attach an 8, 12 or 16 badge near the bottom-right of the
 * activity's decor view, and tapping the badge opens a non-cancelable dialog with the server text.
 * The imageView field keeps the last badge so closeSuitAge and showSuitAgeAgain can hide or reveal
 * it.
 */
package com.torritor.sy.sdk.core.fun;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.factory.ModelFactory;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.entity.SySuitAgeReq;
import com.torritor.sy.sdk.core.http.entity.SySuitAgeResp;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;

/**
 * 适龄提示
 * @see SuitAgeRemindEvent
 */
public class SuitAgeRemind implements ModelFactory, SuitAgeRemindEvent {
    public static final String TAG = "sy-suit-age";

    private final UtilFactory utilFactory;
    /**
     * Null until showSuitAge first gets past the negative-age check.
     */
    private ImageView imageView;

    public SuitAgeRemind(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    public void showSuitAge(final Activity activity, final int suitAge, final String content) {

        if (suitAge < 0) return;

        Log.d(TAG, "showSuitAge: " + suitAge);

        ImageView ageView = new ImageView(activity);
        this.imageView = ageView;
        // Only 8, 12 and 16 have drawables; any other age returns before the badge is positioned
        // or attached.
        switch (suitAge) {
            case 8: ageView.setImageResource(R.drawable.sy_age_eight); break;
            case 12: ageView.setImageResource(R.drawable.sy_age_twelve);break;
            case 16: ageView.setImageResource(R.drawable.sy_age_sixteen); break;
            default: return;
        }
        //屏幕宽高
        final int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        //设置布局的宽带跟高度（单位：dp）
        final int width = (int)this.utilFactory.activity().dp2px(72);
        final int height = (int)this.utilFactory.activity().dp2px(88);
        ageView.setLayoutParams(new LinearLayout.LayoutParams(width, height) {{
            rightMargin = (int)utilFactory.activity().dp2px(25);
        }});
        // The 30 and 40 offsets are raw pixels, not dp; e.g. a 1080 px wide screen and a 216 px
        // wide badge give x = 1080 - 216 - 30 = 834.
        ageView.setX(screenWidth - width - 30);
        ageView.setY(screenHeight - height - 40);
        ageView.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("适龄提示").setCancelable(false)
                    .setMessage(content)
                    .setNegativeButton("我已阅读", (dialog, which) -> builder.show().dismiss()).create();
            builder.show();
        });
        ((FrameLayout)activity.getWindow().getDecorView()).addView(ageView);
    }

    @Override
    public void closeSuitAge() {
        // Visibility is checked on the caller's thread but changed through the handler from
        // SyGlobalUtils; a hidden or missing badge posts nothing.
        if (null != imageView && imageView.isShown()) {
            SyGlobalUtils.syUtil().mainUiHandler().post(() ->imageView.setVisibility(View.GONE));
        }
    }

    @Override
    public void showSuitAgeAgain() {
        if (null != imageView && !imageView.isShown()) {
            SyGlobalUtils.syUtil().mainUiHandler().post(() -> imageView.setVisibility(View.VISIBLE));
        }
    }

    /**
     * Marked for the initActivity lifecycle type; the reply draws onto the activity passed here.
     */
    @SyLifecycle(SyLifeType.initActivity)
    public void reqSuitAgeConfig(Activity activity) {
        Log.d(TAG, "reqSuitAgeConfig: 检查适龄提醒");

        this.utilFactory.http().sy().getSuitAge(new SySuitAgeReq().setAppKey(this.utilFactory.base().appKey()))
                .enqueue(new EntityCallback<SyResp<SySuitAgeResp>>() {
                    @Override
                    public void onResponse(SyResp<SySuitAgeResp> resp) throws Exception {
                        SySuitAgeResp entity = resp.getContent();
                        // An empty reply body shows nothing.
                        if (null == entity) {
                            Log.d(TAG, "onResponse: null == resp");
                            return;
                        }
                        String content = entity.getContent();
                        Integer status = entity.getStatus();
                        Integer suitAge = entity.getSuitAge();
                        // Only status 1 shows the badge; age and text pass through unchanged, so a
                        // negative age ends in showSuitAge's early return.
                        if (1 == status) {
                            SuitAgeRemind.this.showSuitAge(activity, suitAge, content);
                        }
                    }
                });
    }
}
