/*
 * Robolectric tests for worker and merchant profiles, their cases and merchandise, reviews,
 * favourites and the owner's own reviews, checked against the test Backend's JSON. The helpers
 * login, worker and merchant each walk from the home screen to a loaded screen and are shared by
 * most tests, while favourites, reviews and photos read the Backend or a view tree to get expected
 * values. Removing a favourite raises a dialog that confirm answers; adding one needs no dialog.
 * Each test that changes a seeded favourite puts it back before it ends, since other tests expect
 * the seeded favourites.
 */
package com.zentenia.uzuoonor.jobs;

import static com.zentenia.uzuoonor.jobs.FindingTest.home;
import static com.zentenia.uzuoonor.jobs.FindingTest.row;
import static com.zentenia.uzuoonor.jobs.FindingTest.rowTexts;
import static com.zentenia.uzuoonor.jobs.FindingTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.ActivityLauncher;
import com.zentenia.uzuoonor.activity.ChatActivity;
import com.zentenia.uzuoonor.activity.FindAllActivity;
import com.zentenia.uzuoonor.activity.FindMerchantsActivity;
import com.zentenia.uzuoonor.activity.FreeMeasurementActivity;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.activity.LoginActivity;
import com.zentenia.uzuoonor.activity.MDecorationCaseDetialsActivity;
import com.zentenia.uzuoonor.activity.MerchandiseDetialsActivity;
import com.zentenia.uzuoonor.activity.MerchantsIntroductionActivity;
import com.zentenia.uzuoonor.activity.MyCollectionActivity;
import com.zentenia.uzuoonor.activity.MyEvaluationActivity;
import com.zentenia.uzuoonor.activity.PersonalCenterActivity;
import com.zentenia.uzuoonor.activity.ReViewActivity;
import com.zentenia.uzuoonor.activity.ReleaseMerchandiseDemandActivity;
import com.zentenia.uzuoonor.activity.WDecorationCaseDetialsActivity;
import com.zentenia.uzuoonor.activity.WorkerIntroduction;
import com.zentenia.uzuoonor.activity.WorkerReviewActivity;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.Worker;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Backend;

/** Jobs F5-F11: profiles, cases, merchandise, reviews, favourites and my reviews (issue 11). */
public class FindingProfilesTest extends AppTestBase {

	/** Logs the seed owner in from the home page's "my" button. */
	static void login(HomePageActivity home) {
		// With no one logged in, the personal center button starts the login screen.
		home.findViewById(R.id.user_personal_center).performClick();
		LoginActivity login = follow(LoginActivity.class);
		((EditText) login.findViewById(R.id.text_phone)).setText(Backend.SEED_OWNER_PHONE);
		((EditText) login.findViewById(R.id.text_password)).setText(Backend.SEED_OWNER_PASSWORD);
		login.findViewById(R.id.act_nor_login_loginbtn).performClick();
		// Waits for both the screen finishing and UzuooNormalApp.houseOwners being set, so later
		// steps run with the owner loaded, not just the screen closed.
		waitUntil("login", () -> login.isFinishing() && UzuooNormalApp.houseOwners != null);
	}

