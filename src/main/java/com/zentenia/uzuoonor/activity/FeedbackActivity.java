/*
 * Collects free-text feedback and posts it as an ADVICES feedback through CloudServiceClient,
 * behind a progress dialog keyed to POST_FEEDBACKS. onCreate registers a local receiver for the
 * "post_feedbacks" action and onDestroy removes it; the back view just finishes the activity.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.FeedBacksType;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.util.JobLookup;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements android.view.View.OnClickListener
{
	private TextView send;
	private EditText editText;
	@Override
	public void initData()
	{
	}
	@Override
	public void initView()
	{
		setContentView(R.layout.act_nor_feedback);
		send = (TextView)findViewById(R.id.feedback_send);
		View view = findViewById(R.id.feedback_back);
		editText = (EditText)findViewById(R.id.feedback_edittext);
		view.setOnClickListener(this);
		send.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.feedback_send://发送
				String content = editText.getText().toString();
				// Only an exactly empty string is refused; text made only of spaces is still sent.
				if(content.equals("")){
					Toast.makeText(FeedbackActivity.this, "\u4eb2\uff0c\u60a8\u8fd8\u672a\u586b\u5199\u4efb\u4f55\u610f\u89c1", Toast.LENGTH_SHORT).show();
					return;
				}
				UzuooNormalApp.showProgress(this,OperateType.POST_FEEDBACKS,"\u63d0\u4ea4\u4e2d");
				// The city id is looked up for an empty name, so the same value goes with every
				// feedback.
				CloudServiceClient.peekInstance().postFeedback(FeedBacksType.ADVICES,content,JobLookup.getCityIdByName(""));//提交反馈
				break;
			case R.id.feedback_back://返回
				finish();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The receiver lives from onCreate to onDestroy, matching the unregister there.
		localReceiver = new FeedbackReceiver(this);
		IntentFilter localIntentFilter = new IntentFilter("post_feedbacks");
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, localIntentFilter);
	}
	private FeedbackReceiver localReceiver;
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}
}
