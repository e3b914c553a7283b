/*
 * Shows one monitored device on the home screen as a row with two parts: the device's current
 * field values, shown either as a swipeable dashboard or as two name/value lists, and a history
 * for one chosen field, shown either as a line chart or as two time/value lists. initView must run
 * first, because it builds every view and listener that the later callbacks use. When reflushView
 * receives "n_device_query", the row fills the device picker names, shows the first device through
 * reFlushDevice, and calls reqData, which prepares a field request and rebuilds the field radio
 * buttons. Checking a radio button sets the request's field and queues the download. When a
 * package name equal to that request's name arrives, reflushPointView draws the history.
 * list_gre_in, filedUp and nCurrentRadioIndex are shared by these steps.
 */
package com.fenveza.pcs.zhny.control.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
 * 首页的设备监控行，显示设备表盘与24小时数据
 */
public class HomeRowDevice extends HomeObserver {
    private TextView ib_select_sensor;//标题选择设备名称
    private TextView ib_select_;//第二标题的更多按钮
    private TextView device_reflush_time;//刷新点时间
    private TextView tv_monitor_type;//监控数值名称
    private TextView tv_circle, tv_24th_;//表盘与24小时切换按钮
    private LinearLayout lay_row_device;//布局整体
    private ProgressBar progress_device;//刷新设备信息时出现环形等待框
    private AutoViewPager viewpager;//表盘图表部分
    private ViewLossPoint chartview;//24小时的折线图
    private AdapterViewPager adapterViewPager;//表盘图表的数据源适配器
    private RadioGroup monitor_elements;//选择数值的RadioGroup
    /**
     * Copy of the whole device list, refilled on each reFlushDevice, so it is indexed by the same
     * position as ToolBaseInfo's deviceInfoList.
     */
    private List<PackDeviceQueryDown.DeviceInfo> listDeviceData;//当前的设备信息列表
    private TextView tv_null;
    private LinearLayout lay_zx;
    private ListView lv_24th_left, lv_24th_right;
    private LinearLayout lay_bp, item_bp_right;
    private ListView lv_bp_left, lv_bp_right;
    private TextView tv_count_left, tv_count_right;//24小时列表左右边的数值文字
    private TextView tv_monitor_24th;//24小时监控数值名称（列表形式）
    /**
     * True while the history is shown as lists instead of the chart; reflushPointView reads it so
     * a new reply keeps the chosen mode.
     */
    private boolean is24Press = false;//24按钮的点击事件
    /**
     * True while the current values are shown as name/value lists instead of the dashboard pager.
     */
    private boolean isBpPress = false;//表盘按钮的点击事件
    private AdapterHomeBp adapterHomeBpLeft, adapterHomeBpRight;
    /**
     * These same list objects are handed to the two AdapterHomeBp instances at setup, then cleared
     * and refilled in place by reFlushDevice before the adapters are notified.
     */
    private List<String> list_bp_name_left, list_bp_name_right, list_bp_value_left, list_bp_value_right;
    /**
     * Current history request; it stays null until reqData runs, the radio handler sets its field,
     * and its getName() is what reflushView matches replies against.
     */
    private PackDeviceFieldQueryUp filedUp;
    private int lenth;
    private MainActivity activity;
    /**
     * Unit of the selected field, used in the history list headers.
     */
    private String uint = "";
    /**
     * Device names in deviceInfoList order, so the index the popup reports is also a device
     * position.
     */
    private List<String> listDraw = new ArrayList<>();//传值的集合用来显示拉条列表
    /**
     * Position of the device picked from the popup.
     */
    private int curren_elements = 0;

    public HomeRowDevice(HomeSubject oSub) {
        super(oSub);
    }

