/*
 * Observer row for outdoor real-time monitoring: the user picks one entry from a list of outdoor
 * fields, and that entry's readings are split into two side-by-side columns. When reflushView gets
 * a name prefixed "n_greenhouse_out_device_query", it has HomeConcreteSubject store the field list
 * and copies the names into listDraw. It then shows the first name and requests its data. A name
 * prefixed "n_out_device_info_query" makes reflushThisView read the PackRealTimeOutDown reply and
 * refill the columns. initView(Context) must run first, because it binds the views and keeps the
 * context as the MainActivity used for the popup and progress dialog.
 */
package com.fenveza.pcs.zhny.control.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeTimeOut;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.fenveza.pcs.zhny.model.home.HomeObserver;
import com.fenveza.pcs.zhny.model.home.HomeSubject;
import com.fenveza.pcs.zhny.model.my_interface.ItemClick;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.fragment.FragmentMonitor;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.home.PackRealTimeOutDown;
import com.solmevex.libagriculture.net.home.PackRealTimeOutUp;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：室外实时检测的条目
 */
public class HomeRealTimeOut extends HomeObserver {
	// 室外实时检测布局
	private LinearLayout lay_real_time_out;
	// 更新时间，室外实时检测的所有数据
	private TextView release_time, tv_time_out, select_out;
	/**
	 * Each adapter holds references to its name and value lists, which are cleared and refilled in
	 * place so the adapters see the changes.
	 */
	private ListView lv_left, lv_right;
	private AdapterHomeTimeOut adapterLeft;
	private AdapterHomeTimeOut adapterRight;
	// 请求服务器的数据包
	private PackRealTimeOutUp packRealTimeOutUP;
	private MainActivity activity;
	// 左边的数据
	private List<String> list_name_left = new ArrayList<String>();
	private List<String> list_name_right = new ArrayList<String>();
	private List<String> list_value_left = new ArrayList<String>();
	private List<String> list_value_right = new ArrayList<String>();
	// 服务器返回的数据，一共有多少小项
	private List<String> listDraw = new ArrayList<String>();

	
	
	public HomeRealTimeOut(HomeSubject subject) {
		super(subject);
	}

