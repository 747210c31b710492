/*
 * Wraps Glide 4 behind the SyIMG picture-loading interface. The with overloads wrap a Glide
 * RequestManager for an Activity, Fragment, View or Context in a GlideLoad. Its load methods
 * return a Config that adds options to one RequestBuilder until into or preload starts the
 * request. The cache and bitmap helpers skip that chain and use the Application stored by init, so
 * init must run first or they throw.
 */
package com.torritor.androidutil.picture.loader.glide4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torritor.android.util.picture.loader.SyIMG;
import com.torritor.auto.service.SingleInstance;

import java.util.concurrent.ExecutionException;

/**
 * Registered through the SingleInstance annotation as the SyIMG implementation named Picture in
 * the given package.
 */
@SingleInstance(implPackageName = "com.torritor.android.util.picture.loader", implSimpleName = "SyIMG", name = "Picture", packageName = "com.torritor.android.util.picture.loader")
public class GlideMake implements SyIMG {
    /**
     * Set by init and used as the Glide scope by the helpers that take no caller context; null
     * until init runs.
     */
    private Application application;

    @Override
    public void init(Application application) {
        this.application = application;
    }

    @Override
    public Load with(Activity activity) {
        // Each overload returns a new GlideLoad whose requests follow the lifecycle of what
        // Glide.with received, so a request scoped to an Activity is cleared when that Activity is
        // destroyed.
        return new GlideLoad(Glide.with(activity));
    }

    @Override
    public Load with(FragmentActivity activity) {
        return new GlideLoad(Glide.with(activity));
    }

    @Override
    public Load with(Fragment fragment) {
        return new GlideLoad(Glide.with(fragment));
    }

    @Override
    public Load with(View view) {
        return new GlideLoad(Glide.with(view));
    }

    @Override
    public Load with(Context context) {
        return new GlideLoad(Glide.with(context));
    }

    @Override
    public void downloadCache(String imgUrl) {
        // The same guard opens all three helpers: calling them before init throws a
        // RuntimeException whose message says to call SyIMG.get().init(application) in the
        // Application.
        if (application == null) {
            throw new RuntimeException("还未初始化，在Application中调用 SyIMG.get().init(application);");
        }
        // Preloads at the original size and caches both the source and the transformed data on
        // disk, so a later load of the same URL can be served from the cache.
        Glide.with(application).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).preload();
    }

    @Override
    public void downloadCache(String imgUrl, int width, int height) {
        if (application == null) {
            throw new RuntimeException("还未初始化，在Application中调用 SyIMG.get().init(application);");
        }
        // Unlike the single-argument form, this sets no disk strategy, so Glide's default applies;
        // width and height give the size to decode.
        Glide.with(application).load(imgUrl).preload(width, height);
    }

    @Override
    public Bitmap getBitmap(String imageUrl) throws ExecutionException, InterruptedException {
        if (application == null) {
            throw new RuntimeException("还未初始化，在Application中调用 SyIMG.get().init(application);");
        }
        // Blocks the calling thread until the decode ends, and a failed load surfaces as
        // ExecutionException. NONE means this request neither reads from nor writes to the disk
        // cache.
        return Glide.with(application)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(imageUrl)
                .submit().get();
    }

    /**
     * Shared option chain for both Config kinds: each setter stores the builder Glide returns in
     * load and returns this, so calls chain and into or preload use the final builder.
     */
    private abstract static class AbstractConfig<T> implements Config {
        protected RequestBuilder<T> load;

        public AbstractConfig(RequestBuilder<T> load) {
            // Every request made through GlideLoad starts with disk caching of all data, and
            // Config offers no call that changes it.
            this.load = load.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        @Override
        public Config defaultRes(Drawable drawable) {
            // defaultRes shows one image both while loading and after a failure.
            load = load.placeholder(drawable).error(drawable);
            return this;
        }

        @Override
        public Config defaultRes(int res) {
            load = load.placeholder(res).error(res);
            return this;
        }

        @Override
        public Config placeholder(Drawable drawable) {
            load = load.placeholder(drawable);
            return this;
        }

        @Override
        public Config placeholder(int res) {
            load = load.placeholder(res);
            return this;
        }

        @Override
        public Config error(Drawable drawable) {
            load = load.error(drawable);
            return this;
        }

        @Override
        public Config error(int res) {
            load = load.error(res);
            return this;
        }

        @Override
        public Config fitCenter() {
            // The optional variants apply the transformation only where the resource type supports
            // it and skip it otherwise, so the same call works for GIF and Drawable requests.
            load = load.optionalFitCenter();
            return this;
        }

        @Override
        public Config centerCrop() {
            load = load.optionalCenterCrop();
            return this;
        }

        @Override
        public Config centerInside() {
            load = load.optionalCenterInside();
            return this;
        }

        @Override
        public void into(ImageView view) {
            load.into(view);
        }

        @Override
        public void preload() {
            load.preload();
        }
    }

    private static class GlideGifConfig extends AbstractConfig<GifDrawable> {
        public GlideGifConfig(RequestBuilder<GifDrawable> load) {
            super(load);
        }

        @Override
        public Config listener(final Listener listener) {
            // Both callbacks return false, so Glide still hands the result or the error image to
            // the target. The listener learns only true or false, not the exception.
            load = load.listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(
                        GlideException e,
                        Object model, Target<GifDrawable> target,
                        boolean isFirstResource
                ) {
                    listener.loadFinish(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(
                        GifDrawable resource,
                        Object model, Target<GifDrawable> target,
                        DataSource dataSource,
                        boolean isFirstResource
                ) {
                    listener.loadFinish(true);
                    return false;
                }
            });
            return this;
        }
    }

    private static class GlideDrawableConfig extends AbstractConfig<Drawable> {
        public GlideDrawableConfig(RequestBuilder<Drawable> load) {
            super(load);
        }

        @Override
        public Config listener(final Listener listener) {
            // Same contract as the GIF listener, typed for Drawable results.
            load = load.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(
                        GlideException e,
                        Object model, Target<Drawable> target,
                        boolean isFirstResource
                ) {
                    listener.loadFinish(false);
                    return false;
                }

                @Override
                public boolean onResourceReady(
                        Drawable resource,
                        Object model, Target<Drawable> target,
                        DataSource dataSource,
                        boolean isFirstResource
                ) {
                    listener.loadFinish(true);
                    return false;
                }
            });
            return this;
        }
    }

    public static class GlideLoad implements Load {
        private final RequestManager requestManager;

        public GlideLoad(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        @Override
        public Config load(String url) {
            // Only a URL ending exactly in .gif takes the GIF path: a.gif goes here, while a.GIF
            // or a.gif?v=2 goes to the Drawable path.
            if (url.endsWith(".gif")) {
                return new GlideGifConfig(requestManager.asGif().load(url));
            }
            return new GlideDrawableConfig(requestManager.load(url));
        }

        @Override
        public Config load(Bitmap bitmap) {
            return new GlideDrawableConfig(requestManager.load(bitmap));
        }

        @Override
        public Config load(int resId) {
            return new GlideDrawableConfig(requestManager.load(resId));
        }

        @Override
        public void cache(String url) {
            // Preloads in the caller's scope with Glide's default disk strategy, not the ALL
            // strategy that Config chains set.
            requestManager.load(url).preload();
        }

    }
}