    @Override
    public View initView(Context c) {
        // With a null parent the root's XML layout params are not applied until the caller
        // attaches the view.
        View v = LayoutInflater.from(c).inflate(R.layout.home_row_device, null);
        // The four value lists must exist before initThisRowView builds the adapters over them.
        initDate();//初始化数据
        initThisRowView(v);
        // The context must be a MainActivity, otherwise the cast throws ClassCastException; the
        // activity supplies the popup, resources and radio buttons.
        activity = (MainActivity) c;
        initThisEvent();
        return v;
    }

    /**
     * 初始话数据
     */
    private void initDate() {
        list_bp_name_left = new ArrayList<>();
        list_bp_name_right = new ArrayList<>();
        list_bp_value_left = new ArrayList<>();
        list_bp_value_right = new ArrayList<>();
    }

    /**
     * 初始话事件
     */
    private void initThisEvent() {
        ib_select_sensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first device list arrives listDraw is empty, so the click does
                // nothing; a choice in the popup goes to listener as an index.
                if (listDraw.size() > 0) {
                    activity.showPopupWindow(ib_select_sensor, listDraw, listener);
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initThisRowView(View v) {
        lay_row_device = (LinearLayout) v.findViewById(R.id.lay_row_device);
        progress_device = (ProgressBar) v.findViewById(R.id.progress_device);
        viewpager = (AutoViewPager) v.findViewById(R.id.view_pager_circle);
        // Created here rather than in initDate, but still before any reply can use it.
        listDeviceData = new ArrayList<>();
        ib_select_sensor = (TextView) v.findViewById(R.id.ib_select_sensor);
        ib_select_ = (TextView) v.findViewById(R.id.ib_select_);
        device_reflush_time = (TextView) v.findViewById(R.id.device_reflush_time);//刷新时间
        chartview = (ViewLossPoint) v.findViewById(R.id.monitor_achart);
        monitor_elements = (RadioGroup) v.findViewById(R.id.monitor_elements);
        tv_null = (TextView) v.findViewById(R.id.tv_null);

        /**
         * 24小时折线图的布局开始
         */
        lay_zx = (LinearLayout) v.findViewById(R.id.lay_zx);

        lv_24th_left = (ListView) v.findViewById(R.id.lv_24th_left);
        lv_24th_right = (ListView) v.findViewById(R.id.lv_24th_right);//24小时数据列表


        /**
         * 表盘类型的列表
         */
        lay_bp = (LinearLayout) v.findViewById(R.id.lay_bp);
        item_bp_right = (LinearLayout) v.findViewById(R.id.item_bp_right);

        lv_bp_left = (ListView) v.findViewById(R.id.lv_bp_left);
        lv_bp_right = (ListView) v.findViewById(R.id.lv_bp_right);
        // The adapters read the lists that reFlushDevice fills later, so the lists start empty.
        adapterHomeBpLeft = new AdapterHomeBp(list_bp_name_left, list_bp_value_left);
        lv_bp_left.setAdapter(adapterHomeBpLeft);
        adapterHomeBpRight = new AdapterHomeBp(list_bp_name_right, list_bp_value_right);
        lv_bp_right.setAdapter(adapterHomeBpRight);

        tv_circle = (TextView) v.findViewById(R.id.tv_circle);
        tv_count_left = (TextView) v.findViewById(R.id.tv_count_left);
        tv_count_right = (TextView) v.findViewById(R.id.tv_count_right);
        /**
         * 获取数据的名称（用于区分监测的类型）
         */
        tv_monitor_type = (TextView) v.findViewById(R.id.tv_monitor_type);
        tv_monitor_24th = (TextView) v.findViewById(R.id.tv_monitor_24th);
        //获取用户的类型和行业
        UserTypeTool.UserType userType = ToolUserInfo.getInstance().getUserType();
        //获取特定字段的值
        String shuzhi = (String) UserTypeTool.getFieldName(userType, "SSJCN");
        String shuzhi2 = (String) UserTypeTool.getFieldName(userType, "SSJC");
        tv_monitor_type.setText(shuzhi);
        tv_monitor_24th.setText(shuzhi2);
        //表盘切换
        tv_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text names the mode a second click goes back to, so it always reads
                // opposite to what is on screen.
                if (!isBpPress) {//判断表盘按钮的点击事件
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

        //24小时信息切换
        tv_24th_ = (TextView) v.findViewById(R.id.tv_24th_);
        tv_24th_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false while the no-data text or any of its ancestors is hidden, so
                // the toggle only works when there is history to show.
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

        //获取radioButton 按钮的点击
        monitor_elements.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses the button's position in the group, not its id, because the ids are
                // generated in initGroup and only the order matches list_gre_in.
                int currentRadio = group.indexOfChild(group.findViewById(checkedId));
                // Checking the index already handled sends nothing; listener resets the index to
                // -1 so a new device's first button still fires a request.
                if (currentRadio != nCurrentRadioIndex) {
                    // A cleared check yields index -1, which skips the request but is still stored
                    // below.
                    if (currentRadio < list_gre_in.size() && currentRadio >= 0) {
                        // 切换监测要素并请求数据
                        uint = list_gre_in.get(currentRadio).unit;
                        // filedUp is set here because radio buttons only exist after initGroup,
                        // and reqData creates filedUp before calling it.
                        filedUp.field = list_gre_in.get(currentRadio).field_code;
                        chartview.setCompany("H", list_gre_in.get(currentRadio).unit);
                        // The reply comes back through reflushView under filedUp's name; the
                        // spinner stays until reflushPointView finds it.
                        PcsDataDownload.addDownload(filedUp);
                        progress_device.setVisibility(View.VISIBLE);
                    }
                }
                nCurrentRadioIndex = currentRadio;
            }
        });
    }

