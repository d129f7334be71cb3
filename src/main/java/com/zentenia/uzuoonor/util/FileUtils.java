package com.zentenia.uzuoonor.util;

import android.content.Context;

import java.io.File;

/**
 * Directories of the app's own files.
 */
public class FileUtils {

    /**
     * Where the splash ad images are saved.
     */
    public static String getImageDir(Context context) {
        return new File(context.getFilesDir(), "images").getAbsolutePath();
    }

    public static void makeDirs(Context context, String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * The newest saved ad image (a .jpg in getImageDir), or "" when none is saved.
     */
    public static String getAdImagePath(Context context) {
        File[] files = new File(getImageDir(context)).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".jpg")
                        && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest == null ? "" : newest.getAbsolutePath();
    }

    /**
     * A cache directory the camera app can write to: the external cache when there is one.
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
