/*
 * Handles the cancel button of FindWorkerAdapter's favourite dialog; its click handler does
 * nothing, so the dialog simply closes.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

/**
 * 收藏与取消时弹出对话框的取消弹出事件监听类
 */

class FavoriteCancelListener implements DialogInterface.OnClickListener {
    final FindWorkerAdapter adapter;

    FavoriteCancelListener(FindWorkerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
