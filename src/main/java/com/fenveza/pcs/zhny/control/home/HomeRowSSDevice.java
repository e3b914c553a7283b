/*
 * Builds and runs a home-screen row that shows one monitoring device's current readings and the
 * recent history of one chosen field. When the subject sends a name whose first "#" part is
 * "n_device_query", reflushView fills the device and area pickers from ToolBaseInfo's device pack.
 * reFlushDevice then copies the chosen device's fields into list_gre_in, and reqData builds a
 * field query and one radio button per field. Checking a button sets the query's field and queues
 * it with PcsDataDownload. When a later name equals that query's name, reflushPointView reads the
 * cached result into the line chart and the two history lists.
 */
package com.fenveza.pcs.zhny.control.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeBp;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeTh;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterViewPager;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.fenveza.pcs.zhny.model.home.HomeObserver;
import com.fenveza.pcs.zhny.model.home.HomeSubject;
import com.fenveza.pcs.zhny.model.my_interface.ItemClick;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.fragment.FragmentMonitor;
import com.fenveza.pcs.zhny.view.myview.AutoViewPager;
import com.fenveza.pcs.zhny.view.myview.ViewLossPoint;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.home.PackDeviceQueryDown;
import com.solmevex.libagriculture.net.monitor.PackDeviceFieldQueryDown;
import com.solmevex.libagriculture.net.monitor.PackDeviceFieldQueryUp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The type Home row ss device.
 */
public class HomeRowSSDevice extends HomeObserver {

	private ViewLossPoint chartview;

	private AutoViewPager viewpager;
	private ProgressBar progress_device;
	private RadioGroup monitor_elements;
	private TextView ib_select_sensor;
	private TextView ib_select_;
	private TextView device_reflush_time;
	private AdapterViewPager adapterViewPager;
	/**
	 * True while the two-column history lists replace the line chart; reflushPointView reads it so
	 * new data keeps the user's choice.
	 */
	private boolean is24Press = false;
	/**
	 * True while the dial-style name/value lists in lay_bp replace the auto pager.
	 */
	private boolean isBpPress = false;
	private TextView tv_null;

	private LinearLayout lay_zx;
	private ListView lv_24th_left, lv_24th_right;
	private LinearLayout lay_bp;
	private LinearLayout lay_row_device, item_bp_right;
	private ListView lv_bp_left, lv_bp_right;
	private AdapterHomeBp adapterHomeBpLeft, adapterHomeBpRight;
	private List<String> list_bp_name_left, list_bp_name_right,
			list_bp_value_left, list_bp_value_right;
	private TextView tv_circle;
	private TextView tv_count_left, tv_count_right, tv_monitor_type,
			tv_monitor_24th, tv_24th_;

	private int lenth;

	/**
	 * Unit of the field whose radio button was last checked, shown in both history list headers.
	 */
	private String uint = "";
	/**
	 * Current history query: reqData creates it, the radio listener sets its field, and its name
	 * identifies the result that triggers reflushPointView.
	 */
	private PackDeviceFieldQueryUp filedUp;

	/**
	 * Copy of ToolBaseInfo's device list, refilled by reFlushDevice; the device popup listener
	 * indexes into it.
	 */
	private List<PackDeviceQueryDown.DeviceInfo> listDeviceData;

	private MainActivity activity;

	/**
	 * Device whose history is queried; reqData does nothing while this is null.
	 */
	private PackDeviceQueryDown.DeviceInfo cutDeviceInfo;

	/**
	 * Device names in deviceInfoList order, so an index picked in the popup is also an index into
	 * that list.
	 */
	private List<String> listDraw = new ArrayList<String>();
	/**
	 * Area choices for the current device: "棚内" if it has inside fields, then "棚外" if it has
	 * outside fields.
	 */
	private List<String> listgreenhourse = new ArrayList<String>();

