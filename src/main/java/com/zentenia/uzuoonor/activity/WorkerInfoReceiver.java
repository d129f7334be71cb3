/*
 * Fills the worker header of the decoration case detail screen from a "getworkerinfo_success"
 * broadcast: name, statement, categories and avatar. The header is then made visible, and its
 * clicks go to the activity itself.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Worker;
import com.nostra13.universalimageloader.core.ImageLoader;

class WorkerInfoReceiver extends BroadcastReceiver {
	final WDecorationCaseDetialsActivity activity;

	WorkerInfoReceiver(WDecorationCaseDetialsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("getworkerinfo_success")) {
			Bundle extras = intent.getExtras();
			// The stored worker is replaced even when the new value is null; in that case the
			// views keep their earlier content and the header's visibility is not changed.
			activity.worker = (Worker) extras.getSerializable("worker");
			if (activity.worker != null) {
				activity.worker_name.setText(activity.worker.getName());
				activity.worker_statement.setText(activity.worker.getStatement());
				activity.worker_role.setText(activity.worker.getCategoriesTostring());
				ImageLoader.getInstance().displayImage(activity.worker.getAvatar(), activity.worker_avtar,
						UzuooNormalApp.imageOptions);
                activity.worker_info_layout.setVisibility(View.VISIBLE);
                // The header becomes clickable only after a worker has arrived, so clicks never
                // reach the activity before its worker is set.
                activity.worker_info_layout.setOnClickListener(activity);
			}
		}
	}
}
