/*
 * Background loop that sleeps one second and then sends the current count as an empty message,
 * counting from 60 down to 1.
 */
package com.zentenia.uzuoonor.util;

import android.os.Handler;

final class CountdownTask implements Runnable {
    final Handler handler;
    int seconds = 60;

    CountdownTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        while (seconds > 0) {
            try {
                Thread.sleep(1000);
                handler.sendEmptyMessage(seconds--);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
