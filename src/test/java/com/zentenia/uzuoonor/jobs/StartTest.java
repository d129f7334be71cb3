/*
 * Robolectric tests drive the app's start-up against an in-process Backend, from the welcome
 * screen through the intro pages or update and network dialogs to the home tabs and pushed-order
 * alerts. Each test seeds CacheManager, calls restartApp to rerun the application start, opens
 * WelcomeActivity, then waits on backend state or the next started screen before asserting. The
 * backend, open, follow, waitUntil, settle and nextStarted come from AppTestBase, while the
 * private helpers here idle the main looper after clicks so queued work runs before checks.
 * CacheManager values persist across a restart, so the order of steps within a test matters.
 */
package com.zentenia.uzuoonor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.activity.IntroduceActivity;
import com.zentenia.uzuoonor.activity.LoginActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsNoSignActivity;
import com.zentenia.uzuoonor.activity.WelcomeActivity;
import com.zentenia.uzuoonor.fragment.HomePageFragment;
import com.zentenia.uzuoonor.fragment.MapFragment;
import com.zentenia.uzuoonor.fragment.MessageFragment;
import com.zentenia.uzuoonor.fragment.MyOrderFragment;
import com.zentenia.uzuoonor.service.NetService;
import com.zentenia.uzuoonor.util.ConfigKeys;
import com.zentenia.uzuoonor.util.FileUtils;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Backend;

/**
 * Fields and methods used unqualified here, such as backend, open, follow and forgetProcessState,
 * are inherited from AppTestBase.
 */
public class StartTest extends AppTestBase {

	/**
	 * Both messages are compared by exact equality in waitForDialog, so any change to the shown
	 * text must be mirrored here.
	 */
	private static final String NETWORK_MESSAGE = "请检查您的网络连接状态..";
	private static final String UPDATE_MESSAGE = "检测到新版本，需要更新吗？";

