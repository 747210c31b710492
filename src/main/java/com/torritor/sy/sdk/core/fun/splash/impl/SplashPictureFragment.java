/*
 * Plays a slideshow of splash images bundled in the assets folder "splash" and then closes.
 * onViewCreated lists that folder, keeps the names that match the splashscreen pattern and orders
 * them by their number. It posts one task per image to a background handler. Each task decodes its
 * image, passes it and a background colour to the UI thread, then sleeps three seconds. A last
 * task calls finish on the UI thread, and an empty folder finishes at once.
 */
package com.torritor.sy.sdk.core.fun.splash.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torritor.sy.sdk.core.R;
import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.fun.splash.config.PictureSplashConfig;
import com.torritor.sy.sdk.core.utils.ListUtil;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashPictureFragment extends BaseFragment {

    public static final String TAG = "sy-splash-picture";
    /**
     * Accepted names are splashscreen_, a number, an optional _ with 6 or 8 hex digits, and .png,
     * .jpeg or .jpg, for example splashscreen_2_FF0000.png or splashscreen_10.jpg.
     */
    private static final Pattern PATTERN_FILE_NAME = Pattern.compile("(splashscreen_)[\\d]+(_([0-9a-fA-F]{6}|[0-9a-fA-F]{8}))?(\\.)((png)|(jpeg)|(jpg))");
    private static final Pattern PATTERN_INDEX = Pattern.compile("(?<=splashscreen_)[\\d]+(?=((_([0-9a-fA-F]{6}|[0-9a-fA-F]{8}))?\\.((png)|(jpeg)|(jpg))))");

    /**
     * Picks out the hex suffix to use as the background colour. Java needs a bounded lookbehind,
     * so here the number may have only 1 to 10 digits.
     */
    private static final Pattern PATTERN_COLOR = Pattern.compile("(?<=((splashscreen_)([\\d]{1,10})(_)))([0-9a-fA-F]{6}|[0-9a-fA-F]{8})(?=(\\.((png)|(jpeg)|(jpg))))");
    private SyHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = SyGlobalUtils.syUtil().newAsyncHandler(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(inflater.getContext()).inflate(R.layout.sy_fragment_splash_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PictureSplashConfig pictureSplashConfig = ActUtil.getSerializable(PictureSplashConfig.class, getArguments());
        ImageView splashView = view.findViewById(R.id.sy_splash_iv);
        AssetManager assets = getResources().getAssets();
        try {
            List<String> list = ListUtil.filter(assets.list("splash"), s -> PATTERN_FILE_NAME.matcher(s).matches());
            if (ListUtil.isEmpty(list)) {
                Log.d(TAG, "没有找到闪屏图片");
                finish();
                return;
            }
            Map<Integer, String> sortMap = ListUtil.toMap(list, s -> {
                Matcher matcher = PATTERN_INDEX.matcher(s);
                // find() must come before group(), because group() throws when nothing matched. A
                // name that passed PATTERN_FILE_NAME always has a number, but a number beyond int
                // range makes parseInt throw NumberFormatException.
                matcher.find();
                return Integer.parseInt(matcher.group());
            });
            List<Integer> sort = new ArrayList<>(sortMap.keySet());
            // Sorts as numbers, so index 2 shows before 10 even though "10" comes first as text.
            Collections.sort(sort);
            for (Integer i : sort) {
                // Each task sleeps 3000 ms on the handler thread after handing off its image. When
                // the handler runs tasks one at a time, this spaces the images apart, so three
                // images take about nine seconds.
                handler.post(() -> {
                    String name = sortMap.get(i);
                    try {
                        String fileName = "splash/" + name;
                        Bitmap bitmap;
                        try (InputStream stream = assets.open(fileName)) {
                            bitmap = BitmapFactory.decodeStream(stream);
                        }
                        Matcher matcher = PATTERN_COLOR.matcher(name);
                        SyGlobalUtils.syUtil().uiThread(() -> {
                            splashView.setImageBitmap(bitmap);
                            if (matcher.find()) {
                                // Color.parseColor reads #RRGGBB or #AARRGGBB, so FF0000 gives
                                // opaque red.
                                splashView.setBackgroundColor(Color.parseColor("#" + matcher.group()));
                            } else {
                                splashView.setBackgroundColor(Color.WHITE);
                            }
                        });

                        Log.d(TAG, "当前闪屏：" + fileName);
                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                });
            }
            // Queued after every image task, so on an in-order handler it runs once the last pause
            // ends. finish itself is sent to the UI thread.
            handler.post(() -> {
                SyGlobalUtils.syUtil().uiThread(this::finish);
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
