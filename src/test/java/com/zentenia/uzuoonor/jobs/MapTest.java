/*
 * Robolectric tests for the home page's nearby map tab, its mark filter screen, the nearby lists
 * behind a marker's info window, and the compound search of the free measurement form. The device
 * location is faked through the uzuoo.location.* system properties: locateAt() sets them, and
 * backInChengdu() clears them after every test. Expected marks are read from the backend's /nearby
 * query as sorted sets of property strings and compared with the properties held by the markers on
 * the map. openList() follows a marker through its info window to the list screen and starts it
 * while the test holds the backend lock.
 */
package com.zentenia.uzuoonor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.AppTestBase;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.activity.FreeMeasurementActivity;
import com.zentenia.uzuoonor.activity.HomePageActivity;
import com.zentenia.uzuoonor.activity.MDecorationCaseDetialsActivity;
import com.zentenia.uzuoonor.activity.MapMarkScreenActivity;
import com.zentenia.uzuoonor.activity.MerchantsIntroductionActivity;
import com.zentenia.uzuoonor.activity.NearbyCaseActivity;
import com.zentenia.uzuoonor.activity.NearbyMerchantsActivity;
import com.zentenia.uzuoonor.activity.NearbyMerchantsCaseActivity;
import com.zentenia.uzuoonor.activity.NearbyWorkerActivity;
import com.zentenia.uzuoonor.activity.SearchHouseActivity;
import com.zentenia.uzuoonor.activity.WDecorationCaseDetialsActivity;
import com.zentenia.uzuoonor.activity.WorkerIntroduction;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.MapMark;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.Role;
import com.zentenia.uzuoonor.pojo.Worker;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTestBase {

	/**
	 * Each value is latitude and longitude joined by a comma, split apart by locateAt() and
	 * marks().
	 */
	static final String CHENGDU = "30.657,104.066", CHONGQING = "29.563,106.551";

	/**
	 * Runs after every test so that a location set in one test never carries into the next; the
	 * failure test also calls it directly to end its failed fix.
	 */
	@After
	public void backInChengdu() {
		System.clearProperty("uzuoo.location.latitude");
		System.clearProperty("uzuoo.location.longitude");
		System.clearProperty("uzuoo.location.city");
	}

	private static void locateAt(String latLng, String city) {
		System.setProperty("uzuoo.location.latitude", latLng.split(",")[0]);
		System.setProperty("uzuoo.location.longitude", latLng.split(",")[1]);
		System.setProperty("uzuoo.location.city", city);
	}

	/** The properties of the marks the backend's /nearby gives around a position (40 km, as at zoom 16). */
	private static TreeSet<String> marks(String type, String latLng, String filter) throws Exception {
		// Example: marks("workers", CHENGDU, "role::R-002") asks for
		// …latitude=30.657&longitude=104.066&distance=40000&filter=role::R-002; an empty filter
		// adds no filter parameter.
		JSONArray a = new JSONObject(backend.json("/nearby?type=" + type + "&latitude=" + latLng.split(",")[0]
				+ "&longitude=" + latLng.split(",")[1] + "&distance=40000" + (filter.isEmpty() ? "" : "&filter=" + filter)))
				.getJSONArray("results");
		// A sorted set ignores order, but it also merges duplicates, which is why the map test
		// compares its size with the overlay count as well.
		TreeSet<String> out = new TreeSet<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i).getString("property"));
		}
		return out;
	}

	/** The properties of the marks on the map, one per marker. */
	private static TreeSet<String> shown(BaiduMap map) {
		TreeSet<String> out = new TreeSet<>();
		for (Overlay o : map.getOverlays()) {
			// Every overlay is cast to Marker, and its mark is read from the "mapMark" extra; an
			// overlay of any other kind makes this throw.
			out.add(mark((Marker) o).getProperty());
		}
		return out;
	}

	private static MapMark mark(Marker m) {
		return (MapMark) m.getExtraInfo().getSerializable("mapMark");
	}

	private static Marker markerAt(BaiduMap map, String property) {
		for (Overlay o : map.getOverlays()) {
			// Returns the first marker with that property; there is no fallback, so a missing mark
			// fails the test here.
			if (mark((Marker) o).getProperty().equals(property)) {
				return (Marker) o;
			}
		}
		throw new AssertionError("no marker at " + property);
	}

	/** Opens the home page and its nearby tab; returns the map, once the first marks are on it. */
	private static BaiduMap openMapTab(HomePageActivity home) {
		home.findViewById(R.id.honmepage_rg_nearby).performClick();
		// The map view only exists once the nearby tab has been built, so its presence is waited
		// on before getMap().
		waitUntil("map tab", () -> home.findViewById(R.id.bmapView) != null);
		BaiduMap map = ((MapView) home.findViewById(R.id.bmapView)).getMap();
		// The first non-empty overlays mark the end of the first load; tests compare sets only
		// after this.
		waitUntil("first marks", () -> !map.getOverlays().isEmpty());
		return map;
	}

	/** Picks an option of the drop-down menu of a filter text. */
	private static void pick(HomePageActivity home, int textId, int position) {
		home.findViewById(textId).performClick();
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Unlike the text-based pick in FindingTest, options are chosen by position, with a null
		// view and the position as id.
		options.performItemClick(null, position, position);
	}

	private static void clickRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// The row view comes from a fresh getView call, as a real tap would supply it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static int rows(Activity a, int listId) {
		// Counts every adapter item, with no header or footer subtraction, unlike
		// FindingTest.rows.
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	/** The texts of the rows of a list. */
	private static List<String> rowTexts(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	@Test
	public void mapTabAddsOneMarkerPerMarkAndItsInfoWindowOpensTheList() throws Exception {
		HomePageActivity home = open(HomePageActivity.class);
		BaiduMap map = openMapTab(home);
		assertEquals("案例", text(home, R.id.find_first_text));
		assertEquals(marks("decorationCases", CHENGDU, ""), shown(map));
		// Equal sizes mean no two markers carry the same property, which the set comparison alone
		// would miss.
		assertEquals(map.getOverlays().size(), shown(map).size());

		pick(home, R.id.find_first_text, 0); // 工友
		TreeSet<String> workers = marks("workers", CHENGDU, "");
		// The marks are reloaded for the new type, so the test waits until the set matches the
		// backend's worker marks.
		waitUntil("worker marks", () -> shown(map).equals(workers));
		assertEquals(workers.size(), map.getOverlays().size());

		map.performMarkerClick(markerAt(map, "棕榈泉"));
		List<String> window = texts(home);
		// The info window's texts are read from the home page's views, since the window is part of
		// them.
		assertTrue(window.toString(), window.contains("棕榈泉") && window.contains("有3个工友"));
		map.performInfoWindowClick();
		// Clicking the info window closes it before the list opens.
		assertNull(map.getInfoWindow());
		NearbyWorkerActivity list = follow(NearbyWorkerActivity.class);
		assertEquals("棕榈泉的工人", text(list, R.id.nearbyworker_titleview));
	}

	@Test
	public void cityLocationPlacesHomeAndMapInTheLocatedCity() throws Exception {
		locateAt(CHONGQING, "重庆");
		open(com.zentenia.uzuoonor.activity.WelcomeActivity.class);
		// The welcome screen's provinces are needed before the home page turns the located city
		// into its current city.
		waitUntil("provinces", () -> UzuooNormalApp.provinces != null);
		HomePageActivity home = open(HomePageActivity.class);
		waitUntil("located city", () -> "重庆".equals(text(home, R.id.city)));

		BaiduMap map = openMapTab(home);
		TreeSet<String> cases = marks("decorationCases", CHONGQING, "");
		waitUntil("Chongqing marks", () -> shown(map).equals(cases));
		// The Chongqing set must not contain a Chengdu mark, so a stale first load would fail
		// here.
		assertFalse(cases.contains("棕榈泉"));

		// A tap on the empty map closes the info window.
		map.performMarkerClick((Marker) map.getOverlays().get(0));
		// The tap is made on the map's centre target, where no marker was clicked.
		map.performMapClick(map.getMapStatus().target);
		assertNull(map.getInfoWindow());
	}

	@Test
	public void filterScreenReloadsTheMarksWithTypeRoleAndCrafts() throws Exception {
		HomePageActivity home = open(HomePageActivity.class);
		BaiduMap map = openMapTab(home);
		// The splash screen asks for the role lists at every start.
		CloudServiceClient.peekInstance().getWorkerRoles();
		CloudServiceClient.peekInstance().getMerchantRoles();
		// indexOf() reads these lists to find row positions, so both must be non-null first.
		waitUntil("roles", () -> UzuooNormalApp.workerRoles != null && UzuooNormalApp.merchantsRoles != null);
		home.findViewById(R.id.find_third_layout).performClick();
		MapMarkScreenActivity screen = follow(MapMarkScreenActivity.class);

		screen.findViewById(R.id.worker_view).performClick();
		// The role's index in workerRoles is used as the row position, so the screen must list
		// roles in the same order.
		int foreman = indexOf(UzuooNormalApp.workerRoles, "R-002");
		clickRow(screen, R.id.Second_level_listview, foreman);
		ArrayList<Role.Crafts> crafts = UzuooNormalApp.workerRoles.get(foreman).getCraftses();
		int c1 = craft(crafts, "C-0201"), c2 = craft(crafts, "C-0202");
		clickRow(screen, R.id.third_level_listview, c1);
		clickRow(screen, R.id.third_level_listview, c2);
		// C-0202 is toggled on and off again, leaving only C-0201 picked, which matches the filter
		// on the next query.
		clickRow(screen, R.id.third_level_listview, c2); // a second tap drops it again
		screen.findViewById(R.id.submit_view).performClick();
		assertTrue(screen.isFinishing());

		TreeSet<String> expected = marks("workers", CHENGDU, "role::R-002,crafts::C-0201");
		assertEquals(1, expected.size());
		// The role-and-craft query must differ from the role-only one, so a screen that dropped
		// the craft would fail the comparison.
		assertFalse(expected.equals(marks("workers", CHENGDU, "role::R-002")));
		waitUntil("filtered marks", () -> shown(map).equals(expected));
		assertEquals("工友", text(home, R.id.find_first_text));
		// The second filter text shows the name of the picked role.
		assertEquals(UzuooNormalApp.workerRoles.get(foreman).getName(), text(home, R.id.find_second_text));
	}

	@Test
	public void filterScreenBackKeepsTheMapAndMerchantTypesUseMerchantRoles() throws Exception {
		HomePageActivity home = open(HomePageActivity.class);
		BaiduMap map = openMapTab(home);
		// The splash screen asks for the role lists at every start.
		CloudServiceClient.peekInstance().getWorkerRoles();
		CloudServiceClient.peekInstance().getMerchantRoles();
		waitUntil("roles", () -> UzuooNormalApp.workerRoles != null && UzuooNormalApp.merchantsRoles != null);
		// Taken before the screen opens, to show that backing out changes nothing.
		TreeSet<String> before = shown(map);

		home.findViewById(R.id.find_first_layout).performClick();
		MapMarkScreenActivity screen = follow(MapMarkScreenActivity.class);
		screen.findViewById(R.id.merchant_view).performClick();
		screen.findViewById(R.id.act_nor_mark_screen_back).performClick();
		assertTrue(screen.isFinishing());
		// Gives any reload 500 ms to happen before the marks and label are checked unchanged.
		settle(500);
		assertEquals(before, shown(map));
		assertEquals("案例", text(home, R.id.find_first_text));

		home.findViewById(R.id.find_second_layout).performClick();
		screen = follow(MapMarkScreenActivity.class);
		screen.findViewById(R.id.merchant_case_view).performClick();
		clickRow(screen, R.id.Second_level_listview, indexOf(UzuooNormalApp.merchantsRoles, "R-101"));
		screen.findViewById(R.id.submit_view).performClick();
		TreeSet<String> expected = marks("merchantsCases", CHENGDU, "role::R-101");
		// The role filter must change the set, or the wait below would pass without filtering.
		assertFalse(expected.equals(marks("merchantsCases", CHENGDU, "")));
		waitUntil("merchant case marks", () -> shown(map).equals(expected));
		// Picking merchant cases relabels the first filter text.
		assertEquals("实景展示", text(home, R.id.find_first_text));
	}

	private static int indexOf(ArrayList<Role> roles, String id) {
		// Both lookups return the first index whose id matches and fail the test when there is
		// none.
		for (int i = 0; i < roles.size(); i++) {
			if (roles.get(i).getId().equals(id)) {
				return i;
			}
		}
		throw new AssertionError(id);
	}

	private static int craft(ArrayList<Role.Crafts> crafts, String id) {
		for (int i = 0; i < crafts.size(); i++) {
			if (crafts.get(i).getId().equals(id)) {
				return i;
			}
		}
		throw new AssertionError(id);
	}

	@Test
	public void eachNearbyListShowsWhatStandsAtTheMarkAndOpensIt() throws Exception {
		HomePageActivity home = open(HomePageActivity.class);
		BaiduMap map = openMapTab(home);

		// cases at 棕榈泉 -> a worker's case
		NearbyCaseActivity cases = openList(map, "棕榈泉", NearbyCaseActivity.class);
		// Two cases stand at this mark in the seeded data.
		waitUntil("cases", () -> rows(cases, R.id.nearbycase_listview) == 2);
		assertTrue(rowTexts(cases, R.id.nearbycase_listview).containsAll(List.of("棕榈泉现代简约三居", "棕榈泉全包施工")));
		clickRow(cases, R.id.nearbycase_listview, 0);
		DecorationCase wcase = (DecorationCase) follow(WDecorationCaseDetialsActivity.class).getIntent()
				.getSerializableExtra("decorationCase");
		assertTrue(wcase.getName().startsWith("棕榈泉"));

		// workers at 棕榈泉 -> a worker's profile
		pick(home, R.id.find_first_text, 0);
		// The marks reload after the type change, so the list is opened only once the worker set
		// has arrived.
		waitUntil("worker marks", () -> shown(map).equals(marksOrFail("workers")));
		NearbyWorkerActivity workers = openList(map, "棕榈泉", NearbyWorkerActivity.class);
		waitUntil("workers", () -> rows(workers, R.id.nearbyworker_listview) == 3);
		assertTrue(rowTexts(workers, R.id.nearbyworker_listview).containsAll(List.of("李设计", "赵工长", "孙水电")));
		clickRow(workers, R.id.nearbyworker_listview, 0);
		Worker worker = (Worker) follow(WorkerIntroduction.class).getIntent().getSerializableExtra("worker");
		// Which of the three workers lands in row 0 is not fixed, so any of their ids is accepted.
		assertTrue(List.of("20001", "20003", "20005").contains(worker.getId()));

		// merchants at 一环路建材城 -> the merchant's profile
		pick(home, R.id.find_first_text, 2);
		waitUntil("merchant marks", () -> shown(map).equals(marksOrFail("merchants")));
		NearbyMerchantsActivity merchants = openList(map, "一环路建材城", NearbyMerchantsActivity.class);
		waitUntil("merchants", () -> rows(merchants, R.id.nearbyworker_listview) == 1);
		assertTrue(rowTexts(merchants, R.id.nearbyworker_listview).contains("蓝天建材"));
		clickRow(merchants, R.id.nearbyworker_listview, 0);
		Merchants merchant = (Merchants) follow(MerchantsIntroductionActivity.class).getIntent().getSerializableExtra("merchants");
		assertEquals("蓝天建材", merchant.getName());

		// merchant cases at 一环路建材城 -> the merchant's case
		pick(home, R.id.find_first_text, 3);
		waitUntil("merchant case marks", () -> shown(map).equals(marksOrFail("merchantsCases")));
		NearbyMerchantsCaseActivity mcases = openList(map, "一环路建材城", NearbyMerchantsCaseActivity.class);
		waitUntil("merchant cases", () -> rows(mcases, R.id.nearbycase_listview) == 1);
		assertTrue(rowTexts(mcases, R.id.nearbycase_listview).contains("仿古砖铺贴案例"));
		clickRow(mcases, R.id.nearbycase_listview, 0);
		DecorationCase mcase = (DecorationCase) follow(MDecorationCaseDetialsActivity.class).getIntent()
				.getSerializableExtra("decorationCase");
		assertEquals("仿古砖铺贴案例", mcase.getName());
	}

	private static TreeSet<String> marksOrFail(String type) {
		try {
			// Wraps the checked exception so the call can sit inside a waitUntil lambda.
			return marks(type, CHENGDU, "");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T openList(BaiduMap map, String property, Class<T> type) {
		// The info window opens on the marker click and starts the list on its own click.
		map.performMarkerClick(markerAt(map, property));
		map.performInfoWindowClick();
		// The intent the info window sent is reused to launch the list screen.
		Intent intent = started(type);
		// Paused (home key) and back while the backend, held by the test, has not answered yet: the list still fills.
		synchronized (backend) {
			return launch(type, intent).pause().resume().get();
		}
	}

	@Test
	public void compoundSearchReturnsThePickedPlaceToTheOrderForm() {
		FreeMeasurementActivity form = open(FreeMeasurementActivity.class);
		// The tap starts the search screen, which is then built by hand from that intent.
		form.findViewById(R.id.measurement_addressDital).performClick();
		// Shown without the first idle of open(), which would bring the first location fix at once.
		ActivityController<SearchHouseActivity> searchScreen = Robolectric.buildActivity(SearchHouseActivity.class,
				started(SearchHouseActivity.class)).create().start().resume();
		// The controller is kept so the screen can be made visible later and destroyed at the end.
		SearchHouseActivity search = searchScreen.get();
		// Typed and cleared before the first location fix: the nearby search waits for the fix.
		((EditText) search.findViewById(R.id.search_house_edittext)).setText("苑");
		((EditText) search.findViewById(R.id.search_house_edittext)).setText("");
		// Becoming visible lets the first location fix arrive, after the box was typed into and
		// emptied.
		searchScreen.visible();
		waitUntil("nearby compounds", () -> rows(search, R.id.search_house_listview) > 0);
		// The nearest compound to the Chengdu fix comes first.
		assertEquals("锦华苑", rowTexts(search, R.id.search_house_listview).get(0));

		((EditText) search.findViewById(R.id.search_house_edittext)).setText("苑");
		waitUntil("search result", () -> rowTexts(search, R.id.search_house_listview)
				.equals(List.of("锦华苑", "锦江区红星路三段18号", "水井坊苑", "锦江区水井街12号")));
		clickRow(search, R.id.search_house_listview, 1);
		// The result is set and the screen finished after the tap, so the finish is waited on.
		waitUntil("result", search::isFinishing);

		Intent result = shadowOf(search).getResultIntent();
		assertEquals("水井坊苑", result.getStringExtra("house_name"));
		assertEquals("锦江区水井街12号", result.getStringExtra("address"));
		// Coordinates are compared with a 1e-9 tolerance, as doubles from the result intent.
		assertEquals(30.6532, result.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(104.081, result.getDoubleExtra("longitude", 0), 1e-9);
		assertEquals("锦江区", result.getStringExtra("district"));
		// Hands the search result to the form as the system would deliver it.
		shadowOf(form).receiveResult(new Intent(form, SearchHouseActivity.class), shadowOf(search).getResultCode(), result);
		assertTrue(texts(form).containsAll(List.of("水井坊苑", "锦江区")));
		// The hand-built controller has to be destroyed by the test.
		searchScreen.destroy();
	}

	@Test
	public void compoundSearchShowsNoMatchAndALocationFailure() {
		// A failed fix reports the same value for both coordinates.
		locateAt("4.9E-324,4.9E-324", "");
		SearchHouseActivity search = open(SearchHouseActivity.class);
		View error = search.findViewById(R.id.location_error_view);
		// A failed fix shows the error view and leaves the list empty.
		waitUntil("location error", () -> error.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(search, R.id.search_house_listview));

		// Clears the faked failure so that the retry below gets a normal fix.
		backInChengdu();
		error.performClick();
		waitUntil("nearby compounds", () -> rows(search, R.id.search_house_listview) > 0);
		// The error view hides again once the compounds load.
		assertEquals(View.GONE, error.getVisibility());

		((EditText) search.findViewById(R.id.search_house_edittext)).setText("不存在的小区名");
		// A search with no match reports through a toast instead of a list row.
		waitUntil("no result", () -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(search, R.id.search_house_listview));
		// The screen stays open after a failed search.
		assertFalse(search.isFinishing());
	}
}