    /**
     * Creates a fresh pager adapter over list_gre_in, so it must run after reFlushDevice has
     * filled that list.
     */
    private void initBottomView() {

        adapterViewPager = new AdapterViewPager(list_gre_in);
        viewpager.setAdapter(adapterViewPager);
    }

    /**
     * Popup callback; object is an Integer position into deviceInfoList, which has the same order
     * as listDraw.
     */
    private ItemClick listener = new ItemClick() {

        @Override
        public void itemClick(Object object) {
            // Without this reset, switching from a device on button 0 to another whose first
            // button is checked again gives 0 == 0 and no request.
            nCurrentRadioIndex = -1;
            int position = (int) object;
            // 切换item时，记录当前的位置
            curren_elements = position;
            // Fills list_gre_in first, because reqData rebuilds the radio buttons from it.
            reFlushDevice(curren_elements, 0);
            // This device supplies pk_device for the new request.
            cutDeviceInfo = ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(position);
            reqData();
        }
    };
    /**
     * Index of the last radio button handled; -1 means none, which forces the next check to send a
     * request.
     */
    private int nCurrentRadioIndex = -1;
    /**
     * 设备条目的数组用于获取设备的个数
     */
    private List<PackDeviceQueryDown.DeviceDashboardInfo> list_gre_in = new ArrayList<>();
    /**
     * Ids of the generated radio buttons, in field order.
     */
    private List<Integer> idList = new ArrayList<>();
    /**
     * Device whose history is requested; null until a device list with entries arrives.
     */
    private PackDeviceQueryDown.DeviceInfo cutDeviceInfo;

