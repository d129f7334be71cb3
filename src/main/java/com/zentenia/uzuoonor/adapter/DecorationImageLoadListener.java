/*
 * Receives ImageLoader callbacks for photos requested by DecorationCaseDetailAdapter, and acts
 * only on completion. It then walks the adapter's imageViews and gives the bitmap to every view
 * whose tag equals the loaded URL. A URL used in several views therefore fills all of them.
 */
package com.zentenia.uzuoonor.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 用于装修案例详情页面图片加载的监听器
 */

class DecorationImageLoadListener implements ImageLoadingListener {
    final DecorationCaseDetailAdapter adapter;

    DecorationImageLoadListener(DecorationCaseDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        for (int i = 0; i < adapter.imageViews.size(); i++) {
            if (imageUri.equals(adapter.imageViews.get(i).getTag())) {
                adapter.imageViews.get(i).setImageBitmap(loadedImage);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
