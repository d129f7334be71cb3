package com.zentenia.uzuoonor.util;

import android.util.Base64;

/**
 * Standard Base64 for the RSA signer.
 */
public class Base64Util {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * One line without breaks, as signatures are sent.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
