/*
 * Login screen that validates input, hashes the password and sends a login request. onCreate shows
 * the located city name or a default unit label, plus a fixed version string, clears any stored
 * token, and routes button and help-link clicks to onClick. On a login click, both fields must be
 * non-empty. The password is turned into a lowercase hex MD5 string and sent with the user name,
 * and LoginResultListener handles the result. openPlatformSelect moves on to platform selection
 * and closes this screen.
 */
package com.fenveza.pcs.zhny.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.activity.user.ActivityPlatformSelect;

import agri.weather.lib.core.model.pack.login.LoginParam;
import agri.weather.lib.core.tool.city.CityInfoTool;
import agri.weather.lib.core.tool.http.TokenStore;
import agri.weather.lib.core.tool.location.LocationTool;
import agri.weather.lib.core.ui.activity.base.BaseActivity;
import agri.weather.lib.core.ui.activity.login.LoginResultListener;
import agri.weather.lib.core.ui.dialog.HelpDialog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ActivityLogin extends BaseActivity implements View.OnClickListener {
	public TextView helpLink = null;
	public Button loginButton;
	public EditText usernameInput;
	public EditText passwordInput;
	public String userNameCache = "";
	public String passwordCache = "";
	public TextView versionText;
	public TextView areaText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loginButton = (Button) findViewById(R.id.commit_bt);
		usernameInput = (EditText) findViewById(R.id.user_name_edt);
		passwordInput = (EditText) findViewById(R.id.pass_word_edt);
		helpLink = (TextView) findViewById(R.id.user_help_tv);
		versionText = (TextView)findViewById(R.id.tv_version);
		areaText = (TextView)findViewById(R.id.area_name);
		// The default label is shown both when no city id is known and when no name is found for
		// it.
		String cityCode = LocationTool.getInstance().cityId;
		if(TextUtils.isEmpty(cityCode)){
			areaText.setText("示例单位");
		}else{
			String cityName = CityInfoTool.getInstance().getCityName(cityCode);
			if(TextUtils.isEmpty(cityName)){
				areaText.setText("示例单位");
			}else{
				areaText.setText(cityName);
			}
		}
		versionText.setText("v1.2.9");

		// Any token left from an earlier session is cleared before a new login starts.
		if (TokenStore.getInstance().token != null) {
			TokenStore.getInstance().setToken(null);
		}

		loginButton.setOnClickListener(this);
		helpLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_help_tv:// 帮助
			// The help layout is inflated without a parent and shown inside a HelpDialog.
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_help_layout, null);
			HelpDialog dg = new HelpDialog(ActivityLogin.this,view);
			dg.show();
			break;
		case R.id.commit_bt:// 登录
			String userName = usernameInput.getText().toString();// 获取输入的用户名
			String passWord = passwordInput.getText().toString();// 获取输入的密码
			if (TextUtils.isEmpty(userName)) {// 判断用户名是否为空
				showToast("请输入用户名！");
			} else if (TextUtils.isEmpty(passWord)) {// 判断密码是否为空
				showToast("请输入密码！");
			} else {// 进入登录
				// The loading prompt is shown before the request is sent.
				showLoading();// 显示加载提示框
				LoginParam param = new LoginParam();
				param.userName = userName;// 保存用户名
				try {
					MessageDigest md;
					// Masking each digest byte with 0xFF keeps negative bytes from producing
					// sign-extended hex; single digits get a leading zero. For example, -1 gives
					// "ff" and 10 gives "0a", so 16 bytes become 32 characters.
					md = MessageDigest.getInstance("MD5");
					md.reset();
					md.update(passWord.getBytes("UTF-8"));
					byte[] password = md.digest();// 保存密码MD5加密值
					StringBuffer md5code = new StringBuffer();
					for (int i = 0; i < password.length; i++) {
						if (Integer.toHexString(0xFF & password[i]).length() == 1)
							md5code.append("0").append(Integer.toHexString(0xFF & password[i]));
						else
							md5code.append(Integer.toHexString(0xFF & password[i]));
					}
					passWord = md5code.toString();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {// 密码编码错误
					e.printStackTrace();
				}
				param.password = passWord;
				LoginResultListener custom = new LoginResultListener(this);// 登录结果回调
				param.send(custom);// 发起登录请求
				
				
			}
			break;
		}

	}
	
	/**
	 * Finishing removes the login screen from the back stack once platform selection opens.
	 */
	public static void openPlatformSelect(ActivityLogin activityLogin) {
		Intent intent = new Intent(activityLogin, ActivityPlatformSelect.class);
		activityLogin.startActivity(intent);
		activityLogin.finish();
	}

}
