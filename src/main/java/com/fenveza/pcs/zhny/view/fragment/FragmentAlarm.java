/*
 * Builds the alarm tab for the selected base and greenhouse: a horizontal daily weather strip (3
 * or 7 days), a 24-hour forecast strip, the greenhouse forecast and production advice, warning
 * items, and the user's latest consultations. reqWeather queues one download per section, and
 * first fills the weather and greenhouse views from PcsDataManager's cached packs when those
 * exist. onReceiverResult then sends each finished pack key to the matching refresh routine, which
 * reads the pack from that cache. Switching greenhouse in MainActivity and returning from a
 * consultation screen both start reloads, through changedHouse and the isUpdate flag checked in
 * onResume.
 */
package com.fenveza.pcs.zhny.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.alarm.AdapterAlarmHour;
import com.fenveza.pcs.zhny.control.adapter.alarm.AdapterAlarmWarn;
import com.fenveza.pcs.zhny.control.adapter.alarm.AdapterAlarmWeather;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterRecordList;
import com.fenveza.pcs.zhny.control.adapter.user.AdapterTableList;
import com.fenveza.pcs.zhny.control.tool.StringUtils;
import com.fenveza.pcs.zhny.control.tool.Tool;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.fenveza.pcs.zhny.model.my_interface.InterOnClickListener;
import com.fenveza.pcs.zhny.model.my_interface.ItemClick;
import com.fenveza.pcs.zhny.model.my_interface.ListenerHouseSelect;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.activity.alarm.ActivityAlarmConsultate;
import com.fenveza.pcs.zhny.view.activity.alarm.ActivityAlarmDetail;
import com.fenveza.pcs.zhny.view.activity.alarm.ActivityUserConsultRecord;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.solmevex.lib.lib_pcs_v3.control.tool.ToolSharedPreferences;
import com.solmevex.lib.lib_pcs_v3.control.tool.Util;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.alarm.Forecast;
import com.solmevex.libagriculture.net.alarm.PackForecastDown;
import com.solmevex.libagriculture.net.alarm.PackForecastUp;
import com.solmevex.libagriculture.net.alarm.PackWeatherDown;
import com.solmevex.libagriculture.net.alarm.PackWeatherUp;
import com.solmevex.libagriculture.net.alarm.Weather;
import com.solmevex.libagriculture.net.home.PackSingleHouseDown;
import com.solmevex.libagriculture.net.home.PackSingleHouseUp;
import com.solmevex.libagriculture.net.mybase.BaseInfo;
import com.solmevex.libagriculture.net.user.ConsultInfo;
import com.solmevex.libagriculture.net.user.ConsultItem;
import com.solmevex.libagriculture.net.user.PackConsultListQueryDown;
import com.solmevex.libagriculture.net.user.PackConsultListQueryUp;
import com.solmevex.libagriculture.net.user.PackConsultQueryDown;
import com.solmevex.libagriculture.net.user.PackConsultQueryUp;
import com.solmevex.libagriculture.net.user.PackYjxxQueryDown;
import com.solmevex.libagriculture.net.user.PackYjxxQueryUp;
import com.solmevex.libagriculture.net.user.YjxxInfo;

import java.util.ArrayList;
import java.util.List;

public class FragmentAlarm extends BaseFragment implements View.OnClickListener {

    // 界面Xml中控件
    /** 天气列表 */
    private RecyclerView recyclerView = null;
    /**
     * Horizontal list for the 24-hour forecast, fed by adapterAlarmHour from the n_forecast pack.
     */
    private RecyclerView recycler_h = null;
    private AdapterAlarmWeather adapter = null;
    private AdapterAlarmHour adapterAlarmHour;
    /**
     * Full daily weather list from the latest weather pack; refreshWeather replaces the reference,
     * and the adapter only ever receives a sliced copy of it.
     */
    private List<Weather> weatherList = new ArrayList<>();
    private ArrayList<Forecast> list_forecast = new ArrayList<>();

