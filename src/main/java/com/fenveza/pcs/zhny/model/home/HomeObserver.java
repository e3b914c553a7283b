/*
 * Abstract observer that adds itself to the given HomeSubject when constructed and keeps it in
 * selfSub. The subject then calls initView, cleanView and reflushView on every registered
 * observer.
 */
package com.fenveza.pcs.zhny.model.home;

import android.content.Context;
import android.view.View;

abstract public class HomeObserver {
	
	public HomeSubject selfSub;
			
	public HomeObserver(HomeSubject sub) {
		super();
		sub.addObs(this);
		selfSub = sub;
	}
	
	/**
	 * 初始化视图
	 */
	public abstract View initView(Context context);
	
	/**
	 * 初始化数据
	 */
	public void initData(){}
	
	/**
	 * 清除数据
	 */
	public abstract void cleanView();
	
	/**
	 * 刷新视图
	 */
	public abstract void reflushView(String desc);
	
}
