// Stand-in for Facebook Audience Network, which can't be had here: counts the loads asked for, but reaches no
// network, so no ad is ever loaded, shown or earned, and its listener is never told of one.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private int loadRequests;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
        loadRequests++;
    }

    public int getLoadRequests() {
        return loadRequests;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
