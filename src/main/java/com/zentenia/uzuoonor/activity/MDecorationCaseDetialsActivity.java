/*
 * Shows one decoration case passed in through the launching intent: its text fields, then a row
 * for each stage with a numbered icon and the stage description, followed by that stage's photos
 * at full screen width. initData registers a local broadcast receiver, sets the layout and reads
 * the case and an optional merchant from the intent. initView binds the views, then either fills
 * the worker card from the merchant that was passed in or asks the cloud client for the worker's
 * account info, and finally builds the case content. onDestroy unregisters the receiver that
 * initData registered.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.DecorationCaseDetailAdapter;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.DecorationCase.Item;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MDecorationCaseDetialsActivity extends BaseActivity implements OnClickListener{

	/**
	 * Container that showCaseDetails appends every stage row and photo view to, in item order.
	 */
	private LinearLayout linearlayout;

	private DecorationCase decorationCase;
	

	private TextView caseaddress;
	private TextView casetime;
	private TextView casename;
 
	private TextView casedescription;
	
	private DecorationCaseDetailAdapter decorationCaseDetialsAdapter;
	
	private ListView listView; 	
	
	private DecorationCaseDetailsMerchantsReceiver localReceiver;
	
	View decorationcase_detial_title , worker_info_layout;
	ImageView worker_avtar;
	TextView worker_name ,worker_statement,worker_role;
	
	/**
	 * Read from the intent only when a case is present; when it stays null, initView requests the
	 * worker's account info instead of filling the worker card.
	 */
	Merchants merchants;
	
	@Override
	public void initData() {
		// Registered before setContentView and kept for the activity's lifetime; onDestroy
		// unregisters this same instance.
		localReceiver = new DecorationCaseDetailsMerchantsReceiver(this);
		IntentFilter filter = new IntentFilter("getmerchantsinfo_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
		
		setContentView(R.layout.act_nor_decorationcase_detials);
		decorationCase = (DecorationCase) getIntent().getSerializableExtra("decorationCase");
		if(decorationCase  != null){
			merchants = (Merchants) getIntent().getSerializableExtra("merchants");
		}
	}

	/**
	 * Relies on initData having set the layout and the case and merchant fields, since it looks up
	 * views and branches on merchants.
	 */
	@Override
	public void initView() {		
		findViewById(R.id.decorationcase_return).setOnClickListener(this);
		
		decorationcase_detial_title = findViewById(R.id.decorationcase_detial_title);
		worker_info_layout = findViewById(R.id.worker_info_layout);
		
		//作品描述
		casedescription = (TextView) findViewById(R.id.casedescription);
		//案例名字
		casename = (TextView) findViewById(R.id.casename);
		//案例时间
		casetime = (TextView) findViewById(R.id.casetime);
		//地址
		caseaddress = (TextView) findViewById(R.id.caseaddress);
		worker_name = (TextView) findViewById(R.id.worker_name);
		worker_statement = (TextView) findViewById(R.id.worker_statement);
		worker_role = (TextView) findViewById(R.id.worker_role);

		worker_avtar = (ImageView) findViewById(R.id.worker_avtar);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		if(merchants!=null){
			worker_name.setText(merchants.getName());
			worker_statement.setText(merchants.getStatement());
			worker_role.setText(merchants.getCategoriesTostring());
			ImageLoader.getInstance().displayImage(merchants.getAvatar(), worker_avtar, UzuooNormalApp.imageOptions);
			worker_info_layout.setVisibility(View.VISIBLE);
			// The card only becomes clickable in this branch, so a tap reaches the merchant
			// introduction only when a merchant was known at this point.
			worker_info_layout.setOnClickListener(this);
		}else if(!TextUtils.isEmpty(decorationCase.getWorkerId())){
			// The request is sent only when no merchant was passed in and the case names a worker;
			// an empty or null worker id sends no request.
			CloudServiceClient.peekInstance().getMerchantAccountInfo(decorationCase.getWorkerId());
		}
		
		showCaseDetails();
	}
	//各阶段序号对应的图标，超出1到9时用星形图标
	private int getStarIconResource(int star){
		// The default covers every value outside 1 to 9: 10 and 0 both give icon_star, while 3
		// gives icon_three.
		int starIcon = R.drawable.icon_star;
		switch(star){
		case 1:
			starIcon=R.drawable.icon_one;
			break;
		case 2:
			starIcon=R.drawable.icon_two;
			break;
		case 3:
			starIcon=R.drawable.icon_three;
			break;
		case 4:
			starIcon=R.drawable.icon_four;
			break;
		case 5:
			starIcon=R.drawable.icon_five;
			break;
		case 6:
			starIcon=R.drawable.icon_six;
			break;
		case 7:
			starIcon=R.drawable.icon_seven;
			break;
		case 8:
			starIcon=R.drawable.icon_eight;
			break;
		case 9:
			starIcon=R.drawable.icon_nine;
			break;
		}
		return starIcon;
	}
	private void showCaseDetails(){
		if(decorationCase!=null){
			// The two leading spaces indent the description; string concatenation turns a null
			// getter result into the text "null", and the same holds for the lines below.
			casedescription.setText("  " + decorationCase.getDescription());
			casename.setText("" + decorationCase.getName());
			caseaddress.setText("" + decorationCase.getAddress());
			casetime.setText("" + DateUtils.formatTimestamp(decorationCase.getCreate_time()));
		}
		//列出每个阶段的照片
		int i=1;
		// i counts stages from 1 and goes up once per item, so the first stage gets icon_one and
		// the tenth and later stages get the star icon.
		for(Item item : decorationCase.getItems()){
			LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// These margins and the 60 by 60 icon size are raw pixel values, while the text size
			// set below is in sp.
			rowParams.setMargins(20, 40, 0, 0);

			LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.setMargins(20, 0, 0, 10);
			
			LayoutParams iconParams = new LayoutParams(60,60);
			iconParams.setMargins(10, 0, 0, 10);
			
			LinearLayout ll = new LinearLayout(this);
			ll.setLayoutParams(rowParams);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			ImageView starImage = new ImageView(this);
			starImage.setLayoutParams(iconParams);
			starImage.setImageResource(getStarIconResource(i));
			ll.addView(starImage);
			
			TextView tv = new TextView(this);
			tv.setLayoutParams(textParams);
			tv.setText(item.getDescription());
			i++;
			tv.setGravity(Gravity.LEFT);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(getResources().getColor(R.color.gray2));

			ll.addView(tv);
			linearlayout.addView(ll);
			// Photos go straight into linearlayout after their stage row, so each stage's images
			// sit between its own row and the next stage's row.
			for(String photoItem : item.getPhoto()){
				ImageView imageView = new ImageView(this);	
			
				// Each photo takes the full display width; with adjustViewBounds its height
				// follows the image's aspect ratio, capped at five widths, e.g. 5400 px on a 1080
				// px wide screen.
				final int viewWidth = getWindowManager().getDefaultDisplay().getWidth();
				LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				p.setMargins(0, 40, 0, 0);
				p.width = viewWidth;
				p.height = LayoutParams.WRAP_CONTENT;
				
				imageView.setAdjustViewBounds(true);
				imageView.setMaxWidth(viewWidth);
				imageView.setMaxHeight(viewWidth * 5);
				imageView.setScaleType(ScaleType.FIT_XY);
				linearlayout.addView(imageView, p);

				// Loads asynchronously into a view that is already attached, using the app-wide
				// display options.
				ImageLoader.getInstance().displayImage(photoItem, imageView, UzuooNormalApp.imageOptions);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.decorationcase_return:
			finish();
			break;
		case R.id.worker_info_layout:
			// The null check is repeated here even though the listener is only set when merchants
			// was non-null.
			if(merchants!=null)
				ActivityLauncher.launchMerchantsIntroduction(MDecorationCaseDetialsActivity.this,merchants);
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
