/*
 * Lists agricultural weather news categories in two groups, each in its own list with a heading.
 * requestNews shows a progress dialog and fills both lists from the cached reply if one exists,
 * and it always sends a fresh request. onReceiverResult then refills both lists from the data
 * manager, or shows a toast when the result is empty. Tapping a category opens ActivityNewsBase
 * with its sub-category list under "subdata", plus "title", "id" and "pm_id". These are the keys
 * that ActivityNewsBaseCs reads.
 */
package com.fenveza.pcs.zhny.view.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.news.AdapterNewsMain;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;
import com.fenveza.pcs.zhny.view.myview.MyListView;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.news.NewsSubProjectInfo;
import com.solmevex.libagriculture.net.news.PackNewsProjectQueryDown;
import com.solmevex.libagriculture.net.news.PackNewsProjectQueryUp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*********************************************************************
 *农气资讯
 * ********************************************************************/

public class ActivityNewsLeftCs extends ActivityBaseTitle {
    //布局
    private MyListView listView = null;        //第一组资讯列表
    private MyListView provinceListView=null;
    private TextView titleOne;
    private TextView titleTwo;

    private AdapterNewsMain newsAdapter = null;    //第一组资讯
    private AdapterNewsMain provinceAdapter = null;//第二组资讯

    /**
     * Backing list of the first adapter. fillNews refills it in place, so the adapter keeps the
     * same instance.
     */
    public List<NewsSubProjectInfo> newsList = new ArrayList<>();        //第一组资讯的数据源

    /**
     * Backing list of the second adapter, refilled in place the same way.
     */
    public List<NewsSubProjectInfo> provinceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_news);

        setTitle("农气资讯");

        initViews();
        initListeners();
        initLists();
        requestNews();
    }

    /**
     * 实例化各个view
     */
    private void initViews() {
        listView = (MyListView) findViewById(R.id.list);
        provinceListView = (MyListView) findViewById(R.id.list_provice);
        titleOne = (TextView) findViewById(R.id.tv_title01);
        titleTwo = (TextView) findViewById(R.id.tv_title02);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Opens a category only when the tapped position lies inside the list. For
                // example, with 3 items, position 3 fails because 3 >= 4 is false.
                if (newsList.size() >= arg2 + 1) {
                    NewsSubProjectInfo newsCategory = newsList.get(arg2);
                    Intent intent = new Intent(ActivityNewsLeftCs.this, ActivityNewsBase.class);
                    // The category's sub-categories travel as a serializable extra. The receiving
                    // screen builds one tab per entry, or a single page when the list is empty.
                    intent.putExtra("subdata", (Serializable) newsList.get(arg2).xms);
                    intent.putExtra("title", newsCategory.son_info_name);
                    intent.putExtra("id", newsCategory.son_info_id);
                    // The parent project id is sent as "pm_id", which the receiver uses as the
                    // news id when there are no sub-categories.
                    intent.putExtra("pm_id", newsCategory.p_xm_id);
                    startActivity(intent);
                }

            }
        });
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same bounds check and extras as the first list, taken from the second group.
                if (provinceList.size() >= position + 1) {
                    NewsSubProjectInfo newsCategory = provinceList.get(position);
                    Intent intent = new Intent(ActivityNewsLeftCs.this, ActivityNewsBase.class);
                    intent.putExtra("subdata", (Serializable) provinceList.get(position).xms);
                    intent.putExtra("title", newsCategory.son_info_name);
                    intent.putExtra("id", newsCategory.son_info_id);
                    intent.putExtra("pm_id", newsCategory.p_xm_id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initLists() {
        bindAdapters();
    }

    private void bindAdapters() {
        // Both adapters wrap the field lists directly, so fillNews changes what they show.
        newsAdapter = new AdapterNewsMain(this, newsList, getImageFetcher());
        listView.setAdapter(newsAdapter);
        provinceAdapter=new AdapterNewsMain(this,provinceList,getImageFetcher());
        provinceListView.setAdapter(provinceAdapter);
    }

    /**
     * 显示缓存数据并请求农气资讯
     */
    private void requestNews() {
        showProgressDialog();
        PackNewsProjectQueryUp request = new PackNewsProjectQueryUp();
        request.plat = ToolUserInfo.getInstance().getPlat();
        //先显示缓存，再发请求
        PackNewsProjectQueryDown response = (PackNewsProjectQueryDown) PcsDataManager.getInstance().getNetPack(request.getName());
        // Cached data is shown at once and the spinner is hidden, but the request is still sent so
        // onReceiverResult can refresh it.
        if (response != null && response.list.size() != 0) {
            // Cached data is shown first and the dialog is closed. The request below still goes
            // out to refresh it.
            fillNews(response);
            dimissProgressDialog();
        }
        PcsDataDownload.addDownload(request);
    }

    /**
     * 填充数据
     */
    private void fillNews(PackNewsProjectQueryDown response) {
        // Expects at least two groups. Group 0 feeds the first list and group 1 the second. A
        // group whose info_type is "1" gets the city/county heading, and any other value gets the
        // provincial heading.
        if(response.list.get(0).info_type.equals("1")){
            titleOne.setText("市县农气资讯");
        }else{
            titleOne.setText("福建省农气资讯");
        }
        newsList.clear();
        newsList.addAll(response.list.get(0).sons);
        newsAdapter.setData(newsList);

        if(response.list.get(1).info_type.equals("1")){
            titleTwo.setText("市县农气资讯");
        }else{
            titleTwo.setText("福建省农气资讯");
        }
        provinceList.clear();
        provinceList.addAll(response.list.get(1).sons);
        provinceAdapter.setData(provinceList);
    }

    /**
     * 返回农气资讯数据
     */
    @Override
    public void onReceiverResult(String receId, String errMsg) {
        super.onReceiverResult(receId, errMsg);
        // Only the news-list reply is handled. Its content comes from PcsDataManager and errMsg is not
        // used.
        if (receId.equals("n_nq_xm")) {
            // The dialog is closed for this reply whether or not it has data.
            dimissProgressDialog();

            PackNewsProjectQueryDown response = (PackNewsProjectQueryDown) PcsDataManager.getInstance().getNetPack(receId);
            // A missing reply or an empty group list shows a toast and leaves the lists as they
            // were, including any cached data already on screen.
            if (response == null || response.list.size() == 0) {
                //无数据时提示
                showToast("无数据！");
            } else {
                fillNews(response);
            }
        }
    }

}
