/*
 * Dialog button listener that opens the phone dialer with a fixed number filled in. If no app
 * handles ACTION_DIAL, a short toast says the call failed.
 */
package com.zentenia.uzuoonor.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class DialPhoneListener implements DialogInterface.OnClickListener{

	final ChatActivity activity;
	
	DialPhoneListener(ChatActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_DIAL only fills in the number and the user still places the call, so no call
		// permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "4000000000");
        intent.setData(data);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(activity, "拨打电话失败", Toast.LENGTH_SHORT).show();
        }
	}

}
