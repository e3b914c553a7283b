/*
 * Runs before any visible screen and decides where the app goes next. It builds a PackInitUp from
 * telephony, package and build details, then gets the system PID, either from a response
 * PcsDataManager already holds or by downloading one and waiting for MyReceiver. Once the PID is
 * set on PcsDataDownload, gotoNext sends a logged-in user to ActivityLoading and anyone else to
 * ActivityLogin, setting ToolUserInfo's change flag to false or true, and finishes without
 * animation.
 */
package com.fenveza.pcs.zhny.view.activity.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.control.tool.ZtqCityDB;
import com.fenveza.pcs.zhny.control.tool.ZtqLocationTool;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.activity.login.ActivityLogin;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.init.PackInitUp;

/**
 * @description：启动预处理界面，系统初始化完成后跳转到下一个界面。
 *
 */
public class ActivityNone extends Activity {

	private PackInitUp packInitUp;
	/** 系统初始化的Receiver */
	private MyReceiver mReceiver = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initPackInitUp must run first, because beginInit reads packInitUp.getName() to look up a
		// stored response.
		initPackInitUp();
		beginInit();
		MyAppActivity.getInstance().addActivity(this);
		// 开始定位
		ZtqLocationTool.getInstance().beginLocation(this);

		// 初始化城市数据库
		ZtqCityDB.getInstance().init(this);

	}

	/**
	 * @description：开始登录初始化
	 *
	 */
	public void beginInit() {
		PackInitDown back = (PackInitDown) PcsDataManager.getInstance().getNetPack(packInitUp.getName());

		// A null response or an empty pid both mean the PID must come from the server.
		if (back == null || TextUtils.isEmpty(back.pid)) {

			reqSystemPid();
		} else {
			PcsDataDownload.setP(back.pid);
			gotoNext();
		}
	}

	/**
	 * @description：和服务器同步系统包的PID
	 *
	 */
	private void reqSystemPid() {
		// The receiver is registered before the download is queued so that the result broadcast is
		// caught; onDestroy unregisters it only when this path ran.
		mReceiver = new MyReceiver();
		PcsDataBrocastReceiver.registerReceiver(this, mReceiver);
		PcsDataDownload.addDownload(packInitUp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			PcsDataBrocastReceiver.unregisterReceiver(this, mReceiver);
		}
	}

	/**
	 * @description：初始化PackInitUp
	 */
	@SuppressLint("MissingPermission")
	private void initPackInitUp() {
		TelephonyManager mTelecomManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		packInitUp = new PackInitUp();
		packInitUp.app = "10001";

		try {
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
			packInitUp.sv = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		packInitUp.xh = android.os.Build.MODEL;
		packInitUp.sys = android.os.Build.VERSION.RELEASE;
	}

	/**
	 * @description：系统pid获取成功之后，判断是启动ActivityLoading还是ActivityLogin
	 */
	private void initSucc(PackInitDown back) {
		PcsDataDownload.setP(back.pid);
		gotoNext();
	}

	/**
	 * @description：系统启动完成后，跳转操作
	 */
	private void gotoNext() {
		Intent intent = new Intent();
		// The login state picks both the target screen and the value stored through setChage.
		if (ToolUserInfo.getInstance().hasLogin()) {
			ToolUserInfo.getInstance().setChage(false);
			// 跳转到ActivityLoading页面
			intent.setClass(this, ActivityLoading.class);
		} else {
			ToolUserInfo.getInstance().setChage(true);
			// 跳转到Login页面
			intent.setClass(this, ActivityLogin.class);
		}
		// The flag and overridePendingTransition(0, 0) together suppress the transition, so this
		// invisible step does not flash.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(intent);
		finish();
	}


	/**
	 * @description：广播接收器
	 */
	private class MyReceiver extends PcsDataBrocastReceiver {
		@Override
		public void onReceive(String packName, String error) {
			// Broadcasts for other packs are ignored. On an error or an empty pid only a toast
			// shows, and this activity, which never sets a layout, stays open with no further
			// request.
			if (TextUtils.isEmpty(packName)) {
				return;
			}
			if (!packInitUp.getName().equals(packName)) {
				return;
			}
			if (!TextUtils.isEmpty(error)) {
				// 系统初始化失败
				Toast.makeText(ActivityNone.this, "初始化失败", Toast.LENGTH_SHORT).show();
				return;
			}
			PackInitDown back = (PackInitDown) PcsDataManager.getInstance().getNetPack(packInitUp.getName());
			if (back == null || TextUtils.isEmpty(back.pid)) {
				Toast.makeText(ActivityNone.this, "初始化失败", Toast.LENGTH_SHORT).show();
			} else {
				initSucc(back);
			}
		}
	}

}
