/*
 * Hosts the main screen: a side drawer, a title that opens an area picker, and four tab fragments
 * switched by a radio group, with the fourth tab chosen by the session's user type. switchTab
 * keeps one fragment visible by hiding the old one and showing the new one, and currentIndex
 * records which one that is; refreshCurrentFragment reloads it after an area is picked from the
 * popup. onCreate also starts an update check and registers for push through a shared PushManager.
 * Both popup helpers store their window in the popupWindow field, so it holds whichever popup was
 * created last.
 */
package com.fenveza.pcs.zhny.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tool.common.ui.view.unit.DensityUtil;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.activity.manager.ActivityBaseManager;
import com.fenveza.pcs.zhny.ui.activity.user.ActivityUserMain;
import com.fenveza.pcs.zhny.ui.activity.user.ActivityVersion;
import com.fenveza.pcs.zhny.utils.user.UserTypeTool;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import lib.pcs.zhny.core.common.listener.OnPositionSelectListener;
import lib.pcs.zhny.core.net.pack.UpdateChecker;
import lib.pcs.zhny.core.net.pack.VersionInfo;
import lib.pcs.zhny.core.net.pack.model.AreaItem;
import lib.pcs.zhny.core.ui.activity.MainDrawerListener;
import lib.pcs.zhny.core.ui.activity.UpdateCallback;
import lib.pcs.zhny.core.ui.activity.base.BaseActivity;
import lib.pcs.zhny.core.ui.adapter.StringListAdapter;
import lib.pcs.zhny.core.ui.adapter.area.AreaListAdapter;
import lib.pcs.zhny.core.ui.dialog.TwoButtonDialog;
import lib.pcs.zhny.core.ui.fragment.base.BaseFragment;
import lib.pcs.zhny.core.ui.fragment.main.BaseMainFragment;
import lib.pcs.zhny.core.ui.fragment.main.FourthTabFragment;
import lib.pcs.zhny.core.ui.fragment.main.HomeFragment;
import lib.pcs.zhny.core.ui.fragment.main.SecondTabFragment;
import lib.pcs.zhny.core.ui.fragment.main.ThirdTabFragment;
import lib.pcs.zhny.core.ui.fragment.main.ZhcsTabFragment;
import lib.pcs.zhny.core.util.PushManager;
import lib.pcs.zhny.core.util.PushRegisterCallback;
import lib.pcs.zhny.core.util.area.AreaManager;
import lib.pcs.zhny.core.util.user.AppSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页界面
 */
public class MainActivity extends BaseActivity {

    public DrawerLayout drawerLayout;//导航栏
    public PopupWindow popupWindow;//弹出框
    public TextView titleView;
    public ImageView logoView;
    /**
     * -1 means no tab has been shown yet; switchTab treats it as the first display and skips both
     * the slide animation and hiding a previous fragment.
     */
    public int currentIndex = -1;//当前页面
    /**
     * Indexed by tab position 0 to 3 and filled in onCreate before the first switchTab call; the
     * radio buttons map onto these indices.
     */
    public List<BaseMainFragment> fragments = new ArrayList<>();
    /**
     * Holds a System.currentTimeMillis value; starting at 0 makes the first back press always show
     * the exit hint.
     */
    public long lastBackPressTime = 0;//记录上一次返回键的点击时间

