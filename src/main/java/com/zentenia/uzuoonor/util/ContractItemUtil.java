package com.zentenia.uzuoonor.util;

import com.zentenia.uzuoonor.pojo.ContractItem;

import org.apache.http.NameValuePair;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the contract-item payments.
 */
public class ContractItemUtil {

    /**
     * Name part that marks the final-payment item of a contract.
     */
    static final String FINAL_PAYMENT_NAME = "尾款";

    /**
     * The contract's final-payment (尾款) item: the last item whose name contains 尾款, or null
     * when the contract has none.
     */
    public static ContractItem findFinalPaymentItem(ArrayList<ContractItem> items) {
        ContractItem found = null;
        if (items != null) {
            for (ContractItem item : items) {
                if (item.getName() != null && item.getName().contains(FINAL_PAYMENT_NAME)) {
                    found = item;
                }
            }
        }
        return found;
    }

    /**
     * 32 random hex digits: the nonce of a WeChat pay request, or the password of an account that
     * an order screen creates for a guest.
     */
    public static String generateNonce() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return toHex(bytes);
    }

    /**
     * WeChat app-pay signature: MD5 of "k1=v1&k2=v2&...&key=apiKey" in the given order, in upper
     * case hex.
     */
    public static String signWxParams(List<NameValuePair> params, String apiKey) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair param : params) {
            sb.append(param.getName()).append('=').append(param.getValue()).append('&');
        }
        sb.append("key=").append(apiKey);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(sb.toString().getBytes("UTF-8"))).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
