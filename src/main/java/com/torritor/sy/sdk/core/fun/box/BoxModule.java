/*
 * Connects the SDK's web container to an external box app. The box type comes from server config
 * cached in shared preferences, with manifest meta-data as the fallback, and decides which extra
 * handler is registered on the web view. An H5 request to open a box URL either goes to the system
 * as a URL intent or, for a box, launches the installed app. If the app is missing, the module
 * shows an install dialog, asks for storage permission, downloads an APK, reports progress back to
 * H5, saves the request as JSON and installs it. On the next resume the saved request is read
 * back, and if the box is now installed a dialog offers to jump to it with a fresh auth code.
 */
package com.torritor.sy.sdk.core.fun.box;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.torritor.lib.jsbridge.SyHandler;
import com.torritor.lib.jsbridge.SyWebView;
import com.torritor.lib.jsbridge.register.DataBody;
import com.torritor.lib.jsbridge.register.ToJson;
import com.torritor.lib.jsbridge.register.WebBridgeObserver;
import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.UtilFactory;
import com.torritor.sy.sdk.core.fun.box.bt.BtBox;
import com.torritor.sy.sdk.core.fun.box.dialog.BoxInstallDialog;
import com.torritor.sy.sdk.core.fun.box.dialog.BoxOneKeyLoginDialog;
import com.torritor.sy.sdk.core.fun.box.dialog.BtInstallFinishToSkipDialog;
import com.torritor.sy.sdk.core.fun.box.entity.BoxConfig;
import com.torritor.sy.sdk.core.fun.box.entity.BoxIntentEntity;
import com.torritor.sy.sdk.core.fun.box.listener.BoxEvent;
import com.torritor.sy.sdk.core.fun.box.listener.BoxOneKeyCheckResultListener;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.fun.box.listener.OnSyBoxAuthorizeCodeListener;
import com.torritor.sy.sdk.core.fun.box.listener.UrlConfigParamsReplace;
import com.torritor.sy.sdk.core.fun.box.wx.WxBox;
import com.torritor.sy.sdk.core.http.EntityCallback;
import com.torritor.sy.sdk.core.http.SyResp;
import com.torritor.sy.sdk.core.http.download.DownloadRunnable;
import com.torritor.sy.sdk.core.http.download.DownloadTool;
import com.torritor.sy.sdk.core.http.download.OnProgressListener;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeReq;
import com.torritor.sy.sdk.core.http.entity.SyBoxGetAuthCodeResp;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifeType;
import com.torritor.sy.sdk.core.utils.lifecycle.SyLifecycle;
import com.torritor.sy.sdk.core.web.WebFragment;
import com.torritor.sy.sdk.core.web.login.SyUserInfo;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 盒子的模块
 */
public class BoxModule implements BoxEvent, WebBridgeObserver, OnProgressListener {

  /**
   * Preference key under which boxConfigInit stores the box type name and from which getBoxType
   * reads it.
   */
  private static final String BT_BOX_TYPE_CACHE_KEY = "bt_box_type_cache_key";

  /**
   * Manifest meta-data key whose value is the box type name used only when no type has been
   * cached.
   */
  private static final String BT_BOX_TYPE_META_DATA_KEY = "SY_BOX_GAME_TYPE";

  /**
   * Serves both as the preferences file name and as the key of the pending-install JSON; it is the
   * same string as SP_NAME, so the box type and the pending install share one preferences file.
   */
  public static final String INSTALL_CACHE_KEY = "sy-box-cache-name";

  /**
   * Starts empty, so the dialog and download paths return early until boxInitRegisterWebView sets
   * it; being weak, it can clear again once the fragment is gone.
   */
  private WeakReference<WebFragment> webFragment = new WeakReference<>(null);

  private final UtilFactory utilFactory;

  public static final String TAG = "sy-box-boxModule";

  /**
   * Proxy created from the web view in boxInitRegisterWebView; downloadProgress sends its text to
   * H5 through it.
   */
  private BtBoxWebApi btBoxWebApi;

  public static final String BOX_DOWNLOAD_DIR = "/download/box";

