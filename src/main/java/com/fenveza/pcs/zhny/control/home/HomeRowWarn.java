/*
 * Shows the home page alarm list and a link to the remote screen. initView inflates the row, binds
 * a list view to an adapter over listWarnData and wires the remote link. The subject then calls
 * reflushView with each arrived pack name. Only a name whose part before "#" is the alarm query
 * key makes the subject fill the alarm data, after which the list is reloaded from ToolBaseInfo.
 * initView must run before the other calls, since they use the views and list it creates.
 */
package com.fenveza.pcs.zhny.control.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeWarn;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.model.home.HomeObserver;
import com.fenveza.pcs.zhny.model.home.HomeSubject;
import com.fenveza.pcs.zhny.view.activity.remote.ActivityRemote;
import com.fenveza.pcs.zhny.view.myview.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页告警行
 * 
 */
public class HomeRowWarn extends HomeObserver {
	// 告警
	private MyListView warning_forecast;
	private AdapterHomeWarn adapterWarn;
	/**
	 * The same list object is handed to the adapter, so it is cleared and refilled in place rather
	 * than reassigned, and notifyDataSetChanged then redraws it.
	 */
	private List<Map<String, String>> listWarnData;

	private TextView tv_remote;

	public HomeRowWarn(HomeSubject sub) {
		super(sub);
	}

	@Override
	public View initView(final Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.home_row_warn,
				null);
		warning_forecast = (MyListView) v.findViewById(R.id.warning_forecast);
		listWarnData = new ArrayList<Map<String, String>>();
		adapterWarn = new AdapterHomeWarn(listWarnData);
		warning_forecast.setAdapter(adapterWarn);
		tv_remote =(TextView) v.findViewById(R.id.tv_remote);
		initEvent(context);
		return v;
	}

	private void initEvent(final Context context) {
		tv_remote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_remote = new Intent(context, ActivityRemote.class);
				context.startActivity(intent_remote);
			}
		});
		
	}

	@Override
	public void reflushView(String strPackName) {
		// Only the part before the first "#" picks the handler: "n_device_alarm_query#abc" gives
		// the key "n_device_alarm_query".
		String[] netNames = strPackName.split("#");
		String key = netNames[0];
		if (key.equals("n_device_alarm_query")) {
			((HomeConcreteSubject) selfSub).fillHouseAlarmInfo(strPackName);
			reFlushAlarm();
		}
	}

	@Override
	public void cleanView() {
		try {
			listWarnData.clear();
			adapterWarn.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 刷新告警信息
	private void reFlushAlarm() {
		try {
			listWarnData.clear();
			// When no alarm pack has been stored yet, the list stays empty and the adapter still
			// refreshes, which removes any old rows.
			if (ToolBaseInfo.getInstance().getPackAlarmDown() != null) {
				listWarnData.addAll(ToolBaseInfo.getInstance()
						.getPackAlarmDown().getAlarmList());
			}
			adapterWarn.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
