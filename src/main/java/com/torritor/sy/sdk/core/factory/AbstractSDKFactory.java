/*
 * Base factory that builds one instance of each helper service during construction: JSON, base
 * messages, permissions, system, activities, async tasks, web requests and config. It registers
 * the helpers in the SyGlobalUtils registry under their interface types and hands itself to
 * ChannelMessage. Subclasses supply ConfigParams. init(Application) must be called afterwards to
 * store the application, start device ID setup, and initialize web requests, config and base
 * messages. The accessors return the instances built in the constructor.
 */
package com.torritor.sy.sdk.core.factory;

import android.app.Activity;
import android.app.Application;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.config.ConfigFactory;
import com.torritor.sy.sdk.core.config.InitRegister;
import com.torritor.sy.sdk.core.config.meta.DefaultMetaDataNameFactoryImpl;
import com.torritor.sy.sdk.core.config.meta.MetaDataNameFactory;
import com.torritor.sy.sdk.core.entity.ConfigParams;
import com.torritor.sy.sdk.core.http.WebRequestFactory;
import com.torritor.sy.sdk.core.http.WebRequestFactoryImpl;
import com.torritor.sy.sdk.core.plugin.channel.ChannelMessage;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.activity.OnSyActivityResultListener;
import com.torritor.sy.sdk.core.utils.activity.SyActivityFactory;
import com.torritor.sy.sdk.core.utils.activity.SyActivityUtilFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactory;
import com.torritor.sy.sdk.core.utils.app.msg.BaseMessageFactoryImpl;
import com.torritor.sy.sdk.core.utils.gson.GsonFactory;
import com.torritor.sy.sdk.core.utils.gson.GsonFactoryImpl;
import com.torritor.sy.sdk.core.utils.perm.PermissionFactory;
import com.torritor.sy.sdk.core.utils.perm.RequestPermissionImpl;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactory;
import com.torritor.sy.sdk.core.utils.sync.AsyncFactoryImpl;
import com.torritor.sy.sdk.core.utils.sys.SystemFactory;
import com.torritor.sy.sdk.core.utils.sys.SystemFactoryImpl;

import java.lang.reflect.InvocationTargetException;

import site.leojay.yw.utils.mdid.Device;

@SuppressWarnings("all")
public abstract class AbstractSDKFactory implements UtilFactory {
    public final GsonFactory gsonFactory;

    public final BaseMessageFactory baseMessageFactory;

    public final PermissionFactory permissionFactory;

    public final SystemFactory systemFactory;

    public final SyActivityFactory syActivityFactory;

    public final AsyncFactory asyncFactory;

    public final WebRequestFactory webRequestFactory;

    /**
     * Static, so every factory instance returns this same metadata name factory.
     */
    private final static DefaultMetaDataNameFactoryImpl DEFAULT_META_DATA_NAME_FACTORY = new DefaultMetaDataNameFactoryImpl();

    public final ConfigFactory configFactory;

    protected final InitRegister initRegister;

    public AbstractSDKFactory() {
        gsonFactory = new GsonFactoryImpl();
        // Helpers receive this before the constructor finishes, so they must not reach back
        // through accessors whose fields are still unset. For example, baseMessageFactory is built
        // while webRequestFactory is still null.
        baseMessageFactory = BaseMessageFactoryImpl.make(this);
        permissionFactory = new RequestPermissionImpl(this);
        systemFactory = new SystemFactoryImpl(this);
        syActivityFactory = new SyActivityFactory(this);
        asyncFactory = new AsyncFactoryImpl(this);
        // configParams() runs during construction, before any subclass field initializers or
        // constructor body, so implementations must not depend on subclass instance fields. It is
        // called anew for each consumer here and again in init.
        webRequestFactory = new WebRequestFactoryImpl(this, this.configParams());
        configFactory = new ConfigFactory(this, configParams());
        initRegister = new InitRegister(this);

        //-------------------------------注册实例-------------------------------------
        SyGlobalUtils.instance().registerUtil(UtilFactory.class, this);
        this.configParams();
        // Registration comes after every field is assigned, so anything fetched through
        // SyGlobalUtils sees fully built helpers.
        SyGlobalUtils.instance().registerUtil(WebRequestFactory.class, webRequestFactory);
        SyGlobalUtils.instance().registerUtil(PermissionFactory.class, permissionFactory);
        SyGlobalUtils.instance().registerUtil(SyActivityUtilFactory.class, syActivityFactory);
        SyGlobalUtils.instance().registerUtil(SystemFactory.class, systemFactory);
        SyGlobalUtils.instance().registerUtil(BaseMessageFactory.class, baseMessageFactory);
        SyGlobalUtils.instance().registerUtil(GsonFactory.class, gsonFactory);
        SyGlobalUtils.instance().registerUtil(AsyncFactory.class, asyncFactory);
        SyGlobalUtils.instance().setInitRegister(initRegister);
        //-----------------------------registerInstance finish------------------------

        //配置渠道相关持有器
        ChannelMessage.instance().setUtilFactory(this);
    }

    /**
     * Must run after construction. application() returns whatever SyGlobalUtils holds, so it is
     * only available from here on. Reflection failures in device ID setup are printed, and init
     * continues.
     */
    protected void init(Application application) {
        SyGlobalUtils.instance().setApplication(application);
        try {
            Device.mdidInit(application);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // 获取参数
        ConfigParams configParams = configParams();
        webRequestFactory.init(application, configParams);
        configFactory.init(application, configParams);
        base().init(application);
    }

    /**
     * Supplies the SDK configuration; it is invoked from the base constructor before the subclass
     * is fully initialized.
     */
    protected abstract ConfigParams configParams();

    @Override
    public Application application() {
        return SyGlobalUtils.instance().getApplication();
    }

    @Override
    public WebRequestFactory http() {
        return webRequestFactory;
    }

    @Override
    public PermissionFactory perm() {
        return permissionFactory;
    }

    @Override
    public SyActivityFactory activity() {
        return syActivityFactory;
    }

    @Override
    public BaseMessageFactory base() {
        return baseMessageFactory;
    }

    @Override
    public GsonFactory gson() {
        return gsonFactory;
    }

    @Override
    public SystemFactory system() {
        return systemFactory;
    }

    @Override
    public ConfigFactory config() {
        return configFactory;
    }

    @Override
    public AsyncFactory async() {
        return asyncFactory;
    }

    @Override
    public MetaDataNameFactory metaDataName() {
        return DEFAULT_META_DATA_NAME_FACTORY;
    }

    /**
     * Delegates to ActUtil; the result listener is handed over unchanged.
     */
    @Override
    public void startActivityForResult(Activity act, Class<?> tClass, OnSyActivityResultListener resultListener) {
        ActUtil.startActivityForResult(act, tClass, resultListener);
    }
}
