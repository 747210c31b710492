/*
 * Screen orientation as a two-value enum: horizontal or vertical.
 */
package com.torritor.sy.sdk.core.entity;

/**
 * 屏幕方向
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL
}
