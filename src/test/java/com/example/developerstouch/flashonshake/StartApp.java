package com.example.developerstouch.flashonshake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Starts the app as the phone would, then prints what it did. Run: mvn -q test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.developerstouch.flashonshake")
public class StartApp {

    // The services the phone runs, by class.
    static final Map<Class<?>, ServiceController<?>> services = new LinkedHashMap<>();

    // A phone with an accelerometer, where the user has allowed the camera, nothing running yet.
    static void boot() {
        // Tests that need a denied camera revoke it after boot.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        // These statics outlive a single test, so each boot resets them to the not-running state.
        FlashOn.running = false;
        Forshake.active = false;
        services.clear();
        // Without an added accelerometer, getDefaultSensor would find no sensor to send shake
        // events from.
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // A tap on the launcher icon.
    static Activity launch() throws Exception {
        // Resolves the package's launcher activity as the phone does; the cast holds because the
        // launch intent names an activity.
        return (Activity) start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    // Creates what the intent names by reflection from outside the app, as the system does.
    static Object start(Intent intent) throws Exception {
        // The named class needs a public no-argument constructor, as the system also requires.
        Object made = Class.forName(intent.getComponent().getClassName()).getConstructor().newInstance();
        if (made instanceof Activity) {
            // Only onCreate is run; the activity is never started or resumed.
            ActivityController.of((Activity) made, intent).create();
        } else {
            // Starts the service with flags 0 and start id 1; a second start of the same class
            // would replace its entry.
            services.put(made.getClass(), ServiceController.of((Service) made, intent).create().startCommand(0, 1));
        }
        // Runs the service requests made during creation before the caller looks at the result.
        settle();
        return made;
    }

    // Carries out the service starts and stops that the app asked for.
    static void settle() throws Exception {
        ShadowApplication phone = shadowOf(app());
        // Stops are drained before starts, so a service both stopped and started in one round is
        // destroyed and then created fresh.
        for (Intent stop; (stop = phone.getNextStoppedService()) != null; ) {
            // A stop for a service never started here finds nothing in the map and is ignored.
            ServiceController<?> service = services.remove(Class.forName(stop.getComponent().getClassName()));
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent next; (next = phone.getNextStartedService()) != null; ) {
            // A start for a class already running is skipped, so no second onStartCommand reaches
            // it.
            if (!services.containsKey(Class.forName(next.getComponent().getClassName()))) {
                // This start settles in turn, so requests made by the new service are handled
                // before this loop continues.
                start(next);
            }
        }
    }

    static List<View> overlays() {
        // The window manager's shadow keeps the views added to it, which is how overlays are seen.
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    static FlashOn flash() {
        // FlashOn must be running and not yet stopped; otherwise the map has no entry and the call
        // fails with a null pointer.
        return (FlashOn) services.get(FlashOn.class).get();
    }

    @Test
    public void start() throws Exception {
        boot();
        launch();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("services running: " + services.keySet().stream().map(Class::getSimpleName).toList());
        System.out.println("camera flash mode: " + flash().camera.getParameters().getFlashMode()
                + ", preview " + (shadowOf(flash().camera).isPreviewing() ? "on" : "off"));
        System.out.println("overlay with the banner shown: " + overlays().contains(flash().view));
    }
}
