/*
 * Shows a home-screen row of device readings split into two groups: devices whose position_type is
 * "3" go to the _yc fields and all others to the main fields. initView inflates the layout,
 * creates the dial-list adapters over lists made in initDate, and wires the toggles, the tab group
 * and the two element radio groups. When reflushView receives the "n_device_query" pack, it
 * rebuilds both device lists, fills the pagers and dial lists, and calls reqData, which creates a
 * field request and rebuilds the element buttons. Checking an element sets the request's field and
 * queues it with PcsDataDownload. When a pack with that request's name comes back,
 * reflushPointView reads it from PcsDataManager and fills the chart and the 24-hour tables.
 */
package com.fenveza.pcs.zhny.control.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeBp;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterHomeTh;
import com.fenveza.pcs.zhny.control.adapter.home.AdapterViewPager;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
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
 * 类描述：设备信息
 */
public class HomeRowYcDevice extends HomeObserver {

    /**
     * reflushView makes this visible each time a device query pack arrives.
     */
    private LinearLayout lay_row_device;
    private ProgressBar progress_device,progress_device_yc;
    private TextView device_reflush_time,device_yc_reflush_time;
    private TextView ib_select_sensor,ib_select_sensor_yc;
    private TextView ib_select_;
    private RelativeLayout rel,rel_yc;
    private View view_,view_yc;
    private RadioGroup radiogroups;
    /**
     * The main list holds every device whose position_type is not "3", and the _yc list holds
     * those equal to "3". reflushView and reFlushDevice/reFlushDevice_yc rebuild both lists from
     * ToolBaseInfo's device pack.
     */
    private List<PackDeviceQueryDown.DeviceInfo> listDeviceData, listDeviceData_yc;
    private AutoViewPager viewpager, viewPager_yc;
    private AdapterViewPager adapterViewPager, adapterViewPager_yc;
    private LinearLayout lay_yc;
    private ViewLossPoint chartview, chartview_yc;
    /**
     * reqData/reqData_yc build a new request per selected device, and the element radio listener
     * fills in its field before queuing it. reflushView compares each incoming pack name with
     * getName() of these objects to route responses.
     */
    private PackDeviceFieldQueryUp filedUp, filedUp_yc;
    /**
     * is24Press is shared by both groups: tv_24th_ flips it, and both reflushPointView methods
     * read it to choose between the chart and the 24-hour table.
     */
    private boolean is24Press = false, isYc24Press = false;
    private TextView tv_24th_;
    private TextView tv_monitor_24th;
    private LinearLayout lay_zx,lay_yc_zx;
    private ListView lv_24th_left, lv_24th_left_yc;
    private ListView lv_24th_right, lv_24th_right_yc;
    private HorizontalScrollView horizontalScrollView,horizontalScrollView_yc;

    /**
     * Each flag records whether its group currently shows the dial lists instead of the pager; the
     * matching tv_circle/tv_yc_circle click flips it.
     */
    private boolean isBpPress = false, isYcPress = false;
    private LinearLayout lay_bp, lay_yc_bp;
    private LinearLayout item_bp_right,item_yc_bp_right;
    private TextView tv_monitor_type;
    private ListView lv_bp_left, lv_bp_left_yc;
    private ListView lv_bp_right, lv_bp_right_yc;
    private MainActivity activity;
    /**
     * This holds the unit of the element chosen last in the main group. The main 24-hour table
     * header reads it.
     */
    private String uint="";
    /**
     * Counterpart of uint for the _yc group; the _yc 24-hour table header reads it.
     */
    private String uint_yc="";

