/*
 * Click handler that ends the introduction screen. It marks the current app version as seen in
 * CacheManager, opens the home page and finishes.
 */
package com.zentenia.uzuoonor.activity;

import android.content.pm.PackageManager;
import android.view.View;

import com.zentenia.cloudservice.cache.CacheManager;

class IntroduceClickListener implements View.OnClickListener {
     final IntroduceActivity activity;
     IntroduceClickListener(IntroduceActivity activity) {
      this.activity = activity;
     }
    @Override
    public void onClick(View view) {
        // For example, version name 2.1 gives the key "isFirst_v2.1"; if the lookup fails, the key
        // is only the prefix.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CacheManager.getInstance().putString("isFirst_v" + version, "yes");
        ActivityLauncher.launchHomePage(activity);
        activity.finish();
    }
}
