/*
 * Binds device-control entries from a cached network response to list rows that show each device's
 * name and status and let the user send commands. refreshNetData fills the request fields, fetches
 * the cached response from PcsDataManager, copies its permission flag and type code, and builds
 * each device's status text in updateStatus before redrawing. getView gives each row a radio group
 * (device_type "1") or a check box (other types), presets the controls from running_state in
 * setStatusString, and sends clicks to the registered OnMyAdapterClickListener. The operation code
 * it sends depends on which control was hit and on the type code. Each click marks the row "执行中"
 * locally and redraws the list before any new data arrives.
 */
package com.fenveza.pcs.zhny.control.adapter.monitor;

import android.content.Context;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackDeviceControlQueryDown;
import com.solmevex.libagriculture.net.PackDeviceControlQueryUp;

import java.util.ArrayList;
import java.util.List;

public class AdapterDeviceControl extends BaseAdapter {
    /**
     * Receives commands from both radio buttons and check boxes; when it is null, clicks still
     * change the local status text but report nothing.
     */
    private OnMyAdapterClickListener listener;

    public interface OnMyAdapterClickListener {
        /**
         * info is the row's entry, already marked "执行中"; operation is the mapped command code;
         * type is the response's type code at click time.
         */
        void onClick(PackDeviceControlQueryDown.DeviceInfo info, String operation, String type);
    }

    private Context mContext;
    /**
     * Request object reused across refreshes; its getName() is the key passed to
     * PcsDataManager.getNetPack.
     */
    private PackDeviceControlQueryUp mPackUp = new PackDeviceControlQueryUp();
    /**
     * Copied from the response; while false, every row shows only the status text and both
     * controls are hidden.
     */
    private boolean mControlPermit = false;
    /**
     * Response type code; the branches below handle only "1" and "2". For radio buttons, any other
     * value sends an empty operation and leaves the status text empty. It stays "" until a
     * response is found.
     */
    private String mType = "";
    private List<PackDeviceControlQueryDown.DeviceInfo> mListDevice = new ArrayList<>();
    /**
     * Recomputed from getIsWaiting on every notifyDataSetChanged.
     */
    private boolean mAllWaiting = false;

    public void setOnMyClickListener(OnMyAdapterClickListener listener) {
        this.listener = listener;
    }

    public AdapterDeviceControl(Context context) {
        this.mContext = context;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputing here keeps the flag in step with every redraw, including redraws triggered
        // by clicks.
        mAllWaiting = getIsWaiting();
        super.notifyDataSetChanged();
    }

