/*
 * Drives the account flows through the app's own screens against the test backend: password and
 * SMS-code login, sign-up, password reset, settings and logout, avatar upload, feedback and the
 * agreement page. Helpers rebuild the path a user takes. home() passes the splash screen as a
 * returning user, loginScreen() reaches Login from the home page, and follow() opens each screen
 * the app starts. type, tap and the click calls stand in for input. Results are read from
 * UzuooNormalApp's statics, CacheManager, toasts, dialogs and the backend's stored JSON. Each step
 * waits on the main looper until the asynchronous reply has been handled.
 */
package com.zentenia.uzuoonor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.AboutActivity;
import com.zentenia.uzuoonor.activity.AgreementActivity;
import com.zentenia.uzuoonor.activity.ContractSignActivity;
import com.zentenia.uzuoonor.activity.FeedbackActivity;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.activity.LoginActivity;
import com.zentenia.uzuoonor.activity.PersonalCenterActivity;
import com.zentenia.uzuoonor.activity.ReSetCodeActivity;
import com.zentenia.uzuoonor.activity.RegisterActivity;
import com.zentenia.uzuoonor.activity.SettingActivity;
import com.zentenia.uzuoonor.activity.VerifyactionLoginActivity;
import com.zentenia.uzuoonor.activity.WelcomeActivity;
import com.zentenia.uzuoonor.component.LoadingDialog;
import com.zentenia.uzuoonor.component.SlideSwitch;
import com.zentenia.uzuoonor.util.ConfigKeys;
import com.zentenia.uzuoonor.util.DataCache;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

public class AccountsTest extends AppTestBase {

	/** A static AppTestBase does not yet forget: a new process starts without an upload token. */
	@After
	public void forgetUploadToken() {
		// This runs besides AppTestBase's own @After. a6 waits for this field to turn non-empty,
		// and a token left by an earlier test would end that wait at once.
		UzuooNormalApp.uploadToken = "";
	}

	/** A phone number no one has registered yet. */
	private static String newPhone() {
		// Eight random digits, zero-padded: nextInt giving 4521 yields "13900004521". The number
		// always has 11 digits and starts with 1, so checkPhone accepts it.
		return String.format("139%08d", new Random().nextInt(100000000));
	}

	/** The home page of a returning user (the intro was seen), after the splash screen's handshake. */
	private static HomePageActivity home() throws Exception {
		// The first-run key carries the installed versionName, so the flag is set for exactly the
		// version under test.
		String version = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
		// With the flag set, the splash screen leads to the home page, which is what follow waits
		// for below.
		CacheManager.getInstance().putString("isFirst_v" + version, "yes");
		// Opened through AppTestBase.open, so the splash screen is destroyed when the test ends.
		// Its handshake runs while follow idles the looper.
		open(WelcomeActivity.class);
		return follow(HomePageActivity.class);
	}

	/**
	 * setText runs the field's text watchers, as typing would.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Opens Login from the home page's "my" button, as a guest. */
	private static LoginActivity loginScreen(HomePageActivity home) {
		// A guest tapping this button is sent to Login, while a logged-in user reaches
		// PersonalCenterActivity, which a1 and later tests rely on.
		home.findViewById(R.id.user_personal_center).performClick();
		return follow(LoginActivity.class);
	}

	private static void login(HomePageActivity home, String phone, String password) {
		LoginActivity login = loginScreen(home);
		type(login, R.id.text_phone, phone);
		type(login, R.id.text_password, password);
		login.findViewById(R.id.act_nor_login_loginbtn).performClick();
		// Login finishing is the sign of success; a refused login keeps the screen open, as
		// a1_wrongPasswordAndEmptyPhoneAreRefused checks.
		waitUntil("login", login::isFinishing);
	}

	/** Taps the code button and returns the code the backend's SMS gateway sent. */
	private static String requestCode(View button, String phone) {
		// Waiting for the button to turn disabled lets the request reach the backend before the
		// code is read. A refused phone leaves the button enabled, as a3_registeredPhoneIsRefused
		// shows.
		button.performClick();
		waitUntil("code sent", () -> !button.isEnabled());
		return backend.smsCode(phone);
	}

