/*
 * Completion callback for a Qiniu avatar upload. It keeps the storage key and the chosen bitmap so
 * that, once the upload succeeds, the key can be sent to the account and the bitmap shown without
 * loading it again.
 */
package com.zentenia.uzuoonor.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class PersonalCenterAvatarUploadListener implements UpCompletionHandler {
    final PersonalCenterActivity activity;
    final String avatarKey;
    final Bitmap avatar;
    PersonalCenterAvatarUploadListener(PersonalCenterActivity activity, String avatarKey, Bitmap avatar){
        this.activity = activity;
        this.avatarKey = avatarKey;
        this.avatar = avatar;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // Only a successful upload posts the new key and shows the bitmap; a failure changes
        // nothing and shows no message.
        if (info.isOK()) {
            Toast.makeText(activity, "修改成功",
                    Toast.LENGTH_SHORT).show();
            // The key, not the bitmap, is what gets posted to the account, so the upload has to
            // finish before the account points at it.
            CloudServiceClient.peekInstance().postAccountAvatar(avatarKey);
            // The bitmap kept in this listener is shown directly; the uploaded image is not
            // downloaded again.
            activity.user_avatar.setImageBitmap(avatar);
        }
    }
}
