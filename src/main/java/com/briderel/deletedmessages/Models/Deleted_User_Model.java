/*
 * Holds one stored message row as plain values, set once by the constructor and read back through
 * getters. The listener compares the message and deleted flag to decide what to store, and the two
 * message adapters show the name, message, date, time and picture.
 */
package com.briderel.deletedmessages.Models;

import android.graphics.Bitmap;

/**
 * One stored message row, as DatabaseAccess reads it back.
 */
public class Deleted_User_Model {

    private int id;
    private String name;
    private String message;
    private String date;
    private String time;
    private Bitmap profile;
    /**
     * The listener writes 1 for a row stored because its message was deleted and 0 for a row
     * stored as it arrived.
     */
    private int deleted;
    private String deleted_image_link;

    public Deleted_User_Model(int id, String name, String message, String date, String time, Bitmap profile,
                              int deleted, String deleted_image_link) {
        this.id = id;
        this.name = name;
        this.message = message;
        this.date = date;
        this.time = time;
        this.profile = profile;
        this.deleted = deleted;
        this.deleted_image_link = deleted_image_link;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public Bitmap getProfile() {
        return profile;
    }

    public int getDeleted() {
        return deleted;
    }
}
