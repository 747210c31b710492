package com.torritor.lib.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.proxy.SyWeb;
import com.torritor.lib.jsbridge.register.SyRegisterException;
import com.torritor.lib.jsbridge.register.ToJson;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView with a JS bridge between the page and the app.
 * <p>
 * Protocol. The app adds one object, {@code window.SyBridgeJava}, and when a page starts (again when it has loaded)
 * runs a short script that defines {@code window.SyBridge}:
 * <ul>
 * <li>page calls app: {@code SyBridge.callHandler(name, data, cb)} runs the app's {@code @SyHandler(name)} method.
 * {@code data} is a string, an object (sent as JSON) or nothing; {@code cb(answer)} is optional and gets the
 * handler's answer as a string (a bean as JSON text, null for a void handler).</li>
 * <li>app calls page: {@code SyBridge.registerHandler(name, function (data, respond) {...})} in the page's scripts.
 * {@code data} is a string (a bean as JSON text) or null; {@code respond(answer)} answers a {@code SyWeb.Call}
 * invoked with a callback. Calls the app makes before the page has loaded are sent once it has.</li>
 * </ul>
 * Underneath, the page sends {@code SyBridgeJava.call(name, data, callbackId)} and
 * {@code SyBridgeJava.answer(callbackId, data)}; the app runs {@code SyBridge._call(name, data, callbackId)} and
 * {@code SyBridge._answer(callbackId, data)} with evaluateJavascript. An empty callbackId wants no answer.
 */
public class SyWebView extends WebView {

    private static final String TAG = "sy-js-bridge";
    static final String JAVA = "SyBridgeJava";
    /**
     * The window.SyBridge guard makes a second run on the same page keep its handlers and pending
     * callbacks. s() sends null as '' and objects as JSON text.
     */
    static final String JS = "(function(){if(window.SyBridge)return;var n=window." + JAVA + ",h={},c={},i=0;"
            + "function s(d){return d==null?'':typeof d=='string'?d:JSON.stringify(d)}"
            + "window.SyBridge={registerHandler:function(name,fn){h[name]=fn},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js'+(++i);c[id]=cb}n.call(name,s(data),id)},"
            + "_call:function(name,data,id){var f=h[name];if(f)f(data,function(r){if(id)n.answer(id,s(r))})},"
            + "_answer:function(id,data){var f=c[id];delete c[id];if(f)f(data)}}})();";
    private static final Gson GSON = new Gson();

    /**
     * Page calls arrive on a JavaBridge thread. They are posted here so handlers, callBacks and
     * queue are only touched on the main thread.
     */
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final Map<String, Observed> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callBacks = new HashMap<>();
    /**
     * Calls to the page made before pageFinished, replayed in order after the bridge script.
     */
    private final List<String> queue = new ArrayList<>();
    private boolean loaded;
    /**
     * Keeps growing for the life of the view and is not reset on page loads.
     */
    private int lastId;
    private boolean debug;

    public SyWebView(Context context) {
        super(context);
        bridge();
    }

