/*
 * Covers the start and sign-in path. ActivityNone initialises the app and routes onward, and
 * ActivityLogin checks the fields and sends the credentials. ActivityPlatformSelect stores a
 * platform, and ActivityLoading shows the platform and the local unit before opening MainActivity.
 * Each test starts signed out with the cached init data removed, so ActivityNone runs
 * initialisation against a fresh FarmServer. The next helper waits for an activity to start
 * another and returns that intent, and login builds ActivityLogin and submits a name and password.
 */
package com.fenveza.pcs.zhny.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.TestKit;
import com.fenveza.pcs.zhny.control.set.ControlAppInit;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.activity.loading.ActivityLoading;
import com.fenveza.pcs.zhny.view.activity.loading.ActivityNone;
import com.fenveza.pcs.zhny.view.activity.user.ActivityPlatformSelect;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import farmserver.FarmServer;

/** Start and sign-in: ActivityNone, ActivityLogin, ActivityPlatformSelect, ActivityLoading. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * The init-failure test sets this to null after stopping it, which is why tearDown checks for
	 * null.
	 */
	private FarmServer server;

	@Before
	public void setUp() {
		server = TestKit.startServer();
		// Clears any stored login and the "n_init#1" local data, so each test begins like a fresh
		// install.
		ToolUserInfo.getInstance().clearLogin(RuntimeEnvironment.getApplication());
		PcsDataManager.getInstance().removeLocalData("n_init#1");
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	/** Waits until the activity starts another one and returns its intent. */
	static Intent next(Activity a) {
		// peek leaves the intent queued; get then removes it, so a later call waits for a newer
		// start.
		TestKit.until("a started activity", () -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static Activity login(String user, String password) {
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((EditText) a.findViewById(R.id.login_name)).setText(user);
		((EditText) a.findViewById(R.id.login_pwd)).setText(password);
		// The click is made even with empty fields; those are refused with a toast, as the
		// empty-fields test shows.
		a.findViewById(R.id.btn_commit).performClick();
		return a;
	}

	@Test
	public void freshInstallGetsPidOpensLoginAndNextStartRestoresPid() {
		Activity none = Robolectric.buildActivity(ActivityNone.class).setup().get();
		assertEquals(ActivityLogin.class.getName(), next(none).getComponent().getClassName());
		// After routing to login, ActivityNone finishes itself.
		assertTrue(none.isFinishing());
		String pid = PcsDataDownload.getP();
		assertFalse(pid.isEmpty());
		// Clears the in-memory pid; initApp must then bring back the same value, showing the pid
		// outlives a restart.
		PcsDataDownload.setP("");
		ControlAppInit.getInstance().initApp(RuntimeEnvironment.getApplication());
		assertEquals(pid, PcsDataDownload.getP());
	}

	@Test
	public void initFailureShowsToast() {
		// With no server the init request fails and the failure toast appears; nulling the field
		// stops tearDown from stopping the server a second time.
		server.stop();
		server = null;
		Robolectric.buildActivity(ActivityNone.class).setup();
		TestKit.until("the failure toast", () -> "初始化失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emptyFieldsVersionAndForgotPassword() {
		// The empty name is caught first and the password second, each with its own toast.
		ActivityLogin a = (ActivityLogin) login("", "");
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.login_name)).setText("farmer");
		a.findViewById(R.id.btn_commit).performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertEquals("1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
		a.findViewById(R.id.tv_forget).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wrongPasswordShowsServerReason() {
		login("farmer", "000000");
		// The refusal text comes from the server's reply, which arrives after the request returns,
		// so it is polled.
		TestKit.until("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ToolUserInfo.getInstance().hasLogin());
	}

	@Test
	public void userWithSeveralPlatformsChoosesOne() {
		Activity a = login("farmer", "123456");
		// farmer has several platforms, so login hands over to the platform list and finishes; the
		// user id is already stored by then.
		assertEquals(ActivityPlatformSelect.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertEquals("u1", ToolUserInfo.getInstance().getUserId());
	}

	@Test
	public void userWithOnePlatformGoesOnByItself() {
		// grower has only one platform, which is chosen without showing a list, and the app
		// restarts at ActivityNone.
		Activity a = login("grower", "654321");
		Intent restart = next(a);
		assertEquals(ActivityNone.class.getName(), restart.getComponent().getClassName());
		assertEquals("p2", ToolUserInfo.getInstance().getPlat());
		assertEquals(ToolUserInfo.getInstance().getUserType(), ToolUserInfo.getInstance().getUserInfo().type);
		assertEquals("大田种植平台", ActivityLogin.loding_name);
	}

	@Test
	public void platformChoiceRestartsThroughSplashToMainScreen() {
		TestKit.signIn("farmer", "123456");
		Activity select = Robolectric.buildActivity(ActivityPlatformSelect.class).setup().get();
		ListView groups = select.findViewById(R.id.lv_plat_out);
		// The groups are filled from a request, so the outer count is polled first and then the
		// inner platform count.
		TestKit.until("the platform groups", () -> groups.getChildCount() == 2);
		ViewGroup plats = ((ViewGroup) groups.getChildAt(0)).findViewById(R.id.lv_plat_in);
		TestKit.until("the platforms", () -> plats.getChildCount() == 2);
		assertEquals("设施蔬菜平台", ((TextView) plats.getChildAt(1).findViewById(R.id.tv_platform_name)).getText().toString());
		// Choosing the second platform of the first group stores p3 and restarts the app.
		plats.getChildAt(1).findViewById(R.id.lay_select).performClick();
		Intent restart = next(select);
		assertEquals(ActivityNone.class.getName(), restart.getComponent().getClassName());
		assertEquals("p3", ToolUserInfo.getInstance().getPlat());

		// the device stands in Fuzhou's Gulou district: the splash names Fuzhou's unit
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(26.0822);
		here.setLongitude(119.2960);
		// The location is simulated before the splash is built, so the splash can name the local
		// unit.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		Activity none = Robolectric.buildActivity(ActivityNone.class, restart).setup().get();
		assertEquals(ActivityLoading.class.getName(), next(none).getComponent().getClassName());
		Activity loading = Robolectric.buildActivity(ActivityLoading.class).setup().get();
		assertEquals("设施蔬菜平台", ((TextView) loading.findViewById(R.id.tv_app_name)).getText().toString());
		assertEquals(View.VISIBLE, loading.findViewById(R.id.lay_location).getVisibility());
		assertEquals("福州市气象局", ((TextView) loading.findViewById(R.id.tv_loading_name)).getText().toString());
		// Advances the main looper by 2.5 seconds so the loading screen's delay runs out and
		// MainActivity is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(MainActivity.class.getName(), next(loading).getComponent().getClassName());
	}
}
