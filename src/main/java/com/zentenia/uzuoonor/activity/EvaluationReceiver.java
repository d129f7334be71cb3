/*
 * Handles the result broadcast of a review submission. The POST_REVIEWS error action re-enables
 * the submit button and asks for a retry; any other action counts as success and closes the
 * activity.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zentenia.cloudservice.pojo.enums.OperateType;

class EvaluationReceiver extends BroadcastReceiver {
    final EvaluationActivity activity;

    EvaluationReceiver(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(OperateType.POST_REVIEWS.getErrorValue())) {
            activity.submitBtn.setEnabled(true);
            Toast.makeText(activity, "提交失败，请重新提交！", Toast.LENGTH_SHORT).show();
        } else {
            // Every action other than the error one is treated as success.
            Toast.makeText(activity, "评价成功！", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