    // 整个界面滚动
    private ScrollView scrollview;
    /** 预报 */
    private TextView tvForecastContent = null;
    /** 预报时间 */
    private TextView tvForecastDate = null;
    /** 预报持续时间 */
    private TextView tvForecastDuration = null;
    /** 生产指导 */
    private TextView tvProductionAdvice = null;
    /** 下拉框 */
    private TextView tvSpinner = null;
    /** 报警值 */
    private TextView tvAlarmContent = null;
    /** 报警区域 */
    private LinearLayout llAlarm = null;
    /**
     * Number of daily items handed to the adapter: 3 or 7 when the user picks a range, 0 when the
     * popup position is neither. updateArrow hides both arrows when it is 3.
     */
    private int currentSize = 0;
    /**
     * Set in initData from getActivity(); the same host is also kept in activity by onAttach.
     */
    private MainActivity mActivity = null;
    /**
     * Labels for the range popup; index 0 is three days and index 1 is seven days, matching the
     * cases in itemClick.
     */
    private List<String> forecastList = new ArrayList<>();
    private MainActivity activity;
    private ListView lv_alarm;
    private GridView maingridview;

    private ImageView ivLeft = null;
    private ImageView ivRight = null;
    private ImageView ivAlarm = null;
    /**
     * Last weather pack read from the cache by refreshWeather; null until a cached or downloaded
     * pack exists.
     */
    private PackWeatherDown packWeatherDown = null;

    // 预警信息
    private List<YjxxInfo> list_warn = new ArrayList<>();
    private TextView tv_consulate;
    private LinearLayout lay_add_quest;
    private TextView tv_add_quest;
    private TextView tvQXYBN;
    private TextView tvQXYBW;
    private TextView tvXSYB;

    private AdapterAlarmWarn adapterAlarmWarn;
    private TextView tv_moredetail;

    /**
     * Replaced by a fresh copy on each consult-list reload, which is why refreshConsultList also
     * builds a new adapter.
     */
    private ArrayList<ConsultItem> consultItemList = new ArrayList<>();
    private AdapterTableList mainListAdapter;
    private ListView mainListView;

    private AdapterRecordList recordAdapter;
    private ArrayList<ConsultInfo> consultInfoList = new ArrayList<>();
    private ListView detailListView;

    /**
     * Row click handler for the consult table, created in initEvent and passed to each new
     * AdapterTableList.
     */
    private InterOnClickListener listener = null;

    private LinearLayout lay_greenhouse;
    private LinearLayout lay_24th_weather;
    private LinearLayout lay_monitor_advice;
    private LinearLayout lay_more_date;
    private RelativeLayout rel_forecast;