	private int curren_elements = 0;
	private int curren_greenhourse = 0;
	/**
	 * Handles a pick in the device popup. Resetting nCurrentRadioIndex to -1 makes the next radio
	 * check count as new, so the first field's history is requested again.
	 */
	private ItemClick listener = new ItemClick() {

		@Override
		public void itemClick(Object viewItem) {
			nCurrentRadioIndex = -1;
			int pos = (Integer) viewItem;
			curren_elements = pos;
			listgreenhourse.clear();
			// listDeviceData was filled by an earlier reFlushDevice call, so it needs at least one
			// prior device load.
			if (listDeviceData.get(curren_elements).list_gre_in.size() > 0) {
				listgreenhourse.add("棚内");
			}
			if (listDeviceData.get(curren_elements).list_gre_out.size() > 0) {
				listgreenhourse.add("棚外");
			}
			// Same rule as reflushView: hide only for a position_type "2" device that has outside
			// fields.
			if (listDeviceData.get(pos).position_type.equals("2")) {
				if (listDeviceData.get(pos).list_gre_out.size() > 0) {
					FragmentMonitor.isHide = true;
				} else {
					FragmentMonitor.isHide = false;
				}
			} else {
				FragmentMonitor.isHide = false;
			}
			// Area 0 shows inside fields, or outside fields when the device has no inside fields.
			reFlushDevice(curren_elements, 0);
			// Read from ToolBaseInfo at the same index, which relies on listDraw keeping
			// deviceInfoList order.
			cutDeviceInfo = ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList
					.get(pos);
			reqData();
		}

	};
	/**
	 * Handles a pick in the area popup. pos indexes listgreenhourse, but reFlushDevice treats 0 as
	 * "inside if present" and anything else as outside. For example, a device with only outside
	 * fields lists just "棚外" at 0, and reFlushDevice falls through to the outside fields.
	 */
	private ItemClick listenergreenhourse = new ItemClick() {

		@Override
		public void itemClick(Object viewItem) {
			nCurrentRadioIndex = -1;
			int pos = (Integer) viewItem;
			curren_greenhourse = pos;
			reFlushDevice(curren_elements, curren_greenhourse);
			reqData();
		}

	};

	/**
	 * Instantiates a new Home row ss device.
	 *
	 * @param subject the subject
	 */
	public HomeRowSSDevice(HomeSubject subject) {
		super(subject);

	}

