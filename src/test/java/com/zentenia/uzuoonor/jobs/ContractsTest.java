/*
 * Robolectric tests that walk the seeded owner through a signed order, an offered contract,
 * construction progress, logs, changes and item reviews, then check both the screens' text and the
 * Backend's JSON. Each test opens the home screen and logs in with helpers imported from
 * OrdersTest. The local helpers chain: signedOrder returns the loaded details screen, progress
 * opens that order's item list from it, and tap clicks a button inside one of that list's rows.
 * Tests that change a seeded item's status set it at the start or set it back at the end, because
 * several tests read the same contracts.
 */
package com.zentenia.uzuoonor.jobs;

import static com.zentenia.uzuoonor.jobs.OrdersTest.clickRow;
import static com.zentenia.uzuoonor.jobs.OrdersTest.home;
import static com.zentenia.uzuoonor.jobs.OrdersTest.json;
import static com.zentenia.uzuoonor.jobs.OrdersTest.logIn;
import static com.zentenia.uzuoonor.jobs.OrdersTest.myOrders;
import static com.zentenia.uzuoonor.jobs.OrdersTest.openWhenStarted;
import static com.zentenia.uzuoonor.jobs.OrdersTest.row;
import static com.zentenia.uzuoonor.jobs.OrdersTest.toast;
import static com.zentenia.uzuoonor.jobs.OrdersTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import androidx.test.platform.app.InstrumentationRegistry;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.activity.ChangesActivity;
import com.zentenia.uzuoonor.activity.ConstructionItemBuildingLogs;
import com.zentenia.uzuoonor.activity.ConstructionJournalActivity;
import com.zentenia.uzuoonor.activity.ConstructionProcessActivity;
import com.zentenia.uzuoonor.activity.ContractQuoteDetialActivity;
import com.zentenia.uzuoonor.activity.ContractSignActivity;
import com.zentenia.uzuoonor.activity.EvaluationActivity;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.activity.MyEvaluationActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsNoSignActivity;
import com.zentenia.uzuoonor.activity.OrderDetailsSignActivity;
import com.zentenia.uzuoonor.activity.PersonalCenterActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/**
 * Helpers used here but not defined or imported, such as backend, waitUntil, settle, started,
 * open, launch, follow, text and texts, are inherited from AppTestBase.
 */
public class ContractsTest extends AppTestBase {

	/** The wardrobe contract of ORDER_AWAITING_PAYMENT (worker 20007): its first item is reviewed here. */
	static final String WARDROBE = "50003";

	/** Opens a started screen only after the replies that came in meanwhile were handled, as on a slow device. */
	static <T extends Activity> T openLate(Class<T> type) {
		// Takes the intent the app asked to start for type; the screen itself is created from it
		// below, after the wait.
		Intent intent = started(type);
		// This 500 ms settle is what makes the opening late: replies that arrive meanwhile are
		// handled before the screen exists.
		settle(500);
		return open(type, intent);
	}

	/** Home -> My orders -> the signed order's screen, once it shows its worker and items. */
	static OrderDetailsSignActivity signedOrder(HomePageActivity home, String order, String worker) {
		// The row is matched by the same prefix the list shows, so order must be the number as
		// displayed in My orders.
		clickRow(myOrders(home), "订单号:" + order);
		OrderDetailsSignActivity details = openLate(OrderDetailsSignActivity.class);
		// A non-null grid adapter is the sign that the items have arrived; callers such as the o8
		// test read the grid's count straight after this returns.
		waitUntil("worker and items", () -> texts(details).containsAll(Arrays.asList("订单号:" + order, worker))
				&& ((GridView) details.findViewById(R.id.grid)).getAdapter() != null);
		return details;
	}

	/** The signed order's progress screen, once its items down to the last one are listed. */
	static ListView progress(OrderDetailsSignActivity details, String lastItem) {
		// The process layout of the details screen starts the progress screen, which
		// openWhenStarted then opens.
		details.findViewById(R.id.layout_process).performClick();
		ConstructionProcessActivity process = openWhenStarted(ConstructionProcessActivity.class);
		ListView items = (ListView) process.findViewById(R.id.processs_listview);
		// row is called here only for its wait until lastItem is listed; the index is dropped, and
		// callers count the rows right after.
		row(items, lastItem);
		return items;
	}

	/** Taps a view of the row that shows the text. */
	static void tap(ListView list, String text, int view) {
		// The index is of the first row showing text, so text should be unique within the list.
		int i = row(list, text);
		// Asks the adapter for a fresh view of row i and clicks the inner view there, so a
		// listener set in the adapter's getView fires without the row being on screen.
		list.getAdapter().getView(i, null, list).findViewById(view).performClick();
	}