    private TextView tv_circle, tv_yc_circle;
    private TextView tv_null, tv_null_yc;
    private TextView tv_count_left, tv_count_left_yc;
    private TextView tv_count_right, tv_count_right_yc;
    /**
     * Device names in the same order as listDeviceData, so the index the popup returns can index
     * listDeviceData directly.
     */
    private List<String> listDraw = new ArrayList<>();
    private List<String> listDraw_yc = new ArrayList<>();
    private RadioGroup monitor_elements, monitor_elements_yc;
    /**
     * Index of the device last picked from each group's popup.
     */
    private int curren_elements = 0, curren_elements_yc = 0;
    /**
     * Popup callback for the main group; obj is the index of the picked name in listDraw.
     */
    private ItemClick listener = new ItemClick() {
        @Override
        public void itemClick(Object obj) {
            // Resetting to -1 makes the first-element check done by initGroup count as a new
            // selection, so a download is queued even when the new device's element index equals
            // the old one.
            nCurrentRadioIndex = -1;
            int temp = (int) obj;
            curren_elements = temp;
            reFlushDevice(curren_elements);
            // isHide is set true only for a device with position_type "2" and a non-empty
            // list_gre_out; reflushView applies the same rule to the first device.
            if (listDeviceData.get(temp).position_type.equals("2")) {
                if (listDeviceData.get(temp).list_gre_out.size() > 0) {
                    FragmentMonitor.isHide = true;
                } else {
                    FragmentMonitor.isHide = false;
                }
            } else {
                FragmentMonitor.isHide = false;
            }
            // Builds a fresh request for the picked device; the element buttons rebuilt inside
            // reqData trigger the actual download.
            reqData(listDeviceData.get(temp).pk_device);
        }
    };
    /**
     * Same flow for the _yc group, except FragmentMonitor.isHide is left untouched.
     */
    private ItemClick listener_yc = new ItemClick() {
        @Override
        public void itemClick(Object obj) {
            nCurrentRadioIndex_yc = -1;
            int temp = (int) obj;
            curren_elements_yc = temp;
            reFlushDevice_yc(curren_elements_yc);
            reqData_yc(listDeviceData_yc.get(temp).pk_device);
        }
    };
    /**
     * Index of the last checked element button in each group, with -1 meaning no element yet. The
     * change listener skips the download when the new index equals this value.
     */
    private int nCurrentRadioIndex = -1,nCurrentRadioIndex_yc = -1;
    /**
     * Elements of the device currently shown. The main list gets the device's list_gre_in followed
     * by its list_gre_out, and the _yc list only list_gre_in. The pager adapter, the dial lists
     * and the radio buttons all read these lists, so they are cleared and refilled in place, never
     * replaced.
     */
    private List<PackDeviceQueryDown.DeviceDashboardInfo> list_gre_in = new ArrayList<>();
    private List<PackDeviceQueryDown.DeviceDashboardInfo> list_gre_in_yc = new ArrayList<>();
    /**
     * Each adapter wraps one name list and one value list created in initDate. The refresh methods
     * clear and refill those same list objects and then notify, so reassigning the lists would
     * disconnect the adapters.
     */
    private AdapterHomeBp adapterHomeBpLeft, adapterHomeBpRight,adapterHomeBpLeft_yc, adapterHomeBpRight_yc;
    private List<String> list_bp_name_left, list_bp_name_left_yc;
    private List<String> list_bp_name_right, list_bp_name_right_yc;
    private List<String> list_bp_value_left, list_bp_value_left_yc;
    private List<String> list_bp_value_right, list_bp_value_right_yc;
    /**
     * Ids of the element radio buttons in display order; entry 0 is used to re-check the first
     * element. The list is empty when the device has no elements.
     */
    private List<Integer> idList = new ArrayList<>();
    private List<Integer> idList_yc = new ArrayList<>();

    public HomeRowYcDevice(HomeSubject subject) {
        super(subject);
    }

    @Override
    public View initView(Context context) {
        // Inflated with no parent; the caller attaches the returned view.
        View view = LayoutInflater.from(context).inflate(
                R.layout.home_row_device, null);
        // Must run before initThisRowView, which wraps these lists in adapters.
        initDate();
        initThisRowView(view);
        // The context must be a MainActivity; the popup and the radio-button builders use this
        // field later.
        activity = (MainActivity) context;
        // Runs after the views are found, because it attaches click listeners to the sensor
        // selectors.
        initThisEvent();
        return view;
    }

    /**
     * Creates the eight name/value lists that back the dial adapters; they live for the life of
     * this row.
     */
    private void initDate() {
        list_bp_name_left = new ArrayList<>();
        list_bp_name_right = new ArrayList<>();
        list_bp_value_left = new ArrayList<>();
        list_bp_value_right = new ArrayList<>();

        list_bp_name_left_yc = new ArrayList<>();
        list_bp_name_right_yc = new ArrayList<>();
        list_bp_value_left_yc = new ArrayList<>();
        list_bp_value_right_yc = new ArrayList<>();
    }

