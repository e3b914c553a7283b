/*
 * Edits a base's fields, photo and video, then submits them. onCreate binds the form and, when a
 * "pk_base" extra is present, requests the existing record with StationLoadCallback as the
 * handler. It also builds a popup menu whose three buttons each get their own listener object.
 * Child activities report back through onActivityResult, keyed by request code, which stores
 * photoPath or videoPath and sets photoChanged or videoChanged. Permission prompts for video
 * capture and the video list resume in onRequestPermissionsResult. saveBase builds the request
 * from the form and either uploads files with it or sends it alone, and saveCallback passes a
 * non-null result to handleSaveResult.
 */
package com.fenveza.pcs.zhny.ui.activity.manager;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import common.android.app.helper.util.DensityUtil;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.ui.activity.city.ActivityFJCityList;

import shared.lib.app.core.net.callback.ResponseCallback;
import shared.lib.app.core.net.pack.city.SerializedCity;
import shared.lib.app.core.net.pack.station.SaveResult;
import shared.lib.app.core.net.pack.station.SaveRequest;
import shared.lib.app.core.net.pack.station.StationItem;
import shared.lib.app.core.net.pack.base.BaseInfoRequest;
import shared.lib.app.core.net.pack.base.BaseRecord;
import shared.lib.app.core.net.upload.FileUploader;
import shared.lib.app.core.ui.activity.base.BaseActivity;
import shared.lib.app.core.ui.activity.manager.PopupCaptureListener;
import shared.lib.app.core.ui.activity.manager.SaveClickListener;
import shared.lib.app.core.ui.activity.manager.StationLoadCallback;
import shared.lib.app.core.ui.activity.manager.PopupDismissListener;
import shared.lib.app.core.ui.activity.manager.PopupKeyListener;
import shared.lib.app.core.ui.activity.manager.PopupPickPhotoListener;
import shared.lib.app.core.ui.activity.manager.PopupVideoListener;
import shared.lib.app.core.ui.dialog.StationPickerDialog;
import shared.lib.app.core.util.session.AppSession;

import java.io.File;
import java.util.ArrayList;

public class ActivityBaseManagerEditor extends BaseActivity {

    public TextView anchorView ;
    public TextView cityView;
    public TextView deleteView;
    public TextView stationView;
    public EditText nameEdit;
    public EditText codeEdit;
    public EditText phoneEdit;
    public EditText addressEdit;
    public ImageView photoView;
    public ImageView videoView;
    public EditText remarkEdit;
    public View captureView;
    public ListView listView;
    /**
     * Set to true when a photo is picked and cleared by a successful save. saveBase uploads files
     * only when this flag or videoChanged is true.
     */
    public boolean photoChanged = false;
    /**
     * Same role as photoChanged, for the video chosen from the list or captured.
     */
    private boolean videoChanged = false;

