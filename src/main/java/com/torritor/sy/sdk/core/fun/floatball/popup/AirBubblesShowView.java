/*
 * A single-line, pill-shaped text label for the floating ball's speech bubble. init sets white
 * 10sp text, padding and a six-em width. setConfig later applies the text, the text colour and a
 * tinted background from a chainable Config.
 */
package com.torritor.sy.sdk.core.fun.floatball.popup;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;

public class AirBubblesShowView extends AppCompatTextView {
    public static final String TAG = "sy-air-bubble";

    public AirBubblesShowView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Focusability and MARQUEE ellipsizing are set together because a TextView only scrolls its
     * marquee while it has focus or is selected. The six-em width is what makes longer text
     * overflow and scroll.
     */
    void init(Context context) {
        setTextColor(Color.parseColor("#ffffff"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setBackgroundResource(R.drawable.sy_float_air_bubbles_default_background);
        setPadding(dp(8), dp(2), dp(8), dp(2));
        setEms(6);
        setSingleLine(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        //-1表示一直滚动
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * Converts dp to pixels through the SDK utility and truncates the result toward zero.
     */
    int dp(int dpValue) {
        return (int) SyGlobalUtils.syUtil().dp2px(dpValue);
    }

    public void setConfig(Config config) {
        // Content must be set before this call, because a null content throws at the length check
        // below.
        String content = config.getContent();
        //设置文本
        setText(content);
        // Text of six characters or fewer is treated as fitting the six-em width, so scrolling is
        // turned off. For example, a five-character string stays still while a seven-character one
        // scrolls.
        if (content.length() <= 6) {
            setEllipsize(null);
            Log.d(TAG, "setConfig: 设置取消跑马灯效果");
        } else {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
        //设置文本颜色
        setTextColor(config.getTextColor());
        //设置背景颜色
        DrawableCompat.setTint(getBackground(), config.getBackgroundColor());
    }

    /**
     * Plain value holder whose setters return this so calls can be chained. The colours are packed
     * ARGB ints and stay 0 (fully transparent) if never set.
     */
    public static class Config {
        private String content;//内容
        private int textColor;//文本颜色
        private int backgroundColor;//背景色

        public String getContent() {
            return content;
        }

        public Config setContent(String content) {
            this.content = content;
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public Config setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }
}
