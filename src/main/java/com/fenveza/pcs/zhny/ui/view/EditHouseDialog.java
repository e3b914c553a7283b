/*
 * Activity for adding or editing a house. With a house extra it opens in edit mode and pre-fills
 * the fields; tapping the photo picks a gallery image, whose file path and a downscaled preview
 * are kept. Confirm builds an EditHouseRequest and either uploads the picked file with it or sends
 * it alone, and finishWithResult closes the screen and returns the result code to the caller.
 */
package com.fenveza.pcs.zhny.ui.view;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import lib.common.app.core.data.net.bean.HouseInfo;
import lib.common.app.core.data.net.model.BaseInfo;
import lib.common.app.core.data.net.request.EditHouseRequest;
import lib.common.app.core.data.net.request.HouseResult;
import lib.common.app.core.data.upload.UploadUtil;
import lib.common.app.core.ui.base.activity.BaseActivity;
import lib.common.app.core.ui.house.EditHouseListener;
import lib.common.app.core.ui.house.UploadHouseListener;
import lib.common.app.core.util.session.AppSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 编辑院落
 */

public class EditHouseDialog extends BaseActivity {

    public EditText nameInput, addressInput;
    public ImageView photoView, photoPreview;
    /**
     * Set only after a gallery result yields a path; on confirm it chooses upload over plain send,
     * and it is cleared again when a result with rcode 0 arrives.
     */
    public boolean imagePicked = false; //是否已经选择照片
    public String imagePath = ""; //选择照片的路径
    public View confirmBT, backBT;
    public TextView titleTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_house);
        nameInput = findViewById(R.id.add_house_name);
        addressInput = findViewById(R.id.add_house_address);
        photoView = findViewById(R.id.add_house_photo);
        photoPreview = findViewById(R.id.add_house_photo_preview);
        confirmBT = findViewById(R.id.add_house_ok);
        backBT = findViewById(R.id.add_house_back);
        titleTV = findViewById(R.id.add_device_title);

        confirmBT.setOnClickListener(clickListener);
        backBT.setOnClickListener(clickListener);
        photoView.setOnClickListener(clickListener);

        imagePicked = false;
        // The house extra marks edit mode here and is read again on confirm to choose the request
        // type, so both places rely on the same key.
        Serializable house = getIntent().getSerializableExtra("house");
        if (house != null) {
            HouseInfo info = (HouseInfo) house;
            titleTV.setText("修改");

            nameInput.setText(info.name);
            addressInput.setText(info.address);
            d.c.a.c_2.f(this)
                    .l(info.imageUrl)
                    .j(2131099738)
                    .f(2131099738)
                    .A(photoView);
        } else {
            titleTV.setText("新增");
        }
    }

    /**
     * 按钮点击事件
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditHouseRequest device = null;
            switch (v.getId()) {
                case R.id.add_house_ok:
                    // Both fields must pass the d.b.a.a.a.w check; if either fails, nothing is
                    // sent and the screen stays open.
                    if (d.b.a.a.a.w(nameInput) || d.b.a.a.a.w(addressInput)) {
                        showToast("请完善信息");
                        break;
                    }
                    showLoading();
                    device = new EditHouseRequest();
                    BaseInfo base = (BaseInfo) getIntent().getSerializableExtra("base");
                    HouseInfo info = (HouseInfo) getIntent().getSerializableExtra("house");
                    // baseId is left unset when no base extra was passed.
                    if (base != null) {
                        device.baseId = base.id;
                    }
                    // Type 2 with the house id edits an existing house; type 1 with an empty id
                    // creates one.
                    if (info != null) {
                        device.type = "2";
                        device.houseId = info.id;
                    } else {
                        device.type = "1";
                        device.houseId = "";
                    }
                    device.name = nameInput.getText().toString();
                    device.address = addressInput.getText().toString();
                    device.userId = AppSession.getInstance().getUserId();
                    // With a picked photo, the file at imagePath travels with the same request
                    // through UploadUtil; otherwise the request is sent on its own.
                    if (imagePicked) {
                        UploadUtil.upload(new File(imagePath), device, new UploadHouseListener(EditHouseDialog.this));
                    } else {
                        device.send(new EditHouseListener(EditHouseDialog.this));
                    }
                    break;
                case R.id.add_house_back:
                    finish();
                    break;
                case R.id.add_house_photo:
                    pickImage(EditHouseDialog.this);
                    break;
            }
        }
    };

    /**
     * 选择图片
     */
    public static void pickImage(EditHouseDialog dialog) {
        Intent intent1 = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 10004 is the request code onActivityResult checks, so the two must match.
        dialog.startActivityForResult(intent1, 10004);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10004) {
            Uri uri = data.getData();
            if (uri != null) {
                // Resolves the content URI to a file path through its DATA column, because the
                // upload takes a File; only the cursor's first row is read.
                String[] pojo = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
                if (cursor != null) {
                    int colunm_index = cursor.getColumnIndex(pojo[0]);
                    cursor.moveToFirst();
                    imagePath = cursor.getString(colunm_index);
                    cursor.close();
                    imagePicked = true;
                    // The old image and background are cleared before the preview is decoded.
                    photoView.setImageBitmap(null);
                    photoView.setBackground(null);
                    try {
                        Bitmap img = decodeSampledBitmap(uri);
                        // A null decode falls back to showing photoView with a fixed resource,
                        // while imagePicked stays true and the path stays stored.
                        if (img != null) {
                            photoView.setVisibility(View.GONE);
                            photoPreview.setVisibility(View.VISIBLE);
                            photoPreview.setImageBitmap(img);
                        } else {
                            photoView.setVisibility(View.VISIBLE);
                            photoPreview.setVisibility(View.GONE);
                            photoView.setImageResource(2131099835);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * 压缩加载图片
     *
     * @param uri 图片路径
     * @return bitmap
     * @throws FileNotFoundException 图片找不到异常
     */
    public final Bitmap decodeSampledBitmap(Uri uri) throws FileNotFoundException {
        // Two passes: the first reads only the dimensions, the second decodes with a power-of-two
        // sample size; the stream is opened twice because the first pass consumes it.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //读入图片,此时只获取了图片的宽和高放到了options中
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
        int w = options.outWidth;
        int h = options.outHeight;
        int inSampleSize = 1;// 默认像素压缩比例
        // Halves until either side would fall under 300. Example 2400×1600: 1200×800 gives 2,
        // 600×400 gives 4, then 300×200 stops, so inSampleSize is 4 and the bitmap is about
        // 600×400. Unreadable bounds leave outWidth at -1, which halves to 0 and stops at once
        // with size 1.
        while (true) {
            if ((w /= 2) < 300 || (h /= 2) < 300) {
                break;
            }
            inSampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Null-safe close that swallows IOException, so a close failure cannot replace the decode
     * result or its own exception.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Does nothing for a null result. Any other result finishes with RESULT_OK and its rcode in
     * the rcode extra; only rcode 0 also clears the picked image state.
     */
    public static void finishWithResult(EditHouseDialog dialog, HouseResult result) {
        if (result != null) {
            if (result.rcode.equals("0")) {
                dialog.imagePicked = false;
                dialog.imagePath = "";
            }
            Intent i = new Intent();
            i.putExtra("rcode", result.rcode);
            dialog.setResult(RESULT_OK, i);
            dialog.finish();
        }
    }
}
