/*
 * Drives the owner's order flows against the local backend. It posts labour, merchant, measurement
 * and inspection demands through their forms, lists and pages My orders, and opens the detail
 * screens for each kind of order. Static helpers fill forms by typing into fields and picking
 * options from popup lists. They also run the compound and time pickers, whose results are handed
 * back to the form by hand with returnResult. After each submit the test reads the stored order
 * from the backend and compares its fields with what was entered. Login goes either through the
 * cloud client directly or by an SMS code typed into a form.
 */
package com.zentenia.uzuoonor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.enums.GrantType;
import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.AdvertisementActivity;
import com.zentenia.uzuoonor.activity.ChatActivity;
import com.zentenia.uzuoonor.activity.ChooseTimeActivity;
import com.zentenia.uzuoonor.activity.FindAllActivity;
import com.zentenia.uzuoonor.activity.FindMerchantsActivity;
import com.zentenia.uzuoonor.activity.FreeMeasurementActivity;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.activity.HouseInspectionActivity;
import com.zentenia.uzuoonor.activity.MerchantsIntroductionActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsNoPaymentActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsNoSignActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsSignActivity;
import com.zentenia.uzuoonor.activity.OrderMerchantDetailActivity;
import com.zentenia.uzuoonor.activity.PayOrderActivity;
import com.zentenia.uzuoonor.activity.ReleaseDemandActivity;
import com.zentenia.uzuoonor.activity.ReleaseMerchandiseDemandActivity;
import com.zentenia.uzuoonor.activity.SearchHouseActivity;
import com.zentenia.uzuoonor.activity.WelcomeActivity;
import com.zentenia.uzuoonor.activity.WorkerIntroduction;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.pojo.MyOrder;
import com.zentenia.uzuoonor.util.JobLookup;

import android.wheel.test.WheelView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

public class OrdersTest extends AppTestBase {

	/** The home page after the splash screen (intro seen), with roles and places loaded. */
	static HomePageActivity home() throws Exception {
		// No owner yet on this install (the app's data cache may still hold one from an earlier test).
		UzuooNormalApp.houseOwners = null;
		// Marks this app version's intro as seen, so WelcomeActivity goes straight to the home
		// page.
		String version = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
		CacheManager.getInstance().putString("isFirst_v" + version, "yes");
		open(WelcomeActivity.class);
		HomePageActivity home = follow(HomePageActivity.class);
		// Waits for all three app-wide tables that the forms' choices and lookups draw on before
		// any test touches a form.
		waitUntil("roles and places", () -> UzuooNormalApp.workerRoles != null && UzuooNormalApp.provinces != null
				&& UzuooNormalApp.merchantsRoles != null);
		return home;
	}

