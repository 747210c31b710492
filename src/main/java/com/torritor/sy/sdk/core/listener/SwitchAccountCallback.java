/*
 * No-argument callback for a confirmed account switch.
 */
package com.torritor.sy.sdk.core.listener;

public interface SwitchAccountCallback {
    void switchAccountYes();
}
