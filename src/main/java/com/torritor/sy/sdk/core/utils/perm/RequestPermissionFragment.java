/*
 * Runs runtime permission requests through a fragment and reports each outcome two ways: a boolean
 * to the callback's callback method and calls to its public methods annotated with RequestPerm.
 * request sorts the permissions into granted, denied-without-rationale and denied-with-rationale
 * sets and asks the system only for what needs asking. It parks that sort result in
 * requestPermBackMap under the request code. onRequestPermissionsResult takes the entry back out
 * by the same code, merges newly granted permissions and fires both callback paths.
 * READ_PHONE_STATE is flagged in shared preferences once answered and later treated as denied
 * without prompting.
 */
package com.torritor.sy.sdk.core.utils.perm;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.listener.RequestPermShowPopupCallback;
import com.torritor.sy.sdk.core.listener.RequestPermissionCallback;
import com.torritor.sy.sdk.core.utils.ListUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RequestPermissionFragment extends Fragment {
    public final static String TAG = "sy-perm-frag";
    /**
     * Name of the preferences file holding a true flag per permission already asked once; only
     * READ_PHONE_STATE is written or read here.
     */
    public static final String ONLY_REQUEST_ONCE_SP_KEY = "ONLY_REQUEST_ONCE_SP_KEY";

    /**
     * Pending requests keyed by request code; an entry is added just before requestPermissions and
     * removed on the matching result, so an unknown code is ignored.
     */
    private final Map<Integer, PermCheck> requestPermBackMap = new ConcurrentHashMap<>();

    /**
     * Calls, with no arguments, every public method of callback that carries RequestPerm. An agree
     * method fires only when all its listed permissions are in perms; a deny method fires when at
     * least one is missing. Example: perms {CAMERA} skips agree{CAMERA, LOCATION} but fires
     * deny{CAMERA, LOCATION}. An empty value list makes agree methods always fire and deny methods
     * never. Reflection or method failures are printed and reported, and the loop goes on.
     */
    public static void invokeCallback(Collection<String> perms, RequestPermissionCallback callback) {
        nextMethod:
        for (Method method : callback.getClass().getMethods()) {
            RequestPerm annotation = method.getAnnotation(RequestPerm.class);
            if (annotation != null) {
                if (annotation.agree()) {
                    for (String perm : annotation.value()) {
                        if (!perms.contains(perm)) {
                            // Leaves the inner permission loop and moves to the next method,
                            // skipping the invoke.
                            continue nextMethod;
                        }
                    }
                } else {
                    // 拒绝回调：只要有一个权限未授予即触发
                    if (Arrays.stream(annotation.value()).allMatch(perms::contains)) {
                        continue;
                    }
                }
                try {
                    method.invoke(callback);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                    SyGlobalUtils.event().throwErr(e);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removing the entry lets each pending request answer at most once.
        PermCheck permCheck = requestPermBackMap.remove(requestCode);
        if (permCheck == null) {
            return;
        }
        // Starts from permissions granted before the prompt, so agree methods see the full granted
        // set.
        List<String> authSuccessPerm = new ArrayList<>(Arrays.asList(permCheck.getAuthorized()));
        // Empty result arrays, as from a cancelled request, count as not granted.
        boolean auth = permissions.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                authSuccessPerm.add(perm);
            } else {
                auth = false;
            }
            // Flags each returned permission as asked, whether granted or denied.
            setRequestStatus(perm);
        }
        // Without force, a permission denied with rationale that was not re-asked still fails the
        // request. Example: force false, notAuthorized {CAMERA}, LOCATION asked and granted gives
        // (false || false) && true = false.
        auth = (permCheck.force || !ListUtil.isNotEmpty(permCheck.getNotAuthorized())) && auth;
        // Guarded so a throwing callback still lets the annotated methods run.
        try {
            permCheck.callback.callback(auth);
        } catch (Exception e) {
            e.printStackTrace();
            SyGlobalUtils.event().throwErr(e);
        }
        invokeCallback(authSuccessPerm, permCheck.callback);
    }

    /**
     * 标记权限为已经请求过了
     *
     * @param perm 待标记的权限
     */
    private void setRequestStatus(String perm) {
        // 针对特殊权限进行标注，避免反复请求
        if (perm.equals(Manifest.permission.READ_PHONE_STATE)) {
            // Reads preferences through the host activity, so the fragment must be attached when
            // results arrive.
            SharedPreferences sp = getSp(getActivity());
            if (!sp.getBoolean(perm, false)) {
                sp.edit().putBoolean(perm, true).apply();
                Log.d(TAG, "setRequestStatus: 设置权限" + perm + "已经请求过");
            }
        }
    }

    /**
     * 请求权限
     *
     * @param context  上下文
     * @param perms    待请求的权限
     * @param force    强制请求，强制要求全部都要授予
     * @param callback 回调
     */
    public void request(Context context, String[] perms, boolean force, RequestPermissionCallback callback) {
        // Uses a random request code not already pending.
        request(context, getKey(), perms, force, callback);
    }

    /**
     * Asks only for permissions denied without rationale, plus those denied with rationale when
     * force is set. Example: perms {CAMERA, MIC}, CAMERA granted, MIC denied with rationale, force
     * false: nothing is asked and callback gets false.
     */
    public void request(Context context, int key, String[] perms, boolean force, RequestPermissionCallback callback) {
        PermCheck permCheck = checkPerm(context, perms, force, callback);
        List<String> reqPerm = new ArrayList<>();
        if (ListUtil.isNotEmpty(permCheck.getUnauthorized())) {
            reqPerm.addAll(Arrays.asList(permCheck.getUnauthorized()));
        }
        // 强制授予时，被拒绝过的权限也重新请求
        if (force && ListUtil.isNotEmpty(permCheck.getNotAuthorized())) {
            reqPerm.addAll(Arrays.asList(permCheck.getNotAuthorized()));
        }
        // Nothing to ask, so answer at once; the rationale hook fires only without force and only
        // for callbacks implementing it.
        if (ListUtil.isEmpty(reqPerm)) {
            if (callback instanceof RequestPermShowPopupCallback
                    && !force
                    && ListUtil.isNotEmpty(permCheck.getNotAuthorized())) {
                ((RequestPermShowPopupCallback) callback).shouldShowRequestPermissionRationale(permCheck.getNotAuthorized());
            }
            try {
                // True when no permission was denied with rationale.
                callback.callback(ListUtil.isEmpty(permCheck.getNotAuthorized()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            invokeCallback(new ArrayList<>(Arrays.asList(permCheck.getAuthorized())), callback);
            return;
        }
        // Stored before asking so the result handler can find it by key.
        requestPermBackMap.put(key, permCheck);
        requestPermissions(reqPerm.toArray(new String[0]), key);
    }

    /**
     * 校验权限
     *
     * @param context  上下文
     * @param perm     待校验的权限
     * @param force    强制授予
     * @param callback 回调
     * @return 权限校验结果
     */
    private PermCheck checkPerm(Context context, String[] perm, boolean force, RequestPermissionCallback callback) {
        Set<String> authed = new HashSet<>();
        Set<String> unauthorized = new HashSet<>();
        Set<String> notAuthorized = new HashSet<>();
        for (String s : perm) {
            // 特殊权限处理
            if (s.equals(Manifest.permission.READ_PHONE_STATE)
                    && ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED && isPermReq(context, s)) {
                // READ_PHONE_STATE not granted and already asked once is treated as denied with
                // rationale, so it is re-asked only under force.
                notAuthorized.add(s);
                continue;
            }
            // 普通权限处理
            int check = ContextCompat.checkSelfPermission(context, s);
            switch (check) {
                case PackageManager.PERMISSION_DENIED:
                    // Rationale true means the user denied before; false covers never asked and
                    // denied for good, which go to the request list.
                    if (shouldShowRequestPermissionRationale(s)) {
                        notAuthorized.add(s);
                    } else {
                        unauthorized.add(s);
                    }
                    break;
                case PackageManager.PERMISSION_GRANTED:
                    authed.add(s);
                    break;
                // Any other result leaves the permission out of all three sets.
                default:
                    break;
            }
        }
        // HashSets drop duplicates, so a permission passed twice appears once in each array.
        return new PermCheck(authed.toArray(new String[0]),
                unauthorized.toArray(new String[0]),
                notAuthorized.toArray(new String[0]),
                force, callback);
    }


    private int getKey() {
        // Random code in 0..9999, redrawn while already pending.
        int key = (int) (Math.random() * 10000);
        return requestPermBackMap.keySet().contains(key) ? getKey() : key;
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(ONLY_REQUEST_ONCE_SP_KEY, Context.MODE_PRIVATE);
    }

    private boolean isPermReq(Context context, String perm) {
        boolean b = getSp(context).getBoolean(perm, false);
        if (b) {
            Log.d(TAG, "isPermReq: 权限 " + perm + " 已经请求过，切勿重复请求");
        }
        return b;
    }

    /**
     * Snapshot of one request; the outer class reads force and callback directly.
     */
    public static class PermCheck {
        private final String[] authorized;
        private final String[] unauthorized;
        private final String[] notAuthorized;
        private final RequestPermissionCallback callback;
        private final boolean force;

        public PermCheck(String[] authorized, String[] unauthorized, String[] notAuthorized, boolean force, RequestPermissionCallback callback) {
            this.authorized = authorized;
            this.unauthorized = unauthorized;
            this.notAuthorized = notAuthorized;
            this.force = force;
            this.callback = callback;
        }

        public String[] getAuthorized() {
            return authorized;
        }

        public String[] getUnauthorized() {
            return unauthorized;
        }

        public String[] getNotAuthorized() {
            return notAuthorized;
        }
    }
}
