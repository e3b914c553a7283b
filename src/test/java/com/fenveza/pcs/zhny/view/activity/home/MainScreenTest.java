/*
 * Exercises MainActivity after the farmer account has signed in to a FarmServer. The tests cover
 * the title built from the current base and greenhouse, the house and base switches, the version
 * update download, logout through the user centre, the tab fragments and the back-press exit.
 * Popups are found with inWindow, which scans window roots from the last one, and pick clicks an
 * item in such a popup. State shared between screens sits in ToolBaseInfo, ToolUserInfo and shared
 * preferences, which the tests read after acting on the screen.
 */
package com.fenveza.pcs.zhny.view.activity.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.activity.dialog.ActivityVersion;
import com.fenveza.pcs.zhny.view.activity.loading.ActivityNone;
import com.fenveza.pcs.zhny.view.activity.user.ActivityUserMain;
import com.fenveza.pcs.zhny.view.fragment.FragmentAlarm;
import com.fenveza.pcs.zhny.view.fragment.FragmentMonitor;
import com.fenveza.pcs.zhny.view.fragment.FragmentMyBase;
import com.fenveza.pcs.zhny.view.fragment.FragmentNews;
import com.solmevex.lib.lib_pcs_v3.control.file.PcsGetPathValue;
import com.solmevex.libagriculture.net.PackCheckVersionUp;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import farmserver.FarmServer;

