/*
 * Application subclass that holds app-wide setup. MultiDex is installed when the base context
 * attaches. onCreate then starts the mobile ads SDK, asks the interstitial singleton for its first
 * load, publishes itself as the static instance, and loads three asset typefaces that screens read
 * from its public fields.
 */
package com.briderel.deletedmessages.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.whatsads.InterstitialAdSingleton;

public class WhatsAppController extends MultiDexApplication {

    private static WhatsAppController mInstance;
    public static final String TAG = WhatsAppController.class
            .getSimpleName();
    public Typeface faceContent, faceContent1, faceContent2;
    public static InterstitialAd interstitialAd;
    /**
     * Counter that screens increment before deciding whether to show an interstitial; it is shared
     * across the whole process.
     */
    public static int adPos = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getString(R.string.app_id));
        InterstitialAdSingleton.getInstance(this).firstInterstitialLoad();
        // mInstance is assigned only after the ad calls above, so getInstance() returns null while
        // they run.
        mInstance = this;
        setTypeFace();
    }

    public static synchronized WhatsAppController getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void setTypeFace() {
        faceContent1 = Typeface.createFromAsset(
                getAssets(), "AnjaliOldLipi.ttf");
        faceContent2 = Typeface.createFromAsset(
                getAssets(), "trado.ttf");
        faceContent = Typeface.createFromAsset(
                getAssets(), "bariol_regular_webfont.ttf");
    }

    /**
     * Turns collection on at every call and uses the activity's class name as the screen class.
     */
    static public void fireBaseAnalytics(Activity context, String screenName) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setCurrentScreen(context, screenName, context.getClass().getName());
        Log.e("analytics", "" + context.getClass().getName());
    }
}
