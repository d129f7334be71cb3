/*
 * Lists the reviews a worker received, split into good, middle and bad tabs. initData registers
 * WorkerReviewReceiver for "get_reviews" and requests reviews filtered by the worker's id and
 * construction type. initView builds the list and tab headers from the worker that initData read,
 * so initData must come first for the counts and title to appear. Each tab click records the
 * choice in reviewType, recolors the tabs and has WorkerReviewAdapter filter listmyreviews again.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.Review;
import com.zentenia.uzuoonor.pojo.Worker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkerReviewActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private TextView worker_review_good;
	private TextView worker_review_middle;
	private TextView worker_review_bad;
	/**
	 * Full review set that the adapter filters on every tab click.
	 */
	List<Review> listmyreviews = new ArrayList<Review>();
	WorkerReviewAdapter reviewAdapter;
	/**
	 * Selected tab; it starts at good, so the good tab is the one first highlighted.
	 */
	ReviewType reviewType = ReviewType.good;
    private WorkerReviewReceiver localReceiver;
    private Worker worker = null;
    TextView noreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Maps rating 3, 2 and 1 to the good, middle and bad labels; any other value, such as 0, gives
	 * 暂无.
	 */
	final String getRatingLabel(int rating) {
		switch (rating) {
		case 3:
			return "好评";
		case 2:
			return "中评";
		case 1:
			return "差评";
		}
		return "暂无";
	}

    /**
     *  刷新"好评、中评和差评"的字体颜色
     */
	private void updateReviewTabColors() {
		// Exactly one tab, the one matching reviewType, turns orange; the other two turn gray.
		if (reviewType == ReviewType.good) {
			worker_review_good.setTextColor(getResources().getColor(
					R.color.orange1));
		} else {
			worker_review_good
					.setTextColor(getResources().getColor(R.color.gray2));
		}
		if (reviewType == ReviewType.middle) {
			worker_review_middle.setTextColor(getResources().getColor(
					R.color.orange1));
		} else {
			worker_review_middle.setTextColor(getResources().getColor(
					R.color.gray2));
		}
		if (reviewType == ReviewType.bad) {
			worker_review_bad.setTextColor(getResources().getColor(
					R.color.orange1));
		} else {
			worker_review_bad
					.setTextColor(getResources().getColor(R.color.gray2));
		}
	}

	/**
	 * 转化日期
	 */
	public static String formatTime(long time) {
		// The input is in seconds, so it is scaled to milliseconds; e.g. 60 becomes one minute
		// past the epoch, formatted in the default time zone.
		Date date = new Date(time * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	@Override
	public void initData() {
		IntentFilter intentFilter = new IntentFilter("get_reviews"); //获取工人点评
		localReceiver = new WorkerReviewReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);
		worker = (Worker) getIntent().getSerializableExtra("worker");
		// Without a worker id no request is sent, and the list stays empty.
		if (worker != null && !TextUtils.isEmpty(worker.getId())) {
			// Filter string built from the owner id and the construction type, joined by a comma.
			CloudServiceClient.peekInstance().getReviews("owner::" + worker.getId()
					+ ",type::construction"); //获取点评为工人的点评
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.act_nor_worker_review);
		listView = (ListView) findViewById(R.id.act_pro_myreview_listview);
		findViewById(R.id.act_pro_myreview_back).setOnClickListener(this);
		noreview = (TextView) findViewById(R.id.act_pro_myreview_no);
		reviewAdapter = new WorkerReviewAdapter(this);
		listView.setAdapter(reviewAdapter);
		findViewById(R.id.good_layout).setOnClickListener(this);
		findViewById(R.id.middle_layout).setOnClickListener(this);
		findViewById(R.id.bad_layout).setOnClickListener(this);
		worker_review_good = (TextView) findViewById(R.id.worker_review_good);
		worker_review_middle = (TextView) findViewById(R.id.worker_review_middle);
		worker_review_bad = (TextView) findViewById(R.id.worker_review_bad);
		// The tab counts come from the worker passed in, not from the fetched reviews.
		if (worker != null && worker.getReview() != null) {
			worker_review_good.setText("好评(" + worker.getReview().getGood()
					+ ")");
			worker_review_middle.setText("中评("
					+ worker.getReview().getNot_bad() + ")");
			worker_review_bad.setText("差评(" + worker.getReview().getBad() + ")");
		}
		if (worker != null && !TextUtils.isEmpty(worker.getName())) {
			((TextView) findViewById(R.id.worker_review_title))
					.setText(worker.getName() + "获得的评价");
		}
	}

    /**
     * 当前所选评分类型
     */
    enum ReviewType {
        good, middle, bad
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_pro_myreview_back:
			finish();
			break;

		case R.id.good_layout:
			reviewType = ReviewType.good;
			noreview.setText("该工人暂时没收到好评");
			break;

		case R.id.middle_layout:
			reviewType = ReviewType.middle;
			noreview.setText("该工人暂时没收到中评");
			break;

		case R.id.bad_layout:
			reviewType = ReviewType.bad;
			noreview.setText("该工人暂时没收到差评");
			break;
		}
		// break leaves only the switch, so the recoloring and filtering below also run after back
		// is pressed.
		updateReviewTabColors(); //刷新字体颜色
		reviewAdapter.filterReviews(listmyreviews); //填入对应的点评
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration in initData.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		super.onDestroy();
	}
}
