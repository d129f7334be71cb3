package com.zentenia.uzuoonor.component.zoom;

/**
 * Shows the ticker's next text and posts itself again after the still time.
 */
class VerticalTextviewScrollTask implements Runnable {

	final VerticalTextview textview;

	VerticalTextviewScrollTask(VerticalTextview textview) {
		this.textview = textview;
	}

	@Override
	public void run() {
		textview.showNextText();
		textview.handler.postDelayed(this, textview.stillTime);
	}
}
