// Stand-in for Google Play services ads' RequestConfiguration (com.google.android.gms:play-services-ads),
// which is not served here. With no ad service the test device ids go nowhere.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