    public void refreshNetData(String pk_greenhouse, String pk_user, String control) {
        mPackUp.pk_greenhouse = pk_greenhouse;
        mPackUp.pk_user = pk_user;
        mPackUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        // Cleared before the lookup, so a missing cached response gives an empty list;
        // mControlPermit and mType then keep their earlier values.
        mListDevice.clear();

        PackDeviceControlQueryDown pack
                = (PackDeviceControlQueryDown) PcsDataManager.getInstance().getNetPack(mPackUp.getName());
        if (pack != null) {
            mControlPermit = pack.bControlPermit;
            mType = pack.type;
            // Only the entries that getDeviceByControl returns for the given control string are
            // shown.
            List<PackDeviceControlQueryDown.DeviceInfo> newList = pack.getDeviceByControl(control);
            // updateStatus sets currentStatusString on each entry in place before the entries are
            // stored.
            mListDevice.addAll(updateStatus(newList));
        }
        // Runs even when no response was cached, so the list redraws empty.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListDevice.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Shared by every radio button in every row. The row comes from the position Integer set as
     * the button's tag in getView, and the button id picks the command. With mType "1",
     * rb_1/rb_2/rb_3 send "1"/"3"/"4"; with "2" they send "1"/"2"/"3", the same codes
     * setStatusString reads back from running_state.
     */
    public View.OnClickListener mRadioButtonOnClickListener
            = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Integer posun = (Integer) v.getTag();
            PackDeviceControlQueryDown.DeviceInfo info = mListDevice.get(posun);
            // The status is set and redrawn before the listener fires, so the row shows "执行中" at
            // once; unlike the check box path, isInExecution is not set here.
            info.currentStatusString = "执行中";
            mListDevice.set(posun, info);
            notifyDataSetChanged();
            String operation = "";
            switch (v.getId()) {
                case R.id.rb_1:
                    if (mType.equals("1")) {
                        operation = "1";
                    } else if (mType.equals("2")) {
                        operation = "1";
                    }

                    break;
                case R.id.rb_2:
                    if (mType.equals("1")) {
                        operation = "3";
                    } else if (mType.equals("2")) {
                        operation = "2";
                    }
                    break;
                case R.id.rb_3:
                    if (mType.equals("1")) {
                        operation = "4";
                    } else if (mType.equals("2")) {
                        operation = "3";
                    }
                    break;
            }
            if (listener != null) {
                listener.onClick(info, operation, mType);
            }
        }
    };

    // 获取视图
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so inflation and the
        // findViewById calls happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_fragment_remote_control, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_crop_device);
            holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.radio_groud_multiple);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_state);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_operation);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PackDeviceControlQueryDown.DeviceInfo info = mListDevice.get(position);
        // Tags are reset on every bind because a recycled row still holds the position of the row
        // it last showed.
        holder.radioGroup.setTag(position);
        // Only "1" counts as multi-state; every other device_type gets the check box layout when
        // control is permitted.
        boolean multiple = info.device_type.equals("1");
        holder.tvName.setText(info.device_name);
        holder.cb.setTag(position);
        if (mControlPermit) {
            if (multiple) {
                holder.radioGroup.setVisibility(View.VISIBLE);
                holder.cb.setVisibility(View.GONE);
                holder.tvInfo.setVisibility(View.VISIBLE);
            } else {
                holder.radioGroup.setVisibility(View.GONE);
                holder.cb.setVisibility(View.VISIBLE);
                holder.tvInfo.setVisibility(View.GONE);
            }
        } else {
            holder.tvInfo.setVisibility(View.VISIBLE);
            holder.cb.setVisibility(View.GONE);
            holder.radioGroup.setVisibility(View.GONE);
        }

        // Enables or disables the radio buttons, checks the control that matches running_state,
        // and writes the status text.
        setStatusString(info, holder);
        // 循环所有按钮添加点击事件
        for (int i = 0; i < holder.radioGroup.getChildCount(); i++) {
            View rb = holder.radioGroup.getChildAt(i);
            rb.setTag(position);
            rb.setOnClickListener(mRadioButtonOnClickListener);
        }

        // Overrides the visibility chosen above for switch rows: while isInExecution is set, the
        // check box is hidden and the status text is shown, so it cannot be clicked again.
        if (mControlPermit && info.device_type.equals("2")) { // 是开关
            // 执行中不能点击
            if (info.isInExecution) {
                holder.cb.setVisibility(View.GONE);
                holder.tvInfo.setVisibility(View.VISIBLE);
            } else {
                holder.cb.setVisibility(View.VISIBLE);
                holder.tvInfo.setVisibility(View.GONE);
            }
        }

        // A new listener is created on each bind and captures this bind's position; it reads the
        // entry again when clicked.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackDeviceControlQueryDown.DeviceInfo info = mListDevice.get(position);
                info.currentStatusString = "执行中";
                // This is the only place in this class that sets isInExecution, and nothing here
                // sets it back to false; the redraw at the end hides the check box through the
                // check above.
                if (!info.isInExecution) {
                    info.isInExecution = true;
                }
                mListDevice.set(position, info);
                if (listener != null) {
                    CheckBox cb = (CheckBox) v;
                    // The box has already toggled when onClick runs, so isChecked gives the new
                    // state. With mType "1", checking sends "1" and unchecking sends "2"; any
                    // other type sends "1" or "3".
                    boolean check = cb.isChecked();
                    String operation = "";
                    if (mType.equals("1")) {
                        operation = check ? "1" : "2";
                    } else {
                        operation = check ? "1" : "3";
                    }
                    listener.onClick(info, operation, mType);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void setStatusString(PackDeviceControlQueryDown.DeviceInfo info, ViewHolder holder) {
        // Controls are enabled and preset only when execution_status is "2"; any other status
        // disables the radio buttons but leaves the check box untouched.
        if (info.execution_status.equals("2")) {
            setRadioGroupStatus(holder.radioGroup, true);
            if (!TextUtils.isEmpty(info.running_state)) {
                // running_state must be numeric text here; an empty value skips presetting.
                int running_state = Integer.parseInt(info.running_state);
                boolean multiple = info.device_type.equals("1");
                if (multiple) { // 多態
                    if (mType.equals("1")) {
                        // For type "1", states 1, 3 and 4 check buttons 0, 1 and 2; state 2 checks
                        // none.
                        switch (running_state) {
                            case 1: // 开启
                                clickGroupButton(holder.radioGroup, 0);
                                break;

                            case 3: // 关闭

                                clickGroupButton(holder.radioGroup, 1);
                                break;

                            case 4: // 停止
                                clickGroupButton(holder.radioGroup, 2);
                                break;

                        }
                    } else if (mType.equals("2")) {
                        // 1:开启，2:关闭，3:停止
                        switch (running_state) {
                            case 1: // 开启
                                clickGroupButton(holder.radioGroup, 0);
                                break;

                            case 2: // 关闭
                                clickGroupButton(holder.radioGroup, 1);
                                break;

                            case 3: // 停止
                                clickGroupButton(holder.radioGroup, 2);
                                break;
                        }
                    }
                } else if (info.device_type.equals("2")) { //开关
                    if (mType.equals("1")) { // 提交是1:开启，2:关闭；下发是1:开启，2:关闭
                        switch (running_state) {
                            case 1: // 开启
                                holder.cb.setChecked(true);
                                break;

                            case 2: // 关闭
                                holder.cb.setChecked(false);
                                break;
                        }
                    } else if (mType.equals("2")) {
                        // 1:开启，2:关闭，3:停止 设备状态下发 1:开启，2:关闭
                        switch (running_state) {
                            case 1: // 开启
                                holder.cb.setChecked(true);
                                break;

                            case 3: // 停止
                                holder.cb.setChecked(false);
                                break;
                        }
                    }
                }
            }
        } else {
            setRadioGroupStatus(holder.radioGroup, false);
        }
        // Set on every bind, taking the text from updateStatus or from a click that replaced it
        // with "执行中".
        holder.tvInfo.setText(info.currentStatusString);
    }

    private List<PackDeviceControlQueryDown.DeviceInfo> updateStatus(
            List<PackDeviceControlQueryDown.DeviceInfo> list) {
        // Changes each entry in place and returns the same list. Example: device_type "2", mType
        // "2", running_state "3" gives "已关闭". Combinations no branch matches leave "". With
        // execution_status "1" the text is "执行中", and with "-1" it is "异常".
        for (int i = 0; i < list.size(); i++) {
            PackDeviceControlQueryDown.DeviceInfo info = list.get(i);
            String currentStatusString = "";
            if (info.execution_status.equals("2")) {
                if (!TextUtils.isEmpty(info.running_state)) {
                    int running_state = Integer.parseInt(info.running_state);
                    // 1：是开启，2：是关闭，3：是停止
                    boolean multiple = info.device_type.equals("1");
                    if (multiple) { // 多態
                        if (mType.equals("1")) {
                            switch (running_state) {
                                case 1: // 开启
                                    currentStatusString = "已开启";
                                    break;

                                case 3: // 关闭
                                    currentStatusString = "已关闭";
                                    break;

                                case 4: // 停止
                                    currentStatusString = "已停止";
                                    break;
                            }
                        } else if (mType.equals("2")) {
                            // 1:开启，2:关闭，3:停止
                            switch (running_state) {
                                case 1: // 开启
                                    currentStatusString = "已开启";
                                    break;

                                case 2: // 关闭
                                    currentStatusString = "已关闭";
                                    break;

                                case 3: // 停止
                                    currentStatusString = "已停止";
                                    break;
                            }
                        }
                    } else if (info.device_type.equals("2")) { //开关
                        if (mType.equals("1")) { // 提交是1:开启，2:关闭；下发是1:开启，2:关闭
                            switch (running_state) {
                                case 1: // 开启
                                    currentStatusString = "已开启";
                                    break;

                                case 2: // 关闭
                                    currentStatusString = "已关闭";
                                    break;
                            }
                        } else if (mType.equals("2")) {
                            // 1:开启，2:关闭，3:停止 设备状态下发 1:开启，2:关闭
                            switch (running_state) {
                                case 1: // 开启
                                    currentStatusString = "已开启";
                                    break;

                                case 3: // 停止
                                    currentStatusString = "已关闭";
                                    break;
                            }
                        }
                    }

                }
            } else if (info.execution_status.equals("1")) {
                currentStatusString = "执行中";
            } else if (info.execution_status.equals("-1")) {
                currentStatusString = "异常";
            }
            info.currentStatusString = currentStatusString;
            list.set(i, info);
        }
        return list;
    }

    /**
     * 设置RadioGroup状态
     *
     * @param group
     * @param check
     */
    private void setRadioGroupStatus(RadioGroup group, boolean check) {
        // Casts each child to RadioButton, so the group must hold only radio buttons.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            rb.setEnabled(check);
        }
    }

    /**
     * 选中RadioGroup中指定位置的按钮
     *
     */
    private void clickGroupButton(RadioGroup group, int index) {
        // An index at or beyond the child count is ignored; checking one button in the group
        // unchecks the others.
        if (group.getChildCount() > index) {
            RadioButton rb = (RadioButton) group.getChildAt(index);
            rb.setChecked(true);
        }
    }


    // 存放控件
    private class ViewHolder {
        public TextView tvName;
        public RadioGroup radioGroup;
        public TextView tvInfo;
        public CheckBox cb;
    }

    /**
     * Marks the row "执行中" and redraws; the group's tag must hold the row position, as getView sets
     * it.
     */
    public RadioGroup.OnCheckedChangeListener mOnCheckedMultipleListener
            = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            Integer posun = (Integer) group.getTag();
            PackDeviceControlQueryDown.DeviceInfo info = mListDevice.get(posun);
            info.currentStatusString = "执行中";
            mListDevice.set(posun, info);
            notifyDataSetChanged();
        }
    };

    /**
     * Returns true once any entry has a running_state other than "1" or "2". For example, "3" or
     * "4" counts as waiting, and an empty list gives false.
     */
    public boolean getIsWaiting() {
        for (int i = 0; i < mListDevice.size(); i++) {
            PackDeviceControlQueryDown.DeviceInfo info = mListDevice.get(i);
            if (!info.running_state.equals("1")
                    && !info.running_state.equals("2")) return true;
        }
        return false;
    }
}
