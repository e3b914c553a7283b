/*
 * Builds the user center screen: a header with the user name and three menu lists, each filled
 * from a pair of parallel icon and name id arrays. Item clicks are handled by position, opening
 * other screens, logging out, checking the version or clearing the cache, so each switch must
 * follow its arrays' order. The version check reads the cached "n_version" pack and compares it
 * with the installed versionCode. An "n_setproperty" reply saves the push-message value last sent
 * to shared preferences.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterUserMain;
import com.fenveza.pcs.zhny.control.adapter.user.UserMainViewInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.activity.dialog.ActivityVersion;
import com.fenveza.pcs.zhny.view.myview.MyDialog;
import com.fenveza.pcs.zhny.view.myview.MyListView;
import com.solmevex.lib.lib_pcs_v3.control.tool.ToolSharedPreferences;
import com.solmevex.lib.lib_pcs_v3.control.tool.Util;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackCheckVersionDown;
import com.solmevex.libagriculture.net.user.PackSetPropertyDown;
import com.solmevex.libagriculture.net.user.PackSetPropertyUp;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主界面
 */
public class ActivityUserMain extends ActivityBaseTitle {

	private MyListView listView1 = null;
	private MyListView listView2 = null;
	private MyListView listView3 = null;
	private LinearLayout llUserInfo=null;

	private TextView tvUserName=null;         //用户名
	private ImageView ivUser_avatar;          //用户头像

	/**
	 * Each list is filled once in initAdapter; entry i pairs the icon and name ids at index i.
	 */
	private List<UserMainViewInfo> listInfo1 = new ArrayList<UserMainViewInfo>();
	private List<UserMainViewInfo> listInfo2 = new ArrayList<UserMainViewInfo>();
	private List<UserMainViewInfo> listInfo3 = new ArrayList<UserMainViewInfo>();
	private AdapterUserMain adapter1 = null;
	private AdapterUserMain adapter2 = null;
	private AdapterUserMain adapter3 = null;

	/**
	 * Holds the last property request; onReceiverResult reads its value after the reply, so
	 * reqSetProperty replaces it before each send.
	 */
	private PackSetPropertyUp packSetPropertyUp = new PackSetPropertyUp();

	// 列表1的资源配置
	private int[] iconIDs1 = new int[] { R.mipmap.icon_platform_intro,
			R.mipmap.icon_platform_change, R.mipmap.icon_change_password,
			R.mipmap.icon_back_out };
	private int[] nameIDs1 = new int[] { R.string.text_platform,
			R.string.text_platform_change, R.string.text_user_alter_password,
			R.string.text_user_logout };

	// 列表2的资源配置
	private int[] iconIDs2 = new int[] { R.mipmap.icon_message_send,
			R.mipmap.icon_feedback };
	private int[] nameIDs2 = new int[] { R.string.text_user_message,
			R.string.text_user_feedback };

	// 列表3
	private int[] iconIDs3 = new int[] { R.mipmap.icon_version_check,
			R.mipmap.icon_scaveng_cach, R.mipmap.icon_about_app };
	private int[] nameIDs3 = new int[] { R.string.text_version_check,
			R.string.text_user_clear_cache, R.string.text_user_about };

	/**
	 * 生命周期函数：创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_main);
		setTitle(R.string.title_user_info);

		// initView must run first: initEvent attaches listeners to the views it looks up, and
		// initData sets adapters on them.
		initView();
		initEvent();
		initData();

		MyAppActivity.getInstance().addActivity(this);

	}

	/**
	 * 生命周期函数：运行
	 */
	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 生命周期函数：暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 生命周期函数：销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	
	  private void initView() {


		listView1 = (MyListView) findViewById(R.id.list1);
		listView2 = (MyListView) findViewById(R.id.list2);
		listView3 = (MyListView) findViewById(R.id.list3);
		llUserInfo=(LinearLayout)findViewById(R.id.ll_user_info);
		tvUserName=(TextView)findViewById(R.id.account_activity_user_name);            //显示用户名
		ivUser_avatar = (ImageView)findViewById(R.id.account_activity_user_avatar);   //显示用户头像
		// The user name is read once here; a later change is not shown until the activity is
		// created again.
		tvUserName.setText(ToolUserInfo.getInstance().getUserInfo().user_name);
	  }
	 

