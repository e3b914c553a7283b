/*
 * Lets the user edit a base's details and send them to the server. At start, the id in the
 * launching intent's "pk_base" extra is requested through PcsDataDownload. onReceiverResult then
 * picks up the "n_area_base_info" pack, and fillBaseInfo copies it into the form and into
 * baseInfo. Area, location and station come back from other screens or a dialog and go straight
 * into baseInfo, while the text fields are read only at submit time. submit sends the form either
 * through ToolKWHttpRequest with the picked image file or through PcsDataDownload, and both
 * replies end in handleUpdateResult, which shows a toast with the outcome.
 */
package com.fenveza.pcs.zhny.view.activity.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolKWHttpRequest;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.activity.city.ActivityFJCityList;
import com.fenveza.pcs.zhny.view.myview.AutoStationDialog;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageDisplayOptions;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.bean.CityInfo2;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.manage.BaseUpdateDown;
import com.solmevex.libagriculture.net.manage.BaseUpdateUp;
import com.solmevex.libagriculture.net.manage.StationInfo;
import com.solmevex.libagriculture.net.baseinfo.BaseInfo2;
import com.solmevex.libagriculture.net.baseinfo.BaseInfoDown;
import com.solmevex.libagriculture.net.baseinfo.BaseInfoUp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基地信息修改
 */
public class ActivityBaseManagerEditor extends ActivityBaseTitle {

    /**
     * Form widgets are looked up once in bindViews; onCreate calls it before bindListeners and
     * loadData, which both use them.
     */
    private TextView nameView;
    private TextView belongAreaView;
    private TextView localView;
    private TextView stationView;
    private EditText altitudeInput;
    private EditText acreageInput;
    private EditText personInput;
    private EditText telInput;
    private ImageView baseImage;
    private EditText descInput;
    private View addHouseButton;
    private ListView houseList;

    private ImageFetcher imageLoader;
    /**
     * Set only by handlePickResult when the picked image has a file path, and cleared after a
     * successful update; submit reads it to choose the upload path.
     */
    private boolean hasNewImage = false;
    /**
     * File path of the picked image, handed to the upload request when hasNewImage is true; it
     * becomes null when a pick yields no path.
     */
    private String imagePath = "";

    // 当前基地信息
    private BaseInfo2 baseInfo = new BaseInfo2();


