/*
 * Splits its height into equal rows, one for each entry in LETTERS. dispatchTouchEvent maps the
 * finger's y to a row, stores it in chosen and asks for a redraw, and onDraw reads chosen and
 * touched to colour that letter and shade the background. It returns true for every event without
 * calling the superclass, so View's own touch handling never runs.
 */
package com.zentenia.uzuoonor.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index of "#" and "A" to "Z", one row each from top to bottom. Touching or sliding over it
 * reports the letter under the finger to the listener, once per letter change; the index is
 * shaded while touched.
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private TextSelectionListener listener;
	/**
	 * -1 means no letter is highlighted; it is reset on lift, so the next touch reports its letter
	 * even if it is the same one.
	 */
	private int chosen = -1;
	private boolean touched;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(TextSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touched) {
			canvas.drawColor(0x40000000);
		}
		int width = getWidth();
		// A 540 px tall view has 27 rows of 20 px each.
		float rowHeight = (float) getHeight() / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		// Text is 80% of a row but at most 14 dp: with 20 px rows at density 3, min(16, 42) gives
		// 16 px.
		paint.setTextSize(Math.min(rowHeight * 0.8f, 14 * density));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? 0xFFFF8A00 : 0xFF666666);
			paint.setFakeBoldText(i == chosen);
			float x = (width - paint.measureText(LETTERS[i])) / 2f;
			// Since ascent is negative, this baseline puts the midpoint between ascent and descent
			// on the row's middle, which centres the letter vertically.
			float y = rowHeight * i + (rowHeight - paint.ascent() - paint.descent()) / 2f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// y 270 in a 540 px view gives 13.5, truncated to 13 (M); clamping keeps a finger above or
		// below the view on the first or last letter.
		int index = getHeight() > 0 ? (int) (event.getY() / getHeight() * LETTERS.length) : -1;
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touched = true;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over while the finger slides along the
				// index.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// fall through: the touched letter is reported at once
		case MotionEvent.ACTION_MOVE:
			if (index != chosen) {
				chosen = index;
				if (listener != null) {
					listener.onTextSelected(LETTERS[index]);
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = false;
			chosen = -1;
			invalidate();
			break;
		}
		return true;
	}
}
