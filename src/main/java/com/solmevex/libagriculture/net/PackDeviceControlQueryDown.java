/*
 * Parses a device query reply into an ordered list of controller names and, for each name, a list
 * of DeviceInfo records; these are read back through getControlList and getDeviceByControl.
 * fillData clears both collections before parsing, so each call replaces the previous result
 * rather than adding to it. A JSON error stops parsing where it occurs and keeps whatever was
 * added before it.
 */
package com.solmevex.libagriculture.net;

import android.text.TextUtils;

import com.solmevex.lib.lib_pcs_v3.model.pack.PcsPackDown;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启闭设备查询Down包
 */
public class PackDeviceControlQueryDown extends PcsPackDown {
	// 实时状态：1：运行；2：停止；3：开启中；4：关闭中
	public static final String STATE_OPEN = "1";
	public static final String STATE_CLOSE = "2";
	public static final String STATE_OPENING = "3";
	public static final String STATE_CLOSING = "4";
	/**
	 * Not one of the four running states above; "-1" is defined here for callers.
	 */
	public static final String STATE_ERROR = "-1";

	// 类型： 1：多控； 2：单控；
	public static final String TYPE_MULTIPLE = "1";
	public static final String TYPE_SINGLE = "2";

	/**
	 * True only when rcode is exactly "2"; any other code, including "0", leaves it false.
	 */
	public boolean bControlPermit = false;
	public String rcode = "";
	public String type = "";
	private List<String> listController = new ArrayList<String>();
	/**
	 * Keyed by ai_name. The list keeps order and duplicates, while the map keeps only the last
	 * device list for each name.
	 */
	private Map<String, List<DeviceInfo>> mapDevice = new HashMap<String, List<DeviceInfo>>();

	public static class DeviceInfo {
		// 设备唯一标识
		public String pk_ai_device = "";
		// 名称
		public String device_name = "";
		// 设备标签号
		public String label_num = "";
		// 实时状态：1：开；2：关；3：开启中；4：关闭中
		public String running_state = "";
		// 设备类型
		public String device_type = "";
		// 执行状态 (1 ：执行中)
		public String execution_status = "";
		
		/**
		 * Set by fillData: true only when execution_status equals "1".
		 */
		public boolean isInExecution = false;
		
		public String currentStatusString = "";
	}



	@Override
	public void fillData(String data) {
		// Cleared even for empty input, so an empty call yields no controllers. rcode, type and
		// bControlPermit are not reset here.
		listController.clear();
		mapDevice.clear();
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONObject dataRoot = new JSONObject(data);
			rcode = dataRoot.getString("rcode");

			// getString throws when type is missing. The rest is then skipped, so bControlPermit
			// keeps its previous value and both collections stay empty.
			type = dataRoot.getString("type");

			if ("2".equals(rcode)) {
				bControlPermit = true;
			} else {
				bControlPermit = false;
			}

			JSONArray jsonArrayControll = dataRoot.getJSONArray("infos");
			for (int i = 0; i < jsonArrayControll.length(); i++) {
				JSONObject jsonObjectInfo = jsonArrayControll.getJSONObject(i);
				// 每种设备列表
				JSONArray jsonArrayDevice = jsonObjectInfo
						.getJSONArray("s_infos");

				String ai_name = jsonObjectInfo.getString("ai_name");
				// The name is added before its devices are parsed. If a device then fails, the
				// name is listed but has no map entry, so getDeviceByControl returns an empty list
				// for it.
				listController.add(ai_name);

				List<DeviceInfo> listDevice = new ArrayList<PackDeviceControlQueryDown.DeviceInfo>();
				for (int j = 0; j < jsonArrayDevice.length(); j++) {
					JSONObject jsonObjectDevice = jsonArrayDevice
							.getJSONObject(j);
					DeviceInfo deviceInfo = new DeviceInfo();
					// 设备唯一标识
					deviceInfo.pk_ai_device = jsonObjectDevice
							.getString("pk_ai_device");
					// 名称
					deviceInfo.device_name = jsonObjectDevice
							.getString("device_name");
					// 设备标签号
					deviceInfo.label_num = jsonObjectDevice
							.getString("label_num");
					// 实时状态：1：开；2：关；3：开启中；4：关闭中
					deviceInfo.running_state = jsonObjectDevice
							.getString("running_state");
					// 设备类型
					deviceInfo.device_type = jsonObjectDevice
							.getString("device_type");
					deviceInfo.execution_status = jsonObjectDevice.getString("execution_status");
					if(deviceInfo.execution_status.equals("1")){
						deviceInfo.isInExecution = true;
					}else{
						deviceInfo.isInExecution = false;
					}
					

					listDevice.add(deviceInfo);
				}
				// A repeated ai_name appears twice in listController, but its map entry is
				// replaced, so lookups for that name return only the later devices.
				mapDevice.put(ai_name, listDevice);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 获取设备列表 */
	public List<String> getControlList() {
		return listController;
	}

	/** 根据设备标示获取列表 */
	public List<DeviceInfo> getDeviceByControl(String control) {
		if (mapDevice.containsKey(control)) {
			return mapDevice.get(control);
		}
		// An unknown name gets a new empty list, never null, and adding to that list does not
		// change this object. The found case returns the stored list itself.
		return new ArrayList<DeviceInfo>();
	}

}
