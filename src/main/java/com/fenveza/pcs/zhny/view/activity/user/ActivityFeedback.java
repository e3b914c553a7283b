/*
 * Shows a feedback screen where the user types a message, sends it, and sees their earlier
 * feedback in a list. A right-hand title-bar "发送" view checks the text and queues a send pack. A
 * query pack asks for the user's history. Both requests go out through PcsDataDownload, and their
 * replies come back by key to onReceiverResult, which reads the parsed pack from PcsDataManager. A
 * successful send clears the input and runs the history query again, so the list is refreshed from
 * the server. The text watcher keeps a character counter beside the input up to date.
 */
package com.fenveza.pcs.zhny.view.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterUserFeedback;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.user.PackFeedbackMessageDown;
import com.solmevex.libagriculture.net.user.PackFeedbackMessageUp;
import com.solmevex.libagriculture.net.user.PackFeedbackQueryDown;
import com.solmevex.libagriculture.net.user.PackFeedbackQueryUp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** 
 * 反馈意见
 */
public class ActivityFeedback extends ActivityBaseTitle {

	/**输入请求*/
	private EditText etFeedback = null;
	/**输入的字数*/
	private TextView tvInputLength = null;
	/**显示反馈记录*/
	private ListView lvFeedback = null;
	/**反馈记录之列表 */
	private ArrayList<PackFeedbackMessageUp> feedbackList = new ArrayList<PackFeedbackMessageUp>();

	/**用户反馈记录*/
	private PackFeedbackMessageUp packFeedbackMessageUp = new PackFeedbackMessageUp();
	/**用户反馈查询*/
	private PackFeedbackQueryUp feedbackQueryUp = new PackFeedbackQueryUp();
	
	/**用户反馈适配器*/
	private AdapterUserFeedback adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_feedback);

		setTitle(R.string.title_user_feedback);
		// initView must run before initEvent and initData, because both dereference etFeedback and
		// lvFeedback, which are only found there.
		initView();
		initEvent();
		initData();
		MyAppActivity.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView(){
		// The send view is added before etFeedback is looked up; this works because the click
		// listener reads etFeedback only when clicked.
		initSendButton();
		etFeedback = (EditText)findViewById(R.id.et_feedback);
		tvInputLength = (TextView)findViewById(R.id.tv_input_length);
		lvFeedback = (ListView)findViewById(R.id.lv_feedback);
	}

	private void initEvent(){
		etFeedback.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts UTF-16 chars of the whole text, not the changed span: typing "你好" shows
				// "2" followed by the resource suffix.
				int length = etFeedback.getText().toString().length();
				String inputLength = length + getResources().getString(R.string.text_user_feedback_total_number2);
				tvInputLength.setText(inputLength);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void initData(){
		adapter = new AdapterUserFeedback(this, feedbackList);
		lvFeedback.setAdapter(adapter);
		// The dialog is closed in onReceiverResult when the query key returns, on error or
		// success.
		showProgressDialog();
		reqQueryMessage();
	}

	/**发送信息按钮*/
	private void initSendButton(){
		TextView tv = new TextView(this);
		tv.setText("发送");
		tv.setTextColor(getResources().getColor(R.color.white));
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etFeedback.getText().toString();
				if(!TextUtils.isEmpty(content)){
					// The limit is inclusive: 200 characters are sent, 201 only show a toast.
					if(content.length() > 200){
						showToast("超过字数限制");
					}else{
						reqSendMessage(content);
					}
				}else{
					showToast("你什么都没有输入哟~");
				}
			}
		};
		addViewToRight(tv, onClickListener);
	}

	/**请求发送用户反馈*/
	private void reqSendMessage(String content){
		showProgressDialog();
		// A new pack is built for each send, so no field from an earlier send carries over.
		packFeedbackMessageUp = new PackFeedbackMessageUp();
		packFeedbackMessageUp.feedback = content;
		packFeedbackMessageUp.userID = ToolUserInfo.getInstance().getUserId();
		// Only the day is recorded, with no time of day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date date = new Date(System.currentTimeMillis());
		packFeedbackMessageUp.time = sdf.format(date);
		PcsDataDownload.addDownload(packFeedbackMessageUp);
	}

	/**请求查询历史的用户反馈*/
	private void reqQueryMessage(){
		feedbackQueryUp.userID = ToolUserInfo.getInstance().getUserId();
		// Always asks for the first page of 20, so only that page is shown, also after each
		// successful send.
		feedbackQueryUp.currentPage = 1;
		feedbackQueryUp.pageSize = 20;
		PcsDataDownload.addDownload(feedbackQueryUp);
	}
	
	@Override
	public void onReceiverResult(String key, String message) {
		// A non-empty message drops the result; for this screen's requests the progress dialog is closed and the message shown.
		if(!TextUtils.isEmpty(message)){
			if(key.equals("n_suggestion_oper") || key.equals(feedbackQueryUp.getName())){
				dimissProgressDialog();
				showToast(message);
			}
			return;
		}
		if(key.equals("n_suggestion_oper")){
			dimissProgressDialog();
			PackFeedbackMessageDown packFeedbackMessageDown = (PackFeedbackMessageDown) PcsDataManager.getInstance().getNetPack(key);
			// A null reply, or a code equal to "1", shows the failure toast; any other code counts
			// as success.
			if(packFeedbackMessageDown != null && !packFeedbackMessageDown.code.equals("1")){
				showToast(getResources().getString(R.string.text_user_feedback_send_success));
				etFeedback.setText("");
				reqQueryMessage();
			}else{
				showToast(getResources().getString(R.string.text_user_feedback_send_failed));
			}
		}else if(key.equals(feedbackQueryUp.getName())){
			dimissProgressDialog();
			PackFeedbackQueryDown packFeedbackQueryDown = (PackFeedbackQueryDown) PcsDataManager.getInstance().getNetPack(key);
			if (packFeedbackQueryDown == null){
				return;
			}
			// The list is replaced rather than appended, so re-querying after a send does not
			// duplicate entries; feedbackList is the same list the adapter was built with.
			feedbackList.clear();
			feedbackList.addAll(packFeedbackQueryDown.feedbackList);
			adapter.update(feedbackList);
		}
	}
}