	/** A worker of the list that the home page's entry opens. */
	static WorkerIntroduction worker(HomePageActivity home, int entry, String name) {
		// entry is the id of a home page button, such as R.id.find_foreman.
		home.findViewById(entry).performClick();
		FindAllActivity list = follow(FindAllActivity.class);
		// rowTexts only proves the name is somewhere in the list; the loop below finds its exact
		// row.
		waitUntil("workers", () -> rowTexts(FindingTest.list(list)).contains(name));
		ListView rows = (ListView) list.findViewById(R.id.findListview);
		for (int i = 0; i < rows(list); i++) {
			// Compares just the worker_name view of a fresh view of each row, so a name appearing
			// elsewhere in a row does not match.
			if (name.equals(FindingTest.text(rows.getAdapter().getView(i, null, rows), R.id.worker_name))) {
				row(rows, i);
				WorkerIntroduction profile = follow(WorkerIntroduction.class);
				// The profile counts as loaded once it shows the name and a non-blank favourite
				// label; tests read that label right after.
				waitUntil("profile", () -> texts(profile).contains(name) && !"".equals(text(profile, R.id.collection_text).trim()));
				return profile;
			}
		}
		// Reached only when no row's worker_name equals name.
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Opens the merchant at position in the list from the home page and returns its profile once
	 * the merchandise list has at least one entry.
	 */
	static MerchantsIntroductionActivity merchant(HomePageActivity home, int position) {
		home.findViewById(R.id.find_business).performClick();
		FindMerchantsActivity list = follow(FindMerchantsActivity.class);
		// Waits for more rows than position, so the index passed to row exists.
		waitUntil("merchants", () -> rows(list) > position);
		row((ListView) list.findViewById(R.id.findListview), position);
		MerchantsIntroductionActivity profile = follow(MerchantsIntroductionActivity.class);
		waitUntil("merchandise", () -> ((ListView) profile.findViewById(R.id.merchants_merchandise_listview)).getAdapter().getCount() > 0);
		return profile;
	}

	static String favourites(String kind) throws Exception {
		// Returns the raw JSON text of the owner's favourites of that kind, e.g. Workers or
		// Merchants; callers look for a quoted id such as "\"20003\"" in it.
		return backend.json("/houseOwners/" + Backend.SEED_OWNER_ID + "/favorite" + kind);
	}

	static void confirm() {
		// Answers the latest dialog Robolectric recorded, so it must follow the click that shows
		// the dialog or an earlier dialog would be pressed again.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	// ---------------------------------------------------------------- F5, F6

	@Test
	public void f5_workerProfileShowsDataAndCasesAndTogglesTheFavourite() throws Exception {
		HomePageActivity home = home();
		login(home);
		WorkerIntroduction profile = worker(home, R.id.find_foreman, "赵工长");
		// The review counts come from the Backend's worker record, so the labels are checked
		// without fixed numbers.
		org.json.JSONObject review = new org.json.JSONObject(backend.json("/workers/20003")).getJSONObject("review");
		assertTrue(texts(profile).toString(), texts(profile).containsAll(Arrays.asList("工长", "保证金:2000.0", "好评(" + review.getInt("good") + ")",
				"中评(" + review.getInt("not_bad") + ")", "差评(" + review.getInt("bad") + ")", "带队施工十五年，全包半包均可")));
		ListView cases = (ListView) profile.findViewById(R.id.worker_case_listview);
		// The case list fills later than the profile, hence the wait.
		waitUntil("cases", () -> cases.getAdapter().getCount() == 1);
		assertTrue(rowTexts(cases).contains("棕榈泉全包施工"));
		assertEquals("收藏", text(profile, R.id.collection_text));

		// Adding takes a single tap with no dialog, while removing below needs confirm.
		profile.findViewById(R.id.worker_introduction_collection_btn).performClick();
		waitUntil("favourite added", () -> "已收藏".equals(text(profile, R.id.collection_text)));
		assertTrue(favourites("Workers").contains("\"20003\""));
		profile.findViewById(R.id.worker_introduction_collection_btn).performClick();
		confirm();
		waitUntil("favourite removed", () -> "收藏".equals(text(profile, R.id.collection_text)));
		assertFalse(favourites("Workers").contains("\"20003\""));

		profile.findViewById(R.id.message_layout).performClick();
		// The message button passes a MessageGroup named after the worker to the chat screen.
		assertEquals("赵工长", ((com.zentenia.uzuoonor.pojo.MessageGroup) started(ChatActivity.class).getSerializableExtra("messageGroup")).getName());
		profile.findViewById(R.id.worker_introduction_invite_btn).performClick();
		// The invite button passes the worker itself, checked by id.
		assertEquals("20003", ((Worker) started(FreeMeasurementActivity.class).getSerializableExtra("worker")).getId());
	}

	@Test
	public void f6_merchantProfileShowsDataCasesAndMerchandiseAndTogglesTheFavourite() throws Exception {
		HomePageActivity home = home();
		login(home);
		MerchantsIntroductionActivity profile = merchant(home, 0);
		waitUntil("case", () -> texts(profile).contains("仿古砖铺贴案例"));
		assertTrue(texts(profile).toString(), texts(profile).containsAll(Arrays.asList("蓝天建材", "销售:瓷砖 地板", "好评(15)",
				"成都市武侯区一环路南三段1号", "028-85550001", "仿古砖铺贴案例")));
		profile.findViewById(R.id.merchants_merchandise_btn).performClick();
		waitUntil("merchandise tab", () -> texts(profile).contains("600x600仿古砖"));
		// The item not yet verified (待审核地板) is left out.
		assertEquals(2, ((ListView) profile.findViewById(R.id.merchants_merchandise_listview)).getAdapter().getCount());

		// Merchant 30001 is a seeded favourite, so the label starts as collected and removal comes
		// first here.
		waitUntil("favourite shown", () -> "已收藏".equals(text(profile, R.id.collection_text)));
		profile.findViewById(R.id.merchants_introduction_collection_btn).performClick();
		confirm();
		waitUntil("favourite removed", () -> "收藏".equals(text(profile, R.id.collection_text)));
		assertFalse(favourites("Merchants").contains("\"30001\""));
		profile.findViewById(R.id.merchants_introduction_collection_btn).performClick();
		waitUntil("favourite added", () -> "已收藏".equals(text(profile, R.id.collection_text)));
		assertTrue(favourites("Merchants").contains("\"30001\""));

		// Clears the starts recorded so far, so the first intent nextStarted yields below comes
		// from the phone tap.
		FindingTest.drainStarted();
		profile.findViewById(R.id.phone_layout).performClick();
		confirm();
		// A one-element array lets the lambda keep the intent it polled.
		Intent[] dial = new Intent[1];
		// The dial happens only after the dialog is confirmed, so the intent is polled for rather
		// than read at once.
		waitUntil("dialer", () -> (dial[0] = nextStarted()) != null);
		assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
		assertEquals("tel:028-85550001", dial[0].getDataString());
		profile.findViewById(R.id.message_layout).performClick();
		started(ChatActivity.class);
		profile.findViewById(R.id.merchants_introduction_invite_btn).performClick();
		assertEquals("蓝天建材", ((Merchants) started(ReleaseMerchandiseDemandActivity.class).getSerializableExtra("merchants")).getName());

		// A merchant passed by its href alone, its favourite tapped before the backend (held by the test) answers.
		MerchantsIntroductionActivity byHref;
		synchronized (backend) {
			// A Merchants built from JSON holding just an href, so the screen has to fetch
			// everything else itself.
			byHref = open(MerchantsIntroductionActivity.class, new Intent(profile, MerchantsIntroductionActivity.class)
					.putExtra("merchants", new Merchants("{\"href\":\"/merchants/30002\"}")));
			byHref.findViewById(R.id.merchants_introduction_collection_btn).performClick();
		}
		// The tap made before the data arrived still takes effect once it does.
		waitUntil("favourite added by href", () -> "已收藏".equals(text(byHref, R.id.collection_text)));
		assertTrue(favourites("Merchants").contains("\"30002\""));
		byHref.findViewById(R.id.merchants_introduction_collection_btn).performClick();
		confirm();
		waitUntil("favourite removed by href", () -> "收藏".equals(text(byHref, R.id.collection_text)));
	}

	@Test
	public void guestIsSentToLoginAndNothingIsStored() throws Exception {
		HomePageActivity home = home();
		// No login here, so the profile is opened as a guest.
		WorkerIntroduction profile = worker(home, R.id.find_design, "李设计");
		// Snapshot of the favourites to prove below that the guest's taps changed nothing.
		String before = favourites("Workers");
		// Both the favourite and the message taps start the login screen instead of acting.
		profile.findViewById(R.id.worker_introduction_collection_btn).performClick();
		started(LoginActivity.class);
		profile.findViewById(R.id.message_layout).performClick();
		started(LoginActivity.class);
		assertEquals("收藏", text(profile, R.id.collection_text));
		assertEquals(before, favourites("Workers"));
	}

	// ---------------------------------------------------------------- F7, F8

	@Test
	public void f7_casesShowTheirStagesAndPhotosAndOpenTheOwnersProfile() {
		HomePageActivity home = home();
		// Cases and merchandise need no login.
		WorkerIntroduction worker = worker(home, R.id.find_design, "李设计");
		ListView cases = (ListView) worker.findViewById(R.id.worker_case_listview);
		waitUntil("cases", () -> cases.getAdapter().getCount() == 1);
		row(cases, 0);
		WDecorationCaseDetialsActivity workerCase = follow(WDecorationCaseDetialsActivity.class);
		assertTrue(texts(workerCase).toString(), texts(workerCase).containsAll(Arrays.asList("棕榈泉现代简约三居", "成都市武侯区棕榈泉",
				"客厅", "主卧", "李设计")));
		// Three photos are expected, counted by photos below.
		assertEquals(3, photos((ViewGroup) workerCase.findViewById(R.id.linearlayout)));
		// The case's owner area opens the worker's profile with that worker passed as an extra.
		workerCase.findViewById(R.id.worker_info_layout).performClick();
		assertEquals("20001", ((Worker) started(WorkerIntroduction.class).getSerializableExtra("worker")).getId());

		MerchantsIntroductionActivity merchant = merchant(home, 0);
		ListView merchantCases = (ListView) merchant.findViewById(R.id.merchants_case_listview);
		waitUntil("merchant cases", () -> merchantCases.getAdapter().getCount() == 1);
		row(merchantCases, 0);
		MDecorationCaseDetialsActivity merchantCase = follow(MDecorationCaseDetialsActivity.class);
		assertTrue(texts(merchantCase).containsAll(Arrays.asList("仿古砖铺贴案例", "客厅地面", "蓝天建材")));
		// The merchant case has a single photo.
		assertEquals(1, photos((ViewGroup) merchantCase.findViewById(R.id.linearlayout)));
		merchantCase.findViewById(R.id.worker_info_layout).performClick();
		assertEquals("蓝天建材", ((Merchants) started(MerchantsIntroductionActivity.class).getSerializableExtra("merchants")).getName());
	}

	@Test
	public void profileOpenedAgainFromItsCaseKeepsEachScreensCases() {
		HomePageActivity home = home();
		WorkerIntroduction first = worker(home, R.id.find_design, "李设计");
		ListView cases = (ListView) first.findViewById(R.id.worker_case_listview);
		waitUntil("cases", () -> cases.getAdapter().getCount() == 1);
		row(cases, 0);
		// Opening the profile from its own case makes a second screen for the same worker.
		follow(WDecorationCaseDetialsActivity.class).findViewById(R.id.worker_info_layout).performClick();
		WorkerIntroduction second = follow(WorkerIntroduction.class);
		ListView again = (ListView) second.findViewById(R.id.worker_case_listview);
		waitUntil("cases again", () -> again.getAdapter().getCount() == 1);

		MerchantsIntroductionActivity merchant = merchant(home, 0);
		ListView merchantCases = (ListView) merchant.findViewById(R.id.merchants_case_listview);
		waitUntil("merchant cases", () -> merchantCases.getAdapter().getCount() == 1);
		row(merchantCases, 0);
		follow(MDecorationCaseDetialsActivity.class).findViewById(R.id.worker_info_layout).performClick();
		MerchantsIntroductionActivity merchantAgain = follow(MerchantsIntroductionActivity.class);
		ListView merchantCasesAgain = (ListView) merchantAgain.findViewById(R.id.merchants_case_listview);
		waitUntil("merchant cases again", () -> merchantCasesAgain.getAdapter().getCount() == 1);
		// The one-second settle lets every late reply land before the four lists are checked, so a
		// second screen's load must neither add to nor clear the first screen's list.
		settle(1000);
		assertEquals(1, again.getAdapter().getCount());
		assertEquals(1, cases.getAdapter().getCount());
		assertEquals(1, merchantCasesAgain.getAdapter().getCount());
		assertEquals(1, merchantCases.getAdapter().getCount());
	}

	@Test
	public void f8_merchandiseShowsItsDataAndPhotosAndOpensTheMerchant() {
		HomePageActivity home = home();
		MerchantsIntroductionActivity merchant = merchant(home, 0);
		merchant.findViewById(R.id.merchants_merchandise_btn).performClick();
		// Opens the first merchandise item after switching to the merchandise tab.
		row((ListView) merchant.findViewById(R.id.merchants_merchandise_listview), 0);
		MerchandiseDetialsActivity item = follow(MerchandiseDetialsActivity.class);
		assertTrue(texts(item).toString(), texts(item).containsAll(Arrays.asList("仿古砖", "600x600仿古砖", "120.0元(平方米)", "建材/瓷砖",
				"马可波罗/MK-6060", "蓝天建材")));
		// Two photos are expected for this item.
		assertEquals(2, photos((ViewGroup) item.findViewById(R.id.linearlayout)));
		// The item's merchant area opens that merchant's profile.
		item.findViewById(R.id.merchants_info_layout).performClick();
		assertEquals("蓝天建材", ((Merchants) started(MerchantsIntroductionActivity.class).getSerializableExtra("merchants")).getName());
	}

	/** The number of photos a case or merchandise screen added below its text. */
	static int photos(ViewGroup content) {
		// Only direct ImageView children count; images inside nested groups are ignored. A layout
		// holding a TextView and three ImageViews gives 3.
		int n = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ImageView) {
				n++;
			}
		}
		return n;
	}

