/*
 * Shows one crop received by intent, with two lists about it: dated trace entries and a paged list
 * of farming records. The session user type decides what is visible. ZHCS users get the mode
 * switch and the record list, and they also fetch the CROP_1 and CROP_2 type lists. Other users
 * see the trace list and the fertilizer layout. Every user runs loadTraces, and its callback
 * refreshes both adapters, so onCreate must build both adapters before calling it. The scroll
 * listener and loadRecords share the paging state in pageIndex, loading, lastPage and firstLoad,
 * while the static helpers run a delete, a record submit or a trace reload on a given instance.
 */
package com.fenveza.pcs.zhny.ui.activity.monitor;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;

import d.c.a.c_2;
import app.farm.client.core.net.base.ResultCallback;
import app.farm.client.core.net.bean.crop.CropInfo;
import app.farm.client.core.net.bean.crop.RecordItem;
import app.farm.client.core.net.bean.crop.RecordListRequest;
import app.farm.client.core.net.bean.crop.RecordListResponse;
import app.farm.client.core.net.bean.farming.AreaUpdateRequest;
import app.farm.client.core.net.bean.farming.CropDeleteRequest;
import app.farm.client.core.net.bean.farming.SubmitRecordRequest;
import app.farm.client.core.net.bean.farming.TraceItem;
import app.farm.client.core.net.bean.farming.TraceListRequest;
import app.farm.client.core.net.bean.farming.TraceListResponse;
import app.farm.client.core.net.bean.farming.TypeItem;
import app.farm.client.core.net.bean.farming.TypeListRequest;
import app.farm.client.core.ui.activity.base.BaseActivity;
import app.farm.client.core.ui.activity.monitor.AreaUpdateCallback;
import app.farm.client.core.ui.activity.monitor.DeleteClickListener;
import app.farm.client.core.ui.activity.monitor.DeleteCropCallback;
import app.farm.client.core.ui.activity.monitor.FirstTypeListCallback;
import app.farm.client.core.ui.activity.monitor.ModeCheckedChangeListener;
import app.farm.client.core.ui.activity.monitor.SecondTypeListCallback;
import app.farm.client.core.ui.activity.monitor.SubmitRecordCallback;
import app.farm.client.core.ui.adapter.monitor.RecordAdapter;
import app.farm.client.core.ui.adapter.monitor.TraceAdapter;
import app.farm.client.core.ui.dialog.InputDialog;
import app.farm.client.core.util.session.AppSession;
import app.farm.client.core.util.tenant.TenantCookieUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityMonitorDetail extends BaseActivity {
    /**
     * Set once in onCreate from the "info" extra that ActivityMonitorManager fills; every request
     * in this class reads its id.
     */
    public CropInfo cropInfo;
    public ListView traceListView;
    public ListView recordListView;
    public TraceAdapter traceAdapter;//溯源适配器
    public List<TraceItem> traceList = new ArrayList<>();
    public RecordAdapter recordAdapter;
    public TextView nameView, varietyView, sowingView, sourceView, growthPeriodView, areaView, dateView;
    public ImageView picView;
    public RadioGroup modeGroup;
    public List<RecordItem> recordList = new ArrayList<>();
    public List<String> seasonNames = new ArrayList<>();
    public List<TypeItem> cropListFirst = new ArrayList<>();
    public List<TypeItem> cropListSecond = new ArrayList<>();
    /**
     * Holds the last non-empty area typed into the edit dialog, stored before the update request
     * is sent.
     */
    public String areaInput = "";
    /**
     * One-based number of the record page to request; the scroll listener raises it, and
     * loadRecords steps it back when a later page comes back null.
     */
    public int pageIndex = 1;
    /**
     * True from the moment a record request is sent until its response arrives, so a second
     * bottom-of-list scroll cannot request another page meanwhile.
     */
    public boolean loading = false;
    /**
     * Set when a page comes back empty or shorter than the page size of 10, which stops further
     * paging.
     */
    public boolean lastPage = false;
    public LinearLayout fertilizerLayout;
    /**
     * Pages forward only when scrolling stops with the last row visible; getCount() includes the
     * "新增" row that loadRecords puts at the top.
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
                    // The loading indicator shown here is hidden by the loadRecords callback.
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
    /**
     * Lets only the first record response clear the list and insert the "新增" row for today;
     * nothing in this class sets it back to true, so later pages only append.
     */
    public boolean firstLoad = true;

    /**
     * Static entry point that reloads the traces of the given instance.
     */
    public static void reloadTraces(ActivityMonitorDetail detail) {
        detail.loadTraces();
    }

    /**
     * Sends a delete for this crop's id on behalf of the session user, with the response going to
     * a DeleteCropCallback built with the activity.
     */
    public static void deleteCrop(ActivityMonitorDetail detail) {
        detail.showLoading();
        CropDeleteRequest request = new CropDeleteRequest();
        request.cropId = detail.cropInfo.id;
        request.userId = AppSession.getInstance().getUserId();
        request.send(new DeleteCropCallback(detail));
    }

    /**
     * Sends the given text as a new record with status "0", tagged with the session user's id and
     * account; the response goes to a SubmitRecordCallback built with the activity.
     */
    public static void submitRecord(ActivityMonitorDetail detail, String content) {
        detail.showLoading();
        SubmitRecordRequest request = new SubmitRecordRequest();
        request.content = content;
        request.userId = AppSession.getInstance().getUserId();
        request.account = AppSession.getInstance().getUser().account;
        request.status = "0";
        request.send(new SubmitRecordCallback(detail));
    }

    /**
     * 加载溯源信息
     */
    public final void loadTraces(){
        // Fetches trace entries for this crop within the current tenant and the user's org, then
        // rebuilds traceList from scratch in response order.
        showLoading();
        TraceListRequest request=new TraceListRequest();
        request.tenantId=TenantCookieUtil.getInstance().getTenantCookie().id;
        request.cropId=cropInfo.id;
        request.orgId= AppSession.getInstance().getUser().orgId;
        request.send(new ResultCallback() {
            @Override
            public void onResult(Object entity) {
                TraceListResponse resp = (TraceListResponse) entity;
                hideLoading();
                // A null response leaves traceList unchanged; only the loading indicator is
                // dropped.
                if (resp != null) {
                    traceList.clear();
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                    for (int i = 0; i < resp.items.size(); i++) {
                        TraceListResponse.Item item = resp.items.get(i);
                        TraceItem itf = new TraceItem();
                        itf.content=item.content;
                        itf.date=item.date;
                        itf.id=item.id;
                        itf.remark=resp.remark;
                       String today=sdf.format(new Date());
                      // dateCompare returns 1 only when today is strictly later than the entry
                      // date, so an entry dated yesterday gets pastFlag "1", while one dated today
                      // or later, or one whose date cannot be parsed, gets "0".
                      int result= dateCompare(today,item.date);
                      if(result==1){
                         itf.pastFlag="1";
                      }else{
                          itf.pastFlag="0";
                      }
                        traceList.add(itf);
                    }
                    traceAdapter.notifyDataSetChanged();
                    // The record adapter is refreshed here too, which is why recordAdapter must
                    // exist before the first loadTraces call.
                    recordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 比较两个 yyyy-MM-dd 日期：前者较晚返回 1，较早返回 -1，相同或解析失败返回 0
     */
    private int dateCompare(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date first = df.parse(date1);
            Date second = df.parse(date2);
            if (first.getTime() > second.getTime()) {
                return 1;
            } else if (first.getTime() < second.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Requests page pageIndex, with 10 records per page, for this crop and the user's org; loading
     * is set here and cleared in the callback.
     */
    public final void loadRecords() {
        RecordListRequest request = new RecordListRequest();
        request.orgId = AppSession.getInstance().getUser().orgId;
        request.pageIndex = pageIndex;
        loading = true;
        request.pageSize = "10";
        request.cropId = cropInfo.id;
        request.send(new ResultCallback() {
            @Override
            public void onResult(Object entity) {
                RecordListResponse resp = (RecordListResponse) entity;
                loading = false;
                hideLoading();
                // Only the first response clears recordList and puts a "新增" row dated today at its
                // head, so that row stays first while later pages are appended below it.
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
                // On a null response the page number is stepped back, but never below 1, so the
                // next scroll to the bottom asks for the same page again and lastPage is
                // untouched; an empty list instead marks the last page.
                if (resp == null || resp.items.size() == 0) {
                    if (resp == null) {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    } else {
                        lastPage = true;
                    }
                    recordAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // A full page of 10 may have more after it, and a shorter one ends paging.
                    // Example: 10 items on page 1 leave lastPage false, then 4 items on page 2 set
                    // it true and the scroll listener stops requesting.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_detail);
        setTitle("作物信息");
        // Reads the CropInfo put under "info" by the caller; the view setup below dereferences it
        // directly.
        cropInfo = (CropInfo) getIntent().getSerializableExtra("info");
        TextView tvDelete = new TextView(this);
        tvDelete.setText("删除");
        tvDelete.setTextColor(getResources().getColor(R.color.green));
        addMenuView(tvDelete, new DeleteClickListener(this));
        TextView tvEdit = new TextView(this);
        tvEdit.setText("修改");
        tvEdit.setTextColor(getResources().getColor(R.color.green));

        // The edit button asks for a planting area. Only a confirmed non-empty input sends an
        // AreaUpdateRequest for this crop and user, while an empty input just shows a toast.
        addMenuView(tvEdit, v -> {
            new InputDialog(ActivityMonitorDetail.this, null, "取消", "确定", "种植面积(亩)", (dialog, which, input) -> {
                if (which.equals("确定")) {
                    if (TextUtils.isEmpty(input)) {
                        Toast.makeText(this, "未输入种植面积", Toast.LENGTH_SHORT).show();
                    } else {
                        areaInput = input;
                        showLoading();
                        AreaUpdateRequest request = new AreaUpdateRequest();
                        request.area = input;
                        request.cropId = cropInfo.id;
                        request.userId = AppSession.getInstance().getUserId();
                        request.send(new AreaUpdateCallback(this));
                    }

                }
                if (which.equals("取消")) {

                }
            }).show();

        });
        nameView = (TextView) findViewById(R.id.tvName);
        nameView.setText(cropInfo.name);
        varietyView = (TextView) findViewById(R.id.tvVariety);
        varietyView.setText(cropInfo.variety);
        sowingView = (TextView) findViewById(R.id.tvSowingMode);
        sowingView.setText(cropInfo.sowingMode);
        sourceView = (TextView) findViewById(R.id.tvSource);
        sourceView.setText(cropInfo.source);
        growthPeriodView = (TextView) findViewById(R.id.tvPeriod);
        growthPeriodView.setText("常规生长周期：" + cropInfo.growthPeriod + "天");
        areaView = (TextView) findViewById(R.id.tvArea);
        areaView.setText("作物种植面积：" + cropInfo.area + "亩");
        dateView = (TextView) findViewById(R.id.tvSowingDate);

            // A sowing note containing "-" is hidden and only the sowing date is shown; any other
            // note appears in parentheses after the date.
            if(cropInfo.sowingNote.contains("-")){
        dateView.setText(cropInfo.sowingDate);}
        else{
                dateView.setText(cropInfo.sowingDate+"("+cropInfo.sowingNote+")");
            }
        picView = (ImageView) findViewById(R.id.ivPic);
        c_2.f(this).l(cropInfo.imageUrl).A(picView);
        //溯源列表
        traceListView = (ListView) findViewById(R.id.listTrace);
        // Cleared before being handed to the adapter, so the trace list starts empty until
        // loadTraces answers.
        traceList.clear();
        traceAdapter = new TraceAdapter(ActivityMonitorDetail.this, traceList);
        traceListView.setAdapter(traceAdapter);
        modeGroup = (RadioGroup) findViewById(R.id.group_mode);
        recordListView = (ListView) findViewById(R.id.listRecord);
        // The list objects held in the fields are passed in directly; seasonNames is only filled
        // after this call.
        recordAdapter = new RecordAdapter(ActivityMonitorDetail.this, recordList, seasonNames, cropListFirst, cropListSecond);
        recordListView.setAdapter(recordAdapter);
        // Paging is driven by the scroll listener on the record list only; the trace list is
        // loaded in one request.
        recordListView.setOnScrollListener(scrollListener);
        fertilizerLayout=(LinearLayout)findViewById(R.id.layout_fertilizer);
        seasonNames.clear();
        seasonNames.add("春茶");
        seasonNames.add("冬茶");
        // Non-ZHCS users see the trace list and the fertilizer layout, while ZHCS users get the
        // mode group and the record list instead.
        if (!AppSession.getInstance().getUserType().equals(UserTypeTool.UserType.ZHCS)) {
            modeGroup.setVisibility(View.GONE);
            fertilizerLayout.setVisibility(View.VISIBLE);
            traceListView.setVisibility(View.VISIBLE);
            recordListView.setVisibility(View.GONE);

        } else {
            modeGroup.setVisibility(View.VISIBLE);
            fertilizerLayout.setVisibility(View.GONE);
            traceListView.setVisibility(View.GONE);
            recordListView.setVisibility(View.VISIBLE);
        }
        // Runs for every user type, even when the trace list is hidden.
        loadTraces();
        //ZHCS用户加载类型列表和记录
        if (AppSession.getInstance().getUserType().equals(UserTypeTool.UserType.ZHCS)) {
            TypeListRequest request1 = new TypeListRequest();
            request1.ownerId = AppSession.getInstance().getUser().orgId;
            request1.typeCode = "CROP_1";
            request1.send(new FirstTypeListCallback(ActivityMonitorDetail.this));

            TypeListRequest request2 = new TypeListRequest();
            request2.ownerId = AppSession.getInstance().getUser().orgId;
            request2.typeCode = "CROP_2";
            request2.send(new SecondTypeListCallback(ActivityMonitorDetail.this));
            loadRecords();


        }
        // Attached for every user type, even when modeGroup has been hidden above.
        modeGroup.setOnCheckedChangeListener(new ModeCheckedChangeListener(this));
    }

    /**
     * Adds the view to menuLayout at wrap-content size with a right margin of margin_8; each call
     * appends, so the delete button sits before the edit button.
     */
    @Override
    public void addMenuView(View menuView, View.OnClickListener listener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_8), 0);
        menuView.setOnClickListener(listener);
        ((ViewGroup) findViewById(R.id.menuLayout)).addView(menuView, params);
    }


}