    /**
     * Shows update.content as a padded text body in a two-button dialog titled with the version
     * name. The callback receives the label of the pressed button, so the comparison must use
     * exactly the confirm button's string or the version screen never opens.
     */
    public static void showUpdateDialog(final MainActivity activity, final VersionInfo update) {

        TextView textView = new TextView(activity);
        textView.setTextSize(17);
        textView.setTextColor(activity.getResources().getColor(R.color.COLOR_333));
        textView.setLineSpacing(5f, 1.2f);
        int padding = DensityUtil.dip2px(activity, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(update.content);
        TwoButtonDialog dialog = new TwoButtonDialog(activity, textView, "暂不升级", "马上升级", report -> {
            if (report.equals("马上升级")) {
                //更新操作
                Intent intent = new Intent(activity, ActivityVersion.class);
                // The whole VersionInfo is passed as the "version" extra for ActivityVersion to
                // read.
                intent.putExtra("version", update);
                activity.startActivity(intent);
            }
        });
        dialog.titleView.setText(new StringBuilder().append(update.versionName).append("版本更新啦~").toString());
        dialog.show();
    }

    /**
     * 显示弹出框
     *
     * @param anchorView
     */
    public void showPopupWindow(View anchorView) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_popup);
        // Lists the areas from AreaManager's basePack; a click goes to onPopupItemClick, which
        // stores the selection and refreshes the visible tab.
        listView.setAdapter(new AreaListAdapter(AreaManager.getInstance().basePack.list));
        listView.setOnItemClickListener(this::onPopupItemClick);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.xla));
        popupWindow.setOnDismissListener(() -> popupWindow.dismiss());

        int popupWidth = anchorView.getWidth();
        int anchorWidth = anchorView.getWidth();
        int offset;
        if (anchorWidth > popupWidth) {
            offset = (anchorWidth - popupWidth) / 2;
        } else {
            offset = 0;
        }

        // The popup takes the anchor's width so the list lines up under the title.
        popupWindow.setWidth(popupWidth);
        popupWindow.showAsDropDown(anchorView, -offset, 0);
    }

    /**
     * 在文本框下方显示选择列表，选中后写入文本框
     */
    public void showListPopup(TextView textView, List<String> items, OnPositionSelectListener listener) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_popup);
        listView.setAdapter(new StringListAdapter(items));
        // Dismisses the popup through the shared field, writes the chosen string into textView,
        // then passes the position to the listener, which may be null.
        listView.setOnItemClickListener((adapterView, itemView, position, id) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            textView.setText(items.get(position));
            if (listener != null) {
                listener.onSelect(position);
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.xla));
        // getWidth returns 0 before textView has been laid out, so this must run after layout for
        // the list to match the field's width.
        int width = textView.getWidth();
        popupWindow.setWidth(width);
        popupWindow.showAsDropDown(textView, 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setScrimColor(0x00000000);//去掉阴影
        drawerLayout.addDrawerListener(new MainDrawerListener(this));
        // While locked closed the drawer cannot be opened by a swipe; openDrawer still opens it
        // from code when a menu button is tapped.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        findViewById(R.id.bt_menu).setOnClickListener(clickListener);
        findViewById(R.id.img_menu).setOnClickListener(clickListener);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setOnClickListener(clickListener);
        logoView = (ImageView) findViewById(R.id.img_logo);


        //切换到首页面
        UserTypeTool.UserType type = AppSession.getInstance().getUserType();

        // The order of these adds defines the indices switchTab uses: 0 is home, 1 and 2 are the
        // middle tabs, and 3 depends on the user type.
        fragments.add(new HomeFragment());
        fragments.add(new SecondTabFragment());
        fragments.add(new ThirdTabFragment());

        // ZHCS users get ZhcsTabFragment at index 3 and every other type gets FourthTabFragment;
        // type must not be null here, or equals throws.
        if (type.equals(UserTypeTool.UserType.ZHCS)) {
            fragments.add(new ZhcsTabFragment());
        } else {
            fragments.add(new FourthTabFragment());
        }

        RadioGroup group = (RadioGroup) findViewById(R.id.radioGroupTab);
        group.setOnCheckedChangeListener((g, checkId) -> {
            switch (checkId) {
                // The fourth tab disables the title so the area picker cannot be opened there;
                // each of the other tabs enables it again.
                case R.id.radio_stats3:
                    titleView.setEnabled(false);
                    switchTab(3);
                    break;
                case R.id.radio_stats:
                    titleView.setEnabled(true);
                    switchTab(0);
                    break;
                case R.id.radio_stats2:
                    titleView.setEnabled(true);
                    switchTab(2);
                    break;

                case R.id.radio_stats1:
                    titleView.setEnabled(true);
                    switchTab(1);
                    break;
            }

        });
        // Checking the first button fires the listener above, which calls switchTab(0) while
        // currentIndex is still -1, so the home tab is added and shown without animation.
        group.check(R.id.radio_stats);

        findViewById(R.id.ll_user).setOnClickListener(clickListener);

        //检测更新
        new UpdateChecker().check(new UpdateCallback(this));

        //推送绑定
        if (PushManager.instance == null) {
            // The manager is created lazily and kept in a static field, so its registered flag
            // outlives this activity within the process.
            PushManager.instance = new PushManager();
        }
        PushManager pushManager = PushManager.instance;
        // Push registration runs only while the shared manager is not marked registered, and the
        // callback is given that manager.
        if (!pushManager.registered) {
            XGPushConfig.enableOtherPush(this, true);
            XGPushConfig.enableDebug(this, false);
            XGPushManager.registerPush(this, new PushRegisterCallback(pushManager));
        }
        //推送绑定----end
    }

    /**
     * Checks that currentIndex is within bounds and refreshes only a fragment that is currently
     * visible; with -1 or a hidden fragment it does nothing.
     */
    public void refreshCurrentFragment() {
        //刷新当前界面
        if (currentIndex >= 0 && fragments.size() > currentIndex) {
            BaseMainFragment currentFragment = fragments.get(currentIndex);
            if (currentFragment != null && currentFragment.isVisible()) {
                currentFragment.refresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. A press at 10000 ms after one at 0 shows the hint and
        // records 10000; a second press at 11500 gives a gap of 1500, which is not over 2000, so
        // AppExit.exit() runs.
        if (curTime - lastBackPressTime > 2000){
            lastBackPressTime = curTime;
            Toast.makeText(this, getString(R.string.sure_exit_app), Toast.LENGTH_SHORT).show();
        }
        else{
            AppExit.exit();
        }
    }

    public void onPopupItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // popupWindow here is the area popup, because only showPopupWindow registers this
        // listener.
        popupWindow.dismiss();

        // The clicked item is cast to AreaItem and becomes the app-wide selected area before the
        // visible tab reloads.
        AreaItem countys = (AreaItem) adapterView.getItemAtPosition(position);
        AreaManager.getInstance().selectedArea = countys;
        refreshCurrentFragment();
    }

    /**
     * 打开侧边抽屉
     */
    public final void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT, true);
    }

    /**
     * 配置中心
     */
    public final void openBaseManager() {
        Intent intent = new Intent(this, ActivityBaseManager.class);
        // The cast to a raw ArrayList only works if cityPack.list is an ArrayList at runtime;
        // otherwise a ClassCastException is thrown.
        intent.putParcelableArrayListExtra("list", (ArrayList) AreaManager.getInstance().cityPack.list);
        startActivity(intent);
    }

    public void switchTab(int nowIndex) {
        // Selecting the tab that is already current does nothing.
        if (currentIndex == nowIndex && fragments.size() > nowIndex) {
            //已经在当前页面，无需重复切换
            return;
        }
        // nowIndex must be below fragments.size(), or get throws IndexOutOfBoundsException.
        BaseFragment moveToFragment = fragments.get(nowIndex);
        if (moveToFragment == null) return;
        FragmentManager fm = getSupportFragmentManager();
        // Queues one pop for each back stack entry so no pushed fragment stays over the tab
        // content; popBackStack is asynchronous, so the count the loop reads does not change while
        // it runs.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }

        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment is added to ll_content only on its first visit; after that tabs are only
        // hidden and shown, which keeps their state.
        if (!moveToFragment.isAdded()) {
            // An empty tag is passed as null rather than as an empty string.
            if(TextUtils.isEmpty(moveToFragment.getFragmentTag())) {
                transaction.add(R.id.ll_content, moveToFragment, null);
            }else{
                transaction.add(R.id.ll_content, moveToFragment, moveToFragment.getFragmentTag());
            }
        }

        //首次显示
        if (currentIndex == -1) {
            transaction.show(moveToFragment);
            transaction.commit();
        } else {
            // Higher indices slide in from the right. Going from 1 to 3 uses in_right and
            // out_left, while going from 3 to 1 uses in_left and out_right; the pop animations are
            // 0.
            if (nowIndex > currentIndex) {
                //从左边切到右边
                transaction.setCustomAnimations(R.anim.anim_page_in_right, R.anim.anim_page_out_left, 0, 0);
            } else {
                //从右边切到左边
                transaction.setCustomAnimations(R.anim.anim_page_in_left, R.anim.anim_page_out_right, 0, 0);
            }

            Fragment fragment =  fragments.get(currentIndex);
            transaction.hide(fragment);
            transaction.show(moveToFragment);
            transaction.commit();
        }
        // Set after commit so the next switch knows which fragment to hide.
        currentIndex = nowIndex;
    }

    /**
     * Dispatches by view id: the menu buttons open the drawer, the title opens the area popup
     * beneath itself, ll_manager opens the configuration screen and ll_user opens the user centre.
     */
    public View.OnClickListener clickListener = view -> {
        int viewId = view.getId();
        if (viewId == R.id.bt_menu || viewId == R.id.img_menu) {
            openDrawer();
        } else if (viewId == R.id.txt_title) {
            //切换地区
            showPopupWindow(view);
        } else if (viewId == R.id.ll_manager) {
            //配置中心
            openBaseManager();
        } else if (viewId == R.id.ll_user) {
            //用户中心
            openUserMain();
        }
    };

    /**
     * 打开用户中心
     */
    public void openUserMain() {
        //用户中心
        Intent intent = new Intent(this, ActivityUserMain.class);
        // Started for a result with request code 1001.
        startActivityForResult(intent, 1001);
    }

}
