/*
 * Caches the views of one worker row and is stored as the row's tag. reserveButton, deleteButton
 * and bondView are held as plain View because only clicks, tags and visibility are used on them.
 */
package com.zentenia.uzuoonor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WorkerViewHolder {
	TextView nameView;
	ImageView verifiedView;
	ImageView scoreView;
	TextView regionsView;
	TextView casesView;
	TextView craftsView;
	View reserveButton;
	View deleteButton;
	TextView deleteLabel;
	View bondView;
	ImageView avatarView;
	final WorkerAdapter adapter;

	WorkerViewHolder(WorkerAdapter adapter) {
		this.adapter = adapter;
	}
}
