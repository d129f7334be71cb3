package com.zentenia.uzuoonor.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch with a sliding knob. currentX is the knob position in switch units, 0 (off) to
 * MAX_X (on), so the 35 used by SlideSwitchAnimator is the middle whatever the view's size. state
 * is 0 off, 1 on and 2 while sliding. A tap toggles; a drag moves the knob and, on release, it
 * slides to the nearer end. The listener gets the new state (1 or 0) when it changes; setStatus
 * does not tell it.
 */
public class SlideSwitch extends View {

	private static final int MAX_X = 70;

	int currentX;
	int state;
	private SwitchChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private float downX;
	private int downCurrentX;
	private boolean dragging;

	public SlideSwitch(Context context) {
		super(context);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSwitchChangedListener(SwitchChangedListener listener) {
		this.listener = listener;
	}

	public void setStatus(boolean on) {
		state = on ? 1 : 0;
		currentX = on ? MAX_X : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		float height = getHeight();
		boolean on = state == 2 ? currentX > 35 : state == 1;
		float radius = height / 2f;

		paint.setColor(on ? 0xFFFF8A00 : 0xFFCCCCCC);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// The knob's centre runs from radius to width - radius.
		float travel = Math.max(0f, width - height);
		float knobX = radius + travel * currentX / MAX_X;
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(knobX, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float travel = Math.max(1f, getWidth() - getHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downCurrentX = currentX;
			dragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			if (dragging || Math.abs(dx) > getHeight() / 4f) {
				dragging = true;
				currentX = Math.max(0, Math.min(MAX_X, downCurrentX + (int) (dx * MAX_X / travel)));
				state = 2;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean wasOn = downCurrentX > 35;
			boolean turnOn = dragging ? currentX > 35 : !wasOn;
			if (!dragging) {
				performClick();
			}
			slideTo(turnOn, wasOn);
			break;
		case MotionEvent.ACTION_CANCEL:
			slideTo(downCurrentX > 35, downCurrentX > 35);
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	private void slideTo(boolean turnOn, boolean wasOn) {
		dragging = false;
		// The animator sleeps between steps, so it runs on its own thread and redraws through
		// postInvalidate; it leaves state 1 or 0 at the end.
		new Thread(new SlideSwitchAnimator(this, currentX, turnOn ? MAX_X : 0, 1)).start();
		if (turnOn != wasOn && listener != null) {
			listener.onSwitchChanged(this, turnOn ? 1 : 0);
		}
	}
}
