/*
 * Sends the main activity's requests for base, greenhouse and user-property data, and handles
 * their replies through one broadcast receiver. The get and req methods build request packs and
 * queue them with PcsDataDownload. When a reply name arrives, mReceiver matches it against the
 * stored request objects and saves the result in ToolBaseInfo or shared preferences. The area
 * requests form a chain: the base reply triggers a greenhouse request for the first base found,
 * and the greenhouse reply sets the activity title. Replies reach the receiver only between
 * addBrocast and removeBrocast.
 */
package com.fenveza.pcs.zhny.control.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.model.my_interface.ListenerHouseSelect;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.solmevex.lib.lib_pcs_v3.control.tool.ToolSharedPreferences;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackXGTokenDown;
import com.solmevex.libagriculture.net.PackXGTokenUp;
import com.solmevex.libagriculture.net.home.PackBaseGreenHouseQueryUp;
import com.solmevex.libagriculture.net.mybase.PackAreaBaseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaBaseUp;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseUp;
import com.solmevex.libagriculture.net.user.PackPropertyQueryDown;
import com.solmevex.libagriculture.net.user.PackPropertyQueryUp;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 控制类，主Activity其他控制类
 * 
 * 
 */
public class ManagerMainActivity {
	private MainActivity activity;
	/*** 获得基地信息 */
	private PackBaseGreenHouseQueryUp packBaseUp;

	private PackAreaBaseUp areaBaseUp;

	/**
	 * Created together with areaBaseUp in getBaseDataNew, but only sent once the base reply
	 * supplies a pk_base in setBaseDataNew.
	 */
	private PackAreaHouseUp areaHouseUp;

	private ListenerHouseSelect mListenerHouseSelect;

	public ManagerMainActivity(MainActivity activty) {
		activity = activty;
	}

	/**
	 * 注册广播
	 * */
	public void addBrocast() {
		PcsDataBrocastReceiver.registerReceiver(activity, mReceiver);
	}

	/**
	 * 解绑广播
	 * */
	public void removeBrocast() {
		if (mReceiver != null) {
			PcsDataBrocastReceiver.unregisterReceiver(activity, mReceiver);
		}
	}

	public void setBaseData(){

	}

	/**
	 * 接收处理广播
	 * */
	private PcsDataBrocastReceiver mReceiver = new PcsDataBrocastReceiver() {
		@Override
		public void onReceive(String name, String error) {
			// Replies are identified only by name, so an empty name cannot match any request and
			// is dropped.
			if (TextUtils.isEmpty(name)) {
				return;
			}
			// The request fields stay null until their get method has run, so each is checked
			// before its name is compared.
			if (packBaseUp != null && name.equals(packBaseUp.getName())) {
				// 基地查询结果不做处理
			} else if (name.equals("n_property_query")) {
				setLoginInfo(name);
			} else if (name.equals("n_token_upload" + "#"
					+ XGPushConfig.getToken(activity))) {
				PackXGTokenDown down = (PackXGTokenDown) PcsDataManager
						.getInstance().getNetPack(name);
			} else if (areaBaseUp != null
					&& name.equals(areaBaseUp.getName())) {
				setBaseDataNew();
			} else {
				if (areaHouseUp != null && areaHouseUp.getName().equals(name)) {
					PackAreaHouseDown areaHouseDown = (PackAreaHouseDown) PcsDataManager
							.getInstance().getNetPack(areaHouseUp.getName());
					if(areaHouseDown != null) {
						ToolBaseInfo.getInstance().setPackAreaHouseDown(areaHouseDown);
						if (!areaHouseDown.infos.isEmpty()) {
							// The title joins the base name that setBaseDataNew stored with the
							// first greenhouse name, separated by "-".
							activity.setTitleText(ToolBaseInfo.getInstance().getAreaBaseDown().base_name + "-" + areaHouseDown.infos.get(0).greenhouse_name);
						}
					}
				}
			}
		}
	};

	/**
	 * Any message posted to this handler queues an upload of the current push token; the reply
	 * comes back under a name that includes that token.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PackXGTokenUp xgTokenUp = new PackXGTokenUp();
			xgTokenUp.token = XGPushConfig.getToken(activity);
			PcsDataDownload.addDownload(xgTokenUp);
		}
	};

	public void getBaseData() {
		packBaseUp = new PackBaseGreenHouseQueryUp();
		packBaseUp.pk_user = ToolUserInfo.getInstance().getUserId();
		packBaseUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		PcsDataDownload.addDownload(packBaseUp);
	}

	public void getBaseDataNew() {
		areaBaseUp = new PackAreaBaseUp();
		areaHouseUp = new PackAreaHouseUp();
		areaBaseUp.pk_user = ToolUserInfo.getInstance().getUserId();
		areaBaseUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		PcsDataDownload.addDownload(areaBaseUp);
	}

	public void setBaseDataNew() {
		PackAreaBaseDown areaBaseDown = (PackAreaBaseDown) PcsDataManager
				.getInstance().getNetPack(areaBaseUp.getName());
		if (areaBaseDown != null) {
			ToolBaseInfo.getInstance().setPackAreaBaseDown(areaBaseDown);
			areaHouseUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
			// Each of the three nested levels is checked so that list[0].list[0].list[0] can be
			// read without an index error. If any level is empty, no greenhouse request is sent,
			// but the listener is still notified.
			if (!areaBaseDown.list.isEmpty()
					&& !areaBaseDown.list.get(0).list.isEmpty()
					&& !areaBaseDown.list.get(0).list.get(0).list.isEmpty()) {
				areaHouseUp.pk_base = areaBaseDown.list.get(0).list.get(0).list
						.get(0).pk_base;
				PcsDataDownload.addDownload(areaHouseUp);
			}
			if (mListenerHouseSelect != null) {
				mListenerHouseSelect.changed();
			}
		}
	}

	public void reqLoginInfo() {
		if (ToolUserInfo.getInstance().hasLogin()) {
			PackPropertyQueryUp queryUp = new PackPropertyQueryUp();
			queryUp.key = "msg_tx";
			// Saves any reply already cached under this name before queuing the new request; the
			// fresh reply is saved again when mReceiver gets it.
			setLoginInfo(queryUp.getName());
			PcsDataDownload.addDownload(queryUp);
		}
	}

	public void setLoginInfo(String name) {
		PackPropertyQueryDown down = (PackPropertyQueryDown) PcsDataManager
				.getInstance().getNetPack(name);
		// Only the first info with key "msg_tx" is written to preferences; the loop stops there.
		if (down != null && down.infos.size() != 0) {
			for (PackPropertyQueryDown.PropertyQueryInfo queryInfo : down.infos) {
				if (queryInfo.key.equals("msg_tx")) {
					ToolSharedPreferences.setString(activity,
							"shared_preferences_main_key",
							"key_user_msg_tx", queryInfo.value);
					break;
				}
			}
		}
	}

	public void setListenerHouseSelect(
			ListenerHouseSelect listenerHouseSelect) {
		mListenerHouseSelect = listenerHouseSelect;
	}
}
