/*
 * Tests both directions of the bridge on a bare SyWebView. page() reflects into the object
 * registered under SyWebView.JAVA, calls its method with String arguments and idles the main
 * looper so answers are evaluated. Calls from the page reach @SyHandler methods of registered
 * observers, including private ones and ones inherited from Base, with arguments injected by type
 * and annotation; a handler's return value, or a later CallBackFunction answer, goes back as
 * SyBridge._answer with the call's id. Calls to the page made through a proxy from create are
 * queued until the page finishes loading and then flushed in order.
 */
package com.torritor.lib.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.torritor.lib.jsbridge.proxy.SyCallHandler;
import com.torritor.lib.jsbridge.proxy.SyWeb;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.SyRegisterException;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SyWebViewTest {
    /**
     * The shadow exposes the view's JavaScript interfaces, its web view client and the last script
     * it evaluated.
     */
    private final SyWebView view = new SyWebView(RuntimeEnvironment.getApplication());
    private final ShadowWebView shadow = Shadows.shadowOf(view);

    static class Bean {
        String name;

        Bean(String name) {
            this.name = name;
        }
    }

    static class Base {
        Throwable error;

        @SyHandler("echo")
        protected Bean echo(@ToJson Bean bean) {
            return bean;
        }

        @SyRegisterException
        void onError(Throwable t) {
            error = t;
        }
    }

    static class Observer extends Base implements WebBridgeObserver {
        List<Object> got;
        CallBackFunction later;

        @SyHandler("args")
        private String args(Context context, @ToJson Bean bean, @DataBody String data, String plain) {
            got = Arrays.asList(context, bean == null ? null : bean.name, data, plain);
            return "ok";
        }

        @SyHandler("later")
        public void later(CallBackFunction callBack) {
            later = callBack;
        }

        @SyHandler("fail")
        public void fail() {
            throw new IllegalStateException("x");
        }
    }

    interface PageApi {
        @SyCallHandler("close")
        void close(String orderId);

        @SyCallHandler("init")
        SyWeb.Call init(Bean bean);
    }

    private void page(String method, String... args) throws Exception {
        Object java = shadow.getJavascriptInterface(SyWebView.JAVA);
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        // Every parameter type is String to match the interface methods; setAccessible allows a
        // method on a class that is not public.
        Method m = java.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(java, (Object[]) args);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageCallsGetInjectedArgumentsAndAnswers() throws Exception {
        Observer observer = new Observer();
        // Registering null must be tolerated without breaking the next registration.
        view.register(null);
        view.register(observer);

        page("call", "args", "{\"name\":\"a\"}", "1");
        assertEquals(Arrays.asList(RuntimeEnvironment.getApplication(), "a", "{\"name\":\"a\"}", "{\"name\":\"a\"}"), observer.got);
        assertEquals("SyBridge._answer(\"1\",\"ok\")", shadow.getLastEvaluatedJavascript());
        // Data that is not JSON leaves the Bean parameter null, and the empty id means no answer
        // is expected.
        page("call", "args", "not json", "");
        assertNull(observer.got.get(1));

        page("call", "echo", "{\"name\":\"b\"}", "2");
        assertEquals("SyBridge._answer(\"2\",\"{\\\"name\\\":\\\"b\\\"}\")", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void callBackHandlerAnswersLaterAndThrowsGoToObserver() throws Exception {
        Observer observer = new Observer();
        view.register(observer);
        page("call", "later", "", "3");
        // Nothing is evaluated until the stored callback is used.
        assertNull(shadow.getLastEvaluatedJavascript());
        observer.later.onCallBack("done");
        assertEquals("SyBridge._answer(\"3\",\"done\")", shadow.getLastEvaluatedJavascript());

        // The exception from fail reaches the observer's @SyRegisterException method instead of
        // the test.
        page("call", "fail", "", "");
        assertEquals("x", observer.error.getMessage());
    }

    @Test
    public void callsToPageWaitUntilItHasLoaded() throws Exception {
        PageApi api = view.create(PageApi.class);
        List<String> answers = new ArrayList<>();
        api.close("9");
        api.init(new Bean("x")).invoke(answers::add);
        // A Call that is never invoked is never sent, so "never" is missing from the flushed
        // script.
        api.init(new Bean("never"));
        assertNull(shadow.getLastEvaluatedJavascript());

        shadow.getWebViewClient().onPageStarted(view, "https://example.com/", null);
        // onPageStarted injects the bridge script JS, but queued calls wait.
        assertEquals(SyWebView.JS, shadow.getLastEvaluatedJavascript());
        shadow.getWebViewClient().onPageFinished(view, "https://example.com/");
        String flushed = shadow.getLastEvaluatedJavascript();
        assertTrue(flushed.startsWith(SyWebView.JS));
        // The void close call has an empty id, while init, invoked with a callback, gets id "1".
        assertTrue(flushed.endsWith("SyBridge._call(\"close\",\"9\",\"\");SyBridge._call(\"init\",\"{\\\"name\\\":\\\"x\\\"}\",\"1\");"));
        assertFalse(flushed.contains("never"));

        // An answer with id "1" reaches the callback given to the first init call.
        page("answer", "1", "yes");
        assertEquals(Arrays.asList("yes"), answers);
        // Once the page has loaded, a call is evaluated at once rather than queued.
        api.close("10");
        assertEquals("SyBridge._call(\"close\",\"10\",\"\")", shadow.getLastEvaluatedJavascript());
    }
}
