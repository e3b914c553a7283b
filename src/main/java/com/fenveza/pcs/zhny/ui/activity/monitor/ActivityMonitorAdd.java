/*
 * Builds the add-crop form, whose five rows (type, category, variety, planting date, area) each
 * open a picker that writes the choice into the matching TextView. The three list pickers share
 * one shape: they inflate the common choice layout, fill an adapter from the activity's list, pass
 * the row's current text as currentName, show the popup at the bottom at two fifths of screen
 * height, and dim the activity window. Their item, confirm and dismiss listeners all receive the
 * activity and work through its public fields and popup references. onCreate also sends an
 * AddCropRequest carrying the session's user id, with SubmitListener handling the reply.
 */
package com.fenveza.pcs.zhny.ui.activity.monitor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import common.lib.app.core.data.net.crop.AddCropRequest;
import common.lib.app.core.data.net.crop.CropCategory;
import common.lib.app.core.data.net.crop.CropType;
import common.lib.app.core.data.net.crop.CropVariety;
import common.lib.app.core.ui.activity.base.BaseActivity;
import common.lib.app.core.ui.activity.monitor.AddButtonListener;
import common.lib.app.core.ui.activity.monitor.CategoryConfirmListener;
import common.lib.app.core.ui.activity.monitor.CategoryItemClickListener;
import common.lib.app.core.ui.activity.monitor.CategoryPopupDismissListener;
import common.lib.app.core.ui.activity.monitor.DateSetListener;
import common.lib.app.core.ui.activity.monitor.SubmitListener;
import common.lib.app.core.ui.activity.monitor.TypeConfirmListener;
import common.lib.app.core.ui.activity.monitor.TypeItemClickListener;
import common.lib.app.core.ui.activity.monitor.TypePopupDismissListener;
import common.lib.app.core.ui.activity.monitor.VarietyConfirmListener;
import common.lib.app.core.ui.activity.monitor.VarietyItemClickListener;
import common.lib.app.core.ui.activity.monitor.VarietyPopupDismissListener;
import common.lib.app.core.ui.adapter.choice.CategoryListAdapter;
import common.lib.app.core.ui.adapter.choice.TypeListAdapter;
import common.lib.app.core.ui.adapter.choice.VarietyListAdapter;
import common.lib.app.core.ui.dialog.InputDialog;
import common.lib.app.core.util.session.AppSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 监控添加作物
 * 
 */
public class ActivityMonitorAdd extends BaseActivity
{
	/**
	 * Value fields that the pickers write into. typeText, categoryText and varietyText also give
	 * the popups their current selection.
	 */
	public TextView headerText, typeText, categoryText, varietyText, dateText,
	areaText;
	public LinearLayout typeRow, categoryRow, varietyRow, dateRow, areaRow;

	public String pendingName = "", pendingRemark = "";

	/**
	 * The option lists start empty. Each popup builds its adapter from whatever its list holds at
	 * the moment it opens.
	 */
	public List<CropType> cropTypes = new ArrayList<CropType>();
	public List<CropCategory> cropCategories = new ArrayList<CropCategory>();
	public List<CropVariety> cropVarieties = new ArrayList<CropVariety>();

