// Stand-in for the ads SDK's interstitial, which is not rebuilt here: it logs its request and never
// shows, so its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        Log.i(MobileAds.TAG, "interstitial requested for " + adUnitId);
    }
}
