/*
 * Drives the welcome screen from five broadcast actions. A connection error shows the network
 * dialog once, and a profile upload triggers a version check. The version answer either opens the
 * update dialog or starts the splash thread that moves to the next screen. The advertisement
 * answers set the welcome image. State is shared with WelcomeActivity and the dialog listeners:
 * updateChecked limits the error dialog, splashThread keeps a second transition from starting, and
 * newVersion feeds the update dialog and DownloadClickListener.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Advertisement;
import com.zentenia.uzuoonor.pojo.Version;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class WelcomeReceiver extends BroadcastReceiver {
    final WelcomeActivity activity;

    WelcomeReceiver(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // updateChecked is set once the error dialog is shown, so later errors show nothing until
        // RetryConnectClickListener clears it again.
        if (action.equals("connect_service_error")) {
            if (!(this.activity.updateChecked || this.activity.networkDialogBuilder.create().isShowing())) {
                this.activity.networkDialogBuilder.create().show();
                this.activity.updateChecked = true;
            }
        } else if (action.equals("upload_profile")) {
            // A profile upload starts the version check; its answer comes back as GET_NEW_VERSION.
            this.activity.checkVersion();
            System.out.println("收到UPLOAD_PROFILE检查新版本");
        } else if (action.equals("GET_NEW_VERSION")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.activity.newVersion = (Version) bundle.getSerializable("newVersion");
                // Status 1 or 2 opens the update dialog with that status as its mode; any other
                // status goes straight on to the next screen.
                if (this.activity.newVersion.getStatus() == 1 || this.activity.newVersion.getStatus() == 2) {
                    this.activity.showUpdateDialog(this.activity.newVersion.getStatus());
                } else if (this.activity.splashThread == null) {
                    this.activity.splashThread = new Thread(new NextScreenRunnable(this));
                    this.activity.splashThread.start();
                }
            }
        } else if (action.equals("get_city_advertisement_welcome")) {
            Bundle bundle = intent.getExtras();
            // Only the first advertisement and its first photo are used; a missing or empty list
            // falls back to the logo.
            @SuppressWarnings("unchecked")
            ArrayList<Advertisement> ads = (ArrayList<Advertisement>) bundle.getSerializable("advertisements");
            if (ads == null || ads.size() <= 0) {
                this.activity.welcomeImage.setImageResource(R.drawable.logo);
            } else {
                // The URL is split on "/", and its last segment names the cached file, for example
                // "a1.png" from ".../ads/a1.png".
                String[] split = ads.get(0).getPhotos().get(0).split("/");
                // The image is loaded from the network when no cached path exists or the cached
                // path does not contain the current file name. AdImageLoadingListener then saves
                // the new image under that name.
                if (TextUtils.isEmpty(this.activity.adImagePath) || split == null || TextUtils.isEmpty(split[split.length - 1]) ||
                        !this.activity.adImagePath.contains(split[split.length - 1])) {
                    ImageLoader.getInstance().displayImage(ads.get(0).getPhotos().get(0),
                            this.activity.welcomeImage, UzuooNormalApp.imageOptions, new AdImageLoadingListener(this, split));
                } else if (this.activity.adBitmap != null) {
                    this.activity.welcomeImage.setImageBitmap(this.activity.adBitmap);
                }
            }
        } else if (action.equals("get_city_advertisement_welcome_fail")) {
            this.activity.welcomeImage.setImageResource(R.drawable.logo);
        }
    }
}
