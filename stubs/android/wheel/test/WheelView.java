/*
 * Stand-in for the WheelView of the outside wheel picker library "android.wheel.test" (an
 * obfuscated copy of the android-wheel picker, not available as an artifact). A small working
 * replacement under the names the app uses: it shows the adapter's items around the current one,
 * scrolls by dragging (or by tapping an item above or below the centre), keeps the current item,
 * and tells its scroll listeners (d) when a scroll starts and when it has finished.
 */
package android.wheel.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.wheel.test.a.b;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of five rows; the middle row is the current item. Rows before the first item or
 * after the last one stay empty. One row's height of drag moves the wheel by one item.
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private b viewAdapter;
	private int currentItem;
	private final List<d> scrollingListeners = new ArrayList<d>();
	private final View[] rows = new View[VISIBLE_ITEMS];
	private Paint linePaint;
	private int touchSlop;
	private float downY;
	private float lastY;
	private float dragOffset;
	private boolean scrollingPerformed;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setWillNotDraw(false);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	/**
	 * A new adapter keeps the current item, as the original does.
	 */
	public void setViewAdapter(b adapter) {
		viewAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			rows[i] = null;
		}
		updateRows();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Ignored without an adapter or items; an index out of range is clamped to the first or last
	 * item. Scroll listeners are not told.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.a() == 0) {
			return;
		}
		int count = viewAdapter.a();
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			currentItem = index;
			updateRows();
		}
	}

	/**
	 * Adds a scroll listener.
	 */
	public void a(d listener) {
		scrollingListeners.add(listener);
	}

	private void updateRows() {
		if (viewAdapter == null || viewAdapter.a() == 0) {
			removeAllViews();
			for (int i = 0; i < VISIBLE_ITEMS; i++) {
				rows[i] = null;
			}
			return;
		}
		int count = viewAdapter.a();
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			int index = currentItem - VISIBLE_ITEMS / 2 + i;
			boolean inRange = index >= 0 && index < count;
			// An empty row is item 0's view made invisible, so every row has the same height.
			View view = viewAdapter.a(inRange ? index : 0, rows[i], this);
			view.setVisibility(inRange ? VISIBLE : INVISIBLE);
			view.setAlpha(i == VISIBLE_ITEMS / 2 ? 1f : 0.4f);
			if (rows[i] != view) {
				if (rows[i] != null) {
					removeView(rows[i]);
				}
				addView(view, i);
				rows[i] = view;
			}
		}
	}

	private int getItemHeight() {
		View middle = rows[VISIBLE_ITEMS / 2];
		if (middle != null && middle.getHeight() > 0) {
			return middle.getHeight();
		}
		if (getHeight() > 0) {
			return getHeight() / VISIBLE_ITEMS;
		}
		return (int) (40 * getResources().getDisplayMetrics().density);
	}

	private void moveBy(int items) {
		if (viewAdapter == null || viewAdapter.a() == 0) {
			return;
		}
		int index = Math.max(0, Math.min(viewAdapter.a() - 1, currentItem + items));
		if (index != currentItem) {
			currentItem = index;
			updateRows();
		}
	}

	private void startScrolling() {
		scrollingPerformed = true;
		for (d listener : new ArrayList<d>(scrollingListeners)) {
			listener.a(this);
		}
	}

	private void finishScrolling() {
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (d listener : new ArrayList<d>(scrollingListeners)) {
				listener.b(this);
			}
		}
	}

	/**
	 * The rows are not interactive; every touch goes to the wheel.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragOffset = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (!scrollingPerformed && Math.abs(y - downY) > touchSlop) {
				startScrolling();
			}
			if (scrollingPerformed) {
				// Dragging down brings earlier items to the middle, dragging up later ones.
				dragOffset += y - lastY;
				int itemHeight = getItemHeight();
				int steps = Math.round(dragOffset / itemHeight);
				if (steps != 0) {
					dragOffset -= steps * itemHeight;
					moveBy(-steps);
				}
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (!scrollingPerformed) {
				int row = rowAt(event.getY());
				if (row >= 0 && row != VISIBLE_ITEMS / 2) {
					startScrolling();
					moveBy(row - VISIBLE_ITEMS / 2);
				}
				performClick();
			}
			finishScrolling();
			break;
		case MotionEvent.ACTION_CANCEL:
			finishScrolling();
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	private int rowAt(float y) {
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			View row = rows[i];
			if (row != null && row.getBottom() > row.getTop() && y >= row.getTop() && y < row.getBottom()) {
				return i;
			}
		}
		int itemHeight = getItemHeight();
		int row = (int) ((y - getPaddingTop()) / itemHeight);
		return row >= 0 && row < VISIBLE_ITEMS ? row : -1;
	}

	/**
	 * Two lines mark the middle row.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View middle = rows[VISIBLE_ITEMS / 2];
		if (middle != null) {
			canvas.drawLine(0, middle.getTop(), getWidth(), middle.getTop(), linePaint);
			canvas.drawLine(0, middle.getBottom(), getWidth(), middle.getBottom(), linePaint);
		}
	}
}
