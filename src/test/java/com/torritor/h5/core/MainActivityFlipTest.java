/*
 * Checks that the main activity turns accelerometer readings into a deviceFlip2H5 script for the
 * page, using Robolectric's sensor shadow to send the readings and the driver's last evaluated
 * script to see what the page was told. A face-down reading only reports after a face-up one, and
 * the check runs twice to show a second turn reports again. After the controller pauses, stops and
 * destroys the activity, the sensor manager must hold no listeners.
 */
package com.torritor.h5.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Turning the device from face up to face down tells the page, once per turn, until the activity is destroyed
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityFlipTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver.
     */
    private final H5AppDriver driver = new H5AppDriver();

    @Test
    public void faceUpThenFaceDownSendsDeviceFlipOncePerTurn() {
        driver.startGame();
        // The shadow of the activity's own sensor manager holds the listeners the activity
        // registered, and events sent through it reach them.
        ShadowSensorManager sensors = shadowOf((SensorManager) driver.main.getSystemService(Context.SENSOR_SERVICE));
        // Planting "marker" as the last evaluated script lets the following assertEquals prove
        // that the reading caused no new script.
        driver.webView.evaluateJavascript("marker", null);
        gravity(sensors, -9.8f);
        assertEquals("a face-down start is no turn", "marker", driver.lastJs());
        gravity(sensors, 9.8f);
        gravity(sensors, -9.8f);
        assertTrue(driver.lastJs().contains("deviceFlip2H5"));

        // The marker is planted again so the first turn's deviceFlip2H5 call cannot satisfy the
        // second turn's checks.
        driver.webView.evaluateJavascript("marker", null);
        // Another face-down reading while the device is already face down must not count as a
        // turn.
        gravity(sensors, -9.8f);
        assertEquals("still face down", "marker", driver.lastJs());
        gravity(sensors, 9.8f);
        gravity(sensors, -9.8f);
        assertTrue(driver.lastJs().contains("deviceFlip2H5"));

        // Pausing, stopping and destroying in this order mirrors a real teardown, and destroy is
        // where the listener must be unregistered.
        driver.controller.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    /**
     * An accelerometer reading with gravity on the z axis (positive: screen up)
     */
    private void gravity(ShadowSensorManager sensors, float z) {
        // x and y stay zero, so the sign of z alone separates screen up (+9.8) from screen down
        // (-9.8).
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 0f, z})
                .build());
    }
}
