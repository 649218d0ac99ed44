/*
 * Watches the accelerometer while this started service runs and treats a strong jolt as a shake.
 * Each reading computes the magnitude of the acceleration vector minus Earth's gravity. Only a
 * result above 14 counts as a trigger, and triggers are at least 20 seconds apart. On a trigger
 * while the device is locked, it stops the FlashOn service. The static active flag lets the two
 * activities decide whether to start or stop this service.
 */
package com.example.developerstouch.flashonshake;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

public class Forshake extends Service implements SensorEventListener {

    private Sensor accelerometer;

    /**
     * Starts at 0, so the 20-second gate is open from the very first reading.
     */
    private long lastTriggerTime;

    /**
     * Set in onCreate and cleared in onDestroy; MainActivity and ShakeToggleActivity read it to
     * decide which way to toggle.
     */
    public static boolean active = false;



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        active = true;


        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The listener is registered a second time just below; onDestroy undoes both registrations.
        sensorManager.registerListener(Forshake.this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(Forshake.this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        }


    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        active = false;
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Shake detection
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();
            // only allow one trigger every 20 seconds.
            if ((curTime - lastTriggerTime) > 20000) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Example: a device at rest reading (0, 0, 9.81) gives about 0; a reading of (20,
                // 10, 9.81) gives sqrt(596.2) ≈ 24.42, minus 9.81 ≈ 14.6, which passes the check
                // below.
                double acceleration = Math.sqrt(Math.pow(x, 2) +
                        Math.pow(y, 2) +
                        Math.pow(z, 2)) - SensorManager.GRAVITY_EARTH;



                if (acceleration > 14 ) {
                    // The time is recorded only when a shake is detected, so weaker readings never
                    // push back the 20-second window.
                    lastTriggerTime = curTime;



                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    Intent flashIntent = new Intent(getApplication(), FlashOn.class);

                    // Only a locked or restricted-input state acts: the shake stops the flash
                    // service. While the device is unlocked, a detected shake only starts a new
                    // 20-second window.
                    if( keyguardManager.inKeyguardRestrictedInputMode()) {

                        stopService(flashIntent);
                    }

                }
            }
        }
    }
}
