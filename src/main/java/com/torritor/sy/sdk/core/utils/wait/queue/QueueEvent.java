/*
 * An action with no arguments, queued now and invoked later.
 */
package com.torritor.sy.sdk.core.utils.wait.queue;

public interface QueueEvent {
    void invoke();
}
