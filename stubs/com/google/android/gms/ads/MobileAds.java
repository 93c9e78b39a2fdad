// Stand-in for Google Mobile Ads, which can't be had here: keeps the app id it is given, reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
