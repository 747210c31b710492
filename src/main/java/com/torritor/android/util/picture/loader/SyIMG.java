/*
 * Declares an image-loading API and finds its implementation at first use. SyIMG.get() asks the
 * Single enum, which asks Auto for an instance of a named class through its getInstance method and
 * then keeps that one instance. Callers pick a context with one of the with overloads, choose a
 * source with load to get a Config, chain options on it, and finish with into or preload.
 */
package com.torritor.android.util.picture.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.torritor.auto.service.Auto;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface SyIMG {

    /**
     * Every call returns the same instance once the first lookup has succeeded.
     */
    static SyIMG get() {
        return Single.single.getSyImg();
    }

    void init(Application application);

    Load with(Context context);

    Load with(Activity activity);

    Load with(FragmentActivity activity);

    Load with(Fragment fragment);

    Load with(View view);

    Bitmap getBitmap(String url) throws ExecutionException, InterruptedException, IOException;

    void downloadCache(String url);

    void downloadCache(String url, int width, int height);

    /**
     * Returned by the with overloads; each load overload starts a Config chain for a URL, a
     * resource id or a Bitmap.
     */
    interface Load {

        void cache(String url);

        Config load(String url);

        Config load(int resId);

        Config load(Bitmap bitmap);

    }

    /**
     * Blocking access to a fetched file; the timeout variant throws TimeoutException once the
     * limit passes.
     */
    interface Download {
        File get() throws ExecutionException, InterruptedException;

        File get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException,
                TimeoutException;
    }

    /**
     * Each option returns a Config so calls can be chained; into and preload return void and end
     * the chain.
     */
    interface Config {

        Config placeholder(@DrawableRes int res);

        Config placeholder(Drawable drawable);

        Config defaultRes(@DrawableRes int res);

        Config defaultRes(Drawable drawable);

        Config error(@DrawableRes int errorId);

        Config error(Drawable errorDrawable);

        Config fitCenter();

        Config centerInside();

        Config centerCrop();

        Config listener(Listener listener);

        void into(ImageView iv);

        void preload();

        interface Listener {

            /**
             * Receives whether the load succeeded.
             */
            void loadFinish(boolean isSuccess);

        }
    }

    /**
     * A one-constant enum gives a single holder for the loaded implementation.
     */
    enum Single {
        single;

        private SyIMG syIMG;

        /**
         * synchronized so that concurrent first calls create just one instance; if creation
         * throws, the field stays null and the next call tries again.
         */
        public synchronized SyIMG getSyImg() {
            if (syIMG == null) {
                try {
                    // Auto is given the interface, the class name and the factory method name; any
                    // of the reflective errors caught below becomes a RuntimeException.
                    syIMG = Auto.instanceThrow(
                            SyIMG.class,
                            "com.torritor.android.util.picture.loader.Picture",
                            "getInstance"
                    );
                } catch (InvocationTargetException
                        | IllegalAccessException
                        | NoSuchMethodException
                        | ClassNotFoundException e) {
                    throw new RuntimeException("未找到图片插件 com.torritor.android.util.picture.loader.Picture", e);
                }
            }
            return syIMG;
        }
    }

}
