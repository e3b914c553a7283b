package com.fenveza.pcs.zhny.view.activity.user;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.control.tool.UserTypeTool;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;

/**
 * 关于：当前平台类型的名称、应用介绍与版本号
 */
public class ActivityUserAbout extends ActivityBaseTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_about);
		setTitle((String) UserTypeTool.getFieldName(ToolUserInfo.getInstance().getUserType(), "ABOUT"));
		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		try {
			String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			tvVersion.setText(getString(R.string.about_vertion_number) + name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		MyAppActivity.getInstance().addActivity(this);
	}
}
