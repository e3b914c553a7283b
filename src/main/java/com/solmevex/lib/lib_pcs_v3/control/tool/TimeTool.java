/*
 * Lazily created singleton that holds millisecond length constants and turns a timestamp into a
 * display string, a part-of-day category, or a count of days ago. getRefreshTime relies on
 * getDaysAgo, which divides by DAY and uses the default time zone offset to compare local times of
 * day.
 */
package com.solmevex.lib.lib_pcs_v3.control.tool;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 时间工具类
 */
@SuppressLint("DefaultLocale")
public class TimeTool {

    private static TimeTool instance;

    private TimeTool() {
    }

    /**
     * 获取实例
     */
    public static TimeTool getInstance() {
        // Created on first call and reused after that.
        if (instance == null) {
            instance = new TimeTool();
        }
        return instance;
    }

    /**
     * 表示一秒的长度
     */
    public final long SECOND = 1000;

    /**
     * 表示一分钟的长度
     */
    public final long MINUTE = 60 * SECOND;

    /**
     * 表示一小时的长度
     */
    public final long HOUR = 60 * MINUTE;

    /**
     * 表示一天的长度
     */
    public final long DAY = 24 * HOUR;

    /**
     * 获取刷新时间 24小时内显示 ：
     * xx:xx。超过24小时按天显示（x天前）。
     */
    public String getRefreshTime(long millis) {
        String displayTime = null;

        int daysAgo = getDaysAgo(millis);
        // For example, a timestamp 50 hours old gives 2 and "2天前", while one from earlier the same
        // local day gives its hour and minute, such as "09:05".
        if (daysAgo > 0) {
            displayTime = String.format("%d天前", daysAgo);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(millis);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            displayTime = String.format("%02d:%02d", hour, minute);
        }
        return displayTime;
    }


    /**
     * 当前时间处于什么时间段
     */
    public TimeType getTimeType(long millis) {
        TimeType type = TimeType.DAY;

        Time time = new Time();
        time.set(millis);

        // 早于6:40为凌晨，晚于18:30为夜间
        if (time.hour < 6 || (time.hour == 6 && time.minute < 40)) {
            type = TimeType.EARLY;
        } else if (time.hour > 18 || (time.hour == 18 && time.minute > 30)) {
            type = TimeType.NIGHT;
        }

        return type;
    }

    public enum TimeType {
        DAY, // 白天

        NIGHT, // 夜间

        EARLY
        // 凌晨
    }

    /**
     * 根据时间戳返回到今天为止是第几天
     */
    public int getDaysAgo(long millis) {
        long currnetTime = System.currentTimeMillis();
        // Integer division truncates, so 47 hours ago gives 1 and 23 hours ago gives 0.
        int daysAgo = (int) ((currnetTime - millis) / (DAY));
        if (daysAgo >= 1) {
            return daysAgo;
        }
        // 不足一天，但时间戳在一天内的时刻晚于当前时刻，说明属于前一天
        long currMillis = (currnetTime + TimeZone.getDefault().getOffset(currnetTime)) % DAY;
        long timeMillis = (millis + TimeZone.getDefault().getOffset(millis)) % DAY;
        if (timeMillis > currMillis) {
            return 1;
        }
        // Here daysAgo is below 1, so a timestamp from earlier the same local day yields 0.
        return daysAgo;
    }
}
