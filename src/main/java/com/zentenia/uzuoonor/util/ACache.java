/*
 * Keeps strings, byte arrays and Serializable objects as files in a cache directory, one file per
 * key, through a DiskCache that maps keys to files. Instances are shared through a static map
 * keyed by the directory's absolute path plus the process id, so each process reuses one ACache
 * per directory. Timed entries are wrapped by CacheEntry.withExpiry before they are written. The
 * readers getAsString and getBytes ask CacheEntry whether the stored content has expired, unwrap
 * it if not and remove the key if so. Objects go through Java serialization on top of the byte
 * path.
 */
package com.zentenia.uzuoonor.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存实现
 */
public class ACache {

    /**
     * Filled lazily by get; this class never removes entries, so an instance lives as long as the
     * process.
     */
    private static Map<String, ACache> instances = new HashMap();
    private DiskCache diskCache;

    /**
     * 创建一个新的实例
     */
    private ACache(File cacheDir, long max_size, int max_count) {
        // The directory is created on demand; if it is missing and cannot be made, construction
        // fails with a RuntimeException instead of producing a cache with nowhere to write.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in "
                    + cacheDir.getAbsolutePath());
        }
        diskCache = new DiskCache(ACache.this, cacheDir, max_size, max_count);
    }

    public static ACache get(Context ctx) {
        return get(ctx, "ACache");
    }

    public static ACache get(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // 50 * 1000 * 1000 passes a size limit of 50,000,000 and a count limit of
        // Integer.MAX_VALUE on to DiskCache.
        return get(f, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    /**
     * The limits matter only when the instance for this directory is first created; a later call
     * with other limits gets the existing instance unchanged.
     */
    public static ACache get(File cacheDir, long max_size, int max_count) {
        ACache manager = instances.get(cacheDir.getAbsoluteFile() + processSuffix());
        if (manager == null) {
            manager = new ACache(cacheDir, max_size, max_count);
            instances.put(cacheDir.getAbsolutePath() + processSuffix(), manager);
        }
        return manager;
    }

    private static String processSuffix() {
        int pid = android.os.Process.myPid();
        // The pid suffix keeps processes apart in the map key; for example, pid 1234 turns the
        // path into path + "_1234".
        return "_" + pid;
    }

    /**
     * 读取缓存中的 String数据
     */
    public String getAsString(String key) {
        String _val = null;
        File file = diskCache.getFile(key);
        if (file.exists()) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new FileReader(file));
                // Lines are joined with no separator, so the text loses its line breaks before the
                // expiry check.
                String readString = "";
                String currentLine;
                while ((currentLine = in.readLine()) != null) {
                    readString += currentLine;
                }
                if (!CacheEntry.isExpired(readString)) {
                    _val = CacheEntry.stripExpiry(readString);
                } else {
                    // An expired entry is deleted and the method returns null, just as it does for
                    // a missing file.
                    remove(key);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return _val;
    }

    /**
     * 保存 Serializable数据 到 缓存中
     */
    public void put(String key, Serializable value) {
        // -1 selects the untimed path in the three-argument overload.
        put(key, value, -1);
    }


    public void put(String key, Serializable value, int saveTimeSecond) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            byte[] data = baos.toByteArray();
            // Any value other than -1, including 0 or a negative number, goes through the timed
            // path.
            if (saveTimeSecond != -1) {
                put(key, data, saveTimeSecond);
            } else {
                put(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 保存 String数据 到 缓存中
     *
     * @param key 保存的文件名
     */
    public void put(String key, String value) {
        File file = diskCache.newFile(key);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }
            // Runs in finally after the writer has been flushed and closed, so diskCache receives
            // the file with its content on disk; it runs even when the write threw.
            diskCache.put(file);
        }
    }

    /**
     * 保存 byte数据 到 缓存中
     *
     * @param key   保存的key
     * @param value 保存的数据
     */
    public void put(String key, byte[] value) {
        File file = diskCache.newFile(key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }
            }
            diskCache.put(file);
        }
    }

    /**
     * 保存 byte数据 到 缓存中
     *
     * @param key   保存的key
     * @param value 保存的数据
     */
    public void put(String key, byte[] value, int saveTimeSecond) {
        // Stores the bytes produced by CacheEntry.withExpiry, which getBytes later checks and
        // unwraps.
        put(key, CacheEntry.withExpiry(saveTimeSecond, value));
    }

    /**
     * 获取 byte 数据
     */
    public byte[] getBytes(String key) {
        byte[] data = null;
        RandomAccessFile RAFile = null;
        boolean removeFile = false;
        try {
            File file = diskCache.getFile(key);
            if (!file.exists())
                return null;
            RAFile = new RandomAccessFile(file, "r");
            // The whole file is read into one array sized from its length, cast to int.
            byte[] byteArray = new byte[(int) RAFile.length()];
            RAFile.read(byteArray);
            if (!CacheEntry.isExpired(byteArray)) {
                data = CacheEntry.stripExpiry(byteArray);
            } else {
                removeFile = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (RAFile != null) {
                try {
                    RAFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Deletion waits until finally has closed the file.
            if (removeFile)
                remove(key);
        }
        return data;
    }


    /**
     * 获取 Serializable 数据
     */
    public Object getObject(String key) {
        Object object = null;
        // A missing, expired or unreadable entry yields null bytes, and null is then returned
        // without deserializing anything.
        byte[] data = getBytes(key);
        if (data != null) {
            ObjectInputStream ois = null;
            ByteArrayInputStream bais = null;
            try {
                bais = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bais);
                object = ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null)
                        bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (ois != null)
                        ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }


    /**
     * @param key 保存的key
     * @return true: 删除成功 false: 删除失败
     */
    public boolean remove(String key) {
        // Returns whatever diskCache.remove reports for the key.
        return diskCache.remove(key);
    }

}
