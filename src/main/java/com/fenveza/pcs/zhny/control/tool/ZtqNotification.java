/*
 * Builds and posts system notifications from a string map that carries keys such as TITLE and
 * CONTENT. showWarn and showDefault read that map, pass it to getNotification, and hand the result
 * to doNotify. getNotification gives each notification a tap action that opens a given activity
 * with an optional Bundle. The shared mId is both the notification id and the PendingIntent
 * request code, so a post under an id already shown replaces that notification.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.activity.alarm.ActivityAlarmDetail;
import com.fenveza.pcs.zhny.view.activity.loading.ActivityNone;

import java.io.InputStream;
import java.util.Map;

public class ZtqNotification {
    /**
     * Defaults to 0, so unless an id is given every post from this instance replaces the previous
     * one.
     */
    private int mId = 0;
    public final static String EXTRA_BUNDLE = "notification_extra_bundle";
    private Context context;
    private Map<String,String> dataMap;
    /**
     * Leaves dataMap null, so showWarn and showDefault must not be called on an instance built
     * this way.
     */
    public ZtqNotification(Context context){
        this.context = context;
    }
    public ZtqNotification(Context context, Map<String,String> dataMap){
        this.context = context;
        this.dataMap =dataMap;
    }
    public ZtqNotification(Context context,Map<String,String> dataMap,int id){
        this.context = context;
        this.dataMap =dataMap;
        mId=id;
    }
    /**
     * Affects only notifications and PendingIntents created after the call.
     */
    public void setId(int id){
        mId = id;
    }

    private void doNotify(Notification notification){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null; the post is then skipped without an error.
        if (nm != null) {
            nm.notify(mId, notification);
        }
    }

    /**
     * These three overloads pass null for the missing large icon or Bundle and fall through to the
     * five-argument form.
     */
    private Notification getNotification(String ticker, String contentText, Class<?> cls){
        return getNotification(ticker,contentText,null,cls);
    }
    private Notification getNotification(String ticker, String contentText, Class<?> cls,Bundle data){
        return getNotification(ticker,contentText,null,cls,data);
    }
    private Notification getNotification(String ticker, String contentText, Bitmap largeIcon, Class<?> cls){
        return getNotification(ticker,contentText,largeIcon,cls,null);
    }
    private Notification getNotification(String ticker, String contentText, Bitmap largeIcon, Class<?> cls, Bundle data){
        // A missing or undecodable warning icon ends up here, and the launcher icon is used
        // instead; the cast expects that drawable to be a bitmap.
        if(largeIcon==null) {
            largeIcon = ((BitmapDrawable)(ContextCompat.getDrawable(context, R.drawable.ic_launcher))).getBitmap();//缩略图
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setSmallIcon(R.drawable.ic_ztq_notification);
        //设置图标
        mBuilder.setLargeIcon(largeIcon);
        //设置通知栏标题
        mBuilder.setContentTitle(ticker);
        mBuilder.setContentText(contentText);
        //设置点击后消息自动消失
        mBuilder.setAutoCancel(true);

        //设置通知在状态栏的显示标题
        mBuilder.setTicker("上海知天气");
        //设置通知的优先级
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        //设置通知消息的所以属性为默认
        mBuilder.setDefaults(Notification.DEFAULT_ALL);

        //设置点击跳转
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setClass(context,cls);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // data may be null, as showDefault passes none, and the receiving activity then finds no
        // extra under EXTRA_BUNDLE.
        mainIntent.putExtra(EXTRA_BUNDLE,data);
        // The request code is the notification's id, so each notification still shown keeps its own
        // extras; FLAG_UPDATE_CURRENT refreshes only the one posted again under the same id.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, mId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(mainPendingIntent);

        //设置通知的正文样式（长字符串样式）
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(contentText);
        bigTextStyle.setBigContentTitle(ticker);
        mBuilder.setStyle(bigTextStyle);
        return mBuilder.build();
    }

    /**
     * Builds the same launcher intent aimed at ActivityNone without extras, under the current mId
     * as its request code.
     */
    public PendingIntent getMainIntent() {
        Intent mainIntent =new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setClass(context, ActivityNone.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, mId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    public void showWarn() {
        String title = dataMap .get("TITLE");
        String content = dataMap .get("CONTENT");
        String ico = dataMap .get("ICO");
        String id = dataMap .get("ID");
        String type = dataMap .get("type");
        Bitmap bit = null;
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open("img_warn/"+ico+".png");
            bit = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommUtils.closeQuietly(in);
        }
        Bundle data = new Bundle();
        // The later put under "type" replaces "warn" with the map's type value, which may be null.
        data.putString("type","warn");
        data.putString("t",title);
        data.putString("i",ico);
        data.putString("id",id);
        data.putString("type",type);
        doNotify(getNotification(title,content,bit, ActivityAlarmDetail.class,data));
    }

    /**
     * Reads only TITLE and CONTENT; a missing key yields a null title or text.
     */
    public void showDefault() {
        String title = dataMap .get("TITLE");
        String content = dataMap .get("CONTENT");
        doNotify(getNotification(title,content, ActivityNone.class));
    }
}
