/*
 * Shows one merchant's profile page to a house owner, who can favorite the merchant, open a chat,
 * phone them, ask for a quote, and switch between the merchant's decoration cases and merchandise.
 * initData reads the Merchants passed in the launching intent and fixes its id. It then registers
 * a local broadcast receiver for five reply actions and fires four cloud requests. initView binds
 * views, wires both lists to their adapters and fills the header from the intent's merchant
 * through setValue, while replies arrive later through MerchantsIntroductionReceiver, which is
 * handed this activity and unregistered in onDestroy. initView depends on initData having run
 * first, because it needs the layout and both adapters that initData creates.
 */
package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.MerchandiseAdapter;
import com.zentenia.uzuoonor.adapter.DecorationCaseListAdapter;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.Merchandise;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.util.ScoreUtils;
import com.zentenia.uzuoonor.util.TimeComparator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MerchantsIntroductionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Fields without private are package-private, so classes in this package that are handed the
	 * activity, such as its receiver and dialog listeners, can read and change them.
	 */
	ImageView collection_image;
	TextView collection_text;
	private View merchants_case_layout, merchants_merchandise_layout;
	private View message_layout;
	private MessageDao messageDBHelperUtil;
	private ImageView merchants_introduction_avatar, verified, bond_image;
	private ListView merchants_case_listview, merchants_merchandise_listview;
	private TextView merchants_introduction_name, merchants_introduction_phone,
			merchants_introduction_address;
	TextView merchants_no_case, merchants_no_merchandise;
	private View merchants_case_btn, merchants_merchandise_btn;
	private MerchantsIntroductionReceiver localReceiver;
	DecorationCaseListAdapter decorationCaseListAdapter;
	MerchandiseAdapter merchandiseListAdapter;
	/**
	 * Starts as an empty list, unlike merchandises, which stays null until something assigns it.
	 */
	ArrayList<DecorationCase> decorationCases = new ArrayList<DecorationCase>();
	ArrayList<DecorationCase> decorationCasesNoItems;
	ArrayList<Merchandise> merchandises = null;
	ArrayList<Merchants> collectionMerchants = null;
	/**
	 * Public and set from the intent extra "merchants"; setValue, onClick and onItemClick all read
	 * it.
	 */
	public Merchants merchants;
	String merchantsID;
	boolean isFirstGetMerchantsInfo = true;

	TimeComparator sort;

	@Override
	public void initData() {

		sort = new TimeComparator();

		localReceiver = new MerchantsIntroductionReceiver(this);
		// The receiver gets only broadcasts whose action is one of these five strings, so each
		// name must match the action used when broadcasting exactly.
		IntentFilter filter = new IntentFilter("getmerchantsinfo_success");
		filter.addAction("get_merchantsDecorationCaseitem_success");
		filter.addAction("get_merchantsDecorationCase_success");
		filter.addAction("getfavoriteMerchants_success");
		filter.addAction("get_merchandises");
		LocalBroadcastManager.getInstance(MerchantsIntroductionActivity.this)
				.registerReceiver(localReceiver, filter);
		decorationCaseListAdapter = new DecorationCaseListAdapter(
				MerchantsIntroductionActivity.this);
		merchandiseListAdapter = new MerchandiseAdapter(
				MerchantsIntroductionActivity.this);
		// The layout is set here, before initView looks up any view; if initView ran first,
		// findViewById would find none of its views.
		setContentView(R.layout.act_nor_merchantsintroduction);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			merchants = (Merchants) bundle
					.getSerializable("merchants");
		}
		// Requests go out only when the merchant has an href or an id; otherwise no id is fixed
		// and nothing is fetched.
		if (merchants != null
				&& (merchants.getHref() != null || merchants.getId() != null)) {

			String[] s;
			if (merchants.getHref() == null) {
				s = new String[1];
				s[0] = "";

			} else {
				// Example: an href ending in "/merchants/42" splits into segments whose last one
				// is "42"; String.split drops trailing empty strings, so an href ending in "/42/"
				// also yields "42". The href is null here only when the id is set, so the
				// one-element array built above is never read.
				s = merchants.getHref().split("/");

			}
			// Without an id, the last path segment of the href is used, and the merchant takes it
			merchantsID = merchants.getId() != null ? merchants.getId() : s[s.length - 1];
			// Writing the id back means later uses of merchants.getId(), such as favoriting and
			// chat, see the same id the requests below were sent with.
			merchants.setId(merchantsID);
			// One progress indicator, tagged with the decoration-cases operation, is shown while
			// all four requests go out.
			UzuooNormalApp.showProgress(
					MerchantsIntroductionActivity.this,
					OperateType.GET_MERCHANTS_DECORATION_CASES, "");
			CloudServiceClient.peekInstance().getMerchantAccountInfo(
					merchantsID);
			CloudServiceClient.peekInstance().getMerchantDecorationCases(
					merchantsID);
			// The favorites and merchandise requests pass 1L as their first argument; their
			// results come back as broadcasts on the actions registered above.
			CloudServiceClient.peekInstance().getHouseOwnersFavoriteMerchants(
					1L);
			CloudServiceClient.peekInstance().getMerchantMerchandise(1L,
					merchantsID, "", "",false);
		}
	}

	@Override
	public void initView() {
		findViewById(R.id.merchants_introduction_return).setOnClickListener(
				this);
		findViewById(R.id.merchants_introduction_invite_btn)
				.setOnClickListener(this);
		findViewById(R.id.merchants_introduction_collection_btn)
				.setOnClickListener(this);
		findViewById(R.id.merchants_case_btn).setOnClickListener(this);
		findViewById(R.id.merchants_merchandise_btn).setOnClickListener(this);
		findViewById(R.id.review_layout).setOnClickListener(this);
		findViewById(R.id.phone_layout).setOnClickListener(this);
		merchants_case_layout = findViewById(R.id.merchants_case_layout);
		merchants_merchandise_layout = findViewById(R.id.merchants_merchandise_layout);
		merchants_introduction_name = (TextView) findViewById(R.id.merchants_introduction_name);
		merchants_no_case = (TextView) findViewById(R.id.merchants_no_case);
		merchants_introduction_phone = (TextView) findViewById(R.id.merchants_introduction_phone);
		merchants_no_merchandise = (TextView) findViewById(R.id.merchants_no_merchandise);
		merchants_introduction_address = (TextView) findViewById(R.id.merchants_introduction_address);
		collection_text = (TextView) findViewById(R.id.collection_text);
		merchants_introduction_avatar = (ImageView) findViewById(R.id.merchants_introduction_avatar);
		verified = (ImageView) findViewById(R.id.verified);
		message_layout = findViewById(R.id.message_layout);
		message_layout.setOnClickListener(this);
		collection_image = (ImageView) findViewById(R.id.collection_image);
		bond_image = (ImageView) findViewById(R.id.bond_image);
		merchants_case_listview = (ListView) findViewById(R.id.merchants_case_listview);
		merchants_case_listview.setAdapter(decorationCaseListAdapter);
		merchants_case_listview.setOnItemClickListener(this);
		merchants_merchandise_listview = (ListView) findViewById(R.id.merchants_merchandise_listview);
		merchants_merchandise_listview.setAdapter(merchandiseListAdapter);
		merchants_merchandise_listview.setOnItemClickListener(this);
		// Fills the header from the intent's merchant before any reply arrives, so merchants must
		// be non-null by this point.
		setValue(merchants);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.merchants_introduction_return:
			finish();
			break;
		case R.id.merchants_introduction_invite_btn:
			ActivityLauncher.launchReleaseMerchandiseDemand(
					MerchantsIntroductionActivity.this, merchants);

			break;
		case R.id.merchants_introduction_collection_btn:
			// Whether the merchant is already a favorite is read from the label's current text, so
			// the label decides whether a tap adds a favorite or asks to remove it.
			String text = collection_text.getText().toString();
			// Adding a favorite needs a signed-in owner; without one the login screen opens
			// instead.
			if (merchants != null && !text.equals("已收藏")) {
				if (UzuooNormalApp.houseOwners != null) {
					UzuooNormalApp.showProgress(
							MerchantsIntroductionActivity.this,
							OperateType.POST_HOUSEOWNERS_FAVORITEMERCHANTS,
							"收藏中");
					CloudServiceClient.peekInstance().postHouseOwnersFavoriteMerchant(
							merchants.getId());
				} else {
					ActivityLauncher.launchLogin(MerchantsIntroductionActivity.this);
				}
			} else {
				// Reached when the label already shows the favorited text, or when there is no
				// merchant, in which case nothing happens. The confirm and cancel listeners both
				// receive this activity.
				if (merchants != null) {
					new AlertDialog.Builder(
							MerchantsIntroductionActivity.this,
							AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
							.setMessage("您要取消收藏" + merchants.getName())
							.setPositiveButton("确定",
									new MerchantsIntroductionConfirmListener(
											this))
							.setNegativeButton("取消",
									new MerchantsIntroductionCancelListener(
											this)).show();
				}
			}
			break;
		case R.id.message_layout:
			if (UzuooNormalApp.houseOwners != null) {
				// The chat group is keyed by the merchant id. If none is stored yet, one is built
				// from the merchant's name and avatar with type 1 and inserted before the chat
				// opens, so the chat screen is handed a group that has been inserted.
				messageDBHelperUtil = new MessageDao();
				if (merchants != null) {
					MessageGroup g = messageDBHelperUtil
							.getMessageGroup(merchants.getId());
					if (g == null) {
						g = new MessageGroup();
						g.setId(merchants.getId());
						g.setName(merchants.getName());
						g.setAvatar(merchants.getAvatar());
						g.setType(1);
						messageDBHelperUtil.insertMessageGroup(g);
					}
					ActivityLauncher.launchChat(
							MerchantsIntroductionActivity.this, g);
				}
			} else {
				ActivityLauncher.launchLogin(MerchantsIntroductionActivity.this);
			}

			break;
		case R.id.phone_layout:
			// The number comes from the phone text view, which setValue fills only when the
			// merchant has a contact; with empty text no dialog opens.
			String phone = merchants_introduction_phone.getText().toString();
			if (!TextUtils.isEmpty(phone)) {
				new AlertDialog.Builder(MerchantsIntroductionActivity.this,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setMessage("您确定要电话联系商家？")
						.setPositiveButton("確定",
								new MerchantsIntroductionDialListener(this,
										phone))
						.setNegativeButton("取消",
								new MerchantsIntroductionDismissListener(this))
						.setTitle("提示").show();
			}
			break;
		case R.id.review_layout:
			if (merchants != null && !TextUtils.isEmpty(merchants.getId())) {
			}
			break;
		// Tapping a tab turns that button orange and the other gray2, then hides the other panel
		// before the chosen one slides in.
		case R.id.merchants_case_btn:
			((TextView) findViewById(R.id.merchants_case_btn))
					.setTextColor(getResources().getColor(R.color.orange));
			((TextView) findViewById(R.id.merchants_merchandise_btn))
					.setTextColor(getResources().getColor(R.color.gray2));
			merchants_merchandise_layout.setVisibility(View.GONE);
			showView(merchants_case_layout);
			break;
		case R.id.merchants_merchandise_btn:
			((TextView) findViewById(R.id.merchants_case_btn))
					.setTextColor(getResources().getColor(R.color.gray2));
			((TextView) findViewById(R.id.merchants_merchandise_btn))
					.setTextColor(getResources().getColor(R.color.orange));
			merchants_case_layout.setVisibility(View.GONE);
			showView(merchants_merchandise_layout);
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
		// Pairs with the registration in initData so the receiver stops getting broadcasts once
		// the activity is gone.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list is chosen by the parent's view id, and the row is looked up by the id the
		// adapter reports for it, not by its position.
		switch (parent.getId()) {
		case R.id.merchants_case_listview:
			ActivityLauncher.launchMerchantDecorationCaseDetails(this,
					decorationCases.get((int) id), merchants);
			break;
		case R.id.merchants_merchandise_listview:
			ActivityLauncher.launchMerchandiseDetails(this,
					merchandises.get((int) id), merchants);
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fills the header views from one merchant. Categories, review counts, statement, address and
	 * contact are written only when present, so a later call that lacks them keeps the text an
	 * earlier call set.
	 */
	public void setValue(Merchants merchants) {
		merchants_introduction_name.setText(merchants.getName());
		ImageLoader.getInstance().displayImage(merchants.getAvatar(),
				merchants_introduction_avatar, UzuooNormalApp.imageOptions);
		if (merchants.getCategories() != null) {
			((TextView) findViewById(R.id.merchants_introduction_type))
					.setText("销售:" + merchants.getCategoriesTostring());
		}
		((ImageView) findViewById(R.id.merchants_introduction_score))
				.setImageResource(ScoreUtils.getScoreIcon(merchants.getScore()));
		// The cast comes before the division, so fractions survive: a margin_total of 50 gives 0.5
		// and shows the bond icon, while 0 gives 0.0 and hides it. In effect the icon shows for
		// any positive margin_total.
		double bondvount = (double) merchants.getMargin_total() / 100;
		if (bondvount > 0) {
			bond_image.setVisibility(View.VISIBLE);
		} else {
			bond_image.setVisibility(View.GONE);
		}
		// The three review counts are written only when a review object is present.
		if (merchants.getReview() != null) {
			((TextView) findViewById(R.id.merchants_introduction_good))
					.setText("好评(" + merchants.getReview().getGood() + ")");
			((TextView) findViewById(R.id.merchants_introduction_nobad))
					.setText("中评(" + merchants.getReview().getNot_bad() + ")");
			((TextView) findViewById(R.id.merchants_introduction_bad))
					.setText("差评(" + merchants.getReview().getBad() + ")");
		}

		if (merchants.getStatement() != null
				&& !"".equals(merchants.getStatement())) {
			((TextView) findViewById(R.id.merchants_introduction_statement))
					.setText(merchants.getStatement());
		}

		if (!TextUtils.isEmpty(merchants.getAddress())) {
			merchants_introduction_address.setText(merchants.getAddress());
		}
		if (!TextUtils.isEmpty(merchants.getContact())) {
			merchants_introduction_phone.setText(merchants.getContact());
		}
		// Only a verified value of 2 shows the badge; any other value hides it.
		if (merchants.getVerified() == 2) {
			verified.setVisibility(View.VISIBLE);
		} else {
			verified.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the panel visible, attaches the R.anim.in animation and starts it, so the panel
	 * animates each time its tab is chosen.
	 */
	public void showView(View v) {
		v.setVisibility(View.VISIBLE);
		TranslateAnimation ta = (TranslateAnimation) AnimationUtils
				.loadAnimation(this, R.anim.in);
		v.setAnimation(ta);
		ta.start();
	}
}
