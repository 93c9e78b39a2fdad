/*
 * Holds the process's single interstitial in the static WhatsAppController.interstitialAd.
 * firstInterstitialLoad must run before showInterstitial, which would otherwise read a null field.
 * After that, each dismissal starts a fresh load, and a show request that finds nothing loaded
 * starts a load instead, so a later request can show it.
 */
package com.briderel.deletedmessages.whatsads;

import android.content.Context;

import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.activities.WhatsAppController;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * One per process. Keeps the interstitial in WhatsAppController.interstitialAd and loads a new one after each
 * is closed.
 */
public class InterstitialAdSingleton {

    private static InterstitialAdSingleton instance;
    private Context context;

    private InterstitialAdSingleton(Context context) {
        // The application context is kept so that the static instance doesn't hold on to the
        // activity that created it.
        this.context = context.getApplicationContext();
    }

    public static synchronized InterstitialAdSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialAdSingleton(context);
        }
        return instance;
    }

    public void firstInterstitialLoad() {
        WhatsAppController.interstitialAd = new InterstitialAd(context, context.getString(R.string.whatsdeleted_interstitial));
        WhatsAppController.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                WhatsAppController.interstitialAd.loadAd();
            }
        });
        WhatsAppController.interstitialAd.loadAd();
    }

    public void showInterstitial() {
        if (WhatsAppController.interstitialAd.isAdLoaded()) {
            WhatsAppController.interstitialAd.show();
        } else {
            WhatsAppController.interstitialAd.loadAd();
        }
    }
}
