/*
 * Shows a camera pan/tilt/zoom dialog anchored at the bottom of the screen and turns each button
 * press into a command for the camera passed to show(). The buttons sit in five radio groups that
 * act as one: checking any button clears the other groups, then either starts a numbered command
 * or, for btn_control_5, stops movement. Commands run on a background worker and read the camera's
 * address and id, plus the session id kept by MonitorVedioData, at the moment they run. Cancelling
 * the dialog checks btn_control_5, so closing it also sends a stop. show() must be called before
 * any button is pressed.
 */
package com.fenveza.pcs.zhny.control.monitor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenveza.pcs.zhny.R;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MonitorControl {

    /**
     * Built once in the constructor and reused by every later show() call.
     */
    private Dialog mDialog;
    /**
     * Set by show() and read by queued commands when they run, not when they are queued.
     */
    private CameraInfoEx mCameraInfoEx;
    private final ExecutorService mPtzExecutor = Executors.newSingleThreadExecutor();

    public MonitorControl(Activity act) {
        mDialog = new Dialog(act, R.style.MyDialog);
        // A back press and a touch outside the dialog both cancel it, which runs mOnCancel and so
        // sends a stop.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnCancelListener(mOnCancel);
        mDialog.setContentView(R.layout.dialog_monitor_control_ptz);
        WindowManager wm = act.getWindowManager();
        wm.getDefaultDisplay();
        Window win = mDialog.getWindow();
        win.getAttributes();
        // Anchors the dialog at the bottom centre. Clearing FLAG_DIM_BEHIND keeps the activity
        // behind it at full brightness.
        win.setGravity(Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL);
        win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View btn = mDialog.findViewById(R.id.btn_close);
        btn.setOnClickListener(mOnClick);

        // All five groups share mOnChecked, which together with resetAllRadio makes them behave as
        // a single group.
        RadioGroup radio;
        radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_1);
        radio.setOnCheckedChangeListener(mOnChecked);
        radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_2);
        radio.setOnCheckedChangeListener(mOnChecked);
        radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_3);
        radio.setOnCheckedChangeListener(mOnChecked);
        radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_4);
        radio.setOnCheckedChangeListener(mOnChecked);
        radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_5);
        radio.setOnCheckedChangeListener(mOnChecked);
    }

    public void show(CameraInfoEx info) {
        mCameraInfoEx = info;
        mDialog.show();
    }

    private RadioGroup.OnCheckedChangeListener mOnChecked = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A cleared group reports NO_ID. Ignoring it keeps a clear from sending any command.
            if (checkedId != RadioGroup.NO_ID) {
                // Clears every other group first, so only the newly checked button stays checked
                // across all five groups.
                resetAllRadio(group.getId());
                // Each button passes a fixed command number to controlBegin; btn_control_5 is the
                // only button that sends a stop instead.
                switch (checkedId) {
                    case R.id.btn_control_1: {
                        controlBegin(11);
                    }
                    break;
                    case R.id.btn_control_2: {
                        controlBegin(1);
                    }
                    break;
                    case R.id.btn_control_3: {
                        controlBegin(12);
                    }
                    break;
                    case R.id.btn_control_4: {
                        controlBegin(3);
                    }
                    break;
                    case R.id.btn_control_5: {
                        controlStop();
                    }
                    break;
                    case R.id.btn_control_6: {
                        controlBegin(4);
                    }
                    break;
                    case R.id.btn_control_7: {
                        controlBegin(13);
                    }
                    break;
                    case R.id.btn_control_8: {
                        controlBegin(2);
                    }
                    break;
                    case R.id.btn_control_9: {
                        controlBegin(14);
                    }
                    break;
                    case R.id.btn_shot_far: {
                        controlBegin(8);
                    }
                    break;
                    case R.id.btn_shot_near: {
                        controlBegin(7);
                    }
                    break;
                    case R.id.btn_focal_far: {
                        controlBegin(10);
                    }
                    break;
                    case R.id.btn_focal_near: {
                        controlBegin(9);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Cancelling by back press, outside touch or the close button checks btn_control_5, which
     * fires mOnChecked and queues controlStop. If btn_control_5 is already checked, its state does
     * not change and no stop is sent.
     */
    private DialogInterface.OnCancelListener mOnCancel = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            RadioButton btn = (RadioButton) mDialog
                    .findViewById(R.id.btn_control_5);
            btn.setChecked(true);
        }
    };

    private View.OnClickListener mOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_close: {
                    // Uses cancel() rather than dismiss() so that mOnCancel runs and the camera is
                    // told to stop.
                    mDialog.cancel();
                }
                break;
            }
        }
    };

    /**
     * The SDK call runs off the calling thread. All commands share one worker thread, so a start
     * and a quickly following stop are sent in the order they were pressed.
     */
    private void controlBegin(final int cmdID) {

        mPtzExecutor.execute(new Runnable() {

            @Override
            public void run() {

                // Read on the worker thread when the task runs, so a command uses whichever camera
                // the latest show() set.
                String szIP = mCameraInfoEx.getAcsIP();
                int iPort = mCameraInfoEx.getAcsPort();
                // The session id comes from the ServInfo that MonitorVedioData's login filled in,
                // and it is read again for every command.
                ServInfo sessionID = MonitorVedioData.getInstance().getServInfo();
                String sessionid = sessionID.getSessionID();

                String code = mCameraInfoEx.getId();

                // Default first parameter for all other commands. For example, cmdID 11 sends
                // param1 2, while cmdID 8 is changed to param1 1 by the switch below.
                int param1 = 2;

                int param2 = 0;
                // zoom and focus commands (shot far/near, focal far/near)
                switch (cmdID) {
                    case 8:
                    case 7:
                    case 10:
                    case 9: {
                        param1 = 1;
                    }
                    break;
                }

                VMSNetSDK.getInstance().sendStartPTZCmd(szIP, iPort, sessionid, code, cmdID,
                        param1, param2);
            }
        });

    }

    private void controlStop() {

        // Uses the same queue as controlBegin, so a stop pressed after a start is sent after it.
        mPtzExecutor.execute(new Runnable() {

            @Override
            public void run() {

                String szIP = mCameraInfoEx.getAcsIP();
                int iPort = mCameraInfoEx.getAcsPort();
                ServInfo sessionID = MonitorVedioData.getInstance().getServInfo();
                String sessionid = sessionID.getSessionID();

                String code = mCameraInfoEx.getId();

                // A stop takes no command number; it uses the same address, session and camera id
                // as the start commands.
                VMSNetSDK.getInstance().sendStopPTZCmd(szIP, iPort, sessionid, code);
            }
        });

    }


    /**
     * Clears every group except the one with the given id. Each group's listener is removed during
     * clearCheck and put back afterwards, so the clear does not call onCheckedChanged and start
     * another reset.
     */
    private void resetAllRadio(int id) {
        RadioGroup radio;
        if (id != R.id.radio_group_1) {
            radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_1);
            radio.setOnCheckedChangeListener(null);
            radio.clearCheck();
            radio.setOnCheckedChangeListener(mOnChecked);
        }
        if (id != R.id.radio_group_2) {
            radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_2);
            radio.setOnCheckedChangeListener(null);
            radio.clearCheck();
            radio.setOnCheckedChangeListener(mOnChecked);
        }
        if (id != R.id.radio_group_3) {
            radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_3);
            radio.setOnCheckedChangeListener(null);
            radio.clearCheck();
            radio.setOnCheckedChangeListener(mOnChecked);
        }
        if (id != R.id.radio_group_4) {
            radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_4);
            radio.setOnCheckedChangeListener(null);
            radio.clearCheck();
            radio.setOnCheckedChangeListener(mOnChecked);
        }
        if (id != R.id.radio_group_5) {
            radio = (RadioGroup) mDialog.findViewById(R.id.radio_group_5);
            radio.setOnCheckedChangeListener(null);
            radio.clearCheck();
            radio.setOnCheckedChangeListener(mOnChecked);
        }
    }

}
