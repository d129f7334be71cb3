package com.zentenia.uzuoonor.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Load listener of a bottom-ad image on the home page. The FitImageView sizes itself to the
 * loaded image, so no event needs handling here.
 */
class AdImageLoadListener implements ImageLoadingListener {
    final HomePageFragment fragment;

    AdImageLoadListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
