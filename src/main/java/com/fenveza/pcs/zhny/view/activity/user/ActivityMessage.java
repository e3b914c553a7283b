/*
 * Lets the user choose which push messages the server sends: four warning colours and one overrun
 * alarm. On opening, it queries the server for the user's current tags, and initCheck sets each
 * checkbox from that map. Each checkbox click records only that tag's new "1"/"0" state in one of
 * two pending maps, split by section. A section's confirm button sends just that section's pending
 * map with the user's pk_user. Tapping a section header collapses or expands it and swaps its
 * arrow icons.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.user.PackQueryPushTagDown;
import com.solmevex.libagriculture.net.user.PackQuetyPushTagUp;
import com.solmevex.libagriculture.net.user.PushTag;
import com.solmevex.libagriculture.net.user.SetPushTagDown;
import com.solmevex.libagriculture.net.user.SetPushTagUp;

import java.util.HashMap;
import java.util.Map;

/** 
 * 后台设置推送内容
 */
public class ActivityMessage extends ActivityBaseTitle implements View.OnClickListener {
	private LinearLayout  lay_yj_send;
	private ImageView iv_yj_send;
	private ImageView iv_yj_send_down;
	private LinearLayout lay_warn_content ;

	private LinearLayout  lay_yj_overrun;
	private ImageView iv_yj_overrun;
	private ImageView iv_yj_overrun_down;
	private LinearLayout  lay_overrun_content;
    private LinearLayout lay_overrun_down;


	/**
	 * Both sections start as expanded, so the first tap on a header collapses it.
	 */
	private boolean showSend = true;
	private boolean showOverrun = true;

	private CheckBox checkBox_org;
	private CheckBox checkBox_yel;
	private CheckBox checkBox_blu;
	private CheckBox checkBox_red;
	private Button bt_warn_confirm;
	
	//超限推送
	private CheckBox checkBox_overrun;
	private Button bt_overrun_confirm;
	
	
	/**
	 * Pending warning-tag changes made on this screen, keyed by PushTag constant; sent by the "1"
	 * confirm button.
	 */
	private Map<String,String> pushTagMap = new HashMap<String,String>();
	/**
	 * Pending overrun-tag change; sent by the "2" confirm button.
	 */
	private Map<String,String> pushTagMapOverrun = new HashMap<String,String>();
	/**
	 * The full tag state last received from the server; only read by initCheck.
	 */
	private Map<String,String> pushTagMapAll = new HashMap<String, String>();
	
