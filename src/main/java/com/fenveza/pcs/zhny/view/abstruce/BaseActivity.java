/*
 * Base for screens. While resumed, it listens for data broadcasts and passes each name and error
 * to onReceiverResult. It also keeps one reused toast, one reused progress dialog, an ImageFetcher
 * made on first request, and a dropdown popup that writes the chosen text into its anchor.
 */
package com.fenveza.pcs.zhny.view.abstruce;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.AdapterTitleDraw;
import com.fenveza.pcs.zhny.model.my_interface.ItemClick;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;

import java.util.List;

/**
 * Activity基类：数据广播、提示、进度框、图片加载、下拉选择弹窗
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 图片加载
     */
    protected ImageFetcher mImageFetcher = null;

    /**
     * Non-null exactly while registered, between onResume and onPause.
     */
    private MyReceiver mReceiver = null;
    private ProgressDialog progressDialog;
    private Toast toast;
    private PopupWindow popupWindow;

    /**
     * Activity可用时调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 注册广播接收
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
            // Registered here and removed in onPause, so results that arrive while the activity is
            // paused reach no one.
            PcsDataBrocastReceiver.registerReceiver(this, mReceiver);
        }
    }

    /**
     * Activity不可用时调用
     */
    @Override
    protected void onPause() {
        // 取消广播接收
        if (mReceiver != null) {
            PcsDataBrocastReceiver.unregisterReceiver(this, mReceiver);
            // Cleared so the next onResume registers a fresh receiver.
            mReceiver = null;
        }
        super.onPause();
    }

    /**
     * 数据返回，子类重载
     *
     * @param name  数据名
     * @param error 错误信息，null为无错
     */
    public void onReceiverResult(String name, String error) {

    }

    /**
     * 显示提示信息
     *
     * @param text
     */
    public void showToast(String text) {
        // One Toast is reused, so repeated calls update its text instead of stacking toasts.
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            // Made once and reused. Touches outside do not dismiss it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Without a message argument, it shows whatever message an earlier call set.
        progressDialog.show();
    }

    /**
     * 显示进度框
     *
     * @param tag 提示文字
     */
    public void showProgressDialog(String tag) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(tag);
        progressDialog.show();
    }

    /**
     * 取消进度框
     */
    public void dimissProgressDialog() {
        // Does nothing if the dialog was never made or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 创建图片加载
     */
    protected void createImageFetcher() {
        mImageFetcher = new ImageFetcher(this);
    }

    /**
     * 获取图片加载，未创建时先创建
     */
    public ImageFetcher getImageFetcher() {
        // Lazy creation lets callers ask for the fetcher at any time.
        if (mImageFetcher == null) {
            createImageFetcher();
        }
        return mImageFetcher;
    }

    // 下拉选择弹窗
    public void showPopupWindow(final TextView tvView, final List<String> listData, final ItemClick listener) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_main_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.chose_listview);
        // The same listData is shown and indexed, so a clicked position matches its entry.
        AdapterTitleDraw adapter = new AdapterTitleDraw(listData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order: the popup closes first, then the chosen text goes into tvView, then the
                // listener gets the index.
                dimissPop();
                tvView.setText(listData.get(position));
                if (listener != null) {
                    listener.itemClick(position);
                }
            }
        });

        // Each call makes a new window and keeps only the newest one in popupWindow, which is the
        // one dimissPop closes. The last argument makes the window focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // 设置背景，使外部点击能关闭弹窗
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.alpha100));
        // Width matches the anchor.
        popupWindow.setWidth(tvView.getWidth());
        popupWindow.showAsDropDown(tvView, 0, 0);
    }

    private void dimissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 内部类 广播接收
     */
    private class MyReceiver extends PcsDataBrocastReceiver {

        @Override
        public void onReceive(String name, String error) {
            // Passes name and error unchanged to the hook subclasses override.
            onReceiverResult(name, error);
        }

    }

}
