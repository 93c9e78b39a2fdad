/*
 * Turns each posted notification from the com.whatsapp package into a message row: the title
 * becomes the sender, the text the message, and the post time a date string and a time string.
 * DatabaseAccess is opened for each call and asked for the sender's rows, which decide whether the
 * row is new. A new row is written and then announced through a broadcast limited to this app.
 * When the text was the deletion notice, the stored copy is the sender's previous message, and the
 * app posts its own notification that opens that sender in DeletedSaverDrawer.
 */
package com.briderel.deletedmessages.activities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.briderel.deletedmessages.Models.Deleted_User_Model;
import com.briderel.deletedmessages.R;
import com.briderel.deletedmessages.database.DatabaseAccess;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps a copy of each WhatsApp chat message that a notification shows. When WhatsApp replaces a message
 * with "This message was deleted", the sender's newest stored message is stored again as deleted and the
 * app posts its own notification, whose tap opens that sender's deleted messages.
 */
public class NListenerServiceClass extends NotificationListenerService {

    private static final String WHATSAPP = "com.whatsapp";
    private static final String DELETED_TEXT = "This message was deleted";
    private static final String CHANNEL_ID = "deleted_messages";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        // Group summaries are skipped, so only per-chat notifications become rows.
        if (!WHATSAPP.equals(sbn.getPackageName()) || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        Bundle extras = notification.extras;
        CharSequence titleText = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence textText = extras.getCharSequence(Notification.EXTRA_TEXT);
        // Without a title or a text there is no sender or message to store.
        if (titleText == null || textText == null) {
            return;
        }
        String title = titleText.toString();
        String text = textText.toString();
        Bitmap largeIcon = getLargeIcon(notification);
        byte[] icon = largeIcon == null ? null : DatabaseAccess.getBitmapAsByteArray(largeIcon);
        Date posted = new Date(sbn.getPostTime());
        String date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(posted);
        // hh with a gives a 12-hour clock, so a post at 14:05 is stored as 02:05 PM in an English
        // locale.
        String time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(posted);

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        ArrayList<Deleted_User_Model> stored = databaseAccess.getUserInfo(title);
        Deleted_User_Model newest = stored.isEmpty() ? null : stored.get(stored.size() - 1);
        int del = DELETED_TEXT.equals(text) ? 1 : 0;
        // The notice carries no text of its own, so a deletion stores the newest row's message;
        // with no newest row, the check below drops it.
        String message = del == 1 && newest != null ? newest.getMessage() : text;
        // A deleted message with nothing stored before it can't be recovered, and a repeat of the newest row
        // is the same notification shown again.
        boolean store = (del == 0 || newest != null)
                && (newest == null || !message.equals(newest.getMessage()) || del != newest.getDeleted());
        // Trace: the newest row is "Hi" with 0 when the notice arrives, so message is "Hi", del 1
        // differs and a deleted copy is added; the same notice again finds "Hi" with 1 and adds
        // nothing.
        if (store) {
            databaseAccess.addEntry(title, message, date, time, icon, del, null);
        }
        // Closed before the early return, so both paths release the database.
        databaseAccess.close();
        if (!store) {
            return;
        }

        Intent broadcast = new Intent("NOTIFICATION_LISTENER_INTENT");
        // setPackage keeps the message text from reaching receivers in other apps.
        broadcast.setPackage(getPackageName());
        broadcast.putExtra("del", del);
        broadcast.putExtra("package", sbn.getPackageName());
        broadcast.putExtra("title", title);
        broadcast.putExtra("text", message);
        broadcast.putExtra("icon", icon);
        sendBroadcast(broadcast);
        if (del == 1) {
            postDeletedNotification(title);
        }
    }

    private Bitmap getLargeIcon(Notification notification) {
        // Before API 23 the bitmap is in the largeIcon field; later versions give an Icon that
        // must be loaded into a Drawable, and only a BitmapDrawable yields a bitmap.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return notification.largeIcon;
        }
        Icon icon = notification.getLargeIcon();
        Drawable drawable = icon == null ? null : icon.loadDrawable(this);
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private void postDeletedNotification(String sender) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel; creating an existing channel again is
        // allowed, so each call does it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.deleted_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(this, DeletedSaverDrawer.class);
        open.putExtra("NOTIFICATION_TITLE", sender);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The sender's hash serves as both request code and notification id, giving one
        // notification per sender: a second deletion from the same sender replaces the first, and
        // FLAG_UPDATE_CURRENT refreshes its extra. FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, sender.hashCode(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(sender)
                .setContentText(getString(R.string.deleted_a_message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(sender.hashCode(), notification);
    }
}
