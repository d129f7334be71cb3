/*
 * Shows one decoration case: a worker card, the case's name, address, time and description, then
 * one numbered row per case item followed by that item's photos, all built in code inside
 * linearlayout. initData registers a local receiver for "getworkerinfo_success" and reads the case
 * and, only when a case is present, the worker from the intent extras. initView depends on
 * initData having run first, since it looks up views in the layout initData sets and reads the
 * fields it stores. initView either fills the worker card or asks CloudServiceClient for the
 * worker's account by id, then calls showCaseDetails. onDestroy unregisters the receiver.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.DecorationCaseDetailAdapter;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;

public class WDecorationCaseDetialsActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private TextView caseaddress;
  private TextView casedescription;
  private TextView casename;
  private TextView casetime;
  /**
   * Read from the "decorationCase" intent extra; its items drive the rows built in
   * showCaseDetails.
   */
  private DecorationCase decorationCase;
  private DecorationCaseDetailAdapter decorationCaseDetialsAdapter;
  private View decorationcase_detial_title;
  private LinearLayout linearlayout;
  private ListView listView;
  /**
   * Built with this activity in initData and unregistered in onDestroy, so the two calls must stay
   * paired.
   */
  private WorkerInfoReceiver localReceiver;
  /**
   * Stays null when the intent carries no case or no "worker" extra; then the worker card is left
   * as the layout defines it.
   */
  Worker worker;
  ImageView worker_avtar;
  View worker_info_layout;
  TextView worker_name;
  TextView worker_role;
  TextView worker_statement;
  
  // Number icon for steps 1 to 9, star icon for any other step
  private int getRatingIcon(int index)
  {
    // Default for any index outside 1 to 9, for example 0 or 10.
    int icon = R.drawable.icon_star;
    switch (index)
    {
    case 1:
      icon = R.drawable.icon_one;
      break;
    case 2:
      icon = R.drawable.icon_two;
      break;
    case 3:
      icon = R.drawable.icon_three;
      break;
    case 4:
      icon = R.drawable.icon_four;
      break;
    case 5:
      icon = R.drawable.icon_five;
      break;
    case 6:
      icon = R.drawable.icon_six;
      break;
    case 7:
      icon = R.drawable.icon_seven;
      break;
    case 8:
      icon = R.drawable.icon_eight;
      break;
    case 9:
      icon = R.drawable.icon_nine;
      break;
    default:
      break;
    }
    return icon;
  }
  
  /**
   * Views are appended to linearlayout without clearing it first, so each call adds another full
   * set of rows and photos.
   */
  private void showCaseDetails() {
      if (decorationCase != null)
      {
        // The two leading spaces indent the description; the "" + in the lines below turns each
        // value into a String, so a null field shows as the text null.
        casedescription.setText("  " + decorationCase.getDescription());
        casename.setText("" + decorationCase.getName());
        caseaddress.setText("" + decorationCase.getAddress());
        // The create time goes through Long.valueOf before DateUtils formats it as a timestamp.
        casetime.setText("" + DateUtils.formatTimestamp(Long.valueOf(decorationCase.getCreate_time())));
      }
      Iterator iter = decorationCase.getItems().iterator();
      // Starts at 1 so the first item gets icon_one; the tenth and later items get the star.
      int count = 1;
      while (iter.hasNext())
      {
        DecorationCase.Item item = (DecorationCase.Item)iter.next();
        // The margins and the 60x60 icon size are raw pixels, not dp.
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParam.setMargins(20, 40, 0, 0);

        LinearLayout.LayoutParams descripParam = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descripParam.setMargins(20, 0, 0, 10);

        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(60, 60);
        itemParam.setMargins(10, 0, 0, 10);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(textParam);
        // The icon and its description sit on one line.
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView image = new ImageView(this);
        image.setLayoutParams(itemParam);
        image.setImageResource(getRatingIcon(count));
        linearLayout.addView(image);
        TextView textView = new TextView(this);
        textView.setLayoutParams(descripParam);
        textView.setText(item.getDescription());
        // Incremented once per item, after its icon is chosen, so the numbers follow the order of
        // getItems().
        count++;
        textView.setGravity(Gravity.LEFT);
        // The size is in sp, so the 15 follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        textView.setTextColor(this.getResources().getColor(R.color.gray2));
        linearLayout.addView(textView);
        linearlayout.addView(linearLayout);
        Iterator photoiter = item.getPhoto().iterator();
        while (photoiter.hasNext())
        {
          String photo = (String)photoiter.next();
          ImageView img = new ImageView(this);
          // Screen width in pixels, read again for each photo; each photo is sized to the full
          // width.
          int width = this.getWindowManager().getDefaultDisplay().getWidth();
          LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          imgParam.setMargins(0, 40, 0, 0);
          imgParam.width = width;
          imgParam.height = LinearLayout.LayoutParams.WRAP_CONTENT;
          // With adjustViewBounds the height follows the picture's aspect ratio, capped at five
          // times the width; on a 1080 px wide screen the cap is 5400 px.
          img.setAdjustViewBounds(true);
          img.setMaxWidth(width);
          img.setMaxHeight(width * 5);
          img.setScaleType(ImageView.ScaleType.FIT_XY);
          linearlayout.addView(img, imgParam);
          // The image loads asynchronously into img with the app's shared display options.
          ImageLoader.getInstance().displayImage(photo, img, UzuooNormalApp.imageOptions);
        }
      }
  }

  @Override
  public void initData()
  {
    // Registered before the layout is set and the extras are read.
    this.localReceiver = new WorkerInfoReceiver(this);
    IntentFilter filter = new IntentFilter("getworkerinfo_success");
    LocalBroadcastManager.getInstance(this).registerReceiver(this.localReceiver, filter);
    setContentView(R.layout.act_nor_decorationcase_detials);
    // The cast result is null when the extra is absent, which also skips reading the worker.
    this.decorationCase = ((DecorationCase)getIntent().getSerializableExtra("decorationCase"));
    if (this.decorationCase != null) {
      this.worker = ((Worker)getIntent().getSerializableExtra("worker"));
    }
  }
  
  @Override
  public void initView()
  {
    findViewById(R.id.decorationcase_return).setOnClickListener(this);
    this.decorationcase_detial_title = findViewById(R.id.decorationcase_detial_title);
    this.worker_info_layout = findViewById(R.id.worker_info_layout);
    this.casedescription = ((TextView)findViewById(R.id.casedescription));
    this.casename = ((TextView)findViewById(R.id.casename));
    this.casetime = ((TextView)findViewById(R.id.casetime));
    this.caseaddress = ((TextView)findViewById(R.id.caseaddress));
    this.worker_name = ((TextView)findViewById(R.id.worker_name));
    this.worker_statement = ((TextView)findViewById(R.id.worker_statement));
    this.worker_role = ((TextView)findViewById(R.id.worker_role));
    this.worker_avtar = ((ImageView)findViewById(R.id.worker_avtar));
    this.linearlayout = ((LinearLayout)findViewById(R.id.linearlayout));
    // With a worker in hand the card is filled at once; otherwise, with a non-empty worker id, the
    // account is requested and the receiver listening for "getworkerinfo_success" handles the
    // reply.
    if (this.worker != null)
    {
      this.worker_name.setText(this.worker.getName());
      this.worker_statement.setText(this.worker.getStatement());
      this.worker_role.setText(this.worker.getCategoriesTostring());
      ImageLoader.getInstance().displayImage(this.worker.getAvatar(), this.worker_avtar, UzuooNormalApp.imageOptions);
      // The card is shown only once worker data is bound.
      this.worker_info_layout.setVisibility(View.VISIBLE);
      // Tapping the card goes to onClick, which opens the worker introduction.
      this.worker_info_layout.setOnClickListener(this);
    }
    else if (!TextUtils.isEmpty(this.decorationCase.getWorkerId()))
    {
      CloudServiceClient.peekInstance().getWorkerAccountInfo(this.decorationCase.getWorkerId());
    }
    showCaseDetails();
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.decorationcase_return:
      finish();
      break;
    case R.id.worker_info_layout:
      // Launches only while a worker is bound.
      if (this.worker != null) {
        ActivityLauncher.launchWorkerIntroduction(this, this.worker);
      }
      break;
    default:
      break;
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Pairs with the registration in initData.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(this.localReceiver);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
