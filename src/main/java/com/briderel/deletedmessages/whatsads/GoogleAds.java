package com.briderel.deletedmessages.whatsads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Sets up and loads a screen's banner; the screen calls startAdsCall, stopAdsCall and destroyAds from its
 * onResume, onPause and onDestroy.
 */
public class GoogleAds {

    private AdView adView;

    public GoogleAds(Activity activity, AdView adView) {
        this.adView = adView;
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void startAdsCall() {
        adView.resume();
    }

    public void stopAdsCall() {
        adView.pause();
    }

    public void destroyAds() {
        adView.destroy();
    }
}
