/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it is focused
 * and holds text, and empties itself when a touch ends on that icon. All constructors lead to
 * initClearIcon, which picks, sizes and hides the icon, then registers this view as its own focus
 * and text listener. onFocusChange stores focus in hasFocus, which onTextChanged checks so typing
 * only toggles the icon while focused.
 */
package com.zentenia.uzuoonor.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zentenia.uzuoonor.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
	private Drawable clearIcon;
	private boolean hasFocus;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	/**
	 * 初始化删除按钮
	 */
	private void initClearIcon() {
		// Index 2 is the right drawable, so a drawableRight already set on the view is used in
		// place of the default icon.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.icon_clear);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so without this the icon
		// would have zero size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// 默认设置为不可见
		setClearIconVisible(false);

		// 设置焦点变化的监听
		setOnFocusChangeListener(this);
		// 设置输入框内容变化的监听
		addTextChangedListener(this);
	}

	/**
	 * 当 TextWatcher 接口的使用
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(hasFocus){
			setClearIconVisible(s.length()>0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	/**
	 * 实现焦点变化的回调
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		if(hasFocus){
			setClearIconVisible(getText().length()>0);
		}else{
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置是否有删除按钮
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable rightDrawable = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], 
				rightDrawable,
				getCompoundDrawables()[3]);
	}

	/**
	 * 捕捉删除点击事件并根据其情况进行处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A null right drawable means the icon is hidden, so touches there do nothing.
			if (getCompoundDrawables()[2] != null) {
				// This range is the icon's strip. With width 300, paddingRight 10 and a 24-wide
				// icon with no drawable padding, totalPaddingRight is 34, so x must fall between
				// 266 and 290.
				boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
						&& (event.getX() < (getWidth() - getPaddingRight()));
				if(isInnerWidth){
					// Emptying the text fires onTextChanged with length 0, which hides the icon
					// again.
					setText("");
				}
			}
		}
		// super still runs, so caret placement and focus work as normal.
		return super.onTouchEvent(event);
	}

}
