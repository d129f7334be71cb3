package com.zentenia.uzuoonor.util;

/**
 * Expiry header of ACache entries. An entry saved with a lifetime starts with
 * "&lt;save time in ms, 13 digits&gt;-&lt;lifetime in s&gt; "; entries without that header never expire.
 */
class CacheEntry {
    private static final char SEPARATOR = ' ';

    static byte[] withExpiry(int seconds, byte[] data) {
        byte[] header = String.format("%013d-%d%c", System.currentTimeMillis(), seconds, SEPARATOR).getBytes();
        byte[] result = new byte[header.length + data.length];
        System.arraycopy(header, 0, result, 0, header.length);
        System.arraycopy(data, 0, result, header.length, data.length);
        return result;
    }

    static boolean isExpired(String data) {
        return isExpired(data.getBytes());
    }

    static boolean isExpired(byte[] data) {
        int end = headerEnd(data);
        if (end < 0) {
            return false;
        }
        long saveTime = Long.parseLong(new String(data, 0, 13));
        long seconds = Long.parseLong(new String(data, 14, end - 14));
        return System.currentTimeMillis() > saveTime + seconds * 1000;
    }

    static String stripExpiry(String data) {
        int end = headerEnd(data.getBytes());
        // The header is ASCII, so its byte length is also its length in chars.
        return end < 0 ? data : data.substring(end + 1);
    }

    static byte[] stripExpiry(byte[] data) {
        int end = headerEnd(data);
        if (end < 0) {
            return data;
        }
        byte[] result = new byte[data.length - end - 1];
        System.arraycopy(data, end + 1, result, 0, result.length);
        return result;
    }

    /**
     * Index of the separator that ends the header, or -1 when data has no header.
     */
    private static int headerEnd(byte[] data) {
        if (data == null || data.length < 16 || data[13] != '-') {
            return -1;
        }
        for (int i = 0; i < 13; i++) {
            if (data[i] < '0' || data[i] > '9') {
                return -1;
            }
        }
        for (int i = 14; i < data.length && i < 25; i++) {
            if (data[i] == SEPARATOR) {
                return i > 14 ? i : -1;
            }
            if (data[i] < '0' || data[i] > '9') {
                return -1;
            }
        }
        return -1;
    }
}
