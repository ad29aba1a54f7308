// Stand-in for Google Play services ads' MobileAds (com.google.android.gms:play-services-ads), which is
// not served here. There is no ad service to configure or start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }

    public static void initialize(Context context) {
    }
}
