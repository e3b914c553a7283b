/*
 * Checks that switching a greenhouse device on the remote-control screen reaches the local farm
 * server and that the next state query shows the change. setUp starts the server and signs in
 * before building the activity, so the activity's first queries reach a live server. The helpers
 * find a device row by its name text and read that row's state text, and the test waits for each
 * state with TestKit.until.
 */
package com.fenveza.pcs.zhny.view.activity.remote;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import farmserver.FarmServer;

/** The remote screen of greenhouse h1, farmer signed in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRemoteTest {

	private FarmServer server;
	private ActivityRemote activity;

	@Before
	public void setUp() {
		server = TestKit.startServer();
		TestKit.signIn("farmer", "123456");
		activity = Robolectric.buildActivity(ActivityRemote.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Only the rows the ListView has laid out as children are searched, not every adapter item;
	 * returns null when no laid-out row shows that name.
	 */
	private View device(String name) {
		ListView lv = (ListView) activity.findViewById(R.id.lv_operation);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = (TextView) lv.getChildAt(i).findViewById(R.id.tv_crop_device);
			if (tv.getText().toString().equals(name)) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	private String state(String name) {
		View row = device(name);
		// Returning null instead of throwing lets an until-condition keep polling while the list
		// is still empty.
		return row == null ? null : ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
	}

	@Test
	public void deviceSwitchIsSentAndTheNextQueryShowsTheNewState() {
		// Waiting for "已关闭" first proves the controller's device list has arrived before the
		// controller name is asserted and the row is clicked.
		TestKit.until("the devices of 1号棚控制器", () -> "已关闭".equals(state("顶窗")));
		assertEquals("1号棚控制器", ((TextView) activity.findViewById(R.id.btn_controller)).getText().toString());
		device("顶窗").findViewById(R.id.rb_1).performClick();
		// The new text comes from a later query to the server, so it is polled rather than
		// asserted right after the click.
		TestKit.until("the new state", () -> "已开启".equals(state("顶窗")));
	}
}