	/**
	 * Each time a picker opens, the matching field is replaced with a new PopupWindow.
	 */
	public PopupWindow typePopup, categoryPopup, varietyPopup;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.add_crop );

		// 监听打开对应的弹层
		typeRow = (LinearLayout) findViewById( R.id.item_type );
		// One listener serves all five rows and dispatches on the clicked view's id.
		typeRow.setOnClickListener( clickListener );

		categoryRow = (LinearLayout) findViewById( R.id.item_category );
		categoryRow.setOnClickListener( clickListener );

		varietyRow = (LinearLayout) findViewById( R.id.item_variety );
		varietyRow.setOnClickListener( clickListener );

		dateRow = (LinearLayout) findViewById( R.id.item_date );
		dateRow.setOnClickListener( clickListener );

		areaRow = (LinearLayout) findViewById( R.id.item_area );
		areaRow.setOnClickListener( clickListener );

		headerText = (TextView) findViewById( R.id.field_header );
		typeText = (TextView) findViewById( R.id.field_type );
		categoryText = (TextView) findViewById( R.id.field_category );
		varietyText = (TextView) findViewById( R.id.field_variety );
		dateText = (TextView) findViewById( R.id.field_date );
		areaText = (TextView) findViewById( R.id.field_area );

		// 标题
		setTitle( "添加作物" );
		// 提交按钮
		TextView addButton = new TextView( this );
		addButton.setText( "提交" );
		addButton.setTextColor( getResources().getColor( R.color.white ) );
		// The submit button is a plain TextView with white text, placed in the header by
		// addHeaderButton.
		addHeaderButton( addButton, new AddButtonListener( this ) );

		// Sent once as the screen is created, with only userId set on the request. SubmitListener
		// gets the activity so it can act on its fields.
		AddCropRequest acr = new AddCropRequest();
		acr.userId = AppSession.getInstance().getUserId();
		acr.send( new SubmitListener( this ) );
	}

	@Override
	public void addHeaderButton( View button, View.OnClickListener listener )
	{
		// Adds any view to the header layout with wrap-content size and a small right margin,
		// attaching the listener before the view is added.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT );
		p.setMargins( 0, 0,
		(int) getResources().getDimension( R.dimen.margin_small_small ), 0 );
		button.setOnClickListener( listener );
		((ViewGroup) findViewById( R.id.header_layout )).addView( button, p );
	}

	// 点击打开选择项
	public View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View view )
		{
			DatePickerDialog picker; // 日期选择框
			Calendar calendar; // 日历控件，用来获取现在的日期
			switch( view.getId() )
			{
				case R.id.item_type: // 点击作物类型
					showTypePopup( ActivityMonitorAdd.this );
					break;
				case R.id.item_category: // 点击作物种类
					showCategoryPopup( ActivityMonitorAdd.this );
					break;
				case R.id.item_variety: // 点击作物品种
					showVarietyPopup( ActivityMonitorAdd.this );
					break;
				case R.id.item_date: // 点击时间
					// 实例化一个DatePicker对话框的监听器
					DateSetListener onDateSetListener = new DateSetListener( ActivityMonitorAdd.this,
					dateText );
					// 实例化一个Calendar对象，这里用到它只是为了获取年，月，日以传给datepickerDialog
					calendar = Calendar.getInstance();
					// The dialog opens on today's date. DateSetListener receives dateText so the
					// chosen date can be written into it.
					int calendarYear = calendar.get( Calendar.YEAR );
					int calendarMonth = calendar.get( Calendar.MONTH ); // 月份从0开始
					int monthDay = calendar.get( Calendar.DATE );

					// 实例化一个DatePickerDialog日期选择框
					picker = new DatePickerDialog( ActivityMonitorAdd.this,
					AlertDialog.THEME_HOLO_LIGHT, onDateSetListener, calendarYear, calendarMonth,
					monthDay );
					picker.show();
					break;
				// 点击种植面积
				case R.id.item_area: // 面积
					// Opens a text prompt for the area. The callback matches the button label
					// against the same strings passed in. On 确定 it writes the input into areaText
					// as typed, without parsing or checking it.
					new InputDialog( ActivityMonitorAdd.this, null, "取消", "确定", "种植面积(亩)",
					new InputDialog.InputDialogCallback()
					{
						@Override
						public void onButtonClick( View clickedView, String button, String input )
						{
							if( button.equals( "确定" ) )
							{
								areaText.setText( input );
							}
							if( button.equals( "取消" ) )
							{

							}
						}

					} ).show();
					break;
			}
		}
	};

	// 打开作物类型选择
	public static void showTypePopup( final ActivityMonitorAdd self )
	{
		// Each call inflates a new view with no parent, so nothing from a previous popup is
		// reused.
		View v = LayoutInflater.from( self ).inflate(
		R.layout.choice_list_layout, null );

		ListView listview = (ListView) v.findViewById( R.id.listviewChoice );

		// Item clicks and the confirm button go to separate listeners. Each is given the activity
		// so it can read and update its fields and typePopup.
		listview.setOnItemClickListener( new TypeItemClickListener( self ) );

		TypeListAdapter typeAdapter = new TypeListAdapter(
		self.cropTypes );
		listview.setAdapter( typeAdapter );
		// 显示最后一次选定的数据
		typeAdapter.currentName = self.typeText.getText().toString();

		// 设置标题
		TextView choiceTitle = (TextView) v.findViewById( R.id.choiceTitle );
		choiceTitle.setText( "作物类型选择" );

		TextView choiceConfirm = (TextView) v
		.findViewById( R.id.choiceConfirm );
		choiceConfirm.setOnClickListener( new TypeConfirmListener( self ) );

		// 实例化popupWindow
		self.typePopup = new PopupWindow( v, ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT, true );

		// 设置弹框可获得焦点
		self.typePopup.setFocusable( true );
		// 设置popupwindow外部可点击
		self.typePopup.setOutsideTouchable( true );

		// 获取屏幕信息
		WindowManager wm = (WindowManager) self
		.getSystemService( Context.WINDOW_SERVICE );  // 屏幕信息
		// The metrics are read on each open, so the height follows the current display size.
		DisplayMetrics metrics = new DisplayMetrics(); // 屏幕信息对象
		wm.getDefaultDisplay().getMetrics( metrics );// 获取屏幕信息

		// Multiplying before dividing keeps precision in integer math: on a 1919-pixel screen 2 *
		// 1919 / 5 gives 767, where 2 * (1919 / 5) would give 766. This value replaces the
		// MATCH_PARENT height the popup was created with.
		int heightPixels = 2 * metrics.heightPixels / 5;  // 屏幕高度的五分之二

		// 设置弹框的高度为屏幕的五分之二
		self.typePopup.setHeight( heightPixels );

		// 在底部显示
		self.typePopup.showAtLocation( self.areaRow, 81, 0, 0 );

		// 设置窗口透明度
		WindowManager.LayoutParams params = self.getWindow().getAttributes();
		// Lowers the alpha of the whole activity window while the popup shows. Nothing in this
		// method raises it again; the dismiss listener set next is the hook that runs when the
		// popup closes.
		params.alpha = 0.7f;
		self.getWindow().setAttributes( params );

		// 关闭pop的监听
		self.typePopup
		.setOnDismissListener( new TypePopupDismissListener( self ) );
	}

	// 打开作物种类选择
	public static void showCategoryPopup( final ActivityMonitorAdd self )
	{
		// Same steps as showTypePopup, but driven by cropCategories and categoryText, with the
		// popup stored in categoryPopup.
		View v = LayoutInflater.from( self ).inflate(
		R.layout.choice_list_layout, null );

		ListView listview = (ListView) v.findViewById( R.id.listviewChoice );

		listview.setOnItemClickListener( new CategoryItemClickListener( self ) );

		CategoryListAdapter categoryAdapter = new CategoryListAdapter(
		self.cropCategories );
		listview.setAdapter( categoryAdapter );
		// 显示最后一次选定的数据
		categoryAdapter.currentName = self.categoryText.getText().toString();

		// 设置标题
		TextView choiceTitle = (TextView) v.findViewById( R.id.choiceTitle );
		choiceTitle.setText( "作物种类选择" );

		TextView choiceConfirm = (TextView) v
		.findViewById( R.id.choiceConfirm );
		choiceConfirm.setOnClickListener( new CategoryConfirmListener( self ) );

		// 实例化popupWindow
		self.categoryPopup = new PopupWindow( v, ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT, true );

		// 设置弹框可获得焦点
		self.categoryPopup.setFocusable( true );
		// 设置popupwindow外部可点击
		self.categoryPopup.setOutsideTouchable( true );

		// 获取屏幕信息
		WindowManager wm = (WindowManager) self
		.getSystemService( Context.WINDOW_SERVICE );
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics( metrics );

		// Same two-fifths height, so a 1920-pixel screen gives 768.
		int heightPixels = 2 * metrics.heightPixels / 5;

		// 设置弹框的高度为屏幕的五分之二
		self.categoryPopup.setHeight( heightPixels );

		// 在底部显示
		self.categoryPopup.showAtLocation( self.areaRow, 81, 0, 0 );

		// 设置窗口透明度
		WindowManager.LayoutParams params = self.getWindow().getAttributes();
		params.alpha = 0.7f;
		self.getWindow().setAttributes( params );

		// 关闭pop的监听
		self.categoryPopup
		.setOnDismissListener( new CategoryPopupDismissListener( self ) );
	}

	// 打开作物品种选择
	public static void showVarietyPopup( final ActivityMonitorAdd self )
	{
		// Same steps as showTypePopup, but driven by cropVarieties and varietyText, with the popup
		// stored in varietyPopup.
		View v = LayoutInflater.from( self ).inflate(
		R.layout.choice_list_layout, null );

		ListView listview = (ListView) v.findViewById( R.id.listviewChoice );

		listview.setOnItemClickListener( new VarietyItemClickListener( self ) );

		VarietyListAdapter varietyAdapter = new VarietyListAdapter(
		self.cropVarieties );
		listview.setAdapter( varietyAdapter );
		// 显示最后一次选定的数据
		varietyAdapter.currentName = self.varietyText.getText().toString();

		// 设置标题
		TextView choiceTitle = (TextView) v.findViewById( R.id.choiceTitle );
		choiceTitle.setText( "作物品种选择" );

		TextView choiceConfirm = (TextView) v
		.findViewById( R.id.choiceConfirm );
		choiceConfirm.setOnClickListener( new VarietyConfirmListener( self ) );

		// 实例化popupWindow
		self.varietyPopup = new PopupWindow( v, ViewGroup.LayoutParams.MATCH_PARENT,
		ViewGroup.LayoutParams.MATCH_PARENT, true );

		// 设置弹框可获得焦点
		self.varietyPopup.setFocusable( true );
		// 设置popupwindow外部可点击
		self.varietyPopup.setOutsideTouchable( true );

		// 获取屏幕信息
		WindowManager wm = (WindowManager) self
		.getSystemService( Context.WINDOW_SERVICE );
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics( metrics );

		int heightPixels = 2 * metrics.heightPixels / 5;

		// 设置弹框的高度为屏幕的五分之二
		self.varietyPopup.setHeight( heightPixels );

		// 在底部显示
		self.varietyPopup.showAtLocation( self.areaRow, 81, 0, 0 );

		// 设置窗口透明度
		WindowManager.LayoutParams params = self.getWindow().getAttributes();
		// Same dimming as the other two pickers. Opening one picker after another keeps the alpha
		// at 0.7 rather than compounding it, because the value is assigned, not multiplied.
		params.alpha = 0.7f;
		self.getWindow().setAttributes( params );

		// 关闭pop的监听
		self.varietyPopup
		.setOnDismissListener( new VarietyPopupDismissListener( self ) );
	}

}
