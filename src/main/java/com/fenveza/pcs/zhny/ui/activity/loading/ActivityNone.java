/*
 * Launch entry that initialises location, city data and init data, then routes to the login or
 * loading screen. A JSON flag stored under "PackLocalInit" records that the first run has
 * happened. On the first run, permissions may be requested before any initialisation; later runs
 * go straight to initLocationAndData. That method runs three steps in order: it sets up the
 * location client, loads the city tables from a database copied from assets, and then either sends
 * an init request carrying device details or calls navigateNext at once when init info is already
 * present. navigateNext chooses the next screen from the login state and replaces the current
 * task.
 */
package com.fenveza.pcs.zhny.ui.activity.loading;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import b.a.a.b.g.j;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.fenveza.pcs.zhny.ui.activity.login.ActivityLogin;

import agri.weather.lib.core.model.data.InitDataManager;
import agri.weather.lib.core.model.pack.city.CityUnit;
import agri.weather.lib.core.model.pack.init.InitParam;
import agri.weather.lib.core.tool.city.CityInfoTool;
import agri.weather.lib.core.tool.location.LocationTool;
import agri.weather.lib.core.tool.store.CityDbHelper;
import agri.weather.lib.core.tool.store.LocalDataStore;
import agri.weather.lib.core.tool.user.AppSession;
import agri.weather.lib.core.ui.activity.base.BaseLaunchActivity;
import agri.weather.lib.core.ui.activity.start.InitResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNone extends BaseLaunchActivity {
	
	/**
	 * These permissions are checked only on the first run.
	 */
	public String[] permissions= new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION};

	/**
	 * A static route for outside code that holds an instance of this activity.
	 */
	public static void startNext(ActivityNone activityNone) {
		activityNone.navigateNext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing value, malformed JSON or an absent key all leave the flag false, so the
		// first-run path is taken.
		String strJsonInit = LocalDataStore.getInstance().getString("PackLocalInit");
		boolean isFirstInit = false;
		if(!TextUtils.isEmpty(strJsonInit)){
			try {
				JSONObject object = new JSONObject(strJsonInit);
				isFirstInit = object.optBoolean("isNotFirst");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(!isFirstInit){
			ArrayList<String> deniedName = new ArrayList<>();
			// Below Android 6.0, or when the target SDK is below it, the list stays empty, which
			// counts as all granted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {//android 6.0 以上
				deniedName = (ArrayList<String>) j.E1(this, permissions);
			}
			boolean hasPermission = deniedName.size()==0;
			if(!hasPermission){
				// Any listed permissions are requested with request code 0, and in that case
				// initialisation is not started from this method.
				ActivityCompat.requestPermissions(this, deniedName.toArray(new String[deniedName.size()]), 0);
			}
			if(hasPermission){
				initLocationAndData();
			}
			// The flag is written on every first run, so the next launch takes the else branch and
			// initialises directly.
			JSONObject object = new JSONObject();
			try {
				object.put("isNotFirst", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String strJson = object.toString();
			LocalDataStore.getInstance().putString("PackLocalInit",strJson);	
		}else{
			initLocationAndData();
		}
	}


	
	/**
	 * The three numbered steps must run in this order, because the init request or navigation at
	 * the end expects location and city data to be set up.
	 */
	public final void initLocationAndData(){
		//1.初始化位置信息
		LocationTool locationMgr = LocationTool.getInstance();
		// The location client lives in the LocationTool singleton and is created only once; later
		// calls reuse it.
		if(locationMgr.locationClient == null){
			locationMgr.locationClient = new AMapLocationClient(this);
		}
		locationMgr.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// A single fix is requested. The 180000 ms interval is 3 minutes, matching the refresh
		// message posted below.
		locationMgr.locationOption.setOnceLocation(true);
		locationMgr.locationOption.setInterval(180000);
		locationMgr.locationClient.setLocationListener(locationMgr.locationListener);
		locationMgr.locationClient.setLocationOption(locationMgr.locationOption);

		// Clearing the last location keeps a fix from an earlier run from being used.
		locationMgr.lastLocation = null;
		locationMgr.geocodeSearch = new GeocodeSearch(this);
		locationMgr.geocodeSearch.setOnGeocodeSearchListener(locationMgr.geocodeListener);

		if(locationMgr.locationClient != null){
			locationMgr.locationClient.startLocation();
		}
		locationMgr.refresh();
		locationMgr.refreshHandler.sendEmptyMessageDelayed(0, 180000);
		//2.刷新城市数据
		CityInfoTool cityDataMgr = CityInfoTool.getInstance();
		// Fresh empty lists replace the old ones, so calling this method again does not append
		// duplicate rows.
		cityDataMgr.level1List = new ArrayList<>();
		cityDataMgr.level2List = new ArrayList<>();
		cityDataMgr.level3List = new ArrayList<>();
		cityDataMgr.provinceList = new ArrayList<>();
		cityDataMgr.cityList = new ArrayList<>();
		
		CityInfoTool.RowListener listener = cityDataMgr.new RowListener(null);
		String sqlPath = j.Z1() + "citydb/pcs.db";
		File file = new File(sqlPath);
		// The directory part of the path, for example ".../citydb" from ".../citydb/pcs.db".
		String path = sqlPath.substring(0, sqlPath.lastIndexOf('/'));
		File f1 = new File(path);
		// The asset is copied in 1024-byte chunks only when the directory is missing. If the
		// directory exists but the file does not, nothing is copied, and the file.exists() check
		// below skips loading.
		if (!f1.exists()) {
			// 首次使用时从assets复制城市数据库
			f1.mkdirs();
			file = new File(sqlPath);
			try {
				file.createNewFile();
				InputStream inputStream = getResources().getAssets().open("city_info/pcs.db");
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, count);
				}
				inputStream.close();
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Removing the partial file and then the now-empty directory makes the next call
				// find the directory missing and copy again.
				file.delete();
				f1.delete();
			}

		}
		if(file.exists()){
			if (CityDbHelper.instance == null) {
				CityDbHelper.instance = new CityDbHelper();
			}
			CityDbHelper dbHelper = CityDbHelper.instance;
			String dbPath = file.getPath();
			SQLiteDatabase database = dbHelper.database;
			// The database is opened only when it is not already open and the file is present.
			if ((database == null || !database.isOpen()) && new File(dbPath).exists()) {
				dbHelper.database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			}
			// The shared unitList is cleared and refilled in place. Column 0 becomes the id and
			// column 1 the name.
			cityDataMgr.unitList.clear();
			List<CityUnit> cityList = cityDataMgr.unitList;
			Cursor cursor = null;
			try {
				if (dbHelper.database.isOpen()) {
					cursor = dbHelper.database.rawQuery("SELECT * FROM city_unit", null);
					// On an empty table, moveToFirst leaves the cursor after the last row, so the
					// loop adds nothing.
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						final CityUnit unit = new CityUnit();
						unit.id = cursor.getString(0);
						unit.name = cursor.getString(1);
						cityList.add(unit);
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed even when the query or a read throws.
				if (cursor != null) {
					cursor.close();
				}
			}
			// Each table fills its list through the same RowListener.
			dbHelper.loadTable("city_lv1", cityDataMgr.level1List, listener, true);
			dbHelper.loadTable("city_lv2", cityDataMgr.level2List, listener, true);
			dbHelper.loadTable("city_lv3", cityDataMgr.level3List, listener, true);
			dbHelper.loadTable("provinces", cityDataMgr.provinceList, listener, false);
			dbHelper.loadTable("citylist", cityDataMgr.cityList, listener, false);
			// The database is closed after loading; the open check above reopens it on the next
			// call.
			if (dbHelper.database.isOpen()) {
				dbHelper.database.close();
			}
		}
		//3.刷新应用数据
		InitDataManager dataMgr = InitDataManager.getInstance();
		// The cache is read only when memory is empty, and a request is sent only if both are
		// empty.
		if (TextUtils.isEmpty(dataMgr.initInfo)) {
			dataMgr.loadCache();
		}
		if (TextUtils.isEmpty(dataMgr.initInfo)) {
			InitParam param = new InitParam();
			param.interfaceId = "10001";
			PackageManager pm = this.getPackageManager();
			String[] PHONE_PERMISSIONS = new String[] { Manifest.permission.READ_PHONE_STATE, };
			// 读取手机状态相关权限
			boolean bPhone = false;
			// bPhone is true only when a PackageManager exists and every listed permission is
			// granted for this package.
			if (pm != null){
				bPhone = true;
				for (int i = 0; i < PHONE_PERMISSIONS.length; ++i) {
					if (pm.checkPermission(PHONE_PERMISSIONS[i], "com.fenveza.pcs.zhny") != PackageManager.PERMISSION_GRANTED) {
						bPhone = false;
						break;
					}
				}

			}
			//android 10.0 无法获取
			if (bPhone && Build.VERSION.SDK_INT < 29) {
				// This branch needs the permission and API level below 29. Otherwise the else
				// branch takes the id from mDevInfo.d when present, or a fixed string of 'f'
				// characters, and leaves the SIM serial empty.
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				param.deviceId = tm.getDeviceId(); // 获得本机的设备唯一标识(IMEI或MEID)
				param.simSerial = tm.getSimSerialNumber();
			} else {
				d.h.a.c.a mDevInfo = d.h.a.c.b_2.c(this);
				param.deviceId = mDevInfo != null && !d.h.a.a.a.e_2.b(mDevInfo.d) ? mDevInfo.d : "ffffffffffffffffffffffff";
				param.simSerial = "";
			}
			// The version number is fixed in code, not read from the package.
			param.appVersion = String.valueOf(10029);// 应用版本号
			param.deviceModel = android.os.Build.MODEL;// 获得本机的设备型号
			param.osVersion = android.os.Build.VERSION.RELEASE;// 安卓版本
			// The listener handles the init response.
			InitResultListener initListener = new InitResultListener(this);
			param.send(initListener);
		} else {
			// With cached init info, no request is sent and routing happens at once.
			navigateNext();
		}

	}
	

	public final void navigateNext() {
		Intent intent = new Intent();
		AppSession session = AppSession.getInstance();
		if (session.isLogin()) {
			intent.setClass(this, ActivityLoading.class);
		} else {
			intent.setClass(this, ActivityLogin.class);
		}
		// NEW_TASK with CLEAR_TOP, followed by finish, leaves only the chosen screen. Passing 0,0
		// to overridePendingTransition turns off the switch animation.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

}
