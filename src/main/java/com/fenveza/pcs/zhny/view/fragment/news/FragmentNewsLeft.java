/*
 * Shows two news column lists, a city/county section and a provincial section, filled from one
 * project query. On activity creation it binds adapters over list_city and list_province, then
 * shows a cached non-empty result at once and always queues a download. onReceiverResult handles
 * the key "n_nq_xm": it closes the progress dialog and refills both lists through refreshNews.
 * Tapping a row opens ActivityNewsBase with that row's sub-project list, name, id and parent id.
 * The host must be MainActivity, which supplies the progress dialog and the ImageFetcher.
 */
package com.fenveza.pcs.zhny.view.fragment.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.news.AdapterNewsMain;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.activity.news.ActivityNewsBase;
import com.fenveza.pcs.zhny.view.myview.MyListView;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.news.NewsSubProjectInfo;
import com.solmevex.libagriculture.net.news.PackNewsProjectQueryDown;
import com.solmevex.libagriculture.net.news.PackNewsProjectQueryUp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentNewsLeft extends BaseFragment {

    private MainActivity activity;
    private MyListView listView = null;
    private MyListView listProvice = null;
    private AdapterNewsMain adaptercity = null;
    private AdapterNewsMain adapterprovince = null;
    public List<NewsSubProjectInfo> list_city = new ArrayList<NewsSubProjectInfo>();
    public List<NewsSubProjectInfo> list_province = new ArrayList<NewsSubProjectInfo>();
    private TextView tv_title01,tv_title02;

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Any other host activity makes this cast throw ClassCastException.
        activity = (MainActivity) act;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_news, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        // initData must precede reqNews, because refreshNews calls setData on the adapters created
        // there.
        initData();
        reqNews();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView() {
        listView = (MyListView) getView().findViewById(R.id.list);
        listProvice = (MyListView) getView().findViewById(R.id.list_provice);
        tv_title01 = (TextView) getView().findViewById(R.id.tv_title01);
        tv_title02 = (TextView) getView().findViewById(R.id.tv_title02);

    }

    private void initEvent() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps past the end of the list are ignored, e.g. position 3 with 3 rows fails 3
                // >= 4 and does nothing.
                if (list_city.size() >= position + 1) {
                    NewsSubProjectInfo item = list_city.get(position);
                    Intent intent = new Intent(FragmentNewsLeft.this.getActivity(), ActivityNewsBase.class);
                    intent.putExtra("subdata", (Serializable) list_city.get(position).xms);
                    intent.putExtra("title", item.son_info_name);
                    intent.putExtra("id", item.son_info_id);
                    intent.putExtra("pm_id",item.p_xm_id);
                    FragmentNewsLeft.this.getActivity().startActivity(intent);
                }

            }
        });


        listProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list_province.size() >= position + 1) {
                    NewsSubProjectInfo item = list_province.get(position);
                    Intent intent = new Intent(FragmentNewsLeft.this.getActivity(), ActivityNewsBase.class);
                    intent.putExtra("subdata", (Serializable) list_province.get(position).xms);
                    intent.putExtra("title", item.son_info_name);
                    intent.putExtra("id", item.son_info_id);
                    intent.putExtra("pm_id",item.p_xm_id);
                    FragmentNewsLeft.this.getActivity().startActivity(intent);
                }

            }
        });

    }

    private void initData() {
        initAdapter();

    }

    private void initAdapter() {
        // Both adapters share the activity's ImageFetcher and are built over the same list objects
        // that refreshNews later clears and refills.
        adaptercity = new AdapterNewsMain(this.getActivity(), list_city, activity.getImageFetcher());
        listView.setAdapter(adaptercity);
        adapterprovince = new AdapterNewsMain(this.getActivity(), list_province, activity.getImageFetcher());
        listProvice.setAdapter(adapterprovince);
    }

    private void reqNews() {
        // The dialog is closed here only when a non-empty cached result exists; otherwise it
        // closes when the "n_nq_xm" result arrives.
        activity.showProgressDialog();
        PackNewsProjectQueryUp p = new PackNewsProjectQueryUp();
        p.plat = ToolUserInfo.getInstance().getUserInfo().plat;
        PackNewsProjectQueryDown ndown = (PackNewsProjectQueryDown) PcsDataManager.getInstance().getNetPack(p.getName());
        // A cached result is shown immediately, and the download is still queued, so the fresh
        // result replaces it through onReceiverResult.
        if (ndown != null && ndown.list.size() != 0) {
            refreshNews(ndown);
            activity.dimissProgressDialog();
        }
        PcsDataDownload.addDownload(p);
    }


    private void refreshNews(PackNewsProjectQueryDown ndown) {

        // The second list is filled only if list has a second entry. An info_type of "1" gives the city/county title and
        // any other value gives the provincial one; a null info_type throws.
        if (ndown.list.get(0).info_type.equals("1")) {
            tv_title01.setText("市县农气资讯");
        } else {
            tv_title01.setText("福建省农气资讯");
        }
        list_city.clear();
        // The first section's sons always fill list_city, whichever info_type that section has.
        list_city.addAll(ndown.list.get(0).sons);
        adaptercity.setData(list_city);
        // With a single section, list_province and tv_title02 keep their previous contents, which
        // are empty on first load.
        if (ndown.list.size() < 2) {
            return;
        }


        if (ndown.list.get(1).info_type.equals("1")) {
            tv_title02.setText("市县农气资讯");
        } else{
            tv_title02.setText("福建省农气资讯");
        }
        list_province.clear();
        list_province.addAll(ndown.list.get(1).sons);
        adapterprovince.setData(list_province);
    }

    @Override
    public void onReceiverResult(String key, String err) {
        super.onReceiverResult(key, err);
        // The key is matched regardless of err. A failed download therefore still closes the
        // dialog and shows whatever is cached, or the no-data toast when nothing is cached or the
        // list is empty.
        if (key.equals("n_nq_xm")) {
            activity.dimissProgressDialog();
            PackNewsProjectQueryDown ndown = (PackNewsProjectQueryDown) PcsDataManager.getInstance().getNetPack(key);
            if (ndown == null || ndown.list.size() == 0) {
                showToast("无数据！");
                return;
            }
            refreshNews(ndown);
        }
    }

}
