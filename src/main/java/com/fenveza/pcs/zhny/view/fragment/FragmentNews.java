/*
 * Switches between two tabs. Each click marks the tapped button as selected and replaces the child
 * container with a fresh fragment for that side. onCreateView calls onClick with the left button,
 * so the left tab shows first.
 */
package com.fenveza.pcs.zhny.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.fragment.news.FragmentNewsLeft;
import com.fenveza.pcs.zhny.view.fragment.news.FragmentNewsRight;

/**
 * 农业资讯：左右两个页签，左边为农气资讯栏目（FragmentNewsLeft），右边为 FragmentNewsRight
 */
public class FragmentNews extends Fragment implements View.OnClickListener {

    private View btnLeft, btnRight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new, container, false);
        btnLeft = view.findViewById(R.id.btn_new_left);
        btnRight = view.findViewById(R.id.btn_new_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        // The left tab is selected and its fragment committed before the view is even returned.
        onClick(btnLeft);
        return view;
    }

    @Override
    public void onClick(View v) {
        btnLeft.setSelected(v == btnLeft);
        btnRight.setSelected(v == btnRight);
        // A new fragment is made on every click, even for the tab already shown, so that tab's
        // state is rebuilt. Any view other than btnLeft opens the right side.
        Fragment fragment = v == btnLeft ? new FragmentNewsLeft() : new FragmentNewsRight();
        getChildFragmentManager().beginTransaction().replace(R.id.fra_fragment, fragment).commit();
    }
}
