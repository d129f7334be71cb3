/*
 * Starts the system download of the new app version when the dialog button is clicked. The link
 * and version number come from the activity's newVersion, so that must be set before the click.
 * The download id goes into private preferences, and a toast reports whether the enqueue worked.
 * In mode 2 the app is also moved to the background.
 */
package com.zentenia.uzuoonor.activity;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

class DownloadClickListener implements DialogInterface.OnClickListener {
    final WelcomeActivity activity;
    final int mode;

    DownloadClickListener(WelcomeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // The request is enqueued with the system DownloadManager, which keeps running the
            // download after this handler returns.
            DownloadManager downloadManager = (DownloadManager) this.activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(this.activity.newVersion.getHref());

            Request request = new Request(uri);
            // For example, version 2.1 is saved as Download/悠住_v2.1.apk in public external
            // storage.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    "悠住_v" + this.activity.newVersion.getVersion() + ".apk");
            request.setDescription("悠住新版本下载");
            request.setVisibleInDownloadsUi(true);
            request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            // enqueue returns the id that identifies this download to the DownloadManager.
            long refernece = downloadManager.enqueue(request);
            // The id is kept in the "downloadcomplete" preferences under the key "refernece", so
            // later code can recognise this download; a newer download overwrites it.
            SharedPreferences myPrefs = this.activity.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = myPrefs.edit();
            prefEditor.putLong("refernece", refernece);
            prefEditor.commit();
            Toast.makeText(this.activity, "开始下载", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this.activity, "下载失败", Toast.LENGTH_SHORT).show();
        }
        // This check runs after both the success and the failure path, so in mode 2 the task goes
        // to the back even if the download could not start.
        if (this.mode == 2) {
            this.activity.moveTaskToBack(false);
        }
    }
}
