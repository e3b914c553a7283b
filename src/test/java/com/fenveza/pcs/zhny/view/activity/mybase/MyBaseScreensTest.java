package com.fenveza.pcs.zhny.view.activity.mybase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import farmserver.FarmServer;

/** The screens the home tab leads to, the user signed in. */
@RunWith(RobolectricTestRunner.class)
public class MyBaseScreensTest {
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

	private static String row(RecyclerView rv, int position) {
		android.view.View v = rv.findViewHolderForAdapterPosition(position).itemView;
		return ((TextView) v.findViewById(R.id.tv_number)).getText() + "|" + ((TextView) v.findViewById(R.id.tv_date)).getText()
				+ "|" + ((TextView) v.findViewById(R.id.tv_desc)).getText() + "|" + ((TextView) v.findViewById(R.id.tv_recorder)).getText();
	}

	@Test
	public void recordsListTheGreenhouseRows() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBaseRecordMore.class)
				.putExtra("pk_greenhouse", "h1").putExtra("pk_base", "b1");
		ActivityBaseRecordMore activity = Robolectric.buildActivity(ActivityBaseRecordMore.class, intent).setup().get();
		RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_records);
		TestKit.until("the records", () -> rv.getAdapter().getItemCount() == 4);
		rv.measure(0, 0);
		rv.layout(0, 0, 480, 1600);
		assertEquals("田号|日期|作业内容|记录人", row(rv, 0));
		assertEquals("1号大棚|2026-12-15|棚内巡查，温度正常|张三", row(rv, 1));
		assertEquals("1号大棚|2026-12-10|番茄整枝打杈|张三", row(rv, 3));
	}
}
