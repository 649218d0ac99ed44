/*
 * Drives the flash app through the StartApp harness and checks what a phone would show. A launch
 * toggles the torch, its overlay view and two notifications (id 0 for the flash, id 1 for shake);
 * a missing camera permission is requested instead. Other tests cover locked shakes stopping the
 * flash, the interstitial ad timing, and taps on the shake notification toggling shaking. setUp
 * boots a fresh phone before each test; the helpers then feed sensor events, advance the main
 * looper clock and replay notification taps. Results are read from the camera shadow, window
 * overlays, toasts, the "Ads" log and the static FlashOn.running and Forshake.active flags.
 */
package com.example.developerstouch.flashonshake;

import static com.example.developerstouch.flashonshake.StartApp.app;
import static com.example.developerstouch.flashonshake.StartApp.flash;
import static com.example.developerstouch.flashonshake.StartApp.launch;
import static com.example.developerstouch.flashonshake.StartApp.overlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.Pristine.developerstouch.flashonshake.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.developerstouch.flashonshake")
public class FlashOnShakeTest {

    private NotificationManager notifications;

    @Before
    public void setUp() {
        // boot must run before anything else, so static flags and the service map left by an
        // earlier test do not leak into this one.
        StartApp.boot();
        notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Joins title and text as "title / text"; it fails with a null pointer if no notification with
     * this id is posted.
     */
    private String text(int id) {
        Notification n = shadowOf(notifications).getNotification(id);
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task that falls due, so delayed
        // posts from the app fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void shake(boolean locked, float z) throws Exception {
        // The keyguard's restricted-input mode is what the app sees as the phone being locked; it
        // is set before the event so the shake is judged in that state.
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0, 0, z}).build());
        // A shake can stop or start services, and only settle carries those requests out.
        StartApp.settle();
    }

    private PendingIntent shakeNotificationTap() {
        // Reads the content intent of notification 1, the shake notification, so the same pending
        // intent can be sent more than once.
        return shadowOf(notifications).getNotification(1).contentIntent;
    }

    // The system's auto-cancel on a tap is left out, so that the app's own cancel is what is checked.
    private void tap(PendingIntent tap) throws Exception {
        tap.send();
        // Sending only records the activity start; StartApp.start creates that activity and,
        // through settle, runs the service changes it asks for.
        StartApp.start(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void launchWithFlashOffLightsTorch() throws Exception {
        Activity activity = launch();

        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash().camera.getParameters().getFlashMode());
        assertTrue(shadowOf(flash().camera).isPreviewing());
        assertTrue(overlays().contains(flash().view));
        assertNotNull(flash().view.findViewById(R.id.adView));
        assertEquals("Lollipop flash is running / tap to turn off", text(0));
        assertEquals("Shake service is running / tap to turn off shake feature", text(1));
        assertTrue(Forshake.active);
        // The launcher activity does its work in onCreate and finishes itself, leaving only the
        // service and overlay behind.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchWithFlashOnTurnsItOff() throws Exception {
        launch();
        // The reference is kept because the second launch removes FlashOn from the service map,
        // after which flash() could no longer reach it.
        FlashOn on = flash();
        launch();

        assertFalse(FlashOn.running);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, on.camera.getParameters().getFlashMode());
        assertTrue(shadowOf(on.camera).isReleased());
        assertFalse(shadowOf(on.camera).isPreviewing());
        assertFalse(overlays().contains(on.view));
        assertNull(shadowOf(notifications).getNotification(0));
        assertEquals("Lollipop Flash turned OFF", ShadowToast.getTextOfLatestToast());
        assertFalse(Forshake.active);
    }

    @Test
    public void cameraPermissionIsAskedOnlyWhenMissing() throws Exception {
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest asked = shadowOf(launch()).getLastRequestedPermission();
        // The request code the app uses for the camera is 1, and the first requested permission
        // must be CAMERA.
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        assertFalse(FlashOn.running);
        assertNull(shadowOf(notifications).getNotification(0));

        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted, the same launch requests nothing and lights the flash
        // instead.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
        assertTrue(FlashOn.running);
    }

    @Test
    public void shakeWhileLockedStopsFlash() throws Exception {
        launch();
        idle(21);
        // Each step keeps the flash on: z of 20 while locked, then 24.6 while unlocked, then 24.6
        // locked right after. Only after another 21 seconds of idling does the same locked 24.6
        // shake stop it.
        shake(true, 20);
        assertTrue(FlashOn.running);
        shake(false, 24.6f);
        assertTrue(FlashOn.running);
        shake(true, 24.6f);
        assertTrue(FlashOn.running);
        idle(21);
        shake(true, 24.6f);
        assertFalse(FlashOn.running);
    }

    @Test
    public void everyFifthStartShowsInterstitial() throws Exception {
        SharedPreferences prefs = app().getSharedPreferences("prefs", 0);
        for (int start = 1; start < 5; start++) {
            launch();
            // Each pass launches twice, on then off, and the count is read only after the
            // turning-on launch, so it reads 1, 2, 3 and 4.
            assertEquals(start, prefs.getInt("launchCount", -1));
            launch();
        }
        // Even after 11 idle seconds, none of the first four starts has shown an interstitial.
        idle(11);
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());

        launch();
        // The fifth turning-on launch resets the count to 0; its ad is shown between 9 and 11 idle
        // seconds later.
        assertEquals(0, prefs.getInt("launchCount", -1));
        idle(9);
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        idle(2);
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void shakeNotificationTapTurnsShakeOff() throws Exception {
        launch();
        tap(shakeNotificationTap());

        assertFalse(Forshake.active);
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals("Shake feature has been disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shakeNotificationTapWithShakeOffTurnsItOn() throws Exception {
        launch();
        PendingIntent tap = shakeNotificationTap();
        // Reusing one pending intent: the first tap turns shake off and the second turns it back
        // on.
        tap(tap);
        tap(tap);

        assertTrue(Forshake.active);
    }

    @Test
    public void shakeAfterShakeIsOffLeavesFlashOn() throws Exception {
        launch();
        tap(shakeNotificationTap());
        idle(21);
        // This shake matches the one that stopped the flash in shakeWhileLockedStopsFlash, so only
        // the disabled shake feature keeps the flash running.
        shake(true, 24.6f);

        assertTrue(FlashOn.running);
    }
}
