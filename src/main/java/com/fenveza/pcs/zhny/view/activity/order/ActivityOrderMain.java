/*
 * Lists orders page by page from the server, filtered by one of four status tabs and a search
 * keyword, and lets a row's button confirm an order. Tab changes, search edits and confirm replies
 * all reset pageIndex to 1, clear orders and call requestOrderList. That method fills the one
 * reused listRequest from pageIndex, orderType and the search text, then queues it with
 * PcsDataDownload. Reaching the bottom while scrolling bumps pageIndex for the next page.
 * onReceiverResult tells list and confirm replies apart by pack name, then appends rows or
 * reloads. The loading and noMoreData flags gate the scroll loads.
 */
package com.fenveza.pcs.zhny.view.activity.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.order.AdapterOrder;
import com.fenveza.pcs.zhny.control.listener.ItemClickListener;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.order.OrderInfo;
import com.solmevex.libagriculture.net.order.PackOrderConfirmDown;
import com.solmevex.libagriculture.net.order.PackOrderConfirmUp;
import com.solmevex.libagriculture.net.order.PackOrderListDown;
import com.solmevex.libagriculture.net.order.PackOrderListUp;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 */
public class ActivityOrderMain extends ActivityBaseTitle {
	private ListView orderList;
	private AdapterOrder orderAdapter;
	/**
	 * Backing list shared with orderAdapter; it is cleared and appended in place, so the adapter
	 * must be notified after every change.
	 */
	private List<OrderInfo> orders = new ArrayList<>();
	private RadioGroup statusGroup;

	private TextView emptyView;
	private EditText searchInput;

