/*
 * Click handler that starts a Weibo share from the advertisement screen. It checks the share
 * environment, registers the app with the share API, then calls the activity's share routine. A
 * WeiboShareException from these steps is printed and its message shown as a long toast.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboShareException;

class SinaShareClickListener implements View.OnClickListener {
               final AdvertisementActivity activity;

               SinaShareClickListener(AdvertisementActivity advertisementActivity) {
                              this.activity = advertisementActivity;
               }

               public void onClick(View v) {
                              try {
                                             // When the environment check returns false, nothing
                                             // is registered or shared.
                                             if (activity.mShareAPI.checkEnvironment(true)) {
                                                            activity.mShareAPI.registerApp();
                                                            activity.startSinaShare();
                                             }
                              } catch (WeiboShareException e) {
                                             e.printStackTrace();
                                             Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                              }
               }
}
