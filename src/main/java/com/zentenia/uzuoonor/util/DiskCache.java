package com.zentenia.uzuoonor.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps ACache's files in one directory within a total size and a file count. When a limit is
 * passed, the least recently used files (oldest last-modified time) are deleted first.
 */
class DiskCache {
    private final ACache owner;
    private final File cacheDir;
    private final long maxSize;
    private final int maxCount;
    /** Size of every file the cache holds. */
    private final Map<File, Long> sizes = new HashMap<File, Long>();
    private long totalSize;

    DiskCache(ACache owner, File cacheDir, long maxSize, int maxCount) {
        this.owner = owner;
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        // Files left by an earlier run count against the limits.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                sizes.put(file, file.length());
                totalSize += file.length();
            }
        }
    }

    /**
     * The file of key, which may not exist yet. Reading it marks it as recently used.
     */
    File getFile(String key) {
        File file = newFile(key);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
        return file;
    }

    /**
     * The file that a new value of key is written to.
     */
    File newFile(String key) {
        try {
            return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new File(cacheDir, String.valueOf(key.hashCode()));
        }
    }

    /**
     * Counts a file that was just written, then deletes the oldest files while the cache is over a
     * limit. The file just written is deleted last.
     */
    synchronized void put(File file) {
        Long old = sizes.remove(file);
        if (old != null) {
            totalSize -= old;
        }
        file.setLastModified(System.currentTimeMillis());
        sizes.put(file, file.length());
        totalSize += file.length();
        while ((sizes.size() > maxCount || totalSize > maxSize) && sizes.size() > 1) {
            File oldest = null;
            for (File f : sizes.keySet()) {
                if (!f.equals(file) && (oldest == null || f.lastModified() < oldest.lastModified())) {
                    oldest = f;
                }
            }
            totalSize -= sizes.remove(oldest);
            oldest.delete();
        }
    }

    synchronized boolean remove(String key) {
        File file = newFile(key);
        Long old = sizes.remove(file);
        if (old != null) {
            totalSize -= old;
        }
        return file.delete();
    }
}
