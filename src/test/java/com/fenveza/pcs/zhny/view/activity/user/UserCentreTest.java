/*
 * Checks the user-centre screens (platform intro, user info, about, feedback, push switches and
 * paged messages) against the farm server, signed in as the seed farmer. Each test builds its own
 * activity after setUp has started the server and signed in, then waits with TestKit.until for
 * asynchronous answers before asserting. The text and row helpers turn views into plain strings so
 * that assertions compare whole rows.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import farmserver.FarmServer;

/** The user centre's screens, signed in as the seed farmer, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	private FarmServer server;

	@Before
	public void setUp() {
		// The server must be running before signIn, which talks to it.
		server = TestKit.startServer();
		TestKit.signIn("farmer", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void platformIntroShowsTheCurrentPlatform() {
		Activity a = Robolectric.buildActivity(ActivityPlatformIntro.class).setup().get();
		TestKit.until("the platform intro", () -> text(a, R.id.tv_platform_name).length() > 0);
		assertEquals("智慧农业示范平台", text(a, R.id.tv_platform_name));
		assertEquals(true, text(a, R.id.tv_platform_content).startsWith("示范平台汇集"));
		TestKit.until("the platform icon", () -> ((ImageView) a.findViewById(R.id.iv_platform_icon)).getDrawable() != null);
	}

	/** Row i of a list as the screen shows it: its TextViews' texts joined. */
	private static String row(ListView lv, int i) {
		// getView with a null convertView inflates a fresh row, so this works for rows that are
		// not laid out; a nested ViewGroup adds only its first child, which must be a TextView or
		// the cast throws.
		ViewGroup v = (ViewGroup) lv.getAdapter().getView(i, null, lv);
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < v.getChildCount(); k++) {
			if (v.getChildAt(k) instanceof TextView) {
				b.append(((TextView) v.getChildAt(k)).getText()).append('|');
			} else if (v.getChildAt(k) instanceof ViewGroup) {
				b.append(((TextView) ((ViewGroup) v.getChildAt(k)).getChildAt(0)).getText()).append('|');
			}
		}
		return b.toString();
	}

	@Test
	public void userInfoListsTheSignedInUser() {
		Activity a = Robolectric.buildActivity(ActivityUserInfo.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_user_info);
		// Example: a label cell "用户名" and a value cell "farmer" join to "用户名|farmer|".
		assertEquals("用户名|farmer|", row(lv, 0));
		// The label keeps its two tab characters as the layout shows them.
		assertEquals("地\t\t址|示范镇农场路1号|", row(lv, 6));
	}

	@Test
	public void aboutShowsThePlatformKindAndVersion() {
		Activity a = Robolectric.buildActivity(ActivityUserAbout.class).setup().get();
		assertEquals("关于设施农业", text(a, R.id.tv_title));
		assertEquals("版本号：1.0", text(a, R.id.tv_version));
	}

	@Test
	public void feedbackSentShowsInTheListAndEmptyIsRefused() {
		Activity a = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_feedback);
		// The server seeds one feedback entry, so a count of 1 means the first load is done.
		TestKit.until("the seeded feedback", () -> lv.getAdapter().getCount() == 1);
		TextView send = (TextView) ((ViewGroup) a.findViewById(R.id.layout_right)).getChildAt(0);
		// Sending with an empty input must be refused with a toast and add no row.
		send.performClick();
		assertEquals("你什么都没有输入哟~", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_feedback)).setText("希望增加短信提醒");
		// The counter shows the entered length over a 200 limit: "希望增加短信提醒" has 8 characters.
		assertEquals("8/200", text(a, R.id.tv_input_length));
		send.performClick();
		TestKit.until("the new feedback listed", () -> lv.getAdapter().getCount() == 2);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The new entry comes first, ahead of the seeded one.
		assertTrue(row(lv, 0).startsWith("希望增加短信提醒|"));
		// A successful send clears the input.
		assertEquals("", text(a, R.id.et_feedback));
	}

	@Test
	public void pushSwitchesSavedShowOnReopen() {
		ActivityController<ActivityMessage> first = Robolectric.buildActivity(ActivityMessage.class).setup();
		Activity a = first.get();
		CheckBox red = (CheckBox) a.findViewById(R.id.check_red);
		// The saved switches load asynchronously; the red box turning checked marks that they have
		// arrived.
		TestKit.until("the saved switches", red::isChecked);
		CheckBox yellow = (CheckBox) a.findViewById(R.id.check_yellow);
		CheckBox live = (CheckBox) a.findViewById(R.id.check_live);
		assertFalse(yellow.isChecked());
		assertTrue(live.isChecked());
		yellow.performClick();
		a.findViewById(R.id.bt_warn_comfirm).performClick();
		TestKit.until("the answer", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		live.performClick();
		a.findViewById(R.id.bt_live_comfirm).performClick();
		// The first "提交成功" toast is still the latest, so it is cleared here; otherwise the wait
		// would pass at once, before the second answer.
		ShadowToast.reset();
		TestKit.until("the answer", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		// The first instance is destroyed before the second is built, so the second has to read
		// the saved state rather than share it.
		first.pause().stop().destroy();
		Activity b = Robolectric.buildActivity(ActivityMessage.class).setup().get();
		TestKit.until("the switches saved", () -> ((CheckBox) b.findViewById(R.id.check_yellow)).isChecked());
		assertTrue(((CheckBox) b.findViewById(R.id.check_red)).isChecked());
		assertFalse(((CheckBox) b.findViewById(R.id.check_live)).isChecked());
	}

	@Test
	public void messagesLoadPageByPageAndAreMarkedRead() {
		Activity a = Robolectric.buildActivity(ActivityMessageInfo.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_message_out);
		// The first page holds 20 of the 23 seeded messages, newest first, so row 0 is "系统消息23".
		TestKit.until("page 1", () -> lv.getAdapter().getCount() == 20);
		assertTrue(row(lv, 0).startsWith("系统消息23|"));
		// Selecting the last loaded row triggers the next page: 20 + 3 = 23 rows, with the oldest,
		// "系统消息1", at index 22.
		lv.setSelection(19);
		TestKit.until("page 2", () -> lv.getAdapter().getCount() == 23);
		assertTrue(row(lv, 22).startsWith("系统消息1|"));
		a.findViewById(R.id.iv_back).performClick();
		assertTrue(a.isFinishing());
		// Leaving the screen records every loaded message as read, one preference entry each: 23.
		assertEquals(23, a.getSharedPreferences("message_read", Context.MODE_PRIVATE).getAll().size());
	}
}
