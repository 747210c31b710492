/*
 * Requests Android runtime permissions through a headless fragment attached to the given Activity,
 * so the host Activity's own result callback is left alone. Permissions can be collected early
 * with registerPermissionReq and requested together later with requestRegisterPerm. reqPerm always
 * performs the request on the main thread, hopping there through the async utilities if needed.
 * checkPerm checks a single permission against the application context, without any Activity.
 */
package com.torritor.sy.sdk.core.utils.perm;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.listener.RequestPermissionCallback;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 权限请求：通过隐藏的 {@link RequestPermissionFragment} 发起，不占用宿主 Activity 的回调
 */
public class RequestPermissionImpl implements PermissionFactory {

    public static final String TAG = "sy-perm";
    public static final String SY_REQUEST_PERMISSION = "sy-request-permission";

    private final UtilFactory utilFactory;
    /**
     * A concurrent set, so registering the same permission twice keeps one copy, and registration
     * from other threads does not need extra locking.
     */
    private final Set<String> registerPerms = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public RequestPermissionImpl(UtilFactory utilFactory) {
        this.utilFactory = utilFactory;
    }

    @Override
    public void registerPermissionReq(String... perms) {
        Collections.addAll(registerPerms, perms);
    }

    @Override
    public void requestRegisterPerm(Activity context) {
        // Without a caller callback, the outcome is only logged.
        requestRegisterPerm(context, granted -> Log.d(TAG, "requestRegisterPerm: " + registerPerms + " granted:" + granted));
    }

    @Override
    public void requestRegisterPerm(Activity context, RequestPermissionCallback callback) {
        // Registered permissions are requested with force set to false. An empty set still passes
        // an empty array on to the fragment.
        reqPerm(context, false, registerPerms.toArray(new String[0]), callback);
    }

    @Override
    public boolean checkPerm(String perm) {
        return ContextCompat.checkSelfPermission(utilFactory.application(), perm) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void reqPerm(Activity context, boolean force, String[] perm, RequestPermissionCallback callback) {
        // The fragment is looked up inside the runnable, so the fragment transaction also runs on
        // the main thread.
        Runnable request = () -> getFragment(context).request(context, perm, force, callback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            request.run();
        } else {
            utilFactory.async().uiThread(request);
        }
    }

    /**
     * 获得隐藏的权限请求 Fragment
     */
    private static RequestPermissionFragment getFragment(Activity act) {
        FragmentManager fragmentManager = act.getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(SY_REQUEST_PERMISSION);
        if (fragment == null) {
            fragment = new RequestPermissionFragment();
            // commitAllowingStateLoss avoids the exception a plain commit throws after the
            // Activity has saved its state. executePendingTransactions attaches the fragment right
            // away, so request() can be called on it immediately.
            fragmentManager.beginTransaction().add(fragment, SY_REQUEST_PERMISSION).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return (RequestPermissionFragment) fragment;
    }
}