	private static String toast() {
		// Only the latest toast is seen, so an earlier toast with the same text would already
		// satisfy a wait. That is why a3 resets ShadowToast before its second check.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void tap(View v) {
		// Sends ACTION_DOWN, then ACTION_UP 50 ms later, both at (5, 5) inside the view, so a view
		// that handles raw touches sees a whole tap; a5 uses it on the SlideSwitch.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** The next screen the activity started for a result (skipping plain starts), or null. */
	private static ShadowActivity.IntentForResult startedForResult(Activity a) {
		ShadowActivity.IntentForResult next;
		// Starts recorded with a negative requestCode are plain starts, so they are taken off the
		// queue and dropped until a real for-result start or null turns up.
		while ((next = shadowOf(a).getNextStartedActivityForResult()) != null && next.requestCode < 0) {
		}
		return next;
	}

	private static int switchState(Activity a, int id) throws Exception {
		// The private state is read by reflection; in a5 a value of 1 is the switch on and 0 is
		// off, matching the "0" stored after a tap.
		java.lang.reflect.Field state = SlideSwitch.class.getDeclaredField("state");
		state.setAccessible(true);
		return state.getInt(a.findViewById(id));
	}

	@Test
	public void a1_passwordLoginLoadsTheAccountAndThePersonalCentre() throws Exception {
		HomePageActivity home = home();
		login(home, Backend.SEED_OWNER_PHONE, Backend.SEED_OWNER_PASSWORD);
		// login() has already waited for Login to finish, so houseOwners holds the loaded account
		// here.
		assertEquals(Backend.SEED_OWNER_ID, UzuooNormalApp.houseOwners.getId());
		home.findViewById(R.id.user_personal_center).performClick();
		PersonalCenterActivity me = follow(PersonalCenterActivity.class);
		// Now logged in, the same button leads to the personal centre instead of Login.
		assertEquals(Backend.SEED_OWNER_PHONE, text(me, R.id.user_phone));
	}

	@Test
	public void a1_wrongPasswordAndEmptyPhoneAreRefused() throws Exception {
		LoginActivity login = loginScreen(home());
		type(login, R.id.text_password, Backend.SEED_OWNER_PASSWORD);
		login.findViewById(R.id.act_nor_login_loginbtn).performClick();
		// checkPhone fails before any request, so the progress dialog is either never created or
		// not showing.
		assertEquals("请输入手机号", toast());
		assertFalse(UzuooNormalApp.progressDialog != null && UzuooNormalApp.progressDialog.isShowing());

		type(login, R.id.text_phone, Backend.SEED_OWNER_PHONE);
		type(login, R.id.text_password, "wrong-password");
		login.findViewById(R.id.act_nor_login_loginbtn).performClick();
		// The server's error message is shown as the toast text as given, the same text
		// CloudServiceClientTest sees in onFailure for code 1003.
		waitUntil("server's error", () -> "账号、密码或验证码错误".equals(toast()));
		// By now a request was sent, so the dialog exists and must have been dismissed on the
		// failure.
		assertFalse(UzuooNormalApp.progressDialog.isShowing());
		assertFalse(login.isFinishing());
		assertNull(UzuooNormalApp.houseOwners);
		assertEquals("", CacheManager.getInstance().getString(CacheManager.KEY_ACCOUNT_ID));
	}

	@Test
	public void a2_smsCodeLogin() throws Exception {
		HomePageActivity home = home();
		loginScreen(home).findViewById(R.id.act_nor_verifyaction_login).performClick();
		VerifyactionLoginActivity screen = follow(VerifyactionLoginActivity.class);
		type(screen, R.id.text_vf_phone, Backend.SEED_OWNER_PHONE);
		// The requestCode argument is evaluated before type runs, so the code is sent for the
		// phone already typed and then filled in.
		type(screen, R.id.text_verifyaction, requestCode(screen.findViewById(R.id.bt_obtain_verifyaction), Backend.SEED_OWNER_PHONE));
		screen.findViewById(R.id.act_nor_login_Btn).performClick();
		waitUntil("login", screen::isFinishing);
		assertEquals(Backend.SEED_OWNER_PHONE, UzuooNormalApp.houseOwners.getPhone());
		assertEquals(Backend.SEED_OWNER_ID, UzuooNormalApp.houseOwners.getId());
	}

	@Test
	public void a3_signUpWithIssuedCodeEndsLoggedIn() throws Exception {
		String phone = newPhone();
		loginScreen(home()).findViewById(R.id.act_nor_login_register).performClick();
		RegisterActivity register = follow(RegisterActivity.class);
		type(register, R.id.register_phone, phone);
		// As in a2, the code is requested and read from the backend before it is typed.
		type(register, R.id.register_verifyaction, requestCode(register.findViewById(R.id.register_obtain_verifyaction_btn), phone));
		type(register, R.id.register_setting_pwd, "secret88");
		type(register, R.id.register_confirm_pwd, "secret88");
		type(register, R.id.register_spreading_code, "UZ10001");
		register.findViewById(R.id.register_Btn).performClick();
		waitUntil("signed up and logged in", register::isFinishing);
		assertEquals(phone, UzuooNormalApp.houseOwners.getPhone());
		// The backend's stored record confirms the account was written on the server, not only
		// loaded into the app.
		JSONObject stored = new JSONObject(backend.json("/houseOwners/" + UzuooNormalApp.houseOwners.getId()));
		assertEquals(phone, stored.getString("phone"));
	}

	@Test
	public void a3_registeredPhoneIsRefused() throws Exception {
		loginScreen(home()).findViewById(R.id.act_nor_login_register).performClick();
		RegisterActivity register = follow(RegisterActivity.class);
		type(register, R.id.register_phone, Backend.SEED_OWNER_PHONE);
		register.findViewById(R.id.register_obtain_verifyaction_btn).performClick();
		// The registered phone is refused at the code button, and the button staying enabled shows
		// no code was sent.
		waitUntil("phone check", () -> "该手机号已注册".equals(toast()));
		assertTrue(register.findViewById(R.id.register_obtain_verifyaction_btn).isEnabled());
		// Signing up anyway with that phone, its password and a made-up code fails, and does not log in.
		type(register, R.id.register_verifyaction, "123456");
		type(register, R.id.register_setting_pwd, Backend.SEED_OWNER_PASSWORD);
		type(register, R.id.register_confirm_pwd, Backend.SEED_OWNER_PASSWORD);
		// Reset first, so the wait below needs a new toast and not the one from the code button.
		ShadowToast.reset();
		register.findViewById(R.id.register_Btn).performClick();
		waitUntil("refusal", () -> "该手机号已注册".equals(toast()));
		// The pause gives a late success time to show up, so the two checks after it can hold.
		settle(1000);
		assertFalse(register.isFinishing());
		assertNull(UzuooNormalApp.houseOwners);
	}

	@Test
	public void a4_resetPasswordWithCodeThenLogin() throws Exception {
		String phone = newPhone();
		// addOwner creates the account on the backend directly, so this test starts from a known
		// old password.
		backend.addOwner(phone, "oldpass1");
		HomePageActivity home = home();
		loginScreen(home).findViewById(R.id.act_nor_login_forgetpsd).performClick();
		ReSetCodeActivity reset = follow(ReSetCodeActivity.class);
		type(reset, R.id.resetcode_phone, phone);
		type(reset, R.id.resetcode_verifyaction, requestCode(reset.findViewById(R.id.resetcode_obtain_verifyaction_btn), phone));
		type(reset, R.id.resetcode_setting_pwd, "newpass2");
		type(reset, R.id.resetcode_confirm_pwd, "newpass2");
		reset.findViewById(R.id.resetcode_bt).performClick();
		// A successful reset starts Login; reset's own finishing is checked once Login is open.
		LoginActivity login = follow(LoginActivity.class);
		assertTrue(reset.isFinishing());
		type(login, R.id.text_phone, phone);
		type(login, R.id.text_password, "newpass2");
		login.findViewById(R.id.act_nor_login_loginbtn).performClick();
		waitUntil("login with the new password", login::isFinishing);
		assertEquals(phone, UzuooNormalApp.houseOwners.getPhone());
	}

	@Test
	public void a5_settingsSwitchesAboutAndLogout() throws Exception {
		String phone = newPhone();
		backend.addOwner(phone, "secret88");
		HomePageActivity home = home();
		login(home, phone, "secret88");
		home.findViewById(R.id.user_personal_center).performClick();
		PersonalCenterActivity me = follow(PersonalCenterActivity.class);
		me.findViewById(R.id.personal_center_setting).performClick();
		SettingActivity settings = follow(SettingActivity.class);
		String version = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
		assertEquals("版本号:" + version, text(settings, R.id.banben));

		// A fresh account's notification switch starts on (1).
		assertEquals(1, switchState(settings, R.id.notyfimessage));
		tap(settings.findViewById(R.id.notyfimessage));
		assertEquals("0", CacheManager.getInstance().getString(ConfigKeys.NOTIFY_MESSAGE_KEY));
		// A new SettingActivity reads the stored "0" back and shows the switch off.
		assertEquals(0, switchState(open(SettingActivity.class), R.id.notyfimessage));

		settings.findViewById(R.id.setting_aboutus).performClick();
		assertEquals("版本号:" + version, text(follow(AboutActivity.class), R.id.about_version));

		settings.findViewById(R.id.layout_out).performClick();
		// Logout first asks for confirmation in an AlertDialog; only its positive button logs out.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("logged out", settings::isFinishing);
		// Logging out closes settings and the personal centre but leaves home open.
		assertTrue(me.isFinishing());
		assertNull(UzuooNormalApp.houseOwners);
		// The session is cleared in memory, in DataCache and in CacheManager.
		assertNull(DataCache.getInstance().getCache().getObject("houseOwners"));
		assertEquals("", CacheManager.getInstance().getString(CacheManager.KEY_ACCOUNT_ID));
		assertEquals("", CacheManager.getInstance().getString(CacheManager.KEY_SESSION_ID));
		assertFalse(home.isFinishing());
		// loginScreen only succeeds if the button leads to Login again, so the app is back to a
		// guest.
		loginScreen(home);
	}

	@Test
	public void a6_pickedImageIsUploadedAndBecomesTheAvatar() throws Exception {
		String phone = newPhone();
		String id = backend.addOwner(phone, "secret88");
		HomePageActivity home = home();
		login(home, phone, "secret88");
		home.findViewById(R.id.user_personal_center).performClick();
		PersonalCenterActivity me = follow(PersonalCenterActivity.class);
		// The upload needs the token that opening the personal centre fetches, so it is awaited
		// before any picture is picked.
		waitUntil("upload token", () -> !UzuooNormalApp.uploadToken.isEmpty());

		// A photo taken and then cancelled in the camera leads to no crop.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		me.findViewById(R.id.user_avatar).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		// With storage reported mounted, the camera item starts an image capture for a result.
		sheet.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult camera = startedForResult(me);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(me).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// A cancelled capture starts no crop.
		assertNull(startedForResult(me));

		// A gallery pick given up (null: cancelled, its data still set) or of a GIF leads to no crop; a PNG is cropped.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.gif");
		ShadowActivity.IntentForResult crop = null;
		// The files are never written; only their URIs and extensions reach the activity. The null
		// case returns RESULT_CANCELED while still carrying picked's URI, so only the result code
		// can stop the crop.
		for (File image : new File[] {null, gif, picked}) {
			me.findViewById(R.id.user_avatar).performClick();
			assertTrue(sheet.isShowing());
			sheet.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
			ShadowActivity.IntentForResult gallery = startedForResult(me);
			assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
			shadowOf(me).receiveResult(gallery.intent, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(image == null ? picked : image)));
			crop = startedForResult(me);
			// Only the PNG may start a crop; after the loop, crop holds that request.
			assertTrue("crop of " + image, image == picked || crop == null);
		}
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(picked), crop.intent.getData());
		// A crop app that hands back no bitmap only gets a toast.
		shadowOf(me).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)).putExtra("rect", "0 0 150 150"));
		assertEquals("获取图片失败", toast());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// A 150 x 150 bitmap under "data" is what starts the upload.
		shadowOf(me).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		waitUntil("avatar stored", () -> {
			try {
				// Parse errors become an AssertionError, so the wait fails at once instead of
				// looping.
				return !new JSONObject(backend.json("/houseOwners/" + id)).getString("avatar").isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		String key = new JSONObject(backend.json("/houseOwners/" + id)).getString("avatar");
		// The stored key must name a file the backend actually received.
		assertNotNull(backend.uploadedFile(key));
		assertEquals("修改成功", toast());
		// The reloaded account holds the full image URL, which is BASE_IMAGE_URL followed by the
		// key.
		waitUntil("account reloaded", () -> (ConfigKeys.BASE_IMAGE_URL + key).equals(UzuooNormalApp.houseOwners.getAvatar()));
		me.findViewById(R.id.personal_center_return).performClick();
		home.findViewById(R.id.user_personal_center).performClick();
		PersonalCenterActivity again = follow(PersonalCenterActivity.class);
		ImageView shown = (ImageView) again.findViewById(R.id.user_avatar);
		// The shown bitmap must be one the image loader cached for the new URL, which proves the
		// view shows the uploaded avatar and not a stale one.
		waitUntil("new avatar shown", () -> shown.getDrawable() instanceof BitmapDrawable
				&& MemoryCacheUtils.findCachedBitmapsForImageUri(ConfigKeys.BASE_IMAGE_URL + key, ImageLoader.getInstance().getMemoryCache())
						.contains(((BitmapDrawable) shown.getDrawable()).getBitmap()));
	}

	@Test
	public void a7_feedbackReachesTheBackendAndTheThankYouClosesTheScreen() throws Exception {
		HomePageActivity home = home();
		login(home, Backend.SEED_OWNER_PHONE, Backend.SEED_OWNER_PASSWORD);
		home.findViewById(R.id.user_personal_center).performClick();
		follow(PersonalCenterActivity.class).findViewById(R.id.personal_center_setting).performClick();
		follow(SettingActivity.class).findViewById(R.id.setting_feedback).performClick();
		FeedbackActivity feedback = follow(FeedbackActivity.class);
		// The backend lives for the whole test JVM, so earlier feedback is counted and only the
		// growth is checked.
		int before = backend.feedbacks().size();
		feedback.findViewById(R.id.feedback_send).performClick();
		// An empty text is refused by a toast before any request.
		assertEquals("亲，您还未填写任何意见", toast());

		// nanoTime makes the text unique, so the last stored entry can be matched to this send.
		String text = "希望能按小区搜索装修案例 " + System.nanoTime();
		type(feedback, R.id.feedback_edittext, text);
		feedback.findViewById(R.id.feedback_send).performClick();
		waitUntil("thank-you dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		List<String> all = backend.feedbacks();
		assertEquals(before + 1, all.size());
		JSONObject sent = new JSONObject(all.get(all.size() - 1));
		assertEquals(text, sent.getString("content"));
		// The feedback carries the logged-in account's id.
		assertEquals(Backend.SEED_OWNER_ID, sent.getString("account_id"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("feedback screen closed", feedback::isFinishing);
	}

	@Test
	public void a8_agreementPageLoads() throws Exception {
		// The contract screen is opened directly with a backend contract id, skipping login.
		Intent contract = new Intent(RuntimeEnvironment.getApplication(), ContractSignActivity.class)
				.putExtra("contractid", Backend.CONTRACT_OFFERED);
		open(ContractSignActivity.class, contract).findViewById(R.id.see_Agreement).performClick();
		AgreementActivity agreement = follow(AgreementActivity.class);
		WebView page = (WebView) agreement.findViewById(R.id.agreement_webview);
		assertEquals("http://app.example/agreement/construction.html", shadowOf(page).getLastLoadedUrl());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		// The Robolectric WebView loads nothing, so onPageFinished is called by hand; its handling
		// is what dismisses the loading dialog.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertFalse(loading.isShowing());
		agreement.findViewById(R.id.agreement_return).performClick();
		// The return button finishes the agreement screen.
		assertTrue(agreement.isFinishing());
	}
}