	// ---------------------------------------------------------------- F9

	/** The construction reviews the backend lists for a filter, e.g. "owner::20003", of one score (0: any). */
	static int reviews(String filter, int score) {
		try {
			// The filter is joined with type::construction, so only construction reviews are read.
			org.json.JSONArray all = new org.json.JSONObject(backend.json("/reviews?filter=" + filter + ",type::construction")).getJSONArray("reviews");
			int n = 0;
			for (int i = 0; i < all.length(); i++) {
				// Score 0 counts every review; otherwise only exact matches count. Scores 3, 3 and
				// 2 with score 3 give 2.
				n += score == 0 || all.getJSONObject(i).getInt("score") == score ? 1 : 0;
			}
			return n;
		} catch (Exception e) {
			// Wrapped as AssertionError so callers such as the f9 and f11 tests need no throws
			// clause.
			throw new AssertionError(e);
		}
	}

	@Test
	public void f9_workerReviewsSplitIntoGoodMiddleAndBadAndOneReviewShows() {
		HomePageActivity home = home();
		WorkerIntroduction worker = worker(home, R.id.find_foreman, "赵工长");
		worker.findViewById(R.id.review_layout).performClick();
		WorkerReviewActivity reviews = follow(WorkerReviewActivity.class);
		ListView list = (ListView) reviews.findViewById(R.id.act_pro_myreview_listview);
		// A tab tapped as the screen opens applies to the reviews when they arrive.
		reviews.findViewById(R.id.middle_layout).performClick();
		waitUntil("middle reviews", () -> rowTexts(list).contains("工期稍有延误"));
		// The middle tab matches score 2, the good tab score 3 and the bad tab score 1 in the
		// Backend.
		assertEquals(reviews("owner::20003", 2), list.getAdapter().getCount());
		assertEquals("赵工长获得的评价", text(reviews, R.id.worker_review_title));
		reviews.findViewById(R.id.good_layout).performClick();
		assertEquals(reviews("owner::20003", 3), list.getAdapter().getCount());
		assertTrue(rowTexts(list).contains("水电改造很规范，师傅认真"));
		assertFalse(rowTexts(list).contains("工期稍有延误"));
		// The Backend has no score-1 reviews, so the empty bad list is correct and not a load
		// failure.
		assertEquals(0, reviews("owner::20003", 1));
		reviews.findViewById(R.id.bad_layout).performClick();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("该工人暂时没收到差评", text(reviews, R.id.act_pro_myreview_no));
		assertEquals(View.VISIBLE, reviews.findViewById(R.id.act_pro_myreview_no).getVisibility());

		// One review, as the construction progress of a finished item opens it (ConstructionProcessAdapter).
		login(home);
		ActivityLauncher.launchReView(reviews, "11001");
		ReViewActivity review = follow(ReViewActivity.class);
		waitUntil("review", () -> texts(review).contains("水电改造很规范，师傅认真"));
		assertTrue(texts(review).containsAll(Arrays.asList("赵工长", "成都市武侯区棕榈泉3栋", "水电改造", "好评")));
	}

