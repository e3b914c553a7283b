/*
 * Runs the screen for adding a crop to monitoring: it asks for the plant catalogue when it starts,
 * fills the type, kind and variety rows with the first entry of each level, and lets the user
 * change them in bottom popups. It also collects a sow date and a planting area and sends them in
 * an add request. The chosen type's kinds and the chosen kind's varieties are kept in shared
 * lists, and the kind and variety codes are kept in fields; each popup reads and rewrites these.
 * Both network replies come back through onReceiverResult and are told apart by request name.
 */
package com.fenveza.pcs.zhny.view.activity.monitor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.monitor.PlantKindAdapter;
import com.fenveza.pcs.zhny.control.adapter.monitor.PlantTypeAdapter;
import com.fenveza.pcs.zhny.control.adapter.monitor.PlantVarietyAdapter;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.myview.Dialog_C_Modify;
import com.fenveza.pcs.zhny.view.myview.Dialog_C_Modify.DialogCListener;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.libagriculture.net.plant.PlantAddRequest;
import com.solmevex.libagriculture.net.plant.PlantAddResponse;
import com.solmevex.libagriculture.net.plant.PlantKindInfo;
import com.solmevex.libagriculture.net.plant.PlantListRequest;
import com.solmevex.libagriculture.net.plant.PlantListResponse;
import com.solmevex.libagriculture.net.plant.PlantTypeInfo;
import com.solmevex.libagriculture.net.plant.PlantVarietyInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 作物监测作物添加
 * 
 */
public class ActivityMonitorAdd extends ActivityBaseTitle {
	/**
	 * Each field holds the popup built on the latest row tap, so that popup's own item and cancel
	 * handlers can dismiss it. A new popup is built on every tap.
	 */
	private PopupWindow mPopWindowType, mPopWindowVarietys, mPopWindowkinds;
	private LinearLayout lay_add_01, lay_add_02, lay_add_03, lay_add_04,
			lay_add_05;
	private TextView tv_name_04, tv_content_01, tv_content_02, tv_content_03,
			tv_content_04, tv_content_05;

	/**
	 * The getName() of this request and of submitRequest is what onReceiverResult compares against
	 * to route each reply.
	 */
	private PlantListRequest plantRequest = new PlantListRequest();
	/**
	 * Both codes are sent by submit and stay "" until the catalogue reply or a popup pick sets
	 * them.
	 */
	private String varietyCode = "";
	private String kindcCode = "";

	private PlantAddRequest submitRequest = new PlantAddRequest();
	
