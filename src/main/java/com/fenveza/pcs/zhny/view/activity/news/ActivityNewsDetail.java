/*
 * Shows one news item's title, date, text and picture, fetched for the id in the newsId extra.
 * reqNewsDetail first fills the views from any cached detail pack, then queues a download. When a
 * result for an id starting with information_sub_query arrives, refreshNewsDetail reads the pack
 * under that id and either fills the views or shows a toast and closes the screen. The picture
 * goes through the shared image fetcher, and a load listener then scales the cached bitmap to the
 * screen width. The fetcher's work is paused, flushed and closed in step with the activity
 * lifecycle.
 */
package com.fenveza.pcs.zhny.view.activity.news;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.abstruce.MyAppActivity;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.lib.lib_pcs_v3.model.image.ListenerImageLoad;
import com.solmevex.libagriculture.net.news.NewsDetail;
import com.solmevex.libagriculture.net.news.PackNewsQueryDetailDown;
import com.solmevex.libagriculture.net.news.PackNewsQueryDetailUp;

/**
 * 资讯详情页面
 *
 */
public class ActivityNewsDetail extends ActivityBaseTitle {

    private TextView newsTitle;
    private TextView newsTime;
    private TextView newsContent;
    private ImageView ivPic = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setTitle(R.string.title_news);
        initView();
        initData();
        MyAppActivity.getInstance().addActivity(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        newsTitle = (TextView) findViewById(R.id.news_title_textview_news_detail);
        newsTime = (TextView) findViewById(R.id.news_time_textview_news_detail);
        newsContent = (TextView) findViewById(R.id.news_content_textview);
        ivPic = (ImageView) findViewById(R.id.news_image_imageview_newsdetail);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // fillView and the lifecycle methods use mImageFetcher, so it is created here if the base
        // class has not done so.
        if (mImageFetcher == null) {
            super.createImageFetcher();
        }
        // The extra is sent unchanged as the request's pk_information.
        String id = getIntent().getStringExtra("newsId");
        reqNewsDetail(id);
    }

    private boolean fillView(NewsDetail bean) {
        if (bean == null && newsTitle == null && newsTime == null) {
            return false;
        }

        newsTitle.setText(bean.title);
        newsTime.setText(bean.create_date);
        newsContent.setText(bean.info_content);
        mImageFetcher.loadImage(bean.img_url, ivPic, ImageConstant.ImageShowType.SRC);
        // When a load finishes, the listener gets the image's cache path and replaces the picture
        // with a copy scaled to the screen width.
        mImageFetcher.addListener(new ListenerImageLoad() {
            @Override
            public void done(String path, boolean success) {
                if (success) {
                    BitmapDrawable bitmapDrawable = mImageFetcher.getImageCache()
                            .getBitmapFromAllCache(path);
                    // If the bitmap is not found in either cache, the view keeps whatever
                    // loadImage showed.
                    if (null == bitmapDrawable) {
                        return;
                    }
                    // 得到屏幕的宽度
                    int width = getWindowManager().getDefaultDisplay().getWidth();
                    // 得到屏幕的高度，这里没有用到
                    int height = getWindowManager().getDefaultDisplay().getHeight();
                    // 得到图片的宽度
                    int w = bitmapDrawable.getBitmap().getWidth();
                    // 得到图片的高度
                    int h = bitmapDrawable.getBitmap().getHeight();
                    // 设置缩放比例
                    float scaleWight = (float) width / w;
                    // 产生reSize后的Bitmap对象
                    Matrix matrix = new Matrix();
                    // The same factor on both axes keeps the aspect ratio, e.g. a 1080 px screen
                    // and a 540x300 image give 2.0 and a 1080x600 bitmap.
                    matrix.postScale(scaleWight, scaleWight);
                    Bitmap resizeBmp = Bitmap.createBitmap(bitmapDrawable.getBitmap(), 0, 0, w, h, matrix, true);
                    ivPic.setImageBitmap(resizeBmp);
                }
            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageFetcher != null) {
            mImageFetcher.closeCache();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mImageFetcher != null) {
            // On pause, work is no longer held back, running tasks are told to exit early and the
            // cache is flushed; onResume clears the exit-early flag again.
            mImageFetcher.setPauseWork(false);
            mImageFetcher.setExitTasksEarly(true);
            mImageFetcher.flushCache();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mImageFetcher != null) {
            mImageFetcher.setExitTasksEarly(false);
        }
    }

    /**
     * 获取数据
     */
    private void reqNewsDetail(String id) {
        showProgressDialog();
        PackNewsQueryDetailUp reqBean = new PackNewsQueryDetailUp();
        reqBean.pk_information = id;
        // Looks up an earlier download under the name the request reports, so a cached detail can
        // show before the network reply.
        PackNewsQueryDetailDown resBean = (PackNewsQueryDetailDown)
                PcsDataManager.getInstance().getNetPack(reqBean.getName());
        if (resBean != null && resBean.info != null) {
            fillView(resBean.info);
        }
        PcsDataDownload.addDownload(reqBean);
    }

    /**
     * 刷新页面
     */
    private void refreshNewsDetail(String id) {
        PackNewsQueryDetailDown resBean = (PackNewsQueryDetailDown)
                PcsDataManager.getInstance().getNetPack(id);
        if (resBean != null && resBean.info != null) {
            fillView(resBean.info);
            return;
        }
        // Without a usable pack the toast is shown and the screen closes.
        Toast.makeText(this, "\u65e0\u6570\u636e!", Toast.LENGTH_LONG).show();
        ActivityNewsDetail.this.finish();
    }

    @Override
    public void onReceiverResult(String id, String result) {
        if (!TextUtils.isEmpty(result)) {
            // Matches by prefix, so any id that begins with this text counts as the detail
            // request.
            if (id.startsWith("information_sub_query")) {
                dimissProgressDialog();
                // The non-empty result string itself is shown as the message.
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
            return;
        }
        // 资讯详情数据返回后刷新页面
        if (id.startsWith("information_sub_query")) {
            dimissProgressDialog();
            refreshNewsDetail(id);
        }
    }
}