	public View initView(Context context) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.home_row_realtimeout, null);
		initView(rootView);
		// The context must be a MainActivity, or this cast throws.
		activity = (MainActivity) context;
		initThisEvent();
		// 设置默认的值
		cleanView();
		return rootView;
	}

	private void initView(View rootView) {
		lay_real_time_out = (LinearLayout) rootView
				.findViewById(R.id.lay_real_time_out);
		release_time = (TextView) rootView.findViewById(R.id.release_time);
		tv_time_out = (TextView) rootView.findViewById(R.id.tv_time_out);
		lv_left = (ListView) rootView.findViewById(R.id.list_time_left);
		adapterLeft = new AdapterHomeTimeOut(list_name_left, list_value_left);
		lv_left.setAdapter(adapterLeft);
		lv_right = (ListView) rootView.findViewById(R.id.list_time_right);
		adapterRight = new AdapterHomeTimeOut(list_name_right, list_value_right);
		lv_right.setAdapter(adapterRight);
		String fieldName = (String) UserTypeTool.getFieldName(ToolUserInfo
				.getInstance().getUserType(), "SSJCW");
		tv_time_out.setText(fieldName);

		select_out = (TextView) rootView.findViewById(R.id.select_out);
	}

	/**
	 * 初始化点击事件
	 */
	private void initThisEvent() {
		// 展开列表的点击事件
		select_out.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The popup opens only after a field list with at least one name has arrived.
				if (listDraw.size() > 0) {
					activity.showPopupWindow(select_out, listDraw, listener);
				}
			}
		});
	}

	// 窗口条目的监听事件
	private ItemClick listener = new ItemClick() {
		public void itemClick(Object o) {
			// The popup returns the chosen index boxed as an Integer, which is used directly as an
			// index into listInfo.
			int position = (Integer) o;
			getRealTimeOutData(position);
			// The dialog is dismissed in reflushThisView when a data reply name arrives.
			activity.showProgressDialog();
		}
	};

	/**
	 * 刷新当前视图
	 */
	public void reflushView(String name) {
		// Runs for every name: with no devices the layout is always shown, otherwise it follows
		// FragmentMonitor.isHide. getPackDeviceDown must already be non-null.
		if (ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList
				.size() > 0) {
			if (FragmentMonitor.isHide) {
				lay_real_time_out.setVisibility(LinearLayout.GONE);
			} else {
				lay_real_time_out.setVisibility(LinearLayout.VISIBLE);
			}
		} else {
			lay_real_time_out.setVisibility(LinearLayout.VISIBLE);
		}
		// Only the part before the first "#" chooses a branch; the full name is still used for
		// lookups.
		String[] split = name.split("#");
		if (split[0].equals("n_greenhouse_out_device_query")) {
			// Cleared before refilling so repeated replies don't duplicate names.
			listDraw.clear();
			((HomeConcreteSubject) selfSub).fillRealTimeOutDrawInfo(name);
			// 得到右下的值因为界面需求，我们必须 另一个请求服务器，的数据
			if (ToolBaseInfo.getInstance().getRealTimeOutList() != null) {
				if (ToolBaseInfo.getInstance().getRealTimeOutList().listInfo.size() == 0) {
					// An empty list returns with listDraw empty, which keeps the popup closed and
					// leaves select_out's text unchanged.
					return;
				}
				for (int i = 0; i < ToolBaseInfo.getInstance()
						.getRealTimeOutList().listInfo.size(); i++) {
					listDraw.add(ToolBaseInfo.getInstance()
							.getRealTimeOutList().listInfo.get(i).name);
				}
				if (listDraw.size() > 0) {
					// 设置默认值
					select_out.setText(listDraw.get(0));
					// Requests data for the first entry by default, matching the text just shown.
					getRealTimeOutData(0);
				}
			}
		}

		if (split[0].equals("n_out_device_info_query")) {
			// 跟新视图
			reflushThisView(name);
		}
	}

	public void cleanView() {
		release_time.setText("更新时间：");
	}

	/**
	 * 获取室外检测的信息
	 */
	private void getRealTimeOutData(int position) {
		cleanView();
		// Returns without a request when position is greater than the list size.
		if (position > ToolBaseInfo.getInstance().getRealTimeOutList().listInfo
				.size()) {
			return;
		}
		packRealTimeOutUP = new PackRealTimeOutUp();
		// 设置id
		packRealTimeOutUP.pk_id = ToolBaseInfo.getInstance()
				.getRealTimeOutList().listInfo.get(position).pk_id;
		// 设置type
		packRealTimeOutUP.type = ToolBaseInfo.getInstance().getRealTimeOutList().listInfo
				.get(position).type;
		packRealTimeOutUP.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		// The request's own name is sent through reflushView before the pack is queued.
		reflushView(packRealTimeOutUP.getName());
		PcsDataDownload.addDownload(packRealTimeOutUP);
	}

	// 刷新这个视图中数据
	private void reflushThisView(String name) {
		// Dismissed for every data reply name, even when no pack is cached.
		activity.dimissProgressDialog();
		PackRealTimeOutDown packOut = (PackRealTimeOutDown) PcsDataManager
				.getInstance().getNetPack(name);
		// With no cached reply, only the time label is reset; the columns keep their old contents.
		if (packOut == null) {
			cleanView();
		} else {
			release_time.setText("更新时间：" + packOut.time);
			list_value_left.clear();
			list_name_left.clear();
			list_name_right.clear();
			list_value_right.clear();
			// 没有数据
			if (packOut.listInfo.size() == 0) {

			} else {
				// 把数据填充进来
				int size = packOut.listInfo.size();
				// 向上取整
				int half = (int) (Math.ceil(size / 2.0));
				// The left column takes the extra item when the count is odd. With size 5, half is
				// ceil(2.5)=3, so indices 0–2 go left and 3–4 go right. With size 4, half is 2 and
				// each side gets two.
				for (int i = 0; i < size; i++) {
					// 左边一半数据
					if (i < half) {
						PackRealTimeOutDown.ItemTimeOut itemTimeOut = packOut.listInfo
								.get(i);
						list_name_left.add(itemTimeOut.field_name);
						// Value and unit are joined with no separator, e.g. "23" and "℃" become
						// "23℃".
						list_value_left.add(itemTimeOut.field_val
								+ itemTimeOut.unit);
					} else {
						PackRealTimeOutDown.ItemTimeOut itemTimeOut = packOut.listInfo
								.get(i);
						list_name_right.add(itemTimeOut.field_name);
						list_value_right.add(itemTimeOut.field_val
								+ itemTimeOut.unit);
					}
				}

			}
			// Both adapters are notified even for an empty reply, so both columns show as cleared.
			adapterLeft.notifyDataSetChanged();
			adapterRight.notifyDataSetChanged();
		}
	}
}
