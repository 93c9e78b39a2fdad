/*
 * Robolectric tests that push built notifications into NListenerServiceClass.onNotificationPosted
 * and check three outputs: rows read back through DatabaseAccess, broadcasts recorded by the
 * application shadow, and notifications held by the NotificationManager shadow. whatsApp builds
 * each input, stored reads the rows for one sender, and setUp gives every test a freshly set-up
 * service.
 */
package com.briderel.deletedmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;
import android.os.UserHandle;

import com.briderel.deletedmessages.Models.Deleted_User_Model;
import com.briderel.deletedmessages.activities.NListenerServiceClass;
import com.briderel.deletedmessages.database.DatabaseAccess;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ListenerTest extends AppTest {

    private Application app;
    private NListenerServiceClass service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(NListenerServiceClass.class);
    }

    /**
     * Builds a posted notification whose package, title, text and group-summary flag vary per
     * call, while id 1, no tag and the current user stay fixed. The 4x4 large icon is what lets
     * the broadcast carry a non-null icon byte array.
     */
    static StatusBarNotification whatsApp(String pkg, String title, String text, boolean summary) {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).setGroup("chat").setGroupSummary(summary)
                .setLargeIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).build();
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, UserHandle.CURRENT, null, System.currentTimeMillis());
    }

    /**
     * Opens the DatabaseAccess singleton, reads the rows saved under one title and closes it
     * again, so each check sees what the service has written so far.
     */
    private List<Deleted_User_Model> stored(String name) {
        DatabaseAccess db = DatabaseAccess.getInstance(app);
        db.open();
        List<Deleted_User_Model> rows = db.getUserInfo(name);
        db.close();
        return rows;
    }

    @Test
    public void storesWhatsAppMessagesAndBroadcastsThem() {
        // The inputs are the same title and text posted twice, then another package, then a group
        // summary; the asserts below expect one stored row and one broadcast, so only the first of
        // these four may be kept.
        service.onNotificationPosted(whatsApp("com.whatsapp", "Bob", "See you", false));
        service.onNotificationPosted(whatsApp("com.whatsapp", "Bob", "See you", false));
        service.onNotificationPosted(whatsApp("com.other", "Bob", "Elsewhere", false));
        service.onNotificationPosted(whatsApp("com.whatsapp", "Bob", "2 new messages", true));

        List<Deleted_User_Model> rows = stored("Bob");
        assertEquals(1, rows.size());
        assertEquals("See you", rows.get(0).getMessage());
        // getDeleted 0 marks a message not flagged as deleted.
        assertEquals(0, rows.get(0).getDeleted());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("NOTIFICATION_LISTENER_INTENT", sent.get(0).getAction());
        assertEquals("Bob", sent.get(0).getStringExtra("title"));
        assertNotNull(sent.get(0).getByteArrayExtra("icon"));
    }

    @Test
    public void deletedMessageIsRecoveredAndNotified() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // A deletion notice from a sender with nothing stored leaves no row and posts no
        // notification.
        service.onNotificationPosted(whatsApp("com.whatsapp", "Carol", "This message was deleted", false));
        assertEquals(0, stored("Carol").size());
        assertEquals(0, shadowOf(manager).size());

        service.onNotificationPosted(whatsApp("com.whatsapp", "Alice", "Hi", false));
        // Two deletion notices follow one real message; the asserts expect two rows, the earlier
        // text flagged deleted at index 1, and just one recovery notification.
        service.onNotificationPosted(whatsApp("com.whatsapp", "Alice", "This message was deleted", false));
        service.onNotificationPosted(whatsApp("com.whatsapp", "Alice", "This message was deleted", false));

        List<Deleted_User_Model> rows = stored("Alice");
        assertEquals(2, rows.size());
        assertEquals("Hi", rows.get(1).getMessage());
        assertEquals(1, rows.get(1).getDeleted());
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The posted notification's content intent names the sender in NOTIFICATION_TITLE.
        assertEquals("Alice", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("NOTIFICATION_TITLE"));
    }
}
