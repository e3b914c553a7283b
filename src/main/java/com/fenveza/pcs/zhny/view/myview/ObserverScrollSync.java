/*
 * Holds the scroll views to keep in step and passes the sender's hash code and position to each
 * non-null view in the list, so a view added twice is told twice.
 */
package com.fenveza.pcs.zhny.view.myview;

import java.util.ArrayList;
import java.util.List;

public class ObserverScrollSync {
	
	public ObserverScrollSync(){
		
	}
	List<MyHHScrollView> mList=new ArrayList<MyHHScrollView>();
	public void addScrollView( MyHHScrollView scrollView){
		mList.add(scrollView);
	}
	public void removeScrollView( MyHHScrollView scrollView){
		mList.remove(scrollView);
	}
	public void callAllScroll( int hascode,  int l,  int t){
		if(mList==null||mList.size()==0){
			return;
		}
		for(int i=0;i<mList.size();i++){
			if(mList.get(i)!=null){
				mList.get(i).callScroll(hascode,l,t);
			}
		}
	}

}
