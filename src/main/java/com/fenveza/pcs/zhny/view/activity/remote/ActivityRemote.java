/*
 * Drives a remote monitoring screen for the current greenhouse, with four camera players above a
 * controller selector and a list of device commands. Requests go out through PcsDataDownload, and
 * onReceiverResult dispatches their answers by data name. A camera answer starts playback, a
 * device-query answer rebuilds the controller and command lists, and a command answer triggers a
 * fresh device query. Cameras are requested on every onResume and stopped on every onStop, while
 * the device query is sent from onCreate and again after each command.
 */
package com.fenveza.pcs.zhny.view.activity.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.monitor.AdapterDeviceControl;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.model.my_interface.ItemClick;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.myview.MonitorPlayer;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackDeviceControlQueryDown;
import com.solmevex.libagriculture.net.PackDeviceControlQueryUp;
import com.solmevex.libagriculture.net.PackDeviceControlUp;
import com.solmevex.libagriculture.net.remote.CameraInfo;
import com.solmevex.libagriculture.net.remote.PackCameraQueryDown;
import com.solmevex.libagriculture.net.remote.PackCameraQueryUp;

import java.util.ArrayList;
import java.util.List;

public class ActivityRemote extends ActivityBaseTitle {

	/**
	 * Replaced by a new pack on every req call; onReceiverResult matches camera answers against
	 * the name of whichever instance is current.
	 */
	private PackCameraQueryUp cameraQueryUp = new PackCameraQueryUp();

	private List<CameraInfo> cameraInfoList = new ArrayList<CameraInfo>();

	private List<MonitorPlayer> playerList = new ArrayList<MonitorPlayer>();

