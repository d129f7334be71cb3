// Stand-in for Alipay's PayTask (billing, a payment service not rebuilt). pay() answers "unpaid": the result string
// in Alipay's format resultStatus={..};memo={..};result={..} with status 6001 (the user left the payment). Only test
// code may set testPaid, which makes it answer paid (status 9000 and success="true" in the result).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Test hook: set only by tests; main code never sets it. */
    public static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (testPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