	/** An owner logged in (the login screen itself is the accounts job). */
	static void logIn(String phone) {
		// Logs in through the cloud client, bypassing LoginActivity. Every account used here,
		// including the one o5 adds with addOwner, shares SEED_PASSWORD.
		CloudServiceClient.peekInstance().login(GrantType.PHONE, phone, Backend.SEED_PASSWORD);
		// Matching the phone, not just a non-null owner, matters when switching owners. In o5 the
		// second login must not pass on the first owner's object.
		waitUntil("owner's account", () -> UzuooNormalApp.houseOwners != null && phone.equals(UzuooNormalApp.houseOwners.getPhone()));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Parses the whole answer of a backend path as one JSON object.
	 */
	static JSONObject json(String path) throws Exception {
		return new JSONObject(backend.json(path));
	}

	/**
	 * Waits for the app to start a screen of the given type and opens it before the app handles any
	 * further message, as a device creates a started screen before later replies come in.
	 */
	static <T extends Activity> T openWhenStarted(Class<T> type) {
		// The whole wait is bounded by a 15 second deadline, checked once per round.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Drains every intent started so far. Those for other screens are dropped, so a test
			// needing two screens must wait for them in order.
			for (Intent i; (i = nextStarted()) != null; ) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
					return open(type, i);
				}
			}
			assertTrue("timed out waiting for start of " + type.getSimpleName(), System.currentTimeMillis() < end);
			// When the main looper is idle it sleeps 5 ms so background threads can post replies.
			// Otherwise it runs exactly one task and checks for starts again, so the screen opens
			// before the next queued message is handled.
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				SystemClock.sleep(5);
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	/** Waits for a row of the list that shows the text; returns its position. */
	static int row(ListView list, String text) {
		// A one-element array carries the found position out of the lambda, which can only capture
		// effectively final locals.
		int[] at = {-1};
		waitUntil("row " + text, () -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Each row is built fresh by getView and its texts searched, so rows scrolled out
				// of view are found too. The first matching row wins, and the wait retries until
				// the list has it.
				if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		return at[0];
	}

	static void clickRow(ListView list, String text) {
		int i = row(list, text);
		// The list's item click listener gets a freshly built row with its position and id, as a
		// tap on that row would give.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	/** Opens the option list bound to a view and picks the option with that text. */
	static void choose(Activity a, int anchor, String option) {
		a.findViewById(anchor).performClick();
		// The popup opened by the click is the latest one the application shadow recorded. Its
		// content view must be the ListView of options.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		clickRow((ListView) popup.getContentView(), option);
	}

	/** Hands the result a finished screen set back to the screen that started it for a result. */
	static void returnResult(Activity caller, Activity screen) {
		// Waiting for isFinishing makes sure the screen has set its result code and data before
		// they are read.
		waitUntil(screen.getClass().getSimpleName() + " finished", screen::isFinishing);
		// receiveResult gives the caller the screen's result through the shadow, as if the screen
		// started for a result had returned.
		shadowOf(caller).receiveResult(new Intent(caller, screen.getClass()), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
	}

	/** Clicks the form's compound field and picks the compound in SearchHouse. */
	static void pickHouse(Activity form, int field, String name) {
		form.findViewById(field).performClick();
		SearchHouseActivity search = follow(SearchHouseActivity.class);
		// The compound is found by text in its row, so the name must appear in the search list.
		clickRow((ListView) search.findViewById(R.id.search_house_listview), name);
		returnResult(form, search);
	}

	/** Clicks the form's time field and picks next year's 15 March, 10:30 in ChooseTime; returns it in seconds. */
	static long pickTime(Activity form, int field) {
		form.findViewById(field).performClick();
		ChooseTimeActivity choose = follow(ChooseTimeActivity.class);
		// Next year keeps the time in the future, which the forms require; o1 shows that an unset
		// or past time is refused.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		((DatePicker) choose.findViewById(R.id.choose_time_date)).updateDate(year, Calendar.MARCH, 15);
		((TimePicker) choose.findViewById(R.id.choose_time_time)).setCurrentHour(10);
		((TimePicker) choose.findViewById(R.id.choose_time_time)).setCurrentMinute(30);
		choose.findViewById(R.id.choose_time_ok).performClick();
		returnResult(form, choose);
		Calendar c = Calendar.getInstance();
		// Clearing the calendar zeroes seconds and milliseconds, so the value matches the minute
		// the pickers set. For example, 10:30:00 local time on 15 March is returned as epoch
		// seconds, the unit of appoint_time.
		c.clear();
		c.set(year, Calendar.MARCH, 15, 10, 30);
		return c.getTimeInMillis() / 1000;
	}

	static AlertDialog dialog(String message) {
		// Counts only a showing dialog with exactly this message, so an older dialog that is still
		// the latest does not satisfy the wait.
		waitUntil("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Home -> find workers -> the demand form. */
	static ReleaseDemandActivity demandForm(HomePageActivity home) {
		home.findViewById(R.id.find_worker).performClick();
		follow(FindAllActivity.class).findViewById(R.id.find_operation).performClick();
		return follow(ReleaseDemandActivity.class);
	}

	/** The My orders tab of the home page. */
	static ListView myOrders(HomePageActivity home) {
		// The tab click swaps in the orders fragment; its list exists only once that fragment's
		// view is created.
		home.findViewById(R.id.honmepage_rg_order).performClick();
		waitUntil("orders tab", () -> home.findViewById(R.id.fra_myorder_listview) != null);
		return (ListView) home.findViewById(R.id.fra_myorder_listview);
	}

	/** Taps a wheel row (2 is the middle one). */
	static void tapRow(WheelView wheel, int row) {
		View r = wheel.getChildAt(row);
		// Uses the row's middle when it has been laid out. Otherwise it estimates 40 dp per row,
		// so at density 1 row 3 sits at y = 3.5 * 40 = 140.
		float y = r.getBottom() > r.getTop() ? (r.getTop() + r.getBottom()) / 2f
				: (row + 0.5f) * 40 * wheel.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
	}

	static String shown(WheelView wheel) {
		// Child 2 is the middle row, which holds the selected value; its first text is returned.
		return texts(wheel.getChildAt(2)).get(0);
	}

	/**
	 * Posts a labour demand from the find-workers form and checks every stored field. It then goes
	 * on (O6) to pay the new order's earnest.
	 */
	@Test
	public void o1_demandFormPostsTheOrderThenOpensEarnestPayment() throws Exception {
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		ReleaseDemandActivity form = demandForm(home);
		type(form, R.id.first_name, "王");
		pickHouse(form, R.id.free_demand_addressDital, "春熙花园");
		type(form, R.id.demand_houseNumber, "5-2-301");
		choose(form, R.id.demand_houseType, "套二");
		type(form, R.id.demand_area, "76");
		choose(form, R.id.demand_type, "水电安装");
		choose(form, R.id.demand_response_number, "2位");
		long time = pickTime(form, R.id.demand_due_time);
		type(form, R.id.demand_requirements, "厨卫改造");
		form.findViewById(R.id.demand_submit_btn).performClick();

		// The negative button leads on to the earnest: the details screen for the unpaid order is
		// started with the new order in its "order" extra.
		dialog("您的订单已提交,需支付定金后才能成功发布").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent next = started(OrderDetailsNoPaymentActivity.class);
		String id = ((MyOrder) next.getSerializableExtra("order")).getId();
		// Type, role, craft and region come from the options chosen; the house fields come from
		// the compound picked in SearchHouse.
		JSONObject order = json("/orders/" + id), house = order.getJSONObject("house_info");
		assertEquals(Backend.SEED_OWNER_ID, order.getString("account_id"));
		assertEquals("labour", order.getString("type"));
		assertEquals("R-003", order.getString("role_id"));
		assertEquals("C-0301", order.getJSONArray("crafts").getString(0));
		assertEquals("001-001-001-001", order.getString("region_id"));
		assertEquals("春熙花园", house.getString("property_name"));
		assertEquals("锦江区春熙路南段36号", house.getString("address"));
		assertEquals(30.6552, house.getDouble("latitude"), 1e-6);
		assertEquals(104.0705, house.getDouble("longitude"), 1e-6);
		assertEquals("5-2-301", house.getString("building_no"));
		assertEquals("套二", house.getString("type"));
		assertEquals("76", house.getString("acreage"));
		// appoint_time equals pickTime's value, so the form posts the picked minute as epoch
		// seconds.
		assertEquals(time, order.getLong("appoint_time"));
		assertEquals(2, order.getInt("worker_limit"));
		assertEquals("厨卫改造", order.getString("requirements"));
		assertEquals(0, order.getInt("status"));

		// O6: the unpaid order shows its earnest and hands on to payment.
		OrderDetailsNoPaymentActivity details;
		// A tap before the order's detail came in (the backend answers only after the block) does nothing.
		synchronized (backend) {
			details = open(OrderDetailsNoPaymentActivity.class, next);
			details.findViewById(R.id.payment_btn).performClick();
		}
		assertTrue(!details.isFinishing());
		waitUntil("earnest shown", () -> texts(details).contains("本订单您需要支付100.0元定金"));
		details.findViewById(R.id.payment_btn).performClick();
		PaymentOrder p = (PaymentOrder) started(PayOrderActivity.class).getSerializableExtra("paymentOrder");
		assertEquals(id, p.getOrder_id());
		// The 100 yuan earnest goes into the payment order as 10000 cents.
		assertEquals(10000, p.getAmount());
		assertEquals("EARNEST", p.getType().name());
	}

	@Test
	public void o1_guestSignsUpWithAnSmsCodeBeforeTheDemandIsPosted() throws Exception {
		// "139" plus eight digits of nanoTime makes an 11-digit phone that the backend has no
		// owner for yet.
		String phone = "139" + String.valueOf(System.nanoTime()).substring(3, 11);
		ReleaseDemandActivity form = demandForm(home());
		type(form, R.id.first_name, "赵");
		pickHouse(form, R.id.free_demand_addressDital, "春熙花园");
		type(form, R.id.demand_area, "60");
		choose(form, R.id.demand_type, "贴砖");
		choose(form, R.id.demand_response_number, "1位");
		pickTime(form, R.id.demand_due_time);
		type(form, R.id.demand_phone, phone);
		form.findViewById(R.id.demand_getverifyaction_btn).performClick();
		waitUntil("SMS code", () -> backend.smsCode(phone) != null);
		type(form, R.id.demand_verifyaction, backend.smsCode(phone));
		form.findViewById(R.id.demand_submit_btn).performClick();

		dialog("您的订单已提交,需支付定金后才能成功发布");
		// The owner now logged in is the one created for the phone, and exactly one order belongs
		// to it.
		String owner = UzuooNormalApp.houseOwners.getId();
		assertEquals(phone, json("/houseOwners/" + owner).getString("phone"));
		JSONObject orders = json("/houseOwners/" + owner + "/orders");
		assertEquals(1, orders.getInt("total"));
		assertEquals("C-0401", orders.getJSONArray("orders").getJSONObject(0).getJSONObject("category").getJSONArray("crafts").getString(0));
		// The account made for the guest has a password of its own, not one that anybody knows.
		HttpURLConnection login = (HttpURLConnection) new URL(backend.baseUrl() + "/accounts/loginSessions").openConnection();
		login.setRequestMethod("POST");
		login.setDoOutput(true);
		login.setRequestProperty("Content-Type", "application/json");
		login.getOutputStream().write(new JSONObject().put("grant_type", "phone").put("principal", phone)
				.put("credential", "888888").toString().getBytes("UTF-8"));
		assertEquals(403, login.getResponseCode());
	}

	/**
	 * Each submit stops at the first check that fails, so filling the fields in this order walks
	 * through the messages one by one. Before a time is picked, the due-time check fails as past.
	 */
	@Test
	public void o1_formRefusesMissingFieldsAndPastTimesWithItsMessage() throws Exception {
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		int before = json("/houseOwners/" + Backend.SEED_OWNER_ID + "/orders").getInt("total");
		ReleaseDemandActivity form = demandForm(home);
		View submit = form.findViewById(R.id.demand_submit_btn);
		submit.performClick();
		assertEquals("请填入您的姓", toast());
		type(form, R.id.first_name, "王");
		submit.performClick();
		assertEquals("小区地址未填写", toast());
		pickHouse(form, R.id.free_demand_addressDital, "春熙花园");
		submit.performClick();
		assertEquals("类型未填写", toast());
		choose(form, R.id.demand_type, "水电安装");
		submit.performClick();
		assertEquals("房屋面积未填写", toast());
		type(form, R.id.demand_area, "76");
		submit.performClick();
		assertEquals("上门时间小于当前时间", toast());
		pickTime(form, R.id.demand_due_time);
		submit.performClick();
		assertEquals("请填写需求工人人数", toast());
		// After the last refusal the button is still enabled and the owner's order count is
		// unchanged, so none of the refused submits posted an order.
		settle(300);
		assertTrue(submit.isEnabled());
		assertEquals(before, json("/houseOwners/" + Backend.SEED_OWNER_ID + "/orders").getInt("total"));
	}

	/**
	 * Books a merchant from the merchants list and checks the stored appointment: type, assigned
	 * merchant, craft, time and house fields.
	 */
	@Test
	public void o2_bookingAMerchantStoresTheHouseEntered() throws Exception {
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		home.findViewById(R.id.find_business).performClick();
		FindMerchantsActivity find = follow(FindMerchantsActivity.class);
		clickRow((ListView) find.findViewById(R.id.findListview), "蓝天建材");
		follow(MerchantsIntroductionActivity.class).findViewById(R.id.merchants_introduction_invite_btn).performClick();
		ReleaseMerchandiseDemandActivity form = follow(ReleaseMerchandiseDemandActivity.class);
		type(form, R.id.first_name, "王");
		pickHouse(form, R.id.free_demand_addressDital, "春熙花园");
		type(form, R.id.demand_houseNumber, "7-1-902");
		choose(form, R.id.demand_houseType, "套三");
		type(form, R.id.demand_area, "98");
		choose(form, R.id.demand_type, "瓷砖");
		long time = pickTime(form, R.id.demand_due_time);
		form.findViewById(R.id.demand_submit_btn).performClick();

		waitUntil("booking posted", form::isFinishing);
		assertEquals("您的商品预约成功，可以在您的订单中查看了，亲！", toast());
		// The first order in the owner's list is taken as the booking just made, then fetched by
		// id for the full record with house_info.
		JSONObject order = json("/houseOwners/" + Backend.SEED_OWNER_ID + "/orders").getJSONArray("orders").getJSONObject(0);
		order = json("/orders/" + order.getString("id"));
		JSONObject house = order.getJSONObject("house_info");
		assertEquals("merchant_appoint", order.getString("type"));
		assertEquals(Backend.SEED_MERCHANT_ID, order.getString("assign_to"));
		assertEquals("C-1101", order.getJSONArray("crafts").getString(0));
		assertEquals(time, order.getLong("appoint_time"));
		assertEquals("春熙花园", house.getString("property_name"));
		assertEquals("锦江区春熙路南段36号", house.getString("address"));
		assertEquals(30.6552, house.getDouble("latitude"), 1e-6);
		assertEquals("7-1-902", house.getString("building_no"));
		assertEquals("套三", house.getString("type"));
		assertEquals("98", house.getString("acreage"));
		assertEquals(Backend.CHENGDU, house.getString("city_id"));
	}

	/**
	 * Posts a free-measurement demand whose time is set on the wheel dialog. The posted
	 * appoint_time must match the shown date after the dialog is reopened.
	 */
	@Test
	public void o3_freeMeasurementPostsTheDatePickedOnTheWheels() throws Exception {
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		home.findViewById(R.id.find_foreman).performClick();
		follow(FindAllActivity.class).findViewById(R.id.find_operation).performClick();
		FreeMeasurementActivity form = follow(FreeMeasurementActivity.class);
		type(form, R.id.first_name, "王");
		pickHouse(form, R.id.measurement_addressDital, "春熙花园");
		choose(form, R.id.measurement_houseType, "套一");
		type(form, R.id.measurement_area, "45");
		choose(form, R.id.measurement_type, "半包施工");
		choose(form, R.id.measurement_response_number, "3份");

		// WheelDateDialog: a year later on the year wheel, then OK.
		TextView date = (TextView) form.findViewById(R.id.dateShowTextView);
		date.performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) wheels.findViewById(R.id.yearWheel);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// The year wheel opens on the current year in its middle row; tapping the row below moves
		// it on by one.
		assertEquals(String.valueOf(thisYear), shown(year));
		tapRow(year, 3);
		String picked = shown(year) + "-" + shown((WheelView) wheels.findViewById(R.id.monthWheel)) + "-"
				+ shown((WheelView) wheels.findViewById(R.id.dayWheel)) + " " + shown((WheelView) wheels.findViewById(R.id.hourWheel))
				+ "-" + shown((WheelView) wheels.findViewById(R.id.minuteWheel));
		assertTrue(picked, picked.startsWith((thisYear + 1) + "-"));
		wheels.findViewById(R.id.codedLockOkBtn).performClick();
		// Parsing and formatting again puts the wheels' texts into the same pattern the date field
		// shows.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm");
		assertEquals(format.format(format.parse(picked)), date.getText().toString());
		// Opened again, the wheels stand on the time shown, also before ten o'clock.
		WheelView hour = (WheelView) wheels.findViewById(R.id.hourWheel);
		// 2409 leaves 9 modulo 24, so the hour wheel stands on 9. Reopening then checks that it
		// shows "09" with a leading zero.
		hour.setCurrentItem(9 + 24 * 100);
		wheels.findViewById(R.id.codedLockOkBtn).performClick();
		date.performClick();
		assertEquals("09", shown(hour));
		picked = date.getText().toString();
		wheels.findViewById(R.id.codedLockOkBtn).performClick();

		form.findViewById(R.id.measurement_submit_btn).performClick();
		dialog("您的订单已提交,需支付定金后才能成功发布").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("form closed", form::isFinishing);
		JSONObject order = json("/houseOwners/" + Backend.SEED_OWNER_ID + "/orders").getJSONArray("orders").getJSONObject(0);
		order = json("/orders/" + order.getString("id"));
		assertEquals("measure", order.getString("type"));
		assertEquals("R-002", order.getString("role_id"));
		assertEquals("C-0202", order.getJSONArray("crafts").getString(0));
		assertEquals(3, order.getInt("worker_limit"));
		assertEquals("45", order.getJSONObject("house_info").getString("acreage"));
		// The date field's text parsed to seconds must equal appoint_time, so the form posts what
		// it shows.
		assertEquals(format.parse(picked).getTime() / 1000, order.getLong("appoint_time"));
	}

	@Test
	public void o4_inspectionBookedFromItsAdLogsTheGuestInBySmsCode() throws Exception {
		// The third top ad of the home page.
		ViewPager pager = (ViewPager) home().findViewById(R.id.pager);
		// Waits for all three banners; index 2 is the third.
		waitUntil("top ads", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
		pager.setCurrentItem(2, false);
		// findViewWithTag finds the page only after the pager has built its view.
		waitUntil("third banner", () -> pager.findViewWithTag(2) != null);
		pager.findViewWithTag(2).performClick();
		AdvertisementActivity page = follow(AdvertisementActivity.class);
		assertEquals("悠住验房", text(page, R.id.advertisement_title));
		Intent[] next = new Intent[1];
		// The reserve button is pressed again on each round until a screen is started.
		waitUntil("the ad's worker", () -> {
			page.findViewById(R.id.advertisement_worker_reserve).performClick();
			return (next[0] = nextStarted()) != null;
		});
		HouseInspectionActivity form = open(HouseInspectionActivity.class, next[0]);
		// The inspection form carries the ad's title and craft along with the worker's name.
		assertTrue(texts(form).containsAll(Arrays.asList("悠住验房", "验房", "李设计")));
		type(form, R.id.first_name, "张");
		pickHouse(form, R.id.measurement_addressDital, "春熙花园");
		type(form, R.id.measurement_area, "120");
		long time = pickTime(form, R.id.measurement_due_time);
		type(form, R.id.measurement_phone, Backend.SEED_OWNER_PHONE);
		form.findViewById(R.id.measurement_getverifyaction_btn).performClick();
		waitUntil("SMS code", () -> backend.smsCode(Backend.SEED_OWNER_PHONE) != null);
		type(form, R.id.measurement_verifyaction, backend.smsCode(Backend.SEED_OWNER_PHONE));
		form.findViewById(R.id.measurement_submit_btn).performClick();

		waitUntil("inspection posted", form::isFinishing);
		// The seed owner's phone with an SMS code logs in as that existing owner rather than
		// making a new one.
		assertEquals(Backend.SEED_OWNER_ID, UzuooNormalApp.houseOwners.getId());
		JSONObject order = json("/houseOwners/" + Backend.SEED_OWNER_ID + "/orders").getJSONArray("orders").getJSONObject(0);
		order = json("/orders/" + order.getString("id"));
		assertEquals("measure_appoint", order.getString("type"));
		assertEquals("20001", order.getString("assign_to"));
		assertEquals("C-0103", order.getJSONArray("crafts").getString(0));
		assertEquals(time, order.getLong("appoint_time"));
		assertEquals("春熙花园", order.getJSONObject("house_info").getString("property_name"));
	}

	/**
	 * Pages through My orders and opens each kind of order from its row. It also checks that a
	 * refresh picks up a changed status and that an owner with no orders gets an empty list.
	 */
	@Test
	public void o5_myOrdersRefreshLoadMoreAndOpenTheScreenOfEachRow() throws Exception {
		String[] like = {Backend.ORDER_UNPAID, Backend.ORDER_UNSIGNED, Backend.ORDER_SIGNED, Backend.ORDER_MERCHANT, Backend.ORDER_EXPIRED};
		Map<String, Integer> orders = new LinkedHashMap<>();
		for (int i = 0; i < 21; i++) {
			// 21 orders for owner "10002" cycle through five templates, one more than a first page
			// of 20. The map keeps insertion order and each id's kind (i % 5) for firstOf and
			// opens.
			orders.put(backend.addOrder(like[i % 5], "10002", new int[] {0, 1, 3, 10, 100}[i % 5]), i % 5);
		}
		HomePageActivity home = home();
		logIn("13800000002");
		ListView list = myOrders(home);
		// The adapter's count less one is compared with the number of orders shown.
		waitUntil("first page", () -> list.getAdapter().getCount() - 1 == 20);
		List<String> later = new ArrayList<>(orders.keySet());
		for (int i = 0; i < 20; i++) {
			// Each row's first text is "订单号:" plus its id. Removing the 20 shown ids must leave
			// exactly the one on the second page.
			later.remove(texts(list.getAdapter().getView(i, null, list)).get(0).replace("订单号:", ""));
		}
		assertEquals(1, later.size());

		// Scrolls half a list height at a time, at most 50 times, until the last row is visible.
		// An idle scroll state is then sent to the list's own scroll listener to load the next
		// page.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		row(list, "订单号:" + later.get(0));
		assertEquals(21, list.getAdapter().getCount() - 1);
		opens(list, later.get(0), orders.get(later.get(0)));

		// The order to change is the first unpaid one, unless that is the second-page order
		// already opened, in which case the first unsigned one is used.
		String changed = later.get(0).equals(firstOf(orders, 0)) ? firstOf(orders, 1) : firstOf(orders, 0);
		backend.setOrderStatus(changed, 100);
		((SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager().findFragmentById(R.id.home_frame)).onRefresh();
		waitUntil("refreshed", () -> list.getAdapter().getCount() - 1 == 20
				&& texts(list.getAdapter().getView(row(list, "订单号:" + changed), null, list)).contains(JobLookup.getOrderStatus(100)));
		// From here on the changed order counts as kind 4, so opening it must only show the
		// expired toast.
		orders.put(changed, 4);
		for (int kind = 0; kind < 5; kind++) {
			String id = firstOf(orders, kind);
			if (!id.equals(later.get(0))) {
				opens(list, id, kind);
			}
		}

		// Another owner, without orders, logs in: the refresh's empty first page leaves no rows.
		String phone = "139" + String.valueOf(System.nanoTime()).substring(3, 11);
		backend.addOwner(phone, Backend.SEED_PASSWORD);
		logIn(phone);
		((SwipeRefreshLayout.OnRefreshListener) home.getFragmentManager().findFragmentById(R.id.home_frame)).onRefresh();
		waitUntil("rows cleared", () -> list.getAdapter().getCount() - 1 == 0);
	}

	static String firstOf(Map<String, Integer> orders, int kind) {
		// Returns the first id, in insertion order, whose kind matches, or null when there is
		// none.
		for (Map.Entry<String, Integer> e : orders.entrySet()) {
			if (e.getValue() == kind) {
				return e.getKey();
			}
		}
		return null;
	}

	/** Taps the order's row and checks the screen for its kind opens for it (0 unpaid, 1 unsigned, 2 signed, 3 merchant, 4 expired). */
	static void opens(ListView list, String id, int kind) {
		clickRow(list, "订单号:" + id);
		if (kind == 0) {
			assertEquals(id, ((MyOrder) started(OrderDetailsNoPaymentActivity.class).getSerializableExtra("order")).getId());
		} else if (kind == 1) {
			assertEquals(id, started(OrderDetailsNoSignActivity.class).getStringExtra("orderId"));
		} else if (kind == 2) {
			started(OrderDetailsSignActivity.class);
		} else if (kind == 3) {
			assertEquals(id, ((MyOrder) started(OrderMerchantDetailActivity.class).getSerializableExtra("order")).getId());
		} else {
			// An expired row only shows a toast; settle then confirms that no screen was started.
			assertEquals("该订单已失效", toast());
			settle(300);
			assertNull(nextStarted());
		}
	}

	/**
	 * The unsigned seed order lists its applicants and its one offered contract. Tapping an
	 * applicant opens that worker's introduction.
	 */
	@Test
	public void o7_unsignedOrderListsApplicantsAndOfferedContracts() throws Exception {
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		clickRow(myOrders(home), "订单号:" + Backend.ORDER_UNSIGNED);
		OrderDetailsNoSignActivity details = follow(OrderDetailsNoSignActivity.class);
		ListView applicants = (ListView) details.findViewById(R.id.order_nosign_foreman_response_listview);
		ListView contracts = (ListView) details.findViewById(R.id.order_nosign_contract_listview);
		row(applicants, "赵工长");
		row(applicants, "钱工长");
		row(contracts, "报价:26000.0元");
		settle(500);
		// Each applicant once: the screen alone asks for its order.
		assertEquals(json("/orders/" + Backend.ORDER_UNSIGNED).getJSONArray("worker_candidates").length(), applicants.getAdapter().getCount());
		assertEquals(1, contracts.getAdapter().getCount());
		assertEquals("订单号:" + Backend.ORDER_UNSIGNED, text(details, R.id.order_number));
		assertEquals(View.GONE, details.findViewById(R.id.order_nosign_no_contract).getVisibility());
		clickRow(applicants, "钱工长");
		// The worker extra carries the tapped applicant's id.
		assertEquals("20004", ((com.zentenia.uzuoonor.pojo.Worker) started(WorkerIntroduction.class).getSerializableExtra("worker")).getId());
	}

	/**
	 * A fresh unsigned order has no applicants and no contracts, so both empty views show and the
	 * contract list is empty.
	 */
	@Test
	public void o7_orderWithoutApplicantsShowsBothEmptyViews() throws Exception {
		String order = backend.addOrder(Backend.ORDER_UNSIGNED, Backend.SEED_OWNER_ID, 1);
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		clickRow(myOrders(home), "订单号:" + order);
		OrderDetailsNoSignActivity details = follow(OrderDetailsNoSignActivity.class);
		waitUntil("empty views", () -> details.findViewById(R.id.order_nosign_no_contract).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, details.findViewById(R.id.order_nosign_no_foreman_response).getVisibility());
		assertEquals(0, ((ListView) details.findViewById(R.id.order_nosign_contract_listview)).getAdapter().getCount());
	}

	/**
	 * The merchant order shows the merchant's name, craft and address. The phone button asks for
	 * confirmation, and the chat it opens is typed as a merchant's.
	 */
	@Test
	public void o9_merchantAppointmentShowsTheMerchant() throws Exception {
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		clickRow(myOrders(home), "订单号:" + Backend.ORDER_MERCHANT);
		OrderMerchantDetailActivity details = follow(OrderMerchantDetailActivity.class);
		waitUntil("merchant", () -> texts(details).contains("蓝天建材"));
		assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("订单号:" + Backend.ORDER_MERCHANT,
				"预约商品:瓷砖", "商家地址:成都市武侯区一环路南三段1号")));
		details.findViewById(R.id.phone).performClick();
		dialog("您确定要拨打商家电话？");
		// The chat opened from the order is a merchant's (type 1), so its avatar opens the merchant profile.
		details.findViewById(R.id.dialogue).performClick();
		assertEquals(1, ((MessageGroup) started(ChatActivity.class).getSerializableExtra("messageGroup")).getType());
		// Opening the chat also stored a message group under the merchant's id with type 1.
		assertEquals(1, new MessageDao().getMessageGroup(Backend.SEED_MERCHANT_ID).getType());
	}
}
