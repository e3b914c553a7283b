/*
 * Shows a splash screen for STOPTIME milliseconds. The title, loading image, build name and unit
 * location come from the user type, from fields set on the login screen and from the location
 * tool, while a version check download is queued. When the delay ends, the handler opens
 * MainActivity if the user is logged in and finishes this screen. beginInit takes a separate path:
 * it reuses a stored init response's PID or requests one through MyReceiver, and initSucc then
 * sends the same handler message for whatever remains of the delay. onDestroy drops pending
 * messages and unregisters the receiver.
 */
package com.fenveza.pcs.zhny.view.activity.loading;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.fenveza.pcs.zhny.control.tool.ZtqCityDB;
import com.fenveza.pcs.zhny.control.tool.ZtqLocationTool;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.activity.login.ActivityLogin;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackCheckVersionUp;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.init.PackInitUp;

public class ActivityLoading extends Activity {
	/** 启动页面停留的时间 */
	private final long STOPTIME = 2500;
	private PackInitUp packInitUp;
	/** 系统初始化的Receiver */
	private MyReceiver mReceiver = null;
	/**
	 * Wall-clock time at onCreate, which initSucc uses so that the splash lasts about STOPTIME in
	 * total rather than STOPTIME after the PID arrives.
	 */
	private long startMill;