	/**
	 * 初始化数据
	 */
	private void initData() {
		initAdapter();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		llUserInfo.setOnClickListener(this);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow the iconIDs1/nameIDs1 order; a position with no case does
				// nothing.
				switch (position) {
				case 0:
					gotoActivity(ActivityPlatformIntro.class);
					break;
				case 1:
					gotoActivity(ActivityPlatformChange.class);
					break;
				case 2:
					gotoActivity(ActivityUserChangePassword.class);
					break;
				case 3:
					TextView tvBack = (TextView) LayoutInflater.from(
							ActivityUserMain.this).inflate(
							R.layout.text_simple, null);
					tvBack.setText("确定退出?");
					MyDialog dialogBack = new MyDialog(ActivityUserMain.this,
							tvBack, "确定", "取消", new MyDialog.DialogListener() {

								@Override
								public void click(String txt) {
									// The listener receives the pressed button's label, so
									// matching "确定" depends on the same text being passed to
									// MyDialog.
									if (txt.equals("确定")) {
										logout();
									}
								}
							});
					dialogBack.show();
					break;
				}
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					gotoActivity(ActivityMessage.class);
					break;
				case 1:
					gotoActivity(ActivityFeedback.class);
					break;
				}
			}
		});
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0:
					// checkVersion closes this progress dialog itself once it has read the cached
					// pack, before any early return.
					showProgressDialog();
					checkVersion();
					break;
				case 1:
					TextView tvClear = (TextView) LayoutInflater.from(
							ActivityUserMain.this).inflate(
							R.layout.text_simple, null);
					tvClear.setText("确定清除缓存?");
					MyDialog dialogClear = new MyDialog(ActivityUserMain.this,
							tvClear, "确定", "取消", new MyDialog.DialogListener() {

								@Override
								public void click(String txt) {
									if (txt.equals("确定")) {// 确定清除缓存
										ToolSharedPreferences
												.clearAllCache(ActivityUserMain.this);
									}
								}
							});
					dialogClear.show();
					break;
				case 2:
					gotoActivity(ActivityUserAbout.class);
					break;
				}
			}
		});
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		// Each loop runs over its icon array's length, so list 1 gets four items.
		for (int i = 0; i < iconIDs1.length; i++) {
			UserMainViewInfo info = new UserMainViewInfo(iconIDs1[i],
					nameIDs1[i]);
			listInfo1.add(info);
		}
		for (int i = 0; i < iconIDs2.length; i++) {
			UserMainViewInfo info = new UserMainViewInfo(iconIDs2[i],
					nameIDs2[i]);
			listInfo2.add(info);
		}
		for (int i = 0; i < iconIDs3.length; i++) {
			UserMainViewInfo info = new UserMainViewInfo(iconIDs3[i],
					nameIDs3[i]);
			listInfo3.add(info);
		}
		adapter1 = new AdapterUserMain(this, listInfo1);
		adapter2 = new AdapterUserMain(this, listInfo2);
		adapter3 = new AdapterUserMain(this, listInfo3);
		listView1.setAdapter(adapter1);
		listView2.setAdapter(adapter2);
		listView3.setAdapter(adapter3);
	}

	/**
	 * 检查版本
	 */
	public void checkVersion() {
		// No request is sent here; it uses whatever "n_version" pack PcsDataManager already holds
		// and returns silently if there is none or nv is empty.
		PackCheckVersionDown pack = (PackCheckVersionDown) PcsDataManager
				.getInstance().getNetPack("n_version");
		dimissProgressDialog();
		if (pack == null || TextUtils.isEmpty(pack.nv)) {
			return;
		}
		// 拿到包管理器
		PackageManager manager = getPackageManager();
		try {
			// 包的基本信息
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			int versionCode = info.versionCode;
			// nv is parsed as an integer and compared with the installed versionCode: nv "12"
			// against 11 shows the update dialog, while "11" shows the up-to-date toast. A
			// non-numeric nv throws NumberFormatException, which is caught below, so nothing is
			// shown.
			if (Integer.parseInt(pack.nv) > versionCode) {
				TextView tv = new TextView(ActivityUserMain.this);
				float sp = 17;
				tv.setTextSize(sp);
				tv.setTextColor(getResources().getColor(R.color.text_black));
				tv.setLineSpacing(5, 1.2f);
				int padding = Util.dip2px(ActivityUserMain.this, 10);
				tv.setPadding(padding, padding, padding, padding);
				tv.setText(pack.des);
				MyDialog dialog = new MyDialog(ActivityUserMain.this, tv,
						"暂不升级", "马上升级", dialogListener);
				dialog.setTitle(pack.sv + "版本更新啦~");
				dialog.show();
			} else {
				Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹框监听
	 */
	private MyDialog.DialogListener dialogListener = new MyDialog.DialogListener() {
		@Override
		public void click(String txt) {
			// Compares the button label text, so it must stay equal to the label given in
			// checkVersion.
			if (txt.equals("马上升级")) {
				// 跳转到版本更新界面
				Intent intent = new Intent(ActivityUserMain.this,
						ActivityVersion.class);
				// Opens ActivityVersion with request code 1000.
				startActivityForResult(intent, 1000);
			}
		}
	};

	/**
	 * 点击事件
	 */

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.ll_user_info){
			gotoActivity(ActivityUserInfo.class);
		}
	}

	/**
	 * 跳转ACTIVITY
	 * 
	 * @param cls
	 *            ACTIVITY类
	 */
	private void gotoActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/**
	 * 初始化消息推送按钮
	 */
	private void initUserMessage(ToggleButton tbMessage) {
		String sharedPreferences = ToolSharedPreferences.getString(this,
				"shared_preferences_main_key", "key_user_msg_tx");
		// Only the exact string "1" checks the toggle; any other stored value unchecks it.
		if (sharedPreferences.equals("1")) {
			tbMessage.setChecked(true);
		} else {
			tbMessage.setChecked(false);
		}
	}

	/**
	 * 保存消息推送开关
	 */
	private void saveUserMessage(String isChecked) {
		ToolSharedPreferences.setString(this,
				"shared_preferences_main_key", "key_user_msg_tx", isChecked);
	}

	/**
	 * 退出当前用户
	 */
	private void logout() {
		// The login state is cleared before finishing, and result code 2000 is returned to the
		// caller.
		ToolUserInfo.getInstance().clearLogin(this);
		setResult(2000);
		finish();
	}

	// ****************** 网络请求 ***********************

	/**
	 * 编辑用户属性
	 * 
	 * @param value
	 *            消息推送设置值
	 */
	private void reqSetProperty(String value) {
		packSetPropertyUp = new PackSetPropertyUp();
		packSetPropertyUp.key = "msg_tx";
		packSetPropertyUp.value = value;
		PcsDataDownload.addDownload(packSetPropertyUp);
	}

	/**
	 * 接受消息
	 */
	@Override
	public void onReceiverResult(String name, String result) {
		// A non-empty result means failure and is ignored; this override does not call
		// super.onReceiverResult.
		if (!TextUtils.isEmpty(result)) {
			return;
		}
		if (name.equals("n_setproperty")) {
			dimissProgressDialog();
			PackSetPropertyDown pack = (PackSetPropertyDown) PcsDataManager
					.getInstance().getNetPack(name);

			if (pack == null) {
				return;
			}

			// The value saved comes from the request that was sent, not from the reply; the reply
			// pack only has to be present.
			saveUserMessage(packSetPropertyUp.value);
		}


	}


	private void updateMessageButton() {
	}

}
