/*
 * Lists the servers/platforms the user can switch to and restarts the app on the chosen one. On
 * creation it sends a PackServerPlatUp with the user's pk_user. The reply's list is copied into
 * the list the adapter was built with, and the adapter is then notified. A click on a linked entry
 * stores that platform as the user type and login name, then relaunches through ActivityNone while
 * closing the registered activities.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterUserPaltin;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterUserPaltout;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.activity.loading.ActivityNone;
import com.fenveza.pcs.zhny.view.activity.login.ActivityLogin;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.user.PackServerPlatDown;
import com.solmevex.libagriculture.net.user.PackServerPlatUp;
import com.solmevex.libagriculture.net.user.UserPlarfrom;
import com.solmevex.libagriculture.net.user.UserPlatfromDown;

import java.util.ArrayList;
import java.util.List;

/** 
 * 切换用户平台
 * Activity负责获取平台列表网络请求，对应的适配器设置的点击选择事件
 */
public class ActivityPlatformChange extends ActivityBaseTitle {
   private ListView lv_plat_out;
	private ImageView iv_platform_icon;
	private TextView tv_platform_name;

	private List<UserPlatfromDown> list;
	private AdapterUserPaltout adapterUserPaltout;
	private List<UserPlarfrom> arrayList;

    private PackServerPlatUp packServerPlatUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_change);
		setTitle("平台切换");
		intView();
		iniData();
		intEvent();
		MyAppActivity.getInstance().addActivity(this);
	}



	/**
	 * 初始化平台列表适配器
	 */
	private void iniData() {
		// The adapter keeps this list object, so later updates must change it in place, as
		// onReceiverResult does.
		arrayList = new ArrayList<>();
		adapterUserPaltout = new AdapterUserPaltout(this,  arrayList);
		adapterUserPaltout.setOnClickButtonListener(new AdapterUserPaltin.OnClickButtonListener() {
			@Override
			public void onClick(int position, UserPlatfromDown platfromDown) {
				// Entries whose is_link is not "1" ignore the click.
				if(platfromDown.is_link.equals("1")){
					// The platform and display name are saved before restartApp, so the relaunched
					// app starts with them.
					ToolUserInfo.getInstance().setUserType(platfromDown);
					ActivityLogin.loding_name = platfromDown.plat_name;
					restartApp();
				}
			}
		});
		lv_plat_out.setAdapter(adapterUserPaltout);
	}

	private void intView() {
		lv_plat_out = (ListView) findViewById(R.id.lv_plat_out);
		iv_platform_icon = (ImageView) findViewById(R.id.iv_platform_icon);
		tv_platform_name = (TextView) findViewById(R.id.tv_platform_name);
	}

	private void intEvent() {
		req();
	}

	private void req(){
		packServerPlatUp = new PackServerPlatUp();
		packServerPlatUp.pk_user = ToolUserInfo.getInstance().getUserInfo().pk_user;
		PcsDataDownload.addDownload(packServerPlatUp);
	}
	
	/**重启APP*/
	private void restartApp() {
		// 退出重新进入
		Intent i = new Intent(this, ActivityNone.class);
		// NEW_TASK with CLEAR_TOP starts ActivityNone at the root of a task, clearing activities
		// above it if it is already on the stack.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		// Finishes the activities added through addActivity, including this one.
		MyAppActivity.getInstance().exit();
	}



	@Override
	public void onReceiverResult(String key, String message) {
		super.onReceiverResult(key, message);
		// Errors are dropped silently; no progress dialog was shown here, so there is none to
		// close.
		if(!TextUtils.isEmpty(message))return;
		if(key.equals(packServerPlatUp.getName())){
			PackServerPlatDown packServerPlatDown = (PackServerPlatDown) PcsDataManager.getInstance().getNetPack("n_server_plat");
			if(packServerPlatDown == null){
				return;
			}
			arrayList.clear();
			arrayList.addAll(packServerPlatDown.list);
			adapterUserPaltout.notifyDataSetChanged();
		}
	}
}
