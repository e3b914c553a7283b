/*
 * Home fragment that shows a greenhouse's monitoring, output and warning data and reloads it when
 * the scroll view is pulled down. A HomeConcreteSubject is given the content container and four
 * row observers; getHouseAntherData sets the title and asks the subject for house, device, alarm
 * and output data, and each error-free result in onReceiverResult is handed to the subject's
 * reflushView by name. A header is inserted at the top of the refresh area and hidden by a
 * negative top padding equal to its height. A touch listener on the scroll view moves headerState
 * between pull, release, refreshing and done, and changeHeaderViewByState sets padding, arrow,
 * spinner and text to match.
 */
package com.fenveza.pcs.zhny.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.home.HomeConcreteSubject;
import com.fenveza.pcs.zhny.control.home.HomeRealTimeOut;
import com.fenveza.pcs.zhny.control.home.HomeRowCoup;
import com.fenveza.pcs.zhny.control.home.HomeRowDevice;
import com.fenveza.pcs.zhny.control.home.HomeRowWarn;
import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.model.my_interface.ListenerHouseSelect;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.myview.MyScrollView;

import java.util.Date;

/**
 * Fragment 显示监测数据和预警数据
 */
public class FragmentMonitor extends BaseFragment {

    /**
     * Set by the device row: true while the shown device is an outdoor one (position_type "2")
     * with readings, so the outdoor row hides.
     */
    public static boolean isHide = false;

    /**
     * Subject the four row observers attach to in initView; it holds the home content container
     * and is asked for each kind of house data.
     */
    private HomeConcreteSubject concreteSubject;

    /**
     * Stored in onAttach; the cast means this fragment can only be attached to a MainActivity.
     */
    private MainActivity activity;

    private LayoutInflater inflater;


    /**
     * 切换大棚
     */
    private ListenerHouseSelect changedHouse = new ListenerHouseSelect() {
        @Override
        public void changed() {
            // onReceiverResult dismisses this dialog when results come back.
            activity.showProgressDialog();
            // 重新设置大棚信息
            concreteSubject.cleanView();
            getHouseAntherData();
        }
    };

    // 头布局
    private LinearLayout header;
    // 头布局高
    private int headerHeight;
    // 头布局当前的padding
    private int lastHeaderPadding;
    private TextView tipsTxt;
    private TextView lastUpdateTxt;
    private ImageView arrowImg;
    private ProgressBar headProgress;
    private LinearLayout pullReFlush;


    /**
     * False until the first ACTION_MOVE of a gesture records beginY; ACTION_DOWN and ACTION_UP
     * clear it, so every drag measures from where its movement began.
     */
    private boolean moveStart = false;
    /**
     * Starts at 3, the value of DONE, so the header begins hidden and idle.
     */
    private int headerState = 3;
    /** 是否由松开刷新状态返回 */
    private boolean isBack;
    /** 松开刷新 */
    private final static int RELEASE_To_REFRESH = 0;
    /** 下拉刷新 */
    private final static int PULL_To_REFRESH = 1;
    /** 正在刷新 */
    private final static int REFRESHING = 2;
    /** 刷新完成 */
    private final static int DONE = 3;

    // HEAD滚动
    private MyScrollView scrollview;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = (View) inflater.inflate(R.layout.fragment_monitor, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it creates concreteSubject and the header views that initData's
        // requests and their results use.
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // 添加切换大棚的监听
        activity.setChangeHouseListener(changedHouse);
        activity.showProgressDialog();
        // 补充大棚缺失数据
        getHouseAntherData();
    }

    private void initEvent() {

    }

    private void initView() {
        // 初始化一个记录发布者，将观察者附属在它的上面
        concreteSubject = new HomeConcreteSubject();
        // The subject uses the activity's image fetcher for its pictures.
        concreteSubject.setImageFetcher(activity.getImageFetcher());
        // 创建观察者，将其传入主题
        new HomeRowCoup(concreteSubject);// 轮播图
        new HomeRowDevice(concreteSubject);// 实时监测
        new HomeRealTimeOut(concreteSubject);//实时产量
        new HomeRowWarn(concreteSubject); // 预警
        // 初始大棚信息
        concreteSubject.initView(getActivity(),
                (LinearLayout) getActivity().findViewById(R.id.home_content));

        // These views are found through the activity's view hierarchy, which includes this
        // fragment's view by onActivityCreated.
        pullReFlush = (LinearLayout) getActivity().findViewById(
                R.id.refresh_view);
        scrollview = (MyScrollView) getActivity().findViewById(
                R.id.scrollview);

        scrollview.setScrollable(false);

        // 初始化 PULL TO RELFUSH
        initPullReflush(getActivity());
    }


