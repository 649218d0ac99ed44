// Stand-in for the ads SDK's interstitial ad: no network and no real ad; a load completes on the main
// looper and showing it is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class d_2 {
    private String unitId;
    private a_2 listener;
    private boolean loaded;

    public d_2(Context context) {
    }

    public void a(String unitId) {
        this.unitId = unitId;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(b_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        Log.i("Ads", "interstitial shown: " + unitId);
    }
}
