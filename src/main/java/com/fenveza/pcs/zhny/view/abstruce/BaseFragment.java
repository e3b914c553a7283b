/*
 * Base fragment that ties a PcsDataBrocastReceiver to the fragment lifecycle and forwards each
 * broadcast to the overridable onReceiverResult hook. It also offers shared UI helpers: a reused
 * toast, a reused progress dialog and a drop-down list popup anchored under a TextView. The
 * receiver is first registered in onActivityCreated, unregistered on every pause and registered
 * again on the next resume.
 */
package com.fenveza.pcs.zhny.view.abstruce;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * Null means no receiver is registered. onPause sets it back to null so that onResume knows it
     * must register a new receiver.
     */
    private MyReceiver mReceiver = null;
    private ProgressDialog progressDialog;
    private Toast toast;
    private PopupWindow popupWindow;

    /**
     * Activity首次创建完毕调用
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 注册接收广播
        mReceiver = new MyReceiver();
        PcsDataBrocastReceiver.registerReceiver(getActivity(), mReceiver);
    }

    /**
     * Activity可用时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // 注册广播接收
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
            PcsDataBrocastReceiver.registerReceiver(getActivity(), mReceiver);
        }
    }

    /**
     * Activity不可用时调用
     */
    @Override
    public void onPause() {
        // 取消广播接收
        if (mReceiver != null) {
            PcsDataBrocastReceiver.unregisterReceiver(getActivity(),
                    mReceiver);
            // Clearing the field marks the receiver as unregistered, so a later pause does not
            // unregister it a second time.
            mReceiver = null;
        }
        super.onPause();
    }

    /**
     * 设置接收广播的方法
     *
     * @param action 广播
     * @param id     Activity为每个广播事件设置的id
     */
    public void onReceiverResult(String action, String id) {

    }

    /**
     * 显示提示信息
     *
     * @param text
     */
    public void showToast(String text) {
        // A single Toast is reused: later calls change its text and show it again instead of
        // creating a new toast each time.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 显示进度框
     */
    protected void showProgressDialog() {
        // The dialog is created on first use and reused afterwards. Touching outside it does not
        // dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    /**
     * 显示进度框
     *
     * @param tag
     */
    protected void showProgressDialog(String tag) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The message stays on the shared dialog, so a later call to the no-argument overload
        // shows the same text again.
        progressDialog.setMessage(tag);
        progressDialog.show();
    }

    /**
     * 取消进度框
     */
    protected void dimissProgressDialog() {
        // Does nothing if the dialog was never created or is not currently showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    // 下拉选择弹窗
    public void showPopupWindow(final TextView tvView, final List<String> listData, final ItemClick listener) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_main_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.chose_listview);
        AdapterTitleDraw adapter = new AdapterTitleDraw(listData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dimissPop();
                // The popup closes first, then the anchor shows the chosen string and the listener
                // gets the index. For example, tapping the third row passes 2.
                tvView.setText(listData.get(position));
                if (listener != null) {
                    listener.itemClick(position);
                }
            }
        });

        // Each call builds a new popup and overwrites the field, so dimissPop can only reach the
        // most recent one. The final true makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // 设置背景，使外部点击能关闭弹窗
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.alpha100));
        // The popup is given the anchor's current width so the list lines up under the TextView.
        // Before the anchor has been laid out, this width is 0.
        int offSet = tvView.getWidth();

        popupWindow.setWidth(offSet);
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
        public void onReceive(String action, String id) {
            // Every broadcast is passed to onReceiverResult, which does nothing unless a subclass
            // overrides it.
            onReceiverResult(action, id);
        }

    }

}
