package com.zentenia.uzuoonor.component.zoom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * One-line ticker that shows the texts of its list in turn, each for the still time, scrolling
 * the next one up from below in the animation time. startAutoScroll shows the current text and
 * starts the cycle, stopAutoScroll pauses it. A click reports the shown text's position.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory, View.OnClickListener {

	private ArrayList<String> textList = new ArrayList<String>();
	private int currentIndex = -1;
	private float textSize = 14f;
	private int padding = 5;
	private int textColor = 0xFF000000;
	long stillTime = 3000L;
	private OnZoomItemClickListener itemClickListener;
	final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable nextTextTask = new VerticalTextviewScrollTask(this);

	public VerticalTextview(Context context) {
		this(context, null);
	}

	public VerticalTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setTextList(ArrayList<String> list) {
		textList.clear();
		textList.addAll(list);
		currentIndex = -1;
	}

	/**
	 * Sets the text size (sp), padding (px) and colour of both text views, making them the first
	 * time.
	 */
	public void setText(float textSize, int padding, int textColor) {
		this.textSize = textSize;
		this.padding = padding;
		this.textColor = textColor;
		if (getChildCount() == 0) {
			setFactory(this);
		} else {
			for (int i = 0; i < getChildCount(); i++) {
				styleTextView((TextView) getChildAt(i));
			}
		}
	}

	public void setTextStillTime(long time) {
		stillTime = time;
	}

	public void setAnimTime(long animDuration) {
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		in.setDuration(animDuration);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		out.setDuration(animDuration);
		setInAnimation(in);
		setOutAnimation(out);
	}

	public void setOnItemClickListener(OnZoomItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void startAutoScroll() {
		handler.removeCallbacks(nextTextTask);
		if (textList.isEmpty()) {
			return;
		}
		if (currentIndex == -1) {
			showNextText();
		}
		handler.postDelayed(nextTextTask, stillTime);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(nextTextTask);
	}

	void showNextText() {
		if (textList.isEmpty()) {
			return;
		}
		if (getChildCount() == 0) {
			setFactory(this);
		}
		currentIndex = (currentIndex + 1) % textList.size();
		// The hidden one of the two text views gets the text and slides in; this picks it by
		// the displayed child rather than through getNextView.
		TextView next = (TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
		next.setText(textList.get(currentIndex));
		showNext();
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setMaxLines(1);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		styleTextView(textView);
		return textView;
	}

	private void styleTextView(TextView textView) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextColor(textColor);
	}

	@Override
	public void onClick(View view) {
		if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
			itemClickListener.onItemClick(currentIndex);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextTextTask);
		super.onDetachedFromWindow();
	}
}
