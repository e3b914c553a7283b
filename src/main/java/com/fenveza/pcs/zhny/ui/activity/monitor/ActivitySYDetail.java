/*
 * Shows one GoodsInfo from the "info" extra as labelled text with an image, plus a paged list of
 * goods records. Each onResume restarts paging from page 1 and refetches the GOODS_1 type list for
 * the user, so coming back to this screen always reloads the records. The scroll listener and
 * loadRecords share pageIndex, loading, lastPage and firstLoad in the same way as on the crop
 * detail screen. The edit button is wired to GoodsEditClickListener, and a RESULT_OK reply to
 * request code 10007 carries a GoodsInfo that is shown in place of the old text.
 */
package com.fenveza.pcs.zhny.ui.activity.monitor;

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

import com.fenveza.pcs.zhny.R;

import d.c.a.h_2;
import d.c.a.m.o.b.j;
import d.c.a.m.o.b.o;
import app.farm.client.core.net.base.ResultCallback;
import app.farm.client.core.net.bean.crop.GoodsRecordListRequest;
import app.farm.client.core.net.bean.crop.GoodsRecordListResponse;
import app.farm.client.core.net.bean.crop.RecordItem;
import app.farm.client.core.net.bean.farming.TypeItem;
import app.farm.client.core.net.bean.farming.TypeListRequest;
import app.farm.client.core.net.bean.goods.GoodsInfo;
import app.farm.client.core.ui.activity.base.BaseActivity;
import app.farm.client.core.ui.activity.monitor.GoodsEditClickListener;
import app.farm.client.core.ui.activity.monitor.GoodsTypeListCallback;
import app.farm.client.core.ui.adapter.monitor.GoodsRecordAdapter;
import app.farm.client.core.util.session.AppSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivitySYDetail extends BaseActivity {
    public TextView goodsCodeView, goodsNameView, goodsVarietyView, heatView, priceView, stockView;
    public GoodsInfo goods;
    public ListView recordListView;
    public GoodsRecordAdapter recordAdapter;
    public ImageView photoView;
    /**
     * Holds the "新增" head row followed by the records of every loaded page, in page order.
     */
    public List<RecordItem> recordList = new ArrayList<>();
    public int pageIndex = 1;
    /**
     * Keeps the "新增" head row from being added again when later pages arrive.
     */
    public boolean firstLoad = true;
    /**
     * Handed to GoodsRecordAdapter together with recordList.
     */
    public List<TypeItem> extraList = new ArrayList<>();
    public boolean loading = false;
    public boolean lastPage = false;
    /**
     * Uses the same trigger as the crop detail list: it pages on when scrolling stops with the
     * last row visible, counting the "新增" head row, and only if neither lastPage nor loading is
     * set.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//表示ListView滑动停止
                //获取最后一个可见view的位置
                Log.e("position", view.getLastVisiblePosition() + "");
                //判断是否到了底部
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    Log.e("dev", "到了底部，加载更多");
                    //这里检查是否最后一页
                    if (lastPage || loading) {//如果是最后一页或者正在加载则不在翻页
                        return;
                    }
                    showLoading();
                    //如果不是最后一页则继续加载下页
                    pageIndex++;
                    loadRecords();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symanager_detail);
        setTitle("商品详情");
        // Read from the "info" extra; its id keys every record request.
        goods = (GoodsInfo) getIntent().getSerializableExtra("info");
        TextView tvEdit = new TextView(this);
        tvEdit.setText("修改");
        tvEdit.setTextColor(getResources().getColor(R.color.green));
        addMenuView(tvEdit, new GoodsEditClickListener(this));


        goodsCodeView = (TextView) findViewById(R.id.tvGoodsCode);
        goodsNameView = (TextView) findViewById(R.id.tvGoodsName);
        goodsVarietyView = (TextView) findViewById(R.id.tvGoodsVariety);
        heatView = (TextView) findViewById(R.id.tvHeat);
        priceView = (TextView) findViewById(R.id.tvPrice);
        stockView = (TextView) findViewById(R.id.tvStock);
        photoView = (ImageView) findViewById(R.id.ivPhoto);
        // Uses the first image url when the goods has any images; otherwise the bundled default
        // picture is shown.
        if (goods.images.size() > 0) {
            d.c.a.q.a requestBuilder = d.c.a.c_2.f(this).l(goods.images.get(0).url).q(j.a, new o());
            requestBuilder.z = true;
            ((h_2) requestBuilder).A(photoView);
        } else {
            photoView.setImageResource(R.mipmap.default_pic);
        }

        recordListView = (ListView) findViewById(R.id.listGoodsRecord);
        // Paging is attached before any records exist; the first load happens in onResume, not
        // here.
        recordListView.setOnScrollListener(scrollListener);
        recordAdapter = new GoodsRecordAdapter(ActivitySYDetail.this, recordList, extraList);
        recordListView.setAdapter(recordAdapter);
        // Fills the text views from the intent's goods; onActivityResult reuses the same method
        // for the returned copy.
        showGoods(goods);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts again from the first page. firstLoad is set so the list is cleared and the
        // "新增" row is added once when the response arrives.
        pageIndex = 1;
        firstLoad = true;
        lastPage = false;
        loadRecords();
        // The type list is keyed by the user id as ownerId, with type code GOODS_1, and is
        // answered through GoodsTypeListCallback.
        TypeListRequest request = new TypeListRequest();
        request.ownerId = AppSession.getInstance().getUserId();
        request.typeCode = "GOODS_1";
        request.send(new GoodsTypeListCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return with request code 10007 is handled. The returned info changes
        // the text only, so the goods field keeps the original object and its id is still used for
        // record requests.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10007:
                    GoodsInfo goodsInfo = (GoodsInfo) data.getSerializableExtra("info");
                    showGoods(goodsInfo);
                    break;
            }
        }
    }

    @Override
    public void addMenuView(View menuView, View.OnClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_8), 0);
        menuView.setOnClickListener(listener);
        ((ViewGroup) findViewById(R.id.menuLayout)).addView(menuView, params);
    }


    /**
     * Writes each field after its label; the price gets a yuan-per-jin suffix and the stock a jin
     * suffix, with the values shown exactly as received.
     */
    public final void showGoods(GoodsInfo goodsInfo) {
        goodsCodeView.setText("货号: " + goodsInfo.code);
        goodsNameView.setText("名称: " + goodsInfo.name);
        goodsVarietyView.setText("品种: " + goodsInfo.variety);
        heatView.setText("火候: " + goodsInfo.heat);
        priceView.setText("批发价: " + goodsInfo.price + "元/斤");
        stockView.setText("库存: " + goodsInfo.stock + "斤");

    }

    /**
     * Asks for page pageIndex of 10 records for this goods and user and shows the loading
     * indicator itself; loading stays true until the callback runs.
     */
    public final void loadRecords() {
        showLoading();
        GoodsRecordListRequest request = new GoodsRecordListRequest();
        request.userId = AppSession.getInstance().getUserId();
        request.pageIndex = pageIndex;
        request.pageSize = "10";
        request.goodsId = goods.id;
        loading = true;
        request.send(new ResultCallback() {
            @Override
            public void onResult(Object entity) {
                GoodsRecordListResponse resp = (GoodsRecordListResponse) entity;
                hideLoading();
                loading = false;
                if (firstLoad) {
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                    recordList.clear();
                    RecordItem addItem = new RecordItem();
                    addItem.operation = "新增";
                    addItem.description = "可添加今日溯源信息";
                    addItem.date = sdf.format(new Date());
                    recordList.add(addItem);
                    firstLoad = false;
                }
                // A null or empty response only refreshes the adapter; unlike the crop detail
                // screen, pageIndex and lastPage stay as they are.
                if (resp == null || resp.items.size() == 0) {
                    recordAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // Fewer than 10 items marks the last page, while exactly 10 keeps paging open;
                    // so 20 records in total lead to a third request, which returns empty.
                    if (resp.items.size() < 10) {
                        lastPage = true;
                    } else {
                        lastPage = false;
                    }
                    recordList.addAll(resp.items);
                    recordAdapter.notifyDataSetChanged();

                }
            }
        });
    }


}
