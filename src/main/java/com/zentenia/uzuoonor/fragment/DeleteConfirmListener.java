/*
 * Handles the confirm button of the delete-conversation dialog. It deletes the chosen message
 * group from the database, reloads every group into the fragment and refreshes the list.
 */
package com.zentenia.uzuoonor.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	final MessageFragment fragment;
	final long position;

	DeleteConfirmListener(MessageFragment fragment, long position) {
		super();
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//删除数据库数据
		fragment.messageRepository.deleteMessageGroup(fragment.messageGroups.get((int) position).getId());
		//更新消息集合和UI视图
		fragment.messageGroups=fragment.messageRepository.getMessageGroups();
		// The reloaded list replaces the one the position referred to, and unlike onResume it is
		// not sorted here.
		if (fragment.messageGroups != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}

}
