// Stand-in for Google Play services ads' AdView (com.google.android.gms:play-services-ads), which is not
// served here. A banner view that loads nothing and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad service here: the request is logged and nothing is loaded. */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "ad requested; no ad service, nothing loaded");
    }
}
