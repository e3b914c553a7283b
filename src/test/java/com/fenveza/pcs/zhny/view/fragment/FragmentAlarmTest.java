/*
 * Checks the 预测预警 tab of MainActivity for base b1 and greenhouse h1: weather forecasts, warnings,
 * the consultation table, its thread and a follow-up question. The test collects every shown text
 * under the tab with texts and asserts on that flat list. It then follows the consultation flow
 * across activities, building each from the intent the previous one started, and finally checks
 * through the server store that the follow-up reached thread c4.
 */
package com.fenveza.pcs.zhny.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.view.activity.alarm.ActivityAlarmConsultate;
import com.fenveza.pcs.zhny.view.activity.alarm.ActivityConsultQuery;
import com.fenveza.pcs.zhny.view.activity.alarm.ActivityUserConsultRecord;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.solmevex.libagriculture.net.init.PackInitUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import farmserver.FarmServer;

/** The 预测预警 tab of MainActivity, farmer signed in (base b1, greenhouse h1). */
@RunWith(RobolectricTestRunner.class)
public class FragmentAlarmTest {

	private FarmServer server;

	@Before
	public void setUp() {
		server = TestKit.startServer();
		TestKit.signIn("farmer", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Every text shown under v. */
	private static List<String> texts(View v, List<String> out) {
		// isShown is true only when the view and all of its ancestors are visible, so hidden
		// sections add nothing; depth-first order keeps the texts in layout order, which the
		// indexOf and subList checks below rely on.
		if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	@Test
	public void tabShowsWeatherForecastWarningsAndLatestConsultationsThatOpenTheirThread() throws Exception {
		PackInitUp init = new PackInitUp(); // the pid the question form posts with
		init.sv = "1";
		TestKit.request(init);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = main.get();
		((RadioButton) a.findViewById(R.id.warning_forecast_rb)).setChecked(true);
		// Checking the radio button queues the tab change on the main looper; idling runs it so
		// the fragment's view exists.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View tab = a.findViewById(R.id.index_fl);
		TestKit.until("the tab's replies", () -> {
			List<String> t = texts(tab, new ArrayList<>());
			return t.contains("今天") && t.contains("08时") && t.contains("查看")
					&& t.contains("暴雨黄色预警：预计未来6小时闽侯县大部将出现50毫米以上降水，请做好大棚排水和加固。");
		});
		List<String> t = texts(tab, new ArrayList<>());
		// The expected weekday is computed at run time from now plus 86400000 ms (24 hours) in the
		// Chinese locale, so it matches tomorrow on any day the test runs.
		assertTrue(t.containsAll(java.util.Arrays.asList("多云", "19 ~ 26℃",
				new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(new java.util.Date(System.currentTimeMillis() + 86400000L)), "小雨", "18 ~ 23℃", "14时", "25℃", "1.2mm",
				"未来三天多云转晴，棚内白天最高气温可达34℃", "中午前后打开顶窗通风降温，傍晚关窗保温；注意番茄灰霉病防治",
				"大风蓝色预警：预计未来24小时将出现6级以上阵风，请检查大棚棚膜和压膜线。")));
		assertEquals(7, ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
		// The table starts with the "咨询问题" header; q+3 skips it and its two other header cells,
		// and the next nine texts are three rows of question, date and "查看".
		int q = t.indexOf("咨询问题");
		assertEquals(java.util.Arrays.asList("寒潮来前大棚要做哪些准备", "2026-12-12", "查看", "黄瓜霜霉病怎么防治", "2026-12-05", "查看",
				"大棚湿度过高如何处理", "2026-11-20", "查看"), t.subList(q + 3, q + 12));
		// each section under its own label
		assertEquals("棚外天气预报", label(a, R.id.rel_forecast));
		assertEquals("园区24小时天气预报", label(a, R.id.lay_24th_weather));
		assertEquals("棚内气象预报", label(a, R.id.lay_greenhouse));

		ListView table = (ListView) a.findViewById(R.id.table_list);
		table.getAdapter().getView(0, null, table).findViewById(R.id.three).performClick(); // the header: nothing
		table.getAdapter().getView(1, null, table).findViewById(R.id.three).performClick();
		TestKit.until("the thread", () -> a.findViewById(R.id.lay_add_quest).getVisibility() == View.VISIBLE);

		// 更多 lists them all; back on the tab the table keeps the latest three
		a.findViewById(R.id.tv_moredetail).performClick();
		// MainActivity is paused while other screens are on top, then resumed below, as a real
		// navigation would do.
		main.pause();
		// The next screen is built from the intent the tab actually started, so its extras are the
		// ones the app sent.
		Activity more = Robolectric.buildActivity(ActivityUserConsultRecord.class, Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
		ListView all = (ListView) more.findViewById(R.id.table_list);
		// The full record lists all 5 consultations, while the tab shows only the latest three.
		TestKit.until("all consultations", () -> all.getAdapter().getCount() == 5);
		// 查看 there opens another thread (two records); the tab keeps its own (one record)
		all.getAdapter().getView(2, null, all).findViewById(R.id.three).performClick();
		Activity other = Robolectric.buildActivity(ActivityConsultQuery.class, Shadows.shadowOf(more).getNextStartedActivity()).setup().get();
		TestKit.until("the other thread", () -> ((ListView) other.findViewById(R.id.record_list)).getAdapter().getCount() == 2);
		main.resume();
		// 4 table rows: the header and the latest three consultations.
		assertEquals(4, table.getAdapter().getCount());
		assertEquals(1, ((ListView) a.findViewById(R.id.record_list)).getAdapter().getCount());

		a.findViewById(R.id.tv_add_quest).performClick();
		Intent follow = Shadows.shadowOf(a).getNextStartedActivity();
		// Thread c4 is the one opened from table row 1, so the follow-up form is tied to it.
		assertEquals("c4", follow.getStringExtra("ConsultID"));
		Activity form = Robolectric.buildActivity(ActivityAlarmConsultate.class, follow).setup().get();
		((EditText) form.findViewById(R.id.question_edit_text)).setText("棚膜要加几层");
		form.findViewById(R.id.send_button).performClick();
		// The thread had one record; the follow-up must be appended to it on the server, making
		// two.
		TestKit.until("the follow-up in its thread", () -> server.store().find("consultations", "pk_consultation", "c4")
				.optJSONArray("records").length() == 2);
	}

	private static String label(Activity a, int section) {
		// A section's label is taken as its first child, which must be a TextView.
		return ((TextView) ((ViewGroup) a.findViewById(section)).getChildAt(0)).getText().toString();
	}
}
