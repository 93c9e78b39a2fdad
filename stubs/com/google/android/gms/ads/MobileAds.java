// Stand-in for Google Mobile Ads, which can't be had here: starts nothing and reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