	private PackQuetyPushTagUp quetyPushTagUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setTitle("推送设置");
		initView();
		initData();
		// initData does nothing, so initEvent runs right after the views are bound, which its
		// listeners and req need.
		initEvent();
		MyAppActivity.getInstance().addActivity(this);
	}
	private void initView(){
		lay_yj_send = (LinearLayout) findViewById(R.id.lay_yj_send);
		iv_yj_send = (ImageView) findViewById(R.id.iv_yj_send);
		iv_yj_send_down = (ImageView) findViewById(R.id.iv_yj_send_down);
		lay_warn_content = (LinearLayout) findViewById(R.id.lay_warn_content);
		
		lay_yj_overrun = (LinearLayout) findViewById(R.id.lay_yj_overrun);
		iv_yj_overrun= (ImageView) findViewById(R.id.iv_yj_overrun);
		iv_yj_overrun_down= (ImageView) findViewById(R.id.iv_yj_overrun_down);
		lay_overrun_content= (LinearLayout) findViewById(R.id.lay_overrun_content);
		lay_overrun_down= (LinearLayout) findViewById(R.id.lay_overrun_down);


		//预警信息
		checkBox_red = (CheckBox) findViewById(R.id.check_red);
		checkBox_org = (CheckBox) findViewById(R.id.check_orange);
		checkBox_yel = (CheckBox) findViewById(R.id.check_yellow);
		checkBox_blu = (CheckBox) findViewById(R.id.check_blue);
		bt_warn_confirm = (Button) findViewById(R.id.bt_warn_comfirm);
		//超限推送
		checkBox_overrun = (CheckBox) findViewById(R.id.check_live);
		bt_overrun_confirm = (Button) findViewById(R.id.bt_live_comfirm);
	}
	private void initData(){

	}
	
	private void initEvent(){
		//请求开关状态
		req();
		lay_yj_overrun.setOnClickListener(this);
		lay_yj_send.setOnClickListener(this);
		checkBox_red.setOnClickListener(this);
		checkBox_overrun.setOnClickListener(this);
		checkBox_blu.setOnClickListener(this);
		checkBox_yel.setOnClickListener(this);
		checkBox_org.setOnClickListener(this);
		bt_overrun_confirm.setOnClickListener(this);
		bt_warn_confirm.setOnClickListener(this);
	}
	
	private void req(){
		showProgressDialog();
		quetyPushTagUp = new PackQuetyPushTagUp();
		quetyPushTagUp.pk_user = ToolUserInfo.getInstance().getUserInfo().pk_user;
		PcsDataDownload.addDownload(quetyPushTagUp);
	}

	private void initCheck(){
		// Each of the five tags follows the same rule: checked only when the server value is
		// exactly "1"; a missing tag or any other value unchecks the box.
		String orange = pushTagMapAll.get(PushTag.getInstance().PUSHTAG_QXYJ_O);
		if(orange != null){
			if(orange.equals("1")){
				checkBox_org.setChecked(true);
			}else{
				checkBox_org.setChecked(false);
			}
		}else{
			checkBox_org.setChecked(false);
		}

		String yellow = pushTagMapAll.get(PushTag.getInstance().PUSHTAG_QXYJ_Y);
		if(yellow != null){
			if(yellow.equals("1")){
				checkBox_yel.setChecked(true);
			}else{
				checkBox_yel.setChecked(false);
			}
		}else{
			checkBox_yel.setChecked(false);
		}

		String blue = pushTagMapAll.get(PushTag.getInstance().PUSHTAG_QXYJ_B);
		if(blue!= null){
			if(blue.equals("1")){
				checkBox_blu.setChecked(true);
			}else{
				checkBox_blu.setChecked(false);
			}
		}else{
			checkBox_blu.setChecked(false);
		}

		String red = pushTagMapAll.get(PushTag.getInstance().PUSHTAG_QXYJ_R);
		if(red!= null){
			if(red.equals("1")){
				checkBox_red.setChecked(true);
			}else{
				checkBox_red.setChecked(false);
			}
		}else{
			checkBox_red.setChecked(false);
		}

		String overrun = pushTagMapAll.get(PushTag.getInstance().PUSHTAG_ALARM_A);
		if(overrun!= null){
			if(overrun.equals("1")){
				checkBox_overrun.setChecked(true);
			}else{
				checkBox_overrun.setChecked(false);
			}
		}else{
			checkBox_overrun.setChecked(false);
		}

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
		case R.id.bt_live_comfirm:
			reqSetPushTag("2");//超限推送
			break;
		case R.id.bt_warn_comfirm:
			reqSetPushTag("1");//预警推送
			break;
		case R.id.check_blue:
			// The checkbox has already toggled when onClick runs, so its current state is stored:
			// checking blue stores "1", unchecking stores "0".
			setPushTagWarn(PushTag.getInstance().PUSHTAG_QXYJ_B, checkBox_blu.isChecked()?"1":"0");
			break;
		case R.id.check_live:
			setPushTagWarnOverrun(PushTag.getInstance().PUSHTAG_ALARM_A, checkBox_overrun.isChecked()?"1":"0");
			break;
		case R.id.check_orange:
			setPushTagWarn(PushTag.getInstance().PUSHTAG_QXYJ_O, checkBox_org.isChecked()?"1":"0");
			break;
		case R.id.check_red:
			setPushTagWarn(PushTag.getInstance().PUSHTAG_QXYJ_R, checkBox_red.isChecked()?"1":"0");
			break;
		case R.id.check_yellow:
			setPushTagWarn(PushTag.getInstance().PUSHTAG_QXYJ_Y, checkBox_yel.isChecked()?"1":"0");
			break;
		case R.id.lay_yj_overrun:
			//设置超限推送内容展开,收放
			if(showOverrun){
				lay_overrun_down.setVisibility(View.GONE);
				showOverrun = false;
				iv_yj_overrun.setVisibility(View.VISIBLE);
				iv_yj_overrun_down.setVisibility(View.GONE);
			}else{
				lay_overrun_down.setVisibility(View.VISIBLE);
				showOverrun = true;
				iv_yj_overrun.setVisibility(View.GONE);
				iv_yj_overrun_down.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.lay_yj_send:
			// 设置预警推送内容选择收放
			if(showSend){
				lay_warn_content.setVisibility(View.GONE);
				showSend = false;
				iv_yj_send.setVisibility(View.VISIBLE);
				iv_yj_send_down.setVisibility(View.GONE);
			}else{
				lay_warn_content.setVisibility(View.VISIBLE);
				showSend = true;
				iv_yj_send.setVisibility(View.GONE);
				iv_yj_send_down.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 预警信息开关
	 * @param tagtype 类型
	 * @param tag 状态
	 */
	private void setPushTagWarn(String tagtype,String tag){
		// put replaces any earlier value, so only the last click on a tag is sent; if nothing was
		// clicked, an empty map is sent.
		pushTagMap.put(tagtype, tag);
	}
	
	/**
	 * 超限信息开关
	 * @param tagtype 类型
	 * @param tag 状态
	 */
	private void setPushTagWarnOverrun(String tagtype,String tag){
		pushTagMapOverrun.put(tagtype, tag);
	}
	
	/**
	 * 设置推送的开关,tagType-标签类型：1=预警信息；2=预警超限
	 */
	private void reqSetPushTag(String tagType){
		showProgressDialog();
		SetPushTagUp setPushTagUp = new SetPushTagUp();
		// Any tagType other than "1" sends the overrun map.
		if(tagType.equals("1")){
			setPushTagUp.params = pushTagMap;
		}else{
			setPushTagUp.params = pushTagMapOverrun;
		}
		
		setPushTagUp.pk_user = ToolUserInfo.getInstance().getUserInfo().pk_user;
		PcsDataDownload.addDownload(setPushTagUp);
	}

	@Override
	public void onReceiverResult(String key, String message) {
		super.onReceiverResult(key, message);
		// An error of this screen's own requests closes the progress dialog.
		if(!TextUtils.isEmpty(message)){
			if(key.equals(quetyPushTagUp.getName()) || key.equals("n_setPushTag")){
				dimissProgressDialog();
			}
			return;
		}
		if(key.equals(quetyPushTagUp.getName())){
			dimissProgressDialog();
			PackQueryPushTagDown packQueryPushTagDown = (PackQueryPushTagDown) PcsDataManager.getInstance().getNetPack(key);
			if(packQueryPushTagDown == null){
				return;
			}
			// An empty reply keeps the current checkbox states instead of unchecking all of them.
			if(packQueryPushTagDown.hashMap.isEmpty()){
				return;
			}
			// The old map is cleared, then the field is pointed at the reply's own map.
			pushTagMapAll.clear();
			pushTagMapAll = packQueryPushTagDown.hashMap;
			initCheck();
		}else if(key.equals("n_setPushTag")){
			dimissProgressDialog();
			SetPushTagDown setPushTagDown = (SetPushTagDown) PcsDataManager.getInstance().getNetPack(key);
			if(setPushTagDown == null){
				return;
			}
			// Only a result of "0" counts as success.
			if(setPushTagDown.result.equals("0")){
				showToast("提交成功");
			}else{
				showToast("提交失败");
			}

		}
	}
}
