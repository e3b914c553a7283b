/*
 * Checks ActivityUserMain and the screens it leads to (platform switch, password change, update
 * check) against the farm server, with the farmer signed in. Screens are resolved by name under
 * one package prefix through cls, and each is opened with Robolectric's setup. tap clicks a list
 * row through its adapter, and dialogAnd reads the latest dialog's message and optionally presses
 * one of its buttons. Started activities are checked through the activity shadow's next-started
 * intent.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.myview.MyDialog;
import com.solmevex.lib.lib_pcs_v3.model.db.SqliteUtil;
import com.solmevex.libagriculture.net.PackCheckVersionUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import farmserver.FarmServer;

/**
 * ActivityUserMain and the screens that lead out of it: switch, password, update.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMainTest {

	private FarmServer server;

	private static final String USER = "com.fenveza.pcs.zhny.view.activity.user.";

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> cls(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static Activity open(String screen) {
		return Robolectric.buildActivity(cls(USER + screen)).setup().get();
	}

	@Before
	public void setUp() {
		// Resolving the main screen before anything else makes setUp fail early when the class
		// cannot be loaded; in that case server stays null.
		cls(USER + "ActivityUserMain");
		server = TestKit.startServer();
		TestKit.signIn("farmer", "123456");
	}

	@After
	public void tearDown() {
		// This guard covers the case where setUp failed before the server was assigned.
		if (server != null) {
			server.stop();
		}
	}

	private static void tap(Activity a, int list, int row) {
		ListView lv = (ListView) a.findViewById(list);
		// The row's view comes from the adapter with no convertView, and row is passed as both
		// position and id.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
	}

	/** The latest dialog's text view (its content), then its button with the given label is tapped. */
	private static String dialogAnd(String button) {
		Dialog d = ShadowDialog.getLatestDialog();
		String text = ((TextView) ((android.view.ViewGroup) d.findViewById(R.id.layout_content)).getChildAt(0)).getText().toString();
		TextView pos = (TextView) d.findViewById(R.id.positivebutton), neg = (TextView) d.findViewById(R.id.negativebutton);
		// Any label other than the positive button's text presses the negative button; a null
		// label reads the text without pressing anything.
		if (button != null) (button.equals(pos.getText().toString()) ? pos : neg).performClick();
		return text;
	}

	@Test
	public void userMainShowsTheUserAndItsListsOpenTheScreens() {
		Activity a = open("ActivityUserMain");
		assertEquals("farmer", ((TextView) a.findViewById(R.id.account_activity_user_name)).getText().toString());
		// list1 shows 4 rows.
		assertEquals(4, ((ListView) a.findViewById(R.id.list1)).getAdapter().getCount());
		a.findViewById(R.id.ll_user_info).performClick();
		assertEquals(ActivityUserInfo.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tap(a, R.id.list2, 1);
		assertEquals(ActivityFeedback.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		tap(a, R.id.list3, 2);
		assertEquals(ActivityUserAbout.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void platformSwitchIsStoredForTheNextStart() {
		Activity a = open("ActivityPlatformChange");
		ListView out = (ListView) a.findViewById(R.id.lv_plat_out);
		// The server lists two platforms, and each outer row holds an inner list of its entries.
		TestKit.until("the platforms", () -> out.getAdapter().getCount() == 2);
		ListView in = (ListView) out.getAdapter().getView(0, null, out).findViewById(R.id.lv_plat_in);
		ListAdapter rows = in.getAdapter();
		// Row 0 of the first platform is the one in use, so its marker is visible.
		assertEquals(android.view.View.VISIBLE, rows.getView(0, null, in).findViewById(R.id.tv_platform_using).getVisibility());
		// Confirming row 1 switches to platform p3 and restarts through ActivityNone; the choice
		// must land both in ToolUserInfo and in the stored "n_login" record, whose JSON must
		// contain "p3".
		rows.getView(1, null, in).findViewById(R.id.bt_comfirm).performClick();
		assertEquals("com.fenveza.pcs.zhny.view.activity.loading.ActivityNone", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("p3", ToolUserInfo.getInstance().getPlat());
		assertTrue(SqliteUtil.getInstance().getInfo("n_login").contains("\"p3\""));
	}

	@Test
	public void shortPasswordShowsItsDialogAndAChangeReturnsToLogin() {
		Activity a = open("ActivityUserChangePassword");
		((EditText) a.findViewById(R.id.et_old)).setText("123456");
		((EditText) a.findViewById(R.id.et_new)).setText("abc");
		((EditText) a.findViewById(R.id.et_confirm)).setText("abc");
		a.findViewById(R.id.btn_confirm).performClick();
		// "abc" is 3 characters, under the 6-character minimum, so the length dialog appears
		// before any request is sent.
		assertEquals("密码长度须为6～16位", dialogAnd("确定"));
		((EditText) a.findViewById(R.id.et_new)).setText("abcdef");
		((EditText) a.findViewById(R.id.et_confirm)).setText("abcdef");
		a.findViewById(R.id.btn_confirm).performClick();
		// The change answer comes from the server, so the test waits until the latest dialog is a
		// MyDialog.
		TestKit.until("the answer", () -> ShadowDialog.getLatestDialog() instanceof MyDialog);
		// The message is read first without pressing anything; pressing "确定" then leads back to
		// the login screen.
		assertEquals("密码修改成功，请重新登录", dialogAnd(null));
		dialogAnd("确定");
		assertEquals("com.fenveza.pcs.zhny.view.activity.login.ActivityLogin", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void updateCheckWithNoNewerVersionSaysLatest() throws Exception {
		// Setting the server's version to "1" and fetching it before the screen opens means the
		// update row (list3, index 0) finds no newer version.
		server.store().object("version").put("nv", "1");
		TestKit.request(new PackCheckVersionUp());
		Activity a = open("ActivityUserMain");
		tap(a, R.id.list3, 0);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}
}
