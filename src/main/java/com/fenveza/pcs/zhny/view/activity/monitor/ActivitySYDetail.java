/*
 * Shows one product passed in through the intent and, below it, a paged list of its trace records
 * led by a placeholder row for adding today's record. onCreate fills the header views from the
 * product, then queues the first trace-list page and a trace-type lookup. Every reply comes back
 * through onReceiverResult, which picks a handler by action name. Paging state (page, firstLoad,
 * noMore) is shared by loadTraces, the reply handler and the scroll listener. A successful
 * cs_trace_goods_addup or cs_trace_del reply resets that state, so the list is rebuilt from page
 * one.
 */
package com.fenveza.pcs.zhny.view.activity.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.trace.AdapterTraceDetail;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.activity.mybase.ActivityProductInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.trace.CropTypeRequest;
import com.solmevex.libagriculture.net.trace.DeleteTraceRequest;
import com.solmevex.libagriculture.net.trace.DeleteTraceResponse;
import com.solmevex.libagriculture.net.plant.SeasonItem;
import com.solmevex.libagriculture.net.plant.TraceRecordListResponse;
import com.solmevex.libagriculture.net.tracegoods.GoodsAddUpResponse;
import com.solmevex.libagriculture.net.tracegoods.GoodsUpdateRequest;
import com.solmevex.libagriculture.net.tracegoods.TraceItem;
import com.solmevex.libagriculture.net.tracegoods.TraceListRequest;
import com.solmevex.libagriculture.net.tracegoods.TraceListResponse;
import com.solmevex.libagriculture.net.mybase.ProductInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description 商品详情
 */
public class ActivitySYDetail extends ActivityBaseTitle {

