/*
 * Headless fragment that maps request codes to result listeners. A caller registers a listener,
 * starts an activity for result with the returned code, and onActivityResult then removes the
 * matching listener and calls it once. Results whose code has no listener are ignored, and the map
 * is concurrent so listeners can be added from other threads.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Fragment;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 隐藏的 Fragment：代为 startActivityForResult，并把结果交给登记的回调
 */
public class SyActivityForResultFragment extends Fragment {

    private static final int MAX_REQUEST_CODE = 0xFFFF;

    private final Map<Integer, OnSyActivityResultListener> callbackMap = new ConcurrentHashMap<>();
    private int lastRequestCode = 0;

    public SyActivityForResultFragment() {
    }

    /**
     * 登记回调
     *
     * @return 分配的 requestCode（1 ~ 0xFFFF，未被占用）
     */
    public synchronized int registerCallback(OnSyActivityResultListener listener) {
        do {
            // Wraps from 0xFFFF back to 1 and skips codes still waiting for a result. For example,
            // after 0xFFFF comes 1, or 2 if 1 is still held.
            lastRequestCode = lastRequestCode >= MAX_REQUEST_CODE ? 1 : lastRequestCode + 1;
        } while (callbackMap.containsKey(lastRequestCode));
        callbackMap.put(lastRequestCode, listener);
        return lastRequestCode;
    }

    public void registerCallback(int requestCode, OnSyActivityResultListener listener) {
        // This overload overwrites any listener already at that code and leaves lastRequestCode
        // unchanged.
        callbackMap.put(requestCode, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removing the listener before calling it makes each registration fire at most once and
        // frees the code for reuse.
        OnSyActivityResultListener listener = callbackMap.remove(requestCode);
        if (listener != null) {
            listener.onActivityResult(resultCode, data);
        }
    }
}