	/** S1-S3: a first run handshakes, shows the welcome ad, then the intro once; the next start goes Home. */
	@Test
	public void firstRunShowsIntroOnceThenHome() throws Exception {
		// The application start has already run before this test, so config, client, image loader,
		// city and the NetService start request are checked before any screen opens.
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(backend.port(), ConfigKeys.port);
		assertNotNull(CloudServiceClient.peekInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("成都", UzuooNormalApp.currentCity);
		// The app only requested NetService; Robolectric records the start intent without running
		// the service.
		assertEquals(NetService.class.getName(), shadowOf((android.app.Application) app).getNextStartedService().getComponent().getClassName());

		open(WelcomeActivity.class);
		// The handshake is done once the cached access token is non-empty.
		waitUntil("access token", () -> !CacheManager.getInstance().getString(CacheManager.KEY_ACCESS_TOKEN).isEmpty());
		waitUntil("welcome ad saved", () -> FileUtils.getAdImagePath(app).endsWith("ad-welcome.jpg.jpg"));
		IntroduceActivity intro = follow(IntroduceActivity.class);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.act_nor_introduce_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps to the last of the four pages, index 3, without animation; idling then lets the
		// pager lay out its button.
		pager.setCurrentItem(3, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		intro.findViewById(R.id.view_intro4_btn).performClick();
		// Tapping the last intro button stores "yes" under this key, which makes the next start
		// skip the intro.
		assertEquals("yes", CacheManager.getInstance().getString("isFirst_v1.0"));
		assertTrue(intro.isFinishing());
		follow(HomePageActivity.class);

		restartApp();
		WelcomeActivity welcome = open(WelcomeActivity.class);
		// After the restart the stored first-run flag routes the welcome screen straight to Home.
		assertEquals(HomePageActivity.class.getName(), nextScreen());
		ImageView image = (ImageView) welcome.findViewById(R.id.wlecome_image);
		// The welcome image is now a bitmap, consistent with the ad image saved during the first
		// run.
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
	}

	/** S2, S4: a logged-in owner's start opens the WebSocket; the tabs switch; a pushed order raises badge and popup. */
	@Test
	public void ownerStartGoesOnlineAndHomeShowsPushedOrder() throws Exception {
		CacheManager.getInstance().putString(CacheManager.KEY_ACCOUNT_ID, Backend.SEED_OWNER_ID);
		CacheManager.getInstance().putString(CacheManager.KEY_SESSION_ID, backend.issueSession(Backend.SEED_OWNER_ID));
		// Marking the intro as seen keeps this start off IntroduceActivity.
		CacheManager.getInstance().putString("isFirst_v1.0", "yes");
		restartApp();
		// The recorded start intent is handed to a built service so NetService really runs; flags
		// are 0 and startId is 1.
		Robolectric.buildService(NetService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);

		open(WelcomeActivity.class);
		waitUntil("WebSocket open", () -> backend.isOnline(Backend.SEED_OWNER_ID));
		assertFalse(CacheManager.getInstance().getString(CacheManager.KEY_ACCESS_TOKEN).isEmpty());
		HomePageActivity home = follow(HomePageActivity.class);
		// A non-null phone shows the owner's account has been fetched after login.
		waitUntil("owner's account", () -> UzuooNormalApp.houseOwners.getPhone() != null);
		assertTrue(shownFragment(home) instanceof HomePageFragment);
		assertTrue(tab(home, R.id.honmepage_rg_nearby) instanceof MapFragment);
		assertTrue(tab(home, R.id.honmepage_rg_order) instanceof MyOrderFragment);
		assertTrue(tab(home, R.id.honmepage_rg_message) instanceof MessageFragment);
		assertTrue(tab(home, R.id.honmepage_rg_main) instanceof HomePageFragment);

		TextView badge = (TextView) home.findViewById(R.id.newmesage_count);
		// No push has arrived yet, so the unread badge starts hidden.
		assertFalse(badge.isShown());
		backend.sendPush(Backend.SEED_OWNER_ID, "new_order", "有工长申请了你的订单", Backend.ORDER_UNSIGNED, null, null);
		waitUntil("badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));
		// The popup is a private field of HomePageActivity, read by reflection.
		PopupWindow popup = (PopupWindow) field(home, "popupWindow");
		TextView popupText = (TextView) popup.getContentView().findViewById(R.id.popup_msg_content);
		assertTrue(popup.isShowing());
		assertEquals("有工长申请了你的订单", popupText.getText().toString());
		popupText.performClick();
		// Tapping the popup text opens order details carrying the pushed order id, and the popup
		// closes.
		Intent order = nextStartedOf(OrderDetailsNoSignActivity.class);
		assertEquals(Backend.ORDER_UNSIGNED, order.getStringExtra("orderId"));
		assertFalse(popup.isShowing());

		// With the new-message alert switched off, a push still counts but shows no popup.
		CacheManager.getInstance().putString(ConfigKeys.PRIVATE_MESSAGE_KEY, "0");
		backend.sendPush(Backend.SEED_OWNER_ID, "new_order", "又有人接单", Backend.ORDER_UNSIGNED, null, null);
		// The badge counts on from 1 to 2 even though no popup appears.
		waitUntil("badge 2", () -> "2".equals(badge.getText().toString()));
		assertFalse(popup.isShowing());
	}

	/** S2: a version answer of 1 offers the update and Cancel goes on; 2 forces it (no Cancel, not cancelable). */
	@Test
	public void versionCheckShowsOptionalOrForcedUpdate() throws Exception {
		try {
			// With the first answer ahead of the second, the optional update dialog appears and no
			// screen starts until it is answered.
			backend.setVersions("2.0", "1.0");
			open(WelcomeActivity.class);
			AlertDialog optional = waitForDialog(UPDATE_MESSAGE);
			assertNull(nextStarted());
			click(optional, DialogInterface.BUTTON_NEGATIVE);
			// Cancel lets start-up continue to the intro, since the first-run flag is unset here.
			follow(IntroduceActivity.class);

			backend.setVersions("2.0", "2.0");
			restartApp();
			open(WelcomeActivity.class);
			AlertDialog forced = waitForDialog(UPDATE_MESSAGE);
			// The forced dialog cannot be dismissed and hides Cancel, so start-up must stay
			// blocked.
			assertFalse(shadowOf(forced).isCancelable());
			assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
			// After settling, still no screen has started, proving the forced dialog halts
			// navigation.
			settle(2500);
			assertNull(nextStarted());
		} finally {
			// Equal versions are restored so later tests see no update dialog.
			backend.setVersions("1.0", "1.0");
		}
	}

	/** S2: a server that does not answer shows the network dialog; Retry tries again, and goes on once it answers. */
	@Test
	public void networkDialogRetryGoesOnOnceServerAnswers() throws Exception {
		int port;
		// Port 0 lets the OS pick a free port; the socket closes at once, leaving nothing
		// listening there until the late backend binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Backend late = null;
		try {
			// The app is pointed at the dead port before restarting; finally restores the shared
			// backend's port for later tests.
			System.setProperty("uzuoo.port", String.valueOf(port));
			restartApp();
			open(WelcomeActivity.class);
			click(waitForDialog(NETWORK_MESSAGE), DialogInterface.BUTTON_POSITIVE);
			// Retry against a still-dead server shows the same dialog again.
			AlertDialog again = waitForDialog(NETWORK_MESSAGE);
			// No token is cached while every attempt fails.
			assertTrue(CacheManager.getInstance().getString(CacheManager.KEY_ACCESS_TOKEN).isEmpty());

			// The backend now listens on the same port, so the next Retry succeeds.
			late = Backend.start(port);
			click(again, DialogInterface.BUTTON_POSITIVE);
			waitUntil("access token", () -> !CacheManager.getInstance().getString(CacheManager.KEY_ACCESS_TOKEN).isEmpty());
			follow(IntroduceActivity.class);
		} finally {
			System.setProperty("uzuoo.port", String.valueOf(backend.port()));
			if (late != null) {
				late.stop();
			}
		}
	}

	/** S4: a guest tapping "orders" or "messages" is sent to Login and stays on the home tab. */
	@Test
	public void guestTappingOrdersOrMessagesGoesToLogin() {
		CacheManager.getInstance().putString("isFirst_v1.0", "yes");
		open(WelcomeActivity.class);
		// With the intro marked as seen, a guest with no session lands straight on Home.
		HomePageActivity home = follow(HomePageActivity.class);
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.honmepage_radioGroup);
		// Both locked tabs are checked the same way in turn.
		for (int id : new int[] {R.id.honmepage_rg_order, R.id.honmepage_rg_message}) {
			assertTrue(tab(home, id) instanceof HomePageFragment);
			// Each tap sends the guest to Login while the shown fragment and checked tab stay on
			// the home tab.
			assertNotNull(nextStartedOf(LoginActivity.class));
			assertEquals(R.id.honmepage_rg_main, tabs.getCheckedRadioButtonId());
		}
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Each test is a new process of the app. Statics AppTestBase does not reset yet would carry the
	 * last test's broadcast receivers, cached owner, message database and shared fragments into this
	 * one, so they are dropped and UzuooNormalApp starts again.
	 */
	/** The app's process ends and starts again, keeping its stored data. */
	private void restartApp() throws Exception {
		// Stored data in CacheManager survives; only in-memory process state is dropped before the
		// application start reruns.
		forgetProcessState();
		((UzuooNormalApp) RuntimeEnvironment.getApplication()).onCreate();
	}

	private static void click(AlertDialog dialog, int which) {
		// Idling the main looper afterwards runs work the click queued before the caller asserts.
		dialog.getButton(which).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The class name of the next screen the app starts. */
	private static String nextScreen() {
		// A one-slot array lets the lambda hand back the intent, since captured locals must be
		// effectively final.
		final Intent[] found = new Intent[1];
		waitUntil("next screen", () -> (found[0] = nextStarted()) != null);
		return found[0].getComponent().getClassName();
	}

	/**
	 * Fails unless a screen was started and it is of the given class; the intent is returned so
	 * its extras can be checked.
	 */
	private static Intent nextStartedOf(Class<?> type) {
		Intent i = nextStarted();
		assertNotNull("no screen started", i);
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	private static AlertDialog waitForDialog(String message) {
		final AlertDialog[] d = new AlertDialog[1];
		waitUntil("dialog " + message, () -> {
			// Only the most recently created dialog is inspected, so an older dialog with the same
			// message does not match.
			d[0] = ShadowAlertDialog.getLatestAlertDialog();
			return d[0] != null && d[0].isShowing() && message.equals(shadowOf(d[0]).getMessage().toString());
		});
		return d[0];
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the runtime class itself, not its superclasses.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static Fragment shownFragment(HomePageActivity home) {
		// Pending transactions are run first so a fragment just committed is found in the frame.
		home.getFragmentManager().executePendingTransactions();
		return home.getFragmentManager().findFragmentById(R.id.home_frame);
	}

	/** Taps a tab as a user does and returns the fragment then shown. */
	private static Fragment tab(HomePageActivity home, int id) {
		// Idling before the click drains earlier work so the tap acts on the current state.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return shownFragment(home);
	}
}
