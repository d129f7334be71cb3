/*
 * Runs on the thread whose Looper it was created on and shows each message's what value as seconds
 * on the target view. When the count reaches 1 it re-enables the view and restores the prompt
 * text, so the "1秒" label is replaced at once.
 */
package com.zentenia.uzuoonor.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class CountdownHandler extends Handler {
    final View view;

    CountdownHandler(View view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view instanceof TextView)
            ((TextView) view).setText(msg.what + "秒");
        if (view instanceof Button)
            ((Button) view).setText(msg.what + "秒");

        if (msg.what == 1) {
            view.setEnabled(true);
            if (view instanceof TextView)
                ((TextView) view).setText("获取验证码");
            if (view instanceof Button)
                ((Button) view).setText("获取验证码");
        }
        super.handleMessage(msg);
    }
}