	// 控制器列表
	private List<String> mListDeviceController = new ArrayList<String>();
	private ListView mOperationLV;
	private TextView mTextController;
	private View mTextNoDevice;
	private int mControllerIndex = -1;
	private AdapterDeviceControl mOperationAdapter;
	/**
	 * Reused for every device query, so stopDeviceQuery can remove the pending one before a new
	 * one is added.
	 */
	private PackDeviceControlQueryUp mPackDeviceControlQueryUp = new PackDeviceControlQueryUp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote);
		setTitle("远程监控");
		initView();
		initEvent();
		initData();
		MyAppActivity appActivity = MyAppActivity.getInstance();
		appActivity.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		req();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Playback stops whenever the screen leaves view; onResume asks for cameras again, and
		// playAll restarts them once the answer arrives.
		stopAll();
	}

	private void initView() {
		MonitorPlayer player1 = (MonitorPlayer) findViewById(R.id.player1);
		MonitorPlayer player2 = (MonitorPlayer) findViewById(R.id.player2);
		MonitorPlayer player3 = (MonitorPlayer) findViewById(R.id.player3);
		MonitorPlayer player4 = (MonitorPlayer) findViewById(R.id.player4);

		// Replaces the field's initial list; the order player1 to player4 fixes which camera index
		// each player shows.
		playerList = new ArrayList<MonitorPlayer>();
		playerList.add(player1);
		playerList.add(player2);
		playerList.add(player3);
		playerList.add(player4);

		mTextController = (TextView) findViewById(R.id.btn_controller);
		mTextNoDevice = findViewById(R.id.text_no_device);
		mOperationLV = (ListView) findViewById(R.id.lv_operation);
	}

	private void initEvent() {
		mTextController.setOnClickListener(mOnClick);
	}

	private void initData() {
		// 指令操作
		mOperationAdapter = new AdapterDeviceControl(this);
		mOperationAdapter.setOnMyClickListener(onMyAdapterListener);
		mOperationLV.setAdapter(mOperationAdapter);
		// 查询设备可以执行的操作
		reqDeviceQuery();
		// 刷新ui
		refreshDeviceController();
		// Together with the refreshDeviceController call above, this draws on whatever
		// device-query answer PcsDataManager already holds, or shows the no-device state if none
		// is held, until the new answer arrives.
		refreshControlDevice();
	}

	// 播放全部
	private void playAll() {
		if (playerList != null && cameraInfoList != null) {
			for (int i = 0; i < playerList.size(); i++) {
				// Player i plays camera i only when that camera exists and its type is "1"; with
				// two cameras, players 3 and 4 stay idle, and cameras past the fourth are never
				// shown.
				if (cameraInfoList.size() > i && cameraInfoList.get(i) != null
						&& cameraInfoList.get(i).type.equals("1")) {
					playerList.get(i).play(cameraInfoList.get(i));
				}
			}
		}
	}

	private void stopAll() {
		if (playerList != null) {
			for (int i = 0; i < playerList.size(); i++) {
				MonitorPlayer player = playerList.get(i);
				if (player != null) {
					player.stop();
				}
			}
		}
	}

	/**
	 * 请求
	 */
	private void req() {
		cameraQueryUp = new PackCameraQueryUp();
		cameraQueryUp.pk_greenhouse = ToolBaseInfo.getInstance()
				.getAreaHouseDown().pk_greenhouse;
		cameraQueryUp.pk_user = ToolUserInfo.getInstance().getUserId();
		cameraQueryUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		PcsDataDownload.addDownload(cameraQueryUp);
	}

	// 单个设备控制
	private void reqDeviceCommand(PackDeviceControlQueryDown.DeviceInfo info,
			String running_state, String type) {
		PackDeviceControlUp up = new PackDeviceControlUp();
		up.pk_ai_device = info.pk_ai_device;// 设备
		up.running_state = running_state;
		up.type = type;
		up.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		PcsDataDownload.addDownload(up);
	}

	// 刷新列表
	private void refreshDeviceController() {
		mListDeviceController.clear();
		PackDeviceControlQueryDown netPack = (PackDeviceControlQueryDown) PcsDataManager
				.getInstance().getNetPack(mPackDeviceControlQueryUp.getName());
		if (netPack != null) {
			mListDeviceController.addAll(netPack.getControlList());
			// Resets the selection to the first controller when none is chosen or the old index no
			// longer fits; for example, index 3 with a new list of two entries becomes 0. A null
			// cached answer leaves the list empty and the index unchanged.
			if (mListDeviceController.size() > 0
					&& (mControllerIndex == -1 || mControllerIndex > mListDeviceController
							.size() - 1)) {
				mControllerIndex = 0;
			}
		}
	}

	// 刷新设备ui
	private void refreshControlDevice() {
		String pk_greenhouse = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
		// Holds the user id, which refreshNetData receives as its second argument.
		String plat = ToolUserInfo.getInstance().getUserId();
		String controller_or_sensor = "";
		if (mListDeviceController.size() > 0) {
			if (mControllerIndex >= 0) {
				controller_or_sensor = mListDeviceController
						.get(mControllerIndex);
			}
			mTextController.setVisibility(View.VISIBLE);
			mTextController.setText(controller_or_sensor);
			mTextNoDevice.setVisibility(View.GONE);
		} else {
			mTextController.setVisibility(View.GONE);
			mTextNoDevice.setVisibility(View.VISIBLE);
		}
		// With no controllers the adapter is still refreshed, with an empty controller name.
		mOperationAdapter.refreshNetData(pk_greenhouse, plat,
				controller_or_sensor);
	}

	/**
	 * 查询设备可以执行的操作（远程控制）
	 */
	private void reqDeviceQuery() {
		String pk_greenhouse = ToolBaseInfo.getInstance().getAreaHouseDown()
				.pk_greenhouse;
		String pk_user = ToolUserInfo.getInstance().getUserId();
		// 清除上次网络请求
		stopDeviceQuery();
		// 清除列表数据
		mListDeviceController.clear();
		// 发送请求
		mPackDeviceControlQueryUp.pk_greenhouse = pk_greenhouse;
		mPackDeviceControlQueryUp.pk_user = pk_user;
		mPackDeviceControlQueryUp.plat = ToolUserInfo.getInstance()
				.getUserInfo().plat;
		// stopDeviceQuery and the clear above run first, so a pending query is dropped and stale
		// controllers are not shown while the new answer is awaited.
		PcsDataDownload.addDownload(mPackDeviceControlQueryUp);
	}

	/**
	 * 停止设备查询请求
	 */
	private void stopDeviceQuery() {
		PcsDataDownload.removeDownload(mPackDeviceControlQueryUp);
	}

	@Override
	public void onReceiverResult(String dataName, String result) {
		super.onReceiverResult(dataName, result);
		// Camera answers are matched by the exact name of the latest request, whereas device-query
		// and command answers are matched by name prefix.
		if (cameraQueryUp.getName().equals(dataName)) {
			// Cleared before the null check, so a missing camera answer leaves no cameras and
			// starts no playback.
			cameraInfoList.clear();
			PackCameraQueryDown netPack = (PackCameraQueryDown) PcsDataManager
					.getInstance().getNetPack(dataName);
			if (netPack == null) {
				return;
			}
			cameraInfoList.addAll(netPack.infos);
			playAll();
		} else if (dataName.startsWith("n_ai_device_query_new")) {
			// 控制设备列表
			refreshDeviceController();
			refreshControlDevice();
		} else if (dataName.startsWith("n_ai_device_cmd")) {
			// 执行控制设备，刷新列表
			reqDeviceQuery();
		}
	}

	// 下拉控制器，点击
	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_controller:
				// Opens the base-class popup over the selector text; the chosen position comes
				// back through mModelItemClick.
				showPopupWindow(mTextController, mListDeviceController,
						mModelItemClick);
				break;

			default:
				break;
			}
		}
	};

	// 设备操作事件
	private AdapterDeviceControl.OnMyAdapterClickListener onMyAdapterListener = new AdapterDeviceControl.OnMyAdapterClickListener() {
		@Override
		public void onClick(PackDeviceControlQueryDown.DeviceInfo device, String running_state,
				String type) {
			// The progress dialog is closed by mHandler after a fixed 1500 ms, not by the
			// command's answer; that answer only triggers a new device query.
			ActivityRemote.this.reqDeviceCommand(device, running_state, type);
			showProgressDialog();
			mHandler.sendEmptyMessageDelayed(0, 1500);
		}
	};

	// 控制器下拉频道项点击
	private ItemClick mModelItemClick = new ItemClick() {

		@Override
		public void itemClick(Object obj) {
			// obj is the position chosen in the popup, boxed as an Integer, and becomes the new
			// index into mListDeviceController.
			mControllerIndex = (Integer) obj;
			refreshControlDevice();
		}
	};

	/*
	 * 收到消息后关闭进度条
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			dimissProgressDialog();
		}
	};

}
