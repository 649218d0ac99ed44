/*
 * Launcher activity that toggles both services and then finishes at once without showing any UI.
 * Each launch first posts two status notifications, one for the flash and one for the shake
 * feature. Tapping the flash notification launches this activity again, and tapping the shake
 * notification launches ShakeToggleActivity. The activity then checks the camera permission, which
 * it may request. It reads FlashOn.running and Forshake.active to flip each service, and cancels
 * the notification of any service it stops.
 */
package com.example.developerstouch.flashonshake;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import com.Pristine.developerstouch.flashonshake.R;

public class MainActivity extends AppCompatActivity {
    /**
     * Static so ShakeToggleActivity can cancel the same shake notification it posts.
     */
    public static int shakeNotificationId = 1;
    /**
     * Request code passed to requestPermissions when the camera permission is requested.
     */
    int permissionRequestCode = 1;
    int notificationId = 1233;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent flashIntent = new Intent(getApplication(), FlashOn.class);
        final Intent shakeIntent = new Intent(getApplication(), Forshake.class);

        NotificationCompat.Builder builder1=new NotificationCompat.Builder(this);
        builder1.setSmallIcon(R.drawable.flash);
        builder1.setContentTitle("Lollipop flash is running");
        builder1.setContentText("tap to turn off");

        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(this);
        builder2.setSmallIcon(R.drawable.flash);
        builder2.setContentTitle("Shake service is running");
        builder2.setContentText("tap to turn off shake feature");

        Intent resultIntent = new Intent(this, MainActivity.class);
        Intent resultIntent2 = new Intent(this, ShakeToggleActivity.class);

        // The different request codes 0 and 1 keep the two pending intents apart;
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same code before
        // creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, new Intent[] { resultIntent },   PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntent2 = PendingIntent.getActivities(this, 1, new Intent[]{resultIntent2}, PendingIntent.FLAG_CANCEL_CURRENT);

        builder1.setContentIntent(pendingIntent);
        builder1.build().flags |= Notification.FLAG_AUTO_CANCEL;
        // setAutoCancel makes the notification disappear when it is tapped.
        builder1.setAutoCancel(true);

        builder2.setContentIntent(pendingIntent2);
        builder2.build().flags |= Notification.FLAG_AUTO_CANCEL;
        builder2.setAutoCancel(true);


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Both notifications are posted before the toggle logic below runs, so a service that is
        // being stopped has its freshly posted notification cancelled again right away.
        notificationManager.notify(0, builder1.build());
        notificationManager.notify(shakeNotificationId, builder2.build());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // A missing camera permission is requested here; the flash service below starts only
                // once it is granted, on a later launch.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, permissionRequestCode);
                }
            }


        // Launching the activity toggles the flash: it stops if it is running, otherwise it
        // starts if the camera is allowed; the activity then finishes without showing UI.
        if (FlashOn.running)
        {
            // Notification 0 is cancelled right after it was posted above, because the flash is
            // now off.
            stopService(flashIntent);
            notificationManager.cancel(0);
            Toast.makeText(this, "Lollipop Flash turned OFF", Toast.LENGTH_SHORT).show();
        }
        else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startService(flashIntent);
        }
        else {
            // Without the camera permission the flash is not started, so its notification is
            // withdrawn.
            notificationManager.cancel(0);
        }

        //shake feature
        if(Forshake.active){
            stopService(shakeIntent);
            notificationManager.cancel(shakeNotificationId);
        }
        else{
            startService(shakeIntent);
        }

        // The activity finishes straight away, so a launch only performs the toggles and shows no
        // screen.
        finish();
    }


}
