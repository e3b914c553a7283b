/*
 * Shows one crop's details from the intent extra, lets the user delete the crop or change its
 * planted area, and lists either dated periods or a paged trace list. Each request is queued with
 * PcsDataDownload, and its reply reaches onReceiverResult under a key: the request object's
 * getName() or a fixed string. The matching branch reads the parsed response from PcsDataManager,
 * refills the lists shared with the two adapters and notifies them. Trace paging uses page,
 * isLastPage and needAddItem together, so scrolling appends pages and a successful trace add or
 * delete rebuilds the list from page 1.
 */
package com.fenveza.pcs.zhny.view.activity.monitor;

import android.os.Bundle;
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
import com.fenveza.pcs.zhny.control.adapter.monitor.DateListAdapter;
import com.fenveza.pcs.zhny.control.adapter.monitor.TraceListAdapter;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.myview.Dialog_C_Modify;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageDisplayOptions;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.libagriculture.net.crop.CropInfo;
import com.solmevex.libagriculture.net.crop.TraceItem;
import com.solmevex.libagriculture.net.crop.TraceListResponse;
import com.solmevex.libagriculture.net.crop.TraceListRequest;
import com.solmevex.libagriculture.net.plant.DeleteTraceResponse;
import com.solmevex.libagriculture.net.plant.DeleteTraceRequest;
import com.solmevex.libagriculture.net.plant.SeasonItem;
import com.solmevex.libagriculture.net.plant.DateItem;
import com.solmevex.libagriculture.net.plant.UpdateAreaResponse;
import com.solmevex.libagriculture.net.plant.UpdateAreaRequest;
import com.solmevex.libagriculture.net.plant.DateListResponse;
import com.solmevex.libagriculture.net.plant.DateListRequest;
import com.solmevex.libagriculture.net.plant.TraceRecordListResponse;
import com.solmevex.libagriculture.net.plant.CropTypeRequest;
import com.solmevex.libagriculture.net.plant.DeleteCropResponse;
import com.solmevex.libagriculture.net.plant.DeleteCropRequest;
import com.solmevex.libagriculture.net.plant.UpdateTraceDateResponse;
import com.solmevex.libagriculture.net.plant.AddTraceRequest;
import com.solmevex.libagriculture.net.plant.AddUpResponse;
import com.solmevex.libagriculture.net.plant.AddTraceRecordRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one crop passed in the "info" extra. ZHCS users get a paged trace list with season
 * dictionaries; other users get the date list. Every network reply comes back through
 * onReceiverResult, keyed by request name.
 */
public class ActivityMonitorDetail extends ActivityBaseTitle
{
    private ListView lvDate;//时段
    private ListView lvTrace;//溯源
    private DateListAdapter dateAdapter;
    private TraceListAdapter traceAdapter;
    /**
     * Backs lvDate through dateAdapter, which holds this same list. Every date-list reply clears
     * it and rebuilds it.
     */
    private List<DateItem> dateList = new ArrayList<DateItem>();
    /**
     * Holds the synthetic "新增" row first whenever needAddItem was true for the reply, followed by
     * each trace page appended in order.
     */
    private List<TraceItem> traceList = new ArrayList<TraceItem>();//所有时段数据信息
    private CropInfo cropInfo;//作物详情信息
    private TextView tvName;//作物名称
    private TextView tvPz;
    private TextView tvZl;//种类
    private TextView tvTime;//播种时间
    private TextView tvLiveDate;//常规生长周期
    private TextView tvArea;//种植面积

    private TextView tvEndTime;
    private ImageView ivCrop;//作物图片
    /**
     * Reused for every date-list request. Its getName() is the key that selects the date-list
     * branch in onReceiverResult.
     */
    private DateListRequest dateListRequest = new DateListRequest();
    private RadioGroup radioGroup;//左右按钮切换
    private LinearLayout layWhq;
    private TraceListRequest traceListRequest = new TraceListRequest();

