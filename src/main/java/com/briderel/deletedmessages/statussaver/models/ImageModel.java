/*
 * Wraps one image file so the status adapters can read its path.
 */
package com.briderel.deletedmessages.statussaver.models;

import java.io.File;

/**
 * One status image file.
 */
public class ImageModel {

    private File file;

    public ImageModel(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
