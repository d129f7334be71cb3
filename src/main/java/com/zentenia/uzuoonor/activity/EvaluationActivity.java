/*
 * Lets the owner rate one contract item as good, middling or bad with a written comment and posts
 * it as a construction review. initData reads the item id, item name and contract from the extras
 * and registers a local receiver for the review-success action and POST_REVIEWS' error value;
 * initView shows the second party's name, the address and the item name. Submit builds a JSON body
 * from the contract, the logged-in owner and the chosen score and passes it to
 * CloudServiceClient.postReview.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	/**
	 * Starts empty, but becomes null when extras exist without this key, since Bundle.getString
	 * returns null then.
	 */
	private String contractItemId="";//某个条目ID 
	private String contractItemName="";//某个条目名称
	private EditText evaluation_edit;
	private RadioGroup evaluation_rdiogroup;
	private View evaluation_title;
	private ContractDetail contractDetail;
	@Override
	public void initData()
	{
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			contractItemId = bundle.getString("contractItemId");
			contractItemName = bundle.getString("contractItemName");
			contractDetail =(ContractDetail)bundle.getSerializable("contract");
		}
		localReceiver = new EvaluationReceiver(this);
		IntentFilter intentFilter = new IntentFilter("post_reviews_success");
		intentFilter.addAction(OperateType.POST_REVIEWS.getErrorValue());
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);
		setContentView(R.layout.act_nor_evaluation);
	}
	@Override
	public void initView()
	{
		findViewById(R.id.evaluation_return).setOnClickListener(this);
		submitBtn = (Button)findViewById(R.id.evaluation_submit_btn);submitBtn.setOnClickListener(this);//提交
		if(contractDetail!=null){
			((TextView)findViewById(R.id.evaluation_workname)).setText(contractDetail.getSecond_part().getName());//工头名
			((TextView)findViewById(R.id.evaluation_construction_name)).setText(contractDetail.getHouse_address());//地址
		}
		((TextView)findViewById(R.id.evaluation_construction_item_name)).setText(contractItemName);//条目
		evaluation_rdiogroup = (RadioGroup)findViewById(R.id.evaluation_rdiogroup);evaluation_rdiogroup.setOnCheckedChangeListener(this);
		evaluation_edit = (EditText)findViewById(R.id.evaluation_edit);
		evaluation_title = findViewById(R.id.evaluation_title);
		// Without a contract the submit button is disabled, so onClick never reaches the JSON body
		// that reads contractDetail.
		if(contractDetail==null){
			Toast.makeText(this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_LONG).show();
			submitBtn.setEnabled(false);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Unknown ids leave the score unchanged; it starts at 3, so submitting without touching
		// the group sends a good rating.
		switch(checkedId){
			case R.id.evaluation_rdiobutton_good://好评
				score = 3;
				break;
			case R.id.evaluation_rdiobutton_notbad://中评
				score = 2;
				break;
			case R.id.evaluation_rdiobutton_bad://差评
				score = 1;
				break;
		}
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.evaluation_return:
				finish();
				break;
			case R.id.evaluation_submit_btn:
				String comment = evaluation_edit.getText().toString();
				// An empty comment is refused before the login check runs.
				if(StringUtils.isEmpty(comment)){Toast.makeText(this,"\u4eb2\uff0c\u8bc4\u8bed\u4e0d\u80fd\u4e3a\u7a7a\u54e6\uff01",Toast.LENGTH_SHORT).show();return;}
				// Without a logged-in owner there is no reviewer id, so the login screen opens and
				// nothing is posted.
				if(UzuooNormalApp.houseOwners==null){
					ActivityLauncher.launchLogin(this);
					return;
				}
				JSONObject jsonObject = new JSONObject();
				try
				{
					jsonObject.put("type", "construction");//类型
					jsonObject.put("owner_id", contractDetail.getSecond_part().getId());//工头Id
					jsonObject.put("reviewer_id", UzuooNormalApp.houseOwners.getId());//业主ID
					jsonObject.put("score", score);//分数
					jsonObject.put("comment", comment);//评论内容
					jsonObject.put("order_id", contractDetail.getOrder_id());//订单号
					jsonObject.put("contract_id", contractDetail.getId());//合同号
					jsonObject.put("contract_item_id", contractItemId);//合同子项号
				}
				catch(JSONException e)
				{
					e.printStackTrace();
				}
				CloudServiceClient.peekInstance().postReview(jsonObject);
				// Nothing in this class enables the button again after a post.
				submitBtn.setEnabled(false);//防三连击
				break;
		}
	}
	private EvaluationReceiver localReceiver;
	@Override
	protected void onDestroy()
	{
		// Removes the receiver registered in initData before the base teardown runs.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		super.onDestroy();
	}
	Button submitBtn;
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	private int score=3;//评分(3 好评，2 中评，1差评)
}