    /**
     * 根据监测要素生成RadioGroup的按钮，设置按钮的宽度
     */
    @SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initGroup() {

        // Buttons are rebuilt from scratch for each device, so old fields never stay in the group.
        monitor_elements.removeAllViews();
        int radioWidth = 0;
        DisplayMetrics dm = new DisplayMetrics();
        dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // With no fields the group stays empty; this also avoids dividing by zero below and the
        // idList.get(0) call failing.
        if (list_gre_in.size() == 0) {
            return;
        }

        // Example on a 1080 px screen: 6 fields give 270 px each, which is wider than the screen,
        // while 3 fields give 360 px each and fill it exactly.
        if (list_gre_in.size() > 4) {
            radioWidth = screenWidth / 4;
        } else {
            radioWidth = screenWidth / list_gre_in.size();
        }
        idList.clear();

        for (int i = 0; i < list_gre_in.size(); i++) {

            RadioButton rb = new RadioButton(activity);
            rb.setBackground(activity.getResources().getDrawable(R.drawable.btn_service_label));
            // A drawable with no bitmap hides the radio circle, so only the background and the
            // text show.
            rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            rb.setGravity(Gravity.CENTER);
            rb.setText(list_gre_in.get(i).field_name);
            rb.setSingleLine(true);
            rb.setTextSize(16);
            rb.setTextColor(activity.getResources().getColor(R.color.text_black));
            // The button is added before getId is read, because RadioGroup gives an id to a child
            // that has none when it is added.
            monitor_elements.addView(rb, radioWidth, LinearLayout.LayoutParams.FILL_PARENT);
            idList.add(rb.getId());
            // Checking the first button fires the group's change listener, which sends the request
            // for the first field.
            rb.setChecked(i == 0);
        }
        monitor_elements.check(idList.get(0));
    }

    @Override
    public void reflushView(String strPackName) {
        // Package names carry parameters after "#"; only the first part picks the branch.
        String[] paramArr = strPackName.split("#");
        if (paramArr[0].equals("n_device_query")) {
            listDraw.clear();
            HomeConcreteSubject sub = (HomeConcreteSubject) selfSub;
            // The subject handles the package before the device list is read from ToolBaseInfo
            // below.
            sub.fillHouseDeviceInfo(strPackName);
            for (int i = 0; i < ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.size(); i++) {
                listDraw.add(ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(i).device_name);
            }
            // With an empty list no device is shown and cutDeviceInfo keeps its earlier value, so
            // reqData either requests that earlier device again or returns when it is still null.
            if (ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.size() > 0) {
                // 显示第一个设备数据
                reFlushDevice(0, 0);
                cutDeviceInfo = ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(0);
            }
            ib_select_.setVisibility(View.GONE);
            // Runs after reFlushDevice so the new pager adapter sees the current fields.
            initBottomView();
            reqData();
            // Repeats the first-button check after reqData has rebuilt the group.
            if (monitor_elements.getChildCount() > 0) {
                monitor_elements.check(monitor_elements.getChildAt(0).getId());
            }
        }

        // Any package whose name equals the current request's name triggers drawing, including one
        // that also went through the branch above.
        if (filedUp != null) {
            String strReqFiled = filedUp.getName();
            if (strPackName.equals(strReqFiled)) {
                reflushPointView();
            }
        }
    }

    @Override
    public void cleanView() {//清除关于表图的页面
        // Clears the titles, the device copy and the chart; the picker names and field lists stay
        // until the next device reply.
        ib_select_sensor.setText("");
        ib_select_.setText("");
        device_reflush_time.setText("刷新时间：");
        listDeviceData.clear();
        chartview.cleanView();
    }