	@Test
	public void o8_signedOrderShowsWorkerContractAndItemsAndRereadsThemOnReturn() throws Exception {
		// Item 60002 of the signed contract starts at status 4 here; it is changed to 5 further
		// down to prove the screen reads its items again.
		backend.setItemStatus(Backend.CONTRACT_SIGNED, "60002", 4);
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		OrderDetailsSignActivity details = signedOrder(home, Backend.ORDER_SIGNED, "赵工长");
		waitUntil("contract", () -> texts(details).contains("赵工长的合同/25000.0元"));
		assertTrue(texts(details).toString(), texts(details).containsAll(Arrays.asList("订单号:" + Backend.ORDER_SIGNED, "棕榈泉", "工长/全包施工")));
		GridView grid = (GridView) details.findViewById(R.id.grid);
		// Six items are expected, matching the six rows the progress tests count.
		assertEquals(6, grid.getAdapter().getCount());
		// Position 1 holds the item whose status was set above.
		assertTrue(texts(grid.getAdapter().getView(1, null, grid)).containsAll(Arrays.asList("泥工贴砖", "已验收")));
		backend.setItemStatus(Backend.CONTRACT_SIGNED, "60002", 5);
		// Pausing and resuming the same instance must make it fetch its items again, since the
		// grid object held in grid is the one from before.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(details);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(details);
		waitUntil("item read again", () -> texts(grid.getAdapter().getView(1, null, grid)).contains("已完工"));
		// Puts the seeded status back for tests that read this contract later.
		backend.setItemStatus(Backend.CONTRACT_SIGNED, "60002", 4);
		// The contract entry passes the loaded ContractDetail as an extra, and its id must be the
		// signed contract's.
		details.findViewById(R.id.contract).performClick();
		assertEquals(Backend.CONTRACT_SIGNED, ((com.zentenia.uzuoonor.pojo.ContractDetail) started(ContractSignActivity.class)
				.getSerializableExtra("contractDetail")).getId());
	}

	@Test
	public void o8_signedOrderLeftAndReturnedToBeforeItsRepliesStillShowsThem() throws Exception {
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		clickRow(myOrders(home), "订单号:" + Backend.ORDER_SIGNED);
		// Only the intent is taken here, so the screen can be launched by hand with its lifecycle
		// driven while replies are held.
		Intent intent = started(OrderDetailsSignActivity.class);
		OrderDetailsSignActivity details;
		// Left and returned to before any reply came in (the backend answers only after the block).
		synchronized (backend) {
			details = launch(OrderDetailsSignActivity.class, intent).pause().resume().get();
		}
		// Passing means replies handled after the resume still reach a screen that was paused
		// before any of them came in.
		waitUntil("order and contract", () -> texts(details).containsAll(Arrays.asList("订单号:" + Backend.ORDER_SIGNED, "赵工长的合同/25000.0元")));
	}

	@Test
	public void o10_signingAnOfferedContractSignsTheOrder() throws Exception {
		// A new unsigned order with one foreman offer leaves the seeded orders untouched; both
		// returned ids are used to read the Backend afterwards.
		String order = backend.addOrder(Backend.ORDER_UNSIGNED, Backend.SEED_OWNER_ID, 1);
		String contract = backend.offerContract(order, Backend.SEED_FOREMAN_ID, 1500000);
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		clickRow(myOrders(home), "订单号:" + order);
		OrderDetailsNoSignActivity unsigned = follow(OrderDetailsNoSignActivity.class);
		clickRow((ListView) unsigned.findViewById(R.id.order_nosign_contract_listview), "报价:16500.0元");
		ContractSignActivity sign = follow(ContractSignActivity.class);
		// Waiting for a row with 施工 means the contract's details have arrived, so the total read
		// next is the loaded one.
		row((ListView) sign.findViewById(R.id.contract_listview), "施工");
		assertEquals("16500.0元", text(sign, R.id.contract_detial_total_amount));

		sign.findViewById(R.id.see_contract).performClick();
		ContractQuoteDetialActivity quote = follow(ContractQuoteDetialActivity.class);
		// The single offer gives exactly one quote page.
		assertEquals(1, ((ViewPager) quote.findViewById(R.id.viewPager)).getAdapter().getCount());

		// Submitting before the agreement checkbox is ticked must only show a toast.
		sign.findViewById(R.id.contract_detial_submit_Btn).performClick();
		assertEquals("签订合同前，您需要同意平台协议", toast());
		// After a 300 ms settle the contract is still at status 0, so no signing request went out.
		settle(300);
		assertEquals(0, json("/contracts/" + contract).getInt("status"));

		// Ticking the checkbox lets the same submit button go through.
		sign.findViewById(R.id.contract_detial_checkbox).performClick();
		sign.findViewById(R.id.contract_detial_submit_Btn).performClick();
		// Signing finishes the sign screen and starts the signed order's details screen.
		OrderDetailsSignActivity details = openLate(OrderDetailsSignActivity.class);
		assertTrue(sign.isFinishing());
		assertEquals("合同签订成功", toast());
		// The contract moves from status 0 to 1, the order to status 2, and the foreman becomes
		// the order's winner.
		assertEquals(1, json("/contracts/" + contract).getInt("status"));
		JSONObject signed = json("/orders/" + order);
		assertEquals(2, signed.getInt("status"));
		assertEquals(Backend.SEED_FOREMAN_ID, signed.getString("winner_account_id"));
		waitUntil("signed order", () -> texts(details).containsAll(Arrays.asList("订单号:" + order, "赵工长", "赵工长的合同/16500.0元")));
	}

