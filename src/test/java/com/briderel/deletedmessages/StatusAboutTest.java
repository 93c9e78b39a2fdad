/*
 * Robolectric tests of the drawer's status screens, the about screen, MyMediaController and
 * database installation. open picks a navigation item on a DeletedSaverDrawer, and builds one with
 * storage permissions when given null. grid lays out the images RecyclerView so its rows exist,
 * and png writes status images under the external storage root. Status files are read from
 * WhatsApp/Media/.Statuses, and saved copies are expected in WhatsDeleted/StatusSaver.
 */
package com.briderel.deletedmessages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.briderel.deletedmessages.activities.AboutUs;
import com.briderel.deletedmessages.activities.DeletedSaverDrawer;
import com.briderel.deletedmessages.activities.WhatsAppController;
import com.briderel.deletedmessages.classes.MyMediaController;
import com.briderel.deletedmessages.database.DatabaseAccess;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

public class StatusAboutTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Passing an existing drawer switches screens inside one activity, which lets a test see a
     * screen reload. Idling the main looper runs whatever the item selection posted before the
     * caller looks at views.
     */
    private DeletedSaverDrawer open(DeletedSaverDrawer drawer, int navId) {
        if (drawer == null) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            drawer = Robolectric.buildActivity(DeletedSaverDrawer.class).setup().get();
        }
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(navId));
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    /**
     * Without a measure and a 1080x1920 layout the RecyclerView lays out no rows, and
     * getChildCount stays 0 however many items its adapter holds.
     */
    private static RecyclerView grid(Activity a) {
        RecyclerView grid = a.findViewById(R.id.images_recycler_view);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    /**
     * Writes a 4x4 single-colour PNG under the given name, whatever its extension. It also sets
     * the file's modified time in milliseconds, so tests control the order.
     */
    private File png(String name, int color, long modified) throws Exception {
        File dir = new File(root, "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void statusScreenListsImagesAndSavesOne() throws Exception {
        // The newer file (2000000 ms) should come first, because clicking row 0 saves new.jpg. The
        // .nomedia marker sits in the same folder, yet the grid must still show only two rows.
        png("old.png", 0xFFFF0000, 1000000);
        File newest = png("new.jpg", 0xFF00FF00, 2000000);
        new File(newest.getParentFile(), ".nomedia").createNewFile();

        RecyclerView grid = grid(open(null, R.id.nav_save));
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(0).findViewById(R.id.save_button).performClick();
        // The saved copy keeps the file name and must match the source byte for byte.
        File saved = new File(root, "WhatsDeleted/StatusSaver/new.jpg");
        assertArrayEquals(Files.readAllBytes(newest.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(app.getString(R.string.status_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noStatusFolderListsNothingAndVanishedStatusIsNotSaved() throws Exception {
        DeletedSaverDrawer drawer = open(null, R.id.nav_save);
        assertEquals(0, grid(drawer).getChildCount());

        File status = png("gone.png", 0xFF0000FF, 1000000);
        // Reopening the screen rereads the folder. Deleting the file after that leaves a row whose
        // source is gone, so saving must report status_not_saved and write nothing.
        RecyclerView grid = grid(open(drawer, R.id.nav_save));
        status.delete();

        grid.getChildAt(0).findViewById(R.id.save_button).performClick();
        assertEquals(app.getString(R.string.status_not_saved), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "WhatsDeleted/StatusSaver/gone.png").exists());
    }

    @Test
    public void savedScreenShowsEmptyTextThenTheSavedStatus() throws Exception {
        png("one.png", 0xFFFF0000, 1000000);
        DeletedSaverDrawer drawer = open(null, R.id.nav_saved);
        // With nothing saved yet, the saved screen shows its empty-media text.
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.msg_no_media_text_view).getVisibility());

        // Saving from the status screen and then returning to the saved screen should show the new
        // copy as its one row.
        grid(open(drawer, R.id.nav_save)).getChildAt(0).findViewById(R.id.save_button).performClick();
        open(drawer, R.id.nav_saved);
        assertEquals(1, grid(drawer).getChildCount());
    }

    @Test
    public void aboutShowsPolicyOverlayThatBackClosesFirst() {
        DeletedSaverDrawer drawer = open(null, R.id.nav_about);
        // The about item starts AboutUs, and the activity is built from the very intent the drawer
        // sent.
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        // assertSame requires the one shared Typeface instance, not merely an equal one, on each
        // of the four text views.
        for (int id : new int[]{R.id.appname, R.id.description, R.id.version, R.id.privacy}) {
            assertSame(((WhatsAppController) app).faceContent, ((TextView) about.findViewById(id)).getTypeface());
        }

        // Tapping privacy shows the web overlay and loads the policy page into its WebView.
        about.findViewById(R.id.privacy).performClick();
        assertEquals(View.VISIBLE, about.findViewById(R.id.web_layout).getVisibility());
        assertEquals("https://policy-pages.example/home",
                shadowOf((android.webkit.WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());

        // The first back only hides the overlay and keeps the activity open; the second back
        // finishes it.
        about.onBackPressed();
        assertEquals(View.GONE, about.findViewById(R.id.web_layout).getVisibility());
        assertFalse(about.isFinishing());
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void mediaControllerStaysUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoView video = new VideoView(activity);
        activity.setContentView(video);
        MyMediaController controller = new MyMediaController(activity);
        controller.setMediaPlayer(video);
        controller.setAnchorView(video);

        // The controller is shown with a 3000 ms timeout and is still showing after ten idle
        // seconds, so only hide() takes it away.
        controller.show(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(controller.isShowing());
        controller.hide();
        assertFalse(controller.isShowing());
    }

    @Test
    public void createDataBaseInstallsShippedDatabase() throws Exception {
        File db = app.getDatabasePath("SaveDeleted.db");
        // The database file must be absent first, so the test sees createDataBase itself put it in
        // place with the save_whatsapp_deleted table.
        assertFalse(db.exists());
        DatabaseAccess.getInstance(app).createDataBase();

        assertTrue(db.exists());
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = copy.rawQuery("SELECT name FROM sqlite_master WHERE name='save_whatsapp_deleted'", null);
        assertEquals(1, c.getCount());
        c.close();
        copy.close();
    }
}
