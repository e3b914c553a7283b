/*
 * Drives the home page's base sections through MyBaseSubject. onActivityCreated builds the
 * subject, attaches the intro and monitor rows, lays them into content_layout and requests data.
 * Results reach reflushView by name, and a base or greenhouse switch clears the subject and
 * reloads it. Playback starts in onResume and stops in onPause.
 */
package com.fenveza.pcs.zhny.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.mybase.BaseDistributionRow;
import com.fenveza.pcs.zhny.control.mybase.BaseMonitorRow;
import com.fenveza.pcs.zhny.control.mybase.MyBaseSubject;
import com.fenveza.pcs.zhny.model.my_interface.ListenerHouseSelect;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;

/**
 * 首页：基地介绍和基地监控
 */
public class FragmentMyBase extends BaseFragment implements ListenerHouseSelect {

    private MyBaseSubject subject;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_base, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化一个发布者，将观察者附属在它的上面
        subject = new MyBaseSubject();
        // The host must be MainActivity; any other activity fails this cast, and the same holds
        // for the listener registration below.
        subject.setImageFetcher(((MainActivity) getActivity()).getImageFetcher());
        new BaseDistributionRow(subject);// 基地介绍
        new BaseMonitorRow(this, subject);// 基地监控
        subject.initView(getActivity(), (LinearLayout) getView().findViewById(R.id.content_layout));
        // 添加切换大棚的监听
        ((MainActivity) getActivity()).setChangeHouseListener(this);
        subject.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        subject.startPlay();
    }

    @Override
    public void onPause() {
        // stopPlay runs before super.onPause, matching onResume, where startPlay runs after
        // super.onResume.
        subject.stopPlay();
        super.onPause();
    }

    /**
     * 切换基地或大棚
     */
    @Override
    public void changed() {
        // Old views are cleared before the new data is requested, so values from the previous base
        // or greenhouse do not mix with the new ones.
        subject.cleanView();
        subject.initData();
    }

    @Override
    public void onReceiverResult(String nameStr, String errorStr) {
        // Results with an error are dropped without touching the views.
        if (TextUtils.isEmpty(errorStr)) {
            subject.reflushView(nameStr);
        }
    }
}
