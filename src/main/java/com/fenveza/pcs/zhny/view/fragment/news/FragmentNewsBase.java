/*
 * Shows a paged list of news titles for one column inside a pull-to-refresh list. setNewsID and
 * setNewsName must be called before onActivityCreated, because requests and the opened article use
 * those values. initData resets the list and shows any result already cached under
 * mPackNewsTitleUp's name. The pull-down handler reloads page 1 with that shared pack, and the
 * pull-up handler sends a fresh pack for currentPage. Results arrive in onReceiverResult, which
 * passes matching keys to refreshNews. There, isNewestNews decides whether the result replaces the
 * list or is appended to it.
 */
package com.fenveza.pcs.zhny.view.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.news.AdapterNewsSingleItem;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.view.abstruce.BaseFragment;
import com.fenveza.pcs.zhny.view.activity.news.ActivityNewsContent;
import com.fenveza.pcs.zhny.view.myview.PullToRefreshListView;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.news.NewsTitleInfo;
import com.solmevex.libagriculture.net.news.PackNewsTitleDown;
import com.solmevex.libagriculture.net.news.PackNewsTitleUp;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewsBase extends BaseFragment {
	private PullToRefreshListView listView = null;
	private AdapterNewsSingleItem adapter = null;
	private List<NewsTitleInfo> dataList = new ArrayList<>();
	private PullToRefreshListView.OnRefreshListener onRefreshListener = null;
	/**
	 * The next page to request. refreshNews increments it after every non-empty result, so a
	 * page-1 load leaves it at 2 for the first pull-up.
	 */
	private int currentPage = 1;
	private String PAGE_SIZE = "6";
	private String currentInfoSonId = "";
	private boolean isNewestNews = true;
	private PackNewsTitleUp mPackNewsTitleUp = new PackNewsTitleUp();
	private String name;
	private TextView tv_null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_base_news, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Closed in refreshNews once a cached or downloaded result is found, or when any column's
		// result or error arrives.
		showProgressDialog();
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		listView = (PullToRefreshListView) getView().findViewById(R.id.list);
		tv_null = (TextView) getView().findViewById(R.id.tv_null_date);
	}

	private void initEvent() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row opens ActivityNewsContent with the article url, this column's
				// name as title and the publish date.
				NewsTitleInfo item = dataList.get(position);
				Intent intent = new Intent(FragmentNewsBase.this.getActivity(), ActivityNewsContent.class);
				intent.putExtra("url",item.url);
				intent.putExtra("title",name);
				intent.putExtra("time",item.pub_date);
				FragmentNewsBase.this.getActivity().startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				reqNewestNews();
				// Set after the request is queued; refreshNews reads it only when the result
				// arrives, so it still decides replace versus append.
				isNewestNews = true;
			}

			@Override
			public void onLiftRefresh() {
				reqMoreNews();
				isNewestNews = false;
			}
		});
	}

	private void initData() {
		adapter = new AdapterNewsSingleItem(this.getActivity(), dataList);
		listView.setAdapter(adapter);
		dataList.clear();
		adapter.setData(dataList);
		refreshNews();
	}

	public void reqNewestNews() {
		// Resetting to 1 makes the pull-down rebuild the list from the first page. The shared pack
		// is reused, so its name stays the key that onReceiverResult compares against.
		currentPage = 1;
		mPackNewsTitleUp.xm_id = currentInfoSonId;
		mPackNewsTitleUp.currentpage = String.valueOf(currentPage);
		mPackNewsTitleUp.pagesize = PAGE_SIZE;
		mPackNewsTitleUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		PcsDataDownload.addDownload(mPackNewsTitleUp);
	}

	private void reqMoreNews() {
		// A separate pack carries the current page. In onReceiverResult, only a key equal to
		// mPackNewsTitleUp's name reaches refreshNews.
		PackNewsTitleUp packNewsTitleUp = new PackNewsTitleUp();
		packNewsTitleUp.xm_id = currentInfoSonId
		;
		packNewsTitleUp.currentpage =  String.valueOf(currentPage);
		packNewsTitleUp.pagesize =  PAGE_SIZE;
		packNewsTitleUp.plat =  ToolUserInfo.getInstance().getUserInfo().plat;
		PcsDataDownload.addDownload(packNewsTitleUp);
	}

	public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		listView.onRefreshComplete();
	}

	public void onLiftRefreshComplete() {
		listView.onLiftRefreshComplete();
	}

	public void setNewsID(String id) {
		currentInfoSonId = id;
	}
	public void setNewsName(String id) {
		name = id;
	}

	private void refreshNews() {
		// Nothing cached under the shared pack's name returns early, leaving the progress dialog
		// open and the list unchanged.
		String key = mPackNewsTitleUp.getName();
		PackNewsTitleDown titleDown = (PackNewsTitleDown) PcsDataManager.getInstance().getNetPack(key);
		if (titleDown == null) {
			return;
		}
		dimissProgressDialog();
		// Worked case with 6 items per page: a pull-down with 6 items replaces the list and moves
		// currentPage from 1 to 2. A pull-up then adds 6 more for 12 rows and page 3. An empty
		// pull-up shows a toast and flags the pull-up as ended. An empty pull-down clears the
		// list, shows tv_null and leaves currentPage unchanged.
		if (isNewestNews) {
			if (titleDown.infos.size() == 0) {
				tv_null.setVisibility(View.VISIBLE);
				dataList.clear();
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				return;
			}else{
				tv_null.setVisibility(View.GONE);
				dataList.clear();
				dataList.addAll(titleDown.infos);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				currentPage++;
			}
		}else {
				if (titleDown.infos.size() == 0) {
					showToast("无新数据！");
					listView.onLiftRefreshComplete();
					listView.setLiftRefreshisEnd(true);
					return;
				}
				dataList.addAll(titleDown.infos);
				adapter.notifyDataSetChanged();
				listView.onLiftRefreshComplete();
				currentPage++;

		}
	}

	@Override
	public void onReceiverResult(String key, String err) {
		super.onReceiverResult(key, err);
		// An error closes the dialog and refresh indicators; the list keeps its current state.
		if (!TextUtils.isEmpty(err)) {
			if (key.startsWith(PackNewsTitleUp.NAME)) {
				dimissProgressDialog();
				listView.onRefreshComplete();
				listView.onLiftRefreshComplete();
			}
			return;
		}
		// Any column's result closes the dialog (a page not yet shown has none of its own); only
		// results keyed by mPackNewsTitleUp's name, which holds the column id, fill the list.
		if (key.startsWith(PackNewsTitleUp.NAME)) {
			dimissProgressDialog();
		}
		if (key.equals(mPackNewsTitleUp.getName())) {
			refreshNews();
		}
	}
}
