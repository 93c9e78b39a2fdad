/*
 * Builds the image lists behind the status grids. getRecentImages reads the status folder and
 * getSavedImages reads the folder that WhatsStatus_Adapter copies into, both under external
 * storage. Each one goes through getImages, which sorts the folder's entries newest first and
 * keeps only image files.
 */
package com.briderel.deletedmessages.statussaver.classes;

import android.content.Context;
import android.os.Environment;

import com.briderel.deletedmessages.statussaver.models.ImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the status images in WhatsApp's status folder and in the app's StatusSaver folder, newest first.
 */
public class FileHelper {

    public static final String STATUS_FOLDER = "WhatsApp/Media/.Statuses";
    public static final String SAVED_FOLDER = "WhatsDeleted/StatusSaver";

    public FileHelper(Context context) {
    }

    public ArrayList<ImageModel> getRecentImages() {
        return getImages(new File(Environment.getExternalStorageDirectory(), STATUS_FOLDER));
    }

    public ArrayList<ImageModel> getSavedImages() {
        return getImages(new File(Environment.getExternalStorageDirectory(), SAVED_FOLDER));
    }

    /**
     * A missing folder lists nothing.
     */
    private ArrayList<ImageModel> getImages(File folder) {
        ArrayList<ImageModel> images = new ArrayList<>();
        // listFiles also gives null when the path is not a directory or can't be read, and that
        // case lists nothing too.
        File[] files = folder.listFiles();
        if (files == null) {
            return images;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a puts the larger time first, so files modified at 200 and 100
                // come out as 200, then 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName().toLowerCase();
            // The suffix test uses the lowercased name, so IMG.JPG counts; subfolders and other
            // file types are left out.
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                images.add(new ImageModel(file));
            }
        }
        return images;
    }
}
