/*
 * Checks DeletedSaverDrawer as a whole: its layout and folders at start, the storage permission
 * flow, drawer entries that swap screen_area or start other activities, push extras that open an
 * app or its store link, and how the banner, analytics, messaging topic and interstitial follow
 * the lifecycle. start builds and resumes the activity, with storage granted or not. pick selects
 * a drawer item and returns the fragment that then fills screen_area. started pops the next
 * activity the application was asked to open.
 */
package com.briderel.deletedmessages;

import static android.Manifest.permission.*;
import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.briderel.deletedmessages.activities.*;
import com.briderel.deletedmessages.fragments.*;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;

public class DrawerTest extends AppTest {

    static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /**
     * Prefix of the store link used by the share text and the push extras.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";
    final Application app = RuntimeEnvironment.getApplication();

    ActivityController<DeletedSaverDrawer> start(Intent extras, boolean granted) {
        // Without the grant, the activity's first act is a permission request, which
        // refusedStorageIsAskedAgainAfterRationale inspects.
        if (granted) shadowOf(app).grantPermissions(STORAGE);
        ActivityController<DeletedSaverDrawer> c = Robolectric.buildActivity(DeletedSaverDrawer.class,
                new Intent(app, DeletedSaverDrawer.class).putExtras(extras)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    Fragment pick(DeletedSaverDrawer a, int id) {
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.screen_area);
    }

    static String title(DeletedSaverDrawer a) { return String.valueOf(a.getSupportActionBar().getTitle()); }

    /**
     * Intent has no value equality, so intents are compared through their toUri strings.
     */
    static String view(String uri) { return new Intent(ACTION_VIEW, Uri.parse(uri)).toUri(0); }

    /**
     * Each call removes the intent it returns, so a second call sees the next start or null.
     */
    Intent started() { return shadowOf(app).getNextStartedActivity(); }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void mainScreenShowsAllMessagesAndMakesFolders() {
        DeletedSaverDrawer a = start(new Intent(), true).get();
        View decor = a.getWindow().getDecorView(), screen = a.findViewById(R.id.screen_area);
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        assertEquals(100, a.findViewById(R.id.adView).getHeight());
        // screen_area must end where the banner begins: its height is the parent's height, minus
        // its own top offset, minus the banner's 100 pixels.
        assertEquals(((View) screen.getParent()).getHeight() - screen.getTop() - 100, screen.getHeight());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.screen_area) instanceof All_Users_Chats);
        assertEquals("All Messages", title(a));
        // The three folders must exist under external storage after start, without any screen
        // opening them.
        for (String dir : new String[] {"Images", "Deleted_Images", "StatusSaver"}) {
            assertTrue(dir, new File(Environment.getExternalStorageDirectory(), "WhatsDeleted/" + dir).isDirectory());
        }
    }

    @Test
    public void refusedStorageIsAskedAgainAfterRationale() {
        DeletedSaverDrawer a = start(new Intent(), false).get();
        PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(STORAGE, first.requestedPermissions);
        // With the rationale flag set, the refusal leads to the explaining dialog and not to
        // giving up.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        // -1 is PERMISSION_DENIED, given here for both permissions.
        a.onRequestPermissionsResult(first.requestCode, STORAGE, new int[] {-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Access required", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A different request object shows that the positive button asked the system again.
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void drawerSwitchesScreens() {
        DeletedSaverDrawer a = start(new Intent(), true).get();
        Fragment deleted = pick(a, R.id.nav_deleted);
        assertTrue(deleted instanceof All_Users_Chats);
        // The deleted view is the same fragment class as the main list and differs only by del_id
        // 1.
        assertEquals(1, deleted.getArguments().getInt("del_id"));
        assertEquals("Deleted Messages", title(a));
        assertTrue(pick(a, R.id.nav_save) instanceof WhatsStatusFragment);
        assertEquals("Status", title(a));
        assertTrue(pick(a, R.id.nav_saved) instanceof WhatsSavedFragment);
    }

    @Test
    public void drawerLinksStartActivitiesAndKeepTheScreen() {
        DeletedSaverDrawer a = start(new Intent(), true).get();
        pick(a, R.id.nav_save);
        pick(a, R.id.nav_about);
        // About, share and rate open other activities and leave the Status screen in place.
        assertEquals("Status", title(a));
        assertEquals(new ComponentName(app, AboutUs.class), started().getComponent());
        pick(a, R.id.nav_share);
        Intent chooser = started(), send = chooser.getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_CHOOSER, chooser.getAction());
        assertEquals(ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(EXTRA_TEXT).contains(STORE + "com.briderel.deletedmessages"));
        // From here on, only intents that some activity resolves are started, so rate starts
        // nothing while no market handler exists.
        shadowOf(app).checkActivities(true);
        pick(a, R.id.nav_rate);
        assertNull(started());
        Intent rate = new Intent(ACTION_VIEW, Uri.parse("market://details?id=com.briderel.deletedmessages"));
        // Once a handler is registered, the same drawer choice opens the market intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(rate, new ResolveInfo());
        pick(a, R.id.nav_rate);
        assertEquals(rate.toUri(0), started().toUri(0));
    }

    Intent push(String id) {
        // The extras carry a flag plus the store link, whose id query names the app.
        start(new Intent().putExtra("SERVER_NOTIFICATION", true).putExtra("packagename", STORE + id), true);
        return started();
    }

    ComponentName install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter launcher = new IntentFilter(ACTION_MAIN);
        launcher.addCategory(CATEGORY_LAUNCHER);
        // A MAIN and LAUNCHER filter makes the package launchable, so the second push opens its
        // main activity instead of the link.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    @Test
    public void pushOpensInstalledAppElseItsLink() {
        assertEquals(view(STORE + "com.example.app"), push("com.example.app").toUri(0));
        assertEquals(install("com.example.app"), push("com.example.app").getComponent());
    }

    @Test
    public void adsAndAnalyticsFollowTheScreen() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        // Clearing the screen and the topics first means the later checks see only this activity's
        // calls.
        analytics.setCurrentScreen(null, null, null);
        FirebaseMessaging.getInstance().getTopics().clear();
        ActivityController<DeletedSaverDrawer> c = start(new Intent(), true);
        // The banner is the first child of the adView container.
        AdView banner = (AdView) ((ViewGroup) c.get().findViewById(R.id.adView)).getChildAt(0);
        assertEquals(app.getString(R.string.whatsdeleted_banner), banner.getAdUnitId());
        assertNotNull(banner.getRequest());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("all"));
        assertNotNull(analytics.getCurrentScreen());
        // Counting load requests before and after shows that a drawer choice asks for the
        // interstitial.
        int loads = WhatsAppController.interstitialAd.getLoadRequests();
        pick(c.get(), R.id.nav_deleted);
        assertTrue(WhatsAppController.interstitialAd.getLoadRequests() > loads);
        c.pause();
        assertTrue(banner.isPaused());
        c.resume();
        assertFalse(banner.isPaused());
        // A full teardown must destroy the banner, not only pause it.
        c.pause().stop().destroy();
        assertTrue(banner.isDestroyed());
    }
}
