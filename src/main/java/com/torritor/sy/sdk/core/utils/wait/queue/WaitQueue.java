/*
 * Creates one QueueUtil per key on first request and caches it, so callers using the same key
 * share one queue.
 */
package com.torritor.sy.sdk.core.utils.wait.queue;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WaitQueue implements WaitQueueEvent {

    private final HashMap<String,QueueUtil> queueMap = new HashMap<>();

    @Override
    public QueueUtil getWaitQueue(String key) {
        // HashMap accepts a null key, so null is treated as just another key.
        QueueUtil util = queueMap.get(key);
        if (util == null){
            ConcurrentLinkedQueue<QueueEvent> queue = new ConcurrentLinkedQueue<>();
            util = new QueueUtil(queue);
            queueMap.put(key,util);
        }
        return util;
    }
}
