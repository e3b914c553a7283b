package com.fenveza.pcs.zhny.view.abstruce;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录已打开的Activity，退出时统一关闭
 */
public class MyAppActivity {

    private static MyAppActivity instance = null;
    private List<Activity> activityList = new LinkedList<Activity>();

    private MyAppActivity() {
    }

    /**
     * 获取单例
     */
    public static synchronized MyAppActivity getInstance() {
        if (instance == null) {
            instance = new MyAppActivity();
        }
        return instance;
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    public synchronized void addActivity(Activity activity) {
        // Callers never remove their activity, so finished ones are dropped here instead of
        // piling up.
        Iterator<Activity> it = activityList.iterator();
        while (it.hasNext()) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
        // A subclass and its base class may both add the same activity.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有记录的Activity（不结束进程）
     */
    public synchronized void exit() {
        // Callers start the entry activity just before this, so the process must stay alive.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
