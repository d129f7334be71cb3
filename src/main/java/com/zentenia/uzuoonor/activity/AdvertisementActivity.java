package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.component.LoadingDialog;
import com.zentenia.uzuoonor.pojo.Advertisement;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.AccessTokenStore;
import com.zentenia.uzuoonor.util.SharePopup;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.utils.Utility;

/**
 * Shows an advertisement's page in a WebView, looks up a worker by the advertisement's phone for
 * the reserve button, and shares the page to Weibo. Weibo share results come back through
 * onResponse.
 */
public class AdvertisementActivity extends BaseActivity implements View.OnClickListener,IWeiboHandler,IWeiboHandler.Response{
	private WebView advertisement_webview ;
	/** 广告栏目标题 */
	private TextView advertisement_title ;
	/** 广告 */
	private Advertisement advertisement ;
	/** 加载框 */
	LoadingDialog loadingDialog ;
	/** 可申请工人 */
	Worker worker ;
	/** 分享 */
	private View advertisement_share = null ;
	/** 分享类 */
	private SharePopup shareUtil = null ;
	/** 预约 */
	View advertisement_worker_reserve ;
	
	/**
	 * BaseActivity calls this before initView, so the advertisement read here is already set when
	 * initView uses it. The receiver is registered before the worker request is sent.
	 */
	@Override
	public void initData() {
		/* 工人更新 */
		localReceiver = new WorkersReceiver(this);
		IntentFilter intentFilter = new IntentFilter("getworkers_success");
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(localReceiver, intentFilter);
		advertisement = (Advertisement) getIntent().getSerializableExtra("advertisement") ;
		if (advertisement != null && !TextUtils.isEmpty(advertisement.getPhone())) {
			// The worker is queried by the advertisement's phone. Until the worker field is set,
			// the reserve button only shows a toast.
			CloudServiceClient.peekInstance().getWorkers(1L, "phone::" + advertisement.getPhone(), 
					"sort::-1", false) ;
		}
		/* 分享 */
		shareUtil = new SharePopup(this, advertisement) ;
	}
	
	/**
	 * 判读工人是否为物料
	 */
	public boolean judgment(Worker worker){
		// Returns true when any category has role id. The loop does not stop early.
		// Null categories give false.
		boolean wl = false ;
		if (worker.getCategories() != null) {
			for (int i = 0 ; i < worker.getCategories().size(); i++) {
				String wkid = worker.getCategories().get(i).getRole_id() ;
				
				if (wkid.equals("R-001") || wkid.equals("R-002")) {
					wl = true ;
				}
			}
		}
		return wl ;
	};