    /**
     * 刷新界面数据展示
     *
     * @param position    第几台设备
     * @param refreshFlag 刷新标记（未使用）
     */
    private void reFlushDevice(int position, int refreshFlag) {

        // Any failure, such as a position out of range or a null position_type, is printed and
        // leaves the views partly updated.
        try {
            if (ToolBaseInfo.getInstance().getPackDeviceDown() != null
                    && ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.size() > 0) {

                ib_select_sensor.setText(ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(position).device_name);
                // A full copy of the list, so listDeviceData.get(position) below is the same
                // device as deviceInfoList.get(position).
                listDeviceData.clear();
                listDeviceData.addAll(ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList);
                list_gre_in.clear();

                String monitor_date = ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(position).monitor_date;
                if (!TextUtils.isEmpty(monitor_date)) {
                    device_reflush_time.setText("刷新时间：" + monitor_date);
                } else {
                    device_reflush_time.setText("刷新时间：");
                }

                // Cleared before filling so the value lists show only the selected device.
                list_bp_name_right.clear();
                list_bp_value_right.clear();
                list_bp_value_left.clear();
                list_bp_name_left.clear();

                // For position_type "2", the whole row is hidden when list_gre_out is empty. Other
                // types show the row.
                if (ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(position).position_type.equals("2")) {
                    if (listDeviceData.get(position).list_gre_out.size() == 0) {
                        lay_row_device.setVisibility(View.GONE);
                        // A static flag read elsewhere; it is true only for type "2" with a
                        // non-empty list_gre_out.
                        FragmentMonitor.isHide = false;
                    } else {
                        lay_row_device.setVisibility(View.VISIBLE);
                        FragmentMonitor.isHide = true;
                    }
                } else {
                    FragmentMonitor.isHide = false;
                    lay_row_device.setVisibility(View.VISIBLE);
                }
                // Fields below this index go to the left list; with fewer than 6 fields the right
                // list is hidden and all fields go left.
                int number = 6;
                if (ToolBaseInfo.getInstance().getPackDeviceDown().deviceInfoList.get(position).position_type.equals("1")) {
                    list_gre_in.addAll(listDeviceData.get(position).list_gre_in);
                    if (listDeviceData.get(position).list_gre_in.size() < 6) {
                        item_bp_right.setVisibility(View.GONE);
                    } else {
                        item_bp_right.setVisibility(View.VISIBLE);
                        // Example: 9 fields give 9 / 2 = 4, so 4 fields go left and 5 go right; 8
                        // fields split 4 and 4.
                        number = listDeviceData.get(position).list_gre_in.size() / 2;
                    }
                } else {
                    // Any position_type other than "1" uses list_gre_out.
                    list_gre_in.addAll(listDeviceData.get(position).list_gre_out);
                    if (listDeviceData.get(position).list_gre_out.size() < 6) {
                        item_bp_right.setVisibility(View.GONE);
                    } else {
                        item_bp_right.setVisibility(View.VISIBLE);
                        number = listDeviceData.get(position).list_gre_out.size() / 2;
                    }
                }
                for (int i = 0; i < list_gre_in.size(); i++) {
                    if (i < number) {
                        list_bp_name_left.add(list_gre_in.get(i).field_name);
                        // The value text is the raw value joined to its unit, e.g. "12" and "%"
                        // give "12%".
                        list_bp_value_left.add(list_gre_in.get(i).field_val + list_gre_in.get(i).unit);
                    } else {
                        list_bp_name_right.add(list_gre_in.get(i).field_name);
                        list_bp_value_right.add(list_gre_in.get(i).field_val + list_gre_in.get(i).unit);
                    }
                }
                // 首次刷新时表盘适配器尚未创建
                if (adapterViewPager != null) {
                    adapterViewPager.notifyDataSetChanged();
                }
                // The value lists always have adapters, so they are notified without a null check.
                adapterHomeBpRight.notifyDataSetChanged();
                adapterHomeBpLeft.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 向服务器请求设备的数值数据
     */
    private void reqData() {
        // With no device selected the radio buttons are not rebuilt and no request is prepared.
        if (cutDeviceInfo == null) {
            return;
        }
        // A new request is prepared for each device, but it carries no field until a radio button
        // is checked, and only that check queues it.
        filedUp = new PackDeviceFieldQueryUp();
        filedUp.pk_device = cutDeviceInfo.pk_device;
        filedUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        initGroup();
    }

    /**
     * 刷新设备的数据值折线图
     */
    private void reflushPointView() {
        // Reads the reply cached under the current request's name.
        PackDeviceFieldQueryDown netPack = (PackDeviceFieldQueryDown) PcsDataManager.getInstance()
                .getNetPack(filedUp.getName());
        // When no reply is cached under the request name, the current request is sent again
        // instead of drawing.
        if (netPack == null) {
            PcsDataDownload.addDownload(filedUp);
            return;
        }
        // The spinner is hidden once a reply exists, even if it has no points.
        progress_device.setVisibility(View.GONE);
        List<Float> listFloat = new ArrayList<>();
        List<String> listHour = new ArrayList<>();
        List<String> listHourLeft = new ArrayList<>();
        List<String> listHourRight = new ArrayList<>();
        List<String> listFiledLeft = new ArrayList<>();
        List<String> listFiledRight = new ArrayList<>();
        try {
            // First pass builds the chart points: one value and one hour of day per parsable
            // entry.
            for (int i = 0; i < netPack.filedsList.size(); i++) {
                PackDeviceFieldQueryDown.ItemFiled itemFiled = netPack.filedsList.get(i);
                try {
                    // A point whose value or date fails to parse is left out of the chart.
                    float value = Float.parseFloat(itemFiled.field_value);
                    // Dates are expected as year-month-day with a 24-hour time and seconds, read
                    // in the device's time zone.
                    SimpleDateFormat simFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date  date =  simFormat.parse(itemFiled.monitor_date);
                    listFloat.add(value);
                    listHour.add(date.getHours()+"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 没有数据时不填充24小时列表，直接进入折线图显示
            if (netPack.filedsList.size() != 0) {
                int myLen = netPack.filedsList.size();
                // The lists show at most the first 24 entries of the reply.
                if (myLen > 24) {
                    myLen = 24;
                }

                double temp = myLen;
                // Left list takes the rounded-up half: 24 entries give 12 and 12, 7 entries give 4
                // left and 3 right.
                int len = (int) Math.ceil(temp / 2);
                SimpleDateFormat simFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (int i = 0; i < myLen; i++) {
                    if (i < len) {
                        PackDeviceFieldQueryDown.ItemFiled itemFiled = netPack.filedsList.get(i);
                        // Unlike the chart pass, one unparsable entry here ends the whole method
                        // through the outer catch, before the chart is updated.
                        Date  date =  simFormat.parse(itemFiled.monitor_date);
                        // Labels show the day of month and the hour, e.g. day 5 at 14 o'clock
                        // gives "5日 14时".
                        listHourLeft.add(date.getDate()+"日 "+date.getHours()+"时");
                        listFiledLeft.add(itemFiled.field_value);
                    } else {
                        PackDeviceFieldQueryDown.ItemFiled itemFiled = netPack.filedsList.get(i);
                        Date  date =  simFormat.parse(itemFiled.monitor_date);
                        listHourRight.add(date.getDate()+"日 "+date.getHours()+"时");
                        listFiledRight.add(itemFiled.field_value);
                    }
                }
                tv_count_right.setText("数值" + "(" + uint + ")");
                tv_count_left.setText("数值" + "(" + uint + ")");
                // New adapters are built for each reply instead of refilling the old lists.
                AdapterHomeTh adapterhometh = new AdapterHomeTh(listHourLeft, listFiledLeft);
                lv_24th_left.setAdapter(adapterhometh);
                adapterhometh.notifyDataSetChanged();

                AdapterHomeTh adapterhometh2 = new AdapterHomeTh(listHourRight, listFiledRight);
                lv_24th_right.setAdapter(adapterhometh2);
                adapterhometh2.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // The chart gets the points in the reverse of reply order, while the history lists
            // keep reply order.
            Collections.reverse(listFloat);// 倒序排列
            Collections.reverse(listHour);
            chartview.setValue(listFloat, listHour);
            // No parsable points shows the no-data text, which also disables the history toggle.
            if (listFloat.size() == 0 || listFloat.size() == 0) {
                tv_null.setVisibility(View.VISIBLE);
                chartview.setVisibility(View.GONE);
                lay_zx.setVisibility(View.GONE);
            } else {
                // Keeps whichever history mode the user last chose.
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
}
