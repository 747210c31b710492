/*
 * One callback method, finish, with no arguments and no result.
 */
package com.torritor.sy.sdk.core.listener;

public interface RequestFinishListener {
    void finish();
}