	/**
	 * True from queuing a list request until its reply arrives, with or without error; it blocks
	 * overlapping scroll loads.
	 */
	private boolean loading = false;
	/**
	 * Set when a page returns fewer than 10 rows; this stops further scroll loads until a later
	 * reply holds 10 or more.
	 */
	private boolean noMoreData = false;
	/**
	 * Tab ids passed to updateTabIcons; the leading zeros make these octal literals, which for 1
	 * to 4 equal their decimal values.
	 */
	private static int tabFirst = 01;
	private static int tabSecond = 02;
	private static int tabThird = 03;
	private static int tabFourth = 04;

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				Log.e("position", view.getLastVisiblePosition() + "");
				// Fires only when scrolling stops with the last row in view, e.g. 10 orders loaded
				// and last visible position 9.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					Log.e("jzy", "到了底部，加载更多");
					// 没有更多数据或正在加载时, 不重新查询.
					if (noMoreData) {
						return;
					}
					if (loading) {
						return;
					}
					// 清除请求
					PcsDataDownload.removeDownload(listRequest);
					// The page number advances before the request, so requestOrderList sends it.
					// The results are appended in onReceiverResult.
					pageIndex++;
					requestOrderList();
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	private int pageIndex = 1;
	/**
	 * Status filter "1" to "4", set by whichever tab is checked.
	 */
	private String orderType = "1";
	/**
	 * Each request object is reused for every call, and its getName() is what identifies the reply
	 * in onReceiverResult.
	 */
	private PackOrderListUp listRequest = new PackOrderListUp();
	private PackOrderConfirmUp confirmRequest = new PackOrderConfirmUp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_main);
		setTitle("订单管理");
		initViews();
		initTabs();
		// Runs after initTabs, so checking rb_01 here goes through the tab listener and can
		// already send a request if the button was not checked before; the calls below then queue
		// it again.
		initDefaultTab();
		bindListeners();
		// 请求网络
		PcsDataDownload.removeDownload(listRequest);
		requestOrderList();
	}

	private void initViews() {
		orderList = (ListView) findViewById(R.id.lv_order);
		emptyView = (TextView) findViewById(R.id.tv_order_null);
		searchInput = (EditText) findViewById(R.id.et_order_search);
		orderAdapter = new AdapterOrder(this,
				orders, new ItemClickListener() {
					@Override
					public void onItemClick(View v, int position) {
						// The clicked view is cast to a TextView and its text becomes the confirm
						// message, so the adapter must pass a TextView here.
						confirmOrder(position, ((TextView) v).getText().toString());
					}
				});
		orderList.setAdapter(orderAdapter);
	}

	// 状态按钮的监听
	private void initTabs() {
		statusGroup = (RadioGroup) findViewById(R.id.rb);
		statusGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case shows its icon, resets to page 1, empties the list at once so
						// old rows don't linger, and requests the new status.
						switch (checkedId) {
						case R.id.rb_01:
							updateTabIcons(tabFirst);
							pageIndex = 1;
							orders.clear();
							orderAdapter.notifyDataSetChanged();
							orderType = "1";
							PcsDataDownload.removeDownload(listRequest);
							requestOrderList();
							break;
						case R.id.rb_02:
							updateTabIcons(tabSecond);
							orders.clear();
							orderAdapter.notifyDataSetChanged();
							pageIndex = 1;
							orderType = "2";
							PcsDataDownload.removeDownload(listRequest);
							requestOrderList();
							break;
						case R.id.rb_03:
							updateTabIcons(tabThird);
							pageIndex = 1;
							orders.clear();
							orderAdapter.notifyDataSetChanged();
							orderType = "3";
							PcsDataDownload.removeDownload(listRequest);
							requestOrderList();
							break;
						case R.id.rb_04:
							updateTabIcons(tabFourth);
							pageIndex = 1;
							orders.clear();
							orderAdapter.notifyDataSetChanged();
							orderType = "4";
							PcsDataDownload.removeDownload(listRequest);
							requestOrderList();
							break;
						default:
							break;
						}
					}
				});
	}

	private void bindListeners() {
		orderList.setOnScrollListener(scrollListener);
		searchInput.addTextChangedListener(searchWatcher);
	}

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing the box re-queries without a keyword.
			if (s == null) {
				return;
			}
			// Every edit restarts from page 1 with the whole current text as keyword;
			// requestOrderList removes the queued list request before adding the new one.
			pageIndex = 1;
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			requestOrderList();
		}
	};

	private void requestOrderList() {
		PcsDataDownload.removeDownload(listRequest);
		listRequest.plat = ToolUserInfo.getInstance().getPlat();
		// Needs ToolBaseInfo to hold an area base; its pk_base limits orders to that area.
		listRequest.areaId = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
		// The page size must stay in step with the 10-row end-of-data check in onReceiverResult.
		listRequest.pageSize = "10";
		// pageIndex is read here, so callers must set it before calling.
		listRequest.page = pageIndex;
		listRequest.keyword = searchInput.getText().toString();
		listRequest.type = orderType;
		PcsDataDownload.addDownload(listRequest);
		loading = true;
	}

	private void confirmOrder(int position, String msg) {
		PcsDataDownload.removeDownload(confirmRequest);
		// position indexes into orders as the adapter shows it, so the list must not change
		// between the tap and this call.
		confirmRequest.orderId = orders.get(position).orderId;
		confirmRequest.userId = ToolUserInfo.getInstance().getUserInfo().pk_user;
		confirmRequest.plat = ToolUserInfo.getInstance().getPlat();
		confirmRequest.message = msg;
		PcsDataDownload.addDownload(confirmRequest);
	}

	// 用于处理状态按钮指示图标的显示
	private void updateTabIcons(int tabIndex) {
		View icFirst = findViewById(R.id.iv_01);
		View icSecond = findViewById(R.id.iv_02);
		View icThird = findViewById(R.id.iv_03);
		View icFourth = findViewById(R.id.iv_04);

		// Any value other than the first three tab ids, not just tabFourth, falls to the last
		// branch and shows the fourth icon.
		if (tabIndex == tabFirst) {
			icFirst.setVisibility(View.VISIBLE);
			icSecond.setVisibility(View.INVISIBLE);
			icThird.setVisibility(View.INVISIBLE);
			icFourth.setVisibility(View.INVISIBLE);
		} else if (tabIndex == tabSecond) {
			icFirst.setVisibility(View.INVISIBLE);
			icSecond.setVisibility(View.VISIBLE);
			icThird.setVisibility(View.INVISIBLE);
			icFourth.setVisibility(View.INVISIBLE);
		}else if(tabIndex == tabThird) {
			icFirst.setVisibility(View.INVISIBLE);
			icSecond.setVisibility(View.INVISIBLE);
			icThird.setVisibility(View.VISIBLE);
			icFourth.setVisibility(View.INVISIBLE);
		}else{
            icFirst.setVisibility(View.INVISIBLE);
            icSecond.setVisibility(View.INVISIBLE);
            icThird.setVisibility(View.INVISIBLE);
            icFourth.setVisibility(View.VISIBLE);
		}
	}

	// 默认选中第一个
	private void initDefaultTab() {
		RadioButton rbFirst = (RadioButton) findViewById(R.id.rb_01);
		rbFirst.setChecked(true);
		updateTabIcons(tabFirst);
	}

	@Override
	public void onReceiverResult(String strJson, String error) {
		super.onReceiverResult(strJson, error);
		dimissProgressDialog();
		// loading is cleared before the error check, so a failed page doesn't block later scroll
		// loads.
		if (listRequest.getName().equals(strJson)) {
			loading = false;
		}
		if (!TextUtils.isEmpty(error)) {
			return;
		}
		// Responses are matched to requests by pack name, and the parsed pack is then read from
		// PcsDataManager.
		if (strJson.equals(listRequest.getName())) {
			dimissProgressDialog();
			PackOrderListDown orderInfo = (PackOrderListDown) PcsDataManager.getInstance()
					.getNetPack(strJson);
			if (orderInfo == null) {
				emptyView.setVisibility(View.VISIBLE);
				orderList.setVisibility(View.GONE);
				return;
			} else {
				// The empty view shows only when nothing has loaded at all; e.g. if page 2 returns
				// 0 rows while 10 are shown, the list stays visible.
				if (orderInfo.orderList.size() == 0 && orders.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					orderList.setVisibility(View.GONE);
				} else {
					orderList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
				// A short page is taken as the last one: with a page size of 10, 7 rows set
				// noMoreData while 10 rows leave scrolling open.
				if (orderInfo.orderList.size() < 10) {
					noMoreData = true;
				} else {
					noMoreData = false;
				}
			}
			// Rows are appended to earlier pages, not swapped in; every reset clears orders before
			// requesting.
			orders.addAll(orderInfo.orderList);
			orderAdapter.notifyDataSetChanged();
		} else if (strJson.equals(confirmRequest.getName())) {
			dimissProgressDialog();
            PackOrderConfirmDown confirmResult = (PackOrderConfirmDown) PcsDataManager.getInstance()
                    .getNetPack(strJson);
			if (confirmResult == null) {
				return;
			}
			// The toast appears only for result "0", but the list reloads from page 1 after any
			// parsed reply.
			if (confirmResult.result.equals("0")) {
				Toast.makeText(this, "确认成功", Toast.LENGTH_SHORT).show();
			}
			// 更新列表
			PcsDataDownload.removeDownload(listRequest);
			pageIndex = 1;
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			requestOrderList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
