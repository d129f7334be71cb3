package com.zentenia.uzuoonor.pojo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of the Alipay SDK: resultStatus={...};memo={...};result={...}.
 */
public class PayResult {
    private static final Pattern FIELD = Pattern.compile(
            "(resultStatus|memo|result)=\\{(.*?)\\}(?=;(?:resultStatus|memo|result)=\\{|$)", Pattern.DOTALL);

    private String resultStatus = "";
    private String result = "";

    /**
     * Fields missing from raw stay "". The memo is not kept.
     */
    public PayResult(String raw) {
        Matcher m = FIELD.matcher(raw);
        while (m.find()) {
            if (m.group(1).equals("resultStatus")) {
                resultStatus = m.group(2);
            } else if (m.group(1).equals("result")) {
                result = m.group(2);
            }
        }
    }

    /**
     * "9000" paid, "8000" being confirmed, anything else failed.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
