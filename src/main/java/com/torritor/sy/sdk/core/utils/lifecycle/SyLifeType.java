/*
 * Lists the lifecycle events a marked method can be bound to, and is used as the key of
 * Lifecycle's method map.
 */
package com.torritor.sy.sdk.core.utils.lifecycle;

/**
 * 生命周期类型
 */
public enum SyLifeType {
    initActivity,
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onRestart,
    onDestroy,
    onNewIntent,
    onActivityResult,
    onRequestPermissionsResult,
    onConfigurationChanged,
    onBackPressed
}
