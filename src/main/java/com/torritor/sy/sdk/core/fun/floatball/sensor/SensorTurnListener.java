/*
 * Turns z readings into a single flip event. A strong positive z arms the listener, and a strong
 * negative z while armed fires changeFloatBallVisit and disarms it.
 */
package com.torritor.sy.sdk.core.fun.floatball.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 设备翻转监听：屏幕由朝上翻到朝下时回调一次
 */
public abstract class SensorTurnListener implements SensorEventListener {
    /**
     * 判定朝上、朝下的 z 轴加速度
     */
    private static final float FACE_GRAVITY = 7f;
    private boolean faceUp = false;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[2] is the z component. Readings between -7 and 7 change nothing, so the state
        // moves only at clear extremes. Example: 9.8 arms, -9.8 fires once, and a second -9.8 does
        // nothing until z exceeds 7 again.
        float z = event.values[2];
        if (z > FACE_GRAVITY) {
            faceUp = true;
        } else if (z < -FACE_GRAVITY && faceUp) {
            faceUp = false;
            changeFloatBallVisit();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 设备翻转了
     */
    public abstract void changeFloatBallVisit();
}
