/*
 * Process-wide access layer for the one table of saved chat messages. getInstance hands out a
 * single shared object. open() fetches a writable database from the helper and close() releases
 * it, so each query or write needs an open() first. All read methods share one row-to-model step:
 * the image blob is decoded into a bitmap, and rows without a blob are dropped. createDataBase can
 * instead copy the bundled database file into place when none is readable yet.
 */
package com.briderel.deletedmessages.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briderel.deletedmessages.Models.Deleted_User_Model;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseAccess {

    /**
     * Context from the first getInstance call, kept for as long as the shared instance lives.
     */
    Context mContext;
    /**
     * Column names for ContentValues and projections; the read loops use fixed indexes 0 to 7 in
     * this order, from id through deleted_image_link.
     */
    public String COL_ID = "id";
    public String COL_NAME = "name";
    public String COL_MESSAGE = "message";
    public String COL_MESSAGE_DATE = "msg_date";
    public String COL_MESSAGE_TIME = "msg_time";
    public String COL_PROFILE_IMAGE = "image";
    public String COL_MSG_DELETED = "msg_deleted";
    public String COL_DEL_IMG_LINK = "deleted_image_link";

    private String TBL_WHATSAPP_DELETED = "save_whatsapp_deleted";

    private SQLiteDatabase database;

    private DBHelper openHelper;
    private static DatabaseAccess instance;

    private DatabaseAccess(Context context) {
        this.openHelper = new DBHelper(context);
        this.mContext = context;
    }

    /**
     * Not synchronized; the first caller's context is kept and contexts passed later are ignored.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    public void open() {
        // getWritableDatabase may create or upgrade the file on first use, so it can be slow or
        // throw on disk errors.
        this.database = openHelper.getWritableDatabase();
    }

    public void close() {
        // Skips the call when open() has never run.
        if (database != null) {
            this.database.close();
        }
    }

    /**
     * Copies the bundled file only when checkDataBase finds no readable database; a copy failure
     * surfaces as an Error rather than the declared IOException.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            this.openHelper.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * True only when the file opens read-only; any open failure counts as no database, and a
     * successful probe handle is closed before returning.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;

        try {
            String myPath = mContext.getDatabasePath(DBHelper.DATABASE_NAME).getPath();
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }

        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null;
    }


    /**
     * Overwrites the database file with the raw asset named SaveDeleted.db, copying 1024-byte
     * chunks until read returns no more data.
     */
    public void copyDataBase() throws IOException {
        String outFileName = mContext.getDatabasePath(DBHelper.DATABASE_NAME).getPath();

        InputStream myInput = mContext.getAssets().open(DBHelper.DATABASE_NAME);
        // Path to the just created empty db
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the
        // outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Returns one model per contact name, since distinct plus group-by on name collapse a
     * contact's messages into a single row. The explicit projection fixes the column order that
     * the index reads depend on. Unlike the other readers, it closes the database at the end, so a
     * later query needs open() again.
     */
    public ArrayList<Deleted_User_Model> getDistinct() {
        ArrayList<Deleted_User_Model> arr = new ArrayList<>();
        arr.clear();

        Cursor cursor = database.query(true, TBL_WHATSAPP_DELETED, new String[]{COL_ID, COL_NAME, COL_MESSAGE,
                COL_MESSAGE_DATE, COL_MESSAGE_TIME, COL_PROFILE_IMAGE, COL_MSG_DELETED, COL_DEL_IMG_LINK}, null, null, COL_NAME, null, null, null);
        cursor.moveToFirst();

        // Empty results end here; the loop's isAfterLast test would also stop at once on an empty
        // cursor.
        if (cursor.getCount() != 0) {
            while (!cursor.isAfterLast()) {
                int col_del_id = cursor.getInt(0);
                String col_name = cursor.getString(1);
                String col_message = cursor.getString(2);
                String col_date = cursor.getString(3);
                String col_time = cursor.getString(4);
                byte[] col_image = cursor.getBlob(5);
                int col_deleted = cursor.getInt(6);
                String deleted_image_link = cursor.getString(7);
                // A row with a null image blob is left out of the result entirely.
                if (col_image != null) {
                    Bitmap user_profile_bmp = BitmapFactory.decodeByteArray(col_image, 0, col_image.length);
                    Deleted_User_Model obj = new Deleted_User_Model(col_del_id, col_name, col_message,
                            col_date, col_time, user_profile_bmp, col_deleted, deleted_image_link);
                    arr.add(obj);
                }
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return arr;
    }

    /**
     * False when the delete failed, for example on a closed database.
     */
    public boolean Deleted_on_Swipe(String clicked_name) {
        // Removes every row for the name, whatever its deleted flag; matching zero rows still
        // counts as success.
        try {
            database.delete(TBL_WHATSAPP_DELETED, "name" + "=?", new String[]{clicked_name});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Messages of one contact that carry the given deleted flag; the flag is bound as text, so 1
     * becomes "1". A null projection returns all columns in table order, which the index reads
     * below assume.
     */
    public ArrayList<Deleted_User_Model> getUserInfo_deleted(String clicked_name, int deleted) {
        ArrayList<Deleted_User_Model> arr = new ArrayList<>();
        arr.clear();

        Cursor cursor = database.query(true, TBL_WHATSAPP_DELETED, null, "name=? AND msg_deleted=?",
                new String[]{clicked_name, deleted + ""}, null, null, null, null);

        cursor.moveToFirst();
        // No getCount check is needed, because isAfterLast is already true on an empty cursor.
        while (!cursor.isAfterLast()) {

            int col_del_id = cursor.getInt(0);
            String col_name = cursor.getString(1);
            String col_message = cursor.getString(2);
            String col_date = cursor.getString(3);
            String col_time = cursor.getString(4);
            byte[] col_image = cursor.getBlob(5);
            int col_deleted = cursor.getInt(6);
            String deleted_image_link = cursor.getString(7);
            if (col_image != null) {
                Bitmap user_profile_bmp = BitmapFactory.decodeByteArray(col_image, 0, col_image.length);
                Deleted_User_Model obj = new Deleted_User_Model(col_del_id, col_name, col_message,
                        col_date, col_time, user_profile_bmp, col_deleted, deleted_image_link);
                arr.add(obj);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return arr;
    }

    /**
     * Every stored message for a name, deleted or not, with no ordering clause.
     */
    public ArrayList<Deleted_User_Model> getUserInfo(String clicked_name) {
        ArrayList<Deleted_User_Model> arr = new ArrayList<>();
        arr.clear();

        Cursor cursor = database.query(TBL_WHATSAPP_DELETED, null, "name=?",
                new String[]{clicked_name}, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int col_del_id = cursor.getInt(0);
            String col_name = cursor.getString(1);
            String col_message = cursor.getString(2);
            String col_date = cursor.getString(3);
            String col_time = cursor.getString(4);
            byte[] col_image = cursor.getBlob(5);
            int col_deleted = cursor.getInt(6);
            String deleted_image_link = cursor.getString(7);
            if (col_image != null) {
                Bitmap user_profile_bmp = BitmapFactory.decodeByteArray(col_image, 0, col_image.length);
                Deleted_User_Model obj = new Deleted_User_Model(col_del_id, col_name, col_message,
                        col_date, col_time, user_profile_bmp, col_deleted, deleted_image_link);
                arr.add(obj);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return arr;
    }

    /**
     * Rows whose msg_deleted equals id, grouped by name so each contact appears once; id is
     * compared with the flag column, not the id column.
     */
    public ArrayList<Deleted_User_Model> getDeleted(int id) {
        ArrayList<Deleted_User_Model> arr = new ArrayList<>();
        arr.clear();

        Cursor cursor = database.query(TBL_WHATSAPP_DELETED, null, "msg_deleted=?",
                new String[]{String.valueOf(id)}, COL_NAME, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            int col_del_id = cursor.getInt(0);
            String col_name = cursor.getString(1);
            String col_message = cursor.getString(2);
            String col_date = cursor.getString(3);
            String col_time = cursor.getString(4);
            byte[] col_image = cursor.getBlob(5);
            int col_deleted = cursor.getInt(6);
            String deleted_image_link = cursor.getString(7);
            if (col_image != null) {
                Bitmap user_profile_bmp = BitmapFactory.decodeByteArray(col_image, 0, col_image.length);
                Deleted_User_Model obj = new Deleted_User_Model(col_del_id, col_name, col_message,
                        col_date, col_time, user_profile_bmp, col_deleted, deleted_image_link);
                arr.add(obj);
            }
            cursor.moveToNext();
        }

        cursor.close();
        return arr;
    }

    /**
     * Inserts one message row and returns its new row id cast to int, or -1 when the insert fails,
     * since SQLiteDatabase.insert reports errors that way instead of throwing.
     */
    public int addEntry(String name, String msg, String date, String time, byte[] profile_image, int deleted,
                        String deleted_image_link) throws SQLiteException {

        ContentValues cv = new ContentValues();
        cv.put(COL_NAME, name);
        cv.put(COL_MESSAGE, msg);
        cv.put(COL_MESSAGE_DATE, date);
        cv.put(COL_MESSAGE_TIME, time);
        // Stored as a blob; the read methods drop any row where this is null.
        cv.put(COL_PROFILE_IMAGE, profile_image);
        cv.put(COL_MSG_DELETED, deleted);
        cv.put(COL_DEL_IMG_LINK, deleted_image_link);
        return (int) database.insert(TBL_WHATSAPP_DELETED, null, cv);
    }

    public void delete_all() {
        // Empties the table but keeps its schema.
        database.execSQL("delete from " + TBL_WHATSAPP_DELETED);
    }

    public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 0 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        return outputStream.toByteArray();
    }
}
