/*
 * Robolectric tests of the start-up path. The launcher activity, found through the package's
 * launch intent, styles its button with the application's faceContent typeface and opens
 * notification listener settings when its card is tapped. MainActivity finishes and opens
 * DeletedSaverDrawer once NListenerServiceClass is seen running, or at once if it is listed in the
 * secure setting of enabled listeners.
 */
package com.briderel.deletedmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.briderel.deletedmessages.activities.DeletedSaverDrawer;
import com.briderel.deletedmessages.activities.MainActivity;
import com.briderel.deletedmessages.activities.NListenerServiceClass;
import com.briderel.deletedmessages.activities.WhatsAppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

public class StartTest extends AppTest {

    @Test
    public void launcherShowsNotificationAccessScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WhatsAppController);
        // Resolving the launch intent follows whichever activity the manifest marks as launcher,
        // rather than naming one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        TextView button = main.findViewById(R.id.btn_text);
        assertEquals(((WhatsAppController) app).faceContent, button.getTypeface());
        main.findViewById(R.id.viewcard).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
    }

    @Test
    public void goesOnToMainScreenOnceListenerIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName listener = new ComponentName(app, NListenerServiceClass.class);

        // A first MainActivity is backed out and destroyed before the listener runs. The null
        // check at the end expects only one drawer start, so this instance must not start one
        // later.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        MainActivity waiting = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After four seconds with no listener running, the waiting activity is expected to stay
        // open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(waiting.isFinishing());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = listener;
        // Reporting the listener component among the running services is the change the activity
        // is expected to pick up within the next two seconds of main-looper time.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(waiting.isFinishing());
        assertEquals(DeletedSaverDrawer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the component's flattened name in enabled_notification_listeners, a new
        // MainActivity finishes during setup without waiting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listener.flattenToString());
        MainActivity allowed = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(allowed.isFinishing());
        assertEquals(DeletedSaverDrawer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
