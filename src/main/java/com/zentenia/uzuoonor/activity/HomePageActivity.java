/*
 * Hosts the home, nearby, order and message tabs as fragments swapped in one frame, with the order
 * and message tabs opening login for a guest and putting the previous tab back. A
 * HomePageReceiver, registered before the views are built and removed in onDestroy, listens for
 * message, account, logout and version broadcasts. A top popup shows new-message alerts, and a
 * badge shows the unread count from MessageDao. The back key moves the task to the background, and
 * the fragmentIndex extra can open the message tab on resume.
 */
package com.zentenia.uzuoonor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.cloudservice.pojo.enums.NearbyType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.fragment.HomePageFragment;
import com.zentenia.uzuoonor.fragment.MapFragment;
import com.zentenia.uzuoonor.fragment.MessageFragment;
import com.zentenia.uzuoonor.fragment.MyOrderFragment;
import com.zentenia.uzuoonor.pojo.Version;
import com.zentenia.uzuoonor.util.ConfigKeys;

import java.lang.reflect.Method;

/**
 * 主页
 * 
 */
public class HomePageActivity extends Activity implements
        OnCheckedChangeListener {
    private RadioGroup tabRadioGroup = null;

    // 记录点击的是哪一个TabBar
    private int checkedTabId = -1;

    /**
     * Version that showUpdateDialog offers; with none set, no dialog appears.
     */
    Version latestVersion;

    static public int homeFrameId = R.id.home_frame;

    /**
     * Overlay in the home frame that is made visible only when leaving the map tab.
     */
    View homeFrameMapView;

    TextView newMessageCount;

    private Fragment currentFragment;

    // 定义广播接收器
    private HomePageReceiver messageReceiver;

    private IntentFilter messageFilter;

    private MessageDao unreadMessages;

    TextView popupMsgContent;

    private LinearLayout popupMsgLayout;

    /**
     * 显示升级对话框
     * 
     * @param type
     */
    final void showUpdateDialog(int type) {
        // Type 1 adds a cancel button; type 2 makes the dialog uncancelable and hands keys to
        // HomePageKeyListener; other types show only the update button.
        if (latestVersion != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("检测到新版本，需要更新吗？");
            builder.setPositiveButton("更新", new HomePageUpdateListener(this));
            if (type == 1) {
                builder.setNegativeButton("取消", new HomePageDismissListener(this));
            } else if (type == 2) {
                builder.setCancelable(false);
                builder.setOnKeyListener(new HomePageKeyListener(this));
            }
            builder.create().show();
        }
    }

    PopupWindow popupWindow = null;

    /**
     * 通过反射设置弹出窗口是否为触摸模态
     * 
     * @param popupWindow
     * @param isTouchModal
     */
    public static void setPopupTouchModal(PopupWindow popupWindow,
            boolean isTouchModal) {
        // setTouchModal is not public on PopupWindow, so it is found and called by reflection; any
        // failure is only logged.
        if (null == popupWindow) {
            return;
        }
        Method method;
        try {
            method = PopupWindow.class.getDeclaredMethod("setTouchModal",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, isTouchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPopupWindow() {
        // Builds the full-width message popup once, with a background drawable, focus and
        // touch-modal off; the slide-down animation starts on its layout here.
        popupWindow = new PopupWindow(this);
        View contentView = getLayoutInflater().inflate(R.layout.popup_msg,
                null);
        popupMsgLayout = (LinearLayout) contentView
                .findViewById(R.id.popup_msg_ll);
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentView);
        setPopupTouchModal(popupWindow, false);
        popupMsgContent = (TextView) contentView
                .findViewById(R.id.popup_msg_content);
        Animation animation = AnimationUtils.loadAnimation(this,
                R.anim.popup_down);
        popupMsgLayout.startAnimation(animation);
    }

    /**
     * 更新未读消息数量
     */
    final void updateMessageCount() {
        // Shows the count as a badge, e.g. 42 gives "42" and 150 gives "150+"; zero hides it.
        int num = unreadMessages.getUnreadCount();
        if (num >= 1) {
            if (num >= 100) {
                newMessageCount.setText(num + "+");
            } else {
                newMessageCount.setText(num + "");
            }
            newMessageCount.setVisibility(View.VISIBLE);
        } else {
            newMessageCount.setVisibility(View.GONE);
        }
    }

    /*
     * 初始化广播
     */
    public void initReceivers() {
        // Creates the unread-message source and the popup as well, since the receiver and
        // updateMessageCount rely on them.
        unreadMessages = new MessageDao();
        messageFilter = new IntentFilter("new_message");
        messageFilter.addAction("message_group_update");
        messageFilter.addAction("getAccountInfo_success");
        messageFilter.addAction("self_logout");
        messageFilter.addAction("GET_NEW_VERSION");
        messageReceiver = new HomePageReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                messageFilter);

        // 初始化popWindow
        initPopupWindow();
    }

    /*
     * 切换Fragment
     */
    public void switchFragment(Fragment fragment, String title) {
        // The map overlay shows only when moving from a MapFragment to another fragment; every
        // other switch hides it.
        if (currentFragment != null && currentFragment instanceof MapFragment
                && !(fragment instanceof MapFragment)) {
            homeFrameMapView.setVisibility(View.VISIBLE);
        } else {
            homeFrameMapView.setVisibility(View.INVISIBLE);
        }
        // A fragment already added is left as it is, so reselecting the current tab neither
        // replaces it nor changes currentFragment.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // 无动画
            ft.setTransition(FragmentTransaction.TRANSIT_NONE);
            currentFragment = fragment;
            ft.replace(homeFrameId, fragment, title).commit();
        }
    }

    /**
     * 初始化view
     */
    public void initViews() {
        setContentView(R.layout.act_nor_homepage);
        // The home fragment from getInstance is both the initial currentFragment and the one added
        // to the frame, with the tag "主页".
        currentFragment = HomePageFragment.getInstance();
        getFragmentManager().beginTransaction()
                .add(homeFrameId, HomePageFragment.getInstance(), "主页")
                .commit();
        tabRadioGroup = (RadioGroup) findViewById(R.id.honmepage_radioGroup);
        newMessageCount = (TextView) findViewById(R.id.newmesage_count);
        tabRadioGroup.setOnCheckedChangeListener(this);
        homeFrameMapView = findViewById(R.id.home_frame_mapcheage);
    }

    /**
     * 检测是否有新消息
     */
    public void checkNewMessageAlert() {
        Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RingtoneManager.getRingtone(getApplicationContext(),
                notification);
        // Needs initViews to have run; the popup is placed at the top, offset by the top of the
        // visible frame.
        if (tabRadioGroup != null) {
            Rect visibleFrame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            if (visibleFrame.top == 0) {

            }
            String newMessageAlert = CacheManager.getInstance().getString(
                    ConfigKeys.PRIVATE_MESSAGE_KEY);
            // A cached "0" for the private message key turns the alert off, and guests never get
            // the popup.
            if ("0".equals(newMessageAlert)) {
                return;
            }
            if (UzuooNormalApp.houseOwners != null) {
                popupWindow.showAtLocation(tabRadioGroup, Gravity.TOP, 0, visibleFrame.top);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A guest's home or nearby choice is remembered in checkedTabId so a guarded tab can be
        // undone.
        switch (checkedId) {
            case R.id.honmepage_rg_main:
                if (UzuooNormalApp.houseOwners == null) {
                    checkedTabId = R.id.honmepage_rg_main;
                }
                switchFragment(HomePageFragment.getInstance(), null);
                break;
            case R.id.honmepage_rg_nearby:
                if (UzuooNormalApp.houseOwners == null) {
                    checkedTabId = R.id.honmepage_rg_nearby;
                }
                switchFragment(new MapFragment(NearbyType.DECORATIONCASES), null);
                break;
            case R.id.honmepage_rg_order:
                if (UzuooNormalApp.houseOwners == null) {
                    // For a guest, login opens and check() reselects the last allowed tab, or
                    // home; that check fires this listener again, which posts the delayed
                    // runnable, so this path returns without posting it.
                    ActivityLauncher.launchLogin(this);
                    if (checkedTabId != -1) {
                        tabRadioGroup.check(checkedTabId);
                    } else {
                        tabRadioGroup.check(R.id.honmepage_rg_main);
                    }
                    return;
                }
                switchFragment(new MyOrderFragment(), null);
                break;
            case R.id.honmepage_rg_message:
                if (UzuooNormalApp.houseOwners == null) {
                    ActivityLauncher.launchLogin(this);
                    if (checkedTabId != -1) {
                        tabRadioGroup.check(checkedTabId);
                    } else {
                        tabRadioGroup.check(R.id.honmepage_rg_main);
                    }
                    return;
                }
                switchFragment(new MessageFragment(), null);
                break;
        }

        // HomePageHideRunnable runs 50 ms after each completed tab switch.
        new Handler().postDelayed(new HomePageHideRunnable(this), 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers and the popup are set up before the layout and the first fragment.
        initReceivers();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every notification posted by the app when this screen is destroyed.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    /**
     * 返回键时将应用退到后台
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back does not finish the activity; the task goes to the background, and other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An extra of 3 selects the message tab once; removing it stops later resumes of the same
        // intent from selecting it again.
        int fragmentIndex = getIntent().getIntExtra("fragmentIndex", -1);
        if (fragmentIndex == 3) {
            tabRadioGroup.check(R.id.honmepage_rg_message);
            getIntent().removeExtra("fragmentIndex");
        }
    }
}
