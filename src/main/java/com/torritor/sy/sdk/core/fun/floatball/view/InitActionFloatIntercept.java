/*
 * Hook that receives the ActionFloatView when the float ball is first created, for one-off setup.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

/**
 * 悬浮球首次创建时的初始化
 */
public interface InitActionFloatIntercept {
    void intercept(ActionFloatView view);
}
