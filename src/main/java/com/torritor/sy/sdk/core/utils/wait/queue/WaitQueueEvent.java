/*
 * Exposes per-key event queues through the SDK event callback type.
 */
package com.torritor.sy.sdk.core.utils.wait.queue;

import com.torritor.sy.sdk.core.fun.SyEventCallback;

public interface WaitQueueEvent extends SyEventCallback {

    QueueUtil getWaitQueue(String key);

}