  /**
   * Token stored by saveOneKeyLoginAuth and returned by boxGetAuthCode; null until saved.
   */
  private String authCode;

  /**
   * Set by init; used to launch box URIs, to show the permission toast and to install the APK.
   */
  private Activity activity;

  public BoxModule(UtilFactory utilFactory) {
    this.utilFactory = utilFactory;
  }

  public static final String SP_NAME = "sy-box-cache-name";

  @SyLifecycle(SyLifeType.initActivity)
  public void init(Activity activity) {
    this.activity = activity;
  }

  private SharedPreferences getSp() {
    return utilFactory.activity().sp(SP_NAME);
  }


  /**
   * 判断盒子类型
   *
   * @param config 配置类
   */
  @Override
  public void boxConfigInit(SdkConfig config) {
    // The login type, not the box status, selects the box type; a null value leaves any previously
    // cached type unchanged.
    Integer boxType = config.getLoginType();
    Log.d(TAG, String.format("boxStatus: %d  boxType:%d", config.getBoxStatus(), config.getLoginType()));
    if (boxType != null) {
      // Indexes with no matching constant map to NONE, e.g. 7 gives NONE, which is then cached as
      // "NONE".
      BoxType type = BoxType.getForIndex(boxType);
      getSp().edit().putString(BT_BOX_TYPE_CACHE_KEY, type.name()).apply();
      Log.d(TAG, "boxConfigInit: " + type);
    }
  }

  @Override
  public BoxType getBoxType() {
    String defaultBoxTypeName = utilFactory.activity().getMetaData(BT_BOX_TYPE_META_DATA_KEY);
    // The cached server value wins over the meta-data default, e.g. with no cache and meta-data
    // "BT_BOX" the result is BT_BOX.
    String boxTypeName = getSp().getString(BT_BOX_TYPE_CACHE_KEY, defaultBoxTypeName);
    if (TextUtils.isEmpty(boxTypeName)) {
      return BoxType.NONE;
    } else {
      BoxType type = BoxType.NONE;
      try {
        // The name must match a constant exactly, e.g. "bt_box" throws and the method returns
        // NONE.
        type = BoxType.valueOf(boxTypeName);
      } catch (IllegalArgumentException e) {
        Log.w(TAG, "getBoxType: 未知类型 " + boxTypeName, e);
        return BoxType.NONE;
      }
      Log.d(TAG, "getBoxType: " + type);
      return type;
    }
  }

  /**
   * 盒子初始化方法
   */
  @Override
  public void boxInitRegisterWebView(WebFragment webFragment, SyWebView webView) {
    this.webFragment = new WeakReference<>(webFragment);
    // Registers this module's own bridge handlers, such as sendSyDiyIntent, before any
    // type-specific handler.
    webView.register(this);
    this.btBoxWebApi = webView.create(BtBoxWebApi.class);
    // NONE adds no handler; WX_BOX and BT_BOX each add their own bridge object, built with this
    // module, the fragment, the web view and the factory.
    switch (getBoxType()) {
      case NONE:
        break;
      case WX_BOX:
        webView.register(new WxBox(this, webFragment, webView, utilFactory));
        break;
      case BT_BOX:
        webView.register(new BtBox(this, webFragment, webView, utilFactory));
        break;
    }
  }

  /**
   * Values for ${key} placeholders in H5 URLs; each lambda reads its value from the factory when
   * the placeholder is replaced, not when the map is built.
   */
  private static final Map<String, UrlConfigParamsReplace> replaceParamsMap = new HashMap<String, UrlConfigParamsReplace>() {{
    put("package", factory -> factory.application().getPackageName());
    put("sdkAppKey", f -> f.base().appKey());
    put("sdkVersion", f -> f.base().getSdkVersion());
    put("versionCode", f -> String.valueOf(f.base().getAppVersionCode()));
    put("versionName", f -> f.base().getAppVersionName());
    put("channelId", f -> f.base().channelId());
    put("oaid", f -> f.base().oaid());
    put("localUUID", f -> f.base().localUUID());
    put("userId", f -> String.valueOf(f.config().getUserId()));
  }};