    /**
     * Kept so onReceiverResult can compare incoming keys with this request's pack name; it is null
     * until reqWeather runs past its base check.
     */
    private PackSingleHouseUp packHouseUp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, since the cast throws otherwise; setTitleText,
        // setChangeHouseListener and getImageFetcher are all called on it.
        this.activity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title joins the base name and greenhouse name with a dash, so both area packs must
        // already be loaded in ToolBaseInfo.
        activity.setTitleText(ToolBaseInfo.getInstance().getAreaBaseDown().base_name + "-" + ToolBaseInfo.getInstance().getAreaHouseDown().greenhouse_name);
        // Order matters: initEvent attaches listeners to views that initView finds, and initData
        // sets adapters on those views before its first request.
        initView();
        initEvent();
        initData();
    }

    /** 初始化布局控件 */
    private void initView() {
        // Arrow images that updateArrow shows or hides as the daily strip scrolls.
        ivLeft = (ImageView) getView().findViewById(R.id.iv_left);
        ivRight = (ImageView) getView().findViewById(R.id.iv_right);

        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        // Each scroll of the daily strip rechecks which ends are visible, so the arrows follow the
        // scroll position.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateArrow(recyclerView);
            }
        });

        // 预报
        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recycler_h = (RecyclerView) getView().findViewById(R.id.recycler_h);
        recycler_h.setLayoutManager(llm1);

        tvForecastDate = (TextView) getView().findViewById(R.id.forecast_date);
        tvForecastDuration = (TextView) getView().findViewById(
                R.id.forecast_duration);
        tvForecastContent = (TextView) getView().findViewById(
                R.id.forecast_content);
        tvProductionAdvice = (TextView) getView().findViewById(
                R.id.production_advice);
        tvSpinner = (TextView) getView().findViewById(R.id.spinner);

        tvAlarmContent = (TextView) getView().findViewById(
                R.id.alarm_content_textview);
        ivAlarm = (ImageView) getView().findViewById(R.id.alarm_content_imageview);
        llAlarm = (LinearLayout) getView().findViewById(R.id.alarm_content_layout);
        lv_alarm = (ListView) getView().findViewById(R.id.lv_alarm);
        tv_consulate = (TextView) getView().findViewById(R.id.tv_consulate);
        tv_moredetail = (TextView) getView().findViewById(R.id.tv_moredetail);

        lay_add_quest = (LinearLayout) getView().findViewById(R.id.lay_add_quest);
        tv_add_quest = (TextView) getView().findViewById(R.id.tv_add_quest);
        scrollview = (ScrollView) getView().findViewById(R.id.scrollview);

        mainListView = (ListView) getView().findViewById(R.id.table_list);
        mainListView.setAdapter(mainListAdapter);

        detailListView = (ListView) getView().findViewById(R.id.record_list);

        lay_greenhouse = (LinearLayout) getView().findViewById(R.id.lay_greenhouse);
        lay_24th_weather = (LinearLayout) getView().findViewById(R.id.lay_24th_weather);
        lay_monitor_advice = (LinearLayout) getView().findViewById(R.id.lay_monitor_advice);
        lay_more_date = (LinearLayout) getView().findViewById(R.id.lay_more_date);
        rel_forecast = (RelativeLayout) getView().findViewById(R.id.rel_forecast);

        tvQXYBN = (TextView) getView().findViewById(R.id.qxybn);
        tvQXYBW = (TextView) getView().findViewById(R.id.qxybw);
        tvXSYB = (TextView) getView().findViewById(R.id.xsyb);
    }

    /**
     * Handles a pick from the range popup that onClick opens on tvSpinner; the picked index
     * arrives boxed as the Object argument.
     */
    private ItemClick itemClick = new ItemClick() {

        @Override
        public void itemClick(Object object) {
            // The choice is ignored unless exactly seven days of weather are loaded; otherwise the
            // strip and label stay as they are.
            if (weatherList.size() != 7) {
                return;
            }
            // Position 0 maps to 3 days and 1 to 7 days; any other position keeps the three-day
            // label but passes 0, which gives the adapter an empty list.
            int position = (int) object;
            int positionID = 0;
            String pos = getActivity().getResources().getString(R.string.text_forecast_three_days);
            switch (position) {
                case 0:
                    pos = getActivity().getResources().getString(R.string.text_forecast_three_days);
                    positionID = 3;
                    break;
                case 1:
                    pos = getActivity().getResources().getString(R.string.text_forecast_seven_days);
                    positionID = 7;
                    break;

                default:
                    break;
            }
            updateWeatherList(positionID);
            tvSpinner.setText(pos);
        }
    };
    private void initEvent() {
        // MainActivity calls changedHouse when the user switches greenhouse, which reloads every
        // section for the new selection.
        activity.setChangeHouseListener(changedHouse);

        tvSpinner.setOnClickListener(this);
        llAlarm.setOnClickListener(this);
        tv_consulate.setOnClickListener(this);
        tv_moredetail.setOnClickListener(this);
        tv_add_quest.setOnClickListener(this);

        listener = new InterOnClickListener() {
            @Override
            public void onClick(int index) {
                // Row 0 is the table's header: it opens nothing.
                if (index == 0) {
                    return;
                }
                // Builds a detail query for the clicked consultation; the result comes back under
                // n_consultation_info and is shown by onReceiverResult.
                PackConsultQueryUp packConsultQueryUp = new PackConsultQueryUp();
                // Subtracting one removes the header row: clicking table row 2 requests the
                // consultation at list index 1.
                packConsultQueryUp.setConsultID(getConsultID(index - 1));
                if (packConsultQueryUp.getConsultID() != null) {
                    // The list index is saved so that tv_add_quest can later reopen the same
                    // consultation with its ID.
                    ToolSharedPreferences.setInt(getActivity(),
                            "shared_preferences_main_key", "key_user_consult_index", index - 1);

                    showProgressDialog("正在查询咨询记录...");
                    PcsDataDownload.addDownload(packConsultQueryUp);
                }
            }
        };
    }

    /**
     * Reads the consultation ID at a list position from the cached n_consultation_list pack;
     * returns null when no such pack is cached yet.
     */
    private String getConsultID(int position) {
        PackConsultListQueryDown down =
                (PackConsultListQueryDown) PcsDataManager.getInstance().getNetPack("n_consultation_list");
        if (down == null) return null;
        ConsultItem consultItem = down.getConsults().get(position);
        return consultItem.getConsultID();
    }

    private void initData() {
        // Both listeners below need the host as MainActivity, for its popup and its image fetcher.
        mActivity = (MainActivity) getActivity();
        forecastList = new ArrayList<>();
        forecastList.add(getActivity().getResources().getString(
                R.string.text_forecast_three_days));
        forecastList.add(getActivity().getResources().getString(
                R.string.text_forecast_seven_days));
        // Both horizontal adapters are built on lists that may still be empty; later results reach
        // them through their update methods.
        adapter = new AdapterAlarmWeather(getActivity(), weatherList);
        recyclerView.setAdapter(adapter);
        // The strips and the warning list are made non-focusable, together with the scrollTo(0, 0)
        // below, so the outer scroll view keeps its top position when these lists fill.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        adapterAlarmHour = new AdapterAlarmHour(getActivity(), list_forecast);
        recycler_h.setAdapter(adapterAlarmHour);
        recycler_h.setFocusableInTouchMode(false);
        recycler_h.setFocusable(false);

        adapterAlarmWarn = new AdapterAlarmWarn(mActivity, list_warn, mActivity.getImageFetcher());
        lv_alarm.setAdapter(adapterAlarmWarn);


        lv_alarm.setFocusableInTouchMode(false);
        lv_alarm.setFocusable(false);
        // Each warning row opens its detail screen, passing the id of the item at the clicked
        // position in list_warn.
        lv_alarm.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ActivityAlarmDetail.class);
                //需要传递当前告警信息的ID
                intent.putExtra("id", list_warn.get(i).id);
                getActivity().startActivity(intent);
            }
        });

        // The dialog is closed by the first matching result in onReceiverResult, or at once in
        // reqWeather when a cached greenhouse pack is found.
        showProgressDialog();
        reqWeather();
        scrollview.scrollTo(0, 0);

        // The three section headings depend on the user type; UserTypeTool maps each field name to
        // the label text for that type.
        UserTypeTool.UserType type = ToolUserInfo.getInstance().getUserType();
        String qxybnStr = (String) UserTypeTool.getFieldName(type, "QXYBN");
        String qxybwStr = (String) UserTypeTool.getFieldName(type, "QXYBW");
        String xsybStr = (String) UserTypeTool.getFieldName(type, "XSYB");

        tvQXYBN.setText(qxybnStr);
        tvQXYBW.setText(qxybwStr);
        tvXSYB.setText(xsybStr);


    }

    /** 切换大棚后重新请求数据 */
    private ListenerHouseSelect changedHouse = new ListenerHouseSelect() {
        @Override
        public void changed() {
            showProgressDialog();
            reqWeather();
        }
    };

    /**
     * Set when a consultation screen opens, so onResume reloads the consult list after the user
     * returns.
     */
    private boolean isUpdate = false;
    /**
     * Cleared in onResume so a reload after a consultation does not jump the page back to the top
     * in refreshConsultList.
     */
    private boolean isScroll = true;

    /**
     * One seventh of the screen width, truncated: a 1080-pixel screen gives 154 pixels per day.
     */
    private int getWeekItemWidth() {
        int width = Util.getScreenWidth(mActivity);
        return (int) (width / 7f);
    }

    /**
     * 更新天气条目个数 weatherSize 3表示三天 weatherSize 7表示七天
     *
     * @param weatherSize
     */
    private void updateWeatherList(int weatherSize) {
        // A list with fewer items than requested gives the adapter an empty list: with 5 days
        // loaded and 7 asked, nothing is shown, not 5.
        currentSize = weatherSize;
        List<Weather> forecastList = new ArrayList<Weather>();
        if (weatherList.size() >= weatherSize) {
            for (int i = 0; i < weatherSize; i++) {
                forecastList.add(weatherList.get(i));
            }
        }
        adapter.update(forecastList);
        // The arrows are rechecked at once, since changing the item count moves which items are
        // visible without any scroll event.
        updateArrow(recyclerView);
    }

    /**
     * Fills the greenhouse forecast and advice from the cached pack under key, returning whether
     * such a pack was cached; reqWeather uses that result to close the dialog early.
     */
    private boolean updateView(String key) {
        PackSingleHouseDown down = (PackSingleHouseDown) PcsDataManager.getInstance().getNetPack(key);
        if (down != null) {
            lay_greenhouse.setVisibility(View.VISIBLE);

            String texForecastDate = getActivity().getResources().getString(R.string.text_forecast_date);
            // The start time is converted by StringUtils before being joined to its label.
            String date = StringUtils.string2Date(down.eff_time_begin);
            tvForecastDate.setText(texForecastDate + date);

            String texForecastDuration = getActivity().getResources().getString(R.string.text_forecast_duration);
            // The duration is a whole number of days with the day character appended, so eff_day 3
            // shows as the label followed by 3天.
            String eff_day = down.eff_day + "天";
            tvForecastDuration.setText(texForecastDuration + eff_day);

            tvForecastContent.setText(down.forecast);

            // 大棚气象预报,不为空显示，为空隐藏
            if (TextUtils.isEmpty(down.forecast)) {
                lay_greenhouse.setVisibility(View.GONE);
            } else {
                lay_greenhouse.setVisibility(View.VISIBLE);
            }

            // 生产管理指导
            if (down.suggestion == null || down.suggestion.equals("")) {
                lay_monitor_advice.setVisibility(View.GONE);
            } else {
                lay_monitor_advice.setVisibility(View.VISIBLE);
                tvProductionAdvice.setText(down.suggestion);
            }
            return true;
        }else {
            lay_greenhouse.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 更新箭头显示
     *
     * @param recyclerView
     */
    private void updateArrow(RecyclerView recyclerView) {
        // With three days all items fit, so neither arrow is shown whatever the scroll position.
        if (currentSize == 3) {
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            return;
        }
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        // The left arrow shows only when the first item is scrolled out of view; NO_POSITION, when
        // nothing is laid out, also hides it.
        if (first == 0 || first == RecyclerView.NO_POSITION) {
            ivLeft.setVisibility(View.GONE);
        } else {
            ivLeft.setVisibility(View.VISIBLE);
        }
        // Example with seven days: first visible 2 and last visible 6 shows the left arrow and
        // hides the right, because 6 equals currentSize minus 1.
        if (last == currentSize - 1 || last == RecyclerView.NO_POSITION) {
            ivRight.setVisibility(View.GONE);
        } else {
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spinner:
                // The popup lists forecastList, and the picked position goes to itemClick.
                mActivity.showPopupWindow(tvSpinner, forecastList, itemClick);
                break;
            case R.id.alarm_content_layout:
                Intent intent = new Intent(getActivity(), ActivityAlarmDetail.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_consulate:
                // Opening the consult screen marks the list as stale so onResume requests it
                // again.
                isUpdate = true;
                Intent consultate = new Intent(getActivity(), ActivityAlarmConsultate.class);
                // Type 1 starts a new consultation; type 2 below adds a question to an existing
                // one.
                consultate.putExtra("type", "1");
                getActivity().startActivity(consultate);
                break;
            case R.id.tv_moredetail:
                Intent moredetail = new Intent(getActivity(), ActivityUserConsultRecord.class);
                getActivity().startActivity(moredetail);
                break;
            case R.id.tv_add_quest:
                isUpdate = true;
                Intent consultate2 = new Intent(getActivity(), ActivityAlarmConsultate.class);
                consultate2.putExtra("type", "2");
                // The ID comes from the index saved when a table row was clicked, looked up again
                // in the cached consult list.
                consultate2.putExtra("ConsultID", getConsultID(ToolSharedPreferences.getInt(getActivity(),
                        "shared_preferences_main_key", "key_user_consult_index")));
                getActivity().startActivity(consultate2);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after one of the consult screens was opened from here; the flag is cleared
        // first so later resumes do not request again.
        if (isUpdate) {
            isUpdate = false;
            isScroll = false;
            // The add-question area is hidden until a consultation's detail result arrives and
            // shows it again.
            lay_add_quest.setVisibility(View.GONE);
            PackConsultListQueryUp packConsultListQueryUp = new PackConsultListQueryUp();
            packConsultListQueryUp.pk_user = ToolUserInfo.getInstance().getUserInfo().pk_user;
            // Only the first page of three consultations is requested, the same query reqWeather
            // sends.
            packConsultListQueryUp.pagesize = 3;
            packConsultListQueryUp.currentpage = 1;
            packConsultListQueryUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
            PcsDataDownload.addDownload(packConsultListQueryUp);
        }
    }

    /** 请求当前基地的气象、咨询、预警等信息 */
    private void reqWeather() {
        // Sends five requests for the current selection: daily weather, consult list, greenhouse
        // detail, warnings and 24-hour forecast.
        PackWeatherUp packWeatherUp = new PackWeatherUp();
        //请求数据的区域
        BaseInfo info = ToolBaseInfo.getInstance().getAreaBaseDown();
        packWeatherUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        // Without a selected base nothing is requested, and the progress dialog opened by the
        // caller stays open.
        if (info == null) {
            return;
        }
        packWeatherUp.pk_base = info.pk_base;
        // Cached weather under this pack's name is shown before the download is queued, so the
        // strip is filled at once when data is already known.
        refreshWeather(packWeatherUp.getName());

        PcsDataDownload.addDownload(packWeatherUp);


        PackConsultListQueryUp packConsultListQueryUp = new PackConsultListQueryUp();
        packConsultListQueryUp.pk_user = ToolUserInfo.getInstance().getUserInfo().pk_user;
        packConsultListQueryUp.pagesize = 3;
        packConsultListQueryUp.currentpage = 1;
        packConsultListQueryUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PcsDataDownload.addDownload(packConsultListQueryUp);

        packHouseUp = new PackSingleHouseUp();
        // The base and greenhouse come from ToolBaseInfo again here, and the greenhouse must be
        // set as well as the base.
        packHouseUp.pk_base = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
        packHouseUp.pk_greenhouse = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
        packHouseUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        // The cached greenhouse pack is drawn first; when it exists the dialog closes now instead
        // of waiting for the download.
        boolean isUpdated = updateView(packHouseUp.getName());
        PcsDataDownload.addDownload(packHouseUp);
        if (isUpdated) {
            dimissProgressDialog();
        }

        // 预警信息
        PackYjxxQueryUp packYjxxQueryUp = new PackYjxxQueryUp();
        packYjxxQueryUp.pk_base = info.pk_base;
        packYjxxQueryUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PcsDataDownload.addDownload(packYjxxQueryUp);

        // 24小时预报
        PackForecastUp packForecastUp = new PackForecastUp();
        // No plat is set on this request, unlike the other four.
        packForecastUp.pk_base = info.pk_base;

        PcsDataDownload.addDownload(packForecastUp);
    }

    /** 刷新气象数据 */
    private void refreshWeather(final String key) {
        // The key is the weather pack name; a missing pack leaves weatherList and the strip
        // unchanged.
        packWeatherDown = (PackWeatherDown) PcsDataManager.getInstance().getNetPack(key);
        if (packWeatherDown == null) {
            return;
        }
        weatherList = packWeatherDown.getWeatherList();
        // Each new weather pack resets the strip to seven days, whatever range the spinner last
        // showed.
        updateWeatherList(7);
    }

    /**
     * Rebuilds the consult table from the cached n_consultation_list pack; an empty list hides
     * both the table and the more-records link.
     */
    private void refreshConsultList() {
        PackConsultListQueryDown down =
                (PackConsultListQueryDown) PcsDataManager.getInstance().getNetPack("n_consultation_list");
        if (down == null) return;
        // A copy: the cached pack's list is refilled by the record screen's longer queries.
        consultItemList = new ArrayList<>(down.getConsults());
        if (consultItemList.size() > 0) {
            mainListView.setVisibility(View.VISIBLE);
            lay_more_date.setVisibility(View.VISIBLE);
            // A new adapter is built on every reload because consultItemList is replaced by a copy
            // of the downloaded list.
            mainListAdapter = new AdapterTableList(getActivity(), consultItemList, listener);
            mainListView.setAdapter(mainListAdapter);
        } else {
            mainListView.setVisibility(View.GONE);
            lay_more_date.setVisibility(View.GONE);
        }
        // After the list reloads, any record adapter from an earlier detail query receives null in
        // its update call.
        if (recordAdapter != null) recordAdapter.update(null);

        // Scrolls back to the top unless onResume cleared isScroll for a reload after a
        // consultation.
        if (isScroll) {
            scrollview.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onReceiverResult(String key, String json) {
        super.onReceiverResult(key, json);
        // Handling goes on only for a non-empty key with empty json; every branch then reads its
        // pack from PcsDataManager under that key.
        if (TextUtils.isEmpty(key) || !TextUtils.isEmpty(json)) {
            return;
        }
        // Weather results are matched by key prefix; they close the dialog and redraw the daily
        // strip.
        if (key.startsWith("n_week_query")) {
            dimissProgressDialog();
            refreshWeather(key);
            return;
        }
        // The greenhouse result is matched against the name of the last request built in
        // reqWeather, since that name varies with the selection.
        if (packHouseUp != null && key.equals(packHouseUp.getName())) {
            updateView(key);
            return;
        }
        if ("n_consultation_list".equals(key)) {
            refreshConsultList();
            return;
        }
        if (key.equals("n_consultation_info")) {
            dimissProgressDialog();
            PackConsultQueryDown down = (PackConsultQueryDown) PcsDataManager.getInstance().getNetPack(key);
            if (down == null) return;
            // A copy, as for the consult list: the record screen refills the cached pack's list.
            consultInfoList = new ArrayList<>(down.getConsultsList());
            // The record list is built on the copied list and uses the host's image fetcher.
            recordAdapter = new AdapterRecordList(getActivity(), consultInfoList, activity.getImageFetcher());
            detailListView.setAdapter(recordAdapter);
            // The list sits inside the outer scroll view, so it is given a height that fits all of
            // its rows.
            Tool.setListViewHeightBasedOnChildren(detailListView);
            // The add-question area shows once a consultation's records are on screen, so
            // tv_add_quest then refers to that consultation.
            lay_add_quest.setVisibility(View.VISIBLE);
        }else if (key.equals("n_yjxx_query")){
            dimissProgressDialog();
            PackYjxxQueryDown down=(PackYjxxQueryDown)PcsDataManager.getInstance().getNetPack(key);
            if (down==null){
                return;
            }
            // Cleared and refilled rather than replaced, so the warning adapter, which holds this
            // same list, sees the change.
            list_warn.clear();
            list_warn.addAll(down.yjxxList);
            adapterAlarmWarn.notifyDataSetChanged();
        } else if (key.equals("n_forecast")){
            dimissProgressDialog();
            PackForecastDown packForecastDown = (PackForecastDown) PcsDataManager.getInstance().getNetPack(key);
            // A missing or empty forecast hides the whole 24-hour section rather than showing an
            // empty strip.
            if (packForecastDown == null || packForecastDown.getConsults().size() == 0) {
                lay_24th_weather.setVisibility(View.GONE);
                return;
            }
            lay_24th_weather.setVisibility(View.VISIBLE);
            adapterAlarmHour.update(packForecastDown.getConsults());
        }
    }
}
