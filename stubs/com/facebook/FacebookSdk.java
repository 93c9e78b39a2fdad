// Stand-in for the Facebook SDK, which can't be had here: hands out the running app's Application, as the
// SDK does once it has started with the app.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public final class FacebookSdk {
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
