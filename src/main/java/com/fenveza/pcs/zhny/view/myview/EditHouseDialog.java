/*
 * An activity shown as a dialog that adds or edits a greenhouse. The intent extra "house" selects
 * edit mode and prefills the fields, and "base" supplies the base id. The user can pick a gallery
 * image for the preview. submit sends a HouseSaveRequest, through the file uploader when a new
 * image was picked and through PcsDataDownload otherwise. Both replies end in handleSaveResult,
 * which returns the server's rcode to the caller and finishes the activity.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.tool.ToolKWHttpRequest;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.BaseActivity;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageDisplayOptions;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.init.PackInitDown;
import com.solmevex.libagriculture.net.greenhouse.HouseSaveRequest;
import com.solmevex.libagriculture.net.greenhouse.HouseSaveResult;
import com.solmevex.libagriculture.net.baseinfo.BaseInfo2;
import com.solmevex.libagriculture.net.mybase.HouseInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditHouseDialog extends BaseActivity {

    private EditText nameEdit, acreageEdit;
    private ImageView imageView;
    private View positiveButton, negativeButton;
    private TextView titleView;

    /**
     * Chooses the upload path in submit. handlePickedImage sets it; loading and a save with rcode
     * "0" clear it.
     */
    private boolean imageChanged = false;

    /**
     * A file-system path read from the media store's DATA column.
     */
    private String imagePath = "";

    /**
     * 点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all three views, chosen by view id. The negative button closes
            // without setting a result.
            int id = v.getId();
            if (id == R.id.image) {
                pickImage();
            } else if (id == R.id.negativebutton) {
                finish();
            } else if (id == R.id.positivebutton) {
                submit();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_house);
        initViews();
        bindListeners();
        loadHouseData();
    }

    /**
     * 界面
     */
    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        acreageEdit = (EditText) findViewById(R.id.et_acreage);
        imageView = (ImageView) findViewById(R.id.image);
        positiveButton = findViewById(R.id.positivebutton);
        negativeButton = findViewById(R.id.negativebutton);
        titleView = (TextView) findViewById(R.id.title);
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);
        imageView.setOnClickListener(clickListener);
    }

    private void loadHouseData() {
        imageChanged = false;
        // With a house extra, the title becomes "修改", the name and acreage are filled in and the
        // saved image loads. Without one, the title becomes "新增".
        HouseInfo house = (HouseInfo) getIntent().getSerializableExtra("house");
        if (house != null) {
            titleView.setText("修改");
            nameEdit.setText(house.greenhouse_name);
            acreageEdit.setText(house.acreage);
            getImageFetcher().loadImage(house.imageUrl, imageView, ImageDisplayOptions.ImageLoadType.SRC);
        } else {
            titleView.setText("新增");
        }
    }

    /**
     * 选择图片
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // This request code must match the check in onActivityResult.
        startActivityForResult(intent, 10004);
    }

    private void handlePickedImage(Intent intent) {
        Uri uri = intent.getData();
        // Each early return leaves imageChanged and the preview as they were.
        if (uri == null)
            return;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null)
            return;
        try {
            if (!cursor.moveToFirst())
                return;
            int column_index = cursor.getColumnIndex(proj[0]);
            if (column_index < 0)
                return;
            // If the column holds null, imagePath becomes empty. The code below then shows the
            // add-picture icon but still marks the image as changed.
            imagePath = cursor.getString(column_index);
        } finally {
            cursor.close();
        }

        imageChanged = true;
        if (!TextUtils.isEmpty(imagePath)) {
            // Decodes the file at full size on the UI thread.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.icon_add_picture);
        }
    }

    private void submit() {
        showProgressDialog();
        HouseSaveRequest request = new HouseSaveRequest();

        // Both extras are read again at submit time. A missing base leaves request.baseId at its
        // default.
        BaseInfo2 base = (BaseInfo2) getIntent().getSerializableExtra("base");
        HouseInfo house = (HouseInfo) getIntent().getSerializableExtra("house");

        if (base != null) {
            request.baseId = base.baseId;
        }

        if (house != null) {
            // operateType "2" updates the given greenhouse; "1" creates a new one with an empty
            // id.
            request.operateType = "2";
            request.houseId = house.pk_greenhouse;
        } else {
            request.operateType = "1";
            request.houseId = "";
        }

        request.name = nameEdit.getText().toString();
        request.acreage = acreageEdit.getText().toString();

        request.plat = ToolUserInfo.getInstance().getPlat();
        // A new image is uploaded together with the request, and the reply arrives in
        // requestListener. Otherwise PcsDataDownload sends the request and the reply arrives in
        // onReceiverResult.
        if (imageChanged) {
            String versionCode = "";
            try {
                versionCode = ""
                        + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Init data is cached under a key built from the app version code, and its pid is
            // handed to the uploader.
            PackInitDown data = (PackInitDown) PcsDataManager.getInstance().getNetPack(
                    "n_init#" + versionCode);
            // The uploader gets the cached pid, the server URL from resources, the image file and
            // listener id 0.
            ToolKWHttpRequest download = new ToolKWHttpRequest(this);
            download.setmP(data.pid);
            download.setURL(getResources().getString(R.string.url));
            download.setFilePath(imagePath);
            download.setListener(0, requestListener);
            download.addDownload(request);
            download.startAsynchronous();
        } else {
            PcsDataDownload.addDownload(request);
        }
    }

    ToolKWHttpRequest.KwHttpRequestListener requestListener = new ToolKWHttpRequest.KwHttpRequestListener() {
        @Override
        public void loadFinished(int id, byte[] result) {
            try {
                dimissProgressDialog();
                String r = new String(result, "UTF-8");
                JSONObject jo = new JSONObject(r);
                JSONObject jo_h = jo.getJSONObject("h");
                int is = jo_h.getInt("is");
                if (is < 0) {
                    return;
                } else {
                    JSONObject jo_b = jo.getJSONObject("b");
                    JSONObject jo_data = jo_b.getJSONObject("n_area_greenhouse_addupd");
                    HouseSaveResult hr = new HouseSaveResult();
                    hr.fillData(jo_data.toString());
                    handleSaveResult(hr);
                }
            } catch (UnsupportedEncodingException e) {
                // Parse errors are only printed, and the activity stays open.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadFailed(int id, int result) {
            // A failed upload only hides the progress dialog, so the user can submit again.
            dimissProgressDialog();
        }
    };

    private void handleSaveResult(HouseSaveResult result) {
        if (result == null) {
            return;
        }
        // Only rcode "0" clears the picked-image state. Every rcode is still sent back under
        // RESULT_OK in the "rcode" extra, and the activity finishes.
        if (result.rcode.equals("0")) {
            imageChanged = false;
            imagePath = "";
        }
        Intent data = new Intent();
        data.putExtra("rcode", result.rcode);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other request code, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10004) {
                handlePickedImage(data);
            }
        }
    }

    @Override
    public void onReceiverResult(String pcsPackage, String messageId) {
        super.onReceiverResult(pcsPackage, messageId);
        // Matches the reply by substring, because the package key may carry more than the name.
        if (pcsPackage.contains("n_area_greenhouse_addupd")) {
            HouseSaveResult result = (HouseSaveResult) PcsDataManager.getInstance().getNetPack(
                    pcsPackage);
            handleSaveResult(result);
        }
    }
}
