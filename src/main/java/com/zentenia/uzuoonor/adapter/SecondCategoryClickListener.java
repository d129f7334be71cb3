/*
 * Dialog button handler that opens the booking flow for the worker's second category, at index 1.
 * WorkerAdapter shows this button only when the worker has exactly two categories.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.pojo.Worker.Categories;

class SecondCategoryClickListener implements DialogInterface.OnClickListener {
	final WorkerAdapter adapter;
	final Worker worker;
	final int position;

	SecondCategoryClickListener(WorkerAdapter adapter, Worker worker, int position) {
		this.adapter = adapter;
		this.worker = worker;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.openWithRole(worker.getCategories().get(1), position);
	}
}
