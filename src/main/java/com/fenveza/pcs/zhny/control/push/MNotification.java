/*
 * Builds and posts a status-bar notification from a message map, using its "title" and "content"
 * entries as the text. Tapping it opens ActivityLoading when the app process is at background
 * importance and MainActivity otherwise. That choice is fixed when showNotify builds the
 * PendingIntent, not at tap time.
 */
package com.fenveza.pcs.zhny.control.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.activity.loading.ActivityLoading;

import java.util.Map;

public class MNotification {
	/**
	 * Every notification is posted with this same ID, so a new one replaces the one still shown.
	 */
	private final int Notification_ID_BASE=110;//通知栏send消息基数，拼接得到send消息ID
	private final Context context;
	private final NotificationManager m;
	private final Map<String, String> m_map;

	public MNotification(Context context,Map<String, String> map) {
		this.context=context;
		m=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		m_map=map;
	}

	public PendingIntent getDefalutIntent(int flags){
		// Wraps an empty Intent under request code 1, apart from the request code 0 that
		// getPendIntent uses.
		PendingIntent pendingIntent=PendingIntent.getActivity(context, 1, new Intent(), flags);
		return pendingIntent;
	}

	/**广播警告*/
	public void showNotify(){
		Notification n=new Notification();
		n.icon = R.mipmap.ic_launcher;
		n.tickerText = "有新的信息，请查看！";
		n.when = System.currentTimeMillis();
		n.number=1;
		n.flags |=Notification.FLAG_AUTO_CANCEL;// 点击消息自动消失
		n.flags |=Notification.FLAG_SHOW_LIGHTS;// 显示指示灯
		n.setLatestEventInfo(context, m_map.get("title"), m_map.get("content"), getPendIntent(PendingIntent.FLAG_UPDATE_CURRENT));
		m.notify(getNotification_ID_BASE(), n);
	}

	public PendingIntent getPendIntent(int flags){
		PendingIntent pi = null;
		Intent i = null;
		if (isBackground(context)) {
			i = new Intent(context, ActivityLoading.class);
			pi = PendingIntent.getActivity(context, 0, i, flags);
		} else {
			i = new Intent(context, MainActivity.class);
			pi = PendingIntent.getActivity(context, 0, i, flags);
		}
		return pi;
	}

	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the process named exactly like the package counts, and the result is true only for
		// IMPORTANCE_BACKGROUND, so foreground, visible, service or empty levels all give false.
		for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
			if (appProcess.processName.equals(context.getPackageName())) {
				/*
				 * BACKGROUND=400 EMPTY=500 FOREGROUND=100 GONE=1000 PERCEPTIBLE=130
				 * SERVICE=300 VISIBLE=200
				 */
				return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			}
		}
		// No matching process, for example when the list holds only other apps' entries, also
		// counts as not in background.
		return false;
	}

	public int getNotification_ID_BASE(){
		return Notification_ID_BASE;
	}
}
