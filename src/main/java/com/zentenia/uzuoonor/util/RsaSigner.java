/*
 * Signs content with SHA1withRSA. The private key is Base64-decoded from PKCS#8 form, the content
 * is signed as UTF-8 bytes, and the signature is returned Base64-encoded. Any failure along the
 * way is printed and turns into a null result.
 */
package com.zentenia.uzuoonor.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    public static String sign(String content, String privateKey) {
        String s;
        try {
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            s = Base64Util.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }
}
