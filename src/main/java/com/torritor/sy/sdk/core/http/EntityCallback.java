/*
 * A Retrofit callback base that moves results onto a shared handler and turns them into one
 * success hook, onResponse(T), or a shared failure path. Success needs an HTTP success code and a
 * body that is not an expired-token reply. Everything else, including exceptions thrown by the
 * subclass hook, goes to onFailure, which reports the error, logs it by kind and lets subclasses
 * add their own handling. An optional RegisterEventFinish is signalled on both paths, and execute
 * runs the same flow for a blocking call.
 */
package com.torritor.sy.sdk.core.http;

import android.util.Log;
import android.widget.Toast;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.exception.SyHttpIoException;
import com.torritor.sy.sdk.core.exception.SyReqErrorReportException;
import com.torritor.sy.sdk.core.http.converter.gson.RespJsonSyntaxException;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class EntityCallback<T> implements Callback<T> {

    private static final String TAG = "sy-http";
    protected final SyHandler MAIN_HANDLER = WebRequestFactoryImpl.MAIN_HANDLER;
    /**
     * HANDLER is the same object as MAIN_HANDLER, and both are WebRequestFactoryImpl's shared
     * handler.
     */
    protected final SyHandler HANDLER = MAIN_HANDLER;
    private InitRegister.RegisterEventFinish eventRegister;

    public EntityCallback() {

    }

    public EntityCallback(InitRegister.RegisterEventFinish eventRegister) {
        this.eventRegister = eventRegister;
    }

    /**
     * Runs the call synchronously on the calling thread. Only status 200 reaches onResponse, so a
     * 204, for example, becomes a failure whose message reads code:204 plus the status message.
     * Network IOExceptions go straight to onFailure.
     */
    public static <T> void execute(Call<T> tCall, EntityCallback<T> callback) {
        try {
            Response<T> response = tCall.execute();
            if (200 == response.code()) {
                callback.onResponse(tCall, response);
            } else {
                callback.onFailure(tCall, new SyHttpIoException(String.format(Locale.CHINA, "code:%d msg:%s", response.code(), response.message())));
            }
        } catch (IOException e) {
            callback.onFailure(tCall, e);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        final HttpUrl httpUrl = call.request().url();
        MAIN_HANDLER.post("请求链接：" + httpUrl.toString(), () -> {
            if (response.isSuccessful()) {
                try {
                    T body = response.body();
                    //检测token过期状态
                    if (tokenStatusCheck(call, body)) return;
                    // Reached only when the token check passes. If the subclass throws, the catch
                    // below sends the exception to onFailure, which then signals eventRegister.
                    onResponse(body);
                    if (eventRegister != null) {
                        try {
                            eventRegister.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    onFailure(call, e);
                }
            } else {
                // Unsuccessful replies are wrapped this way so that the SyHttpIoException branch
                // in onFailure can log the status code.
                onFailure(call, new SyHttpIoException(new HttpException(response)));
            }
        });
    }

    private boolean tokenStatusCheck(Call<T> call, T body) {
        int ret;
        SyResp resp;
        if (body instanceof SyResp) {
            resp = (SyResp) body;
            Integer r = resp.getRet();
            if (r != null) {
                ret = r;
            } else {
                return false;
            }
        } else {
            return false;
        }
        // ret values 501 to 504 mean the token is no longer valid. For example, ret 503 logs the
        // user out, fails the call, shows a toast and returns true, so the subclass hook is
        // skipped. 500, 505 or a null ret pass through.
        if (ret > 500 && ret < 505) {
            SyGlobalUtils.event().logout(false, true);
            onFailure(call, new SyException("token 异常，需要重新登录 " + resp.getMsg()));
            // The toast is posted to the UI handler, and any error while showing it is caught so
            // the logout flow still completes.
            SyHandler.getUi().post(() -> {
                try {
                    Toast.makeText(SyGlobalUtils.syUtil().application(), "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return true;
        }
        return false;
    }

    public abstract void onResponse(T t) throws Exception;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        //在网络请求失败的时候失败处理
        MAIN_HANDLER.post(() -> {
            //失败的事件消费
            if (eventRegister != null) {
                try {
                    eventRegister.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //进行错误收集
            try {
                // Reporting sits in its own try, so a failure in error collection cannot stop the
                // logging below.
                SyReqErrorReportException exception = SyReqErrorReportException.make(call, t);
                SyGlobalUtils.event().throwErr(exception);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (t instanceof HttpException) {
                HttpException httpException = (HttpException) t;
                Response response = httpException.response();
                String msg;
                if (response != null) {
                    msg = "http异常:[" + response.code() + "]" + call.request().url();
                } else {
                    msg = "http异常:";
                }
                Log.e(TAG, msg, t);
            } else if (t instanceof RespJsonSyntaxException) {
                RespJsonSyntaxException jsonSyntaxException = (RespJsonSyntaxException) t;
                String msg = "格式转换异常：\nurl:" + call.request().url();
                Log.e(TAG, msg + "\nresult body:" + jsonSyntaxException.getResponseBody(), t);
            } else if (t instanceof SyHttpIoException && t.getCause() instanceof HttpException) {
                HttpException httpException = (HttpException) t.getCause();
                Response<?> response = httpException.response();
                Request request = call.request();
                try {
                    Log.e(TAG, String.format(Locale.CHINA, "请求异常: [%s/%d]%s %s", request.method(), response.code(), request.url(), t.getMessage()), t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Request request = call.request();
                Log.e(TAG, String.format("请求异常: [%s]%s %s", request.method(), request.url(), t.getMessage()), t);
            }
        });
    }

}
