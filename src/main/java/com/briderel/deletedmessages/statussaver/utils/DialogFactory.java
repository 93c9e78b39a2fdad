package com.briderel.deletedmessages.statussaver.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogFactory {

    /**
     * A dialog with a title, a message and one OK button that calls the listener.
     */
    public static AlertDialog createSimpleOkErrorDialog(Context context, String title, String message,
                                                        DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .create();
    }
}
