// Stand-in for the ads SDK's ad listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    // Called once an ad has loaded.
    public void onAdLoaded() {
    }
}
