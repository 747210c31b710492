/*
 * Wraps a failure from a digest calculation in Safe, together with the Safe.Type being computed,
 * so callers can tell which algorithm failed.
 */
package com.torritor.android.util.lib.web.cache;

public class CalculateException extends Exception {
    private final Safe.Type algorithm;

    public CalculateException(Safe.Type algorithm, Exception e) {
        super("计算 " + algorithm.getTag() + " 时发生异常", e);
        this.algorithm = algorithm;
    }

    public Safe.Type getAlgorithm() {
        return algorithm;
    }
}