  @Override
  public void boxCheckOneKeyLogin(Activity activity, BoxOneKeyCheckResultListener listener) {
    BoxType boxType = getBoxType();
    // Without a box type, or when the box app is not installed, the listener is told
    // useWxLogin(false) and no dialog is shown.
    if (boxType == BoxType.NONE) {
      listener.useWxLogin(false);
      return;
    }
    GameBoxFactory factory = boxType.getGameBoxFactory();
    if (factory == null || !factory.isInstall()) {
      listener.useWxLogin(false);
      return;
    }
    BoxOneKeyLoginDialog dialog = BoxOneKeyLoginDialog.create(factory, this, listener);
    dialog.show(activity.getFragmentManager(), "box-one-key-login");
  }

  /**
   * H5调用APP,拉起盒子(使用无拦截版本)
   *
   * @param boxIntentEntity 拉起盒子实体类
   */
  @SyHandler("sendSyDiyIntent")
  public void sendSyDiyIntent(@ToJson BoxIntentEntity boxIntentEntity, @DataBody String data) {
    Log.d(TAG, "sendBoxIntent: " + data);
    String url = boxIntentEntity.getUrl();
    // Requests without a URL are only logged and dropped.
    if (TextUtils.isEmpty(url)) {
      Log.w(TAG, "sendSyDiyIntent: 请求地址不能为空");
      return;
    }
    url = urlConfigParamsReplace(url);
    Log.d(TAG, "req url : " + url);
    if (TextUtils.isEmpty(boxIntentEntity.getAppKey())) {
      // 补充APPKEY
      boxIntentEntity.setAppKey(utilFactory.base().appKey());
    }

    // Plain http links, and anything not marked as a box, go straight to a system URL intent; box
    // requests also need a full config, otherwise they are only logged.
    if (boxIntentEntity.isHttp() || !boxIntentEntity.isBox()) {
      // http 直接访问 url.
      utilFactory.system().invokeUrlToIntent(url);
    } else {
      BoxConfig boxConfig = boxIntentEntity.getBoxConfig();
      if (boxConfig.isFullConfig()) {
        // The substituted URL is written back because boxCheckToInstallAndSkipWithoutCode reads it
        // from the entity, and a download carries the entity on to the resume step.
        boxIntentEntity.setUrl(url);
        // Passing this as the progress listener routes download progress and completion to
        // downloadProgress and downloadFinish.
        boxCheckToInstallAndSkipWithoutCode(boxIntentEntity, this);
      } else {
        Log.w(TAG, "sendSyDiyIntent: 盒子配置缺失，有空值");
      }
    }
  }

  /**
   * 需要callback 的安装盒子
   */
  public void boxCheckToInstallAndSkip(BoxIntentEntity boxIntentEntity, OnProgressListener progressListener) {
    BoxConfig boxConfig = boxIntentEntity.getBoxConfig();
    if (utilFactory.system().checkApplicationIsInstall(utilFactory.application(),
        boxConfig.getPackagePath())) {
      // The app is launched only inside the auth-code callback, so a failed request means no
      // launch.
      getBoxAuthorizeCode(boxIntentEntity, (code, uri) -> ActUtil.startUriActivity(activity, uri));
    } else {
      downloadAndInstallBox(boxIntentEntity, progressListener);
    }
  }

  /**
   * 不需要callback 的安装盒子
   */
  public void boxCheckToInstallAndSkipWithoutCode(BoxIntentEntity boxIntentEntity, OnProgressListener progressListener) {
    BoxConfig boxConfig = boxIntentEntity.getBoxConfig();
    // The URL is launched as it stands, with no auth code appended, unlike
    // boxCheckToInstallAndSkip.
    Uri uri = Uri.parse(boxIntentEntity.getUrl());
    Log.d(TAG, "boxCheckToInstallAndSkipWithoutCode uri:\n" + uri);
    if (utilFactory.system().checkApplicationIsInstall(utilFactory.application(),
        boxConfig.getPackagePath())) {
      ActUtil.startUriActivity(activity, uri);
    } else {
      downloadAndInstallBox(boxIntentEntity, progressListener);
    }
  }

