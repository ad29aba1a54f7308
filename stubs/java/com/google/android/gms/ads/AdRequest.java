// Stand-in for Google Play services ads' AdRequest (com.google.android.gms:play-services-ads), which is
// not served here. An ad request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
