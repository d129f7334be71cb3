/*
 * Listens for the system's download-complete broadcast and acts only when the finished download's
 * id equals the one saved under refernece in the downloadcomplete preferences. For that download
 * it looks up the local file, and if the file exists and is non-empty it shows a success toast and
 * starts the package installer on the download's content uri. Otherwise it shows a failure toast.
 * The id must be saved under that key before the download finishes; completions of any other
 * download are ignored without feedback.
 */
package com.zentenia.uzuoonor.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * App更新用的broadcastreceiver
 * 
 */
public class UpdataBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // 广播接收者
            long myDwonloadID = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //The SharedPreferences class provides a general framework that allows you to save and retrieve persistent key-value pairs of primitive data types. 
            SharedPreferences sPreferences = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
            // Defaults to 0 when nothing is stored, and the extra above defaults to -1, so a
            // broadcast without an id never matches a missing preference.
            long refernece = sPreferences.getLong("refernece", 0);
            // Filters out completions of unrelated downloads, which need no toast.
            if (refernece == myDwonloadID) {
                DownloadManager dManager = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                Intent install = new Intent(Intent.ACTION_VIEW);
                //Uri variable
                Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
                
                // DownloadManager returns null here when the download did not succeed, which falls
                // through to the failure toast.
                if (downloadFileUri != null) {
                    // The uri is a content uri; its path names no file, so the download's local uri is read.
                    Cursor cursor = dManager.query(new DownloadManager.Query().setFilterById(myDwonloadID));
                    cursor.moveToFirst();
                    // COLUMN_LOCAL_URI holds a file uri, so getPath gives a plain file-system path
                    // that java.io.File can check.
                    String downloadFilePath = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                    //文件路径
                    File downloadedFile = new File(downloadFilePath);
                    //文件是一个含内容的文件
                    if (downloadedFile.exists() && downloadedFile.isFile()
                            && downloadedFile.length() > 0) {
                        Toast.makeText(context, "下载成功！", Toast.LENGTH_SHORT).show();
                        // Needed because the activity is started from a receiver's context, which
                        // has no task of its own.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        //application/vnd.android.package-archive is package for android
                        install.setDataAndType(downloadFileUri,
                                "application/vnd.android.package-archive");
                        context.startActivity(install);
                        // Returning here skips the failure toast below.
                        return;
                    }
                }
				// Shown when the download uri is null or the file is missing, not a regular file,
				// or empty.
				Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
