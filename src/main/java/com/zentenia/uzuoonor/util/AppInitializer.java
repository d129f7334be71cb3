package com.zentenia.uzuoonor.util;

import android.content.Context;

/**
 * One-time setup of the app's file storage at start.
 */
public class AppInitializer {

    /**
     * Makes the directory that the splash ad images are saved to.
     */
    public static void init(Context context) {
        FileUtils.makeDirs(context, FileUtils.getImageDir(context));
    }
}
