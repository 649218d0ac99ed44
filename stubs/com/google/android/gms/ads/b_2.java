// Stand-in for the ads SDK's ad request and its builder.
package com.google.android.gms.ads;

public class b_2 {

    public static class a {
        public b_2 a() {
            return new b_2();
        }
    }
}
