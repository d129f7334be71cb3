/*
 * Shows a full-screen popup of share targets and sends a link to a WeChat chat, to WeChat Moments
 * or to QQ. showSharePopup inflates the panel and gives this object and the window to small
 * listener classes, which call shareToWeixin or shareInBackground and then dismissWindow. The
 * advertisement field decides the content. When it is set, its title and href are shared. When it
 * is null, from the start or after clearAdvertisement, default texts and a download link carrying
 * the house owner's phone and invitation code are used.
 */
package com.zentenia.uzuoonor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Advertisement;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class SharePopup {
    /**
     * Default share link, used only when no advertisement is set, with getShareUrl appending the
     * phone and invitation-code query. Because it is public static, a change affects every
     * instance.
     */
    public static String downloadUrl = "http://www.shareapp.example/download/normal.html";
    private Handler uiHandler = null;
    private IWXAPI wxApi = null;
    private Tencent tencent;
    private Context context = null;
    private LinearLayout weiboLayout = null;
    private Advertisement advertisement = null;

    Handler messageHandler = new MessageHandler(this);

    public SharePopup(Context context, Advertisement advertisement) {
        super();
        this.context = context;
        // The no-argument Handler constructor needs a Looper on the current thread, so the popup
        // must be built on such a thread, normally the main one.
        uiHandler = new Handler();
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.context);
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        // Registers the app id with WeChat before any sendReq in shareToWeixin.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        this.advertisement = advertisement;
    }

    /**
     * WXSceneSession sends to a WeChat chat and any other value sends to Moments. Without the
     * WeChat app installed, only a toast is shown.
     */
    void shareToWeixin(int scene) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "你还没用安装微信客户端，请安装后再分享吧！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "进入分享，请稍等...", Toast.LENGTH_SHORT).show();
            WXWebpageObject webpage = new WXWebpageObject();
            // This is either the advertisement's href or the download link with the owner's query,
            // as chosen in getShareUrl.
            webpage.webpageUrl = getShareUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            Bitmap thumb;
            if (advertisement != null) {
                msg.title = advertisement.getTitle();
                msg.description = "精彩尽在安家分享";
                // Both branches use the launcher icon as the thumbnail, and only the title and
                // description differ.
                thumb = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher);
            } else {
                thumb = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher);
                msg.title = "轻松装修，请来安家";
                msg.description = "下载安家客户端，填入邀请码，即可获得200元现金券，快来注册吧！";

            }
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        }
    }

    void shareToQQ(Bundle params) {
        // The context is cast to Activity, so this path needs a SharePopup built from an Activity,
        // and other contexts throw ClassCastException.
        tencent.shareToQQ((Activity) context, params, new ShareQQListener(this));
    }

    void dismissWindow(PopupWindow window) {
        // Null and already hidden windows are ignored, so the touch listener and a click listener
        // can both call this for the same popup.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    final void notifyResult(final String title, final String status) {
        uiHandler.post(new NoopRunnable(this));
    }

    /**
     * Builds the QQ share params and hands them to QqShareTask on a new thread.
     */
    final void shareInBackground() {
        final Bundle params = new Bundle();

        if (advertisement != null) {
            params.putString("title", advertisement.getTitle());
            // imageUrl is set only when the advertisement has at least one photo, and only the
            // first photo is sent.
            if (advertisement.getPhotos() != null && advertisement.getPhotos().size() >= 1)
                params.putString("imageUrl", advertisement.getPhotos().get(0));
            params.putString("summary", "精彩尽在安家分享");
        } else {
            params.putString("title", "轻松装修,请来安家");
            params.putString("summary",
                    "下载安家客户端，填入邀请码，即可获得200元现金券，快来注册吧！");
        }
        params.putString("targetUrl", getShareUrl());
        params.putString("site", "成都");
        params.putString("appName", "安家");
        new Thread(new QqShareTask(this, params)).start();
    }

    public void showSharePopup() {

        View view = LayoutInflater.from(context).inflate(R.layout.pop_share,
                null);

        LinearLayout share_QQ = (LinearLayout) view.findViewById(R.id.share_QQ);
        weiboLayout = (LinearLayout) view.findViewById(R.id.share_weibo);
        LinearLayout share_weixin = (LinearLayout) view.findViewById(R.id.share_weixin);
        LinearLayout share_moments = (LinearLayout) view.findViewById(R.id.share_moments);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.all_show_type);

        // The window has full width and height and takes focus, so the root view receives touches
        // outside the share panel and TouchDismissListener can close it.
        final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);


        pop.setTouchable(true);
        pop.setFocusable(true);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.activity_translate_in);
        ll_popup.startAnimation(animation);
        // PopupWindow needs a non-null background, even an empty one, to react to outside touches
        // and the back key on older Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);


        // Each listener receives pop so it can dismiss the window after starting its share.
        share_QQ.setOnClickListener(new QqClickListener(this, pop));
        share_weixin.setOnClickListener(new WeixinClickListener(this, pop));
        share_moments.setOnClickListener(new MomentsClickListener(this, pop));

        view.setOnTouchListener(new TouchDismissListener(this, pop));
    }

    public void setWeiboClickListener(View.OnClickListener clickListener) {
        // weiboLayout is assigned in showSharePopup, so this must be called after it, and a null
        // listener leaves the entry unchanged.
        if (clickListener != null)
            weiboLayout.setOnClickListener(clickListener);
    }

    public String getShareUrl() {
        String urlParams = "";
        // Reads the app-wide house owner, which must be set before any share URL is built.
        urlParams = "?phone=" + UzuooNormalApp.houseOwners.getPhone() + "&invitationCode=" + UzuooNormalApp.houseOwners.getInvitation_code();
        String url = downloadUrl + urlParams;
        if (advertisement != null) {
            if (advertisement.getHref().startsWith("http"))
                url = advertisement.getHref();
            else {
                url = "http://" + advertisement.getHref();
            }
        }
        return url;
    }

    /**
     * Logs every key and value of a share result bundle.
     */
    void printBundle(Bundle bundle) {
        for (String key : bundle.keySet()) {
            android.util.Log.d("SharePopup", key + "=" + bundle.get(key));
        }
    }

    public void clearAdvertisement() {
        // Later shares use the default title, text and download link.
        advertisement = null;
    }
}
