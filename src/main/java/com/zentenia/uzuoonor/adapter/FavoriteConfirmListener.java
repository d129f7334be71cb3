package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

import com.zentenia.cloudservice.CloudServiceClient;

/**
 * 收藏时弹出对话框的确认弹出事件监听类
 */

class FavoriteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Confirms adding the worker at a given row of FindWorkerAdapter as a favorite.
     */
    final FindWorkerAdapter adapter;   //所支持的工人适配器
    final int position;

    FavoriteConfirmListener(FindWorkerAdapter adapter, int position) {  //传入参数位置
        this.adapter = adapter;
        this.position = position;
    }

    //点击时的处理逻辑，调用云服务
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The worker is read from the adapter's current list at click time, so that list must
        // still hold it at the same position.
        CloudServiceClient.peekInstance().postHouseOwnersFavoriteWorker(adapter.workers.get(position).getId());
    }
}