    public SyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bridge();
    }

    public SyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bridge();
    }

    private void bridge() {
        getSettings().setJavaScriptEnabled(true);
        // An interface added with addJavascriptInterface only shows up after the next page load,
        // so it is added before any load.
        addJavascriptInterface(new Java(), JAVA);
        setWebViewClient(new SyWebViewClient(this));
    }

    /**
     * Set-up of subclasses, which call it from their constructors; the bridge is ready without it.
     */
    protected void init(Context context) {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // Content debugging is a static switch, so this turns it on for every WebView in the
        // process.
        WebView.setWebContentsDebuggingEnabled(debug);
    }

    /**
     * Registers the {@code @SyHandler} methods of the observer and its superclasses, whatever their access.
     */
    public void register(Object observer) {
        // The class walk stops before Object. Only the first @SyRegisterException found, starting
        // at the observer's own class, is used for all its handlers. A method that also has
        // @SyHandler counts only as a handler. Registering a name again replaces the earlier
        // handler.
        if (observer == null) return;
        List<Method> found = new ArrayList<>();
        Method onError = null;
        for (Class<?> c = observer.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(SyHandler.class)) found.add(m);
                else if (onError == null && m.isAnnotationPresent(SyRegisterException.class)) onError = m;
                else continue;
                // Allows private and package-private methods to be invoked.
                m.setAccessible(true);
            }
        }
        for (Method m : found) handlers.put(m.getAnnotation(SyHandler.class).value(), new Observed(observer, m, onError));
    }

    /**
     * Calls to the page through an interface of {@code @SyCallHandler} methods.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            // equals compares identity. hashCode and toString run on this view.
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : method.invoke(this, args);
            // Every other method must carry @SyCallHandler. Only its first argument is sent.
            String name = method.getAnnotation(SyCallHandler.class).value();
            // null stays null, a String is sent as is, and anything else goes through Gson:
            // Integer 5 is sent as "5".
            String data = args == null || args[0] == null ? null : args[0] instanceof String ? (String) args[0] : GSON.toJson(args[0]);
            // Any other return type sends at once and returns null. A primitive return type would
            // then fail when the proxy unboxes null.
            if (method.getReturnType() != SyWeb.Call.class) {
                callPage(name, data, null);
                return null;
            }
            // Nothing is sent until invoke is called, and each invoke sends again.
            return new SyWeb.Call() {
                @Override
                public void invoke() {
                    callPage(name, data, null);
                }

                @Override
                public void invoke(CallBackFunction callBack) {
                    callPage(name, data, callBack);
                }
            };
        });
    }

    protected void onPageLoadStart(String url, Bitmap favicon) {
    }

    protected void onPageLoadFinish(String url) {
    }

    void pageStarted() {
        // Calls from now until pageFinished are queued, because the new page may not have SyBridge
        // yet.
        loaded = false;
        // Injected early so page scripts can use SyBridge while loading. pageFinished injects
        // again, and the guard makes that a no-op if this run held.
        evaluateJavascript(JS, null);
    }

    void pageFinished() {
        StringBuilder js = new StringBuilder(JS);
        // The script goes first so the queued _call statements find SyBridge in the same
        // evaluation.
        for (String call : queue) js.append(call).append(';');
        queue.clear();
        loaded = true;
        evaluateJavascript(js.toString(), null);
    }

    private void callPage(String name, String data, CallBackFunction callBack) {
        String id = "";
        if (callBack != null) {
            // Ids start at "1". An empty id tells the page not to answer.
            id = String.valueOf(++lastId);
            callBacks.put(id, callBack);
        }
        if (debug) Log.d(TAG, "app -> page " + name + ": " + data);
        // Each part is a JSON literal, so quotes or newlines in data cannot break the script. null
        // data reaches the page as null.
        String js = "SyBridge._call(" + GSON.toJson(name) + "," + GSON.toJson(data) + "," + GSON.toJson(id) + ")";
        if (loaded) evaluateJavascript(js, null);
        else queue.add(js);
    }

    private void onPageCall(String name, String data, String id) {
        if (debug) Log.d(TAG, "page -> app " + name + ": " + data);
        Observed observed = handlers.get(name);
        // An unknown name is logged and dropped, and the page's cb is never called.
        if (observed == null) {
            Log.w(TAG, "no handler " + name);
            return;
        }
        CallBackFunction answer = response -> {
            if (!TextUtils.isEmpty(id)) evaluateJavascript("SyBridge._answer(" + GSON.toJson(id) + "," + GSON.toJson(response) + ")", null);
        };
        Method m = observed.method;
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean answersLater = false;
        // Parameters are filled in this order: @ToJson, then Context, String, CallBackFunction.
        // Any other type gets null, which fails the invoke if it is primitive.
        for (int i = 0; i < args.length; i++) {
            if (toJson(m.getParameterAnnotations()[i])) args[i] = fromJson(data, m.getGenericParameterTypes()[i]);
            else if (types[i] == Context.class) args[i] = getContext();
            else if (types[i] == String.class) args[i] = data;
            else if (types[i] == CallBackFunction.class) {
                args[i] = answer;
                answersLater = true;
            }
        }
        try {
            Object result = m.invoke(observed.observer, args);
            // A void handler answers null. A String result is sent as is; any other result is sent
            // as JSON.
            if (!answersLater) answer.onCallBack(result == null || result instanceof String ? (String) result : GSON.toJson(result));
        } catch (InvocationTargetException e) {
            observed.fail(e.getCause());
        } catch (Exception e) {
            observed.fail(e);
        }
    }

    private static boolean toJson(Annotation[] annotations) {
        for (Annotation a : annotations) if (a instanceof ToJson) return true;
        return false;
    }

    /**
     * JsonSyntaxException is a JsonParseException, so type mismatches also end up as null.
     */
    private static Object fromJson(String data, Type type) {
        try {
            return GSON.fromJson(data, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static class Observed {
        final Object observer;
        final Method method;
        final Method onError;

        Observed(Object observer, Method method, Method onError) {
            this.observer = observer;
            this.method = method;
            this.onError = onError;
        }

        /**
         * A failure inside the error method is only logged, never rethrown.
         */
        void fail(Throwable t) {
            try {
                if (onError != null) onError.invoke(observer, t);
                else Log.e(TAG, "handler " + method.getName() + " failed", t);
            } catch (Exception e) {
                Log.e(TAG, "exception handler failed", e);
            }
        }
    }

    /**
     * The object the page calls; its calls run on the UI thread.
     */
    private class Java {

        @JavascriptInterface
        public void call(String name, String data, String callbackId) {
            ui.post(() -> onPageCall(name, data, callbackId));
        }

        @JavascriptInterface
        public void answer(String callbackId, String data) {
            ui.post(() -> {
                // remove makes each answer fire once. Unknown or repeated ids are ignored.
                CallBackFunction callBack = callBacks.remove(callbackId);
                if (callBack != null) callBack.onCallBack(data);
            });
        }
    }
}
