/*
 * Sends Huawei pass-through broadcasts to the app and checks the notifications they produce. push
 * builds a message whose content carries a TYPE, ICO and ID, delivers it, runs the main looper and
 * returns every notification shown so far. The test then reads each notification's content intent
 * and checks which screen it opens and which id it carries.
 */
package com.fenveza.pcs.zhny.control.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A Huawei pass-through message becomes a notification that opens the warning or the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** Sends a pass-through message and returns the notifications shown. */
	private static List<Notification> push(String type, String id) {
		Context app = RuntimeEnvironment.getApplication();
		// The content packs a text and a PARAM block as
		// CONTENT=...|PARAM={TYPE=...;ICO=...;ID=...}.
		String msg = "{\"title\":\"暴雨黄色预警\",\"content\":\"CONTENT=请做好大棚排水|PARAM={TYPE=" + type + ";ICO=01;ID=" + id + "}\"}";
		// setPackage limits the broadcast to the app's own receivers.
		app.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
				.putExtra(PushReceiver.EXTRA_MSG, msg.getBytes(StandardCharsets.UTF_8)));
		// Runs the main looper so the receiver runs and posts its notification.
		shadowOf(Looper.getMainLooper()).idle();
		// The list holds all notifications so far, so the third push returns all three.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void eachWarningPushOpensItsOwnDetailAndAnAlarmPushOpensTheApp() throws Exception {
		push("预警", "w1");
		Thread.sleep(5); // a notification's id is the time to the millisecond
		push("预警", "w2");
		Thread.sleep(5);
		Set<String> opens = new HashSet<>();
		for (Notification n : push("alarm_a", "a1")) {
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			Bundle b = i.getBundleExtra("notification_extra_bundle");
			// Keeps only the simple class name and appends the bundle's id, or nothing when there
			// is no bundle.
			opens.add(i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + (b == null ? "" : b.getString("id")));
		}
		// Comparing sets ignores order. Two warnings with equal ids would collapse into one entry
		// here.
		assertEquals(new HashSet<>(Arrays.asList("ActivityAlarmDetail w1", "ActivityAlarmDetail w2", "ActivityNone ")), opens);
	}
}
