/*
 * Robolectric tests that drive the home page, the city chooser and picker, and the worker and
 * merchant list screens against the test backend. home() marks the intro as seen, opens the
 * welcome screen, waits for the app's static lookup lists and then launches the home page. It
 * keeps that controller in the static homeScreen, which backHome() pauses and resumes to replay a
 * return from a screen on top. Expected row counts are read straight from the backend through
 * total(), so the assertions follow the seeded data rather than fixed numbers. lastCity() must run
 * before home() for the city to be in place when the home page starts.
 */
package com.zentenia.uzuoonor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zentenia.cloudservice.cache.CacheManager;
import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.AdvertisementActivity;
import com.zentenia.uzuoonor.activity.ChooseCityActivity;
import com.zentenia.uzuoonor.activity.CityActivity;
import com.zentenia.uzuoonor.activity.FindAllActivity;
import com.zentenia.uzuoonor.activity.FindMerchantsActivity;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.activity.MerchantsIntroductionActivity;
import com.zentenia.uzuoonor.activity.WelcomeActivity;
import com.zentenia.uzuoonor.pojo.Advertisement;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.RecommendationWorker;
import com.zentenia.uzuoonor.util.JobLookup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Backend;

/** Jobs F1-F4: the home tab, the city choice and the worker and merchant lists (issue 11). */
public class FindingTest extends AppTestBase {

	/**
	 * Written by each home() call and read by backHome(), so backHome() always acts on the home
	 * page of the latest home() in the running test.
	 */
	static ActivityController<HomePageActivity> homeScreen;

