/*
 * Combines eighteen feature event interfaces into one type, from payment and exit callbacks to
 * float ball, login, splash, wait queue, update and box events, so that a single implementation
 * exposes every feature's event methods.
 */
package com.torritor.sy.sdk.core.fun;

import com.torritor.sy.sdk.core.fun.active.SyActiveEvent;
import com.torritor.sy.sdk.core.fun.anti.addiction.SyAntiAddictionEvent;
import com.torritor.sy.sdk.core.fun.apk.update.ApkUpdateEvent;
import com.torritor.sy.sdk.core.fun.auth.LoginEvent;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.error.exce.SyErrorEvent;
import com.torritor.sy.sdk.core.fun.exit.popup.AppExitEventCallBack;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.floatball.FloatBallEvent;
import com.torritor.sy.sdk.core.fun.force.gift.SyForceGiftEvent;
import com.torritor.sy.sdk.core.fun.pay.PayEventCallback;
import com.torritor.sy.sdk.core.fun.red.packets.RedPacketEvent;
import com.torritor.sy.sdk.core.fun.report.DataReportEvent;
import com.torritor.sy.sdk.core.fun.splash.SplashEvent;
import com.torritor.sy.sdk.core.fun.vip.VipEvent;
import com.torritor.sy.sdk.core.fun.voucher.VoucherEvent;
import com.torritor.sy.sdk.core.utils.wait.queue.WaitQueueEvent;

/**
 * Adds no members of its own; every method comes from the extended interfaces, so a new feature's
 * interface added here must be implemented wherever SyEvent is.
 */
public interface SyEvent extends
        PayEventCallback,
        AppExitEventCallBack,
        SyAntiAddictionEvent,
        FloatBall,
        RedPacketEvent,
        SuitAgeRemindEvent,
        VoucherEvent,
        DataReportEvent,
        SyActiveEvent,
        SyErrorEvent,
        FloatBallEvent,
        LoginEvent,
        VipEvent,
        SyForceGiftEvent,
        SplashEvent,
        WaitQueueEvent,
        ApkUpdateEvent,
        BoxEvent
{
}
