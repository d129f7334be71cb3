/*
 * Shows the owner's invitation code and sets up click listeners for it, plus sharing an invitation
 * on Weibo. onCreate checks that both the code and the phone are non-empty before it wires the
 * listeners and creates the Weibo auth and share objects; if either is empty, it only shows a
 * toast. Sharing starts in startSinaShare. With a stored valid token it shares at once; otherwise
 * it runs SSO authorization, whose result comes back through onActivityResult. Weibo's reply to a
 * share request arrives through onNewIntent, or through getIntent after recreation, and onResponse
 * reports it as a toast.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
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

public class InviteCodeActivity extends BaseActivity implements IWeiboHandler, IWeiboHandler.Response{
	TextView code = null;
	SharePopup shareUtil = null;
	/**
	 * Created only in onCreate's success branch; the share and response methods below use it.
	 */
	IWeiboShareAPI mShareAPI = null;
	/** 微博授权接口 */
    private WeiboAuth mWeiboAuth;

    /**
     * Set by startSinaShare and null before that, which is why onActivityResult checks it before
     * forwarding.
     */
    private SsoHandler mSsoHandler;
    // 认证授权。
 	Oauth2AccessToken mAccessToken;
	@Override
	public void initData() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.act_nor_invite_code);
		shareUtil = new SharePopup(this, null);
		code = (TextView)findViewById(R.id.act_pro_invite_code_code);
		View back = findViewById(R.id.act_pro_invite_code_back);
		View share = findViewById(R.id.act_pro_invite_code_share);
		
		// The empty invitation code is checked first, then the empty phone. Either case leaves
		// every listener unset and the Weibo objects uncreated.
		if(UzuooNormalApp.houseOwners.getInvitation_code().equals("")){
			Toast.makeText(InviteCodeActivity.this, "获取邀请码失败", Toast.LENGTH_SHORT).show();
		}else if(UzuooNormalApp.houseOwners.getPhone().equals("")){
			Toast.makeText(InviteCodeActivity.this, "获取电话号码失败", Toast.LENGTH_SHORT).show();
		}else{
			// Query string passed to the copy listener. For example, phone 123 and code AB give
			// "?phone=123&invitationCode=AB".
			String invitationUrl = "?phone="+UzuooNormalApp.houseOwners.getPhone()+"&"+"invitationCode="+UzuooNormalApp.houseOwners.getInvitation_code();
			code.setText(UzuooNormalApp.houseOwners.getInvitation_code());
			code.setOnClickListener(new InviteCodeCopyListener(this,invitationUrl));
			back.setOnClickListener(new InviteCodeCloseListener(this));
			share.setOnClickListener(new InviteCodeShareListener(this));
			// Auth object used by startSinaShare's SsoHandler; the third and fourth arguments are
			// the redirect address and the comma-separated permission scopes to request.
			mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://app.example/",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_micr,invitation_write");
			mShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY"); 
			 // When the Weibo app is not installed, a download listener is registered with the
			 // share API.
			 if(!mShareAPI.isWeiboAppInstalled()) {
		            mShareAPI.registerWeiboDownloadListener(new InviteCodeWeiboDownloadListener(this));
		      }
			// A non-null saved state means the activity was recreated, so the intent it started
			// with may carry a Weibo response to handle.
			if(savedInstanceState != null) {
	            // 处理微博客户端返回的响应
	            mShareAPI.handleWeiboResponse(getIntent(), this);
	        }
		}
		
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns to this activity with a new intent; handleWeiboResponse passes the result
        // to onResponse because this activity is the Response handler.
        mShareAPI.handleWeiboResponse(intent, this);//微博客户端返回当前应用时处理响应
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding the result lets a pending SSO authorization started in startSinaShare finish
		// and call its auth listener.
		if (mSsoHandler != null) {

			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}
	@Override
	public void initView() {
	}
	
	/**
	 * A new SsoHandler is made on each call, so onActivityResult forwards to the latest one. With
	 * a valid stored token the message is shared at once; otherwise authorization runs with an
	 * InviteCodeWeiboAuthListener.
	 */
	public void startSinaShare(){
		mSsoHandler = new SsoHandler(InviteCodeActivity.this, mWeiboAuth);
        mAccessToken = AccessTokenStore.readAccessToken(InviteCodeActivity.this);
        if (mAccessToken.isSessionValid()) {
        	shareIfSupported();
        } else {
            mSsoHandler.authorize(new InviteCodeWeiboAuthListener(this));
        }
	}
	
	private void shareIfSupported(){

        // Only the multi-message form is sent here. Nothing happens if the installed Weibo app
        // does not support the share API, whereas sendMessageToSina shows a toast in that case.
        if (mShareAPI.isWeiboAppSupportAPI()) {
                shareMultiMessage();
        }
    }
	private void shareMultiMessage() {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Bundles a web page card, the launcher icon as the image and the invitation text into one
        // message.
        weiboMessage.mediaObject = buildWebpageObject();
        weiboMessage.imageObject = buildImageObject();//share img
        weiboMessage.textObject = buildTextObject();

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mShareAPI.sendRequest(request);
    }

    /**
     * Sends only the web page card; sendMessageToSina chooses this form for lower supported-API
     * values.
     */
    private void shareSingleMessage() {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = buildWebpageObject();

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mShareAPI.sendRequest(request);
    }
	/**
     * Creates a {@link com.sina.weibo.sdk.api.WebpageObject} for the invitation.
     *
     * @return Web page object.
     */
    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        // Each built object gets a fresh GUID, and its action URL comes from the shareUtil created
        // in onCreate.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = "轻松装修，请来安宅";
        mediaObject.description = "下载安宅客户端，填入邀请码，即可获得200元现金券，快来注册吧！";
        mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        System.out.println(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        mediaObject.actionUrl = shareUtil.getShareUrl();
        mediaObject.defaultText = "安宅";
        return mediaObject;
    }

    /**
     * Creates a {@link com.sina.weibo.sdk.api.ImageObject} containing the bitmap.
     *
     * @return Image object.
     */
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        // Decodes the launcher icon from resources again on every call.
        imageObject.setImageObject(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        return imageObject;
    }
    /**
     * Creates a {@link com.sina.weibo.sdk.api.TextObject}.
     *
     * @return TextObject.
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.title = "轻松装修，请来安宅";
        textObject.description = "轻松装修，请来安宅，下载安宅客户端，填入邀请码，即可获得200元现金券，快来注册吧！";
        textObject.text = "轻松装修，请来安宅，下载安宅客户端，填入邀请码，即可获得200元现金券，快来注册吧！";
        return textObject;
    }

    /**
     * 处理微博分享的返回结果。
     *
     * @param baseResp 微博响应数据对象
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // OK, cancel and fail map to success, cancel and failure toasts. Any other code shows
        // nothing.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toast.makeText(this, "成功", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toast.makeText(this,
                        "失败" + "Error Message: " + baseResp.errMsg,
                        Toast.LENGTH_LONG).show();
                break;
        }
    }
    protected void sendMessageToSina() {

        if (mShareAPI.isWeiboAppSupportAPI()) {
            
            // A supported-API value of 10351 or more gets the multi-message share, and anything
            // lower gets the single web page message. For example, 10350 goes to
            // shareSingleMessage.
            if (mShareAPI.getWeiboAppSupportAPI() >= 10351) {
            	shareMultiMessage();
            } else {
            	shareSingleMessage();
            }
        } else {
            Toast.makeText(this, "不支持微博分享!", Toast.LENGTH_SHORT).show();
        }
    }
    

}