    @Override
    public void onReceiverResult(String nameStr, String errorStr) {
        // Every result, even a failed one, ends the refresh state and dismisses the dialog, so the
        // header and spinner never stay up after a reply; only results without an error reach the
        // subject.
        try {
            onRefreshComplete();
            activity.dimissProgressDialog();
            if (TextUtils.isEmpty(errorStr)) {
                activity.dimissProgressDialog();
                concreteSubject.reflushView(nameStr);
            }
        } catch (Exception e) {
            // A failure while redrawing is logged and the header is still reset to DONE.
            e.printStackTrace();
            onRefreshComplete();
        }
    }

    /**
     * 请求首页数据
     */
    public void getHouseAntherData() {
        // 设置大棚信息
        activity.setTitleText(ToolBaseInfo.getInstance().getAreaBaseDown().base_name + "-"
                + ToolBaseInfo.getInstance().getAreaHouseDown().greenhouse_name);
        // 请求某个大棚的所有数据
        concreteSubject.getHouseData();
        concreteSubject.getHouseDeviceInfo();
        // 预警
        concreteSubject.getHouseAlarmInfo();
        // 实时产量
        concreteSubject.getRealTimeOutDrawUp();

    }

    // 刷新完毕
    public void onRefreshComplete() {
        // DONE makes changeHeaderViewByState hide the header; the update time is written first so
        // it shows on the next pull.
        headerState = DONE;
        lastUpdateTxt.setText("最近更新:" + new Date().toLocaleString());
        changeHeaderViewByState();
    }


    /**
     * Measures a view that has not been laid out so its height can be read. A view inflated
     * without a parent has no layout params, so MATCH_PARENT by WRAP_CONTENT is assumed; width is
     * measured against an unspecified parent of size 0. A positive layout height is used exactly,
     * otherwise height is UNSPECIFIED so the view reports the height its content needs.
     */
    private void measureView(View childView) {
        ViewGroup.LayoutParams p = childView.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        childView.measure(childWidthSpec, childHeightSpec);
    }