	private TextView tvAppName;
	private TextView tv_build_name;// 打包名称
	private ImageView ivLoadng;
	private TextView tv_loading_name;// 单位名称
	private LinearLayout lay_location;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		// Recorded before the views load, so time spent in initView already counts toward the
		// delay that initSucc computes.
		startMill = System.currentTimeMillis();
		initView();
		initData();
		MyAppActivity.getInstance().addActivity(this);
	}

	private void initData() {
		PcsDataDownload.addDownload(new PackCheckVersionUp());
		// The delayed empty message is the only thing that moves this screen on; every message
		// reaching handlerIntent takes the same path whatever its what value.
		handlerIntent.sendEmptyMessageDelayed(0, STOPTIME);
	}

	private void initView() {
		tvAppName = (TextView) findViewById(R.id.tv_app_name);
		lay_location = (LinearLayout) findViewById(R.id.lay_location);
		tv_build_name = (TextView) findViewById(R.id.tv_build_name);
		// An empty build_name leaves the text that the layout declares.
		if (!ActivityLogin.build_name.equals("")){
			tv_build_name.setText(ActivityLogin.build_name);
		}
		ivLoadng = (ImageView) findViewById(R.id.icon_loading);
		tv_loading_name = (TextView) findViewById(R.id.tv_loading_name);
		updateView();
		// The unit from the location tool is mapped to a display name by setISlocation; an empty
		// or null result hides the whole location row.
		String unit = ZtqLocationTool.getInstance().getUint();
		setISlocation(unit);
	}

	public void setISlocation(String unit){
		String loacation=ZtqCityDB.getInstance().getUnitByCity(unit);
		if (TextUtils.isEmpty(loacation)){
			lay_location.setVisibility(View.GONE);
		}else{
			lay_location.setVisibility(View.VISIBLE);
			tv_loading_name.setText(loacation);
		}
	}

	/**
	 * 刷新控件
	 */
	private void updateView() {
		UserTypeTool.UserType type = ToolUserInfo.getInstance().getUserType();
		// With no user type there is nothing to look up, so the layout's default name and image
		// stay.
		if (type.equals(UserTypeTool.UserType.NONE)) {
			return;
		}
		// Both fields are read by name for the current type; only the icon is null-checked before
		// use.
		String appName = (String) UserTypeTool.getFieldName(type,
				"APP_NAME");
		Integer loadng = (Integer) UserTypeTool.getFieldName(type,
				"ICON_LOADING");
		// A non-empty loding_name from the login screen takes priority over the type's APP_NAME.
		if (ActivityLogin.loding_name .equals("")){
			tvAppName.setText(appName);
		}else{
			tvAppName.setText(ActivityLogin.loding_name);
		}

		if (loadng != null) {
			ivLoadng.setImageResource(loadng);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages stops a delayed message from starting MainActivity after this
		// screen is gone.
		handlerIntent.removeCallbacksAndMessages(null);
		if (mReceiver != null) {
			PcsDataBrocastReceiver.unregisterReceiver(this, mReceiver);
		}
	}

	/**
	 * @description：开始登录初始化
	 *
	 */
	public void beginInit() {
		// Looks for an init response already stored under the request pack's name; a non-empty pid
		// skips the network and waits the full STOPTIME.
		PackInitDown back = (PackInitDown) PcsDataManager.getInstance()
				.getNetPack(packInitUp.getName());
		if (back == null || TextUtils.isEmpty(back.pid)) {
			reqSystemPid();
		} else {
			PcsDataDownload.setP(back.pid);
			handlerIntent.sendEmptyMessageDelayed(0,STOPTIME);
		}
	}

	/**
	 * @description：初始化PackInitUp
	 */
	private void initPackInitUp() {
		TelephonyManager mTelecomManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		packInitUp = new PackInitUp();
		// Fixed application code sent with every init request.
		packInitUp.app = "10001";

		try {
			// 没有读取手机状态的权限时直接返回
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			// 唯一的设备ID：
			// GSM手机的 IMEI 和 CDMA手机的 MEID. Return null 如果不可用
			packInitUp.imei = mTelecomManager.getDeviceId();
			// SIM卡的序列号：
			// 需要权限：READ_PHONE_STATE
			packInitUp.sim = mTelecomManager.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The integer versionCode is sent as its decimal string.
			packInitUp.sv = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		packInitUp.xh = android.os.Build.MODEL;
		packInitUp.sys = android.os.Build.VERSION.RELEASE;
	}

	/**
	 * @description：和服务器同步系统包的PID
	 *
	 */
	private void reqSystemPid() {
		// The receiver is registered before the download is queued, so the completion broadcast
		// for packInitUp cannot arrive before anything listens for it.
		mReceiver = new MyReceiver();
		PcsDataBrocastReceiver.registerReceiver(this, mReceiver);
		PcsDataDownload.addDownload(packInitUp);
	}


	private void intentToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	private void intentToLogin() {
		Intent intent = new Intent(this, ActivityLogin.class);
		startActivity(intent);
		finish();
	}
	/**
	 * @description：PID获取成功
	 */
	private void initSucc(PackInitDown back) {
		PcsDataDownload.setP(back.pid);
		long stopTime = STOPTIME;
		long nowtime = System.currentTimeMillis();
		// Example: if 900 ms passed since onCreate, the message is delayed 2500 − 900 = 1600 ms;
		// if 3000 ms passed, the else branch sends it at once with a delay of 0.
		long cha = nowtime - startMill;
		if (cha <= stopTime) {
			stopTime = stopTime - cha;
		} else {
			stopTime = 0;
		}
		handlerIntent.sendEmptyMessageDelayed(0, stopTime);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent when the activity is reused.
		setIntent(intent);
	}

	@SuppressLint("HandlerLeak")
	private Handler handlerIntent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (ToolUserInfo.getInstance().hasLogin()){
				intentToMain();
			}
		}
	};

	/**
	 * @description：广播接收器
	 */
	private class MyReceiver extends PcsDataBrocastReceiver {

		@Override
		public void onReceive(String packName, String error) {

			// Only the broadcast for this request's pack name counts. An error or a missing or
			// empty pid both show the failure toast, and only a valid pid reaches initSucc.
			if (TextUtils.isEmpty(packName)) {
				return;
			}
			if (!packInitUp.getName().equals(packName)) {
				return;
			}
			if (!TextUtils.isEmpty(error)) {
				// 系统初始化失败
				Toast.makeText(ActivityLoading.this, "初始化失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
			PackInitDown back = (PackInitDown) PcsDataManager.getInstance()
					.getNetPack(packInitUp.getName());
			if (back == null || TextUtils.isEmpty(back.pid)) {
				Toast.makeText(ActivityLoading.this, "初始化失败",
						Toast.LENGTH_SHORT).show();
			} else {
				initSucc(back);
			}
		}

	};

}
