/*
 * Stores one boolean flag in a private shared-preferences file, which the constructor opens once
 * along with a single editor that every later write reuses.
 */
package com.briderel.deletedmessages.Models;

import android.content.Context;
import android.content.SharedPreferences;

public class WhatsPrefrence {

    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    SharedPreferences pref;

    SharedPreferences.Editor editor;

    private static final String PREF_NAME = "whats_deleted";
    public static final String NOTIFICATION = "notification";

    public WhatsPrefrence(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setNotification(Boolean notification) {
        editor.putBoolean(NOTIFICATION, notification);
        // commit writes synchronously, so a read made right after it sees the new value.
        editor.commit();
    }

    public boolean getNotification(){
        // Returns false until setNotification(true) has been committed.
        return pref.getBoolean(NOTIFICATION, false);
    }

}
