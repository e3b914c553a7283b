/*
 * Keeps an ordered list of HomeObserver instances and forwards refresh, clear and view-building
 * calls to each one in registration order. It also holds a shared ImageFetcher, which observers
 * can reach through their selfSub reference.
 */
package com.fenveza.pcs.zhny.model.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class HomeSubject {

	// 存放观察者
	protected List<HomeObserver> subList = new ArrayList<HomeObserver>();
	private ImageFetcher mImageFetcher;

	/**
	 * 添加观察者
	 *
	 * @param obs
	 */
	public void addObs(HomeObserver obs) {
		// Nothing checks for duplicates, so an observer added twice receives every broadcast twice
		// and removeObs drops only one of its entries.
		subList.add(obs);

	}

	/**
	 * 移除观察者
	 *
	 * @param obs
	 */
	public void removeObs(HomeObserver obs) {
		subList.remove(obs);
	}

	/**
	 * 刷新指定页面的数据
	 */
	public void reflushView(String arg) {
		// The observers are visited in the order they were added. HomeObserver's constructor adds
		// each one, so this is the order in which they were constructed.
		for (int i = 0; i < subList.size(); i++) {
			HomeObserver obs = subList.get(i);
			obs.reflushView(arg);
		}
	}

	/**
	 * 清除界面数据
	 */
	public void cleanView() {
		for (int i = 0; i < subList.size(); i++) {
			HomeObserver obs = subList.get(i);
			obs.cleanView();
		}
	}

	/**
	 * 初始化视图
	 */
	public void initView(Context context, LinearLayout layout) {
		for (int i = 0; i < subList.size(); i++) {
			HomeObserver obs = subList.get(i);
			View item = obs.initView(context);
			// An observer that returns null adds no row. Each non-null view is appended full width
			// and wrap-content height, so the rows stack in list order.
			if (item != null) {
				layout.addView(item, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * 设置加载图片
	 *
	 * @param imageFetcher
	 */
	public void setImageFetcher(ImageFetcher imageFetcher) {
		this.mImageFetcher = imageFetcher;
	}

	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

}
