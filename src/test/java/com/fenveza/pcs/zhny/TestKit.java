package com.fenveza.pcs.zhny;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.function.BooleanSupplier;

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

	/** Goes online and starts the server replacement on the port of R.string.url. */
	public static FarmServer startServer() {
		online();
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
}
