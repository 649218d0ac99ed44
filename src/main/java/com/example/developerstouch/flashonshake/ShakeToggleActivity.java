/*
 * Toggles only the shake service, as the tap target of the shake notification: if Forshake.active
 * it stops the service, cancels that notification using the shared id from MainActivity and shows
 * a toast; otherwise it starts the service. It then finishes without showing any UI.
 */
package com.example.developerstouch.flashonshake;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class ShakeToggleActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent shakeIntent = new Intent(getApplication(), Forshake.class);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //shake feature
        if(Forshake.active){
            stopService(shakeIntent);
            notificationManager.cancel(MainActivity.shakeNotificationId);
            Toast.makeText(this, "Shake feature has been disabled", Toast.LENGTH_SHORT).show();
        }
        else{
            startService(shakeIntent);
        }

        finish();
    }
}
