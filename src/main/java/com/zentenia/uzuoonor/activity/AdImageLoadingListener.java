/*
 * Saves a finished advertisement image through the welcome activity's saveBitmap, named after the
 * last URL segment plus ".jpg". Start, failure and cancel callbacks do nothing, so a failed load
 * leaves no file behind.
 */
package com.zentenia.uzuoonor.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AdImageLoadingListener implements ImageLoadingListener {
    final WelcomeReceiver receiver;
    final String[] segments;

    AdImageLoadingListener(WelcomeReceiver receiver, String[] segments) {
        this.receiver = receiver;
        this.segments = segments;
    }

    public void onLoadingStarted(String imageUri, View view) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // segments is the image URL split on "/", so for ".../ads/a1.png" the last element is
        // "a1.png" and the file name becomes "a1.png.jpg".
        this.receiver.activity.saveBitmap(loadedImage, this.segments[this.segments.length - 1] + ".jpg");
    }

    public void onLoadingCancelled(String imageUri, View view) {
    }
}
