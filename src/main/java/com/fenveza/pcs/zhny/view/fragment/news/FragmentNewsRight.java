/*
 * Inflates the right-hand news layout and keeps a reference to the host MainActivity. Once the
 * activity is created, it runs its view, event, data and request steps in that order, then shows a
 * short toast saying the section is under construction. Its list and adapter fields are declared
 * for a news project list.
 */
package com.fenveza.pcs.zhny.view.fragment.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.news.AdapterNewsMain;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.activity.home.MainActivity;
import com.fenveza.pcs.zhny.view.myview.MyListView;
import com.solmevex.libagriculture.net.news.NewsProjectInfo;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewsRight extends BaseFragment{
	private MainActivity activity;
	private MyListView listView = null;
	private AdapterNewsMain adapter = null;
	public List<NewsProjectInfo> list = new ArrayList<NewsProjectInfo>();

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		// Attaching to any activity other than MainActivity throws ClassCastException.
		activity = (MainActivity) act;
		
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 return LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_news_right, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initEvent();
		initData();
		reqNews();
		// The toast appears every time onActivityCreated runs, so it also appears on each
		// recreation of the fragment's view.
		Toast.makeText(getActivity(),"正在建设中...",Toast.LENGTH_SHORT).show();
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initData() {
		initAdapter();
		
	}

	private void initAdapter() {


	}

	private void reqNews() {

	 	
	}
	
	private void refreshNews() {


	}

	private void initEvent() {
	

	}

	private void initView() {

	}

	@Override
	public void onReceiverResult(String key, String err) {
		// Results are handled only by BaseFragment's own onReceiverResult.
		super.onReceiverResult(key, err);
	}

}