    private TextView idView;
    private TextView nameView;
    private TextView typeView;
    private TextView specView;
    private TextView priceView;
    private TextView numView;
    private ImageView imageView;
    private ListView listView;
    /**
     * Rows shown by the adapter: index 0 is the placeholder built on first load, and trace items
     * are appended after it page by page. The same list object is handed to the adapter, so it is
     * only cleared and added to, never reassigned.
     */
    private List<TraceItem> goodsList = new ArrayList<>();
    private AdapterTraceDetail adapter;
    private ProductInfo product;
    /**
     * One request object is reused for every page, and its getName() is what onReceiverResult
     * matches to recognise the trace-list reply.
     */
    private TraceListRequest request = new TraceListRequest();
    /**
     * 1-based page number sent with the next list request. The scroll listener increments it, and
     * it is reset to 1 after a successful add or delete.
     */
    private int page = 1;
    /**
     * When true, the next list reply clears goodsList and inserts the placeholder row before
     * appending. Setting it back to true is what drops stale rows on a reload; otherwise page 1
     * would be appended again.
     */
    private boolean firstLoad = true;
    /**
     * Trace types from the cs_trace_type reply, given to the adapter alongside goodsList.
     */
    private List<SeasonItem> traceList = new ArrayList<>();
    private boolean loading = false;
    /**
     * Set once a reply brings fewer than 10 items, or none; the scroll listener then stops asking
     * for further pages.
     */
    private boolean noMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_detail);
        setTitle("商品详情");
        // The product must be present under "info", because bindViews and loadTraces read its
        // fields without a null check.
        product = (ProductInfo) getIntent().getSerializableExtra("info");
        addEditButton();
        bindViews();
        // Both requests are asynchronous, and their results may reach onReceiverResult in either order.
        loadTraces();
        requestGoodsInfo();
    }

    /**
     * Queues a request for the page currently held in page. page is read at call time, so callers
     * set or increment it first.
     */
    private void loadTraces() {
        showProgressDialog();
        request.plat = ToolUserInfo.getInstance().getPlat();
        request.page = page;
        // Must stay in step with the "< 10" check in onReceiverResult, which decides whether more pages
        // exist.
        request.pageSize = "10";
        request.goodsId = product.id;
        PcsDataDownload.addDownload(request);
    }

    private void requestGoodsInfo() {
        CropTypeRequest traceRequest = new CropTypeRequest();
        traceRequest.plat = ToolUserInfo.getInstance().getPlat();
        traceRequest.type = "GOODS_1";
        PcsDataDownload.addDownload(traceRequest);
    }

    private void bindViews() {
        idView = (TextView) findViewById(R.id.tv_sp_id);
        idView.setText("货号: " + product.goodsNo);
        nameView = (TextView) findViewById(R.id.tv_sp_name);
        nameView.setText("名称: " + product.name);
        typeView = (TextView) findViewById(R.id.tv_sp_pz);
        typeView.setText("品种: " + product.variety);
        specView = (TextView) findViewById(R.id.tv_sp_type);
        specView.setText("火候: " + product.heat);
        priceView = (TextView) findViewById(R.id.tv_sp_price);
        priceView.setText("批发价: " + product.wholesalePrice + "/斤");
        numView = (TextView) findViewById(R.id.tv_sp_num);
        numView.setText("库存: " + product.stock + "斤");
        imageView = (ImageView) findViewById(R.id.iv_sp_info);
        // Only the first image is shown; an empty image list falls back to the placeholder
        // resource.
        if (product.images.size() > 0) {
            Glide.with(this)
                    .load(product.images.get(0).url)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.image_null);
        }
        listView = (ListView) findViewById(R.id.lv_c_sp_date);
        listView.setOnScrollListener(scrollListener);
        // The adapter is built over both lists, so later changes to them only need
        // notifyDataSetChanged.
        adapter = new AdapterTraceDetail(this, goodsList, traceList);
        listView.setAdapter(adapter);
    }

    private void addEditButton() {
        TextView textView = new TextView(this);
        textView.setText("修改");
        textView.setTextColor(getResources().getColor(R.color.white));
        addRightView(textView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySYDetail.this, ActivityProductInfo.class);
                intent.putExtra("info", product);
                startActivity(intent);
            }
        });
    }

    public void addRightView(View view, View.OnClickListener callback) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The right margin spaces the view from the container edge. Views are appended, so calling
        // this again adds another view rather than replacing the first.
        params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dimen4), 0);
        view.setOnClickListener(callback);
        ((ViewGroup) findViewById(R.id.layout_right)).addView(view, params);
    }

    @Override
    public void onReceiverResult(String action, String errCode) {
        super.onReceiverResult(action, errCode);
        // The trace-type branch matches the action by substring; the other branches match by exact
        // name.
        if (action.equals(request.getName())) {
            dimissProgressDialog();
            TraceListResponse response = (TraceListResponse) PcsDataManager.getInstance().getNetPack(action);
            // Example: a first reply with 10 items gives 11 rows, the placeholder plus those
            // items; later pages only append.
            if (firstLoad) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                goodsList.clear();
                TraceItem item = new TraceItem();
                item.type = "新增";
                item.desc = "可添加今日溯源信息";
                item.date = format.format(new Date());
                goodsList.add(item);
                firstLoad = false;
            }
            // Still notifies the adapter so the placeholder row shows even when nothing is
            // returned. Paging stops here.
            if (response == null || response.list.size() == 0) {
                noMore = true;
                adapter.notifyDataSetChanged();
                return;
            }
            // A full page of 10 means another page may exist. Example: page 1 returns 10, so
            // noMore stays false and the next scroll loads page 2; if page 2 returns 4, noMore
            // becomes true and scrolling stops requesting.
            if (response.list.size() < 10) {
                noMore = true;
            } else {
                noMore = false;
            }
            goodsList.addAll(response.list);
            adapter.notifyDataSetChanged();
        } else if (action.contains("cs_trace_type")) {
            dimissProgressDialog();
            TraceRecordListResponse response1 = (TraceRecordListResponse) PcsDataManager.getInstance().getNetPack(action);
            if (response1 == null || response1.list.size() == 0) {
                return;
            }
            // Replaced in place; an empty or missing reply returns early and leaves the previous
            // types shown.
            traceList.clear();
            traceList.addAll(response1.list);
            adapter.notifyDataSetChanged();
        } else if (action.equals("cs_trace_goods_addup")) {
            dimissProgressDialog();
            GoodsAddUpResponse response1 = (GoodsAddUpResponse) PcsDataManager.getInstance().getNetPack(action);
            if (response1 == null) {
                return;
            }
            // Status "0" means success: the list is reloaded from page 1 with firstLoad set, so it
            // is rebuilt from scratch. Any other status shows the server's message and keeps the
            // current rows.
            if (response1.status.equals("0")) {
                firstLoad = true;
                page = 1;
                loadTraces();
            } else {
                Toast.makeText(this, response1.msg, Toast.LENGTH_SHORT).show();
            }
        } else if (action.equals("cs_trace_del")) {
            dimissProgressDialog();
            DeleteTraceResponse response1 = (DeleteTraceResponse) PcsDataManager.getInstance().getNetPack(action);
            if (response1 == null) {
                return;
            }
            if (response1.status.equals("0")) {
                // Same full reload as after a successful add.
                firstLoad = true;
                page = 1;
                loadTraces();
            } else {
                Toast.makeText(this, response1.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sent with the current user's id. The outcome arrives through onReceiverResult.
     */
    public void addTrace(String phase, String value) {
        // This local shadows the request field, so the list request and its page state are left
        // untouched.
        DeleteTraceRequest request = new DeleteTraceRequest();
        showProgressDialog();
        request.phase = phase;
        request.plat = ToolUserInfo.getInstance().getPlat();
        request.userId = ToolUserInfo.getInstance().getUserInfo().pk_user;
        request.value = value;
        PcsDataDownload.addDownload(request);
    }

    /**
     * Sends the edited goods fields keyed by product.id, with the current user and plat. Neither
     * product nor the header views are changed here.
     */
    public void saveGoods(String pz, String lh, String name, String price, String num, String type) {
        showProgressDialog();
        GoodsUpdateRequest goodsUpdateRequest = new GoodsUpdateRequest();
        goodsUpdateRequest.num = num;
        goodsUpdateRequest.price = price;
        goodsUpdateRequest.pz = pz;
        goodsUpdateRequest.lh = lh;
        goodsUpdateRequest.name = name;
        goodsUpdateRequest.type = type;
        goodsUpdateRequest.userId = ToolUserInfo.getInstance().getUserInfo().pk_user;
        goodsUpdateRequest.plat = ToolUserInfo.getInstance().getPlat();
        goodsUpdateRequest.goodsId = product.id;
        PcsDataDownload.addDownload(goodsUpdateRequest);
    }

    /**
     * Loads the next page only when scrolling comes to rest with the last row visible.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                Log.e("position", "" + view.getLastVisiblePosition());
                // 判断是否滚到底部
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    Log.e("jzy", "到了底部，加载更多");
                    // page is incremented before loadTraces, so the request asks for the following
                    // page.
                    if (!noMore && !loading) {
                        showProgressDialog();
                        page++;
                        loadTraces();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
}
