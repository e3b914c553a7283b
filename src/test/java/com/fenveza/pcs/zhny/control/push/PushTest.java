package com.fenveza.pcs.zhny.control.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenveza.pcs.zhny.view.activity.alarm.ActivityAlarmDetail;
import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A Huawei pass-through message becomes a notification that opens the warning or the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static Intent push(String type) {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		String msg = "{\"title\":\"暴雨黄色预警\",\"content\":\"CONTENT=请做好大棚排水|PARAM={TYPE=" + type + ";ICO=01;ID=w1}\"}";
		app.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
				.putExtra(PushReceiver.EXTRA_MSG, msg.getBytes(StandardCharsets.UTF_8)));
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> all = shadowOf(nm).getAllNotifications();
		return shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
	}

	@Test
	public void aWarningPushOpensItsDetailAndAnAlarmPushOpensTheApp() {
		Intent open = push("预警");
		assertEquals(ActivityAlarmDetail.class.getName(), open.getComponent().getClassName());
		assertEquals("w1", open.getBundleExtra("notification_extra_bundle").getString("id"));
		assertEquals("com.fenveza.pcs.zhny.view.activity.loading.ActivityNone", push("alarm_a").getComponent().getClassName());
	}
}
