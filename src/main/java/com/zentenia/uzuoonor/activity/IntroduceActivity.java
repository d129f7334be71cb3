/*
 * Shows a four-page introduction in a ViewPager, with a row of four dot indicators. initViews
 * builds the dots and inflates all four page layouts up front, and keeps their image views in
 * fields. The adapter then serves those same page views by position. When a page is selected, the
 * listener highlights the matching dot and replays that page's slide-in animations. The dot count,
 * the page count and the position branches in onPageSelected all assume exactly four pages.
 */
package com.zentenia.uzuoonor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentenia.uzuoonor.R;

public class IntroduceActivity extends BaseActivity implements ViewPager.OnPageChangeListener  {
	private ViewPager viewPager;
	/**
	 * One dot per page, indexed by page position; selectTip relies on this array having the same
	 * length as viewLists.
	 */
	private ImageView[] tips;
	private ImageView[] mImageViews;
	private View view;
	/**
	 * Pre-inflated page views. The field is package-visible because IntroducePagerAdapter reads
	 * its length as the page count and hands out its entries as the pages.
	 */
	View[] viewLists;
	//第一个页面
	private ImageView view1People;
	private ImageView view1Bkg;
	private ImageView view1Word;
	//第二个页面
	private ImageView view2People;
	private ImageView view2Bkg;
	private ImageView view2Word;
	private ImageView view2Class;
	//第三个页面
	private ImageView view3People;
	private ImageView view3Bkg;
	private ImageView view3Word;
	//第四个页面
	private ImageView view4People;
	private ImageView view4Bkg;
	private ImageView view4Word;
	private ImageView view4Btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.act_nor_introduce, null);
		setContentView(view);
		viewPager = (ViewPager) findViewById(R.id.act_nor_introduce_viewpager);

		// initViews must run before setAdapter, because the adapter's getCount and instantiateItem
		// read viewLists, which stays null until initViews fills it.
		initViews();	
		viewPager.setAdapter(new IntroducePagerAdapter(this));
		// Registering this activity routes page changes to onPageSelected, which drives the dot
		// highlight and the per-page animations.
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	
	/**
	 * 初始化数据
	 */
	private void initViews() {
		ViewGroup vGroup = (ViewGroup) findViewById(R.id.viewGroup);
		// Four dots, matching the four pages. The first starts with the selected drawable and the
		// rest with the unselected one, the same pair that selectTip swaps later.
		tips = new ImageView[4];
		for (int i = 0; i < tips.length; i++) {
			ImageView iView = new ImageView(this);
			iView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = iView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.iconfont_yuandian_f);
			} else {
				tips[i].setBackgroundResource(R.drawable.iconfont_yuandian_t);
			}

			// Each dot is added with wrap-content size and 5-pixel left and right margins, so
			// neighbouring dots sit 10 pixels apart.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			vGroup.addView(iView, layoutParams);
		}

		/**
		 * 4个导航页面
		 */
		viewLists = new View[4];
		viewLists[0] = new View(this);
		viewLists[0] = getLayoutInflater().inflate(R.layout.view_intro_1, null);
		// Page image views are kept in fields so onPageSelected can restart their animations
		// without looking them up again.
		view1People = (ImageView)viewLists[0].findViewById(R.id.view_intro1_people);
		view1Bkg = (ImageView)viewLists[0].findViewById(R.id.view_intro1_bkg);
		view1Word = (ImageView)viewLists[0].findViewById(R.id.view_intro1_word);
		// The first page's animations start here so it animates when first shown; onPageSelected
		// replays them when the user comes back to page 0.
		view1People.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_left));
		view1Bkg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_right));
		view1Word.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_bottom));

		viewLists[1] = new View(this);
		viewLists[1] = getLayoutInflater().inflate(R.layout.view_intro_2, null);
		view2People = (ImageView)viewLists[1].findViewById(R.id.view_intro2_people);
		view2Bkg = (ImageView)viewLists[1].findViewById(R.id.view_intro2_bkg);
		view2Word = (ImageView)viewLists[1].findViewById(R.id.view_intro2_word);
		view2Class = (ImageView)viewLists[1].findViewById(R.id.view_intro2_class);
		
		viewLists[2] = new View(this);
		viewLists[2] = getLayoutInflater().inflate(R.layout.view_intro_3, null);
		view3People = (ImageView)viewLists[2].findViewById(R.id.view_intro3_people);
		view3Bkg = (ImageView)viewLists[2].findViewById(R.id.view_intro3_bkg);
		view3Word = (ImageView)viewLists[2].findViewById(R.id.view_intro3_more);
		
		viewLists[3] = new View(this);
		viewLists[3] = getLayoutInflater().inflate(R.layout.view_intro_4, null);
		view4People = (ImageView)viewLists[3].findViewById(R.id.view_intro4_people);
		view4Bkg = (ImageView)viewLists[3].findViewById(R.id.view_intro4_bkg);
		view4Word = (ImageView)viewLists[3].findViewById(R.id.view_intro4_more);
		// view4Btn gets its click listener only in onPageSelected for position 3, so tapping it
		// does nothing until that page has been selected.
		view4Btn = (ImageView)viewLists[3].findViewById(R.id.view_intro4_btn);
	}

	/**
	 * 更新小图标的选中状态
	 */
	private void selectTip(int currentItem) {
		// Sets the selected drawable on the dot at currentItem and the unselected one on every
		// other dot. For example, currentItem 2 highlights only the third dot. A position outside
		// 0 to 3 leaves every dot unselected.
		for (int i = 0; i < tips.length; i++) {
			if (i == currentItem) {
				tips[i].setBackgroundResource(R.drawable.iconfont_yuandian_f);
			} else {
				tips[i].setBackgroundResource(R.drawable.iconfont_yuandian_t);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		System.out.println("onPageScrollStateChanged*****dsdf");
	}



	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Called repeatedly while a swipe is in progress, so this prints many lines per swipe.
		System.out.println("onPageScrolled*****dsdf");
	}



	@Override
	public void onPageSelected(int position) {
        selectTip(position);
        
        // Each branch reloads the animations for its page's images, so swiping back to a page
        // plays its entrance again. On position 2 the people image enters from the right rather
        // than the left.
        if(position == 0){
        	view1People.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_left));
    		view1Bkg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_right));
    		view1Word.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_bottom));
        }else if(position == 1){
        	view2People.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_left));
    		view2Bkg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_right));
    		view2Word.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_bottom));
    		view2Class.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_left));
        }else if(position == 2){
        	view3People.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_right));
    		view3Bkg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_right));
    		view3Word.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_bottom));
        }else if(position == 3){
        	view4People.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_left));
    		view4Bkg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_right));
    		view4Word.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_bottom));
    		view4Btn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.view_from_bottom));
    		// A new IntroduceClickListener is attached each time position 3 is selected, replacing
    		// the previous one.
    		view4Btn.setOnClickListener(new IntroduceClickListener(this));
        }
	}



	/**
	 * Empty: this activity builds its UI in onCreate and initViews instead.
	 */
	@Override
	public void initView() {

	}

	@Override
	public void initData() {
	}

}
