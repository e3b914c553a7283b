/*
 * Static helpers that share no state: dp to pixel conversion, camera capture into a given file,
 * hiding the soft keyboard, two date formats, and closing streams without throwing.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具：dp 换算、拍照、收起软键盘、时间字符串
 */
public class CommUtils {

    /** dp 转 px（按系统屏幕密度） */
    public static int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 5 dp gives
        // 7.5 + 0.5 = 8 px. The density comes from the system resources, not an activity.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** 打开相机，照片存到 file，结果回到 requestCode */
    public static void openCamera(Activity activity, File file, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the picture goes to this file, and the caller reads it once the
        // result for requestCode comes back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 收起软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide from, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" 转为时间 */
    public static Date StrToDate2(String str) throws ParseException {
        // Each call makes its own formatter, so calls share no formatter state. It uses the
        // default time zone, and any text after the seconds is ignored.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
    }

    /** 时间转为 "MM月dd日 HH:mm" */
    public static String DateToStr2(Date date) {
        // Uses the default time zone and leaves the year out.
        return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
    }

    /** 关闭流（可为 null），关闭失败只打印 */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
