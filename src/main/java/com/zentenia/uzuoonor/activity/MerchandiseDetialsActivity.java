/*
 * Shows one piece of merchandise passed in through the launching intent: description, name, price
 * with its charge unit, role and craft names, brand and model, and each photo at full screen
 * width. initData registers a local broadcast receiver, sets the layout and reads the merchandise
 * and an optional merchant from the intent. initView binds the views, then either fills the
 * merchant card from the merchant that was passed in or asks the cloud client for the merchant's
 * account, and then fills in the details. onDestroy unregisters the receiver.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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
import com.zentenia.uzuoonor.pojo.Merchandise;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.util.JobLookup;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MerchandiseDetialsActivity extends BaseActivity implements OnClickListener{

	private LinearLayout linearlayout;

	private Merchandise merchandise;
	

	private TextView merchandisedescription;
	private TextView merchandisename;
 
	private TextView merchandiseprice;
	
	private TextView merchandisecategorie;
	private TextView merchandise_brand;
	
	private DecorationCaseDetailAdapter decorationCaseDetialsAdapter;
	
	private ListView listView;
	
	private MerchandiseDetailsMerchantsReceiver localReceiver;
	
	View merchants_info_layout;
	ImageView merchants_avtar;
	TextView merchants_name ,merchants_statement,merchants_role;
	
	/**
	 * Read from the intent only when merchandise is present.
	 */
	Merchants merchants;
	
	@Override
	public void initData() {
		// Registered before the layout is set; onDestroy unregisters this same instance.
		localReceiver = new MerchandiseDetailsMerchantsReceiver(this);
		IntentFilter filter = new IntentFilter("getmerchantsinfo_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
		
		setContentView(R.layout.act_nor_merchandise_detials);
		merchandise = (Merchandise) getIntent().getSerializableExtra("merchandise");
		if(merchandise  != null){
			merchants = (Merchants) getIntent().getSerializableExtra("merchants");
		}
	}

	@Override
	public void initView() {		
		findViewById(R.id.merchandise_return).setOnClickListener(this);
		merchants_info_layout = findViewById(R.id.merchants_info_layout);
		
		//商品描述
		merchandisedescription = (TextView) findViewById(R.id.merchandisedescription);
		//商品名字
		merchandisename = (TextView) findViewById(R.id.merchandisename);
		//分类
		merchandisecategorie = (TextView) findViewById(R.id.merchandisecategorie);
		//价格
		merchandiseprice = (TextView) findViewById(R.id.merchandiseprice);
		merchants_name = (TextView) findViewById(R.id.merchants_name);
		merchants_statement = (TextView) findViewById(R.id.merchants_statement);
		merchandise_brand = (TextView) findViewById(R.id.merchandise_brand);
		merchants_role = (TextView) findViewById(R.id.merchants_role);

		merchants_avtar = (ImageView) findViewById(R.id.merchants_avtar);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		if(merchants!=null){
			merchants_name.setText(merchants.getName());
			merchants_statement.setText(merchants.getStatement());
			merchants_role.setText(merchants.getCategoriesTostring());
			ImageLoader.getInstance().displayImage(merchants.getAvatar(), merchants_avtar, UzuooNormalApp.imageOptions);
			merchants_info_layout.setVisibility(View.VISIBLE);
			// The card only becomes clickable in this branch, so onClick reaches the merchant
			// introduction only when a merchant was known here.
			merchants_info_layout.setOnClickListener(this);
		}else if(merchandise!=null && !TextUtils.isEmpty(merchandise.getMerchantsId())){
			// The request is sent only when no merchant came with the intent and the merchandise
			// names a merchant id; an empty id sends nothing.
			CloudServiceClient.peekInstance().getMerchantAccountInfo(merchandise.getMerchantsId());
		}
		
		showMerchandiseDetails();
	}
	
	private void showMerchandiseDetails(){
		if(merchandise!=null){
			merchandisedescription.setText("" + merchandise.getDescription());
			merchandisename.setText("" + merchandise.getName());
			// The price is divided by 100.0 as a double, so 12345 shows as "123.45元" and 1000 as
			// "10.0元", each followed by the charge unit in parentheses.
			merchandiseprice.setText(merchandise.getPrice()/100.0 + "元(" + merchandise.getCharge_unit()+")");
			// JobLookup turns the role and craft ids into names, and the two names are joined with
			// a slash.
			merchandisecategorie.setText(JobLookup.getSecondaryRoleName(merchandise.getRole())+"/"+JobLookup.getSecondaryCraftNameById(merchandise.getCraft()));
			// String concatenation shows a null brand or model as the text "null".
			merchandise_brand.setText(merchandise.getBrand() + "/" + merchandise.getModel_number());
		}
		//列出商品的照片
		String[] photos = merchandise == null ? null : merchandise.getPhotos();
		// A null photo array, or no merchandise, adds no images.
		if(photos!=null){
			for(String photoItem : photos){
				ImageView imageView = new ImageView(this);	
			
				// Each photo takes the full display width; its height follows the image's aspect
				// ratio, capped at five widths, e.g. 5400 px on a 1080 px screen.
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
		case R.id.merchandise_return:
			finish();
			break;
		case R.id.merchants_info_layout:
			// The null check is repeated here even though the listener is only set when merchants
			// was non-null.
			if(merchants!=null)
				ActivityLauncher.launchMerchantsIntroduction(MerchandiseDetialsActivity.this,merchants);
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
