/*
 * Turns a push message map into a local notification through ZtqNotification, chosen by the map's
 * TYPE entry. One value calls showWarn and "alarm_a" calls showDefault; any other or missing TYPE
 * shows nothing.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 推送消息 工具类
 */
public class PushHelper {

    /**
     * 发送本地通知
     *
     * @param context
     * @param map     要传送的消息数据
     */
    public static void send(Context context, Map<String, String> map) {
        String key = map.get("TYPE");
        ZtqNotification notification = new ZtqNotification(context, map, getData());
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("预警")) {
                notification.showWarn();
            }
            if (key.equals("alarm_a")) {
                notification.showDefault();
            }
        }
    }

    private static int getData() {
        SimpleDateFormat df = new SimpleDateFormat("HHmmssSSS");// 设置日期格式
        String data = df.format(new Date());
        // Drops the leading digit of HHmmssSSS. For example, 14:05:09.123 gives "140509123" and
        // then 40509123, so times exactly ten hours apart share an ID.
        return Integer.parseInt(data.substring(1, data.length()));
    }
}