    /**
     * Answers the image-upload submit. The reply bytes are decoded as UTF-8 JSON, the "h" object's
     * "is" field is checked, and "b"."n_area_base_update" is parsed into a BaseUpdateDown for
     * handleUpdateResult.
     */
    ToolKWHttpRequest.KwHttpRequestListener requestListener = new ToolKWHttpRequest.KwHttpRequestListener() {
        @Override
        public void loadFinished(final int request_id, byte[] data) {
            try {
                // Dismissed first, so the dialog closes whatever the reply holds, even when
                // parsing later throws.
                dimissProgressDialog();

                String result = new String(data, "UTF-8");

                JSONObject jsonObject = new JSONObject(result);

                JSONObject h = jsonObject.getJSONObject("h");

                int is = h.getInt("is");
                // A negative value returns before any result is built, so no toast is shown.
                if (is < 0) {
                    return;
                }

                JSONObject b = jsonObject.getJSONObject("b");

                JSONObject object = b.getJSONObject("n_area_base_update");

                BaseUpdateDown baseUpdateUploadResult = new BaseUpdateDown();
                // This reaches handleUpdateResult just as the PcsDataDownload path does through
                // onReceiverResult, so both submit paths report the same way.
                baseUpdateUploadResult.fillData(object.toString());

                handleUpdateResult(baseUpdateUploadResult);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadFailed(int request_id, int http_code) {
            // A failed HTTP request only closes the dialog, with no message to the user.
            dimissProgressDialog();

        }
    };
    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each case opens a picker whose answer comes back later, through onActivityResult or
            // the station dialog's dismiss listener.
            switch (view.getId()) {
                case R.id.iv_base_img:
                    pickImage();
                    break;
                case R.id.arrow:
                case R.id.tv_belong_area:
                    openCityList();
                    break;
                case R.id.tv_base_local:
                    openLocationPicker();
                    break;
                case R.id.tv_station:
                    showStationDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the form and baseInfo unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // These request codes must match the ones passed to startActivityForResult in pickImage
        // (10004), openCityList (10002) and openLocationPicker (10001). The picked area and
        // location go into baseInfo, which submit sends.
        switch (requestCode) {
            case 10004:
                handlePickResult(data);
                break;
            case 10002:
                CityInfo2 cityInfo = (CityInfo2) data.getSerializableExtra("cityinfo");
                // The same name string is stored in baseInfo and shown in the view.
                belongAreaView.setText(baseInfo.belongArea = cityInfo.name);
                break;
            case 10001:
                // Coordinates are kept as strings; a missing extra defaults to 0, which becomes
                // "0.0".
                baseInfo.latitude = "" + data.getDoubleExtra("latitude", 0);
                baseInfo.longitude = "" + data.getDoubleExtra("longitude", 0);
                // Only the address text is refreshed here; the address sent is read from localView
                // at submit time.
                reverseGeocode(new LatLonPoint(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_manager_editor);
        setTitle("信息修改");
        bindViews();
        bindListeners();
        // loadData must come after bindViews, since the detail reply fills the bound views.
        loadData();
    }

    /**
     * 绑定视图实例
     */
    private void bindViews() {
        nameView = (TextView) findViewById(R.id.tv_base_name);
        belongAreaView = (TextView) findViewById(R.id.tv_belong_area);
        localView = (TextView) findViewById(R.id.tv_base_local);
        stationView = (TextView) findViewById(R.id.tv_station);
        altitudeInput = (EditText) findViewById(R.id.tv_altitude);
        acreageInput = (EditText) findViewById(R.id.et_base_acreage);
        personInput = (EditText) findViewById(R.id.tv_person);
        telInput = (EditText) findViewById(R.id.tv_tel);
        baseImage = (ImageView) findViewById(R.id.iv_base_img);
        descInput = (EditText) findViewById(R.id.et_desc);
        addHouseButton = findViewById(R.id.iv_add_house);
        houseList = (ListView) findViewById(R.id.rv_house);
        //添加标题栏按钮
        TextView submitView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_base_manager_editor, null);
        submitView.setText("提交");
        // Clicking the inflated title-bar view runs submit.
        addViewToRight(submitView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void bindListeners() {
        belongAreaView.setOnClickListener(clickListener);
        localView.setOnClickListener(clickListener);
        stationView.setOnClickListener(clickListener);
        addHouseButton.setOnClickListener(clickListener);
        baseImage.setOnClickListener(clickListener);
    }

    /**
     * Resets the pending-image flag, takes the image fetcher that fillBaseInfo needs, and asks for
     * the base details; the reply arrives later in onReceiverResult.
     */
    private void loadData() {
        hasNewImage = false;
        imageLoader = getImageFetcher();
        requestBaseDetail();
    }

    /**
     * 填充基地信息
     *
     * @param info 基地信息
     */
    private void fillBaseInfo(BaseInfo2 info) {
        // The loaded object becomes the one submit edits and sends, so fields not on the form,
        // such as baseId and the coordinates, go back unchanged.
        this.baseInfo = info;
        nameView.setText(info.name);
        belongAreaView.setText(info.belongArea);
        stationView.setText(info.station);
        altitudeInput.setText(info.altitude);
        // These string fields must be non-null, because each one's length puts the cursor at the
        // end of its text.
        altitudeInput.setSelection(info.altitude.length());
        acreageInput.setText(info.acreage);
        acreageInput.setSelection(info.acreage.length());
        personInput.setText(info.person);
        personInput.setSelection(info.person.length());
        telInput.setText(info.tel);
        telInput.setSelection(info.tel.length());
        imageLoader.loadImage(info.imageUrl, baseImage, ImageDisplayOptions.ImageLoadType.SRC);
        descInput.setText(info.desc);
        // Non-numeric coordinates skip the address lookup, and localView keeps its previous text.
        try {
            // 纬度
            double lat = Double.parseDouble(info.latitude);
            // 经度
            double lon = Double.parseDouble(info.longitude);
            LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
            reverseGeocode(latLonPoint);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // An empty URL shows the placeholder image instead of loading.
        if (TextUtils.isEmpty(info.imageUrl)) {
            baseImage.setImageResource(R.mipmap.image_null);
        } else {
            imageLoader.loadImage(info.imageUrl, baseImage, ImageDisplayOptions.ImageLoadType.SRC);
        }

    }

    /**
     * 逆地理编码
     *
     * @param point 经纬度信息
     */
    private void reverseGeocode(LatLonPoint point) {
        // Query for the point with radius 200 in the AMap coordinate system; the answer arrives on
        // the listener set below.
        RegeocodeQuery query = new RegeocodeQuery(point, 200, GeocodeSearch.AMAP);
        GeocodeSearch search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // 1000 is the success code checked here; any other code, or a missing formatted
                // address, leaves localView as it was.
                if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                        && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    localView.setText(address);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        // Runs asynchronously, so submit sends whatever text localView holds when it is pressed.
        search.getFromLocationAsyn(query);
    }

    /**
     * 提交数据
     */
    private void submit() {
        // The form is sent by one of two paths. With a new image, it goes as a file upload
        // answered by requestListener. Otherwise it goes through PcsDataDownload and is answered in
        // onReceiverResult. Both paths dismiss the progress dialog.
        showProgressDialog();
        BaseUpdateUp submitData = new BaseUpdateUp();
        // The loaded base with the picked area and location, plus the edited fields and the
        // shown address.
        BaseInfo2 info = baseInfo;
        // The address sent is the shown text, so it is still the earlier one if reverse geocoding
        // has not answered yet.
        info.address = localView.getText().toString();

        info.altitude = altitudeInput.getText().toString();
        info.acreage = acreageInput.getText().toString();
        info.person = personInput.getText().toString();
        info.tel = telInput.getText().toString();
        info.desc = descInput.getText().toString();
        // plat comes from the logged-in user, as in requestBaseDetail.
        info.plat = ToolUserInfo.getInstance().getUserInfo().plat;

        if (baseInfo != null) {
            info.baseId = baseInfo.baseId;
        }


        submitData.info = info;

        if (hasNewImage) {
            String versionName = "";
            try {
                PackageManager pm = getPackageManager();

                PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

                // The cache key uses versionCode, not versionName. It must match the key the init
                // data was cached under, or appinit is null and reading pid fails.
                versionName = "" + pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Init data cached under "n_init#" plus the version code supplies the pid for the
            // upload request.
            PackInitDown appinit = (PackInitDown) PcsDataManager.getInstance().getNetPack("n_init#" + versionName);

            ToolKWHttpRequest httpRequest = new ToolKWHttpRequest(this);
            httpRequest.setmP(appinit.pid);
            httpRequest.setURL(getResources().getString(R.string.url));
            // The picked file is sent together with the form pack.
            httpRequest.setFilePath(imagePath);
            httpRequest.setListener(0, requestListener);

            httpRequest.addDownload(submitData);
            httpRequest.startAsynchronous();
        } else {
            // Without a new image the pack is queued, and its reply arrives in onReceiverResult
            // under an id containing "n_area_base_update".
            PcsDataDownload.addDownload(submitData);
        }
    }

    /**
     * 请求基地详情信息
     */
    private void requestBaseDetail() {
        //从跳转界面获取基地id
        if (getIntent() == null) {
            return;
        }
        // Without a "pk_base" extra nothing is requested and the form keeps its layout text.
        String baseId = getIntent().getStringExtra("pk_base");
        if (TextUtils.isEmpty(baseId)) {
            return;
        }
        BaseInfoUp baseRequest = new BaseInfoUp();
        baseRequest.pkBase = baseId;
        baseRequest.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PcsDataDownload.addDownload(baseRequest);
    }

    /**
     * 处理基地修改结果
     *
     * @param result 修改结果
     */
    private void handleUpdateResult(BaseUpdateDown result) {
        if (result == null) {
            return;
        }

        // "0" means success. Clearing the pending image makes the next submit use PcsDataDownload
        // unless another image is picked.
        if (result.result.equals("0")) {
            hasNewImage = false;
            imagePath = "";
            showToast("修改成功");
        } else {
            showToast("修改失败");
        }
    }

    /**
     * The location screen returns latitude and longitude extras, handled under request code 10001.
     */
    private void openLocationPicker() {
        startActivityForResult(new Intent(this, LocationActivity.class), 10001);
    }

    /**
     * 显示自动站选择框
     */
    private void showStationDialog() {
        // Passed to the dialog with the list as its current choice; its name equals that of entry
        // 3 from buildStations, though it is a separate object.
        StationInfo station = new StationInfo();
        station.name = "自动站3";
        final AutoStationDialog dialog = new AutoStationDialog(this);

        dialog.setData(buildStations(), station);
        // The picked station goes into baseInfo, which submit sends.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Dismissing without a selection leaves the station as it was.
                if (dialog.getSelected() != null) {
                    stationView.setText(baseInfo.station = dialog.getSelected().name);
                }
            }
        });
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams wl = dialogWindow.getAttributes();
            // The dialog is anchored at the bottom, and clearing the dim flag keeps the screen
            // behind it from darkening.
            wl.gravity = Gravity.BOTTOM;//设置重力
            wl.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialogWindow.setAttributes(wl);//设置属性
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // Width and height are set after show: the dialog spans the screen width, and its
            // height fits its content.
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds ten StationInfo entries named with the indexes 0 to 9.
     */
    private List<StationInfo> buildStations() {
        List<StationInfo> mDatas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            StationInfo station = new StationInfo();
            station.name = "自动站" + i;
            mDatas.add(station);
        }
        return mDatas;
    }

    /**
     * 跳转到城市选择界面
     */
    private void openCityList() {
        startActivityForResult(new Intent(this, ActivityFJCityList.class), 10002);
    }

    /**
     * 跳转到系统相册
     */
    private void pickImage() {
        // Opens the picker on external images; the choice comes back under 10004 to
        // handlePickResult.
        Intent intent = new Intent("android.intent.action.PICK",
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10004);
    }

    /**
     * 处理图像选取结果
     *
     * @param data 返回结果
     */
    private void handlePickResult(Intent data) {
        // A pick without a uri is ignored, and the previous image and flag stay.
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        String[] proj = {MediaStore.Images.Media.DATA};

        // The DATA column gives the image's file path; a null cursor leaves imagePath and
        // hasNewImage as they were.
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return;
        }
        int columnIndex = cursor.getColumnIndex(proj[0]);
        // An empty result or one without the DATA column gives no path.
        imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        cursor.close();

        // The flag follows the path, so a failed pick after a good one cancels the pending upload.
        hasNewImage = !TextUtils.isEmpty(imagePath);

        if (!TextUtils.isEmpty(imagePath)) {
            // The file is decoded scaled down to about the size of the image view.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the image bounds into opts, without decoding any pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            // If the view has not been laid out, its size is 0, which gives sample size 1 and a
            // full-resolution decode.
            opts.inSampleSize = sampleSize(opts, baseImage.getWidth(), baseImage.getHeight());
            opts.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(imagePath, opts);
            baseImage.setImageBitmap(bm);
        } else {
            // With no path, the add-picture placeholder replaces the shown image.
            baseImage.setImageResource(R.drawable.icon_add_picture);
        }
    }

    /**
     * Returns the largest power of two that keeps both decoded sides at or above the requested
     * size. Example: a 4000x3000 image for a 500x400 view: 2 gives 2000x1500 and 4 gives 1000x750,
     * both fit, but 8 gives 500x375, and 375 is below 400, so 4 is returned.
     */
    private static int sampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        int size = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return size;
        }
        while (opts.outWidth / (size * 2) >= reqWidth && opts.outHeight / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }

    @Override
    public void onReceiverResult(String data_id, String error) {
        super.onReceiverResult(data_id, error);
        // Detail reply: the pack is read back from PcsDataManager by its id; a missing pack or one
        // without info leaves the form as it is.
        if (data_id.equals("n_area_base_info")) {
            BaseInfoDown baseInfo = (BaseInfoDown) PcsDataManager.getInstance().getNetPack(data_id);
            if (baseInfo == null || baseInfo.info == null) {
                return;
            }
            fillBaseInfo(baseInfo.info);

        } else if (data_id.contains("n_area_base_update")) {
            // Dismissed before the null check, so the dialog closes even when the pack is missing.
            dimissProgressDialog();
            BaseUpdateDown baseUpdateInfo = (BaseUpdateDown) PcsDataManager.getInstance().getNetPack(data_id);
            if (baseUpdateInfo == null) {
                return;
            }
            handleUpdateResult(baseUpdateInfo);

        }
    }
}
