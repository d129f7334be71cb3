/*
 * Dialog button that downloads the latest version's package through the system DownloadManager. It
 * uses the href and version stored in the activity's latestVersion. The enqueued download id is
 * saved in the "downloadcomplete" preferences under the key "refernece", where other code can read
 * it.
 */
package com.zentenia.uzuoonor.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

class HomePageUpdateListener implements DialogInterface.OnClickListener {
    final HomePageActivity activity;
    HomePageUpdateListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any exception shows a failure toast instead of crashing, for example a null
        // latestVersion or a URI that Request rejects because it is not HTTP or HTTPS.
        try {
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

            Uri uri = Uri.parse(activity.latestVersion.getHref());
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The file name is built from the version, e.g. version "2.1" gives "安家_v2.1.apk" in
            // the public "Download" directory.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"安家_v"+activity.latestVersion.getVersion()+".apk");
            request.setDescription("安家新版本下载");
            request.setVisibleInDownloadsUi(true);
            // The download notification shows while downloading and stays after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long download_id = downloadManager.enqueue(request);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
            // commit writes synchronously, so the id is stored before the toast appears.
            sharedPreferences.edit().putLong("refernece", download_id).commit();
            Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
