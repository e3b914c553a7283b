/*
 * Drives the warning screens and the data queries behind the warning tab against a FarmServer that
 * is started before each test and stopped after it. Each UI test builds one activity through
 * Robolectric with the extras it needs. It then reads that activity's views or the intent it
 * starts next, using helpers from TestKit and ConsultTest. The last test skips the UI and sends
 * request packs straight through TestKit.request, checking how the replies depend on the base and
 * on the page size.
 */
package com.fenveza.pcs.zhny.view.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.view.activity.nulldate.ActivityNullDate;
import com.fenveza.pcs.zhny.view.activity.nulldate.ActivityNullDateContent;
import com.fenveza.pcs.zhny.view.activity.push.ActivityPushDialog;
import com.solmevex.libagriculture.net.alarm.PackWeatherDown;
import com.solmevex.libagriculture.net.alarm.PackWeatherUp;
import com.solmevex.libagriculture.net.user.PackConsultListQueryDown;
import com.solmevex.libagriculture.net.user.PackConsultListQueryUp;
import com.solmevex.libagriculture.net.user.PackYjxxQueryDown;
import com.solmevex.libagriculture.net.user.PackYjxxQueryUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import farmserver.FarmServer;

/** Warnings (detail, pushed dialog), the device manual, and the forecast data the tab rests on. */
@RunWith(RobolectricTestRunner.class)
public class WarningTest {

	/**
	 * Started in setUp and stopped in tearDown, so each test talks to a freshly started server.
	 */
	private FarmServer server;

	@Before
	public void setUp() {
		server = TestKit.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aWarningOpensItsDetail() {
		ActivityAlarmDetail detail = Robolectric.buildActivity(ActivityAlarmDetail.class,
				new Intent().putExtra("id", "w2")).setup().get();
		// The detail fills its title after setup returns, so the test polls with TestKit.until
		// instead of asserting at once.
		TestKit.until("the warning", () -> ConsultTest.text(detail.getWindow().getDecorView(), R.id.tv_alarm)
				.equals("闽侯县气象台发布大风蓝色预警"));
		// Once the title has arrived the time field is read directly, on the expectation that both
		// are filled by the same load.
		assertEquals("2026-12-17 09:10:00", ConsultTest.text(detail.getWindow().getDecorView(), R.id.warn_time));
		assertNotNull(((ImageView) detail.findViewById(R.id.iv_alarm)).getDrawable());
	}

	@Test
	public void aPushedWarningDialogShowsItAndOpensItsDetail() {
		ActivityPushDialog dialog = Robolectric.buildActivity(ActivityPushDialog.class, new Intent()
				.putExtra("TITLE", "暴雨黄色预警").putExtra("AUTHOR", "闽侯县气象台").putExtra("PTIME", "2026-12-17 07:30:00")
				.putExtra("CONTENT", "请做好大棚排水").putExtra("ICO", "01").putExtra("ID", "w1")).setup().get();
		// The dialog reformats PTIME: "2026-12-17 07:30:00" becomes month and day plus hours and
		// minutes, placed after the AUTHOR text.
		assertEquals("闽侯县气象台 12月17日 07:30", ConsultTest.text(dialog.getWindow().getDecorView(), R.id.weatherdata));
		assertNotNull(((ImageView) dialog.findViewById(R.id.iconweather)).getDrawable());
		// Clicking share queues an intent; getNextStartedActivity takes it off Robolectric's
		// started-activity queue.
		dialog.findViewById(R.id.share).performClick();
		Intent next = shadowOf(dialog).getNextStartedActivity();
		assertEquals(ActivityAlarmDetail.class.getName(), next.getComponent().getClassName());
		// The upper-case ID extra given to the dialog must reach the detail as the lower-case "id"
		// extra.
		assertEquals("w1", next.getStringExtra("id"));
	}

	@Test
	public void theManualShowsEachDevicesText() {
		ActivityNullDate manual = Robolectric.buildActivity(ActivityNullDate.class).setup().get();
		// rows and texts are parallel arrays: clicking rows[i] must open a page that shows the
		// string texts[i].
		int[] rows = {R.id.lay_siyaosu, R.id.lay_eryanghuatan, R.id.lay_turang, R.id.lay_wangguan};
		int[] texts = {R.string.null_data01, R.string.null_data02, R.string.null_data03, R.string.null_data04};
		for (int i = 0; i < rows.length; i++) {
			manual.findViewById(rows[i]).performClick();
			// Each click queues one intent, and building the page from it consumes that intent, so
			// the next loop step reads its own.
			ActivityNullDateContent page = Robolectric.buildActivity(ActivityNullDateContent.class,
					shadowOf(manual).getNextStartedActivity()).setup().get();
			assertEquals(manual.getString(texts[i]), ConsultTest.text(page.getWindow().getDecorView(), R.id.tv_null_date_content));
		}
		manual.findViewById(R.id.tv_consulate_null).performClick();
		Intent ask = shadowOf(manual).getNextStartedActivity();
		assertEquals(ActivityAlarmConsultate.class.getName(), ask.getComponent().getClassName());
		// The consult button hands type "1" to the consult screen.
		assertEquals("1", ask.getStringExtra("type"));
	}

	@Test
	public void weatherRunsFromTodayAndListsFollowTheBaseAndThePage() {
		PackWeatherUp week = new PackWeatherUp();
		week.pk_base = "b4";
		PackWeatherDown days = (PackWeatherDown) TestKit.request(week);
		// The forecast has seven days, and the first day is the current date in yyyy-MM-dd,
		// computed when the test runs.
		assertEquals(7, days.getWeatherList().size());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), days.getWeatherList().get(0).getDate());

		PackYjxxQueryUp warnings = new PackYjxxQueryUp();
		warnings.pk_base = "b1";
		// Base b1 has two warnings and b3 has none, so the reply is filtered by pk_base.
		assertEquals(2, ((PackYjxxQueryDown) TestKit.request(warnings)).yjxxList.size());
		warnings.pk_base = "b3";
		assertEquals(0, ((PackYjxxQueryDown) TestKit.request(warnings)).yjxxList.size());

		PackConsultListQueryUp list = new PackConsultListQueryUp();
		list.pk_user = "u1";
		list.plat = "p1";
		// pagesize 3 caps the reply at three consults, and the first title is checked to pin their
		// order.
		list.pagesize = 3;
		PackConsultListQueryDown three = (PackConsultListQueryDown) TestKit.request(list);
		assertEquals(3, three.getConsults().size());
		assertEquals("寒潮来前大棚要做哪些准备", three.getConsults().get(0).getTitle());
	}
}