    /**
     * Each selector opens the activity's popup with its group's device names and the matching
     * callback.
     */
    private void initThisEvent() {
        ib_select_sensor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No popup opens before a device list has arrived or when the group has no
                // devices.
                if (listDraw.size() > 0) {
                    activity.showPopupWindow(ib_select_sensor, listDraw, listener);
                }
            }
        });
        ib_select_sensor_yc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listDraw_yc.size() > 0) {
                    activity.showPopupWindow(ib_select_sensor_yc, listDraw_yc, listener_yc);
                }
            }
        });
    }


    /**
     * Finds every view of both groups, binds the dial adapters once, and installs the display
     * toggles and the radio listeners that drive data requests.
     */
    private void initThisRowView(View view) {
        view_ = view.findViewById(R.id.view_);
        view_yc = view.findViewById(R.id.view_yc);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        horizontalScrollView_yc = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView_yc);
        lay_yc = (LinearLayout) view.findViewById(R.id.lin_yc);
        rel_yc = (RelativeLayout) view.findViewById(R.id.rel_yc);
        rel = (RelativeLayout) view.findViewById(R.id.rel);
        radiogroups = (RadioGroup) view.findViewById(R.id.radiogroups);
        // Shows the tab bar that switches between the main and _yc panels.
        radiogroups.setVisibility(View.VISIBLE);
        lay_row_device = (LinearLayout) view.findViewById(R.id.lay_row_device);
        progress_device = (ProgressBar) view.findViewById(R.id.progress_device);
        progress_device_yc = (ProgressBar) view.findViewById(R.id.progress_yc_device);
        viewpager = (AutoViewPager) view.findViewById(R.id.view_pager_circle);

        viewPager_yc = (AutoViewPager) view
                .findViewById(R.id.view_yc_pager_circle);
        // Both device lists start empty here and are filled in reflushView.
        listDeviceData = new ArrayList<>();
        listDeviceData_yc = new ArrayList<>();
        ib_select_sensor = (TextView) view
                .findViewById(R.id.ib_select_sensor);
        ib_select_sensor_yc = (TextView) view
                .findViewById(R.id.ib_yc_select_sensor);
        ib_select_ = (TextView)view.findViewById(R.id.ib_select_);
        device_reflush_time = (TextView)view.findViewById(R.id.device_reflush_time);
        device_yc_reflush_time = (TextView)view.findViewById(R.id.device_yc_reflush_time);
        chartview = (ViewLossPoint) view.findViewById(R.id.monitor_achart);
        chartview_yc = (ViewLossPoint) view.findViewById(R.id.monitor_yc_achart);
        monitor_elements = (RadioGroup) view.findViewById(R.id.monitor_elements);
        monitor_elements_yc = (RadioGroup) view.findViewById(R.id.monitor_yc_elements);
        tv_null = (TextView) view.findViewById(R.id.tv_null);
        tv_null_yc = (TextView) view.findViewById(R.id.tv_yc_null);
        lay_zx = (LinearLayout) view.findViewById(R.id.lay_zx);
        lay_yc_zx = (LinearLayout) view.findViewById(R.id.lay_yc_zx);
        lv_24th_left = (ListView) view
                .findViewById(R.id.lv_24th_left);
        lv_24th_left_yc = (ListView) view
                .findViewById(R.id.lv_yc_24th_left);
        lv_24th_right = (ListView) view
                .findViewById(R.id.lv_24th_right);
        lv_24th_right_yc = (ListView) view
                .findViewById(R.id.lv_yc_24th_right);

        lay_bp = (LinearLayout) view.findViewById(R.id.lay_bp);
        lay_yc_bp = (LinearLayout) view.findViewById(R.id.lay_yc_bp);
        item_bp_right = (LinearLayout)view.findViewById(R.id.item_bp_right);
        item_yc_bp_right = (LinearLayout)view.findViewById(R.id.item_yc_bp_right);
        lv_bp_left = (ListView) view
                .findViewById(R.id.lv_bp_left);
        lv_bp_right = (ListView) view
                .findViewById(R.id.lv_bp_right);
        lv_bp_left_yc = (ListView) view
                .findViewById(R.id.lv_yc_bp_left);
        lv_bp_right_yc = (ListView) view
                .findViewById(R.id.lv_yc_bp_right);

        // Adapters are bound once; later updates go through notifyDataSetChanged on these
        // instances.
        adapterHomeBpLeft = new AdapterHomeBp(list_bp_name_left
                , list_bp_value_left);
        lv_bp_left.setAdapter(adapterHomeBpLeft);
        adapterHomeBpRight = new AdapterHomeBp(list_bp_name_right
                , list_bp_value_right);
        lv_bp_right.setAdapter(adapterHomeBpRight);

        adapterHomeBpLeft_yc = new AdapterHomeBp(list_bp_name_left_yc
                , list_bp_value_left_yc);
        lv_bp_left_yc.setAdapter(adapterHomeBpLeft_yc);
        adapterHomeBpRight_yc = new AdapterHomeBp(list_bp_name_right_yc
                , list_bp_value_right_yc);
        lv_bp_right_yc.setAdapter(adapterHomeBpRight_yc);

        tv_circle = (TextView) view.findViewById(R.id.tv_circle);
        tv_yc_circle = (TextView) view.findViewById(R.id.tv_yc_circle);
        tv_count_left = (TextView) view.findViewById(R.id.tv_count_left);
        tv_count_left_yc = (TextView) view
                .findViewById(R.id.tv_yc_count_left);
        tv_count_right = (TextView) view.findViewById(R.id.tv_count_right);
        tv_count_right_yc = (TextView) view
                .findViewById(R.id.tv_yc_count_right);
        // Switches the main group between the pager and the dial lists, changing the label text
        // each time.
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
        // Same toggle for the _yc group, using its own flag.
        tv_yc_circle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isYcPress) {
                    tv_yc_circle.setText("表盘");
                    viewPager_yc.setVisibility(View.GONE);
                    lay_yc_bp.setVisibility(View.VISIBLE);
                    isYcPress = true;
                } else {
                    tv_yc_circle.setText("图表");
                    viewPager_yc.setVisibility(View.VISIBLE);
                    lay_yc_bp.setVisibility(View.GONE);
                    isYcPress = false;
                }
            }
        });
        tv_24th_ = (TextView) view.findViewById(R.id.tv_24th_);
        // One control switches both groups together between the chart and the 24-hour tables. The
        // reflushPointView methods check is24Press again when data arrives, so a late response
        // keeps the chosen mode.
        tv_24th_.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (is24Press) {
                    tv_24th_.setText("图表");
                    lay_zx.setVisibility(View.GONE);
                    lay_yc_zx.setVisibility(View.GONE);
                    chartview.setVisibility(View.VISIBLE);
                    chartview_yc.setVisibility(View.VISIBLE);
                    is24Press = false;
                } else {
                    tv_24th_.setText("折线图");
                    lay_zx.setVisibility(View.VISIBLE);
                    lay_yc_zx.setVisibility(View.VISIBLE);
                    chartview.setVisibility(View.GONE);
                    chartview_yc.setVisibility(View.GONE);
                    is24Press = true;
                }
            }
        });
        // Maps the checked button to its position in the group and, through the same position in
        // list_gre_in, to the element to download.
        monitor_elements
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View view = group.findViewById(checkedId);
                        int nIndex = group.indexOfChild(view);
                        // A download is queued only when the index changed and lies within
                        // list_gre_in. For example, with 3 elements and nCurrentRadioIndex 0,
                        // re-checking button 0 sends nothing. After a caller resets the index to
                        // -1, the same check sends a request.
                        if (nIndex != nCurrentRadioIndex && nIndex < list_gre_in.size() && nIndex >= 0) {
                            uint = list_gre_in.get(nIndex).unit;
                            // filedUp must already exist here; reqData creates it before initGroup
                            // adds the buttons that can fire this listener.
                            filedUp.field = list_gre_in.get(nIndex).field_code;
                            chartview.setCompany("H",list_gre_in.get(nIndex).unit);
                            PcsDataDownload.addDownload(filedUp);
                            // Shown until reflushPointView handles the response.
                            progress_device.setVisibility(View.VISIBLE);
                        }
                        // Stored even when the index was out of range, so a repeat of that index
                        // is skipped too.
                        nCurrentRadioIndex = nIndex;
                    }
                });

        // Same selection logic for the _yc group, writing uint_yc and filedUp_yc.
        monitor_elements_yc
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View view = group.findViewById(checkedId);
                        int nIndex = group.indexOfChild(view);
                        if (nIndex != nCurrentRadioIndex_yc && nIndex < list_gre_in_yc.size() && nIndex >= 0) {
                            uint_yc = list_gre_in_yc.get(nIndex).unit;
                            filedUp_yc.field = list_gre_in_yc.get(nIndex).field_code;
                            chartview_yc.setCompany("H",list_gre_in_yc.get(nIndex).unit);
                            PcsDataDownload.addDownload(filedUp_yc);
                            progress_device_yc.setVisibility(View.VISIBLE);
                        }
                        nCurrentRadioIndex_yc = nIndex;
                    }
                });
        // Tab switch between the two groups: it shows one group's panel, divider and element
        // scroller and hides the other's.
        radiogroups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.btn_new_left:
                        // Nothing is checked until initGroup has added at least one button. Switching
                        // tabs re-checks the first element, so the listener requests its data
                        // again.
                        if (idList.size() > 0) {
                            monitor_elements.check(idList.get(0));
                        }
                        rel.setVisibility(View.VISIBLE);
                        rel_yc.setVisibility(View.GONE);
                        view_.setVisibility(View.VISIBLE);
                        view_yc.setVisibility(View.GONE);
                        horizontalScrollView.setVisibility(View.VISIBLE);
                        horizontalScrollView_yc.setVisibility(View.GONE);
                        break;
                    case R.id.btn_new_right:
                        // Nothing is checked until initGroupYc has added at least one button. The first
                        // element of this group is re-checked when the tab is shown.
                        if (idList_yc.size() > 0) {
                            monitor_elements_yc.check(idList_yc.get(0));
                        }
                        rel.setVisibility(View.GONE);
                        rel_yc.setVisibility(View.VISIBLE);
                        view_.setVisibility(View.GONE);
                        view_yc.setVisibility(View.VISIBLE);
                        horizontalScrollView.setVisibility(View.GONE);
                        horizontalScrollView_yc.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Creates new pager adapters over the element lists on every call. reflushView calls it after
     * reFlushDevice(0), so on the first pack those methods find a null adapter and skip the
     * notify.
     */
    private void initBottomView() {
        adapterViewPager = new AdapterViewPager(list_gre_in);
        viewpager.setAdapter(adapterViewPager);

        adapterViewPager_yc = new AdapterViewPager(list_gre_in_yc);
        viewPager_yc.setAdapter(adapterViewPager_yc);
    }

    @SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initGroup() {
        monitor_elements.removeAllViews();
        idList.clear();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // With no elements the group and idList stay empty, so the later check(idList.get(0))
        // calls in reflushView and the tab listener are skipped.
        if (list_gre_in.size() == 0) {
            return;
        }
        int newWidth = 0;
        // At most four buttons share the screen width. For example, on a 1080-pixel screen, 3
        // elements get 360 each, while 6 elements get 270 each and span 1620 pixels inside the
        // horizontal scroller.
        if (list_gre_in.size() > 4) {
            newWidth = width / 4;
        } else {
            newWidth = width / list_gre_in.size();
        }
        idList.clear();
        for (int i = 0; i < list_gre_in.size(); i++) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_service_label));
            // A drawable with no bitmap hides the radio circle, so only the label background shows
            // the checked state.
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(list_gre_in.get(i).field_name);
            radioButton.setSingleLine(true);
            radioButton.setTextSize(16);
            radioButton.setTextColor(activity.getResources().getColor(R.color.text_black));
            monitor_elements.addView(radioButton, newWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            // RadioGroup gives an added child without an id a generated one, so the id is read
            // after addView.
            idList.add(radioButton.getId());
            radioButton.setChecked(i == 0 ? true : false);
        }
        // Ends with button 0 checked. Because callers reset nCurrentRadioIndex to -1, the change
        // listener treats index 0 as new and queues the download for the first element.
        monitor_elements.check(idList.get(0));
    }

    @SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initGroupYc() {
        monitor_elements_yc.removeAllViews();
        idList_yc.clear();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        if (list_gre_in_yc.size() == 0) {
            return;
        }
        int newWidth = 0;
        if (list_gre_in_yc.size() > 4) {
            newWidth = width / 4;
        } else {
            newWidth = width / list_gre_in_yc.size();
        }
        idList_yc.clear();
        for (int i = 0; i < list_gre_in_yc.size(); i++) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_service_label));
            radioButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setText(list_gre_in_yc.get(i).field_name);
            radioButton.setSingleLine(true);
            radioButton.setTextSize(16);
            radioButton.setTextColor(activity.getResources().getColor(R.color.text_black));
            monitor_elements_yc.addView(radioButton, newWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            idList_yc.add(radioButton.getId());
            radioButton.setChecked(i == 0 ? true : false);
        }
        monitor_elements_yc.check(idList_yc.get(0));
    }

    @Override
    public void reflushView(String sName) {
        if (sName.split("#")[0].equals("n_device_query")) {
            listDraw.clear();
            listDraw_yc.clear();
            ((HomeConcreteSubject) selfSub).fillHouseDeviceInfo(sName);
            lay_row_device.setVisibility(View.VISIBLE);
            ib_select_.setVisibility(View.GONE);
            // Shows device 0 of each group. Both calls also rebuild their device list from the
            // same pack, so the clear-and-refill that follows yields the same split.
            reFlushDevice(0);//一进入刷新第一个(列表第一条数据)
            reFlushDevice_yc(0);
            initBottomView();
            // The split rule is the same as in reFlushDevice: position_type "3" goes to the _yc
            // list, and everything else goes to the main list.
            listDeviceData.clear();
            listDeviceData_yc.clear();
            for (int i=0;i<ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.size();i++) {
                if (ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(i).position_type.equals("3")) {
                    listDeviceData_yc.add(ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(i));
                } else {
                    listDeviceData.add(ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(i));
                }
            }
            // Applies the same FragmentMonitor.isHide rule as the popup listener, here to the
            // first main device.
            if (listDeviceData.size() > 0) {
                if (listDeviceData.get(0).position_type.equals("2")) {
                    if (listDeviceData.get(0).list_gre_out.size() > 0) {
                        FragmentMonitor.isHide = true;
                    } else {
                        FragmentMonitor.isHide = false;
                    }
                } else {
                    FragmentMonitor.isHide = false;
                }
            }
            //取出 所有设备
            for (int i = 0; i < listDeviceData.size(); i++) {
                listDraw.add(listDeviceData.get(i).device_name);
            }
            for (int i = 0; i < listDeviceData_yc.size(); i++) {
                listDraw_yc.add(listDeviceData_yc.get(i).device_name);
            }

            // Forces the first-element checks in initGroup/initGroupYc to count as new, so each
            // group queues a download for its first device.
            nCurrentRadioIndex = -1;
            nCurrentRadioIndex_yc = -1;
            if (listDeviceData.size() > 0) {
                reqData(listDeviceData.get(0).pk_device);
            }
            if (listDeviceData_yc.size() > 0) {
                // The _yc section appears only when at least one position_type "3" device exists.
                lay_yc.setVisibility(View.VISIBLE);
                reqData_yc(listDeviceData_yc.get(0).pk_device);
            } else {
                lay_yc.setVisibility(View.GONE);
            }
            // Re-checks the first element when reqData has built any buttons.
            if (idList.size() > 0) {
                monitor_elements.check(idList.get(0));
            }
            if (idList_yc.size() > 0) {
                monitor_elements_yc.check(idList_yc.get(0));
            }
            }

            // A field response is matched by the current request's name. The request's device id is
            // passed along but matters only when no pack is found.
            if (filedUp != null && sName.equals(filedUp.getName())) {
                // Main chart refresh, done only when the main group has devices.
                if (listDeviceData.size() > 0) {
                    //更新数据曲线
                    reflushPointView(filedUp.pk_device);
                }
            }
            // _yc chart refresh, done only when the _yc group has devices.
            if (filedUp_yc != null && sName.equals(filedUp_yc.getName())) {
                if (listDeviceData_yc.size() > 0) {
                    //更新数据曲线
                    reflushPointView_yc(filedUp_yc.pk_device);
                }
            }
    }

    @Override
    public void cleanView() {
        ib_select_sensor.setText("");
        ib_select_sensor_yc.setText("");
        ib_select_.setText("");
        device_reflush_time.setText("刷新时间：");
        device_yc_reflush_time.setText("刷新时间：");
        listDeviceData.clear();
        listDeviceData_yc.clear();
        chartview.cleanView();
    }

    /**
     * 刷新左下轮播图
     *
     * @param position
     */

    private void reFlushDevice(int position) {
        // A failure, such as a position past the end of the list, is caught and printed, and
        // whatever was updated before it stays.
        try {
            if (ToolBaseInfo.getInstance().getPackDeviceDown() != null &&
                    ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.size() > 0) {
                listDeviceData.clear();
                for (int i=0;i<ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.size();i++) {
                    if (!ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(i).position_type.equals("3")) {
                        listDeviceData.add(ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(i));
                    }
                }


                ib_select_sensor.setText(listDeviceData.get(position).device_name);
                list_gre_in.clear();
                String date = listDeviceData.get(position).monitor_date;
                // With no monitor_date the label keeps only its prefix.
                if (!TextUtils.isEmpty(date)) {
                    device_reflush_time.setText("刷新时间：" + date);
                } else {
                    device_reflush_time.setText("刷新时间：");
                }
                list_bp_name_right.clear();
                list_bp_value_right.clear();
                list_bp_value_left.clear();
                list_bp_name_left.clear();
                list_gre_in.addAll(listDeviceData.get(position).list_gre_in);
                list_gre_in.addAll(listDeviceData.get(position).list_gre_out);
                // Under 6 elements, everything goes to the left column and the right column is
                // hidden. From 6 elements on, the split is at size/2. For example, 7 elements give
                // start 3: indices 0 to 2 go left and 3 to 6 go right. With 5 elements, start
                // stays 6, so all 5 go left.
                int start = 6;
                if (list_gre_in.size() < 6) {
                    item_bp_right.setVisibility(View.GONE);
                } else {
                    item_bp_right.setVisibility(View.VISIBLE);
                    start = list_gre_in.size() / 2;
                }
                for (int i = 0; i < list_gre_in.size(); i++) {
                    if (i < start) {
                        list_bp_name_left.add(list_gre_in.get(i).field_name);
                        // The value text is the raw value followed by the unit, so a value of 12
                        // with unit "%" shows as "12%".
                        list_bp_value_left.add(list_gre_in.get(i).field_val + list_gre_in.get(i).unit);
                    } else {
                        list_bp_name_right.add(list_gre_in.get(i).field_name);
                        list_bp_value_right.add(list_gre_in.get(i).field_val + list_gre_in.get(i).unit);
                    }
                }
                // The pager adapter is null until initBottomView first runs.
                if (adapterViewPager != null) {
                    adapterViewPager.notifyDataSetChanged();
                }
                adapterHomeBpRight.notifyDataSetChanged();
                adapterHomeBpLeft.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reFlushDevice for the _yc group, except that only the device's list_gre_in is shown,
     * without its outputs.
     */
    private void reFlushDevice_yc(int position) {
        try {
            if (ToolBaseInfo.getInstance().getPackDeviceDown() != null &&
                    ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.size() > 0) {
                listDeviceData_yc.clear();
                for (int i=0;i<ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.size();i++) {
                    if (ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(i).position_type.equals("3")) {
                        listDeviceData_yc.add(ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(i));
                    }
                }

                // With no _yc devices the section is hidden. The get(position) below then throws
                // and the catch ends the method, so the dial lists keep their earlier contents.
                if (listDeviceData_yc.size() > 0) {
                    ib_select_sensor_yc.setText(listDeviceData_yc.get(position).device_name);
                    lay_yc.setVisibility(View.VISIBLE);
                } else {
                    lay_yc.setVisibility(View.GONE);
                }
                String date = listDeviceData_yc.get(position).monitor_date;
                if (!TextUtils.isEmpty(date)) {
                    device_yc_reflush_time.setText("刷新时间：" + date);
                } else {
                    device_yc_reflush_time.setText("刷新时间：");
                }
                list_bp_name_right_yc.clear();
                list_bp_value_right_yc.clear();
                list_bp_value_left_yc.clear();
                list_bp_name_left_yc.clear();
                list_gre_in_yc.clear();
                list_gre_in_yc.addAll(listDeviceData_yc.get(position).list_gre_in);
                // Same column split as the main group: under 6 elements all go left, otherwise the
                // split is at size/2.
                int start = 6;
                if (list_gre_in_yc.size() < 6) {
                    item_yc_bp_right.setVisibility(View.GONE);
                } else {
                    item_yc_bp_right.setVisibility(View.VISIBLE);
                    start = list_gre_in_yc.size() / 2;
                }
                for (int i = 0; i < list_gre_in_yc.size(); i++) {
                    if (i < start) {
                        list_bp_name_left_yc.add(list_gre_in_yc.get(i).field_name);
                        list_bp_value_left_yc.add(list_gre_in_yc.get(i).field_val + list_gre_in_yc.get(i).unit);
                    } else {
                        list_bp_name_right_yc.add(list_gre_in_yc.get(i).field_name);
                        list_bp_value_right_yc.add(list_gre_in_yc.get(i).field_val + list_gre_in_yc.get(i).unit);
                    }
                }
                if (adapterViewPager_yc != null) {
                    adapterViewPager_yc.notifyDataSetChanged();
                }
                adapterHomeBpRight_yc.notifyDataSetChanged();
                adapterHomeBpLeft_yc.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求数据
     *
     * @param pk_device
     */
    private void reqData(String pk_device) {
        filedUp = new PackDeviceFieldQueryUp();
        filedUp.pk_device = pk_device;
        // plat comes from the logged-in user's info.
        filedUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        initGroup();
    }

    /**
     * 请求数据
     *
     * @param pk_device
     */
    private void reqData_yc(String pk_device) {
        // Same as reqData for the _yc group.
        filedUp_yc = new PackDeviceFieldQueryUp();
        filedUp_yc.pk_device = pk_device;
        filedUp_yc.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        initGroupYc();
    }


    /**
     * Reads the response pack stored under the current request's name. If none is stored, it
     * resets the index and calls reqData again, whose first-element check re-queues the download.
     */
    private void reflushPointView(String pk_device) {
        PackDeviceFieldQueryDown dataItem = (PackDeviceFieldQueryDown) PcsDataManager.getInstance().getNetPack(filedUp.getName());
        if (dataItem == null) {
            nCurrentRadioIndex = -1;
            reqData(pk_device);
            return;
        }
        try {
            PackDeviceFieldQueryDown packDown = dataItem;
            progress_device.setVisibility(View.GONE);
            List<Float> listValue = new ArrayList<>();
            List<String> listDate = new ArrayList<String>();
            List<String> list24Time_left = new ArrayList<>();
            List<String> list24Time_right = new ArrayList<>();
            List<String> list24Value_left = new ArrayList<>();
            List<String> list24Value_right = new ArrayList<>();
            // Builds the chart series: each item's value as a float and the hour of its timestamp
            // as the label. Parse errors are caught per item, so one bad item does not stop the
            // loop.
            for (int i = 0; i < packDown.filedsList.size(); i++) {
                PackDeviceFieldQueryDown.ItemFiled itemFiled = packDown.filedsList.get(i);
                try {
                    listValue.add(Float.parseFloat(itemFiled.field_value));
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(itemFiled.monitor_date);
                    listDate.add(date.getHours() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (packDown.filedsList.size() != 0) {
                int nSize = packDown.filedsList.size();
                // The 24-hour table shows at most 24 items, split into two columns with the left
                // taking the extra one. For example, 24 items give 12 and 12, and 7 items give 4
                // and 3.
                if (nSize > 24) {
                    nSize = 24;
                }
                int nSplit = (int) Math.ceil(nSize / 2d);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (int i = 0; i < nSize; i++) {
                    if (i < nSplit) {
                        PackDeviceFieldQueryDown.ItemFiled itemFiled = packDown.filedsList.get(i);
                        // These parses are outside the per-item try, so a bad timestamp here jumps
                        // to the outer catch and leaves the table unset.
                        Date date = simpleDateFormat.parse(itemFiled.monitor_date);
                        // The label is the day of month and the hour; day 5 at hour 14 becomes "5日
                        // 14时".
                        list24Time_left.add(date.getDate() + "日" + " " + date.getHours() + "时");
                        list24Value_left.add(itemFiled.field_value);
                    } else {
                        PackDeviceFieldQueryDown.ItemFiled itemFiled = packDown.filedsList.get(i);
                        Date date = simpleDateFormat.parse(itemFiled.monitor_date);
                        list24Time_right.add(date.getDate() + "日" + " " + date.getHours() + "时");
                        list24Value_right.add(itemFiled.field_value);
                    }
                }
                // The header unit is the one stored when the element was checked.
                tv_count_right.setText("数值(" + uint + ")");
                tv_count_left.setText("数值(" + uint + ")");
                // New adapters are created for each response instead of updating existing ones.
                AdapterHomeTh adapterHomeThLeft = new AdapterHomeTh(list24Time_left
                        , list24Value_left);
                lv_24th_left.setAdapter(adapterHomeThLeft);
                adapterHomeThLeft.notifyDataSetChanged();

                AdapterHomeTh adapterHomeThRight = new AdapterHomeTh(list24Time_right
                        , list24Value_right);
                lv_24th_right.setAdapter(adapterHomeThRight);
                adapterHomeThRight.notifyDataSetChanged();
            }
            // The chart gets items in the reverse of the pack order, while the table keeps the
            // pack order.
            Collections.reverse(listValue);
            Collections.reverse(listDate);
            chartview.setValue(listValue, listDate);

            // With no parsed values, the empty-data label replaces both the chart and the table.
            // Otherwise is24Press decides which of the two is shown.
            if (listValue.size() == 0 || listValue.size() == 0) {
                tv_null.setVisibility(View.VISIBLE);
                chartview.setVisibility(View.GONE);
                lay_zx.setVisibility(View.GONE);
            } else {
                if (!is24Press) {
                    chartview.setVisibility(View.VISIBLE);
                    lay_zx.setVisibility(View.GONE);
                } else {
                    chartview.setVisibility(View.GONE);
                    lay_zx.setVisibility(View.VISIBLE);
                }
                tv_null.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as reflushPointView for the _yc group and its views. The choice between chart and table
     * still reads the shared is24Press flag.
     */
    private void reflushPointView_yc(String pk_device) {
        PackDeviceFieldQueryDown dataItem = (PackDeviceFieldQueryDown) PcsDataManager.getInstance().getNetPack(filedUp_yc.getName());
        if (dataItem == null) {
            nCurrentRadioIndex_yc = -1;
            reqData_yc(pk_device);
            return;
        }
        try {
            PackDeviceFieldQueryDown packDown = dataItem;
            progress_device_yc.setVisibility(View.GONE);
            List<Float> listValue = new ArrayList<>();
            List<String> listDate = new ArrayList<String>();
            List<String> list24Time_left = new ArrayList<>();
            List<String> list24Time_right = new ArrayList<>();
            List<String> list24Value_left = new ArrayList<>();
            List<String> list24Value_right = new ArrayList<>();
            // Chart series for the _yc group; errors are caught per item as in the main group.
            for (int i = 0; i < packDown.filedsList.size(); i++) {
                PackDeviceFieldQueryDown.ItemFiled itemFiled = packDown.filedsList.get(i);
                try {
                    listValue.add(Float.parseFloat(itemFiled.field_value));
                    Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(itemFiled.monitor_date);
                    listDate.add(date.getHours() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (packDown.filedsList.size() != 0) {
                int nSize = packDown.filedsList.size();
                // Up to 24 items, with the left column taking ceil(n/2). For example, 5 items give
                // 3 left and 2 right.
                if (nSize > 24) {
                    nSize = 24;
                }
                int nSplit = (int) Math.ceil(nSize / 2d);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (int i = 0; i < nSize; i++) {
                    if (i < nSplit) {
                        PackDeviceFieldQueryDown.ItemFiled itemFiled = packDown.filedsList.get(i);
                        Date date = simpleDateFormat.parse(itemFiled.monitor_date);
                        list24Time_left.add(date.getDate() + "日" + " " + date.getHours() + "时");
                        list24Value_left.add(itemFiled.field_value);
                    } else {
                        PackDeviceFieldQueryDown.ItemFiled itemFiled = packDown.filedsList.get(i);
                        Date date = simpleDateFormat.parse(itemFiled.monitor_date);
                        list24Time_right.add(date.getDate() + "日" + " " + date.getHours() + "时");
                        list24Value_right.add(itemFiled.field_value);
                    }
                }
                // The header unit is uint_yc, set when a _yc element was checked.
                tv_count_right_yc.setText("数值(" + uint_yc + ")");
                tv_count_left_yc.setText("数值(" + uint_yc + ")");
                AdapterHomeTh adapterHomeThLeft = new AdapterHomeTh(list24Time_left
                        , list24Value_left);
                lv_24th_left_yc.setAdapter(adapterHomeThLeft);
                adapterHomeThLeft.notifyDataSetChanged();

                AdapterHomeTh adapterHomeThRight = new AdapterHomeTh(list24Time_right
                        , list24Value_right);
                lv_24th_right_yc.setAdapter(adapterHomeThRight);
                adapterHomeThRight.notifyDataSetChanged();
            }
            // Reversed for the chart only; the table above used the pack order.
            Collections.reverse(listValue);
            Collections.reverse(listDate);
            chartview_yc.setValue(listValue, listDate);

            // Empty data shows tv_null_yc; otherwise the shared is24Press flag picks the chart or
            // the table.
            if (listValue.size() == 0 || listValue.size() == 0) {
                tv_null_yc.setVisibility(View.VISIBLE);
                chartview_yc.setVisibility(View.GONE);
                lay_yc_zx.setVisibility(View.GONE);
            } else {
                if (!is24Press) {
                    chartview_yc.setVisibility(View.VISIBLE);
                    lay_yc_zx.setVisibility(View.GONE);
                } else {
                    chartview_yc.setVisibility(View.GONE);
                    lay_yc_zx.setVisibility(View.VISIBLE);
                }
                tv_null_yc.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
