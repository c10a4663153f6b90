package com.pelvano.park;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.pelvano.park.constant.RuntimeFlags;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.helper.LocationHelper;
import com.pelvano.park.ui.BNGuideActivity;
import com.pelvano.park.ui.BNavigatorUI;
import com.pelvano.park.ui.LoginUI;
import com.pelvano.park.ui.ParkingDetailMapUI;
import com.pelvano.park.ui.ParkingDetailUI;
import com.pelvano.park.ui.PickParkByKeywordUI;
import com.pelvano.park.ui.RoutePlanUI;
import com.pelvano.park.ui.SearchParkingUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 7 to 10: the park map from the home tab, finding a park by keyword, the park's detail with
 * its fee rules, and the route and guide to a park. The user stands at the location stand-in's
 * default position in Futian, near two of the server stand-in's three parks.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkMapJobsTest {

	/** Home tab, "Find a park": the map around the user with the parks nearby. */
	private static BaiduMap openParkMap(AppDriver app) {
		app.click(R.id.ll_wechat_in_pay).waitFor(SearchParkingUI.class);
		app.idle(1000);
		return ((MapView) app.view(R.id.bdmap)).getMap();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void homeMapLocatesMeShowsTheParksNearbyAndReloadsThemWhenMovedFar() {
		AppDriver app = AppDriver.start().idle(2500);
		assertEquals("160", app.text(R.id.tv_count)); // free spaces of the two parks nearby: 120 + 40
		BaiduMap map = openParkMap(app);
		assertEquals(22.537, map.getLocationData().latitude, 1e-6);
		List<Marker> parks = map.getMarkers();
		assertEquals(2, parks.size());

		map.clickMarker(parks.get(0));
		View popup = app.idle(300).popup();
		assertEquals("福田中心广场停车场", text(popup, R.id.info_park_summary_layout_marker_popup_title));
		assertEquals("120", text(popup, R.id.info_park_summary_layout_marker_popup_subtitle));
		assertEquals("0.5", text(popup, R.id.info_park_summary_layout_marker_popup_price)); // first 30 min
		assertEquals("免费", text(popup, R.id.info_park_summary_layout_marker_popup_time));

		// about 100 m keeps the parks shown; moving to Nanshan loads the one park there
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.5379, 114.056)));
		app.idle(1000);
		assertEquals(parks, map.getMarkers());
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.5405, 113.953)));
		app.idle(1000);
		assertEquals(1, map.getMarkers().size());
		app.click(R.id.locate_btn).idle(1000);
		assertEquals(2, map.getMarkers().size());
	}

	@Test
	public void keywordSearchListsTheMatchingParksAndRemembersThePickedOne() {
		AppDriver app = AppDriver.start();
		openParkMap(app);
		app.click(R.id.btn_menu).waitFor(PickParkByKeywordUI.class);
		ListView results = (ListView) app.view(R.id.list_search_result);

		app.type(R.id.edit_title_search, "中心").idle(1000);
		assertEquals(3, results.getCount()); // two parks and the footer
		assertEquals("福田中心广场停车场", ((Parks) results.getItemAtPosition(0)).name);
		assertEquals("会展中心北停车场", ((Parks) results.getItemAtPosition(1)).name);

		// the parks with their addresses, then the city's places from the map's search; a place opens the map
		app.type(R.id.edit_title_search, "深圳").idle(1000);
		assertEquals(8, results.getCount()); // three parks, four places and the footer
		assertTrue(Launcher.describe(app.top).contains("深圳市南山区科苑路15号"));
		assertEquals("福华三路地铁站", ((Parks) results.getItemAtPosition(3)).name);
		results.performItemClick(null, 3, 3);
		app.waitFor(SearchParkingUI.class);
		assertEquals("福华三路地铁站", app.text(R.id.txt_title));
		app.top.onBackPressed();
		app.waitFor(PickParkByKeywordUI.class);
		app.idle(1500); // the search box is cleared after a pick

		app.type(R.id.edit_title_search, "xyz").idle(1000);
		assertEquals("未找到此停车场!", ShadowToast.getTextOfLatestToast());
		assertEquals("No parks nearby", app.text(R.id.empty_text));

		app.type(R.id.edit_title_search, "会展").idle(1000);
		results.performItemClick(null, 0, 0);
		app.waitFor(ParkingDetailUI.class).onBackPressed();
		app.waitFor(PickParkByKeywordUI.class);
		app.idle(1500);
		ListView history = (ListView) app.view(R.id.list_search_history);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals("会展中心北停车场", ((Parks) history.getItemAtPosition(0)).name);
		assertEquals("", app.text(R.id.edit_title_search));
	}

	@Test
	public void parkDetailShowsTheSpacesAndTheFeeRulesOfEachTab() {
		AppDriver app = AppDriver.start();
		BaiduMap map = openParkMap(app);
		map.clickMarker(map.getMarkers().get(0));
		app.idle(300).popup().findViewById(R.id.info_park_summary_layout_marker_popup_root).performClick();
		app.waitFor(ParkingDetailUI.class);
		app.idle(1000);
		assertEquals("120个", app.text(R.id.textview_total_space));
		assertEquals("120个", app.text(R.id.textview_left_space));
		assertEquals("深圳市福田区福华三路88号", app.text(R.id.textview_address));
		// reservations on work days: [30|0#60|5#120|8#(60|3)4#1440|30]0
		String page = Launcher.describe(app.top).replace("\n  ", "|");
		assertTrue(page, page.contains("|工作日(24小时)|前0.5小时|Charge|0|CNY|第0.5小时-第1.0小时|Charge|5|CNY|"
				+ "第1.0小时-第2.0小时|Charge|8|CNY|第2.0小时-第6.0小时|每小时增加收费|3.0|CNY|全天封顶|Charge|30|"));
		// the month card: [1440|0]0
		assertTrue(page, page.contains("|工作日&节假日(24小时)|前24.0小时|Charge|0|"));
		assertEquals("立即预约", app.text(R.id.button_reserve));
		app.click(R.id.mi_card_tab);
		assertEquals(1, ((ViewPager) app.view(R.id.pager_fee)).getCurrentItem());
		assertEquals("立即申请", app.text(R.id.button_reserve));

		app.click(R.id.button_reserve).waitFor(LoginUI.class).onBackPressed(); // not signed in
		app.waitFor(ParkingDetailUI.class);
		app.click(R.id.textview_address).waitFor(ParkingDetailMapUI.class);
		assertEquals("福田中心广场停车场", app.idle(500).text(R.id.nav_park_name));

		// park 1003 charges 2 yuan for each half hour after the first hour: [60|6#(30|2)22#1440|50]0
		Parks nanshan = new Parks();
		nanshan.park_id = 1003;
		app.open(new Intent(app.top, ParkingDetailUI.class).putExtra("PARK_KEY", nanshan)).idle(1000);
		assertTrue(Launcher.describe(app.top).replace("\n  ", "|").contains("|第1.0小时-第12.0小时|每0.5小时增加收费|2.0|"));
	}

	@Test
	public void navigatingToAParkGuidesFromMyPositionOnceEachTime() {
		AppDriver app = AppDriver.start();
		BaiduMap map = openParkMap(app);
		map.clickMarker(map.getMarkers().get(1));
		View navigate = app.idle(300).popup().findViewById(R.id.info_park_summary_layout_marker_popup_button_close);
		for (int i = 0; i < 2; i++) { // the second time the navigation engine is already up
			navigate.performClick();
			app.waitFor(BNGuideActivity.class);
			assertTrue(Launcher.describe(app.top).contains("正在导航前往 会展中心北停车场"));
			BNRoutePlanNode start = BaiduNaviManager.getInstance().getPlannedRoute().get(0);
			assertEquals(22.537, start.getLatitude(), 1e-6);
			assertEquals(114.056, start.getLongitude(), 1e-6);
			app.top.onBackPressed();
			app.waitFor(SearchParkingUI.class);
		}
		// an order's "navigate" opens the route plan with the park's position
		app.open(RoutePlanUI.getStartActIntent(app.top, 22.5398, 114.0621, "会展中心北停车场"));
		app.waitFor(BNavigatorUI.class);
		assertTrue(Launcher.describe(app.top).contains("正在导航前往 会展中心北停车场"));
		app.top.onBackPressed();
		app.waitFor(SearchParkingUI.class);
	}

	@Test
	public void withoutAPositionTheHomeSaysSoAndTheRouteWaitsForOne() {
		RuntimeFlags.autoLocate = false; // fixes are not taken
		try {
			AppDriver app = AppDriver.start().idle(1000);
			assertEquals("当前无法定位您的位置", ShadowToast.getTextOfLatestToast());
			assertTrue(openParkMap(app).getMarkers().isEmpty());
			app.open(RoutePlanUI.getStartActIntent(app.top, 22.5398, 114.0621, "会展中心北停车场"));
			Dialog locating = ShadowDialog.getLatestDialog();
			assertTrue(locating.isShowing());
			assertTrue(Launcher.describe(app.top).contains("Planning the route"));
			RuntimeFlags.autoLocate = true;
			LocationHelper.getInstance().locate();
			app.waitFor(BNavigatorUI.class);
			assertFalse(locating.isShowing());
		} finally {
			RuntimeFlags.autoLocate = true;
		}
	}
}