    /**
     * Bottom menu opened from the video image. It is dismissed before the video list opens.
     */
    public PopupWindow menuPopup;
    // 视频缩略图
    public Bitmap thumbnail;
    /**
     * File path of the picked photo, resolved through the media store. It starts empty and a
     * successful save resets it.
     */
    public String photoPath = "";
    /**
     * File path of the selected or captured video. handleSaveResult does not reset it.
     */
    public String videoPath = "";
    /**
     * Only its pkBase is copied into the record that saveBase sends.
     */
    public BaseRecord baseInfo = new BaseRecord();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_editor);
        setTitle("信息修改");

        // Used as the anchor view whose window hosts the popup menu.
        anchorView = (TextView) findViewById(R.id.ll_anchor);

        cityView = (TextView) findViewById(R.id.btn_select_city);
        deleteView = (TextView) findViewById(R.id.btn_delete);
        stationView = (TextView) findViewById(R.id.btn_select_cunc);

        nameEdit = (EditText) findViewById(R.id.tv_owner);
        codeEdit = (EditText) findViewById(R.id.et_code);
        phoneEdit = (EditText) findViewById(R.id.tv_base_contact);
        addressEdit = (EditText) findViewById(R.id.et_base_address);

        photoView = (ImageView) findViewById(R.id.iv_photo);
        videoView = (ImageView) findViewById(R.id.iv_video);
        remarkEdit = (EditText) findViewById(R.id.et_remark);

        captureView = (View) findViewById(R.id.ll_video);
        listView = (ListView) findViewById(R.id.rv_house);

        TextView menuView = (TextView)LayoutInflater.from(this).inflate(R.layout.menu_button, null);
        menuView.setText("提交");
        setTitleMenu(menuView, new SaveClickListener(this));

        cityView.setOnClickListener(clickListener);
        deleteView.setOnClickListener(clickListener);
        stationView.setOnClickListener(clickListener);
        captureView.setOnClickListener(clickListener);
        photoView.setOnClickListener(clickListener);
        videoView.setOnClickListener(clickListener);
        // Cleared here so a fresh screen starts with no pending photo upload.
        photoChanged = false;
        if (getIntent() != null) {
            String pk_base = getIntent().getStringExtra("pk_base") ;
            if (!TextUtils.isEmpty(pk_base)) {
                BaseInfoRequest request = new BaseInfoRequest() ;
                request.pkBase = pk_base ;
                request.userId = AppSession.getInstance().getUserInfo().userId ;

                request.execute(new StationLoadCallback(this));
            }
        }
        View menu = LayoutInflater.from(this).inflate(R.layout.menu_pop, null);
        // The popup spans the full width and wraps its height. The last argument makes it
        // focusable so it receives key events.
        menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuPopup.setOnDismissListener(new PopupDismissListener(this)) ;
        menuPopup.setFocusable(true);
        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        // A background drawable combined with outside touch lets a tap outside the popup dismiss
        // it, and dismissal then runs PopupDismissListener.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menu.setOnKeyListener(new PopupKeyListener(this));

        menu.findViewById(R.id.btn_pick_photo).setOnClickListener(new PopupPickPhotoListener(this)) ;
        menu.findViewById(R.id.btn_show_video).setOnClickListener(new PopupVideoListener(this)) ;
        menu.findViewById(R.id.btn_capture_video).setOnClickListener(new PopupCaptureListener(this)) ;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or recorder leaves the stored paths and
        // flags unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 10002:
                        SerializedCity city = (SerializedCity) data.getSerializableExtra("cityinfo");
                        break;
                    case 10004:
                        // Result of pickPhoto with code 10004. The returned URI is queried for the
                        // DATA column to get a file path. photoChanged is set even when that path
                        // comes back empty, and in that case the placeholder drawable is shown
                        // instead.
                        Uri uri = data.getData();
                        if (uri != null) {
                            String[] filePathColumn = { MediaStore.Images.Media.DATA };
                            Cursor cursor = getContentResolver().query(uri, filePathColumn, null,
                                    null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                photoPath = cursor.getString(columnIndex);
                                cursor.close();
                                photoChanged = true;
                                if (!TextUtils.isEmpty(photoPath)) {
                                    // Decodes the file at full size straight into the photo view.
                                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                                    photoView.setImageBitmap(bitmap);
                                } else {
                                    photoView.setImageResource(R.drawable.photo);
                                }
                            }
                        }
                        break;
                    case SELECT_VIDEO:
                        // Result of openVideoList. ActivityVideoList returns the chosen file path
                        // in the "path" extra.
                        videoPath = data.getStringExtra("path");
                        videoChanged = true;

                        // Builds a mini-size frame of the video, then extractThumbnail scales and
                        // center-crops it to exactly 300 by 300. For example, a 512 by 384 frame
                        // is scaled to 400 by 300 and then cropped to 300 by 300.
                        thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
                                MediaStore.Images.Thumbnails.MINI_KIND);

                        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 300, 300);

                        BitmapDrawable drawable = new BitmapDrawable(thumbnail);

                        videoView.setImageDrawable(drawable);
                        break;
                    // Result of startCapture. The projection asks for a single column, so
                    // getString(0) reads the file path. The cursor is closed whether or not a row
                    // was found.
                    case CAPTURE_VIDEO:
                        if (data != null) {
                            Uri uri1 = data.getData();
                            if (uri1 == null) {
                                return;
                            }
                            String[] pojo = { MediaStore.Images.Media.DATA };
                            Cursor cursor = getContentResolver().query(uri1, pojo,
                                    null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                videoPath = cursor.getString(0);
                                videoChanged = true;

                                thumbnail = ThumbnailUtils.createVideoThumbnail(videoPath,
                                        MediaStore.Images.Thumbnails.MINI_KIND);

                                thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 300, 300);

                                drawable = new BitmapDrawable(thumbnail);

                                videoView.setImageDrawable(drawable);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        break;
                }
        }
    }

    /**
     * Fills the station picker with ten generated items named with the indices 0 to 9. selected is
     * a separate StationItem object that matches one of them only by name.
     */
    public static void showStationMenu(ActivityBaseManagerEditor editor) {
        StationItem anchor = new StationItem();
        anchor.name = "自动站3";
        StationPickerDialog menuDialog = new StationPickerDialog(editor);
        ArrayList<StationItem> stationItems=new ArrayList<StationItem>();
        /*示例数据*/
        for (int i = 0; i < 10; i++) {
            StationItem item = new StationItem();
            item.name = "自动站" + i;
            stationItems.add(item);
        }
        menuDialog.stations = stationItems ;
        menuDialog.selected = anchor ;

        Window window = menuDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            // Clears only the FLAG_DIM_BEHIND bit, so the activity behind the dialog is not dimmed
            // and the other flags stay as they were.
            params.flags = params.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The size is set after show() so the full-width, wrap-height layout applies to the
            // window once it is displayed.
            menuDialog.show();

            int width = ViewGroup.LayoutParams.MATCH_PARENT ;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT ;
            window.setLayout(width, height);
        }
    }

    public static void openLocation(ActivityBaseManagerEditor editor) {
        Intent intent = new Intent(editor, LocationActivity.class);

        // Started with request code 10001.
        editor.startActivityForResult(intent, 10001);
    }

    public static void openCityList(ActivityBaseManagerEditor editor) {
        Intent intent = new Intent(editor, ActivityFJCityList.class);

        // Its result arrives under case 10002, where the "cityinfo" extra is read.
        editor.startActivityForResult(intent, 10002);
    }

    /**
     * Request codes. CAPTURE_VIDEO serves both as the activity request code and as the permission
     * request code for the camera.
     */
    final static int SELECT_VIDEO = 112;
    final static int CAPTURE_VIDEO = 111;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_video:
                    // Shows the menu at the bottom of the anchor's window and lowers the activity
                    // window's alpha to 0.7 while it is open.
                    menuPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

                    WindowManager.LayoutParams params = getWindow().getAttributes();

                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    break;
                // Both the ll_select_city and btn_select_city ids open the city list.
                case R.id.ll_select_city:
                case R.id.btn_select_city:
                    openCityList(ActivityBaseManagerEditor.this);
                    break;
                case R.id.iv_photo:
                    pickPhoto(ActivityBaseManagerEditor.this);
                    break;
                case R.id.btn_select_cunc:
                    showStationMenu(ActivityBaseManagerEditor.this);
                    break;
                case R.id.btn_delete:
                    openLocation(ActivityBaseManagerEditor.this);
                    break;
                default:
            }
        }
    };

    public static void pickPhoto(ActivityBaseManagerEditor editor) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        editor.startActivityForResult(intent, 10004);
    }

    /**
     * Launches the system video recorder once the camera permission check passes. When the check
     * reports false, the grant result comes back under CAPTURE_VIDEO and
     * onRequestPermissionsResult calls this method again.
     */
    public final void startCapture() {
        boolean isSuccess = DensityUtil.checkPermissions(this, new String[]{Manifest.permission.CAMERA}, CAPTURE_VIDEO);
        if (isSuccess) {
            // Below API 24 the intent carries an "orientation" extra; from API 24 on it adds
            // FLAG_GRANT_READ_URI_PERMISSION instead. Both versions ask for high quality (1) and a
            // 60-second limit.
            if (Build.VERSION.SDK_INT < 24) {
                Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                startActivityForResult(intent, CAPTURE_VIDEO);
            } else {
                Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                startActivityForResult(intent, CAPTURE_VIDEO);
            }
        }
    }

    public static void showVideoListFromClick(ActivityBaseManagerEditor editor) {
        editor.openVideoList();
    }

    /**
     * Dismisses the popup first so it does not stay over the video list, then checks the storage
     * permissions under code 10008 before starting ActivityVideoList.
     */
    public final void openVideoList() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        boolean isSuccess = DensityUtil.checkPermissions(this, new
                String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10008);
        if (isSuccess) {
            Intent intent = new Intent(this, ActivityVideoList.class);
            startActivityForResult(intent, SELECT_VIDEO);
        }

    }

    public static void captureVideoFromClick(ActivityBaseManagerEditor editor) {
        editor.startCapture();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each code retries its original action only when every permission was granted; a denial
        // does nothing further.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAPTURE_VIDEO:
                if (DensityUtil.isAllGranted(grantResults)) {
                    startCapture();
                }
                break;
            case 10008:
                if (DensityUtil.isAllGranted(grantResults)) {
                    openVideoList();
                }
        }
    }

    /**
     * Shows the loading indicator and builds a new BaseRecord from the form fields, keeping pkBase
     * from editor.baseInfo when it is present. When either change flag is set, File objects for
     * both current paths go to FileUploader together with the request. Otherwise the request is
     * executed directly. Both paths report to saveCallback.
     */
    public static void saveBase(ActivityBaseManagerEditor editor) {
        editor.showLoading();
        SaveRequest saveRequest = new SaveRequest();
        BaseRecord baseInfo = new BaseRecord();
        baseInfo.name = editor.nameEdit.getText().toString();
        baseInfo.code = editor.codeEdit.getText().toString();
        baseInfo.phone = editor.phoneEdit.getText().toString();
        baseInfo.address = editor.addressEdit.getText().toString();
        baseInfo.remark = editor.remarkEdit.getText().toString();
        baseInfo.userId = AppSession.getInstance().getUserInfo().userId ;
        if (editor.baseInfo != null) {
            baseInfo.pkBase = editor.baseInfo.pkBase;
        }
        saveRequest.base = baseInfo ;
        if (editor.photoChanged || editor.videoChanged) {
            FileUploader.upload(new File(editor.photoPath), new File(editor.videoPath), saveRequest, editor.saveCallback);
        } else {
            saveRequest.execute(editor.saveCallback);
        }
    }

    /**
     * dismissLoading runs even for a null result, so the loading indicator is always cleared. Only
     * a non-null result reaches handleSaveResult.
     */
    public ResponseCallback<SaveResult> saveCallback = new ResponseCallback() {
        @Override
        public void onResult(Object r) {
            SaveResult saveResult = (SaveResult) r;
            dismissLoading();
            if (saveResult != null) {
                handleSaveResult(ActivityBaseManagerEditor.this, saveResult);
            }
        }
    };

    /**
     * A code of "0" counts as success. It clears both change flags and photoPath, then shows the
     * success toast; any other code shows the failure toast and leaves the state unchanged.
     */
    public static void handleSaveResult(ActivityBaseManagerEditor activity, SaveResult result) {
        if (result.code.equals("0")) {
            activity.photoChanged = false;
            activity.photoPath = "";
            activity.videoChanged = false;
            activity.showToast("修改成功");
        } else {
            activity.showToast("修改失败");
        }

    }
}
