/*
 * A splash screen that fills its title, icon and city views, then waits 2.5 seconds before moving
 * on. onCreate reads optional intent extras, the session's user type and the located city, and
 * finally posts a delayed message to the handler. When that message arrives, the handler opens
 * MainActivity and closes this screen, but only if the session is logged in at that moment;
 * otherwise the screen stays. onDestroy drops the pending message so a destroyed screen never
 * starts the main page.
 */
package com.fenveza.pcs.zhny.ui.activity.loading;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.activity.MainActivity;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;

import agri.weather.lib.core.tool.city.CityInfoTool;
import agri.weather.lib.core.tool.location.LocationTool;
import agri.weather.lib.core.tool.user.AppSession;
import agri.weather.lib.core.ui.activity.base.BaseActivity;

public class ActivityLoading extends BaseActivity {

	public ImageView iconView;
	public LinearLayout cityInfoLayout;
	public TextView cityText;
	public TextView buildNameText;
	public TextView titleText;

	public LinearLayout defaultLayout;
	public LinearLayout specialLayout;
	
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if(AppSession.getInstance().isLogin()){
				openMainActivity(ActivityLoading.this);
			}
		}
	};
	
	/**
	 * Finishing after starting MainActivity removes the splash from the back stack, so Back from
	 * the main page does not return here.
	 */
	public static void openMainActivity(ActivityLoading activityLoading) {
		Intent intent = new Intent(activityLoading, MainActivity.class);
		activityLoading.startActivity(intent);
		activityLoading.finish();
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending message and callback. Without it, the 2500 ms message
		// could still fire and start MainActivity after this activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		System.currentTimeMillis();
		
		// Optional extra; when it is absent or empty, the layout's own text for the build name
		// stays.
		String buildName = getIntent().getStringExtra("build_name");
		titleText  = (TextView) findViewById(R.id.tv_title);
		cityInfoLayout  = (LinearLayout) findViewById(R.id.layout_city);
		buildNameText = (TextView) findViewById(R.id.tv_build_name);
		if(!TextUtils.isEmpty(buildName)){
			buildNameText.setText(buildName);
		}
		iconView= (ImageView)findViewById(R.id.iv_icon);
		defaultLayout = (LinearLayout) findViewById(R.id.commontitle_layout);
		specialLayout = (LinearLayout) findViewById(R.id.specialtitle_layout);
		cityText = (TextView) findViewById(R.id.tv_city);
		String lodingName = getIntent().getStringExtra("loding_name");
		UserTypeTool.UserType userType = AppSession.getInstance().getUserType();
		// Both values are looked up for the current user type. iconId may be null, which is
		// checked before it is used.
		String appName = (String) UserTypeTool.getFieldName(userType,"APP_NAME");
		Integer iconId = (Integer) UserTypeTool.getFieldName(userType,"ICON_LOADING");
		
		// Calling equals on the literal keeps a null appName safe. Only this one app name switches
		// to the special title layout; any other value, null included, shows the default layout.
		if ("智慧茶山".equals(appName)) {
			defaultLayout.setVisibility(View.GONE);
			specialLayout.setVisibility(View.VISIBLE);
		}else{
			defaultLayout.setVisibility(View.VISIBLE);
			specialLayout.setVisibility(View.GONE);
		}
		// A non-empty loding_name extra takes priority over the app name as the title.
		if(TextUtils.isEmpty(lodingName)){
			titleText.setText(appName);
		}else{
			titleText.setText(lodingName);
		}
		
		if(iconId != null){
			iconView.setImageResource(iconId);
		}
		
		String cityCode = LocationTool.getInstance().cityId;
		String cityName = CityInfoTool.getInstance().getCityName(cityCode);
		// The city row is hidden when no name is found for the current cityId.
		if(TextUtils.isEmpty(cityName)){
			cityInfoLayout.setVisibility(View.GONE);
		}else{
			cityInfoLayout.setVisibility(View.VISIBLE);
			cityText.setText(cityName);
		}
		
		// 延时进入主页
		handler.sendEmptyMessageDelayed(0, 2500L);

	}

}
