/*
 * Lists the platforms open to the signed-in user and switches the app to the one tapped. onCreate
 * first builds an empty list and its adapter, then req() queues a platform request for the user's
 * pk_user. When the reply arrives, onReceiverResult copies the returned list into arrayList and
 * refreshes the adapter. Tapping a linked platform stores it as the user type, sets the name
 * ActivityLogin shows, and restarts the app from ActivityNone.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterUserPaltSel;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterUserPaltSelIn;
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
 * 用户平台选择
 */
public class ActivityPlatformSelect extends ActivityBaseTitle {
	private ListView lv_plat_out;
	private ImageView iv_platform_icon;
	private TextView tv_platform_name;
	private AdapterUserPaltSel adapterUserPaltout;
	// 平台信息
	private List<UserPlatfromDown> list;
	/**
	 * Backing list shared with adapterUserPaltout; it is cleared and refilled in place so the
	 * adapter keeps seeing the same reference.
	 */
	private List<UserPlarfrom> arrayList;
	private PackServerPlatUp packServerPlatUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_select);
		setTitle("平台选择");
		intView();
		// iniData must run before intEvent, because the request queued there ends in
		// onReceiverResult, which needs arrayList and the adapter to exist.
		iniData();
		intEvent();
		setHide();
		MyAppActivity.getInstance().addActivity(this);
	}

	private void iniData() {
		arrayList = new ArrayList<UserPlarfrom>();
		adapterUserPaltout = new AdapterUserPaltSel(this,arrayList);
		adapterUserPaltout.setOnClickButtonListener(new AdapterUserPaltSelIn.OnClickButtonListener() {
			
			@Override
			public void onClick(int position, UserPlatfromDown plarfrom) {
				// Only platforms whose is_link is "1" react; any other value leaves the tap
				// ignored.
				if(plarfrom.is_link.equals("1")){
					ToolUserInfo.getInstance().setUserType(plarfrom);
					ActivityLogin.loding_name = plarfrom.plat_name;
					restartApp();
				}
			}
		});
		lv_plat_out.setAdapter(adapterUserPaltout);
	}

	private void intView() {
		lv_plat_out = (ListView)findViewById(R.id.lv_plat_out);
		iv_platform_icon = (ImageView)findViewById(R.id.iv_platform_icon);
		tv_platform_name = (TextView)findViewById(R.id.tv_platform_name);
	}
	
	private void intEvent() {
		req();
	}
	
	/**
	 * 网络请求
	 */
	private void req(){
		packServerPlatUp = new PackServerPlatUp();
		packServerPlatUp.pk_user = ToolUserInfo.getInstance().getUserInfo().pk_user;
		PcsDataDownload.addDownload(packServerPlatUp);
	}

	/**
	 * 重新开启APP
	 */
	private void restartApp() {
		Intent mStartActivity = new Intent(this, ActivityNone.class);
		mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);// 此句代码，是将app重新启动到最初的界面
		startActivity(mStartActivity);
		// The new task is started before MyAppActivity.exit is called; this activity registered
		// itself with MyAppActivity in onCreate.
		MyAppActivity.getInstance().exit();
	}

	@Override
	public void onReceiverResult(String name, String result) {
		super.onReceiverResult(name, result);
		// An empty result is the success case: the decoded reply is then read from PcsDataManager
		// under "n_server_plat". A missing pack leaves the list shown unchanged.
		if (TextUtils.isEmpty(result)) {
			if (name.equals(packServerPlatUp.getName())) {
				PackServerPlatDown packServerPlatDown = (PackServerPlatDown) PcsDataManager
						.getInstance().getNetPack("n_server_plat");
				if (packServerPlatDown == null) {
					return;
				}
				// 动态获取数据
				arrayList.clear();
				arrayList.addAll(packServerPlatDown.list);
				adapterUserPaltout.notifyDataSetChanged();
			}
		}
	}
}
