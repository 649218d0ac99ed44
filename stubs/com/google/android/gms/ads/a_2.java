// Stand-in for the ads SDK's ad listener.
package com.google.android.gms.ads;

public interface a_2 {
    // Called once an ad has loaded.
    void a();
}
