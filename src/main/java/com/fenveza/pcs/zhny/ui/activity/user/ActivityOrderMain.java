/*
 * Order management screen: a ListView of orders, filtered by a status tab and a search keyword and
 * fetched ten per page. loadOrders builds its request from pageNumber, the search text and
 * orderStatus. Its reply appends to orders, which the adapter shares, and sets noMoreData when a
 * page is short. Reaching the last row when scrolling stops loads the next page, while a non-empty
 * search change or an order-action reply restarts at page 1 by clearing orders first. selectTab
 * only moves the indicator under the four tabs, whose type numbers 1 to 4 match the static
 * getters.
 */
package com.fenveza.pcs.zhny.ui.activity.user;

import android.os.Bundle;
import android.text.Editable;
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

import com.agri.app.core.manager.session.AppSession;
import com.agri.app.core.manager.user.UserManager;
import com.agri.app.core.net.api.order.OrderActionRequest;
import com.agri.app.core.net.api.order.OrderActionResponse;
import com.agri.app.core.net.api.order.OrderItem;
import com.agri.app.core.net.api.order.OrderListRequest;
import com.agri.app.core.net.api.order.OrderListResponse;
import com.agri.app.core.net.callback.ResponseCallback;
import com.agri.app.core.ui.activity.base.BaseActivity;
import com.agri.app.core.ui.activity.user.OrderTabChangeListener;
import com.agri.app.core.ui.adapter.user.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrderMain extends BaseActivity {

    public List<OrderItem>   orders = new ArrayList<>();
    public OrderAdapter      orderAdapter;
    public ListView          orderList;
    public RadioGroup        statusGroup;
    public TextView          emptyView;
    /**
     * Set when a next-page load starts and cleared when its reply arrives, so further scroll stops
     * do not ask for the same page again.
     */
    public boolean           loadingMore = false;
    /**
     * True once a page returns fewer than ten orders; the scroll listener then stops asking for
     * more.
     */
    public boolean           noMoreData = false;

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    Log.e("position", "" + view.getLastVisiblePosition());
                    // Fires only when the final row is visible: with 10 orders, count - 1 is 9, so
                    // a last visible position of 9 loads page 2.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        Log.e("jzy", "到了底部，加载更多");
                        if (!noMoreData) {
                            if (!loadingMore) {
                                showLoading();
                                // pageNumber moves forward before loadOrders reads it, so the new
                                // page is appended after the existing orders.
                                pageNumber++;
                                loadingMore = true;
                                loadOrders();
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    /**
     * Page to request next; scrolling increments it, and a search change or an order-action reply
     * puts it back to 1.
     */
    public int pageNumber = 1;
    public EditText searchInput;
    /**
     * Status code sent with every order request; it starts at "1" while onCreate checks the first
     * tab.
     */
    public String    orderStatus = "1";
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable == null) {
                return;
            }

            // An empty box triggers no reload, so clearing the search keeps the current results on
            // screen.
            if (editable.length() == 0) {
                return;
            }

            // Each non-empty edit restarts from page 1 with an empty list, because loadOrders
            // appends its results.
            pageNumber = 1;
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            loadOrders();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_main);
        setTitle("订单管理");

        orderList = (ListView) findViewById(R.id.order_list);
        emptyView = (TextView) findViewById(R.id.order_empty);
        searchInput = (EditText) findViewById(R.id.search);
        // The adapter reports row actions through this lambda, which turns them into confirmOrder
        // calls with the row position.
        orderAdapter = new OrderAdapter(this, orders, (position, operation) -> confirmOrder(position, operation));
        orderList.setAdapter(orderAdapter);
        statusGroup = (RadioGroup) findViewById(R.id.status_group);
        statusGroup.setOnCheckedChangeListener(new OrderTabChangeListener(this));

        RadioButton unpaidButton = (RadioButton) findViewById(R.id.status_unpaid);
        // Checked after the group's listener is attached, so OrderTabChangeListener sees this
        // change if the button was not already checked in the layout.
        unpaidButton.setChecked(true);
        // Shows the first tab's indicator to match the checked button.
        selectTab(1);

        orderList.setOnScrollListener(scrollListener);
        searchInput.addTextChangedListener(searchWatcher);
        showLoading();
        loadOrders();
    }

    /**
     * Types 1, 2 and 3 show the first three indicators, and any other value shows the fourth; the
     * others become INVISIBLE rather than GONE, so they keep their space.
     */
    public final void selectTab(int type) {
        View s1 = findViewById(R.id.status_unpaid_selector);
        View s2 = findViewById(R.id.status_paid_selector);
        View s3 = findViewById(R.id.status_shipped_selector);
        View s4 = findViewById(R.id.status_done_selector);

        if (type == 1) {
            s1.setVisibility(View.VISIBLE);
            s2.setVisibility(View.INVISIBLE);
            s3.setVisibility(View.INVISIBLE);
            s4.setVisibility(View.INVISIBLE);
        } else if (type == 2) {
            s1.setVisibility(View.INVISIBLE);
            s2.setVisibility(View.VISIBLE);
            s3.setVisibility(View.INVISIBLE);
            s4.setVisibility(View.INVISIBLE);
        } else if (type == 3) {
            s1.setVisibility(View.INVISIBLE);
            s2.setVisibility(View.INVISIBLE);
            s3.setVisibility(View.VISIBLE);
            s4.setVisibility(View.INVISIBLE);
        } else {
            s1.setVisibility(View.INVISIBLE);
            s2.setVisibility(View.INVISIBLE);
            s3.setVisibility(View.INVISIBLE);
            s4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Results are appended to orders, so a caller that starts over must clear orders and reset
     * pageNumber first, as the search watcher and confirmOrder do.
     */
    public final void loadOrders() {
        showLoading();

        OrderListRequest orderListRequest = new OrderListRequest();
        orderListRequest.key = AppSession.getInstance().getKey();
        orderListRequest.userId = UserManager.instance().getUser().id;
        orderListRequest.pageSize = "10";
        orderListRequest.pageNumber = pageNumber;
        orderListRequest.keyword = searchInput.getText().toString();
        orderListRequest.status = orderStatus;
        orderListRequest.send(new ResponseCallback<OrderListResponse>() {
            @Override
            public void onResponse(OrderListResponse response) {
                hideLoading();
                loadingMore = false;
                // A null reply shows the empty view but leaves orders and noMoreData as they were.
                if (response == null) {
                    emptyView.setVisibility(View.VISIBLE);
                    orderList.setVisibility(View.GONE);
                } else {
                    // The empty view appears only when nothing was loaded before and this page is
                    // empty; an empty later page keeps the list shown.
                    if (orders.size() == 0) {
                        if (response.items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            orderList.setVisibility(View.GONE);
                        } else {
                            orderList.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        orderList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }

                    // A short page ends paging: page 3 returning 4 orders sets noMoreData, while a
                    // full page of 10 clears it.
                    if (response.items.size() < 10) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                    }
                    orders.addAll(response.items);
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Tab type codes that selectTab maps to the second, first, third and fourth indicators.
     */
    public static int getTypePaid() {
        return 2;
    }

    public static int getTypeUnpaid() {
        return 1;
    }

    public static int getTypeShipped() {
        return 3;
    }

    public static int getTypeDone() {
        return 4;
    }

    /**
     * position must be a valid index into the current orders list when this is called; the account
     * id is sent as platformId.
     */
    public final void confirmOrder(int position, String action) {
        showLoading();

        OrderActionRequest request = new OrderActionRequest();
        request.orderId = orders.get(position).id;
        request.platformId = AppSession.getInstance().getAccount().id;
        request.key = AppSession.getInstance().getKey();
        request.action = action;
        request.send(new ResponseCallback<OrderActionResponse>() {
            @Override
            public void onResponse(OrderActionResponse result) {
                hideLoading();

                if (result != null) {
                    // A code of "0" only adds the toast. Any non-null reply reloads the list from
                    // page 1, and a null reply just hides the loading indicator.
                    if (result.code.equals("0")) {
                        Toast.makeText(ActivityOrderMain.this, "确认成功", Toast.LENGTH_SHORT).show();
                    }

                    showLoading();
                    pageNumber = 1;
                    orders.clear();
                    orderAdapter.notifyDataSetChanged();
                    loadOrders();
                }
            }
        });
    }
}
