/*
 * Callback that reports whether installing an APK is allowed right now.
 */
package com.torritor.sy.sdk.core.utils.sys;

public interface CheckInstallResult {
    void install(boolean canInstall);
}
