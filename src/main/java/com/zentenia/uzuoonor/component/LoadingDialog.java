/*
 * Modal loading indicator with a spinning icon, a text line and animated dots. show starts the
 * rotation and sends message 1 to the dot handler, which keeps repeating while the dialog shows.
 * dismiss cancels the rotation and restores the default text. showWithType also records an
 * OperateType that callers can read back.
 */
package com.zentenia.uzuoonor.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;

public class LoadingDialog extends Dialog {

	private RotateAnimation rotateAnimation;
	private ImageView iconView;
	private TextView detailText;
	TextView pointText;
	Handler handler = new LoadingDotsHandler(this);
	public OperateType operateType;

	public Activity activity;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog_custom);
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		initView();
	}

	private void initView() {
		setContentView(R.layout.dlg_pro_loading);
		iconView = (ImageView) findViewById(R.id.iv_route);
		detailText = (TextView) findViewById(R.id.detail_tv);
		pointText = (TextView) findViewById(R.id.tv_point);
		initAnimation();
		getWindow().setWindowAnimations(R.anim.alpha_in);
	}

	private void initAnimation() {
		// One full turn about the icon's centre every two seconds, repeated without end.
		rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(2000L);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
	}

	public OperateType getOperateType() {
		return operateType;
	}

	public void showWithType(OperateType type) {
		this.operateType = type;
		show();
	}

	@Override
	public void dismiss() {
		rotateAnimation.cancel();
		super.dismiss();
		// The text is reset after dismissing so the next showing starts with the default unless
		// setTitle runs again.
		this.detailText.setText("正在加载");
	}

	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		if (TextUtils.isEmpty(title)) {
			detailText.setText("正在加载");
		} else {
			detailText.setText(title);
		}
	}

	@Override
	public void show() {
		iconView.startAnimation(rotateAnimation);
		// When show runs on the thread that built the dialog, this message is handled after show
		// returns, so the handler already sees the dialog showing.
		handler.sendEmptyMessage(1);
		super.show();
	}
}
