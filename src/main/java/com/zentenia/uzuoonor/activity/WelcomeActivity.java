/*
 * Splash screen that shows a cached ad image and starts the app's first requests. onCreate loads
 * the ad bitmap if its file exists, registers WelcomeReceiver for five local broadcast actions,
 * resumes the cloud client, requests the "welcome" advertisement for the current city, and
 * prepares a network-error dialog whose buttons retry or dismiss. The other methods carry the
 * later steps: checkVersion runs a version check on its own thread, showUpdateDialog offers the
 * update stored in newVersion, saveBitmap writes a picture to the image folder, and goToNextScreen
 * fires the startup data requests, waits, and routes on to the introduction or the home page.
 */
package com.zentenia.uzuoonor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Version;
import com.zentenia.uzuoonor.util.FileUtils;
import com.zentenia.uzuoonor.util.JobLookup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends Activity {

    Thread splashThread;
    ImageView welcomeImage;
    boolean updateChecked = false;
    /**
     * Stays null unless the ad file exists and decodes.
     */
    Bitmap adBitmap = null;
    String adImagePath;
    private WelcomeReceiver connectionReceiver;

    /**
     * showUpdateDialog does nothing while this is null.
     */
    Version newVersion;

    /**
     * Built once in onCreate with retry and dismiss handlers.
     */
    AlertDialog.Builder networkDialogBuilder;

    /**
     * 显示版本更新对话框
     *
     * @param type (1:可选更新 2:强制更新)
     */
    final void showUpdateDialog(int type) {
        if (newVersion != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("检测到新版本，需要更新吗？");
            builder.setPositiveButton("更新", new DownloadClickListener(this, type));
            // Type 1 offers a cancel button that continues startup; type 2 removes cancelling and
            // gives the back key to BackKeyListener; any other type shows only the update button.
            if (type == 1) {
                builder.setNegativeButton("取消", new WelcomeStartClickListener(this));
            } else if (type == 2) {
                builder.setCancelable(false);
                builder.setOnKeyListener(new BackKeyListener(this));
            }


            AlertDialog dlg = builder.create();
            dlg.show();
        }
    }

    final void goToNextScreen() {
        // Worker roles
        CloudServiceClient.peekInstance().getWorkerRoles();
        CloudServiceClient.peekInstance().getCountries();
        CloudServiceClient.peekInstance().getLevelRules();
        CloudServiceClient.peekInstance().getMerchantRoles();

        try {
            // Blocks the calling thread for two seconds before routing on.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Stays "" if the package lookup fails, giving the key "isFirst_v".
        String version = "";
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The flag is kept per version name, so versionName "2.1" reads "isFirst_v2.1"; an empty
        // value sends the user to IntroduceActivity, any other value to the home page.
        String isFirstUse = CacheManager.getInstance().getString("isFirst_v" + version);
        if (isFirstUse.equals("")) {
            startActivity(new Intent(WelcomeActivity.this, IntroduceActivity.class));
        } else {
            ActivityLauncher.launchHomePage(this);
        }
        // The splash closes after the next screen is started; the connection check below still
        // runs.
        finish();

        // if connection is ready
        if (CloudServiceClient.peekInstance().ensureConnected()) {
            CloudServiceClient.peekInstance().getOwnHouseOwnersAccountInfo();
        }
    }

    /**
     * 加载广告图片
     */
    private void loadAdImage() {
        // An empty path skips loading; decoding happens only if the file exists, and any exception
        // leaves adBitmap null.
        adImagePath = FileUtils.getAdImagePath(this);
        if (!TextUtils.isEmpty(adImagePath)) {
            File cacheDir = new File(this.adImagePath);
            try {
                if (cacheDir.exists()) {
                    adBitmap = BitmapFactory.decodeFile(adImagePath);
                }
            }catch (Exception e) {
            }
        }
    }

    /**
     * 检查新版本信息
     */
    public void checkVersion(){
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        // The version name is handed to VersionCheckRunnable, which runs on a new thread.
        new Thread(new VersionCheckRunnable(this, version)).start();
    }

    public void saveBitmap(Bitmap bm, String picName) {
        // Creates the image folder first; an existing file with the same name is deleted and
        // rewritten.
        FileUtils.makeDirs(WelcomeActivity.this, FileUtils.getImageDir(this));
        File cacheDir = new File(FileUtils.getImageDir(this), picName);
        if(cacheDir.exists()){
            cacheDir.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(cacheDir);
            // PNG is lossless, so the quality value 90 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_nor_welcome);
        welcomeImage = (ImageView) findViewById(R.id.wlecome_image);
        loadAdImage();
        connectionReceiver = new WelcomeReceiver(WelcomeActivity.this);
        IntentFilter filter = new IntentFilter("connect_service_error");
        filter.addAction("upload_profile");
        filter.addAction("GET_NEW_VERSION");
        filter.addAction("get_city_advertisement_welcome");
        filter.addAction("get_city_advertisement_welcome_fail");
        // Registered before the client is resumed and the advertisement is requested below.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, filter);

        CloudServiceClient.peekInstance().onResume();
        CloudServiceClient.peekInstance().getCityAdvertisement(
                JobLookup.getCityIdByName(UzuooNormalApp.currentCity),
                "welcome");

        networkDialogBuilder = new AlertDialog.Builder(this);
        // The builder is only prepared here; it is shown elsewhere.
        networkDialogBuilder.setMessage("请检查您的网络连接状态..");
        networkDialogBuilder.setPositiveButton("重试", new RetryConnectClickListener(this));
        networkDialogBuilder.setNegativeButton("确定", new DismissClickListener(this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
    }
}
