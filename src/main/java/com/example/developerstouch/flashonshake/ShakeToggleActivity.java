package com.example.developerstouch.flashonshake;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.d;
import android.widget.Toast;

class ShakeToggleActivity extends d {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent shakeIntent = new Intent(getApplication(), Forshake.class);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        //shake feature
        if(Forshake.active){
            stopService(shakeIntent);
            // This cancels id 1233, but MainActivity posts the shake notification under id 1.
            notificationManager.cancel(MainActivity.shakeNotificationId);
            Toast.makeText(this, "Shake feature has been disabled", Toast.LENGTH_SHORT).show();
        }
        else{
            startService(shakeIntent);
        }

        finish();
    }
}
