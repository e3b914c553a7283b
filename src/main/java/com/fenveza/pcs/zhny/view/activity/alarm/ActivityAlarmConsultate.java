/*
 * Collects a question and up to two photos and submits them as a consultation. Tapping either
 * image slot records the active slot in btnNum and opens a camera/album popup. The chosen picture
 * comes back through onActivityResult, is downsampled for preview, and its file path is stored for
 * that slot. On send, a submission with images goes through the multipart ToolKWHttpRequest and
 * its listener, while a text-only one is queued with PcsDataDownload and answered by the
 * registered broadcast receiver. Both paths clear the question when the server reply's code is
 * "0".
 */
package com.fenveza.pcs.zhny.view.activity.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.CommUtils;
import com.fenveza.pcs.zhny.control.tool.Tool;
import com.fenveza.pcs.zhny.control.tool.ToolKWHttpRequest;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.fenveza.pcs.zhny.view.myview.PhotoDialog;
import com.solmevex.lib.lib_pcs_v3.control.log.Log;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataBrocastReceiver;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.user.PackConsultSubmitDown;
import com.solmevex.libagriculture.net.user.PackConsultSubmitUp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户提交咨询信息
 *
 */
public class ActivityAlarmConsultate extends ActivityBaseTitle {

    public EditText questionEt;
    public static final
    String TAG = "Consult";
    public EditText summaryEt;
    private TextView tv_num;
    private LinearLayout mLayout;
    private TextView sendBn;
    private ImageView addBtn;
    private ImageView addBtn02;
    /**
     * Set once any photo decodes, and selects the multipart upload path in sendDataToServer; only
     * a successful multipart reply resets it.
     */
    private boolean withImage = false;
    private PopupWindow mPopupWindow;
    private final int REQUEST_ALBUM = 101;
    private final int REQUEST_CAMERA = 102;
    /**
     * Album picks are launched and matched with SELECT_IMAGE, and camera shots with
     * REQUEST_CAMERA.
     */
    private static final int SELECT_IMAGE = 100;
    /**
     * Absolute file paths sent as attachments for slot one and slot two; the imageName fields hold
     * only the URI's last segment.
     */
    private String imageToUpload;
    private String imageToUpload02;
    private String imageName;// 图片名称
    private String imageName02;// 图片名称
    private String type = "1";
    private String photoName;
    /**
     * Target file of the camera capture, set in clickCamera and read back in resultCamera, so a
     * camera result relies on clickCamera having run first.
     */
    private File photo;
    private final SimpleDateFormat format = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    /**
     * Which image slot the next picture fills: "1" means addBtn and any other value means
     * addBtn02. Each slot's click handler sets it before the popup opens.
     */
    private String btnNum="0";
    /**
     * Maximum question length in characters, also shown in the tv_num counter.
     */
    private int num = 200;

    private ToolKWHttpRequest mKWHttpRequest;

