/*
 * Animates the loading dots: each message 1 writes one to three dots into the dialog's pointText
 * and schedules the next 300 ms later while the dialog shows.
 */
package com.zentenia.uzuoonor.component;

import android.os.Handler;
import android.os.Message;

class LoadingDotsHandler extends Handler
{
    private int dotCount = 0;
    final LoadingDialog dialog;

    LoadingDotsHandler(LoadingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 1)
        {
            StringBuilder builder = new StringBuilder();
            // cycles through one to three dots
            if (this.dotCount >= 3)
                this.dotCount = 0;
            this.dotCount++;
            for (int i = 0; i < this.dotCount; i++)
            {
                builder.append('.');
            }
            this.dialog.pointText.setText(builder.toString());
            // dialog.handler is this handler, so it reschedules itself; once the dialog is hidden
            // the chain stops and the count resets to start at one dot.
            if (this.dialog.isShowing())
            {
                this.dialog.handler.sendEmptyMessageDelayed(1, 300L);
            }
            else
            {
                this.dotCount = 0;
            }
        }
    }
}
