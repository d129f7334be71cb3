/*
 * Shows the house owner's profile and routes taps to other screens, and lets the user replace the
 * avatar. Tapping the avatar opens a popup offering camera or gallery. Their results come back
 * through onActivityResult as request codes 1 and 2, and both go to the system crop screen as
 * request code 3. The cropped bitmap is PNG-encoded and uploaded under a random key with the app's
 * upload token. imageFilePath, set in onCreate, is shared by takePhoto and the code-1 result. A
 * local broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zentenia.uzuoonor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.util.ConfigKeys;
import com.zentenia.uzuoonor.util.FileUtils;
import com.zentenia.uzuoonor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    ImageView user_avatar;
    TextView coupons;
    /**
     * Built once in InitPopupView and shown at the bottom of the screen when the avatar is tapped.
     */
    PopupWindow pop = null;
    LinearLayout ll_popup;
    private View rescrollview;
    private PersonalCenterReceiver localReceiver;
    /**
     * Camera output file, set in onCreate to a fixed name in the cache directory. takePhoto writes
     * to it and the code-1 result reads it; while it is still empty, code 1 does nothing.
     */
    private String imageFilePath = "";

    /**
     * Prefix of media-documents provider URIs; getActualImgPath resolves these through a document
     * id.
     */
    public static final String KITKAT_MEDIA_URI = "content://com.android.providers.media.documents";
    public static final String DL_URI = "content://com.android.providers.downloads.documents";

    /**
     * The crop activity returns the bitmap inline in the "data" extra because cropImage sets
     * return-data; with no extras or no bitmap the user only gets a toast.
     */
    private void handleCropResult(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.get("data") == null) {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
        } else {
            Bitmap small_faceImg = (Bitmap) extras.get("data");
            // The upload goes to the host:port of the setting uploadHost.
            UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{ConfigKeys.uploadHost})).useHttps(false).build());
            // PNG is lossless, so the quality argument of 100 has no effect on the encoded bytes.
            byte[] compress_byte = compressBitmap(small_faceImg);
            // A fresh UUID gives every upload its own object key.
            String avatar_key = UUID.randomUUID().toString();
            // The listener gets the key and the bitmap so it can act on the finished upload.
            uploadManager.put(compress_byte, avatar_key, UzuooNormalApp.uploadToken, new PersonalCenterAvatarUploadListener(this, avatar_key, small_faceImg), null);
        }
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 150x150. With return-data set,
     * the bitmap comes back in the result extras under request code 3 and is read by
     * handleCropResult.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Encodes the whole bitmap into an in-memory byte array for upload.
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Asks the cloud client for an upload token scoped to the photo bucket, then builds the avatar
     * popup. The popup must be built before the avatar can be tapped.
     */
    public void InitPopupView() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("scope", "uzuoo-photos");
            // The deadline is in Unix seconds, one hour ahead; for example, 1000000000000 ms
            // becomes 1000000000 s, plus 3600 gives 1000003600.
            obj.put("deadline", System.currentTimeMillis() / 1000 + 3600);
            CloudServiceClient.peekInstance().uploadToken(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(
                R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // PopupWindow relies on a background drawable, together with setOutsideTouchable, to
        // dismiss on outside touches on older platform versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button cameraButton = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button galleryButton = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button cancelButton = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Each listener gets this activity, so it can call back into takePhoto, phonePhoto or the
        // popup.
        parent.setOnClickListener(new PersonalCenterPopupCloseListener(this));
        cameraButton.setOnClickListener(new PersonalCenterTakePhotoListener(this));
        galleryButton.setOnClickListener(new PersonalCenterPhonePhotoListener(this));
        cancelButton.setOnClickListener(new PersonalCenterPopupDismissListener(this));
    }

    /**
     * 根据图库图片uri获取图片的实际路径
     */
    public String getActualImgPath(Uri selectedImage) {
        String imagePath = null;
        if (null != selectedImage) {
            // The whole URI string is tested by prefix, not just its scheme.
            String scheme = selectedImage.toString();
            if (scheme.startsWith("content://")) {
                // Build.VERSION.SDK is the API level as a string, parsed here for the version
                // checks.
                int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
                if (scheme.startsWith(KITKAT_MEDIA_URI) && sdkVersion >= Build.VERSION_CODES.KITKAT) {
                    String docId = getDocumentId(selectedImage);
                    if (docId != null) {
                        // A media document id has the form "type:id", and the MediaStore row id is
                        // the part after the colon. For example, "image:42" gives "42", which is
                        // then looked up in external images by _id.
                        String id = docId.split(":")[1];
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, "_id=?", new String[]{id}, null);
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst()) {
                            imagePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                } else {
                    // The activity owns this managed cursor, so it is closed here only below API
                    // 14.
                    // Without a data column or a row, imagePath stays null.
                    Cursor cursor = managedQuery(selectedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        imagePath = cursor.getString(column_index);
                    }
                    if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        cursor.close();
                    }
                }
            } else if (scheme.startsWith("file://")) {
                // Only file URIs ending in .jpg, .png, .bmp or .jpeg (in any case) resolve; other
                // extensions leave imagePath null.
                String temp = scheme.toLowerCase();
                if (temp.endsWith(".jpg") || temp.endsWith(".png") || temp.endsWith(".bmp") || temp.endsWith(".jpeg")) {
                    imagePath = scheme.substring(7);
                }
            } else {
                // A string with neither prefix is taken to be a path already and returned
                // unchanged.
                imagePath = scheme;
            }
        }

        return imagePath;
    }

    /**
     * Reaches DocumentsContract.getDocumentId through reflection, so the class is only looked up
     * at run time. Any exception, such as a missing class or a URI that is not a document, is
     * printed, and the method returns null.
     */
    public String getDocumentId(Uri data) {
        Method method;
        String docId = null;
        try {
            Class classz = Class.forName("android.provider.DocumentsContract");
            method = classz.getMethod("getDocumentId", Uri.class);
            if (method != null) {
                // getDocumentId is static, so the receiver passed to invoke is ignored.
                docId = (String) method.invoke(classz, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return docId;
    }

    @Override
    public void initData() {
        setContentView(R.layout.act_nor_personal_center);
        // Requests the capital account; "get_capitalaccount" is one of the actions the local
        // receiver is registered for.
        CloudServiceClient.peekInstance().getCapitalAccount();
    }

    @Override
    public void initView() {
        // Runs first so that pop and ll_popup exist before any avatar click reaches onClick.
        InitPopupView();
        findViewById(R.id.personal_center_return).setOnClickListener(this);
        findViewById(R.id.personal_center_setting).setOnClickListener(this);
        findViewById(R.id.personal_center_collection).setOnClickListener(this);
        findViewById(R.id.personal_center_consumption).setOnClickListener(this);
        findViewById(R.id.personal_center_obtain).setOnClickListener(this);
        findViewById(R.id.personal_center_rally).setOnClickListener(this);
        findViewById(R.id.personal_center_evaluation).setOnClickListener(this);
        findViewById(R.id.personal_center_Balance).setOnClickListener(this);
        rescrollview = findViewById(R.id.rescrollview);
        user_avatar = (ImageView) findViewById(R.id.user_avatar);
        user_avatar.setOnClickListener(this);
        coupons = (TextView) findViewById(R.id.personal_center_coupons);

        //show person info
        TextView phone = (TextView) findViewById(R.id.user_phone);
        // Reads from the app-wide houseOwners object, which must already be set when this screen
        // opens.
        phone.setText(UzuooNormalApp.houseOwners.getPhone());
        TextView name = (TextView) findViewById(R.id.user_name);
        name.setText(UzuooNormalApp.houseOwners.getUser_name());
        // With no avatar URL, the image the layout defines stays in place.
        if (StringUtils.isNotEmpty(UzuooNormalApp.houseOwners.getAvatar())) {
            ImageLoader.getInstance().displayImage(UzuooNormalApp.houseOwners.getAvatar(), (ImageView) findViewById(R.id.user_avatar), UzuooNormalApp.imageOptions);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes: 1 means the camera finished, 2 means the gallery returned, and 3 means
        // the crop returned.
        switch (requestCode) {
            case 1:
                // The camera wrote to imageFilePath through EXTRA_OUTPUT, so the result intent is
                // not needed here.
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(imageFilePath)) {
                    cropImage(Uri.fromFile(new File(imageFilePath)));
                }
                break;
            case 2:
                // A picked image whose path can't be found is not cropped.
                if (resultCode == RESULT_OK && intent != null) {
                    String path = getActualImgPath(intent.getData());
                    if (path != null) {
                        cropImage(Uri.fromFile(new File(path)));
                    }
                }
                break;
            case 3:
                // The result code is not checked; handleCropResult only toasts when no bitmap came
                // back.
                if (intent != null) {
                    handleCropResult(intent);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_center_return://返回
                finish();
                break;
            case R.id.personal_center_setting://设置
                ActivityLauncher.launchSetting(this);
                break;
            case R.id.user_avatar:
                // Slides the popup content in, then anchors the popup to the bottom of the scroll
                // view.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.activity_translate_in));
                pop.showAtLocation(rescrollview, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.personal_center_collection://我的收藏
                ActivityLauncher.launchMyCollection(this);
                break;
            case R.id.personal_center_consumption://我的消费
                ActivityLauncher.launchMyConsumption(this);
                break;
            case R.id.personal_center_Balance://账户余额
                ActivityLauncher.launchMyMoneyAccount(this);
                break;
            case R.id.personal_center_obtain:
                ActivityLauncher.launchUbeanDetail(this);
                break;
            case R.id.personal_center_rally:
                ActivityLauncher.launchDiscountCenter(this);
                break;
            case R.id.personal_center_evaluation://我的评价
                ActivityLauncher.launchMyEvaluation(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localReceiver = new PersonalCenterReceiver(this);
        // Listens for the coupon, capital-account and self-logout broadcasts.
        IntentFilter intentFilter = new IntentFilter("getCoupons_success");
        intentFilter.addAction("get_capitalaccount");
        intentFilter.addAction("self_logout");
        localReceiver = new PersonalCenterReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);

        File filePath = new File(FileUtils.getCachePath(this));
        // The path is the cache directory from FileUtils plus the fixed name faceImage.jpg, so
        // each photo overwrites the last one.
        this.imageFilePath = filePath + File.separator + "faceImage.jpg";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens any app that can supply an image; the result comes back as request code 2.
     */
    public void phonePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    /**
     * Needs mounted external storage. If the device has none, the user only gets a toast.
     */
    public void takePhoto() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "无内存卡", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(imageFilePath);
                // 判断文件是否已经存在，存在则删除
                if (file.exists()) {
                    // Deletes an earlier photo so the file can only hold the new capture.
                    file.delete();
                }
                // With EXTRA_OUTPUT, the camera saves the full image to this file, and request
                // code 1 reads it from there.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException anf) {
            }
        }
    }
}