	@Override
	public View initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.home_row_device, null);
		// Must run before initThisRowView, which builds the dial adapters on these lists.
		initDate();
		initThisRowView(view);
		// The context must be a MainActivity; its popups and resources are used by the click
		// handlers and initGroup.
		activity = (MainActivity) context;
		initThisEvent();
		return view;
	}

	private void initDate() {

		list_bp_name_left = new ArrayList<>();
		list_bp_name_right = new ArrayList<>();
		list_bp_value_left = new ArrayList<>();
		list_bp_value_right = new ArrayList<>();
	}

	private void initThisEvent() {
		ib_select_sensor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup opens only after a device load has filled the list.
				if (listDraw.size() > 0) {
					activity.showPopupWindow(ib_select_sensor, listDraw,
							listener);
				}
			}
		});
		ib_select_.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listgreenhourse.size() > 0) {
					activity.showPopupWindow(ib_select_, listgreenhourse,
							listenergreenhourse);
				}
			}
		});

	}

	private void initThisRowView(View view) {
		lay_row_device = (LinearLayout) view.findViewById(R.id.lay_row_device);
		// 设备加载进度条
		progress_device = (ProgressBar) view.findViewById(R.id.progress_device);
		// 设备站点启动顶端轮播
		viewpager = (AutoViewPager) view.findViewById(R.id.view_pager_circle);

		listDeviceData = new ArrayList<PackDeviceQueryDown.DeviceInfo>();
		// 设备站点的选择按钮
		ib_select_sensor = (TextView) view.findViewById(R.id.ib_select_sensor);
		ib_select_ = (TextView) view.findViewById(R.id.ib_select_);

		// 设备数据刷新时间
		device_reflush_time = (TextView) view
				.findViewById(R.id.device_reflush_time);
		// 设备折线图
		chartview = (ViewLossPoint) view.findViewById(R.id.monitor_achart);
		// 设备据选择控件
		monitor_elements = (RadioGroup) view
				.findViewById(R.id.monitor_elements);
		// 折线图没有数据的提示
		tv_null = (TextView) view.findViewById(R.id.tv_null);

		lay_zx = (LinearLayout) view.findViewById(R.id.lay_zx);
		lv_24th_left = (ListView) view.findViewById(R.id.lv_24th_left);
		lv_24th_right = (ListView) view.findViewById(R.id.lv_24th_right);

		lay_bp = (LinearLayout) view.findViewById(R.id.lay_bp);
		item_bp_right = (LinearLayout) view.findViewById(R.id.item_bp_right);
		lv_bp_left = (ListView) view.findViewById(R.id.lv_bp_left);
		lv_bp_right = (ListView) view.findViewById(R.id.lv_bp_right);
		adapterHomeBpLeft = new AdapterHomeBp(list_bp_name_left,
				list_bp_value_left);
		lv_bp_left.setAdapter(adapterHomeBpLeft);

		adapterHomeBpRight = new AdapterHomeBp(list_bp_name_right,
				list_bp_value_right);
		lv_bp_right.setAdapter(adapterHomeBpRight);

		tv_circle = (TextView) view.findViewById(R.id.tv_circle);

		tv_count_left = (TextView) view.findViewById(R.id.tv_count_left);
		tv_count_right = (TextView) view.findViewById(R.id.tv_count_right);

		tv_monitor_type = (TextView) view.findViewById(R.id.tv_monitor_type);
		tv_monitor_24th = (TextView) view.findViewById(R.id.tv_monitor_24th);

		// Both section titles are looked up for the current user type.
		UserTypeTool.UserType mUserType = ToolUserInfo.getInstance().getUserType();
		String monitor_type = (String) UserTypeTool.getFieldName(mUserType, "SSJCN");
		String monitor_24th = (String) UserTypeTool.getFieldName(mUserType, "SSJC");
		tv_monitor_type.setText(monitor_type);
		tv_monitor_24th.setText(monitor_24th);

		tv_circle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isBpPress) {
					tv_circle.setText("表盘");
					viewpager.setVisibility(View.GONE);
					lay_bp.setVisibility(View.VISIBLE);
					isBpPress = true;
				} else {
					tv_circle.setText("图表");
					viewpager.setVisibility(View.VISIBLE);
					lay_bp.setVisibility(View.GONE);
					isBpPress = false;
				}

			}
		});
		tv_24th_ = (TextView) view.findViewById(R.id.tv_24th_);
		tv_24th_.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle is ignored while the no-data hint is shown, so the empty state cannot
				// be switched away.
				if (!tv_null.isShown()) {
					if (is24Press) {
						tv_24th_.setText("图表");
						lay_zx.setVisibility(View.GONE);
						chartview.setVisibility(View.VISIBLE);
						is24Press = false;
					} else {
						tv_24th_.setText("折线图");
						lay_zx.setVisibility(View.VISIBLE);
						chartview.setVisibility(View.GONE);
						is24Press = true;
					}
				}
			}
		});
		monitor_elements.setOnCheckedChangeListener(listenerRadio);

	}

	/**
	 * A field initializer, so it already exists when initView attaches it, even though it is
	 * declared later.
	 */
	MyOnCheckedChangeListener listenerRadio = new MyOnCheckedChangeListener();

	private void initBottomView() {
		// The adapter wraps list_gre_in itself, so reFlushDevice's later refills appear after
		// notifyDataSetChanged.
		adapterViewPager = new AdapterViewPager(list_gre_in);
		viewpager.setAdapter(adapterViewPager);
	}

	@SuppressLint("ResourceAsColor")
	@TargetApi(16)
	private void initGroup() {

		// Rebuilds one button per field of list_gre_in each time a query is prepared.
		monitor_elements.removeAllViews();

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int screenW = dm.widthPixels;

		// Returning here keeps idList.get(0) below from running on an empty list.
		if (list_gre_in.size() == 0) {
			return;
		} else {
			int w = 0;
			// At most four buttons share the screen width. For example, at 1080 px, 3 fields get
			// 360 px each and 7 fields get 270 px each, so the row grows wider than the screen.
			if (list_gre_in.size() > 4) {
				w = screenW / 4;
			} else {
				w = screenW / list_gre_in.size();
			}
			idList.clear();
			for (int i = 0; i < list_gre_in.size(); i++) {
				RadioButton rb = new RadioButton(activity);
				rb.setBackground(activity.getResources().getDrawable(R.drawable.btn_service_label));
				// A null bitmap drawable hides the radio circle, leaving only the labelled
				// background.
				rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
				rb.setGravity(Gravity.CENTER);
				rb.setText(list_gre_in.get(i).field_name);
				rb.setSingleLine(true);
				rb.setTextSize(16);
				rb.setTextColor(activity.getResources().getColor(R.color.text_black));
				monitor_elements.addView(rb, w, LinearLayout.LayoutParams.MATCH_PARENT);
				// The id is read after addView because RadioGroup gives a child with no id a
				// generated one when it is added.
				idList.add(rb.getId());
				if (i == 0) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}
			}


		}

		// Checking the first button runs the radio listener, which queues the history download for
		// that field.
		monitor_elements.check(idList.get(0));

	}

	/**
	 * Index of the last handled check; -1 means none, which forces the next check to be treated as
	 * new.
	 */
	private int nCurrentRadioIndex = -1;
	/**
	 * Fields of the current device and area, shared by the pager adapter, the radio buttons and
	 * the radio listener.
	 */
	private List<PackDeviceQueryDown.DeviceDashboardInfo> list_gre_in = new ArrayList<>();
	private List<Integer> idList = new ArrayList<>();

	class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			// Works from the child's position rather than its id, so position i maps to
			// list_gre_in item i.
			int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
			// Repeated notices for the same index do not queue the same download again.
			if (index != nCurrentRadioIndex) {
				if (index < list_gre_in.size() && index >= 0) {
					uint = list_gre_in.get(index).unit;
					// filedUp is non-null here because reqData creates it before initGroup adds
					// the buttons.
					filedUp.field = list_gre_in.get(index).field_code;
					chartview.setCompany("H", list_gre_in.get(index).unit);
					PcsDataDownload.addDownload(filedUp);
					progress_device.setVisibility(View.VISIBLE);
				}
			}
			// Recorded even when the index is out of range.
			nCurrentRadioIndex = index;
		}
	}

	@Override
	public void reflushView(String name) {
		if (name.split("#")[0]
				.equals("n_device_query")) {
			listDraw.clear();
			((HomeConcreteSubject) selfSub).fillHouseDeviceInfo(name);
			PackDeviceQueryDown mPack = ToolBaseInfo.getInstance()
					.getPackDeviceDown();
			if (mPack.deviceInfoList.size() > 0) {
				// Visibility of the whole row is decided by the first device only.
				if (mPack.deviceInfoList.get(0).position_type.equals("2")) {
					if (mPack.deviceInfoList.get(0).list_gre_out.size() > 0) {
						lay_row_device.setVisibility(View.VISIBLE);
						FragmentMonitor.isHide = true;
					} else {
						FragmentMonitor.isHide = false;
						lay_row_device.setVisibility(View.GONE);
					}
				} else {
					FragmentMonitor.isHide = false;
					lay_row_device.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < mPack.deviceInfoList.size(); i++) {
					listDraw.add(mPack.deviceInfoList.get(i).device_name);
				}
			}

			// Each new device list starts again at the first device, with its area choices
			// rebuilt.
			curren_elements = 0;
			listgreenhourse.clear();
			if (mPack.deviceInfoList.size() > 0) {
				if (mPack.deviceInfoList.get(curren_elements).list_gre_in
						.size() > 0) {
					listgreenhourse.add("棚内");
				}
				if (mPack.deviceInfoList.get(curren_elements).list_gre_out
						.size() > 0) {
					listgreenhourse.add("棚外");
				}
				reFlushDevice(0, 0);
				cutDeviceInfo = ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList
						.get(0);
			} else {
				lay_row_device.setVisibility(View.GONE);
			}

			// Runs after reFlushDevice, so that first reFlushDevice call finds adapterViewPager
			// null or still on the old adapter.
			initBottomView();

			reqData();
			// If the first button is already checked, this causes no change event.
			if (monitor_elements.getChildCount() > 0) {
				monitor_elements.check(monitor_elements.getChildAt(0).getId());
			}
		}
		// Checked separately from the device branch: a name equal to the current query's name
		// means its history result has arrived.
		if (filedUp != null && name.equals(filedUp.getName())) {
			reflushPointView();
		}
	}

	@Override
	public void cleanView() {
		ib_select_sensor.setText("");
		ib_select_.setText("");
		// Keeps the label but drops the time.
		device_reflush_time.setText("刷新时间：");
		listDeviceData.clear();
		chartview.cleanView();
	}

	/**
	 * pos indexes the device list. Area position 0 prefers inside fields, and any other value
	 * shows outside fields. The fields are then split between the left and right dial lists.
	 */
	private void reFlushDevice(int pos, int position) {

		// Any exception, for example a pos beyond the list, is printed and may leave the views
		// partly updated.
		try {
			if ((ToolBaseInfo.getInstance().getPackDeviceDown() != null)) {

				if (ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList
						.size() > 0) {
					ib_select_sensor.setText(ToolBaseInfo.getInstance()
							.getPackDeviceDown().deviceInfoList.get(pos).device_name);
					listDeviceData.clear();
					listDeviceData.addAll(ToolBaseInfo.getInstance()
							.getPackDeviceDown().deviceInfoList);

					list_gre_in.clear();
					String time = ToolBaseInfo.getInstance()
							.getPackDeviceDown().deviceInfoList.get(pos).monitor_date;
					if (!TextUtils.isEmpty(time)) {
						device_reflush_time.setText("刷新时间：" + time);
					} else {
						device_reflush_time.setText("刷新时间：");
					}
					list_bp_name_right.clear();
					list_bp_value_right.clear();
					list_bp_value_left.clear();
					list_bp_name_left.clear();
					// With fewer than 6 fields, start stays 6 and every field goes left. With 6 or
					// more, start is half the count; for example, 9 fields give start 4, so 4 go
					// left and 5 go right.
					int start = 6;
					if (position == 0) {
						if (listDeviceData.get(pos).list_gre_in != null
								&& listDeviceData.get(pos).list_gre_in.size() > 0) {
							ib_select_.setText("棚内");
							list_gre_in
									.addAll(listDeviceData.get(pos).list_gre_in);
							if (listDeviceData.get(pos).list_gre_in.size() < 6) {
								item_bp_right.setVisibility(View.GONE);
							} else {
								item_bp_right.setVisibility(View.VISIBLE);
								start = listDeviceData.get(pos).list_gre_in
										.size() / 2;
							}


						} else {
							ib_select_.setText("棚外");
							list_gre_in
									.addAll(listDeviceData.get(pos).list_gre_out);
							if (listDeviceData.get(pos).list_gre_out.size() < 6) {
								item_bp_right.setVisibility(View.GONE);
							} else {
								item_bp_right.setVisibility(View.VISIBLE);
								start = listDeviceData.get(pos).list_gre_out
										.size() / 2;
							}


						}
					} else {
						ib_select_.setText("棚外");
						list_gre_in.addAll(listDeviceData.get(pos).list_gre_out);
						if (listDeviceData.get(pos).list_gre_out.size() < 6) {
							item_bp_right.setVisibility(View.GONE);
						} else {
							item_bp_right.setVisibility(View.VISIBLE);
							start = listDeviceData.get(pos).list_gre_out
									.size() / 2;
						}


					}


					for (int i = 0; i < list_gre_in.size(); i++) {
						if (i < start) {
							list_bp_name_left.add(list_gre_in.get(i).field_name);
							list_bp_value_left.add(list_gre_in.get(i).field_val
									+ list_gre_in.get(i).unit);
						} else {
							list_bp_name_right
									.add(list_gre_in.get(i).field_name);
							list_bp_value_right.add(list_gre_in.get(i).field_val
									+ list_gre_in.get(i).unit);
						}
					}

					// Null until initBottomView has run once.
					if (adapterViewPager != null) {
						adapterViewPager.notifyDataSetChanged();
					}
					adapterHomeBpRight.notifyDataSetChanged();
					adapterHomeBpLeft.notifyDataSetChanged();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求设备折线图的数据
	 */
	private void reqData() {
		// Without a chosen device there is nothing to query and the radio buttons are left as they
		// are.
		if (cutDeviceInfo == null) {
			return;
		}
		// A fresh query each time; its field stays unset until a radio button is checked.
		filedUp = new PackDeviceFieldQueryUp();
		filedUp.pk_device = cutDeviceInfo.pk_device;
		filedUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		// The first button checked inside initGroup queues the download.
		initGroup();

	}

	private void reflushPointView() {
		// The result is looked up in PcsDataManager by the query's name.
		PackDeviceFieldQueryDown filedDown = (PackDeviceFieldQueryDown) PcsDataManager
				.getInstance().getNetPack(filedUp.getName());
		// No cached result yet: rebuild the query and buttons, which queues it again.
		if (filedDown == null) {
			reqData();
			return;
		}
		try {
			progress_device.setVisibility(View.GONE);
			List<Float> points = new ArrayList<>();
			List<String> pointName = new ArrayList<>();
			List<String> list_th_name_left = new ArrayList<>(),
					list_th_name_right = new ArrayList<>();
			List<String> list_th_value_left = new ArrayList<>(),
					list_th_value_right = new ArrayList<>();
			for (int i = 0; i < filedDown.filedsList.size(); i++) {
				PackDeviceFieldQueryDown.ItemFiled item = filedDown.filedsList.get(i);
				try {
					// A value or date that fails to parse is printed and the loop goes on to the
					// next item.
					points.add(Float.parseFloat(item.field_value));
					SimpleDateFormat sd = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date date = sd.parse(item.monitor_date);
					// The chart label is the hour of day only.
					pointName.add(date.getHours() + "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The history lists use at most the first 24 items, with ceil(half) on the left. For
			// example, 24 items give 12 and 12, and 7 items give 4 left and 3 right.
			if (filedDown.filedsList.size() != 0) {
				int lenth = filedDown.filedsList.size();

				if (lenth > 24) {
					lenth = 24;
				}
				int k = (int) Math.ceil(lenth / 2.0);

				SimpleDateFormat sd = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				for (int i = 0; i < lenth; i++) {
					if (i < k) {
						PackDeviceFieldQueryDown.ItemFiled item = filedDown.filedsList.get(i);
						// A date that fails to parse here throws to the outer catch, so the lists
						// below are not set.
						Date date = sd.parse(item.monitor_date);
						list_th_name_left.add(date.getDate() + "日 "
								+ date.getHours() + "时");
						list_th_value_left.add(item.field_value);
					} else {
						PackDeviceFieldQueryDown.ItemFiled item = filedDown.filedsList.get(i);
						Date date = sd.parse(item.monitor_date);
						list_th_name_right.add(date.getDate() + "日 "
								+ date.getHours() + "时");
						list_th_value_right.add(item.field_value);
					}
				}
				tv_count_right.setText("数值(" + uint + ")");
				tv_count_left.setText("数值(" + uint + ")");

				// New adapters are built on each refresh rather than updating old ones.
				AdapterHomeTh adapterLeft = new AdapterHomeTh(list_th_name_left,
						list_th_value_left);
				lv_24th_left.setAdapter(adapterLeft);
				adapterLeft.notifyDataSetChanged();
				AdapterHomeTh adapterRight = new AdapterHomeTh(
						list_th_name_right, list_th_value_right);
				lv_24th_right.setAdapter(adapterRight);
				adapterRight.notifyDataSetChanged();
			}
			// The chart gets points and labels in the reverse of the received order.
			Collections.reverse(points);
			Collections.reverse(pointName);
			chartview.setValue(points, pointName);
			if (points.size() == 0 || points.size() == 0) {
				// With no points, the hint replaces both the chart and the lists; this visible
				// hint also blocks the chart/list toggle.
				tv_null.setVisibility(View.VISIBLE);
				chartview.setVisibility(View.GONE);
				lay_zx.setVisibility(View.GONE);
			} else {
				tv_null.setVisibility(View.GONE);
				// Shows whichever of chart or lists the toggle last selected.
				if (!is24Press) {
					chartview.setVisibility(View.VISIBLE);
					lay_zx.setVisibility(View.GONE);
				} else {
					chartview.setVisibility(View.GONE);
					lay_zx.setVisibility(View.VISIBLE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
