/*
 * Shows the user's profile as a list. onCreate gives a ListView an AdapterUserInfo and registers
 * the screen with MyAppActivity so that a global exit can finish it.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.os.Bundle;
import android.widget.ListView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;

/**
 * 用户信息：登录返回的用户资料
 */
public class ActivityUserInfo extends ActivityBaseTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		setTitle("用户信息");
		ListView lvUserInfo = (ListView) findViewById(R.id.lv_user_info);
		lvUserInfo.setAdapter(new AdapterUserInfo(this));
		MyAppActivity.getInstance().addActivity(this);
	}
}
