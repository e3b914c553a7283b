/*
 * Lets the signed-in user change their password. The confirm button first checks the length of all
 * three fields, then that the new and confirm fields match, and shows a tip dialog on either
 * failure. Otherwise it shows a progress dialog and queues a PackChangePasswordUp.
 * onReceiverResult handles the "n_updatepasword" reply by closing the progress dialog and showing
 * the server text, an error text, or a success message. Only the success dialog's button moves on
 * to the login screen, with the task cleared.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.StringUtils;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.activity.login.ActivityLogin;
import com.fenveza.pcs.zhny.view.myview.MyDialog;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.user.PackChangePasswordDown;
import com.solmevex.libagriculture.net.user.PackChangePasswordUp;

/**
 * 修改密码
 */
public class ActivityUserChangePassword extends ActivityBaseTitle {

	/**
	 * Inclusive bounds used by checkPasswordLength: 6 and 16 characters pass, 5 or 17 fail.
	 */
	private static final int MIN_LENGTH = 6;
	private static final int MAX_LENGTH = 16;

	private EditText etOld = null;
	private EditText etNew = null;
	private EditText etConfirm = null;
	private Button btnConfirm = null;

	private boolean isSuccess = false;

	/**
	 * 生命周期函数：创建
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.text_user_alter_password);
		setContentView(R.layout.activity_user_change_password);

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
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_confirm) {
			// Length is checked on all three fields before the match check, so a too-short confirm
			// field shows the length tip even when it also differs from the new password.
			if (!checkPasswordLength(etOld) || !checkPasswordLength(etNew)
					|| !checkPasswordLength(etConfirm)) {
				showDialog(
						getResources().getString(
								R.string.text_user_change_password_tip), false);
			} else if (!etNew.getText().toString()
					.equals(etConfirm.getText().toString())) {
				showDialog(
						getResources().getString(
								R.string.text_user_change_password_tip_2),
						false);
			} else {
				showProgressDialog();
				reqChangePassword(etOld.getText().toString(), etNew.getText()
						.toString());
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		etOld = (EditText) findViewById(R.id.et_old);
		etNew = (EditText) findViewById(R.id.et_new);
		etConfirm = (EditText) findViewById(R.id.et_confirm);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		btnConfirm.setOnClickListener(this);
	}

	/**
	 * 显示对话框
	 * 
	 * @param string
	 *            内容文字
	 * @param isFinish
	 *            点击后是否跳转到登录界面
	 */
	private void showDialog(String string, final boolean isFinish) {
		// Each call inflates a fresh text view and dialog; isFinish decides whether pressing the
		// button leaves for ActivityLogin.
		TextView tv = (TextView) LayoutInflater.from(this).inflate(
				R.layout.text_simple, null);
		tv.setText(string);
		MyDialog dialog = new MyDialog(this, tv, "确定",
				new MyDialog.DialogListener() {

					@Override
					public void click(String txt) {
						if (isFinish) {
							gotoActivity(ActivityLogin.class);
						}
					}
				});
		dialog.show();
	}

	/**
	 * 判断密码输入字数是否正确
	 */
	private boolean checkPasswordLength(EditText et) {
		if (et == null) {
			return false;
		}
		// Counts the chars of the field text, so "abc123" has length 6 and passes.
		int length = et.getText().toString().length();
		if (length >= MIN_LENGTH && length <= MAX_LENGTH) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 跳转
	 * 
	 * @param cls
	 *            ACTIVITY类
	 */
	private void gotoActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		// CLEAR_TASK together with NEW_TASK empties the current task, so the started activity
		// becomes its only one and back does not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 请求修改密码
	 */
	private void reqChangePassword(String oldpas, String newpas) {

		// The old password is put into the pack as its String2MD5 value, while newpas is set from
		// the argument as given.
		String md5String = StringUtils.String2MD5(oldpas);
		PackChangePasswordUp packChangePasswordUp = new PackChangePasswordUp();
		packChangePasswordUp.user_name = ToolUserInfo.getInstance()
				.getUserInfo().user_name;
		packChangePasswordUp.password = md5String;
		packChangePasswordUp.newpas = newpas;
		// The reply comes back later through onReceiverResult under the name "n_updatepasword".
		PcsDataDownload.addDownload(packChangePasswordUp);
	}

	/**
	 * 返回结果
	 */
	@Override
	public void onReceiverResult(String name, String result) {
		super.onReceiverResult(name, result);
		if (TextUtils.isEmpty(result)) {
			if (name.equals("n_updatepasword")) {
				// The progress dialog is closed here and in the error branch, so it closes
				// whichever way the request ends.
				dimissProgressDialog();
				PackChangePasswordDown pack = (PackChangePasswordDown) PcsDataManager
						.getInstance().getNetPack(name);
				if (pack == null) {
					showDialog("错误!", false);
					return;
				}
				// Code "1" shows the server's des text and code "0" means success. Any other code
				// only closes the progress dialog.
				if (pack.code.equals("1")) {
					showDialog(pack.des, false);
					return;
				}
				if (pack.code.equals("0")) {
					// Passing true makes this dialog's button go to ActivityLogin.
					showDialog(
							getResources().getString(
									R.string.text_user_change_password_tip_success),
							true);
				}
			}
		} else if (name.equals("n_updatepasword")) {
			// A non-empty result carries the failure text, which is shown as it is.
			dimissProgressDialog();
			showDialog(result, false);
		}
	}
}
