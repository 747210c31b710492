/*
 * Wraps a lock-free concurrent FIFO of deferred actions: put appends, get removes the head or
 * returns null when the queue is empty, and invokeAll drains the queue.
 */
package com.torritor.sy.sdk.core.utils.wait.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

public class QueueUtil {

    private final ConcurrentLinkedQueue<QueueEvent> queue;

    public QueueUtil(ConcurrentLinkedQueue<QueueEvent> queue) {
        this.queue = queue;
    }

    public void put(QueueEvent event) {
        queue.add(event);
    }

    public QueueEvent get() {
        return queue.poll();
    }

    public void invokeAll() {
        QueueEvent event;
        // Polling continues until the queue is empty, so events added while draining also run. A
        // failing event is printed and the rest still run.
        while ((event = get()) != null) {
            try {
                event.invoke();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
