/*
 * Downloads the update file described by the cached "n_version" pack while showing its progress in
 * a dialog-styled activity. onCreate closes the activity at once if the pack's nv field is empty.
 * Otherwise initData builds the URL from the url_file string resource plus the pack's file path
 * and saves the file in the app path under the last path segment. Progress callbacks drive the bar
 * and the size text, and success closes the activity. An error schedules a retry through the
 * handler after one second, up to three retries, after which the error is shown and the activity
 * closes.
 */
package com.fenveza.pcs.zhny.view.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.control.file.PcsFileDownload;
import com.solmevex.lib.lib_pcs_v3.control.file.PcsFileDownloadListener;
import com.solmevex.lib.lib_pcs_v3.control.file.PcsGetPathValue;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.PackCheckVersionDown;

public class ActivityVersion extends Activity implements View.OnClickListener {
    private TextView title;
    private TextView desc_download;
    private ProgressBar progerssBar;
    private Button positivebutton;
    private Button negativebutton;
    private PackCheckVersionDown packHourDown;
    private PcsFileDownload mPcsFileDownload = new PcsFileDownload();
    private PcsFileDownloadListener listener = new PcsFileDownloadListener() {

        @Override
        public void progress(String urlDownload, String pathLocal, long kbAll,
                             long kbSize) {
            // Both sizes are cast to int for the bar, while the text divides them by 1048576, so
            // kbSize 2621440 and kbAll 5242880 show "2.5M/5.0M".
            progerssBar.setMax((int) kbAll);
            progerssBar.setProgress((int) kbSize);
            desc_download.setText(String.format("%.1f", kbSize / 1048576f) + "M/"
                    + String.format("%.1f", kbAll / 1048576f) + "M");
        }

        @Override
        public void downloadSucc(String urlDownload, String pathLocal) {
            finish();
        }

        @Override
        public void downloadErr(String urlDownload, String pathLocal, String err) {
            // count rises by one on each failure before the retry, so the fourth error, with count
            // at 3, shows the message and closes the activity.
            if (count >= 3) {
                Toast.makeText(ActivityVersion.this, err, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                count++;
                handler.removeMessages(0);
                // Removing any pending message first keeps only one retry scheduled, and that
                // retry runs initData again after 1000 ms.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    /**
     * Retries made so far, shared with the error callback and never reset in this class.
     */
    private int count = 0;
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Any message, whatever its what value, restarts the download through initData.
            initData();
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        packHourDown = (PackCheckVersionDown) PcsDataManager.getInstance().getNetPack("n_version");
        // The pack comes from the cache, and an empty nv ends the activity before any view is
        // bound or a download starts.
        if (TextUtils.isEmpty(packHourDown.nv)) {
            finish();
            return;
        }
        initView();
        initData();
        initEvent();
        MyAppActivity.getInstance().addActivity(this);
    }

    private void initData() {
        title.setText("版本升级");
        // The local name is the last segment of the file path, so "apk/app.apk" is saved as
        // "app.apk" in the app path.
        String[] fileArray = packHourDown.file.split("/");
        mPcsFileDownload.downloadFile(listener, getString(R.string.url_file)
                + packHourDown.file, PcsGetPathValue.getInstance().getAppPath()
                + fileArray[fileArray.length - 1]);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        desc_download = (TextView) findViewById(R.id.desc_download);
        progerssBar = (ProgressBar) findViewById(R.id.progressbar);
        positivebutton = (Button) findViewById(R.id.positivebutton);
        negativebutton = (Button) findViewById(R.id.negativebutton);
    }

    private void initEvent() {
        positivebutton.setOnClickListener(this);
        negativebutton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the running download and stops a pending retry from starting a download after
        // the dialog is gone.
        mPcsFileDownload.cancel();
        handler.removeMessages(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positivebutton:
                // This button cancels the running download before closing; the other button closes
                // and leaves the cancel to onDestroy.
                mPcsFileDownload.cancel();
                finish();
                break;
            case R.id.negativebutton:
                finish();
                break;
            default:
                break;
        }
    }
}
