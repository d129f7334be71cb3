/*
 * Dialog button handler that opens the booking flow for the worker's first category. It passes the
 * saved list position so that WorkerAdapter.openWithRole chooses the screen from that category's
 * role id.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.pojo.Worker.Categories;

class FirstCategoryClickListener implements DialogInterface.OnClickListener {
	final WorkerAdapter adapter;
	final Worker worker;
	final int position;

	FirstCategoryClickListener(WorkerAdapter adapter, Worker worker, int position) {
		this.adapter = adapter;
		this.worker = worker;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.openWithRole(worker.getCategories().get(0), position);
	}
}