	@Test
	public void o10_tapsBeforeTheContractCameInDoNothing() throws Exception {
		// The order is created inline because only the contract id is needed later.
		String contract = backend.offerContract(backend.addOrder(Backend.ORDER_UNSIGNED, Backend.SEED_OWNER_ID, 1), Backend.SEED_FOREMAN_ID, 1500000);
		home();
		logIn(Backend.SEED_OWNER_PHONE);
		ContractSignActivity sign;
		// Opened from the offer's message; the backend answers only after the block.
		synchronized (backend) {
			// Started with just the contract id extra, so the screen has to fetch the contract
			// itself.
			sign = open(ContractSignActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContractSignActivity.class).putExtra("contractid", contract));
			sign.findViewById(R.id.contract_detial_checkbox).performClick();
			sign.findViewById(R.id.see_contract).performClick();
			assertEquals("没有报价单可看", toast());
			sign.findViewById(R.id.contract_detial_submit_Btn).performClick();
		}
		// No second tick follows, so the tick made before loading is still in force and the single
		// submit below is enough to sign.
		waitUntil("contract", () -> "16500.0元".equals(text(sign, R.id.contract_detial_total_amount)));
		sign.findViewById(R.id.contract_detial_submit_Btn).performClick();
		waitUntil("signed", sign::isFinishing);
		assertEquals(1, json("/contracts/" + contract).getInt("status"));
	}

	@Test
	public void o11_progressJournalAndOneItemsLogsShowTheBackendsLogs() throws Exception {
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		OrderDetailsSignActivity details = signedOrder(home, Backend.ORDER_SIGNED, "赵工长");
		// "6. 尾款" is the last of the six items, so the whole list is in once it shows.
		ListView items = progress(details, "6. 尾款");
		assertEquals(6, items.getAdapter().getCount());
		// The root view also carries the contract's header fields, which are checked with the
		// list.
		assertTrue(texts(items.getRootView()).toString(), texts(items.getRootView()).containsAll(Arrays.asList("棕榈泉3栋装修施工合同", "89平", "三室两厅", "张先生", "赵工长")));
		clickRow(items, "1. 水电改造");
		ConstructionItemBuildingLogs logs = openWhenStarted(ConstructionItemBuildingLogs.class);
		ListView list = (ListView) logs.findViewById(R.id.construction_item_logs_listview);
		// The first item has two log entries; waiting for entry 2 before counting avoids reading a
		// half-filled list.
		row(list, "2.开槽布管完成");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("水电改造", text(logs, R.id.construction_item_name));

		details.findViewById(R.id.layout_journal).performClick();
		ConstructionJournalActivity journal = follow(ConstructionJournalActivity.class);
		ListView all = (ListView) journal.findViewById(R.id.construction_journal_listview);
		row(all, "木工吊顶");
		// The journal is compared with the Backend's own list of all the contract's building logs,
		// not with a fixed count.
		JSONArray seeded = json("/contracts/" + Backend.CONTRACT_SIGNED + "/items/buildingLogs").getJSONArray("building_logs");
		assertEquals(seeded.length(), all.getAdapter().getCount());
		// The row's journal_detail view, not the row itself, opens the logs of that entry's item.
		tap(all, "泥工贴砖", R.id.journal_detail);
		ConstructionItemBuildingLogs one = openWhenStarted(ConstructionItemBuildingLogs.class);
		// The item name arrives with the logs, so it is waited for rather than read at once.
		waitUntil("the log's item", () -> "泥工贴砖".equals(text(one, R.id.construction_item_name)));
		row((ListView) one.findViewById(R.id.construction_item_logs_listview), "1.卫生间墙砖完成");
	}

	@Test
	public void o12_anItemsChangesAreListed() throws Exception {
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		tap(progress(signedOrder(home, Backend.ORDER_SIGNED, "赵工长"), "6. 尾款"), "3. 木工吊顶", R.id.change_btn);
		ChangesActivity changes = openWhenStarted(ChangesActivity.class);
		ListView list = (ListView) changes.findViewById(R.id.changes_listview);
		row(list, "增加客厅吊顶");
		// Row 0 is the change waited for above, and its detail text must be shown with it.
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("客厅吊顶增加5平方米"));
		// With changes present, the empty-list view stays hidden.
		assertEquals(View.GONE, changes.findViewById(R.id.no_changes_view).getVisibility());
	}

	@Test
	public void o13_reviewOfAFinishedItemAppearsInMyEvaluation() throws Exception {
		// Sets the wardrobe item to status 4 first, because this test leaves it at 5 after the
		// review.
		backend.setItemStatus(WARDROBE, "60011", 4);
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		tap(progress(signedOrder(home, Backend.ORDER_AWAITING_PAYMENT, "吴木工"), "2. 尾款"), "1. 衣柜制作安装", R.id.evaluation_btn);
		EvaluationActivity evaluation = follow(EvaluationActivity.class);
		assertTrue(texts(evaluation).containsAll(Arrays.asList("吴木工", "成都市高新区天府软件园旁公寓", "衣柜制作安装")));
		// nanoTime makes the comment unique, so the row found later in My evaluation is this run's
		// review.
		String comment = "衣柜做工扎实，安装利落 " + System.nanoTime();
		// The not-bad choice is sent as score 2, as checked below.
		evaluation.findViewById(R.id.evaluation_rdiobutton_notbad).performClick();
		type(evaluation, R.id.evaluation_edit, comment);
		evaluation.findViewById(R.id.evaluation_submit_btn).performClick();
		waitUntil("review posted", evaluation::isFinishing);
		assertEquals("评价成功！", toast());
		// Item 0 is the wardrobe item; the review moves it from 4 to 5 and gives it a review_href
		// that leads to the posted review.
		JSONObject item = json("/contracts/" + WARDROBE + "/items").getJSONArray("items").getJSONObject(0);
		assertEquals(5, item.getInt("status"));
		JSONObject review = json(item.getString("review_href"));
		assertEquals(comment, review.getString("comment"));
		assertEquals(2, review.getInt("score"));
		assertEquals("20007", review.getString("owner_id"));

		// Returns to the main tab; the personal center button is waited for before it is clicked.
		home.findViewById(R.id.honmepage_rg_main).performClick();
		waitUntil("home tab", () -> home.findViewById(R.id.user_personal_center) != null);
		home.findViewById(R.id.user_personal_center).performClick();
		follow(PersonalCenterActivity.class).findViewById(R.id.personal_center_evaluation).performClick();
		MyEvaluationActivity mine = follow(MyEvaluationActivity.class);
		row((ListView) mine.findViewById(R.id.myevaluation_listview), comment);
	}

	@Test
	public void o13_reviewRefusedWhenEmptyOrWhenTheServerRefuses() throws Exception {
		backend.setItemStatus(WARDROBE, "60011", 4);
		HomePageActivity home = home();
		logIn(Backend.SEED_OWNER_PHONE);
		tap(progress(signedOrder(home, Backend.ORDER_AWAITING_PAYMENT, "吴木工"), "2. 尾款"), "1. 衣柜制作安装", R.id.evaluation_btn);
		EvaluationActivity evaluation = follow(EvaluationActivity.class);
		View submit = evaluation.findViewById(R.id.evaluation_submit_btn);
		// An empty comment is refused on the screen with a toast.
		submit.performClick();
		assertEquals("亲，评语不能为空哦！", toast());
		// After a 300 ms settle the item is still at status 4, so nothing reached the Backend.
		settle(300);
		assertEquals(4, json("/contracts/" + WARDROBE + "/items").getJSONArray("items").getJSONObject(0).getInt("status"));

		// With the item at status 3 the Backend refuses the review, as the toast below shows.
		backend.setItemStatus(WARDROBE, "60011", 3);
		type(evaluation, R.id.evaluation_edit, "不错");
		submit.performClick();
		waitUntil("refusal", () -> "提交失败，请重新提交！".equals(toast()));
		// After a refusal the submit button is enabled again and the screen stays open, so the
		// owner can resubmit.
		assertTrue(submit.isEnabled());
		assertTrue(!evaluation.isFinishing());
	}
}
