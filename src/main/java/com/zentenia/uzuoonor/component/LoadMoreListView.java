package com.zentenia.uzuoonor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks its LoadMoreListener for more rows when the user scrolls to the end. While
 * loading, a "正在加载..." footer shows and no further request is made; stopLoadMore ends the
 * loading state.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private LoadMoreListener loadMoreListener;
	private boolean loading;
	private TextView footerText;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The text sits in a container so that hiding it leaves a footer row of no height.
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setText("正在加载...");
		footerText.setTextColor(0xFF999999);
		footerText.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		footerText.setPadding(padding, padding, padding, padding);
		footerText.setVisibility(View.GONE);
		footer.addView(footerText);
		// Not selectable, so a click on the footer never reaches the item click listener.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setLoadMoreListen(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !loading && loadMoreListener != null
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1) {
			loading = true;
			footerText.setVisibility(View.VISIBLE);
			loadMoreListener.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
