/*
 * Drives the chat screens end to end. Notifications are fed straight into NListenerServiceClass,
 * DeletedSaverDrawer is started on the resulting database, and the tests read rows, tap, swipe and
 * answer dialogs, then check both the screen and the stored counts. seed leaves Alice with two
 * rows, her live "Hi" and the same text stored as deleted, and Bob with one row. Each helper that
 * changes state idles the main looper, because fragment switches, list refreshes and dialogs run
 * as posted messages.
 */
package com.briderel.deletedmessages;

import static com.briderel.deletedmessages.ListenerTest.whatsApp;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.briderel.deletedmessages.activities.DeletedSaverDrawer;
import com.briderel.deletedmessages.activities.NListenerServiceClass;
import com.briderel.deletedmessages.database.DatabaseAccess;
import com.briderel.deletedmessages.fragments.All_Users_Chats;
import com.briderel.deletedmessages.fragments.NotificationClass;
import com.briderel.deletedmessages.fragments.UserDeletedMessages;
import com.google.android.material.navigation.NavigationView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatsTest extends AppTest {

    /**
     * The positive and negative buttons of the confirmation dialogs.
     */
    private static final int YES = AlertDialog.BUTTON_POSITIVE, NO = AlertDialog.BUTTON_NEGATIVE;
    private Application app;
    private NListenerServiceClass service;
    private DeletedSaverDrawer activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the drawer doesn't stop at its storage permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service = Robolectric.setupService(NListenerServiceClass.class);
    }

    private void post(String name, String text) {
        service.onNotificationPosted(whatsApp("com.whatsapp", name, text, false));
        idle();
    }

    private void seed() {
        post("Alice", "Hi");
        post("Bob", "See you");
        post("Alice", "This message was deleted");
    }

    private void start(Intent intent) {
        // setup runs create, start and resume, and a new activity is built on each call.
        activity = Robolectric.buildActivity(DeletedSaverDrawer.class, intent).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.screen_area);
    }

    private RecyclerView list() {
        idle();
        RecyclerView list = screen().getView().findViewById(R.id.myRecycler);
        // Robolectric does not lay out views by itself, so the list is measured and laid out at
        // 480 by 1600 to create its row views; rows below that height are never created or
        // counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private List<String> texts(int id) {
        RecyclerView list = list();
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so the result holds the visible rows in screen order.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private int emptyState() {
        return screen().getView().findViewById(R.id.no_found).getVisibility();
    }

    private void tap(int row) {
        list().getChildAt(row).performClick();
        idle();
    }

    private void swipe(int row) {
        RecyclerView list = list();
        // Five events 500 ms apart move x through 10, 110, 210, 310 and 410, a 400-pixel drag to
        // the right across most of the 480-pixel row.
        float y = list.getChildAt(row).getTop() + 5;
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 500, action, 10 + i * 100, y, 0));
        }
        // Two seconds of looper time cover the 2000 ms of events and the animations they start,
        // and the draw pass runs whatever the list does while drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.draw(new Canvas(Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888)));
    }

    private void nav(int id) {
        // Calls the listener directly instead of opening the drawer.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
        idle();
    }

    private Menu menu() {
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private void deleteFromMenu(String title) {
        assertEquals(title, menu().findItem(R.id.action_settings).getTitle().toString());
        // Triggers the toolbar item the way a tap would.
        menu().performIdentifierAction(R.id.action_settings, 0);
        idle();
    }

    private AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    private int stored(String name) {
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        // With null it counts distinct senders through getDistinct; with a name it counts that
        // sender's rows.
        int n = name == null ? db.getDistinct().size() : db.getUserInfo(name).size();
        db.close();
        return n;
    }

    @Test
    public void listsSendersLiveAndThoseWhoDeleted() {
        start(new Intent());
        // The screen is open before any row exists, so later posts must reach it while it runs.
        assertEquals(View.VISIBLE, emptyState());
        seed();
        assertEquals(View.GONE, emptyState());
        assertEquals(asList("Alice", "Bob"), texts(R.id.name));
        nav(R.id.nav_deleted);
        assertEquals(asList("Alice"), texts(R.id.name));
    }

    @Test
    public void tappedSenderShowsMessagesThatCanBeDeleted() {
        seed();
        start(new Intent());
        tap(0);
        assertTrue(screen() instanceof UserDeletedMessages);
        assertEquals("Alice", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Both of Alice's rows appear, the live one and the deleted copy; under Deleted Messages,
        // only the copy appears.
        assertEquals(asList("Hi", "Hi"), texts(R.id.message));
        nav(R.id.nav_deleted);
        tap(0);
        assertEquals(asList("Hi"), texts(R.id.message));

        deleteFromMenu("Delete All Messages");
        answer(YES);
        assertEquals(0, stored("Alice"));
        assertTrue(screen() instanceof All_Users_Chats);
        assertEquals(asList("Bob"), texts(R.id.name));
    }

    @Test
    public void swipeAsksBeforeDeletingChat() {
        seed();
        start(new Intent());
        swipe(0);
        TextView title = answer(NO).findViewById(R.id.alertTitle);
        assertEquals("Delete Chat", title.getText().toString());
        assertEquals(asList("Alice", "Bob"), texts(R.id.name));
        // Answering No must slide the row back, not just keep the data.
        assertEquals(0f, list().getChildAt(0).getTranslationX(), 0f);
        assertEquals(2, stored("Alice"));

        swipe(1);
        post("Aaron", "Yo"); // arrives while the dialog is open
        answer(YES);
        assertEquals(0, stored("Bob"));
        // Aaron's row, stored while the dialog was open, appears in the list refreshed after Yes
        // and comes before Alice.
        assertEquals(asList("Aaron", "Alice"), texts(R.id.name));
    }

    @Test
    public void deleteAllFromMenuOrDrawer() {
        seed();
        start(new Intent());
        deleteFromMenu("Delete All Chats");
        answer(YES);
        assertEquals(0, stored(null));
        assertEquals(View.VISIBLE, emptyState());
        nav(R.id.nav_del);
        assertEquals("No Chats to Delete", ShadowToast.getTextOfLatestToast());

        seed();
        nav(R.id.nav_del);
        answer(YES);
        assertEquals(0, stored(null));
        // Reset so the last check can pass only on a toast raised by the menu action.
        ShadowToast.reset();
        deleteFromMenu("Delete All Chats");
        assertEquals("No Chats to Delete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownNotificationOpensSendersDeletedMessagesOnce() {
        seed();
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The intent comes from the notification the service posted for Alice's deletion, so the
        // test opens what a tap would open.
        start(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertTrue(screen() instanceof NotificationClass);
        assertEquals(asList("Hi"), texts(R.id.message));
        // A plain start must show the normal list again; the notification's extra doesn't carry
        // over.
        start(new Intent());
        assertTrue(screen() instanceof All_Users_Chats);
    }
}