    // 初始化 HEAD 下拉刷新
    @SuppressWarnings("deprecation")
    private void initPullReflush(Context context) {

        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        header = (LinearLayout) inflater.inflate(R.layout.drag_drop_header, null);

        measureView(header);
        // Example: a measured height of 120 px gives a top padding of -120, pushing the whole
        // header above the visible area.
        headerHeight = header.getMeasuredHeight();
        lastHeaderPadding = -headerHeight;
        // 隐藏
        header.setPadding(0, lastHeaderPadding, 0, 0);
        header.invalidate();
        // 加到刷新区域
        pullReFlush.addView(header, 0);

        headProgress = (ProgressBar) header
                .findViewById(R.id.head_progressBar);
        arrowImg = (ImageView) header
                .findViewById(R.id.head_arrowImageView);
        arrowImg.setMinimumHeight(50);
        arrowImg.setMinimumWidth(50);
        tipsTxt = (TextView) header.findViewById(R.id.head_tipsTextView);
        lastUpdateTxt = (TextView) header
                .findViewById(R.id.head_lastUpdatedTextView);

        // Drives the pull-to-refresh header: moves turn finger distance into header padding and
        // state, and lifting the finger either snaps the header back or starts a refresh.
        scrollview.setOnTouchListener(new View.OnTouchListener() {
            // Y of the first move in the current drag.
            private int beginY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isPull = true;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moveStart = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        moveStart = false;
                        // Lifting the finger while a refresh is running changes nothing, so the
                        // request is not started twice.
                        if (headerState != REFRESHING) {
                            switch (headerState) {
                                case DONE:
                                    break;

                                // Let go before the header was fully shown: it snaps back hidden
                                // and no request is made.
                                case PULL_To_REFRESH:
                                    headerState = DONE;
                                    // 重置
                                    lastHeaderPadding = -headerHeight;
                                    header.setPadding(0,
                                            lastHeaderPadding, 0, 0);
                                    changeHeaderViewByState();
                                    break;

                                // Let go past the threshold: REFRESHING pins the header open and
                                // requests the data again; onReceiverResult ends it through
                                // onRefreshComplete.
                                case RELEASE_To_REFRESH:
                                    isBack = false;
                                    headerState = REFRESHING;
                                    changeHeaderViewByState();
                                    //请求刷新
                                    getHouseAntherData();
                                    break;
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Moves are ignored while the content is scrolled away from the top with
                        // the header hidden, or while refreshing, so ordinary scrolling is not
                        // taken as a pull.
                        if (((scrollview.getScrollY() != 0 && lastHeaderPadding <= -headerHeight) || (headerState == REFRESHING))) {
                            break;
                        }
                        //第一次出发ACTION_MOVE一定是touch点下去的时候
                        if (!moveStart) {
                            beginY = (int) event.getY();
                            moveStart = true;
                        }
                        int tempY = (int) (event.getY() - beginY);
                        // Upward movement relative to the start (tempY <= 0) leaves the padding
                        // where the last downward move set it.
                        if (tempY > 0) {
                            // The drag is halved. Example with headerHeight 120: a 300 px drag
                            // gives 150, padding -120+150 = 30 > 0, so RELEASE_To_REFRESH; a 200
                            // px drag gives 100, padding -20, so PULL_To_REFRESH.
                            tempY = tempY / 2;
                            lastHeaderPadding = -headerHeight + tempY;
                            header.setPadding(0,
                                    lastHeaderPadding, 0, 0);
                            if (lastHeaderPadding > 0) {
                                headerState = RELEASE_To_REFRESH;
                                // isBack makes the release view update only once on entering that
                                // state, not on every move.
                                if (!isBack) {
                                    isBack = true;
                                    changeHeaderViewByState();
                                }
                            } else {
                                headerState = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                        }
                        break;
                }
                // 头布局隐藏或正在刷新时不拦截触摸事件
                if (lastHeaderPadding <= -headerHeight || headerState == REFRESHING) {
                    isPull = false;
                }
                // True consumes the event, so the scroll view does not scroll while the header is
                // being pulled.
                return isPull;
            }
        });
    }

    // 根据当前状态，改变箭头其他提示
    private void changeHeaderViewByState() {
        // Sets padding and header widgets for the current headerState; REFRESHING and DONE also
        // move the header, the other two only change what is shown.
        switch (headerState) {
            case RELEASE_To_REFRESH:
                arrowImg.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                tipsTxt.setVisibility(View.VISIBLE);
                lastUpdateTxt.setVisibility(View.VISIBLE);

                arrowImg.clearAnimation();

                tipsTxt.setText("松开刷新");

                break;
            case PULL_To_REFRESH:
                // 是由RELEASE_To_REFRESH状态转变来的
                if (isBack) {
                    // Clearing isBack lets the next crossing past the threshold update the release
                    // view again.
                    isBack = false;
                    tipsTxt.setText("下拉刷新");
                }
                tipsTxt.setText("下拉刷新");
                break;

            case REFRESHING:
                // 重置
                lastHeaderPadding = 0;
                header.setPadding(0,
                        lastHeaderPadding, 0, 0);
                header.invalidate();

                headProgress.setVisibility(View.VISIBLE);
                arrowImg.clearAnimation();
                arrowImg.setVisibility(View.INVISIBLE);
                tipsTxt.setText("正在刷新...");
                lastUpdateTxt.setVisibility(View.VISIBLE);

                break;
            case DONE:
                // 默认只显示
                if (lastHeaderPadding != -headerHeight) {
                    lastHeaderPadding = -headerHeight;
                    header.setPadding(0,
                            lastHeaderPadding, 0, 0);
                    header.invalidate();

                    headProgress.setVisibility(View.GONE);
                    arrowImg.clearAnimation();
                    arrowImg.setVisibility(View.VISIBLE);
                    tipsTxt.setText("下拉刷新");
                    lastUpdateTxt.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
