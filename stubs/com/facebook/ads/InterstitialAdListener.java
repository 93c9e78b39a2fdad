// Stand-in for Facebook Audience Network, which can't be had here: told when a shown interstitial is closed.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDismissed(Ad ad);
}
