/*
 * Drives the owner's money screens end to end under Robolectric against a local backend. It covers
 * paying earnest and contract items, settling with earnest and U-beans, recharging, withdrawing,
 * and listing balance, U-bean and consumption records. Each test signs the seed owner in through
 * the welcome and login screens and walks the app by clicking views. It then checks both the
 * screen texts and the backend's JSON, read through helpers for accounts, orders and contract
 * items. Backend amounts are in cents and screens show yuan, so expected texts divide by 100.0. An
 * after-hook puts back the U-bean rate and the one seed contract item that a settlement changes.
 */
package com.zentenia.uzuoonor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;
import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.activity.ConstructionProcessActivity;
import com.zentenia.uzuoonor.activity.DiscountCenterActivity;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.activity.LoginActivity;
import com.zentenia.uzuoonor.activity.MyMoneyAccountActivity;
import com.zentenia.uzuoonor.activity.MyconsumptionActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsNoPaymentActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsNoSignActivity;
import com.zentenia.uzuoonor.activity.PayOrderActivity;
import com.zentenia.uzuoonor.activity.PaymentResultActivity;
import com.zentenia.uzuoonor.activity.PersonalCenterActivity;
import com.zentenia.uzuoonor.activity.PrePaymentActivity;
import com.zentenia.uzuoonor.activity.RechargeMoneyActivity;
import com.zentenia.uzuoonor.activity.SettlementPaymentActivity;
import com.zentenia.uzuoonor.activity.SettlementPaymentEndActivity;
import com.zentenia.uzuoonor.activity.UbeanDetailActivity;
import com.zentenia.uzuoonor.activity.WelcomeActivity;
import com.zentenia.uzuoonor.activity.WithdrawCashActivity;
import com.zentenia.uzuoonor.activity.WithdrawCashSucceed;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.pojo.MyOrder;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Money jobs P1-P10. They share the backend's account, so they run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MoneyTest extends AppTestBase {

	/**
	 * OWNER is the seed owner's id, used in every account and order path. SIGNED is the seed
	 * signed contract whose item p4a settles and the after-hook restores.
	 */
	private static final String OWNER = Backend.SEED_OWNER_ID, SIGNED = Backend.CONTRACT_SIGNED;

	/** The home page after the splash (intro seen), with the seed owner logged in on the login screen. */
	private static HomePageActivity signedIn() throws Exception {
		// Marks this app version's intro as seen, so the splash goes straight to the home page.
		// The cache key carries the version name, so the flag must be written under the installed
		// version.
		String version = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
		CacheManager.getInstance().putString("isFirst_v" + version, "yes");
		open(WelcomeActivity.class);
		HomePageActivity home = follow(HomePageActivity.class);
		// The home page is taken first and kept; login is then opened as a separate screen. Its
		// success is judged by the app-wide owner object, not by which screen is showing.
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.text_phone, Backend.SEED_OWNER_PHONE);
		type(login, R.id.text_password, Backend.SEED_OWNER_PASSWORD);
		login.findViewById(R.id.act_nor_login_loginbtn).performClick();
		// The click only starts the login request. UzuooNormalApp.houseOwners turning non-null is
		// the test's sign that the app has stored the logged-in owner.
		waitUntil("login", () -> UzuooNormalApp.houseOwners != null);
		return home;
	}

	/** Opens a screen from the personal centre (home page's "my" button). */
	private static <T extends Activity> T fromMyPage(Class<T> screen, int button) throws Exception {
		// Every call signs in afresh, so each screen reached this way starts from a new home page
		// and login.
		HomePageActivity home = signedIn();
		home.findViewById(R.id.user_personal_center).performClick();
		follow(PersonalCenterActivity.class).findViewById(button).performClick();
		return follow(screen);
	}

	/**
	 * Sets the text on the EditText directly, with no key events. The id must name an EditText on
	 * that screen or the cast fails.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fetches a backend path and parses the whole answer as one JSON object. A path that answers
	 * with an array or non-JSON throws here.
	 */
	private static JSONObject json(String path) throws Exception {
		return new JSONObject(backend.json(path));
	}

	/**
	 * Balance in cents, as a long. For example, 123456 means 1234.56 yuan, which is how the
	 * screens' texts are built from it with / 100.0.
	 */
	private static long balance() throws Exception {
		return json("/capitalAccount/" + OWNER).getLong("balance");
	}

	/** A contract item as the backend has it, by name. */
	private static JSONObject item(String contract, String name) throws Exception {
		// Linear scan on the name field; the first item with that name wins. A name not on the
		// contract fails the test with AssertionError rather than returning null.
		JSONArray items = json("/contracts/" + contract + "/items").getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("name").equals(name)) {
				return items.getJSONObject(i);
			}
		}
		throw new AssertionError("no item " + name);
	}

	/** A new order like the unpaid seed one: its details (earnest 100 yuan), then its "pay earnest" button. */
	private static PayOrderActivity payEarnest(Activity from, String id) throws Exception {
		// Only the id is set. The details screen loads the rest of the order itself, which is why
		// the earnest text is awaited before the pay button is pressed.
		MyOrder order = new MyOrder();
		order.setId(id);
		ActivityLauncher.launchOrderDetailsNoPayment(from, order);
		OrderDetailsNoPaymentActivity details = follow(OrderDetailsNoPaymentActivity.class);
		// A press on the pay button before the order has loaded does nothing (o1 in OrdersTest
		// shows this), so the wait guards the click.
		waitUntil("earnest shown", () -> texts(details).contains("本订单您需要支付100.0元定金"));
		details.findViewById(R.id.payment_btn).performClick();
		return payScreen();
	}

	/** The payment screen the app opened, once it shows the balance. */
	private static PayOrderActivity payScreen() {
		PayOrderActivity pay = follow(PayOrderActivity.class);
		// The pay screen fills its balance label after its own request. Matching only the prefix
		// lets the amount differ with whatever earlier tests left in the account.
		waitUntil("balance", () -> text(pay, R.id.pay_order_ye_pay_account).startsWith("账户余额:"));
		return pay;
	}

	/** Pays on the payment screen from the balance and returns the result screen. */
	private static PaymentResultActivity payByBalance(PayOrderActivity pay) {
		// WeChat is the preset choice, so the balance option has to be picked before confirming.
		// The result screen is then taken as the next one started.
		pay.findViewById(R.id.pay_order_ye_pay).performClick();
		pay.findViewById(R.id.pay_order_comfirm_pay_btn).performClick();
		return follow(PaymentResultActivity.class);
	}

	/** A new order (earnest 200 yuan) with a contract offered: a construction item of the amount and its final payment (a tenth). */
	private static String[] newContract(int amount) throws Exception {
		// Returns {orderId, contractId} for progress(). The amount is in cents, so 1000000 makes a
		// 10000 yuan construction item and a 1000 yuan final payment.
		String order = backend.addOrder(Backend.ORDER_UNSIGNED, OWNER, 1);
		return new String[] {order, backend.offerContract(order, Backend.SEED_FOREMAN_ID, amount)};
	}

	/** A contract's progress as its push notification opens it, with the items loaded. */
	private static ConstructionProcessActivity progress(String orderId, String contractId) {
		OrderMessage m = new OrderMessage();
		m.setOrder_id(orderId);
		m.setContract_id(contractId);
		// Builds the intent with the extras the notification path reads: the message with both ids
		// under "orderMessage", plus the "type" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstructionProcessActivity.class);
		intent.putExtra("orderMessage", m);
		intent.putExtra("type", 1);
		ConstructionProcessActivity p = open(ConstructionProcessActivity.class, intent);
		ListView items = (ListView) p.findViewById(R.id.processs_listview);
		// The list fills only after the contract's items are fetched, and itemAction needs those
		// rows present.
		waitUntil("items", () -> items.getCount() > 0);
		return p;
	}

	/** Clicks the action button ("验收及支付", ...) in the row of the named item. */
	private static void itemAction(ConstructionProcessActivity p, String name) {
		ListView items = (ListView) p.findViewById(R.id.processs_listview);
		for (int i = 0; i < items.getCount(); i++) {
			if (name.equals(((ContractItem) items.getItemAtPosition(i)).getName())) {
				// getView with a null convertView builds a fresh row from the adapter, and the
				// click goes to that row's button. The test therefore relies on the adapter wiring
				// the button in getView, not on the row shown on screen.
				items.getAdapter().getView(i, null, items).findViewById(R.id.evaluation_btn).performClick();
				return;
			}
		}
		throw new AssertionError("no item " + name);
	}

	/**
	 * Runs after every test. p4b sets the U-bean rate to 0.5, and p4a leaves the signed seed item
	 * 墙面油漆 settled at status 4. Both are put back so later tests see the seed state. The item is
	 * reset only when it is actually at 4.
	 */
	@After
	public void restoreSeed() throws Exception {
		backend.setUbeanExchangeRate(1);
		if (item(SIGNED, "墙面油漆").getInt("status") == 4) {
			backend.setItemStatus(SIGNED, "60004", 3);
		}
	}

	/**
	 * Pays a fresh unpaid order's 100 yuan earnest from the balance. For example, with 123456
	 * cents the label reads 账户余额:1234.56￥, and afterwards the backend holds 113456. The second
	 * half (P2) follows the result screen on to the order's details.
	 */
	@Test
	public void p1a_p2_earnestPaidByBalanceDebitsTheAccountAndTheResultShowsIt() throws Exception {
		HomePageActivity home = signedIn();
		long before = balance();
		String order = backend.addOrder(Backend.ORDER_UNPAID, OWNER, 0);
		PayOrderActivity pay = payEarnest(home, order);
		assertEquals("账户余额:" + before / 100.0 + "￥", text(pay, R.id.pay_order_ye_pay_account));
		assertTrue(texts(pay).contains("￥ 100.0 元"));

		PaymentResultActivity result = payByBalance(pay);
		assertEquals("您成功支付了100.0元", text(result, R.id.paymentresult_message));
		assertEquals(View.VISIBLE, result.findViewById(R.id.check_view).getVisibility());
		assertTrue(pay.isFinishing());
		assertEquals(before - 10000, balance());
		// The order, created at status 0 from the unpaid template (p1b checks this), is at status
		// 1 once the earnest is paid.
		assertEquals(1, json("/orders/" + order).getInt("status"));
		// P2: the result of an earnest leads on to the order, now waiting for workers.
		result.findViewById(R.id.check_view).performClick();
		// The intent the check view started is read without opening its screen. Only its target
		// class and its orderId extra are compared.
		Intent next = nextStarted();
		assertEquals(OrderDetailsNoSignActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(order, next.getStringExtra("orderId"));
	}

	/**
	 * Tries both third-party routes on a fresh order. Neither moves money nor changes the order,
	 * and the pay screen stays open.
	 */
	@Test
	public void p1b_weChatAndAlipayEndUnpaidOnTheAppsOwnPath() throws Exception {
		HomePageActivity home = signedIn();
		long before = balance();
		String order = backend.addOrder(Backend.ORDER_UNPAID, OWNER, 0);
		PayOrderActivity pay = payEarnest(home, order);
		// WeChat (the preset choice) is not installed here.
		pay.findViewById(R.id.pay_order_comfirm_pay_btn).performClick();
		// The toast is polled because the refusal comes back through the app's own handling, not
		// straight from the click.
		waitUntil("WeChat refused", () -> "请安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
		// Alipay answers "unpaid" (the user left the payment).
		pay.findViewById(R.id.pay_order_al_pay).performClick();
		pay.findViewById(R.id.pay_order_comfirm_pay_btn).performClick();
		waitUntil("Alipay failed", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// PayOrderActivity.uzuooPayNo is a static holding the number of the payment order the
		// screen last posted. The Alipay attempt posted one, and its backend status is read
		// through that number.
		assertEquals(1, json("/paymentOrders/" + PayOrderActivity.uzuooPayNo + "/status").getInt("status"));
		assertFalse(pay.isFinishing());
		assertNull(nextStarted());
		assertEquals(0, json("/orders/" + order).getInt("status"));
		assertEquals(before, balance());
	}

	@Test
	public void p1c_tooLittleBalanceIsRefusedAndNothingIsPosted() throws Exception {
		signedIn();
		long before = balance();
		// A contract whose final payment (300000 yuan) is more than the balance.
		String[] contract = newContract(300000000);
		progress(contract[0], contract[1]).findViewById(R.id.construction_process_payment_weikuan_btn).performClick();
		PrePaymentActivity prepay = follow(PrePaymentActivity.class);
		prepay.findViewById(R.id.prepayment_pay_btn).performClick();
		PayOrderActivity pay = payScreen();
		assertTrue(texts(pay).contains("￥ 300000.0 元"));
		// The last posted payment number is remembered. A refused payment that still posted an
		// order would change the static, so equality after settle(500) shows nothing was posted.
		String lastPosted = PayOrderActivity.uzuooPayNo;
		pay.findViewById(R.id.pay_order_ye_pay).performClick();
		pay.findViewById(R.id.pay_order_comfirm_pay_btn).performClick();
		// Checked straight after the click, with no wait, so the refusal toast is shown during the
		// click itself.
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
		settle(500);
		assertEquals(lastPosted, PayOrderActivity.uzuooPayNo);
		assertNull(nextStarted());
		assertEquals(before, balance());
	}

	/**
	 * Pays a new contract's final payment into trust, then settles it. For example,
	 * newContract(1000000) gives a 100000 cent final payment, so the balance drops by 100000 and
	 * the item records trustee_paid 100000 with status 1.
	 */
	@Test
	public void p3_p4_finalPaymentIsPaidIntoTrustThenSettledWithTheWholeEarnest() throws Exception {
		signedIn();
		long before = balance();
		String[] contract = newContract(1000000);
		ConstructionProcessActivity process = progress(contract[0], contract[1]);
		waitUntil("final payment due", () -> texts(process).contains("您需要托管尾款"));
		process.findViewById(R.id.construction_process_payment_weikuan_btn).performClick();
		PrePaymentActivity prepay = follow(PrePaymentActivity.class);
		assertEquals("尾款", text(prepay, R.id.item_name));
		assertEquals("1000.0元", text(prepay, R.id.actual_pay));
		prepay.findViewById(R.id.prepayment_pay_btn).performClick();

		PayOrderActivity pay = payScreen();
		assertEquals("尾款尾款", text(pay, R.id.pay_order_title_textview));
		assertEquals("您成功支付了1000.0元", text(payByBalance(pay), R.id.paymentresult_message));
		assertEquals(before - 100000, balance());
		JSONObject paid = item(contract[1], "尾款");
		assertEquals(100000, paid.getInt("trustee_paid"));
		assertEquals(1, paid.getInt("status"));

		// P4: a 200 yuan change after trust, settled with the whole 200 yuan earnest, leaves no surplus.
		backend.addChangeLog(contract[1], paid.getString("id"), "增加踢脚线", 20000, "全屋增加踢脚线");
		// Status 3 makes the item's row offer the acceptance action that itemAction clicks.
		backend.setItemStatus(contract[1], paid.getString("id"), 3);
		// A new progress screen is opened so the item list is fetched again with the item's new
		// status.
		itemAction(progress(contract[0], contract[1]), "尾款");
		SettlementPaymentEndActivity end = follow(SettlementPaymentEndActivity.class);
		waitUntil("earnest offset", () -> end.findViewById(R.id.layout_earnest).getVisibility() == View.VISIBLE);
		assertEquals("本次将使用定金200.0元抵扣款项", text(end, R.id.earnest_account));
		end.findViewById(R.id.settlement_pay_end_btn).performClick();
		waitUntil("settled", end::isFinishing);
		// This toast has no surplus clause, unlike p4a's, because the earnest is used up exactly.
		assertEquals("工程已结算", ShadowToast.getTextOfLatestToast());
		assertEquals(0, json("/orders/" + contract[0]).getInt("earnest_remain"));
	}

	/**
	 * Settles the seed signed contract's 墙面油漆 item. The 150 yuan change comes out of the earnest,
	 * and the rest of the earnest is only mentioned in the message.
	 */
	@Test
	public void p4a_finalSettlementOffsetsTheNewChangesWithTheEarnest() throws Exception {
		signedIn();
		long before = balance();
		// earnest_remain is read in cents before settling. For example, 20000 gives a remaining
		// text of 20000 / 100.0 - 150 = 50.0, and 5000 cents left afterwards.
		int earnest = json("/orders/" + Backend.ORDER_SIGNED).getInt("earnest_remain");
		itemAction(progress(Backend.ORDER_SIGNED, SIGNED), "墙面油漆");
		SettlementPaymentEndActivity end = follow(SettlementPaymentEndActivity.class);
		waitUntil("earnest offset", () -> end.findViewById(R.id.layout_earnest).getVisibility() == View.VISIBLE);
		// 3000 yuan contract, all in trust; a 150 yuan change after trust, taken from the 200 yuan earnest.
		assertEquals("3000.0元", text(end, R.id.settlement_contract_pay));
		assertEquals("3000.0元", text(end, R.id.complete_pay));
		assertEquals("150.0元", text(end, R.id.should_pay));
		assertEquals("本次将使用定金150.0元抵扣款项，剩余定金" + (earnest / 100.0 - 150) + "元将存入你的个人账户", text(end, R.id.earnest_account));
		assertEquals("0.0元", text(end, R.id.actual_pay));
		assertEquals("结算", text(end, R.id.settlement_pay_end_btn));
		end.findViewById(R.id.settlement_pay_end_btn).performClick();

		waitUntil("settled", end::isFinishing);
		assertEquals("工程已结算,多余款项已转入您的个人账户", ShadowToast.getTextOfLatestToast());
		assertEquals(4, item(SIGNED, "墙面油漆").getInt("status"));
		assertEquals(earnest - 15000, json("/orders/" + Backend.ORDER_SIGNED).getInt("earnest_remain"));
		// The balance is unchanged even though the toast speaks of a transfer; only the order's
		// earnest_remain moves.
		assertEquals(before, balance());
	}

	/**
	 * The exchange rate is set before sign-in so the settlement screen loads it at 0.5. The
	 * after-hook puts it back to 1.
	 */
	@Test
	public void p4b_constructionPaymentTakesChangesEarnestAndUbeans() throws Exception {
		backend.setUbeanExchangeRate(0.5);
		signedIn();
		long before = balance();
		// The U-bean count is read before paying; the screen must offer exactly this many.
		int beans = json("/capitalAccount/" + OWNER).getInt("ubeans");
		String[] contract = newContract(500000);
		String work = item(contract[1], "施工").getString("id");
		backend.addChangeLog(contract[1], work, "增加吊顶", 50000, "客厅吊顶增加5平方米");
		backend.setItemStatus(contract[1], work, 3);
		itemAction(progress(contract[0], contract[1]), "施工");
		SettlementPaymentActivity settle = follow(SettlementPaymentActivity.class);
		waitUntil("ubeans offered", () -> settle.findViewById(R.id.layout_uzuoo).getVisibility() == View.VISIBLE);
		// 5000 yuan + a 500 yuan change, less the 200 yuan earnest; then the U-beans at half a yuan each.
		assertEquals("5000.0元", text(settle, R.id.settlement_contract_pay));
		assertEquals("5500.0元", text(settle, R.id.should_pay));
		assertEquals("本次将使用您的定金200.0元抵扣款项", text(settle, R.id.earnest_account));
		assertEquals("您本次可以使用代金券" + beans + "元", text(settle, R.id.youdou_account));
		settle.findViewById(R.id.youdou_checkbox).performClick();
		// The amount due starts from the 5500 yuan should-pay less the 200 yuan earnest, which is
		// 5300, and each U-bean takes 0.5 yuan off. For example, 100 beans give 5250.0 due.
		double due = 5300 - beans * 0.5;
		assertEquals(due + "元", text(settle, R.id.actual_pay));
		settle.findViewById(R.id.settlement_pay_btn).performClick();

		PayOrderActivity pay = payScreen();
		assertEquals("您成功支付了" + due + "元", text(payByBalance(pay), R.id.paymentresult_message));
		// Math.round turns the yuan double back into cents without truncation. For example, 5250.0
		// * 100 becomes 525000.
		assertEquals(before - Math.round(due * 100), balance());
		assertEquals(4, item(contract[1], "施工").getInt("status"));
		assertEquals(0, json("/orders/" + contract[0]).getInt("earnest_remain"));
		assertEquals(0, json("/capitalAccount/" + OWNER).getInt("ubeans"));
		JSONArray spent = json("/houseOwners/" + OWNER + "/consumptions").getJSONArray("consumptions");
		// Index 0 is taken as this payment's record. It holds 550000 cents, the 5000 yuan item
		// plus the 500 yuan change, before earnest and U-beans come off.
		assertEquals(550000, spent.getJSONObject(0).getInt("amount"));
	}

	/**
	 * Checks the account page against the backend: balance, transaction rows and the newest row's
	 * running balance. It also checks that withdrawing before the balance loads starts nothing.
	 */
	@Test
	public void p5_balanceAndTransactions() throws Exception {
		signedIn().findViewById(R.id.user_personal_center).performClick();
		follow(PersonalCenterActivity.class).findViewById(R.id.personal_center_Balance).performClick();
		// Withdrawing before the balance has come does nothing (the screen is not shown yet, as showing it idles the looper).
		ActivityController<MyMoneyAccountActivity> screen = Robolectric.buildActivity(MyMoneyAccountActivity.class,
				started(MyMoneyAccountActivity.class)).create().start().resume();
		screen.get().findViewById(R.id.extract_money_btn).performClick();
		assertNull(nextStarted());
		// visible() shows the screen and lets queued work run, so the balance and the details list
		// arrive after this point.
		MyMoneyAccountActivity account = screen.visible().get();
		ListView list = (ListView) account.findViewById(R.id.account_detail_listview);
		JSONArray details = json("/capitalAccount/" + OWNER + "/details").getJSONArray("details");
		waitUntil("transactions", () -> list.getCount() == details.length());
		waitUntil("balance", () -> text(account, R.id.account_money).length() > 0);
		// balance() / 100.0 concatenated with "" gives Java's double text, such as 1234.56 or
		// 1000.0, which is the format the page must show.
		assertEquals(balance() / 100.0 + "", text(account, R.id.account_money));
		JSONObject newest = details.getJSONObject(0);
		// The first adapter row is built fresh and must show the first detail's running balance in
		// yuan.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("余额: " + newest.getLong("balance") / 100.0 + " 元"));
		assertEquals(View.GONE, account.findViewById(R.id.account_no_record).getVisibility());
		screen.destroy();
	}

	/**
	 * A recharge order goes to the pay screen with its amount in cents. The balance option is
	 * INVISIBLE there, so Alipay is chosen, and its failure leaves the posted payment order
	 * readable on the backend.
	 */
	@Test
	public void p6a_rechargeOrderIsCreatedAndGoesToPayOrder() throws Exception {
		MyMoneyAccountActivity account = fromMyPage(MyMoneyAccountActivity.class, R.id.personal_center_Balance);
		account.findViewById(R.id.recharge_money_btn).performClick();
		RechargeMoneyActivity recharge = follow(RechargeMoneyActivity.class);
		// Typed yuan become the rounded cents (66.6 is 6660, not 6659).
		type(recharge, R.id.recharge_money_edit, "66.6");
		recharge.findViewById(R.id.recharge_btn).performClick();
		// The recharge screen finishes itself once it hands on to payment.
		assertTrue(recharge.isFinishing());

		PayOrderActivity pay = payScreen();
		assertEquals("账户充值", text(pay, R.id.pay_order_title_textview));
		// The first argument prints every text on the screen when the assertion fails.
		assertTrue(texts(pay).toString(), texts(pay).contains("￥ 66.6 元"));
		assertEquals(6660, ((PaymentOrder) pay.getIntent().getSerializableExtra("paymentOrder")).getAmount());
		assertEquals(View.INVISIBLE, pay.findViewById(R.id.pay_order_ye_pay).getVisibility());
		pay.findViewById(R.id.pay_order_al_pay).performClick();
		pay.findViewById(R.id.pay_order_comfirm_pay_btn).performClick();
		waitUntil("Alipay failed", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, json("/paymentOrders/" + PayOrderActivity.uzuooPayNo + "/status").getInt("status"));
	}

	/**
	 * "0" is below the 1 yuan floor and "100000.01" is one cent above 100000. Both get the same
	 * range toast on the same screen, and nothing is started.
	 */
	@Test
	public void p6b_rechargeAmountOutOfRangeIsRefused() throws Exception {
		MyMoneyAccountActivity account = fromMyPage(MyMoneyAccountActivity.class, R.id.personal_center_Balance);
		account.findViewById(R.id.recharge_money_btn).performClick();
		RechargeMoneyActivity recharge = follow(RechargeMoneyActivity.class);
		for (String amount : new String[] {"0", "100000.01"}) {
			type(recharge, R.id.recharge_money_edit, amount);
			recharge.findViewById(R.id.recharge_btn).performClick();
			assertEquals("单笔充值金额范围为1~10万", ShadowToast.getTextOfLatestToast());
		}
		assertFalse(recharge.isFinishing());
		assertNull(nextStarted());
	}

	/** The withdrawal screen from the account page, with an SMS code requested and typed. */
	private static WithdrawCashActivity withdrawScreen(MyMoneyAccountActivity account) {
		// The withdraw button is pressed only once the balance shows, since p5 shows that a press
		// before then does nothing.
		waitUntil("balance", () -> text(account, R.id.account_money).length() > 0);
		account.findViewById(R.id.extract_money_btn).performClick();
		WithdrawCashActivity w = follow(WithdrawCashActivity.class);
		// The code already held for the phone is remembered, so the wait below accepts only a
		// newly sent one. An old code from an earlier test would otherwise pass the wait at once.
		String before = backend.smsCode(Backend.SEED_OWNER_PHONE);
		w.findViewById(R.id.act_pro_withdraw_cash_verifybtn).performClick();
		waitUntil("SMS code", () -> backend.smsCode(Backend.SEED_OWNER_PHONE) != null && !backend.smsCode(Backend.SEED_OWNER_PHONE).equals(before));
		type(w, R.id.act_pro_withdraw_cash_verify, backend.smsCode(Backend.SEED_OWNER_PHONE));
		return w;
	}

	/**
	 * Withdraws 66.6 yuan, then twice 1 yuan to the saved card. The totals are 6660 cents plus 100
	 * + 100, so the balance must end at before - 6860.
	 */
	@Test
	public void p7a_withdrawalWithSmsCodeIsPostedAndTheCardIsKept() throws Exception {
		MyMoneyAccountActivity account = fromMyPage(MyMoneyAccountActivity.class, R.id.personal_center_Balance);
		long before = balance();
		WithdrawCashActivity w = withdrawScreen(account);
		assertEquals(before / 100.0 + "元", text(w, R.id.act_pro_withdraw_cash_remain));
		type(w, R.id.act_pro_withdraw_cash_amount, "66.6");
		type(w, R.id.act_pro_withdraw_cash_bankname, "招商银行");
		type(w, R.id.act_pro_withdraw_cash_ownername, "张伟");
		type(w, R.id.act_pro_withdraw_cash_cardnum, "6225880212345678");
		w.findViewById(R.id.act_pro_withdraw_cash_btn).performClick();
		WithdrawCashSucceed done = follow(WithdrawCashSucceed.class);
		assertEquals("66.6元", text(done, R.id.act_pro_withdraw_cash_succeed_amount));
		assertEquals("招商银行", text(done, R.id.act_pro_withdraw_cash_succeed_bankname));
		assertEquals(Backend.SEED_OWNER_PHONE, text(done, R.id.act_pro_withdraw_cash_succeed_phone));
		assertEquals(before - 6660, balance());

		// The saved card is offered next time; withdrawing to it again keeps it.
		for (int i = 0; i < 2; i++) {
			w = withdrawScreen(account);
			assertEquals("招商银行", text(w, R.id.act_pro_withdraw_cash_bankname));
			assertEquals("张伟", text(w, R.id.act_pro_withdraw_cash_ownername));
			assertEquals("6225880212345678", text(w, R.id.act_pro_withdraw_cash_cardnum));
			type(w, R.id.act_pro_withdraw_cash_amount, "1");
			w.findViewById(R.id.act_pro_withdraw_cash_btn).performClick();
			follow(WithdrawCashSucceed.class);
		}
		// Finished screens stay registered here (nothing destroys them), so a success screen may open early.
		waitUntil("both withdrawals", () -> {
			// The lambda cannot throw a checked exception, so a failed backend read is rethrown as
			// AssertionError.
			try {
				return balance() == before - 6860;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Three refusals in a row on one screen: no amount, more than the balance, and a wrong SMS
	 * code. The balance is unchanged afterwards.
	 */
	@Test
	public void p7b_wrongCodeOrTooLittleBalanceWithdrawsNothing() throws Exception {
		MyMoneyAccountActivity account = fromMyPage(MyMoneyAccountActivity.class, R.id.personal_center_Balance);
		long before = balance();
		WithdrawCashActivity w = withdrawScreen(account);
		type(w, R.id.act_pro_withdraw_cash_bankname, "招商银行");
		type(w, R.id.act_pro_withdraw_cash_ownername, "张伟");
		type(w, R.id.act_pro_withdraw_cash_cardnum, "6225880212345678");
		// A lone "." is refused with the same prompt as an empty amount.
		type(w, R.id.act_pro_withdraw_cash_amount, ".");
		w.findViewById(R.id.act_pro_withdraw_cash_btn).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		// Whole yuan one above the balance's whole yuan. For example, 123456 cents gives 1234 + 1
		// = 1235, which is more than 1234.56.
		type(w, R.id.act_pro_withdraw_cash_amount, String.valueOf(before / 100 + 1));
		w.findViewById(R.id.act_pro_withdraw_cash_btn).performClick();
		assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());

		type(w, R.id.act_pro_withdraw_cash_amount, "1");
		// Types a code that differs from the backend's current one: "000000", unless that is the
		// current code, in which case "111111".
		type(w, R.id.act_pro_withdraw_cash_verify, "000000".equals(backend.smsCode(Backend.SEED_OWNER_PHONE)) ? "111111" : "000000");
		w.findViewById(R.id.act_pro_withdraw_cash_btn).performClick();
		// This refusal comes from the server, so unlike the two local checks above it has to be
		// waited for.
		waitUntil("server refusal", () -> "账号、密码或验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(w.isFinishing());
		assertEquals(before, balance());
	}

	/**
	 * The U-bean page shows as many rows as the backend has records, and the first row names the
	 * first record's contract item.
	 */
	@Test
	public void p8_ubeanRecords() throws Exception {
		UbeanDetailActivity ubeans = fromMyPage(UbeanDetailActivity.class, R.id.personal_center_obtain);
		ListView list = (ListView) ubeans.findViewById(R.id.ubean_listview);
		JSONArray details = json("/capitalAccount/" + OWNER + "/ubeans/details").getJSONArray("details");
		// The detail count is fetched before waiting, so the wait ends only when the list has
		// exactly that many rows.
		waitUntil("records", () -> list.getCount() == details.length());
		assertEquals(View.GONE, ubeans.findViewById(R.id.ubean_no_detail).getVisibility());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains(details.getJSONObject(0).getString("contract_item_name")));
	}

	/**
	 * The page's total is the sum of every record's amount in cents, shown in yuan. For example,
	 * 550000 + 12345 = 562345 shows as "5623.45 元".
	 */
	@Test
	public void p9_consumptionRecordsAndTheirTotal() throws Exception {
		MyconsumptionActivity spent = fromMyPage(MyconsumptionActivity.class, R.id.personal_center_consumption);
		ListView list = (ListView) spent.findViewById(R.id.consumption_listview);
		JSONArray all = json("/houseOwners/" + OWNER + "/consumptions").getJSONArray("consumptions");
		waitUntil("records", () -> list.getCount() == all.length());
		long total = 0;
		for (int i = 0; i < all.length(); i++) {
			total += all.getJSONObject(i).getLong("amount");
		}
		assertEquals(total / 100.0 + " 元", text(spent, R.id.total_amount));
		assertEquals(View.GONE, spent.findViewById(R.id.consumption_no_amount).getVisibility());
	}

	/**
	 * The discount page opens with its title showing, and its return button finishes it.
	 */
	@Test
	public void p10_discountPage() throws Exception {
		DiscountCenterActivity discounts = fromMyPage(DiscountCenterActivity.class, R.id.personal_center_rally);
		assertEquals(View.VISIBLE, discounts.findViewById(R.id.discount_center_title).getVisibility());
		discounts.findViewById(R.id.discount_center_return).performClick();
		assertTrue(discounts.isFinishing());
	}
}
