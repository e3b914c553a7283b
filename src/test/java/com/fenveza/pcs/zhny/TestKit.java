package com.fenveza.pcs.zhny;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolMD5;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.solmevex.lib.lib_pcs_v3.PcsInit;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;
import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackUp;
import com.solmevex.libagriculture.net.PackLoginDown;
import com.solmevex.libagriculture.net.PackLoginUp;
import com.solmevex.libagriculture.net.mybase.PackAreaBaseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaBaseUp;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseUp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import farmserver.FarmServer;

/** What the tests share: the server replacement on the app's port, and waiting for the data loop. */
public final class TestKit {

	private TestKit() {
	}

	/**
	 * Makes the emulated device like a phone in use: a connected network, which the data loop
	 * checks before each post, and the wall clock (Robolectric's starts at 1970-01-01 00:00, which
	 * the loop takes for its midnight pause).
	 */
	public static void online() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Goes online and starts the server replacement on the port of R.string.url. The data loop's
	 * pooled connections to an earlier server on that port are dropped first: reused, they fail.
	 */
	@SuppressWarnings("deprecation")
	public static FarmServer startServer() {
		online();
		PcsInit.getInstance().getHttpClient().getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
		return FarmServer.start(FarmServer.portFromStrings(new File("src/main/res/values/strings.xml")));
	}

	/** Runs the main looper, with short sleeps for the data loop, until the condition holds; fails after 15 s. */
	public static void until(String what, BooleanSupplier condition) {
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Runs the action, then waits for a data broadcast whose name passes the test. */
	private static void hear(String what, Predicate<String> name, Runnable action) {
		final boolean[] heard = new boolean[1];
		PcsDataBrocastReceiver receiver = new PcsDataBrocastReceiver() {
			@Override
			public void onReceive(String n, String error) {
				heard[0] |= name.test(n);
			}
		};
		PcsDataBrocastReceiver.registerReceiver(RuntimeEnvironment.getApplication(), receiver);
		try {
			action.run();
			until(what, () -> heard[0]);
		} finally {
			PcsDataBrocastReceiver.unregisterReceiver(RuntimeEnvironment.getApplication(), receiver);
		}
	}

	/** Sends a pack through the data loop, waits for its broadcast and returns the cached reply. */
	public static PcsPackDown request(PcsPackUp up) {
		final String name = up.getName();
		hear(name, name::equals, () -> PcsDataDownload.addDownload(up));
		return PcsDataManager.getInstance().getNetPack(name);
	}

	/**
	 * Signs a seed user in as the login screen does, then loads the user's bases and the first
	 * base's greenhouses as the main screen does, so the first base and greenhouse are current.
	 */
	public static void signIn(String user, String password) {
		PackLoginUp login = new PackLoginUp();
		login.user_name = user;
		login.password = ToolMD5.toMD5(password);
		ToolUserInfo.getInstance().setLoginDown((PackLoginDown) request(login));
		PackAreaBaseUp bases = new PackAreaBaseUp();
		bases.pk_user = ToolUserInfo.getInstance().getUserId();
		bases.plat = ToolUserInfo.getInstance().getPlat();
		ToolBaseInfo.getInstance().setPackAreaBaseDown((PackAreaBaseDown) request(bases));
		PackAreaHouseUp houses = new PackAreaHouseUp();
		houses.plat = bases.plat;
		houses.pk_base = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
		ToolBaseInfo.getInstance().setPackAreaHouseDown((PackAreaHouseDown) request(houses));
	}

	/** Starts the main screen and waits for its own load of the houses, which a later switch must follow. */
	public static ActivityController<MainActivity> openMain() {
		List<ActivityController<MainActivity>> main = new ArrayList<>();
		hear("the houses", n -> n.startsWith(PackAreaHouseUp.NAME), () -> main.add(Robolectric.buildActivity(MainActivity.class).setup()));
		return main.get(0);
	}
}
