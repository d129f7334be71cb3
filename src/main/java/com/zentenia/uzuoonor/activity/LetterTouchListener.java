/*
 * When a letter on the side index is picked, looks up that letter's first row in alphaIndexer and
 * jumps the city list there. It then shows the letter in an overlay and schedules overlayHideTask
 * one second later.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

import com.zentenia.uzuoonor.component.TextSelectionListener;

class LetterTouchListener implements TextSelectionListener{

	final CityActivity activity;
	
	LetterTouchListener(CityActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onTextSelected(String selection) {
		activity.scrolled=false;
        // 该字母首次出现的位置
        if (activity.alphaIndexer.get(selection) != null) {
            int position = activity.alphaIndexer.get(selection);
            activity.listView.setSelection(position);
            activity.overlayText.setText(selection);
            activity.overlayText.setVisibility(View.VISIBLE);
            // Removing the pending task first restarts the timer, so quick letter changes keep the
            // overlay up until 1000 ms after the last one.
            activity.handler.removeCallbacks(activity.overlayHideTask);
            activity.handler.postDelayed(activity.overlayHideTask, 1000);
        }
	}

}
