/*
 * Turns a device alarm response into AlarmInfo objects and reshapes them into string maps for
 * display. fillData clears alarmInfoList and refills it from the "infos" array. getAlarmList then
 * copies each alarm into a map, building its "what" text in getWarnContent from data_state. The
 * private helpers getStateImg, getState and getWhatStr each map a code string to a fixed result.
 */
package com.solmevex.libagriculture.net.home;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackAlarmQueryDown extends PcsPackDown {

	public List<AlarmInfo> alarmInfoList = new ArrayList<>();

	@Override
	public void fillData(String data) {
		// The list is cleared before the empty-input check, so null or empty data leaves an empty
		// list, never stale alarms.
		alarmInfoList.clear();
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(data);
			JSONArray infos = jo.optJSONArray("infos");
			// The null check in the loop condition makes a missing "infos" array produce zero
			// iterations instead of an exception.
			for (int i = 0; infos != null && i < infos.length(); i++) {
				// getJSONObject throws if an element is not an object; parsing then stops and only
				// the alarms before it stay in the list.
				JSONObject jo2 = infos.getJSONObject(i);
				AlarmInfo alarmInfo = new AlarmInfo();
				alarmInfo.pk_id = jo2.optString("pk_id");
				alarmInfo.fk_device = jo2.optString("fk_device");
				alarmInfo.field_code = jo2.optString("field_code");
				alarmInfo.device_name = jo2.optString("device_name");
				alarmInfo.field_name = jo2.optString("field_name");
				alarmInfo.data_state = jo2.optString("data_state");
				alarmInfo.field_value = jo2.optString("field_value");
				alarmInfo.over_value = jo2.optString("over_value");
				alarmInfo.monitor_date = jo2.optString("monitor_date");
				alarmInfo.pro = jo2.optString("pro");
				alarmInfo.varietise = jo2.optString("varietise");
				alarmInfoList.add(alarmInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new list of maps on each call from the current alarmInfoList, using the keys name,
	 * time, varietise, what, id and state. Changing a map does not change the AlarmInfo it came
	 * from.
	 */
	public List<Map<String, String>> getAlarmList(){
		List<Map<String, String>> mapList = new ArrayList<>();
		for (int i = 0; i < alarmInfoList.size(); i++) {
			AlarmInfo alarmInfo = alarmInfoList.get(i);
			Map<String, String> map = new HashMap<>();
			map.put("name", alarmInfo.device_name);
			map.put("time", alarmInfo.monitor_date);
			map.put("varietise", alarmInfo.varietise);
			map.put("what", getWarnContent(alarmInfo));
			map.put("id", alarmInfo.pk_id);
			map.put("state", alarmInfo.data_state);
			mapList.add(map);
		}
		return mapList;
	}

	/**
	 * Chooses the wording by data_state: "1" and "3" say the value is below the threshold, "2" and
	 * "4" say it is above, and any other state just joins the value and threshold. For example,
	 * field_name "T", field_value "35", over_value "30" and state "2" give "[T]35超过阈值30".
	 * data_state is never null when fillData set it, because optString returns an empty string for
	 * a missing key.
	 */
	private String getWarnContent(AlarmInfo alarmInfo) {
		String dataState = alarmInfo.data_state;
		if (dataState.equals("1")) {
			return "[" + alarmInfo.field_name + "]"
					+ alarmInfo.field_value + "低于阈值"
					+ alarmInfo.over_value;
		} else if (dataState.equals("2")) {
			return "[" + alarmInfo.field_name + "]"
					+ alarmInfo.field_value + "超过阈值"
					+ alarmInfo.over_value;
		} else if (dataState.equals("3")) {
			return "[" + alarmInfo.field_name + "]"
					+ alarmInfo.field_value + "低于最阈值"
					+ alarmInfo.over_value;
		} else if (dataState.equals("4")) {
			return "[" + alarmInfo.field_name + "]"
					+ alarmInfo.field_value + "超过阈值"
					+ alarmInfo.over_value;
		} else {
			return "[" + alarmInfo.field_name + "]"
					+ alarmInfo.field_value + alarmInfo.over_value;
		}
	}

	/** 警报状态枚举 **/
	private String getStateImg(String state) {
		// Empty or null state gives "0", the same as the low states.
		if (TextUtils.isEmpty(state)) {
			return "0";
		}
		// States "1" and "3" give "0", "2" and "4" give "1", and every other value falls through
		// to "0".
		if ("1".equals(state) || "3".equals(state)) {// 过低
			return "0";
		} else if ("2".equals(state) || "4".equals(state)) {// 过高
			return "1";
		}
		return "0";
	}

	/**
	 * Only "1" maps to the handled text; "0", empty and every other value map to the unhandled
	 * text.
	 */
	private String getState(String state) {
		if (TextUtils.isEmpty(state)) {
			return "未处理";
		}
		if ("0".equals(state)) {
			return "未处理";
		} else if ("1".equals(state)) {
			return "已处理";
		} else {
			return "未处理";
		}
	}

	/**
	 * Maps the sensor codes listed in the comment below to their display names; any other code
	 * returns an empty string.
	 */
	private String getWhatStr(String field_code) {
		// 100001 空气温度 100002 空气湿度 100003 光照强度 100004 CO2浓度 100005 土壤相对湿度
		// 100006 土壤温度 100024 气压
		if (field_code.equals("100001")) {
			return "空气温度";
		} else if (field_code.equals("100002")) {
			return "空气湿度";
		} else if (field_code.equals("100003")) {
			return "光照强度";
		} else if (field_code.equals("100004")) {
			return "CO2浓度";
		} else if (field_code.equals("100005")) {
			return "土壤相对湿度";
		} else if (field_code.equals("100006")) {
			return "土壤温度";
		} else if (field_code.equals("100024")) {
			return "气压";
		}
		return "";
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing PackAlarmQueryDown, as
	 * when fillData creates one.
	 */
	public class AlarmInfo {
		//主键id
		public String pk_id;
		//设备id
		public String fk_device;
		//数据字段编码
		public String field_code;
		//设备名称
		public String device_name;
		//数据字段名称
		public String field_name;
		//状态
		public String data_state;
		//数据值
		public String field_value;
		//阈值
		public String over_value;
		// 监测时间
		public String monitor_date;
		//批次
		public String pro;
		//品种
		public String varietise;
	}
}
