/*
 * Shows one review the owner wrote about a worker. initData registers a receiver for the review
 * result. When a "reviewid" extra is present, it shows progress and asks the cloud client for that
 * review, filtered by the owner as reviewer and by construction type. ShowView copies the review
 * into the labels and maps score 1, 2 and 3 to a bad, middle or good label, color and icon. The
 * receiver is unregistered in onDestroy.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Review;
import com.zentenia.uzuoonor.util.DateUtils;

public class ReViewActivity extends BaseActivity implements View.OnClickListener {

    Review review;
    private TextView worker_name, review_address, item_name, review_score, review_comment, review_time;
    private ImageView review_score_img;
    private ReViewReceiver localReceiver;

    /**
     * review must be set and the views from initView must exist before this is called.
     */
    public void ShowView() {
        worker_name.setText(review.getWorker_name());
        review_address.setText(review.getHouse_address());
        item_name.setText(review.getContract_item_name());
        review_comment.setText(review.getComment());
        item_name.setText(review.getContract_item_name());
        review_time.setText(DateUtils.formatTimestamp(review
                .getCreate_time()));
        // A score outside 1 to 3 leaves the score label and icon as the layout defines them.
        switch (review.getScore()) {
            case 1:
                review_score.setText("差评");
                review_score.setTextColor(getResources().getColor(R.color.red));
                review_score_img.setImageResource(R.drawable.bad);

                break;
            case 2:
                review_score.setText("中评");
                review_score.setTextColor(getResources().getColor(R.color.orange));
                review_score_img.setImageResource(R.drawable.middle);
                break;
            case 3:
                review_score.setText("好评");
                review_score.setTextColor(getResources().getColor(
                        R.color.theme_green));
                review_score_img.setImageResource(R.drawable.good);
                break;
        }
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so it stays active for the screen's whole
        // life.
        localReceiver = new ReViewReceiver(this);
        IntentFilter intentFilter = new IntentFilter("GET_REVIEW_BY_ID");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
                intentFilter);

        String reviewid = getIntent().getStringExtra("reviewid");
        // Without an id, no request is sent and no progress is shown.
        if (!TextUtils.isEmpty(reviewid)) {
            UzuooNormalApp.showProgress(this, OperateType.GET_REVIEW_BY_ID, "");
            // The filter joins the owner's id into a fixed form; for example, id "abc" gives
            // "reviewer::abc,type::construction".
            CloudServiceClient.peekInstance().getReviewById(reviewid,
                    "reviewer::" + UzuooNormalApp.houseOwners.getId()
                            + ",type::construction");

        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.act_nor_review);
        findViewById(R.id.review_return).setOnClickListener(this);

        worker_name = (TextView) findViewById(R.id.worker_name);
        review_address = (TextView) findViewById(R.id.review_address);
        item_name = (TextView) findViewById(R.id.item_name);
        review_score = (TextView) findViewById(R.id.review_score);
        review_comment = (TextView) findViewById(R.id.review_comment);
        review_time = (TextView) findViewById(R.id.review_time);
        review_score_img = (ImageView) findViewById(R.id.review_score_img);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.review_return:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }
}