	// ---------------------------------------------------------------- F10, F11

	@Test
	public void f10_myCollectionListsMyFavouritesAndFollowsTheirChanges() throws Exception {
		HomePageActivity home = home();
		login(home);
		home.findViewById(R.id.user_personal_center).performClick();
		PersonalCenterActivity me = follow(PersonalCenterActivity.class);
		me.findViewById(R.id.personal_center_collection).performClick();
		MyCollectionActivity collection = follow(MyCollectionActivity.class);
		ListView workers = (ListView) collection.findViewById(R.id.myCollection_listView);
		ListView merchants = (ListView) collection.findViewById(R.id.myCollection_merchants_listView);
		// The seeded owner has exactly one worker and one merchant favourite.
		waitUntil("favourites", () -> workers.getAdapter().getCount() == 1 && merchants.getAdapter().getCount() == 1);
		assertTrue(rowTexts(workers).contains("李设计"));
		collection.findViewById(R.id.merchants_btn).performClick();
		waitUntil("merchants tab", () -> texts(collection).contains("蓝天建材"));
		// Back on the worker tab before its row is tapped.
		collection.findViewById(R.id.worker_btn).performClick();

		// Removing the favourite on the worker's profile empties the list; adding it back restores it.
		row(workers, 0);
		// The profile opened from the collection list sits on top of it.
		WorkerIntroduction profile = follow(WorkerIntroduction.class);
		waitUntil("collected", () -> "已收藏".equals(text(profile, R.id.collection_text)));
		profile.findViewById(R.id.worker_introduction_collection_btn).performClick();
		confirm();
		// The collection list updates while the profile is still open on top of it.
		waitUntil("empty collection", () -> workers.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, collection.findViewById(R.id.no_collection_worker).getVisibility());
		profile.findViewById(R.id.worker_introduction_collection_btn).performClick();
		// Adding the favourite back refills the list without reopening it.
		waitUntil("favourite back", () -> workers.getAdapter().getCount() == 1);
		assertEquals(View.GONE, collection.findViewById(R.id.no_collection_worker).getVisibility());
		assertTrue(favourites("Workers").contains("\"20001\""));

		// The merchant row's 删除, confirmed, deletes that merchant from the favourites.
		collection.findViewById(R.id.merchants_btn).performClick();
		// The row's delete button sits inside a fresh view of row 0 from the adapter.
		merchants.getAdapter().getView(0, null, merchants).findViewById(R.id.worker_collectionORdelete_btn).performClick();
		confirm();
		waitUntil("merchant deleted", () -> merchants.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, collection.findViewById(R.id.no_collection_merchants).getVisibility());
		assertFalse(favourites("Merchants").contains("\"30001\""));
		// Put back for the other tests, as the merchant's profile does it.
		com.zentenia.cloudservice.CloudServiceClient.peekInstance().postHouseOwnersFavoriteMerchant("30001");
		// The list picks up the favourite added through the client.
		waitUntil("merchant back", () -> merchants.getAdapter().getCount() == 1);
	}

	@Test
	public void f11_myEvaluationListsTheReviewsIWrote() {
		HomePageActivity home = home();
		login(home);
		home.findViewById(R.id.user_personal_center).performClick();
		follow(PersonalCenterActivity.class).findViewById(R.id.personal_center_evaluation).performClick();
		MyEvaluationActivity mine = follow(MyEvaluationActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.myevaluation_listview);
		// The expected count comes from the Backend's reviews written by the seeded owner.
		int written = reviews("reviewer::" + Backend.SEED_OWNER_ID, 0);
		waitUntil("my reviews", () -> list.getAdapter().getCount() == written);
		assertTrue(rowTexts(list).toString(), rowTexts(list).containsAll(Arrays.asList("水电改造很规范，师傅认真", "水电改造")));
		// A review written by someone else must not appear in the owner's list.
		assertFalse(rowTexts(list).contains("工期稍有延误"));
		// With reviews present, the empty-list view stays hidden.
		assertEquals(View.GONE, mine.findViewById(R.id.no_reviews).getVisibility());
	}
}