	/** The app started from its launcher (intro already seen), then its home page. */
	static HomePageActivity home() {
		// The cache value has to be written before the welcome screen opens for it to take effect
		// on this start.
		CacheManager.getInstance().putString("isFirst_v1.0", "yes");
		open(WelcomeActivity.class);
		// All four static lists must be non-null before the home page is launched; waiting on
		// fewer would let it start with some lookup data still missing.
		waitUntil("lookup data", () -> UzuooNormalApp.provinces != null && UzuooNormalApp.workerRoles != null
				&& UzuooNormalApp.merchantsRoles != null && UzuooNormalApp.levels != null);
		// launch() keeps the controller, unlike open(), so backHome() can drive this page's
		// lifecycle later.
		homeScreen = launch(HomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
		HomePageActivity home = homeScreen.get();
		// A non-null pager adapter is taken as the sign that the top ads have arrived.
		waitUntil("top ads", () -> ((ViewPager) home.findViewById(R.id.pager)).getAdapter() != null);
		return home;
	}

	/** As if the city had been chosen in an earlier run of the app. */
	static void lastCity(String name, String id) {
		CacheManager.getInstance().putString("city", name);
		CacheManager.getInstance().putString("cityid", id);
		// Sets the in-memory city as well as the two cache keys, so both places agree as they
		// would after a real earlier run.
		UzuooNormalApp.currentCity = name;
	}

	/** The user comes back to the home page from the screen on top. */
	static void backHome() {
		// Pause then resume makes the home page run its resume path again, the same path it takes
		// when the screen on top finishes.
		homeScreen.pause().resume();
	}

	/**
	 * Calls nextStarted() until it returns null, so a later started(...) check sees only intents
	 * from the taps that follow.
	 */
	static void drainStarted() {
		while (nextStarted() != null) {
		}
	}

	static void row(AdapterView<?> list, int position) {
		// Builds the row with a fresh getView (no recycled view) and passes its position and item
		// id as a real tap would; this also works for rows that are not laid out on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Opens a filter popup from its label and picks an option by its text. */
	static void pick(Activity screen, int label, String option) {
		screen.findViewById(label).performClick();
		// The latest popup's content must be a ListView, otherwise the cast throws.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			// Options are matched with equals against the adapter items, so the items must be the
			// option strings themselves; the first match wins.
			if (option.equals(options.getAdapter().getItem(i))) {
				row(options, i);
				return;
			}
		}
		throw new AssertionError(option + " not offered");
	}

	/** The number of entities the backend lists, e.g. total("/workers?filter=..."). */
	static int total(String path) {
		try {
			// Example: total("/workers?filter=roles::R-005,city::…") returns that query's "total"
			// field. Any parse error or missing key becomes an AssertionError, so a waitUntil
			// lambda can call this without handling checked exceptions.
			return new org.json.JSONObject(backend.json(path)).getInt("total");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of all rows of a list, on screen or not. */
	static java.util.List<String> rowTexts(ListView list) {
		java.util.List<String> out = new java.util.ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every adapter position is built fresh, headers and footers included, so rows
			// scrolled off screen count too.
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.findListview);
	}

	static int rows(Activity screen) {
		ListView list = list(screen);
		// A list with headers or footers wraps its adapter, so these have to be subtracted;
		// example: count 22 with one header and one footer gives 20 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void scrollToEnd(ListView list) {
		// Selects the last data row; example: getCount() 21 with one footer selects position 20,
		// not the footer.
		list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
		// Lets the selection settle for 100 ms before the idle-scroll event is sent to the list's
		// listener.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static void pullToRefresh(Activity screen) throws Exception {
		// Calls the SwipeRefreshLayout's private listener through reflection, which takes the same
		// refresh path as a pull gesture without any touch events; this throws
		// NoSuchFieldException if the library's field is not named mListener.
		View swipe = screen.findViewById(R.id.swip_index);
		java.lang.reflect.Field f = swipe.getClass().getDeclaredField("mListener");
		f.setAccessible(true);
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
	}

	// ---------------------------------------------------------------- F1

	@Test
	public void f1_homeShowsTheCityAdsAndRecommendationsAndEachEntryOpensItsScreen() {
		HomePageActivity home = home();
		// The notice and four recommended trades are the Chengdu home data the rest of this test
		// relies on.
		waitUntil("recommended trades", () -> texts(home).containsAll(java.util.Arrays.asList("公告1", "设计师", "工长", "水电安装", "吊顶")));
		assertEquals("成都", text(home, R.id.city));
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// Chengdu has one bottom ad and three top ads; both are waited on before the taps.
		waitUntil("bottom ads", () -> ((ViewGroup) home.findViewById(R.id.advertisements_bottom_layout)).getChildCount() == 1);
		assertEquals(3, pager.getAdapter().getCount());
		// Clears intents from loading so that each started(...) below matches the tap just before
		// it.
		drainStarted();

		pager.getChildAt(0).performClick();
		Advertisement top = (Advertisement) started(AdvertisementActivity.class).getSerializableExtra("advertisement");
		// Any of the three top ad titles is accepted for child 0 rather than one fixed title.
		assertTrue(top.getTitle(), java.util.Arrays.asList("金牌工长赵师傅", "设计师免费量房", "悠住验房").contains(top.getTitle()));
		((ViewGroup) home.findViewById(R.id.advertisements_bottom_layout)).getChildAt(0).performClick();
		assertEquals("新房装修", ((Advertisement) started(AdvertisementActivity.class).getSerializableExtra("advertisement")).getTitle());
		home.findViewById(R.id.old_house_decoration).performClick();
		assertEquals("旧房维保", ((Advertisement) started(AdvertisementActivity.class).getSerializableExtra("advertisement")).getTitle());

		home.findViewById(R.id.find_design).performClick();
		assertEquals(JobLookup.designType, started(FindAllActivity.class).getStringExtra(JobLookup.typeKey));
		home.findViewById(R.id.find_business).performClick();
		started(FindMerchantsActivity.class);

		// The third recommendation (水电安装) lists the plumbers of that craft.
		home.findViewById(R.id.spread_three).performClick();
		Intent spread = started(FindAllActivity.class);
		// The recommendation travels as a serialized extra, and C-0301 is the craft the plumbers
		// are listed under.
		assertEquals("C-0301", ((RecommendationWorker) spread.getSerializableExtra("recommendationWorker")).getId());
		// The same intent is opened, so the list screen gets the recommendation extra and shows
		// only its two workers.
		FindAllActivity plumbers = open(FindAllActivity.class, spread);
		waitUntil("plumbers", () -> rows(plumbers) == 2);
		assertEquals("水电安装", text(plumbers, R.id.type));
		assertTrue(rowTexts(list(plumbers)).containsAll(java.util.Arrays.asList("孙水电", "褚师傅")));

		// A city without bottom ads (重庆) takes the last city's bottom rows away.
		home.findViewById(R.id.city_layout).performClick();
		// Row 1 of the chooser is Chongqing, whose data has no bottom ad.
		row((ListView) follow(ChooseCityActivity.class).findViewById(R.id.act_pro_choose_city_listview), 1);
		backHome();
		// The bottom layout empties instead of keeping Chengdu's single row.
		waitUntil("no bottom ads", () -> ((ViewGroup) home.findViewById(R.id.advertisements_bottom_layout)).getChildCount() == 0);
	}

	// ---------------------------------------------------------------- F2

	@Test
	public void f2_choosingAnotherCityChangesTheCityAndTheDataThatFollows() {
		HomePageActivity home = home();
		home.findViewById(R.id.city_layout).performClick();
		ChooseCityActivity choose = follow(ChooseCityActivity.class);
		ListView cities = (ListView) choose.findViewById(R.id.act_pro_choose_city_listview);
		// Two cities are offered; f2 picks row 1 and later returns to Chengdu through the search.
		assertEquals(2, cities.getAdapter().getCount());
		row(cities, 1); // 重庆
		// The chooser finishes on the tap itself; the home page only picks up the change on
		// resume.
		assertTrue(choose.isFinishing());
		backHome();
		// Chongqing recommends three trades; the fourth slot keeps what it showed.
		waitUntil("Chongqing recommendations", () -> texts(home).contains("贴砖"));
		assertEquals("重庆", text(home, R.id.city));
		// Chongqing has a single top ad, against three in Chengdu.
		waitUntil("Chongqing top ad", () -> ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount() == 1);
		assertFalse(texts(home).contains("水电安装"));

		home.findViewById(R.id.find_worker).performClick();
		FindAllActivity workers = follow(FindAllActivity.class);
		// The first page holds 20 workers even though more exist in Chongqing, as f3 shows.
		waitUntil("Chongqing workers", () -> rows(workers) == 20);
		assertTrue(rowTexts(list(workers)).contains("沈水电"));

		// By search, in the city picker that the chooser's title opens.
		home.findViewById(R.id.city_layout).performClick();
		choose = follow(ChooseCityActivity.class);
		// The chooser closes when it hands over to the picker.
		choose.findViewById(R.id.choosecity_title).performClick();
		assertTrue(choose.isFinishing());
		CityActivity picker = follow(CityActivity.class);
		((EditText) picker.findViewById(R.id.sh)).setText("cheng");
		ListView results = (ListView) picker.findViewById(R.id.search_result);
		assertEquals(View.VISIBLE, results.getVisibility());
		// "cheng" gives exactly one match, which is then tapped.
		assertEquals(1, results.getAdapter().getCount());
		row(results, 0);
		assertTrue(picker.isFinishing());
		backHome();
		waitUntil("Chengdu again", () -> texts(home).contains("水电安装"));
		assertEquals("成都", text(home, R.id.city));
		// Choosing by search also writes the city id to the cache that lastCity() sets.
		assertEquals("001-001-001", CacheManager.getInstance().getString("cityid"));
	}

	// ---------------------------------------------------------------- F3, F4

	@Test
	public void f3_findAllListsTheCityWorkersFiltersRefreshesAndLoadsPageTwo() throws Exception {
		// Must come before home() so the home page starts in Chongqing.
		lastCity("重庆", Backend.CHONGQING);
		HomePageActivity home = home();
		home.findViewById(R.id.find_worker).performClick();
		FindAllActivity all = follow(FindAllActivity.class);
		// Appended to every backend filter so that the totals count only the workers of the chosen
		// city.
		String city = ",city::" + Backend.CHONGQING;
		// The count for these six roles in Chongqing is the length the list reaches once page 2
		// has loaded.
		int workers = total("/workers?filter=roles::R-003|R-004|R-005|R-006|R-007|R-008" + city);
		// More than 20 workers are needed so a second page exists.
		assertTrue(workers > 20);
		waitUntil("page 1", () -> rows(all) == 20);
		scrollToEnd((ListView) all.findViewById(R.id.findListview));
		// The full total is expected after one scroll, so the test presumes the rest fits in page
		// 2.
		waitUntil("page 2", () -> rows(all) == workers);
		pullToRefresh(all);
		// A refresh drops page 2 and goes back to 20 rows.
		waitUntil("page 1 again", () -> rows(all) == 20);

		pick(all, R.id.worker, "木工");
		// Each pick refines the filters already chosen; this expected count filters by role only.
		waitUntil("carpenters", () -> rows(all) == total("/workers?filter=roles::R-005" + city));
		assertTrue(rowTexts(list(all)).contains("韩木工"));
		pick(all, R.id.type, "吊顶");
		// Role and craft filters combine in one backend query.
		waitUntil("ceilings", () -> rows(all) == total("/workers?filter=roles::R-005,crafts::C-0501" + city));
		pick(all, R.id.address, "九龙坡区");
		waitUntil("in the district", () -> rows(all) == 1);
		pick(all, R.id.address, "南岸区");
		// The list has no workers in 南岸区, so the empty view shows and rows stay at 0.
		waitUntil("empty view", () -> all.findViewById(R.id.no_worker).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(all));
		// 全部 clears only the district filter; role and craft still give one worker.
		pick(all, R.id.address, "全部");
		waitUntil("all districts", () -> rows(all) == 1);
		// The seeded workers' scores are all of level 1 (1星).
		pick(all, R.id.sort, "2星");
		// The seeded scores put every worker at level 1, so a level-2 filter gives 0 rows.
		waitUntil("no worker of level 2", () -> rows(all) == 0);
		pick(all, R.id.sort, "1星");
		waitUntil("level 1", () -> rows(all) == 1);
		// The empty view hides again once rows come back.
		assertEquals(View.GONE, all.findViewById(R.id.no_worker).getVisibility());
	}

	@Test
	public void f4_findMerchantsListsTheCityMerchantsFiltersRefreshesAndLoadsPageTwo() throws Exception {
		lastCity("重庆", Backend.CHONGQING);
		HomePageActivity home = home();
		home.findViewById(R.id.find_business).performClick();
		FindMerchantsActivity all = follow(FindMerchantsActivity.class);
		String city = ",city::" + Backend.CHONGQING;
		// Merchants of every role in Chongqing, the length the list reaches after page 2.
		int merchants = total("/merchants?filter=all" + city);
		assertTrue(merchants > 20);
		waitUntil("page 1", () -> rows(all) == 20);
		scrollToEnd((ListView) all.findViewById(R.id.findListview));
		waitUntil("page 2", () -> rows(all) == merchants);
		pullToRefresh(all);
		// A row of page 2 tapped while the refresh is on its way opens that row's merchant.
		String last = text(list(all).getAdapter().getView(merchants - 1, null, list(all)), R.id.worker_name);
		// The tap is made on the page-2 data still shown; the started merchant must match that
		// row.
		row(list(all), merchants - 1);
		assertEquals(last, ((Merchants) started(MerchantsIntroductionActivity.class).getSerializableExtra("merchants")).getName());
		// Only after the refresh completes does the list shrink back to 20.
		waitUntil("page 1 again", () -> rows(all) == 20);

		pick(all, R.id.find_merchants_second_text, "家具");
		waitUntil("furniture", () -> rows(all) == total("/merchants?filter=roles::R-102" + city));
		assertTrue(rowTexts(list(all)).contains("渝家家具"));
		pick(all, R.id.find_merchants_third_text, "衣柜");
		// Furniture plus 衣柜 has no merchant in this city, so the empty view shows.
		waitUntil("empty view", () -> all.findViewById(R.id.no_merchants).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(all));
		pick(all, R.id.find_merchants_third_text, "橱柜");
		waitUntil("kitchens", () -> rows(all) == 1);
		pick(all, R.id.find_merchants_first_text, "渝北区");
		// A district filter with the other two filters still set leaves no merchant.
		waitUntil("none in the district", () -> rows(all) == 0);
		pick(all, R.id.find_merchants_second_text, "全部");
		// The district's merchants can exceed one page, so at most 20 are expected.
		waitUntil("the district's merchants", () -> rows(all) == Math.min(20, total("/merchants?filter=regions::001-002-001-004" + city)));
		// Makes sure the district case lists more than the single merchant of the earlier filters.
		assertTrue(rows(all) > 1);
	}

	static CityActivity cityPicker(HomePageActivity home) {
		// Opens the chooser and from its title the picker, which is returned; the chooser finishes
		// in between.
		home.findViewById(R.id.city_layout).performClick();
		follow(ChooseCityActivity.class).findViewById(R.id.choosecity_title).performClick();
		return follow(CityActivity.class);
	}

	static GridView recentCities(CityActivity picker) {
		ListView list = (ListView) picker.findViewById(R.id.list_view);
		// Position 1 of the picker list holds the recent-cities grid; position 0 is the
		// located-city row read later in the test.
		return (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.recent_city);
	}

	@Test
	public void cityPickerJumpsByLetterOffersTheLocatedCityAndRemembersRecentOnes() throws Exception {
		HomePageActivity home = home();
		CityActivity picker = cityPicker(home);
		// A fresh install has no recent city.
		assertEquals(0, recentCities(picker).getAdapter().getCount());
		((EditText) picker.findViewById(R.id.sh)).setText("xyz");
		assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_noresult).getVisibility());
		((EditText) picker.findViewById(R.id.sh)).setText("");
		// Emptying the search box brings the full city list back in place of the results.
		assertEquals(View.VISIBLE, picker.findViewById(R.id.list_view).getVisibility());

		View letters = picker.findViewById(R.id.MyLetterListView01);
		long now = SystemClock.uptimeMillis();
		// The touch lands in the middle of the fourth of 27 equal slots of the letter bar;
		// example: height 270 gives y 35, inside slot 30 to 40.
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 3.5f / 27, 0));
		// overlayText is private, so reflection reads the letter shown after the touch.
		java.lang.reflect.Field overlay = CityActivity.class.getDeclaredField("overlayText");
		overlay.setAccessible(true);
		assertEquals("C", ((android.widget.TextView) overlay.get(picker)).getText().toString());
		ListView list = (ListView) picker.findViewById(R.id.list_view);
		// After the jump to C, item 5 of the list is Chongqing.
		assertEquals("重庆", ((com.zentenia.uzuoonor.pojo.City) list.getAdapter().getItem(5)).getName());
		row(list, 5);
		assertTrue(picker.isFinishing());
		backHome();
		waitUntil("Chongqing", () -> texts(home).contains("贴砖"));

		// The located city (成都 from the location service) is offered in the first row.
		CityActivity again = cityPicker(home);
		ListView list2 = (ListView) again.findViewById(R.id.list_view);
		// The located-city row fills in only after the location reply, so it is waited on.
		waitUntil("located city", () -> "成都".equals(text(list2.getAdapter().getView(0, null, list2), R.id.lng_city)));
		list2.getAdapter().getView(0, null, list2).findViewById(R.id.lng_city).performClick();
		assertTrue(again.isFinishing());
		backHome();
		waitUntil("Chengdu", () -> texts(home).contains("水电安装"));

		GridView recent = recentCities(cityPicker(home));
		// Both chosen cities are remembered, and the test expects the newer one, Chengdu, first.
		assertEquals(2, recent.getAdapter().getCount());
		assertEquals("成都", recent.getAdapter().getItem(0));
		// Row 1 is the older choice, Chongqing, as the wait after it shows.
		row(recent, 1);
		backHome();
		waitUntil("Chongqing from the recent cities", () -> texts(home).contains("贴砖"));
		assertEquals("重庆", text(home, R.id.city));
	}

	static String text(View row, int id) {
		// Reads a TextView inside any view, such as a list row built by getView.
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