	/**
	 * Share is hidden when there is no title, and also for the registration agreement title.
	 * INVISIBLE keeps the header's layout space.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.act_nor_advertisement_web);
		loadingDialog = new LoadingDialog(this) ;
		findViewById(R.id.advertisement_return).setOnClickListener(this);
		advertisement_title = (TextView)findViewById(R.id.advertisement_title);
		advertisement_worker_reserve = findViewById(R.id.advertisement_worker_reserve) ;
		advertisement_worker_reserve.setOnClickListener(this);
		advertisement_share = findViewById(R.id.advertisement_share) ;
		advertisement_share.setOnClickListener(this);
		
		if (advertisement != null && !TextUtils.isEmpty(advertisement.getTitle())) {
			advertisement_title.setText(advertisement.getTitle());
			/* 注册协议分享不显示 */
			if ("悠住用户注册协议".equals(advertisement.getTitle())) {
				advertisement_share.setVisibility(View.INVISIBLE);
			}
		} else {
			advertisement_share.setVisibility(View.INVISIBLE);
		}
		advertisement_webview = (WebView) findViewById(R.id.advertisement_webview);
		advertisement_webview.setWebViewClient(new AdvertisementWebViewClient(this));
		WebSettings webSettings = advertisement_webview.getSettings(); 
		// The advertisement pages are loaded with JavaScript enabled.
		webSettings.setJavaScriptEnabled(true); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 返回 */
		case R.id.advertisement_return:
			finish();
			break;
		case R.id.advertisement_share:
			// Sharing needs a logged-in house owner. Otherwise the login screen opens and no popup
			// is shown.
			if (UzuooNormalApp.houseOwners == null) {
				ActivityLauncher.launchLogin(this);
				return ;
			}
			shareUtil.showSharePopup();
			// A new Weibo listener is set on every share click.
			shareUtil.setWeiboClickListener(new SinaShareClickListener(this));
			break ;
			/* 工人预约 */
		case R.id.advertisement_worker_reserve:
			if (worker == null ) {
				Toast.makeText(this, "工人信息不全，无法预约", Toast.LENGTH_SHORT).show();
			} else {
				// The house-inspection title always goes to inspection. Otherwise workers with
				// role go to free measurement, and all others go to releasing a
				// demand.
				if ("悠住验房".equals(advertisement.getTitle())) {
					ActivityLauncher.launchHouseInspection(this, worker, "");
				} else  {
					if (judgment(worker) == true) {
						ActivityLauncher.launchFreeMeasurement(this, worker, "") ;
					}else {
						ActivityLauncher.launchReleaseDemand(this, worker, "") ;
					}
				}
			}
			break ;
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		if (advertisement != null && !TextUtils.isEmpty(advertisement.getHref())) {
			loadingDialog.show() ;
			if (advertisement.getHref().startsWith("http"))
				advertisement_webview.loadUrl(advertisement.getHref()) ;
			else 
				advertisement_webview.loadUrl("http://" + advertisement.getHref()) ;
		}
	}
	
	/**
	 * Back first walks the WebView history. Only when none is left does the activity handle the
	 * key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && advertisement_webview.canGoBack()) {
			advertisement_webview.goBack();
			return true ;
		}
		return super.onKeyDown(keyCode, event) ;
	} 
	

	/** 微博分享 **/
	private SsoHandler mSsoHandler;
	IWeiboShareAPI  mShareAPI = null ;
	
	Oauth2AccessToken mAccessToken;
	private WeiboAuth mWeiboAuth;
	private WorkersReceiver localReceiver;
	
	/**
	 * super.onCreate has already run initData and initView. A non-null savedInstanceState means
	 * the activity was recreated, so the Weibo result in the launching intent is handled here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://app.example/", 
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_micr,invitation_write");
        mShareAPI  =  WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        if (!mShareAPI.isWeiboAppInstalled()) {
        	mShareAPI.registerWeiboDownloadListener(new AdvertisementDownloadListener(this));
        }
        if (savedInstanceState != null) {
        	mShareAPI.handleWeiboResponse(getIntent(), this);
   	 	}
	}
	
	/**
	 * Sends only the multi-message. Unlike sendMessageToSina, it does nothing and shows nothing
	 * when the API is unsupported.
	 */
	private  void  shareIfWeiboSupported(){
        if  (mShareAPI.isWeiboAppSupportAPI())  {
            sendMultiMessage();
        }
	}
	
	 private void sendMultiMessage() {
	        WeiboMultiMessage message =  new WeiboMultiMessage();
	        message.mediaObject = createWebpageObject();
	        message.imageObject = createImageObject();
	        message.textObject= createTextObject();
	        
	        SendMultiMessageToWeiboRequest request =  new SendMultiMessageToWeiboRequest();
	        // The transaction id is the current time in milliseconds, so two requests in the same
	        // millisecond share an id.
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.multiMessage = message;
	        mShareAPI.sendRequest(request);
	    }
	 
	 private void  sendSingleMessage() {
	        WeiboMessage message =  new WeiboMessage();
	        message.mediaObject = createWebpageObject();
	        
	        
	        SendMessageToWeiboRequest request =  new SendMessageToWeiboRequest();
	        request.transaction = String.valueOf(System.currentTimeMillis());
	        request.message = message;
	        mShareAPI.sendRequest(request);
	    }
	 
	 private WebpageObject createWebpageObject() {
	        WebpageObject mediaObject =  new WebpageObject();
	        mediaObject.identify = Utility.generateGUID();
	        mediaObject.title = advertisement.getTitle();
	        mediaObject.description = "精彩尽在示例分享";
	        mediaObject.setThumbImage(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
	        System.out.println(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
	        // An advertisement without a link shares none.
	        if (advertisement != null && (advertisement.getHref() == null || advertisement.getHref().startsWith("http")))
	        	mediaObject.actionUrl = advertisement.getHref();
	        else 
	        	mediaObject.actionUrl = "http://" + advertisement.getHref() ;
	        
	        mediaObject.defaultText = "示例";
	        
	        return mediaObject;
    }
	 
	 private ImageObject createImageObject() {
		 ImageObject mediaObject = new ImageObject();
		 mediaObject.setImageObject(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
		 return mediaObject;
	 }
	 
	 
	 private TextObject createTextObject() {
		 TextObject mediaObject = new TextObject();
		 mediaObject.title = advertisement.getTitle();
	     mediaObject.description = "精彩尽在示例分享";
	     mediaObject.text = "精彩尽在示例分享";
		 return mediaObject;
	}
	/**
	 * The Weibo client returns share results as a new intent. handleWeiboResponse passes them to
	 * onResponse.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mShareAPI.handleWeiboResponse(intent, this);
	}
	
	/**
	 * Error codes other than OK, cancel and fail show nothing.
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
        case WBConstants.ErrorCode.ERR_OK:
            Toast.makeText(this, "成功", Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_CANCEL:
            Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
            break;
        case WBConstants.ErrorCode.ERR_FAIL:
            Toast.makeText(this,"失败Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
            break;
		}
	}

	/**
	 * SSO authorization returns here. It is only forwarded once startSinaShare has created
	 * mSsoHandler.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null)
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
	
    @Override
    protected void onDestroy() {
    	 super.onDestroy();
    	 shareUtil.clearAdvertisement();
    	 LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }
	
	/**
	 * Weibo clients reporting API level 10351 or higher get the webpage, image and text message.
	 * Lower levels get the webpage only.
	 */
	protected void sendMessageToSina() {
		if (mShareAPI.isWeiboAppSupportAPI()) {
			if (mShareAPI.getWeiboAppSupportAPI() >= 10351) {
				sendMultiMessage(); 
			} else {
				sendSingleMessage();
			}
		} else {
			Toast.makeText(this, "不支持微博分享!", Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * 启动微博分享
     */
    public void startSinaShare() {
		// A stored token that is still valid shares at once. Otherwise SSO authorization runs
		// first, and WeiboAuthCallback takes the result.
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
        mAccessToken = AccessTokenStore.readAccessToken(this);
        if (mAccessToken.isSessionValid()) {
        	shareIfWeiboSupported();
        } else {
        	mSsoHandler.authorize(new WeiboAuthCallback(this));
        }
    }
	
}
