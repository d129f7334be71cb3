/*
 * Scrolls the chat list to its last row, which is one less than the adapter's count.
 */
package com.zentenia.uzuoonor.activity;

class ScrollToBottomRunnable implements Runnable{

	final ChatActivity activity;
	
	ScrollToBottomRunnable(ChatActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.chatListView.setSelection(activity.chatAdapter.getCount() - 1);
	}

}
