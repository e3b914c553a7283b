/*
 * Shows the introduction of the user's current platform: icon, title and text. On creation it
 * requests PackPlatInfoUp for the user's plat and shows a progress dialog. onReceiverResult closes
 * the dialog for the "n_plat_info" key and fills the three views from the parsed reply.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.libagriculture.net.user.PackPlatInfoDown;
import com.solmevex.libagriculture.net.user.PackPlatInfoUp;

/** 
 * 平台简介
 */
public class ActivityPlatformIntro extends ActivityBaseTitle{
	private ImageView iv_icon;
	private TextView tv_name;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_platform_intro);
		setTitle(R.string.text_platform);
		intView();
		intEvent();
		MyAppActivity.getInstance().addActivity(this);
	}

	private void intView() {
		iv_icon = (ImageView) findViewById(R.id.iv_platform_icon);
		tv_name = (TextView) findViewById(R.id.tv_platform_name);
		tv_content = (TextView) findViewById(R.id.tv_platform_content);
	}

	private void intEvent() {
		req();
	}

	/**
	 * 平台信息请求
	 */
	private void req(){
		// Closed in onReceiverResult for "n_plat_info", whether the request fails or succeeds.
		showProgressDialog();
		PackPlatInfoUp packPlatInfoUp = new PackPlatInfoUp();
		// The platform comes from the stored user info, so the intro follows the platform picked
		// in ActivityPlatformChange.
		packPlatInfoUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		PcsDataDownload.addDownload(packPlatInfoUp);
	}

	@Override
	public void onReceiverResult(String key, String message) {
		super.onReceiverResult(key, message);
		// Any non-empty message drops the result; for the platform info request the progress dialog is closed.
		if(!TextUtils.isEmpty(message)){
			if("n_plat_info".equals(key)){
				dimissProgressDialog();
			}
			return;
		}
		if(key.equals("n_plat_info")){
			dimissProgressDialog();
			PackPlatInfoDown packPlatInfoDown = (PackPlatInfoDown) PcsDataManager.getInstance().getNetPack("n_plat_info");
			if(packPlatInfoDown == null){
				return;
			}
			// The icon is loaded by URL or path through the base class's image fetcher into the
			// view's source image.
			getImageFetcher().loadImage(packPlatInfoDown.ico,iv_icon,ImageConstant.ImageShowType.SRC);
			tv_name.setText(packPlatInfoDown.title);
			tv_content.setText(packPlatInfoDown.intro);
		}
	}
}
