package com.fenveza.pcs.zhny.control.tool;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 常用工具：dp 换算、拍照
 */
public class CommUtils {

    /** dp 转 px（按系统屏幕密度） */
    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** 打开相机，照片存到 file，结果回到 requestCode */
    public static void openCamera(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }
}
