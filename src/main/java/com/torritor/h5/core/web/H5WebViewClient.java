package com.torritor.h5.core.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import com.torritor.h5.core.util.Utils;
import com.torritor.lib.jsbridge.SyWebViewClient;
import com.torritor.sy.sdk.core.SyGlobalUtils;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class H5WebViewClient extends SyWebViewClient {
  public static final String TAG = "h5-web-client";

  private final H5WebView webView;
  private final H5WebViewLoginApi h5LoginApi;

  public H5WebViewClient(
      H5WebView webView,
      H5WebViewLoginApi h5LoginApi) {
    super(webView);
    this.webView = webView;
    this.h5LoginApi = h5LoginApi;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      if (thirdUrlInvoke(view, url)) return true;
    }
    return super.shouldOverrideUrlLoading(view, url);
  }
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    if (thirdUrlInvoke(view, request.getUrl().toString())) return true;
    return super.shouldOverrideUrlLoading(view, request);
  }

  private boolean thirdUrlInvoke(WebView view, String url) {
    boolean intercept;
    if (
        (intercept = url.startsWith( Utils.weChatScheme() )) ||
            (intercept = url.startsWith( Utils.alipayScheme() )) ||
            (intercept = url.startsWith( Utils.qqScheme() ))) {
      try {
        Log.d(TAG, "thirdUrlInvoke: " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        view.getContext().getApplicationContext().startActivity(intent);
        if(url.startsWith(Utils.weChatScheme())){
          h5LoginApi.closeOrderFrame();
        }
        toPaySkip(url);
        return true;
      } catch (Exception e) {
        Log.e(TAG, "支付调起异常", e);
        if(url.startsWith(Utils.qqScheme())){
          Toast.makeText(webView.getContext(), "未安装QQ，请检查", Toast.LENGTH_SHORT).show();
          intercept = false;
        } else if(url.startsWith(Utils.alipayScheme())){
          // 调起失败时仍拦截该链接
        } else {
          Toast.makeText(webView.getContext(), "无法打开超链接，请检查是否安装对应app", Toast.LENGTH_SHORT).show();
          intercept = false;
        }
        return intercept;
      }
    }
    return false;
  }

  @Override public void onLoadResource(WebView view, String url) {
    if(url.startsWith(Utils.weChatScheme())){
      try {
        Intent checkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        checkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().getApplicationContext().startActivity(checkIntent);
        webView.stopLoading();
        toPaySkip(url);
      } catch (Exception e) {
        Toast.makeText(webView.getContext(), "未安装微信，请检查", Toast.LENGTH_SHORT).show();
      }
    } else if(url.endsWith(".apk")) {
      //拦截网页上的apk下载链接，交给系统浏览器打开
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
      try {
        view.getContext().getApplicationContext().startActivity(intent);
      } catch (Exception e) {
        Log.e(TAG, "无法打开apk下载链接", e);
      }
    } else {
      super.onLoadResource(view, url);
    }
  }

  public void toPaySkip(String url){}

  @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    Log.e(TAG, "shouldInterceptRequest request:\n" + request.getUrl());
    if (isCache(request.getUrl().toString())) {
      Log.i(TAG, "shouldInterceptRequest request: 加载缓存");
      return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }
    return super.shouldInterceptRequest(view, request);
  }
  @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    Log.e(TAG, "shouldInterceptRequest url:\n" + url);
    if (isCache(url)) {
      Log.i(TAG, "shouldInterceptRequest url: 加载缓存");
      return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }
    return super.shouldInterceptRequest(view, url);
  }

  private boolean isCache(String url) {
    return
        !(url.contains("game.juleyouwangluo")
            || url.contains("wxbz"))
            && "true".equals(SyGlobalUtils.syUtil().getMetaData("H5_WEB_VIEW_CACHE", "true"));
  }
}