  private void getBoxAuthorizeCode(BoxIntentEntity boxIntentEntity, OnSyBoxAuthorizeCodeListener listener) {
    SyUserInfo userInfo = utilFactory.config().getUserInfo();
    // The request carries the logged-in user's access token and user id plus the app key.
    SyBoxGetAuthCodeReq req = new SyBoxGetAuthCodeReq()
        .setAccessToken(userInfo.getAccessToken())
        .setUserId(userInfo.getUserId())
        .setAppKey(utilFactory.base().appKey());
    utilFactory.http().sy().boxGetAuthCode(req).enqueue(new EntityCallback<SyResp<SyBoxGetAuthCodeResp>>() {
      @Override
      public void onResponse(SyResp<SyBoxGetAuthCodeResp> response) throws Exception {
        // Any ret other than 1 throws from the callback, so the listener is not called.
        if (response.getRet() != 1) {
          throw new SyException("请求异常 " + response);
        }
        String authCode = response.getContent().getAuthorizeCode();
        String url = boxIntentEntity.getUrl();
        // 构建Url，跳转到App
        Uri uri = Uri.parse(url).buildUpon()
            .appendQueryParameter("userId", String.valueOf(utilFactory.config().getUserId()))
            .appendQueryParameter("phone", utilFactory.config().getUserInfo().getUserName())
            .appendQueryParameter("authCode", authCode)
            .appendQueryParameter("pkgName", utilFactory.application().getPackageName())
            .build();
        // The listener is posted to the UI thread so it can start an activity.
        utilFactory.async().uiThread(() -> {
          listener.result(authCode, uri);
        });
      }
    });
  }

  private void downloadAndInstallBox(BoxIntentEntity boxIntentEntity, OnProgressListener progressListener) {
    BoxConfig boxConfig = boxIntentEntity.getBoxConfig();
    // Checked here and again inside the click handler, since the fragment can be released while
    // the dialog is open.
    if (webFragment.get() == null) {
      // 不存在开启容器。
      return;
    }
    BoxInstallDialog.createAndShow(webFragment.get().getFragmentManager(), boxConfig.getBoxName(), v -> {
      if (webFragment.get() == null) {
        // 不存在开启容器。
        return;
      }
      // The download starts only after the user confirms the dialog and the permission result
      // comes back.
      utilFactory.perm().reqPerm(webFragment.get().getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          permissionResult -> {
            //Android 13 之前需要获取存储权限才能下载APP；之后不再授予该权限，下载到缓存目录也不需要
            if (!permissionResult && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
              Toast.makeText(activity, "必须给予写入权限才能够下载APP", Toast.LENGTH_SHORT).show();
              return;
            }
            // File(parent, child) resolves the leading slash under the cache dir, giving
            // <cache>/download/box/box.apk.
            File downDir = new File(utilFactory.application().getCacheDir(), BOX_DOWNLOAD_DIR);

            // The fixed name box.apk means each download overwrites the previous one.
            DownloadTool tool = utilFactory.http().downloadFile(boxConfig.getBoxDownloadUrl(), new File(downDir, "box.apk"));
            // The entity is attached to the runnable so that downloadFinish can read it back and
            // save the install status.
            tool.getRunnable().setEntity(boxIntentEntity);
            tool.getRunnable().setOnProgressWeakReference(progressListener);
            tool.submit();
          });
    });
  }

  /**
   * Only keys in replaceParamsMap are substituted, and every occurrence is replaced; unknown ${x}
   * text is left as is, and a value is computed only when its placeholder appears.
   */
  private String urlConfigParamsReplace(String originalUrl) {
    String tempUrl = originalUrl;
    for (Map.Entry<String, UrlConfigParamsReplace> entry : replaceParamsMap.entrySet()) {
      String key = entry.getKey();
      String keyParams = "${" + key + "}";
      if (tempUrl.contains(keyParams)) {
        tempUrl = tempUrl.replace(keyParams, entry.getValue().getParam(utilFactory));
      }
    }
    return tempUrl;
  }

