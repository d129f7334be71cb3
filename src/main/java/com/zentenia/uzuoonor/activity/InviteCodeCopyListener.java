/*
 * Click handler that copies an invitation message to the clipboard and toasts. The message is
 * fixed text, then the code shown in the activity's code view, then SharePopup's download address,
 * then the suffix given at construction.
 */
package com.zentenia.uzuoonor.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zentenia.uzuoonor.util.SharePopup;

class InviteCodeCopyListener implements View.OnClickListener {
    final InviteCodeActivity activity;
    final String suffix;
    InviteCodeCopyListener(InviteCodeActivity activity, String suffix) {
        this.activity = activity;
        this.suffix = suffix;
    }
    @Override
    public void onClick(View view) {
        // This is the android.content ClipboardManager, whose setText stores plain text.
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        StringBuffer sb = new StringBuffer();
        sb.append("下载安家客户端，使用邀请码注册，即可获赠200元现金券。邀请码:")
                .append(activity.code.getText().toString())
                .append("，下载地址:")
                .append(SharePopup.downloadUrl)
                .append(suffix);
        manager.setText(sb.toString());
        Toast.makeText(activity, "邀请码已复制", Toast.LENGTH_SHORT).show();
    }
}