    /**
     * Gets two fixed labels in initViews, in the same order as the 春茶 (CROP_1) and 冬茶 (else)
     * branches that fill cropTypes1 and cropTypes2.
     */
    private List<String> seasonNames = new ArrayList<String>();
    private List<SeasonItem> cropTypes1 = new ArrayList<SeasonItem>();
    private List<SeasonItem> cropTypes2 = new ArrayList<SeasonItem>();
    private DeleteCropRequest deleteCropRequest = new DeleteCropRequest();
    private DeleteTraceRequest deleteTraceRequest = new DeleteTraceRequest();
    private UpdateAreaRequest updateAreaRequest = new UpdateAreaRequest();
    /**
     * Keeps the area typed in the modify dialog until the reply arrives, so the label changes only
     * when the update succeeds.
     */
    private String modifiedArea = "";
    /**
     * One-based page index for the trace list. Load-more raises it before requesting, and a null
     * reply lowers it again when it is above 1.
     */
    private int page = 1;
    private boolean isLoading = false;
    /**
     * Set from the size of each trace reply. It stops the scroll listener from asking for more
     * pages.
     */
    private boolean isLastPage = false;

    /**
     * Loads the next trace page when scrolling stops at the bottom of the list.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
    {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Acts only when the list comes to rest, not on each scroll frame.
            if (scrollState == SCROLL_STATE_IDLE)
            {
                Log.e("position", view.getLastVisiblePosition() + "");
                //当显示的尾item为列表的最后一个item
                if (view.getLastVisiblePosition() == view.getCount() - 1)
                {
                    Log.e("jzy", "到了底部，加载更多");
                    //加载更多
                    if(!isLastPage && !isLoading)
                    {
                        showProgressDialog();
                        // The increment must come before requestTraceList, which copies page into
                        // the request.
                        page += 1;
                        requestTraceList();

                    }

                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount)
        {

        }
    };

    /**
     * Starts true so the first trace reply clears traceList and inserts the add row. It is then
     * set false so later pages append rather than replace.
     */
    private boolean needAddItem = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_detail);
        setTitle("作物信息");
        // Must be present: initViews and every request dereference cropInfo.
        cropInfo = (CropInfo) getIntent().getSerializableExtra("info");
        // The delete button is added before the modify button, so it sits first in the title bar's
        // right-hand layout.
        addDeleteButton();
        addModifyButton();
        initViews();
        // The date list is requested for all user types. Only ZHCS users also request the season
        // dictionaries and page 1 of the trace list.
        requestDateList();
        if (ToolUserInfo.getInstance().getUserType().equals(UserTypeTool.UserType.ZHCS))
        {
            requestCropTypes();
            requestTraceList();
        }
        // Must run after initViews, which assigns radioGroup.
        initRadioGroup();

    }

    /**
     * 请求作物详情
     */
    private void requestDateList()
    {
        // The dialog is dismissed in the date-list branch of onReceiverResult, including when the
        // response is null.
        showProgressDialog();
        dateListRequest.houseId = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
        dateListRequest.cropId = cropInfo.id;
        dateListRequest.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PcsDataDownload.addDownload(dateListRequest);
    }

    /**
     * 请求作物季节字典
     */
    private void requestCropTypes()
    {

        CropTypeRequest cropTypeRequest = new CropTypeRequest();
        cropTypeRequest.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        // Two dictionary requests go out together. onReceiverResult tells the replies apart by
        // whether the key contains "CROP_1"; any other "cs_trace_type" key is treated as CROP_2.
        cropTypeRequest.type = "CROP_1";
        // The same request class goes out twice, once per type, with a fresh object for each.
        PcsDataDownload.addDownload(cropTypeRequest);
        cropTypeRequest = new CropTypeRequest();
        cropTypeRequest.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        cropTypeRequest.type = "CROP_2";
        PcsDataDownload.addDownload(cropTypeRequest);
    }

    /**
     * 请求所有时段数据
     */
    private void requestTraceList()
    {

        // Shows no progress dialog of its own. The scroll listener shows one before calling, and
        // the dialog is dismissed when the trace reply arrives.
        traceListRequest.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        traceListRequest.page = page;
        // Must match the page-size check in onReceiverResult. A reply shorter than 10 marks the last
        // page.
        traceListRequest.pageSize = "10";

        // Request fields persist between calls, so only page changes between load-more requests.
        traceListRequest.cropId = cropInfo.id;
        PcsDataDownload.addDownload(traceListRequest);

    }

    /**
     * 初始化Views信息
     */
    private void initViews()
    {

        tvName = (TextView) findViewById(R.id.tv_detail_name);
        tvName.setText(cropInfo.name);//作物名称
        tvPz = (TextView) findViewById(R.id.tv_detail_pz);
        tvPz.setText(cropInfo.pz);

        tvZl = (TextView) findViewById(R.id.tv_detail_zl);
        tvZl.setText(cropInfo.kind);

        tvTime = (TextView) findViewById(R.id.tv_detail_time);
        tvTime.setText(cropInfo.sowTime);

        tvLiveDate = (TextView) findViewById(R.id.tv_live_date);
        tvLiveDate.setText("常规生长周期：" + cropInfo.growthDays + "天");

        tvArea = (TextView) findViewById(R.id.tv_c_area);
        tvArea.setText("作物种植面积：" + cropInfo.area + "亩");


        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        // An end remark that contains "-" is left out and only endTime is shown. Any other remark
        // is appended in parentheses, for example endTime + "(" + remark + ")".
        if (cropInfo.endRemark.contains("-"))
        {
            tvEndTime.setText(cropInfo.endTime);
        } else
        {
            tvEndTime.setText(cropInfo.endTime + "(" + cropInfo.endRemark + ")");
        }

        ivCrop = (ImageView) findViewById(R.id.iv_crop_info);
        getImageFetcher().loadImage(cropInfo.imageUrl, ivCrop, ImageDisplayOptions.ImageLoadType.SRC);//作物图片

        lvDate = (ListView) findViewById(R.id.lv_c_date);
        // Cleared before the adapter is built, so the list starts empty until the date-list reply
        // fills it.
        dateList.clear();
        dateAdapter = new DateListAdapter(this, dateList);
        lvDate.setAdapter(dateAdapter);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroups);
        lvTrace = (ListView) findViewById(R.id.lv_c_sy_date);
        // The adapter shares traceList, seasonNames and both season lists by reference. Filling
        // them later, as done just below and in onReceiverResult, is enough as long as
        // notifyDataSetChanged follows.
        traceAdapter = new TraceListAdapter(this, traceList, seasonNames, cropTypes1, cropTypes2);

        lvTrace.setAdapter(traceAdapter);
		lvTrace.setOnScrollListener(scrollListener);
        layWhq = (LinearLayout) findViewById(R.id.lay_c_whq);
        // Filled after the trace adapter has been created. This works because the adapter holds
        // this list by reference.
        seasonNames.clear();
        seasonNames.add("春茶");
        seasonNames.add("冬茶");
        // ZHCS users start on the trace list with the radio group shown. Other users never see the
        // radio group and get only the date list and layWhq.
        if (ToolUserInfo.getInstance().getUserType().equals(UserTypeTool.UserType.ZHCS))
        {
            radioGroup.setVisibility(View.VISIBLE);
            layWhq.setVisibility(View.GONE);
            lvDate.setVisibility(View.GONE);
            lvTrace.setVisibility(View.VISIBLE);
        } else
        {
            radioGroup.setVisibility(View.GONE);
            layWhq.setVisibility(View.VISIBLE);
            lvDate.setVisibility(View.VISIBLE);
            lvTrace.setVisibility(View.GONE);
        }

    }

    /**
     * 对RadioButton按钮选中监听
     */
    private void initRadioGroup()
    {

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {

                // Applies the same visibility sets as initViews: left shows traces, and right
                // shows the date list together with layWhq.
                switch (checkedId)
                {
                    case R.id.btn_c_left:
                        lvTrace.setVisibility(View.VISIBLE);
                        lvDate.setVisibility(View.GONE);
                        layWhq.setVisibility(View.GONE);
                        break;

                    case R.id.btn_c_right:
                        lvTrace.setVisibility(View.GONE);
                        lvDate.setVisibility(View.VISIBLE);
                        layWhq.setVisibility(View.VISIBLE);
                        break;

                }

            }
        });
    }

    /**
     * 设置actionbar右侧删除点击事件信息
     */
    private void addDeleteButton()
    {
        TextView tv = new TextView(this);
        tv.setText("删除");
        tv.setTextColor(getResources().getColor(R.color.white));
        addRightButton(tv, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The dialog reports which button was pressed by its label text. Only "确定" acts,
                // and "取消" does nothing.
                new Dialog_C_Modify(ActivityMonitorDetail.this, null, "取消", "确定",
                        "确认删除" + cropInfo.name + "?", new Dialog_C_Modify.DialogCListener()
                        {

                            @Override
                            public void onResult(View viewDialog, String strButton, String inputText)
                            {
                                if (strButton.equals("确定"))
                                {
                                    requestDeleteCrop();
                                }
                                if (strButton.equals("取消"))
                                {

                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * 删除请求信息
     */
    private void requestDeleteCrop()
    {
        showProgressDialog();
        // Request objects are fields and are reused. Their getName() is also the key used to match
        // the reply in onReceiverResult.
        deleteCropRequest.cropId = cropInfo.id;
        // Takes the platform from getPlat(), while the list requests read getUserInfo().plat.
        deleteCropRequest.plat = ToolUserInfo.getInstance().getPlat();
        PcsDataDownload.addDownload(deleteCropRequest);
    }

    /**
     * 删除一个时段数据
     * @param id
     */
    private void deleteTrace(String id)
    {
        // The reply is handled by the "cs_trace_del" branch. On success it reloads the trace list
        // from page 1.
        showProgressDialog();
        deleteTraceRequest.traceId = id;
        deleteTraceRequest.plat = ToolUserInfo.getInstance().getPlat();//平台id
        deleteTraceRequest.userId = ToolUserInfo.getInstance().getUserInfo().pk_user;
        deleteTraceRequest.type = "0";
        PcsDataDownload.addDownload(deleteTraceRequest);
    }

    /**
     * 设置actionbar右侧修改点击事件信息
     */
    private void addModifyButton()
    {
        TextView tv = new TextView(this);
        tv.setText("修改");
        tv.setTextColor(getResources().getColor(R.color.white));
        addRightButton(tv, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                new Dialog_C_Modify(ActivityMonitorDetail.this, null, "取消", "确定",
                        "种植面积(亩)", new Dialog_C_Modify.DialogCListener()
                        {

                            @Override
                            public void onResult(View viewDialog, String strButton, String inputText)
                            {
                                if (strButton.equals("确定"))
                                {
                                    // The text is stored so the success branch can show it, and it
                                    // is sent exactly as typed.
                                    modifiedArea = inputText;
                                    showProgressDialog();
                                    updateAreaRequest.area = inputText;
                                    updateAreaRequest.cropId = cropInfo.id;
                                    updateAreaRequest.plat = ToolUserInfo.getInstance().getPlat();
                                    PcsDataDownload.addDownload(updateAreaRequest);
                                }
                                if (strButton.equals("取消"))
                                {

                                }
                            }
                        }).show();
            }
        });
    }

    /**
     * 在标题栏右侧添加view
     */
    public void addRightButton(View buttonView, View.OnClickListener listener)
    {
        // -2 is LayoutParams.WRAP_CONTENT for both width and height. The right margin separates
        // buttons added one after another into layout_right.
        LinearLayout.LayoutParams rightButtonLayout = new LinearLayout.LayoutParams(-2, -2);
        rightButtonLayout.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dimen4), 0);
        buttonView.setOnClickListener(listener);
        ((ViewGroup) findViewById(R.id.layout_right)).addView(buttonView, rightButtonLayout);
    }

    /**
     * 网络请求获取数据之后相应的处理
     * 1、请求作物信息，获得作物信息数据
     * 2、请求作物季节，获得春茶、冬茶季节信息
     * 3、请求所有时段信息，获得各个时段信息
     * 4、修改茶园面积，更改面积信息
     * 5、删除茶园，删除茶园信息
     * 6、删除时段，删除某个时段信息
     */
    @Override
    public void onReceiverResult(String key, String data)
    {
        // The base class handles the result first. The branches below then pick the reply by key,
        // and only the first match runs.
        super.onReceiverResult(key, data);
        if (key.equals(dateListRequest.getName()))
        {
            dimissProgressDialog();
            // Each branch dismisses the progress dialog before the null check, so a missing
            // response still clears the dialog.
            DateListResponse response = (DateListResponse) PcsDataManager
                    .getInstance().getNetPack(key);
            if (response == null)
            {
                return;
            }
            dateList.clear();
            // Today is formatted in the same yyyy-MM-dd pattern that compareDates parses.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < response.records.size(); i++)
            {
                DateListResponse.DateRecord record = response.records.get(i);
                DateItem item = new DateItem();
                item.name = record.name;
                item.date = record.date;
                item.id = record.id;
                // compareDates(today, record date) returns 1 only when the record date is before
                // today, and then the item is marked expired "1". The same day, a later day or an
                // unparsable date gives "0".
                int compareResult = compareDates(sdf.format(new Date()), record.date);
                if (compareResult == 1)
                {
                    item.expired = "1";
                } else
                {
                    item.expired = "0";
                }

                dateList.add(item);

            }
            dateAdapter.notifyDataSetChanged();
            // Refreshes the trace adapter too, although the date list only changes dateList.
            traceAdapter.notifyDataSetChanged();
        }
        else if (key.equals(updateAreaRequest.getName()))
        {//修改面积回调
            dimissProgressDialog();
            UpdateAreaResponse response = (UpdateAreaResponse) PcsDataManager
                    .getInstance().getNetPack(key);
            if (response == null)
            {
                return;
            }
            // A result of "0" means success. Any other result shows the server's message.
            if (response.result.equals("0"))
            {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                tvArea.setText("种植面积" + modifiedArea + "亩");
            } else
            {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }
        }
        else if (key.equals(deleteCropRequest.getName()))
        {//删除回调
            dimissProgressDialog();
            DeleteCropResponse response = (DeleteCropResponse) PcsDataManager
                    .getInstance().getNetPack(key);
            if (response == null)
            {
                return;
            }
            if (response.result.equals("0"))
            {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                // Closing returns to the caller. ActivityMonitorManager reloads its crop list for
                // request code 100 whatever the result code.
                finish();
            } else
            {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }
        }
        else if(key.equals("n_plant_crop_date"))
        {
            dimissProgressDialog();
            UpdateTraceDateResponse response = (UpdateTraceDateResponse) PcsDataManager
                    .getInstance().getNetPack(key);
            if (response == null)
            {
                return;
            }
            if (response.result.equals("0"))
            {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                requestDateList();
            } else
            {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }

        }else if(key.equals(traceListRequest.getName()))
        {//请求所有时段信息
            dimissProgressDialog();
            TraceListResponse response = (TraceListResponse) PcsDataManager
                    .getInstance().getNetPack(key);
            // Runs before the null check, so even a failed first load shows the add row dated
            // today.
            if(needAddItem)
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                traceList.clear();
                TraceItem item = new TraceItem();
                item.title = "新增";
                item.description = "可添加今日溯源信息";
                item.date = sdf.format(new Date());
                traceList.add(item);
                needAddItem = false;
            }

            if (response == null)
            {
                // Undoes the load-more increment so the next scroll retries the same page.
                // Example: page 3 fails, page drops to 2, and the next scroll asks for 3 again.
                if (page > 1)
                {
                    page -= 1;
                }
                traceAdapter.notifyDataSetChanged();
                return;
            }
            // An empty page refreshes the list and marks the last page.
            if(response.list.size() == 0)
            {
                isLastPage = true;
                traceAdapter.notifyDataSetChanged();
                return;
            }
            // The threshold matches the pageSize of "10". Example: 7 items mark the last page.
            // Exactly 10 items keep paging open, and an empty next page then sets isLastPage.
            if(response.list.size() < 10)
            {
                isLastPage = true;
            }
            else
            {
                isLastPage = false;
            }
            // Appends after the add row and after earlier pages. Duplicate items are not checked
            // for.
            traceList.addAll(response.list);
            traceAdapter.notifyDataSetChanged();
        }
        else if(key.contains("cs_trace_type"))
        {
            dimissProgressDialog();
            TraceRecordListResponse response = (TraceRecordListResponse) PcsDataManager
                    .getInstance().getNetPack(key);
            if (response == null)
            {
                return;
            }
            if(response.list.size() == 0)
            {
                return;
            }
            // The type string is part of the key, so "CROP_1" goes to the first list and every
            // other type goes to the second.
            if(key.contains("CROP_1"))
            {//春茶
                cropTypes1.clear();
                cropTypes1.addAll(response.list);
            }
            else
            {//冬茶
                cropTypes2.clear();
                cropTypes2.addAll(response.list);
            }
            traceAdapter.notifyDataSetChanged();

        }else if(key.equals("cs_trace_del"))
        {
            dimissProgressDialog();
            DeleteTraceResponse response = (DeleteTraceResponse)PcsDataManager
                    .getInstance().getNetPack(key);
            if (response == null)
            {
                return;
            }
            if(response.result.equals("0"))
            {
                // Rebuilds from scratch: the add row is re-inserted, page returns to 1, and the
                // page-1 reply recomputes isLastPage.
                needAddItem = true;
                page = 1;
                requestTraceList();
            }
            else
            {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }
        }else if(key.equals("cs_trace_crop_addup"))
        {
            dimissProgressDialog();
            AddUpResponse response = (AddUpResponse)PcsDataManager
                    .getInstance().getNetPack(key);
            if (response == null)
            {
                return;
            }
            if(response.result.equals("0"))
            {
                // A successful add reloads the trace list exactly as a successful delete does.
                needAddItem = true;
                page = 1;
                requestTraceList();
            }
            else
            {
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * listview删除传递过来
     */
    public void confirmDeleteTrace(final String id)
    {
        // Public so code outside this class can ask for confirmation. Only "确定" goes on to
        // deleteTrace with the given id.
        new Dialog_C_Modify(ActivityMonitorDetail.this, null, "取消", "确定",
                "确认删除该条溯源信息", new Dialog_C_Modify.DialogCListener()
                {

                    @Override
                    public void onResult(View viewDialog, String strButton, String inputText)
                    {
                        if (strButton.equals("确定"))
                        {
                           deleteTrace(id);
                        }
                        if (strButton.equals("取消"))
                        {

                        }
                    }
                }).show();

    }

    /**
     * 添加溯源的网络请求
     */
    public void requestAddTrace(String date,String crop_id)
    {
        showProgressDialog();
        // A fresh request is built on each call. The crop id comes from the caller rather than
        // cropInfo.
        AddTraceRequest addTraceRequest = new AddTraceRequest();
        addTraceRequest.date = date;//开始时间
        addTraceRequest.cropId = crop_id;
        addTraceRequest.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PcsDataDownload.addDownload(addTraceRequest);
    }

    /**
     * 提交添加日期信息
     * @param plan 安排
     * @param numberPerson 人数
     * @param photo 可选照片(1.该批次可选照片 2.该批次必选照片)
     * @param record 记录
     * @param operationSite 操作地点
     * @param operator 操作人
     * @param remark 备注
     * @param materials 生产资料
     */
    public void addTraceRecord(String plan, String numberPerson, String photo,
                               String record, String operationSite, String operator,
                               String remark,String materials)
    {
        showProgressDialog();
        // A fresh request is built on each call. The batch id is always the id of the crop this
        // screen shows.
        AddTraceRecordRequest addTraceRecordRequest = new AddTraceRecordRequest();
        addTraceRecordRequest.cropId = cropInfo.id;//批次ID
        addTraceRecordRequest.record = record;//记录
        addTraceRecordRequest.photo = photo;//照片
        addTraceRecordRequest.operator = operator;//操作人
        addTraceRecordRequest.plan = plan;//安排
        addTraceRecordRequest.numberPerson = numberPerson;//操作人数
        addTraceRecordRequest.operationSite = operationSite;//操作地点
        addTraceRecordRequest.userId = ToolUserInfo.getInstance().getUserInfo().pk_user;
        addTraceRecordRequest.plat = ToolUserInfo.getInstance().getUserInfo().plat;//平台
        addTraceRecordRequest.materials = materials;//生产资料
        addTraceRecordRequest.remark = remark;//备注
        PcsDataDownload.addDownload(addTraceRecordRequest);
    }


    /**
     * 比较日期大小
     * @param date1
     * @param date2
     * @return
     */
    public int compareDates(String date1, String date2) {
        // Parses both strings as yyyy-MM-dd and compares their millisecond times: 1 if the first
        // is later, -1 if it is earlier, 0 if they are equal.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            // A parse failure is logged and falls through to 0, so a bad date counts the same as
            // an equal one.
            exception.printStackTrace();
        }
        return 0;
    }

}
