// Stand-in for Google Play services ads' MobileAds (com.google.android:play-services-ads), which is
// not served here. Keeps the request configuration; initialising starts no ad service.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration configuration;

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }

    public static void initialize(Context context) {
    }
}