/** MainActivity: title, house and base switch, update, user centre, push token, exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * One test stops this server partway through, to see the screen with no server behind it.
	 */
	private FarmServer server;

	@Before
	public void setUp() {
		server = TestKit.startServer();
		// Every test begins with this user signed in, so MainActivity has a base and a house to
		// show.
		TestKit.signIn("farmer", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static MainActivity open() {
		return TestKit.openMain().get();
	}

	/** The view with this id in the newest window that has one (popups). */
	private static <T extends View> T inWindow(int id) {
		// The loop runs from the last root name to the first, so when several windows hold the id,
		// the one listed last wins.
		String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
		for (int i = names.length - 1; i >= 0; i--) {
			View v = WindowManagerGlobal.getInstance().getRootView(names[i]).findViewById(id);
			if (v != null) {
				return (T) v;
			}
		}
		// No root holds the id, meaning the popup never opened; this is reported as a test failure
		// rather than as a null.
		throw new AssertionError("no window shows " + id);
	}

	private static void pick(int listId, int position) {
		AdapterView<?> list = inWindow(listId);
		// The position is passed both as the row position and as the row id.
		list.performItemClick(null, position, position);
	}

	@Test
	public void titleShowsBaseAndHouseAndTokenAndPropertyAreKept() {
		assertEquals("闽侯示范基地-1号大棚", ((TextView) open().findViewById(R.id.title_text)).getText().toString());
		Context app = RuntimeEnvironment.getApplication();
		// The token upload and the msg_tx preference are written in the background, so both are
		// polled.
		TestKit.until("the push token upload", () -> server.store().find("tokens", "token", XGPushConfig.getToken(app)) != null);
		TestKit.until("the msg_tx property", () -> "1".equals(app.getSharedPreferences("shared_preferences_main_key", 0)
				.getString("key_user_msg_tx", null)));
		// With the server gone, a new MainActivity gets no base data. Idling the main looper lets
		// its pending callbacks run, which leaves the title empty.
		server.stop();
		MainActivity silent = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((TextView) silent.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void titleDropDownSwitchesHouse() {
		MainActivity a = open();
		int[] changed = new int[1];
		// A one-element array lets the lambda count calls; the switch must fire the listener
		// exactly once.
		a.setChangeHouseListener(() -> changed[0]++);
		a.findViewById(R.id.title_text).performClick();
		pick(R.id.chose_listview, 1);
		assertEquals("闽侯示范基地-2号大棚", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		// Picking row 1 makes the second house current in ToolBaseInfo, where other screens read
		// it.
		assertEquals("h2", ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse);
		assertEquals(1, changed[0]);
	}

	@Test
	public void basePickerSwitchesBaseAndLoadsItsHouses() {
		MainActivity a = open();
		a.findViewById(R.id.btn_user_sel).performClick();
		// The first view checked confirms that the base popup is the window found.
		assertEquals("基地", ((TextView) inWindow(R.id.tv_yq)).getText().toString());
		pick(R.id.grid_yq, 1);
		TextView title = a.findViewById(R.id.title_text);
		// Switching base loads that base's houses from the server, so the title is polled until it
		// names the new base and its first house.
		TestKit.until("the new base", () -> "南屿茶园基地-育苗温室".equals(title.getText().toString()));
		assertEquals("b2", ToolBaseInfo.getInstance().getAreaBaseDown().pk_base);
	}

	@Test
	public void newerVersionOffersUpdateThatDownloads() throws Exception {
		// A version check is sent through TestKit before the screen opens; MainActivity then shows
		// the 1.1 update dialog.
		TestKit.request(new PackCheckVersionUp());
		MainActivity a = open();
		ShadowDialog dialog = shadowOf(ShadowDialog.getLatestDialog());
		assertEquals("1.1版本更新啦~", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		Button now = ShadowDialog.getLatestDialog().findViewById(R.id.negativebutton);
		assertEquals("马上升级", now.getText().toString());
		now.performClick();
		Intent update = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityVersion.class.getName(), update.getComponent().getClassName());
		Activity v = Robolectric.buildActivity(ActivityVersion.class, update).setup().get();
		// ActivityVersion finishes when its download completes, so isFinishing is the signal that
		// the file can be compared.
		TestKit.until("the download", v::isFinishing);
		// The saved apk must match the server's file byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/update/zhny_1.1.apk")),
				Files.readAllBytes(Paths.get(PcsGetPathValue.getInstance().getAppPath() + "zhny_1.1.apk")));
	}

	@Test
	public void logoutInUserCentreClearsTheLoginAndRestarts() {
		MainActivity a = open();
		a.findViewById(R.id.btn_user_center).performClick();
		Intent user = shadowOf(a).getNextStartedActivity();
		Activity u = Robolectric.buildActivity(ActivityUserMain.class, user).setup().get();
		ListView list = u.findViewById(R.id.list1);
		// Row 3 is the logout entry; getView builds that row so the click carries a real view.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.positivebutton).performClick();
		assertFalse(ToolUserInfo.getInstance().hasLogin());
		// Feeds the user centre's result code back to MainActivity, which must then restart
		// through ActivityNone.
		shadowOf(a).receiveResult(user, shadowOf(u).getResultCode(), null);
		assertEquals(ActivityNone.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsShowWhatTheirLabelsSay() {
		MainActivity a = open();
		// radios and shown are parallel: checking radios[i] must put shown[i] into index_fl once
		// the looper has run the fragment transaction.
		int[] radios = {R.id.warning_forecast_rb, R.id.remote_control_rb, R.id.main_rb, R.id.agricultural_news_rb};
		Class<?>[] shown = {FragmentAlarm.class, FragmentMonitor.class, FragmentMyBase.class, FragmentNews.class};
		for (int i = 0; i < radios.length; i++) {
			((RadioButton) a.findViewById(radios[i])).setChecked(true);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[i], a.getSupportFragmentManager().findFragmentById(R.id.index_fl).getClass());
		}
		// The news tab, checked last, puts its menu label in the title; going back to the main tab
		// restores the base-and-house title.
		assertEquals(a.getString(R.string.main_menu_agricultural_news), ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		((RadioButton) a.findViewById(R.id.main_rb)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("闽侯示范基地-1号大棚", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void backThreeTimesLeaves() {
		MainActivity a = open();
		// The first back press only shows the toast, the second still leaves the activity running,
		// and the third finishes it.
		a.onBackPressed();
		assertEquals(a.getString(R.string.once_again_exit), ShadowToast.getTextOfLatestToast());
		a.onBackPressed();
		assertTrue(!a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
