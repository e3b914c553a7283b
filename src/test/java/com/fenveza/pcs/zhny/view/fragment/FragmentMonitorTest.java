/*
 * Checks the monitor content of MainActivity for base b1 and greenhouse h1: the crop pager, the
 * sensor dials, the 24-hour readings, the outdoor station and the alarms. setUp checks the
 * remote_control_rb radio button and idles the main looper so the tab's fragment exists before
 * each test. Every test waits with TestKit.until for server data before asserting, and row joins a
 * name view and a value view into one string.
 */
package com.fenveza.pcs.zhny.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import farmserver.FarmServer;

/** The monitor tab of MainActivity, with farmer signed in (base b1, greenhouse h1). */
@RunWith(RobolectricTestRunner.class)
public class FragmentMonitorTest {

	private FarmServer server;
	private MainActivity host;

	@Before
	public void setUp() {
		server = TestKit.startServer();
		TestKit.signIn("farmer", "123456");
		host = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) host.findViewById(R.id.remote_control_rb)).setChecked(true);
		// Runs the tab change queued by the radio button, so findViewById can reach the fragment's
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void cropPagerShowsTheGreenhouseCrops() {
		ViewPager pager = (ViewPager) host.findViewById(R.id.view_pager);
		// Three crops give three pages and three indicator dots; the child count also waits until
		// a page has been laid out.
		TestKit.until("crops", () -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0);
		assertEquals(3, ((ViewGroup) host.findViewById(R.id.page_control)).getChildCount());
		assertTrue(((TextView) pager.getChildAt(0).findViewById(R.id.house_desc)).getText().toString().contains("当前棚内作物：番茄"));
	}

	@Test
	public void dialsShowTheFirstDeviceAndAFieldPickDrawsItsReadings() {
		ViewGroup dials = (ViewGroup) host.findViewById(R.id.view_pager_circle);
		TestKit.until("devices", () -> dials.getChildCount() > 0);
		assertEquals("1号棚内监测站", text(R.id.ib_select_sensor));
		android.widget.GridView page = (android.widget.GridView) dials.getChildAt(0);
		// One dial page shows six readings of the first device, starting with its air temperature.
		assertEquals(6, page.getAdapter().getCount());
		View dial = page.getAdapter().getView(0, null, page);
		assertEquals("空气温度 36.5℃", row(dial));
		RadioGroup elements = (RadioGroup) host.findViewById(R.id.monitor_elements);
		RadioButton first = (RadioButton) elements.getChildAt(0);
		assertTrue(first.isChecked());
		// The selected element's text is drawn in text_black.
		assertEquals(host.getResources().getColor(R.color.text_black), first.getCurrentTextColor());
		// Picking the second element loads its readings: 12 rows in each of the left and right
		// lists.
		elements.getChildAt(1).performClick();
		ListView left = (ListView) host.findViewById(R.id.lv_24th_left);
		TestKit.until("humidity readings", () -> text(R.id.tv_count_left).equals("数值(%)") && left.getAdapter().getCount() == 12);
		assertEquals(12, ((ListView) host.findViewById(R.id.lv_24th_right)).getAdapter().getCount());
		// The hour text ends in "时", followed by the value.
		assertTrue(row(left.getAdapter().getView(0, null, left)).endsWith("时 83.2"));
		// This toggle shows the table layout lay_zx and hides the chart.
		host.findViewById(R.id.tv_24th_).performClick();
		assertEquals(View.VISIBLE, host.findViewById(R.id.lay_zx).getVisibility());
		assertEquals(View.GONE, host.findViewById(R.id.monitor_achart).getVisibility());
	}

	@Test
	public void outdoorStationValuesShow() {
		ListView left = (ListView) host.findViewById(R.id.list_time_left);
		TestKit.until("station values", () -> left.getAdapter().getCount() == 2);
		assertEquals("基地气象站", text(R.id.select_out));
		// The update time falls on a full hour.
		assertTrue(text(R.id.release_time).matches("更新时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:00:00"));
		// Stripping the trailing number and "℃" leaves only the name, so the check holds for any
		// temperature.
		assertEquals("室外温度 ", row(left.getAdapter().getView(0, null, left)).replaceAll("[0-9.]+℃$", ""));
		assertEquals(View.VISIBLE, host.findViewById(R.id.lay_real_time_out).getVisibility());
	}

	@Test
	public void overLimitReadingIsAnAlarm() {
		ListView list = (ListView) host.findViewById(R.id.warning_forecast);
		TestKit.until("alarms", () -> list.getAdapter().getCount() > 0);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("1号棚内监测站", ((TextView) first.findViewById(R.id.tv_warn_name)).getText().toString());
		// The dial's 36.5 exceeds the threshold of 35, so the same reading shows up as an alarm.
		assertEquals("[空气温度]36.5超过阈值35", ((TextView) first.findViewById(R.id.warn_what)).getText().toString());
	}

	/** Name and value of a two-column row or a dial. */
	private static String row(View v) {
		// Works for both kinds of view because each has tv_name and tv_count.
		return ((TextView) v.findViewById(R.id.tv_name)).getText() + " " + ((TextView) v.findViewById(R.id.tv_count)).getText();
	}
}
