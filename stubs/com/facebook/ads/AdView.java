// Stand-in for Facebook Audience Network, which can't be had here: the banner type, shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