    /**
     * Handles the reply of the multipart request, which is used only when images are attached. The
     * JSON has a head "h" whose "is" flag is negative on failure, and a body "b" whose
     * "n_consultation_oper" object is parsed into PackConsultSubmitDown.
     */
    private final
    ToolKWHttpRequest.KwHttpRequestListener mKwHttpRequestListener = new ToolKWHttpRequest.KwHttpRequestListener() {

        @Override
        public void loadFinished(int type, byte[] data) {
            try {
                String response = new String(data, "UTF-8");
                JSONObject root = new JSONObject(response);
                JSONObject head = root.getJSONObject("h");
                int is = head.getInt("is");
                if (is < 0) {
                    requestErr();
                    return;
                }
                // The progress dialog closes as soon as the head reports success, before the body
                // is parsed, so a later parse error only closes it again.
                requestSucc();
                JSONObject json = null;
                json = root.getJSONObject("b").getJSONObject("n_consultation_oper");
                PackConsultSubmitDown netPack = new
                        PackConsultSubmitDown();
                netPack.fillData(json.toString());
                // A code other than "0" is a rejected submission, and the form stays filled so the
                // user can resend.
                if (!netPack.code.equals("0")) {
                    showToast("提交失败。");
                    return;
                }
                questionEt.setText("");
                questionEt.requestFocusFromTouch();
                summaryEt.setText("");
                // Clearing the flag and paths means a later send without new photos goes through
                // PcsDataDownload instead.
                withImage = false;
                imageName = "";
                imageName02 = "";
                imageToUpload = "";
                imageToUpload02 = "";
                addBtn.setImageDrawable(null);
                addBtn02.setImageDrawable(null);

                showToast("提交成功。");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                requestErr();
            } catch (JSONException e) {
                e.printStackTrace();
                requestErr();
            }
        }

        @Override
        public void loadFailed(int requestId, int errorType) {
            requestErr();
        }

        private void requestErr() {
            dimissProgressDialog();
        }

        private void requestSucc() {
            dimissProgressDialog();
        }
    };
    private PcsDataBrocastReceiver mReceiver;
    private LinearLayout lay_image;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_consult);
        // type is copied into every submission; ActivityConsultQuery passes "2" for a follow-up
        // question.
        type = getIntent().getStringExtra("type");
        setTitle("我要咨询");
        photoDialog = new PhotoDialog(ActivityAlarmConsultate.this);
        photoDialog.setCanceledOnTouchOutside(true);
        String curVersionName = "";
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // The numeric versionCode, not the version name, forms the key of the init pack cached
            // in PcsDataManager.
            curVersionName = info.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The init pack must already be cached under this key, because its pid is read directly
        // and set as the request's mP value.
        PackInitDown packInit = (PackInitDown)
                PcsDataManager.getInstance().getNetPack("n_init#" + curVersionName);
        mKWHttpRequest = new ToolKWHttpRequest(this);
        mKWHttpRequest.setURL(getResources().getString(R.string.url));
        mKWHttpRequest.setmP(packInit.pid);
        // Listener id 0 ties the replies of this request to mKwHttpRequestListener.
        mKWHttpRequest.setListener(0, mKwHttpRequestListener);
        mReceiver = getReceiver();
        // Registered here and unregistered in onDestroy; it delivers the results of text-only
        // submissions queued with PcsDataDownload.
        PcsDataBrocastReceiver.registerReceiver(this, mReceiver);
        // initView must run before initEvent, which attaches its watcher to the questionEt that
        // initView finds.
        initView();
        initEvent();
        MyAppActivity.getInstance().addActivity(this);
    }

    public void initEvent() {
        questionEt.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;// 记录输入的字数
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;// 实时记录输入的字数

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = num - s.length();
                number = s.length();
                tv_num.setText(s.length() + "/" + num + "字");
                selectionStart = questionEt.getSelectionStart();
                selectionEnd = questionEt.getSelectionEnd();
                // Over the limit, the single character before the cursor is deleted and the cursor
                // is put back. With num 200 and a 201st character typed at the end, index 200 is
                // removed and the cursor returns to 200. setText here re-enters the watcher, which
                // then sees 200 characters and stops.
                if (wordNum.length() > num) {
                    Toast.makeText(ActivityAlarmConsultate.this, "超出字数限制", Toast.LENGTH_SHORT).show();
                    // 删除多余输入的字
                    int tempSelection = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);

                    questionEt.setText(s);
                    questionEt.setSelection(tempSelection);// 恢复光标位置
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PcsDataBrocastReceiver.unregisterReceiver(this, mReceiver);
    }

    private void initView() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        lay_image = (LinearLayout) findViewById(R.id.lay_image);
        mLayout = (LinearLayout) this.findViewById(R.id.consult_first_layout);
        InputMethodManager mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Tapping the blank area of the page hides the soft keyboard.
        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIMM != null) {
                    mIMM.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        questionEt = (EditText) this.findViewById(R.id.question_edit_text);
        summaryEt = (EditText) this.findViewById(R.id.summary_edit_text);
        addBtn = (ImageView) this.findViewById(R.id.image_add);
        addBtn02 = (ImageView) this.findViewById(R.id.image_add02);
        sendBn = (TextView) this.findViewById(R.id.send_button);
        addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btnNum="1";
                clickPhotoGraph();
            }
        });
        addBtn02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                btnNum="2";
                clickPhotoGraph();
            }
        });
        sendBn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String questions = questionEt.getText().toString();
                // Only an empty question is refused; summaryEt is never read into the submission.
                if (TextUtils.isEmpty(questions)) {
                    showToast("你还没有输入任何问题哟~");
                    return;
                }
                sendDataToServer(questions);
            }
        });
        // The popup is built once here and reused by both image slots.
        initPopupWindow();
    }

    /*
     * 和服务器交互
     */
    private void sendDataToServer(String questions) {
        showProgressDialog("正在提交您的咨询...");
        // pk_consultation carries the ConsultID extra from ActivityConsultQuery, which links a
        // follow-up to its existing consultation.
        PackConsultSubmitUp upPack = new PackConsultSubmitUp();
        upPack.question = questions;
        upPack.type = type;
        upPack.pk_consultation = getIntent().getStringExtra("ConsultID");
        upPack.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        upPack.setUserID(ToolUserInfo.getInstance().getUserId());
        // With images, the attachment count decides which setFilePath form is used. Both paths are
        // sent when both slots are set; otherwise only the filled one is sent. The reply arrives
        // at mKwHttpRequestListener.
        if (withImage ) {
            if(!TextUtils.isEmpty(imageToUpload)) {
                if(!TextUtils.isEmpty(imageToUpload02)) {
                    mKWHttpRequest.setFilePath(imageToUpload, imageToUpload02);
                } else {
                    mKWHttpRequest.setFilePath(imageToUpload);
                }
            } else {
                mKWHttpRequest.setFilePath(imageToUpload02);
            }
            mKWHttpRequest.addDownload(upPack);
            mKWHttpRequest.startAsynchronous();
        } else {
            // Without images, the pack joins the shared download queue, and its result comes back
            // through mReceiver.
            PcsDataDownload.addDownload(upPack);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera leaves the previous image and paths untouched.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // The album is launched with SELECT_IMAGE, so its results arrive under that code.
            case SELECT_IMAGE:
                resultAlbum(data);
                break;
            case REQUEST_CAMERA:
                resultCamera(data);
                break;
            default:
                break;
        }
    }

    /**
     * 由URI获取路径
     */
    private String getPathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            // Asks the content resolver for the DATA column of the URI. It returns null when there
            // is no row or no such column, and that null becomes the slot's upload path.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = this.getContentResolver().query(uri, proj, null, null, null);
            // An empty result or one without the DATA column gives no path.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            @SuppressLint("InlinedApi") int column_index =
                    cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return column_index < 0 ? null : cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 通过URI设置压缩比例，获取小图片
    private Bitmap decodeURIToImage(Uri uri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        InputStream boundsIn = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(boundsIn, null, options);
        } finally {
            CommUtils.closeQuietly(boundsIn);
        }

        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;
        // The sample size doubles while both halved sides stay at least 300. For example,
        // 1600x1200 halves to 800x600 (scale 2), then 400x300 (scale 4), then 200 ends the loop,
        // so the image decodes at 400x300.
        for (; ; ) {
            if ((width /= 2) < 300 || (height /= 2) < 300)
                break;
            scale *= 2;
        }
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // The stream is opened again because the bounds pass consumed the first one.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, o2);
        } finally {
            CommUtils.closeQuietly(in);
        }
    }

    /**
     * 获取推送广播
     */
    private PcsDataBrocastReceiver getReceiver() {
        return new PcsDataBrocastReceiver() {
            @Override
            public void onReceive(String key, String error) {
                // Every broadcast closes the progress dialog, but only n_consultation_oper results
                // update the form.
                dimissProgressDialog();
                if (key.equals("n_consultation_oper")) {
                    PackConsultSubmitDown netPack = (PackConsultSubmitDown)
                            PcsDataManager.getInstance().getNetPack(key);
                    // A missing cached pack is only logged, and the form keeps its text.
                    if (netPack == null) {
                        Log.e("error", "Json is null");
                        return;
                    }
                    if (!netPack.code.equals("0")) {
                        showToast("提交失败。");
                        return;
                    }
                    questionEt.setText("");
                    questionEt.requestFocusFromTouch();
                    summaryEt.setText("");
                    showToast("提交成功。");
                }
            }
        };
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_photograph, null);
        // Focusable so the popup receives the back key handled below.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 关闭时恢复窗口透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window to full opacity when the popup closes.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Setting a background drawable lets touches outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 监听回退键
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes only the popup and is consumed, so the activity stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissPopupWindow();
                    return true;
                } else {
                    return false;
                }
            }
        });
        view.findViewById(R.id.btnCamera).setOnClickListener(mOnClick);
        view.findViewById(R.id.btnAlbum).setOnClickListener(mOnClick);
        view.findViewById(R.id.btnCancel).setOnClickListener(mOnClick);
    }

    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    // PopupWindow按钮监听
    private final View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnCamera:
                    clickCamera();
                    break;
                case R.id.btnAlbum:
                    clickAlbum();
                    break;
                case R.id.btnCancel:
                    clickCancel();
                    break;
                default:
                    break;
            }
        }
    };
    private PhotoDialog photoDialog;

    /**
     * 点击“图片上传”
     */
    private void clickPhotoGraph() {
        Tool.hideKeyBoard(ActivityAlarmConsultate.this);
        // Photos need mounted external storage, because camera shots are written there.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String string = getResources().getString(R.string.no_sdcard);
            showToast(string);
            return;
        }
        mPopupWindow.showAtLocation(mLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 点击“相机拍照”
     */
    private void clickCamera() {
        dismissPopupWindow();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The capture goes to a timestamp-named .jpg at the storage root. EXTRA_OUTPUT points the
        // camera at this file, which is why resultCamera reads photo instead of the returned
        // intent.
        photoName = format.format(new Date()) + ".jpg";
        photo = new File(Environment.getExternalStorageDirectory(), photoName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 点击“选择图片”
     */
    private void clickAlbum() {
        dismissPopupWindow();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_IMAGE);
    }

    private void clickCancel() {
        dismissPopupWindow();
    }

    private void resultCamera(Intent data) {
        Uri uri = Uri.fromFile(photo);
        try {
            // 获得图片资源
            Bitmap imageBitmap = decodeURIToImage(uri);

            if (null != imageBitmap) {
                withImage = true;
                if(btnNum.equals("1")){
                    imageName = uri.getLastPathSegment();
                    imageToUpload = photo.getAbsolutePath();
                }else{
                    imageName02 = uri.getLastPathSegment();
                    imageToUpload02 = photo.getAbsolutePath();
                }
            }
            // showPhoto runs even when decoding gave null; that clears the active slot's preview
            // while its stored path stays unchanged.
            showPhoto(imageBitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void resultAlbum(Intent data) {
        // The picked content URI is decoded for the preview and resolved to a file path for the
        // upload.
        Uri uri = data.getData();
        try {
            // 获得图片资源
            Bitmap imageBitmap = decodeURIToImage(uri);
            if (null != imageBitmap) {
                withImage = true;
                if(btnNum.equals("1")){
                    imageName = uri.getLastPathSegment();
                    imageToUpload = getPathFromUri(uri);
                }else{
                    imageName02 = uri.getLastPathSegment();
                    imageToUpload02 = getPathFromUri(uri);
                }
            }
            showPhoto(imageBitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示照片
     *
     * @param bitmap 原图
     */
    private void showPhoto(Bitmap bitmap) {
        // The target view is chosen by btnNum, and the image row is revealed and stays visible
        // afterwards.
        if(btnNum.equals("1")){
            addBtn.setImageBitmap(bitmap);
        }else{
            addBtn02.setImageBitmap(bitmap);
        }
        lay_image.setVisibility(View.VISIBLE);
    }

}