  /**
   * Last whole percent reported; starting at -1 means the first call always reports, even at 0.
   */
  private int lastIntProgress = -1;

  @Override
  public void downloadProgress(double progress) {
    Log.d(TAG, "downloadProgress: 我走到这里了");
    // Truncates, e.g. 42.7 becomes 42, so repeated calls within the same whole percent are
    // skipped.
    int intProgress = (int) progress;

    if (lastIntProgress == intProgress) {
      // 进度相同直接返回
      return;
    }
    lastIntProgress = intProgress;

    String progressText = "盒子下载中，当前进度%d%s";
    // Mapping: 0 shows 0%, 0.4 shows 1% so an early fraction is not shown as zero, 57.9 shows 57%,
    // and 100 or more shows 100%.
    if (progress == 0) {
      progressText = String.format(progressText, 0, "%");
    } else if (progress < 1) {
      progressText = String.format(progressText, 1, "%");
    } else if (progress < 100) {
      progressText = String.format(progressText, intProgress, "%");
    } else {
      progressText = String.format(progressText, 100, "%");
    }
    Log.d(TAG, "downloadProgress: " + progressText);

    final String finalText = progressText;
    // The call into the web view is posted to the UI handler.
    com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> {
      btBoxWebApi.btBoxDownloadProgress(finalText);
    });
  }

  @Override
  public void downloadFinish(File file, DownloadRunnable runnable) {
    com.torritor.sy.sdk.core.utils.sync.SyHandler.getUi().post(() -> {
      Serializable entity = runnable.getEntity();
      /* 下载完成，安装APK */
      if (entity instanceof BoxIntentEntity) {
        // Saved before installing so that boxOnResume can pick up the request when the user
        // returns from the installer.
        saveInstallStatus((BoxIntentEntity) entity);
        utilFactory.system().installApk(activity, file);
      }
    });
  }

  @Override
  @SyLifecycle(SyLifeType.onResume)
  public void boxOnResume(Activity activity) {
    // Runs on every resume; it does nothing unless a pending-install JSON has been saved.
    SharedPreferences sp = utilFactory.activity().sp(INSTALL_CACHE_KEY);
    String entityJson = sp.getString(INSTALL_CACHE_KEY, null);

    if (TextUtils.isEmpty(entityJson)) {
      // 没有任何数据返回回来.
      return;
    }
    Log.d(TAG, "关闭之前去安装了盒子");

    // Removed before parsing, so an entry that is malformed or not yet installed is handled at
    // most once.
    sp.edit().remove(INSTALL_CACHE_KEY).apply();

    BoxIntentEntity entity = utilFactory.gson().from(entityJson, BoxIntentEntity.class);
    if (entity == null) {
      // 转换异常.
      Log.d(TAG, "参数转换异常:" + entityJson);
      return;
    }

    // If the box is still not installed, for example because the installer was cancelled, the
    // request is dropped.
    if (!utilFactory.system().checkApplicationIsInstall(utilFactory.application(), entity.getBoxConfig().getPackagePath())) {
      // 返回没有安装
      Log.d(TAG, "没有找到盒子");
      return;
    }

    // On confirm, closes the web fragment if it is still alive, then fetches an auth code and
    // launches the box URL with it.
    BtInstallFinishToSkipDialog.start(activity, v -> {
      if (webFragment.get() != null) {
        webFragment.get().finish();
      }
      getBoxAuthorizeCode(entity, (code, uri) -> ActUtil.startUriActivity(activity, uri));
    });
  }

  /**
   * Stores the entity as JSON in a single slot, so a later save replaces an earlier one.
   */
  public void saveInstallStatus(BoxIntentEntity boxIntentEntity) {
    SharedPreferences sp = utilFactory.activity().sp(INSTALL_CACHE_KEY);
    sp.edit().putString(INSTALL_CACHE_KEY, utilFactory.gson().toJson(boxIntentEntity))
        .apply();
  }

  public void saveOneKeyLoginAuth(String token) {
    authCode = token;
  }

  @Override
  public String boxGetAuthCode() {
    return authCode;
  }
}
