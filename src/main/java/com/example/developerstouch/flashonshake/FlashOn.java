/*
 * Keeps the camera flash lit as a torch for as long as this started service lives, and shows a
 * full-screen pass-through overlay with a banner ad on top of other apps. onCreate acquires the
 * camera, adds the overlay and counts launches in shared preferences; on every fifth launch it
 * also loads an interstitial ad and shows it ten seconds after loading. onDestroy undoes this in
 * reverse: it removes the overlay, then turns the torch off and releases the camera. The static
 * running flag lets MainActivity decide whether a launch should start or stop the service.
 */
package com.example.developerstouch.flashonshake;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.Pristine.developerstouch.flashonshake.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FlashOn extends Service {

    /**
     * Set at the very start of onCreate and cleared in onDestroy, so it reads true for the whole
     * life of the service.
     */
    public static boolean running = false;


    public RelativeLayout clayout;
    public WindowManager wm;
    View view;
    Camera camera;
    private SharedPreferences prefs;
    /**
     * Launch counter persisted under the key "launchCount" in the "prefs" preferences file, so it
     * survives restarts of the service.
     */
    private int launchCount;
    private InterstitialAd interstitialAd;

    /**
     * Shows the interstitial only if loading has finished; it is called from the delayed runnable
     * posted in onAdLoaded.
     */
    public void showAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind; the service is only controlled with startService and
        // stopService.
        return null;
    }

    public void onCreate() {

        running = true;
        super.onCreate();
        
        // The opened camera is kept in a field because onDestroy must switch the torch off and
        // release this same instance.
        camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(p);

        camera.startPreview();
            wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            // Full-screen system overlay that is neither focusable nor touchable, so key and touch
            // input still reach the apps beneath it; TRANSLUCENT lets its transparent areas show
            // through.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                    PixelFormat.TRANSLUCENT);

            // This inflated view is the one added to the window manager and later removed in
            // onDestroy; the banner ad is looked up inside it.
            view = View.inflate(this, R.layout.popup2, null);
            clayout = new RelativeLayout(this);


            clayout = (RelativeLayout) view.findViewById(R.id.mylay);


            params.gravity = Gravity.FILL;
            params.x = 0;
            params.y = 0;



            // Add layout to window manager
            wm.addView(view, params);


            AdView adView = (AdView) view.findViewById(R.id.adView);
            // The same request object is reused below to load the interstitial.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // Example: a stored 4 becomes 5 and is written back, then the check below resets it to 0
        // and requests an interstitial, so ads come on launches 5, 10, 15 and so on.
        launchCount = prefs.getInt("launchCount", 0);
        prefs.edit().putInt("launchCount", ++launchCount).apply();


        if (launchCount >= 5) {
            prefs.edit().putInt("launchCount", 0).apply();

            //interstitial ad
            Log.i("baba", "onCreate: " + launchCount);
            interstitialAd = new InterstitialAd(FlashOn.this);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    // The Handler binds to the thread the listener runs on, and the 10000 ms delay
                    // means the ad appears ten seconds after loading finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            showAd();


                        }
                    }, 10000);


                }
            });


        }







        }



    public void onDestroy(){

        running = false;
        super.onDestroy();
        // The overlay must be removed before the service goes away; afterwards the torch is turned
        // off, the preview is stopped and the camera is released for other apps.
        wm.removeView(view);


        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
        camera.stopPreview();
        camera.release();

    }

}