	/**
	 * typeListData holds every type; kindListData holds only the current type's kinds and
	 * varietyListData only the current kind's varieties. They are refilled in place with
	 * clear/addAll, and each popup's adapter is built on the same list object.
	 */
	private List<PlantTypeInfo> typeListData = new ArrayList<PlantTypeInfo>();
	private List<PlantKindInfo> kindListData  = new ArrayList<PlantKindInfo>();
	private List<PlantVarietyInfo> varietyListData  = new ArrayList<PlantVarietyInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come first because initView and addActionButton look views up by id.
		// reqData runs last, so the text views its reply fills are already bound.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor_add);
		initView();
		setTitle("添加作物");
		addActionButton();
		reqData();
	}

	private void reqData() {
		// The platform code is read from getPlat() here, while submit reads getUserInfo().plat.
		plantRequest.plat = ToolUserInfo.getInstance().getPlat();
		PcsDataDownload.addDownload(plantRequest);

	}

	private void initView() {
		// Every row uses the activity itself as its click listener, so taps arrive in onClick and
		// are routed by view id.
		lay_add_01 = (LinearLayout) findViewById(R.id.lay_add_01);
		lay_add_01.setOnClickListener(this);
		lay_add_02 = (LinearLayout) findViewById(R.id.lay_add_02);
		lay_add_02.setOnClickListener(this);
		lay_add_03 = (LinearLayout) findViewById(R.id.lay_add_03);
		lay_add_03.setOnClickListener(this);
		lay_add_04 = (LinearLayout) findViewById(R.id.lay_add_04);
		lay_add_04.setOnClickListener(this);
		lay_add_05 = (LinearLayout) findViewById(R.id.lay_add_05);
		lay_add_05.setOnClickListener(this);

		// tv_name_04 is the label of the date row; it is replaced with the chosen variety's
		// periodName when that is not empty.
		tv_name_04 = (TextView) findViewById(R.id.tv_name_04);
		tv_content_01 = (TextView) findViewById(R.id.tv_content_01);
		tv_content_02 = (TextView) findViewById(R.id.tv_content_02);
		tv_content_03 = (TextView) findViewById(R.id.tv_content_03);
		tv_content_04 = (TextView) findViewById(R.id.tv_content_04);
		tv_content_05 = (TextView) findViewById(R.id.tv_content_05);
	}

	private void addActionButton() {

		// The submit button is built in code and placed in the title bar through addRightButton.
		TextView tView = new TextView(ActivityMonitorAdd.this);
		tView.setText("提交");
		tView.setTextColor(getResources().getColor(R.color.white));
		addRightButton(tView, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the sow date and area are checked here. The type, kind and variety codes
				// come from the preselection in onReceiverResult, and stay "" if the list never
				// arrived.
				if (TextUtils.isEmpty( tv_content_04.getText().toString())) {
					Toast.makeText(ActivityMonitorAdd.this, "未填写播种期",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(tv_content_05.getText().toString())){
					Toast.makeText(ActivityMonitorAdd.this, "未填写种植面积",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The progress dialog is dismissed in onReceiverResult when the submit reply
				// arrives.
				showProgressDialog();
				submit();
			}
		});
	}

	private void submit() {

		// houseId is read from the greenhouse record held by ToolBaseInfo. area is the text typed
		// in the area dialog, with no number check here.
		submitRequest.varietyCode = varietyCode;
		submitRequest.houseId = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
		submitRequest.area = tv_content_05.getText().toString();
		// Turns the text written by showDatePickerDialog into dash form. Month and day are not
		// zero-padded there, so a day in March is sent as "-3-", not "-03-". The replacements must
		// stay in step with that text format.
		String date1 = tv_content_04.getText().toString().replace("年", "-")
				.replace("月", "-").replace("日", "");
		submitRequest.sowDate = date1;
		submitRequest.kindCode = kindcCode;
		submitRequest.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		PcsDataDownload.addDownload(submitRequest);
	}

	public void addRightButton(View view, View.OnClickListener listener) {
		// The right margin is the dimen4 dimension. layout_right must exist in the layout set in
		// onCreate, or the cast and addView fail.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(
				0,
				0,
				(int) ActivityMonitorAdd.this.getResources().getDimension(
						R.dimen.dimen4), 0);
		view.setOnClickListener(listener);
		ViewGroup lrLayout = (ViewGroup) findViewById(R.id.layout_right);
		lrLayout.addView(view, layoutParams);
	}

	@Override
	public void onClick(View view) {
		// The base onClick runs first, so clicks it handles still reach it before the row cases
		// below.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.lay_add_01:// 选择作物类型
			showPlantTypePopwindow();
			break;
		case R.id.lay_add_02:// 选择作物种类
			showPlantKindPopwindow();
			break;
		case R.id.lay_add_03:// 选择品种
			showVarietyPopwindow();
			break;
		case R.id.lay_add_04:// 选择播种期
			showDatePickerDialog(tv_content_04);
			break;
		case R.id.lay_add_05:// 种植面积
			// The dialog reports which button was pressed by its label. Only "确定" writes the
			// entered text into the area row; "取消" leaves the row unchanged.
			new Dialog_C_Modify(ActivityMonitorAdd.this, null, "取消", "确定",
					"种植面积(亩)", new DialogCListener() {

						@Override
						public void onResult(View view, String result,
								String msg) {
							if (result.equals("确定")) {
								tv_content_05.setText(msg);
							}
							if (result.equals("取消")) {

							}
						}
					}).show();
			break;
		}

	}

	/**
	 * 选择播种期
	 * */
	public void showDatePickerDialog(final TextView tv) {

		// DatePicker months run from 0, so +1 gives the calendar month. The "年/月/日" text built
		// here is what submit takes apart again.
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int dayOfMonth) {
				tv.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
			}
		};
		// The picker always opens on today's date, not on a date picked earlier.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DATE);
		DatePickerDialog dialog = new DatePickerDialog(ActivityMonitorAdd.this,
				AlertDialog.THEME_HOLO_LIGHT, listener, year, month, date);

		dialog.show();
	}

	@Override
	public void onReceiverResult(String reqType, String jsonStr) {
		super.onReceiverResult(reqType, jsonStr);
		// Responses are told apart by request name, and the parsed payload is read from PcsDataManager.
		// A null entry is ignored, so the screen keeps its current state.
		if (reqType.equals(plantRequest.getName())) {
			// The reply is cast to the response type that matches its request name.
			dimissProgressDialog();
			PlantListResponse recordData = (PlantListResponse) PcsDataManager
					.getInstance().getNetPack(reqType);
			if (recordData == null) {
				return;
			}
			// Cascades the first entry down each level: first type, its first kind, that kind's
			// first variety. Each level is filled only if its list is not empty. For example, with
			// one type that has no kinds, only the type row is set and kindcCode and varietyCode
			// stay "".
			typeListData.clear();
			typeListData.addAll(recordData.typeList);
			if (recordData.typeList.size()>0) {
				tv_content_01.setText(recordData.typeList.get(0).name);
				if (recordData.typeList.get(0).kindList.size()>0) {
					kindListData.clear();
					kindListData.addAll(recordData.typeList.get(0).kindList);
					tv_content_02.setText(recordData.typeList.get(0).kindList.get(0).name);
					kindcCode = recordData.typeList.get(0).kindList.get(0).code;
					if (recordData.typeList.get(0).kindList.get(0).varietyList.size() > 0) {
						tv_content_03.setText(recordData.typeList.get(0).kindList.get(0).varietyList
								.get(0).name);
						// Same label rule as showVariety, written out inline here.
						if (!TextUtils.isEmpty(recordData.typeList.get(0).kindList.get(0).varietyList
								.get(0).periodName)) {
							tv_name_04.setText(recordData.typeList.get(0).kindList.get(0).varietyList
									.get(0).periodName);
						} else {
							tv_name_04.setText("播种期");
						}
						varietyCode = recordData.typeList.get(0).kindList.get(0).varietyList.get(0).code;
						varietyListData.clear();
						varietyListData.addAll(recordData.typeList.get(0).kindList.get(0).varietyList);
					}
				}
				
			}
		} else if (reqType.equals(submitRequest.getName())) {
			dimissProgressDialog();
			PlantAddResponse recordData = (PlantAddResponse) PcsDataManager
					.getInstance().getNetPack(reqType);
			if (recordData == null) {
				return;
			}
			// "0" is the success value: the screen shows a toast and closes. Any other result
			// shows the server's msg and keeps the screen open so the user can submit again.
			if (recordData.result.equals("0")) {
				Toast.makeText(ActivityMonitorAdd.this, "提交成功",
						Toast.LENGTH_SHORT).show();
				ActivityMonitorAdd.this.finish();
			} else {
				Toast.makeText(ActivityMonitorAdd.this, recordData.msg,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 选择作物类型
	 * */
	private void showPlantTypePopwindow() {
		// All three popup builders follow the same steps: inflate pop_add, set up the list and
		// cancel button, size the popup to 2/5 of the screen height, show it at the bottom, and
		// dim the window until it is dismissed.
		View viewPopWindow = null;

		viewPopWindow = LayoutInflater.from(ActivityMonitorAdd.this).inflate(
				R.layout.pop_add, null);

		ListView mListView = (ListView) viewPopWindow
				.findViewById(R.id.lv_type);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first kind and its first variety become the default selection. An empty
				// list is skipped, as in onReceiverResult.
				tv_content_01.setText(typeListData.get(position).name);
				// Picking a type replaces the kind list and clears the variety list, so the kind
				// and variety popups then offer only this type's entries.
				kindListData.clear();
				kindListData.addAll(typeListData.get(position).kindList);
				varietyListData.clear();
				if (!kindListData.isEmpty()) {
					tv_content_02.setText(kindListData.get(0).name);
					kindcCode = kindListData.get(0).code;
					varietyListData.addAll(kindListData.get(0).varietyList);
					if (!varietyListData.isEmpty()) {
						showVariety(0);
					}
				}
				// Dismissing fires the OnDismissListener set below, which restores the window
				// alpha.
				mPopWindowType.dismiss();
			}
		});

		PlantTypeAdapter typeAdapter = new PlantTypeAdapter(typeListData);
		mListView.setAdapter(typeAdapter);
		// The adapter gets the text now shown in the type row as its selected name.
		typeAdapter.setSelectedName(tv_content_01.getText().toString());

		TextView tv_pop_type = (TextView) viewPopWindow
				.findViewById(R.id.tv_pop_type);
		tv_pop_type.setText("作物类型选择");
		TextView cancle = (TextView) viewPopWindow
				.findViewById(R.id.tv_cancel);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowType.dismiss();
			}
		});
		// 得到初始化的PopWindow
		mPopWindowType = new PopupWindow(viewPopWindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		/**
		 * 设置PopWindow属性
		 */
		// 设置PopupWindow外部可点，有这一步才会消失
		mPopWindowType.setFocusable(true);// 设置点击屏幕其它地方弹出框消失
		mPopWindowType.setOutsideTouchable(true);

		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);// 用来获取获取屏幕的分辨率
		DisplayMetrics metrics = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		// Integer math: a screen 1920 pixels high gives 1920 * 2 / 5 = 768 pixels for the popup
		// height.
		int windowHeight = screenHeight * 2 / 5;
		mPopWindowType.setHeight(windowHeight);

		/**
		 * 设置PopWindow显示的位置
		 */
		// 设置PopWindow显示在底部
		mPopWindowType.showAtLocation(lay_add_05, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		/**
		 * 设置背景半透明
		 */
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity while the popup is open. The dismiss listener sets alpha back to
		// 1, whether the popup closes by a pick, by cancel or by a touch outside.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		/**
		 * 设置PopWindow DisMiss事件监听，恢复背景透明度
		 */
		mPopWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 选择作物种类
	 * */
	private void showPlantKindPopwindow() {

		View viewPopWindow = null;

		viewPopWindow = LayoutInflater.from(ActivityMonitorAdd.this).inflate(
				R.layout.pop_add, null);

		ListView mListView = (ListView) viewPopWindow
				.findViewById(R.id.lv_type);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_content_02.setText(kindListData.get(position).name);
				// The picked kind's first variety, if any, becomes the new default selection.
				// Changing the kind resets the variety list and varietyCode to that kind's first
				// variety. The type selection is left unchanged.
				varietyListData.clear();
				// position indexes kindListData directly, because the adapter below is built on
				// that same list.
				varietyListData.addAll(kindListData.get(position).varietyList);
				kindcCode = kindListData.get(position).code;
				if (!varietyListData.isEmpty()) {
					showVariety(0);
				}
				mPopWindowkinds.dismiss();
			}
		});

		// kindListData holds the kinds of the type picked last, or of the first type after the
		// catalogue reply.
		PlantKindAdapter typeAdapter = new PlantKindAdapter(kindListData);
		mListView.setAdapter(typeAdapter);
		typeAdapter.setSelectedName(tv_content_02.getText().toString());

		TextView tv_pop_type = (TextView) viewPopWindow
				.findViewById(R.id.tv_pop_type);
		tv_pop_type.setText("作物种类选择");
		TextView cancle = (TextView) viewPopWindow
				.findViewById(R.id.tv_cancel);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowkinds.dismiss();
			}
		});
		// 得到初始化的PopWindow
		mPopWindowkinds = new PopupWindow(viewPopWindow, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		/**
		 * 设置PopWindow属性
		 */
		// 设置PopupWindow外部可点，有这一步才会消失
		mPopWindowkinds.setFocusable(true);// 设置点击屏幕其它地方弹出框消失
		mPopWindowkinds.setOutsideTouchable(true);

		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);// 用来获取获取屏幕的分辨率
		DisplayMetrics metrics = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		// Same 2/5 height rule as the type popup.
		int windowHeight = screenHeight * 2 / 5;
		mPopWindowkinds.setHeight(windowHeight);

		/**
		 * 设置PopWindow显示的位置
		 */
		// 设置PopWindow显示在底部
		mPopWindowkinds.showAtLocation(lay_add_05, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		/**
		 * 设置背景半透明
		 */
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		/**
		 * 设置PopWindow DisMiss事件监听，恢复背景透明度
		 */
		mPopWindowkinds.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Shows variety position of varietyListData as the chosen one. When the variety has no
	 * periodName, the date row label falls back to "播种期".
	 */
	private void showVariety(int position) {
		// position must be a valid index in varietyListData. Callers that pass 0 check first that
		// the list is not empty, and the variety popup passes the tapped row. This sets both the
		// displayed name and varietyCode, so what is shown and what is submitted stay the same.
		tv_content_03.setText(varietyListData.get(position).name);
		if (!TextUtils.isEmpty(varietyListData.get(position).periodName)) {
			tv_name_04.setText(varietyListData.get(position).periodName);
		} else {
			tv_name_04.setText("播种期");
		}
		varietyCode = varietyListData.get(position).code;
	}

	/**
	 * 选择品种
	 * */
	private void showVarietyPopwindow() {

		View viewPopWindow = null;

		viewPopWindow = LayoutInflater.from(ActivityMonitorAdd.this).inflate(
				R.layout.pop_add, null);

		ListView mListView = (ListView) viewPopWindow
				.findViewById(R.id.lv_type);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's position maps straight into varietyListData, which backs this
				// popup's adapter.
				showVariety(position);
				mPopWindowVarietys.dismiss();
			}
		});

		// varietyListData holds the varieties of the current kind. It is empty if the chosen kind
		// has none, and then the popup shows no rows.
		PlantVarietyAdapter typeAdapter = new PlantVarietyAdapter(varietyListData);
		mListView.setAdapter(typeAdapter);
		typeAdapter.setSelectedName(tv_content_03.getText().toString());

		TextView tv_pop_type = (TextView) viewPopWindow
				.findViewById(R.id.tv_pop_type);
		tv_pop_type.setText("作物品种选择");
		TextView cancle = (TextView) viewPopWindow
				.findViewById(R.id.tv_cancel);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindowVarietys.dismiss();
			}
		});
		// 得到初始化的PopWindow
		mPopWindowVarietys = new PopupWindow(viewPopWindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		/**
		 * 设置PopWindow属性
		 */
		// 设置PopupWindow外部可点，有这一步才会消失
		mPopWindowVarietys.setFocusable(true);// 设置点击屏幕其它地方弹出框消失
		mPopWindowVarietys.setOutsideTouchable(true);

		WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);// 用来获取获取屏幕的分辨率
		DisplayMetrics metrics = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		int windowHeight = screenHeight * 2 / 5;
		// Same 2/5 height rule as the other popups.
		mPopWindowVarietys.setHeight(windowHeight);

		/**
		 * 设置PopWindow显示的位置
		 */
		// 设置PopWindow显示在底部
		mPopWindowVarietys.showAtLocation(lay_add_05, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		/**
		 * 设置背景半透明
		 */
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Same dimming as the other popups; the listener below restores it.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		/**
		 * 设置PopWindow DisMiss事件监听，恢复背景透明度
		 */
		mPopWindowVarietys
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});
	}
}
