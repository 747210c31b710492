/*
 * Builds and starts Intents for other activities, packing at most one Serializable under a single
 * fixed extra key, and reads that value back from an Intent or Bundle. Result-based launches go
 * through a hidden fragment attached to the calling Activity under a fixed tag: the listener is
 * registered with that fragment, and the fragment then starts the Intent with the matching request
 * code. makeBundle and makeIntent write the same keyed layout that the getSerializable overloads
 * read. It also resumes continuous rendering of GLSurfaceViews in the content view and opens a URI
 * with a view Intent.
 */
package com.torritor.sy.sdk.core.utils.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.base.ActivityResult;

import java.io.Serializable;

/**
 * 跳转用的工具
 */
public class ActUtil {
    /**
     * Single extra key shared by every put and get helper here; a value stored under any other key
     * is not found by getSerializable.
     */
    public static final String RESULT_ENTITY_KEY = "result_entity";

    public static void startActivity(Context block, Class<?> target) {
        startActivity(block, target, (Bundle) null);
    }

    /**
     * The value is put even when it is null, so the Intent always carries a Bundle containing this
     * key.
     */
    public static <T extends Serializable> void startActivity(Context block, Class<?> target, T result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_ENTITY_KEY, result);
        startActivity(block, target, bundle);
    }

    /**
     * A null bundle starts the target with no extras.
     */
    public static void startActivity(Context block, Class<?> target, Bundle bundle) {
        final Intent intent = new Intent(block, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        block.startActivity(intent);
    }

    public static void startActivityForResult(Activity block, Class<?> target, OnSyActivityResultListener listener) {
        startActivityForResult(block, target, (Bundle) null, listener);
    }

    public static <T extends Serializable> void startActivityForResult(Activity block, Class<?> target, T result, OnSyActivityResultListener listener) {
        startActivityForResult(block, target, makeBundle(result), listener);
    }

    public static void startActivityForResult(Activity block, Class<?> target, Bundle bundle, OnSyActivityResultListener listener) {
        final Intent intent = new Intent(block, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(block, intent, listener);
    }

    /**
     * The int returned by registerCallback is used as the request code, so the listener and the
     * launched request share that code.
     */
    public static void startActivityForResult(Activity block, Intent intent, OnSyActivityResultListener listener) {
        SyActivityForResultFragment fragment = getFragment(block);
        fragment.startActivityForResult(intent, fragment.registerCallback(listener));
    }

    /**
     * The listener is registered under the caller's code before the launch, so the code is already
     * mapped when the result comes back.
     */
    public static void startActivityForResult(Activity block, Intent intent, int requestCode, OnSyActivityResultListener listener) {
        SyActivityForResultFragment fragment = getFragment(block);
        fragment.registerCallback(requestCode, listener);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Tag used to find and reuse one hidden fragment per Activity across calls.
     */
    public static final String SY_ACTIVITY_FOR_RESULT = "sy-activity-for-result";

    /**
     * 获得隐藏的Fragment
     *
     * @param act Activity
     * @return Fragment
     */
    private static SyActivityForResultFragment getFragment(Activity act) {
        // Uses the framework android.app FragmentManager, so the fragment lives in the Activity's
        // platform fragment list.
        FragmentManager fragmentManager = act.getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(SY_ACTIVITY_FOR_RESULT);
        if (fragment == null) {
            fragment = new SyActivityForResultFragment();
            //开启事务-隐式添加、提交事务、确保依附活动（activity）
            fragmentManager.beginTransaction().add(fragment, SY_ACTIVITY_FOR_RESULT).commitAllowingStateLoss();
            // Runs the add immediately, so the fragment is attached before startActivityForResult
            // is called on it, and a second call finds it by tag instead of adding a duplicate.
            fragmentManager.executePendingTransactions();
        }
        // Assumes any fragment under this tag is a SyActivityForResultFragment; another type here
        // throws ClassCastException.
        return (SyActivityForResultFragment) fragment;
    }

    /**
     * The Intent has no target component and carries only the keyed Bundle.
     */
    public static <T extends Serializable> Intent makeIntent(T result) {
        Intent intent = new Intent();
        intent.putExtras(makeBundle(result));
        return intent;
    }

    /**
     * resultClass only fixes T; no runtime type check is made, so a stored value of another type
     * fails only when the caller uses it as T.
     */
    public static <T extends Serializable> T getResultIntentEntity(ActivityResult<T> result, Intent intent) {
        return getSerializable(result.getResultClass(), intent);
    }

    /**
     * A null Intent or one without extras yields null.
     */
    public static <T extends Serializable> T getSerializable(Class<T> resultClass, Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return null;
        }
        return getSerializable(resultClass, bundle);
    }

    /**
     * Same lookup as the two-argument version, but returns defaultValue for a null Intent or
     * missing extras.
     */
    public static <T extends Serializable> T getSerializable(Class<T> resultClass, Intent intent, T defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return defaultValue;
        }
        return getSerializable(resultClass, bundle, defaultValue);
    }

    public static <T extends Serializable> T getSerializable(Class<T> resultClass, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Serializable result = bundle.getSerializable(RESULT_ENTITY_KEY);
        // Unchecked cast; an absent key returns null here.
        return (T) result;
    }

    public static <T extends Serializable> T getSerializable(Class<T> resultClass, Bundle bundle, T defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        Serializable result = bundle.getSerializable(RESULT_ENTITY_KEY);
        // Unlike the two-argument version, a missing or null stored value also falls back to
        // defaultValue.
        if (result == null) {
            return defaultValue;
        }
        return (T) result;
    }

    public static <T extends Serializable> Bundle makeBundle(T result) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_ENTITY_KEY, result);
        return bundle;
    }

    @SuppressWarnings("ConstantConditions")
    public static void onGLSurfaceViewResume(Activity block) {
        //回到前台时恢复内容区中 GLSurfaceView 的持续渲染
        try {
            // Only the first child of the content view is inspected, and only that child's direct
            // children, so a GLSurfaceView nested deeper is not resumed.
            FrameLayout contentFrame = block.findViewById(android.R.id.content);
            if (contentFrame.getChildCount() > 0) {
                View contentView = contentFrame.getChildAt(0);
                if (contentView instanceof FrameLayout) {
                    int size = ((FrameLayout) contentView).getChildCount();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            View view = ((FrameLayout) contentView).getChildAt(i);
                            if (view instanceof GLSurfaceView) {
                                ((GLSurfaceView) view).setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                                ((GLSurfaceView) view).onResume();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null or non-FrameLayout view in the chain, is only printed
            // and the Activity carries on.
            e.printStackTrace();
        }
    }

    public static void startUriActivity(Activity block, Uri uri) {
        // No check is made for a handling app; an ActivityNotFoundException reaches the caller.
        block.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
