/*
 * Event hooks through which other parts drive the float ball: its show status and status re-check,
 * the active and remind states, and the air-bubble configuration and display. Config and
 * ForceRemindConfig call notifyFloatStatusCheck after their state changes so the icon is
 * recomputed.
 */
package com.torritor.sy.sdk.core.fun.floatball;

import com.torritor.sy.sdk.core.fun.SyEventCallback;
import com.torritor.sy.sdk.core.fun.floatball.active.ActiveConfig;
import com.torritor.sy.sdk.core.fun.floatball.popup.AirBubblesConfig;
import com.torritor.sy.sdk.core.http.entity.AirBubble;

/**
 * 悬浮球事件
 */
public interface FloatBallEvent extends SyEventCallback {
    void setFloatShowStatus(boolean status);

    void notifyFloatStatusCheck();

    ActiveConfig getActiveFloatConfig();

    void notifyRemindReadArticleId(String articleId);

    void setAirBubblesConfig(AirBubble bubble);

    void floatCheckAirBubbles();

    AirBubble floatAirBubblesConfig();

    void floatAirBubblesShow();

    void floatAirBubblesDismiss();

    void floatAirBubblesTimeListener(AirBubblesConfig.TimeCheckListener listener);
}
