/*
 * A horizontal scroll view that reports each real change of its scroll position to a shared
 * ObserverScrollSync. The observer passes the change to every registered view, and each view
 * except the sender scrolls to the same place, so the views stay in step.
 */
package com.fenveza.pcs.zhny.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHHScrollView extends HorizontalScrollView {


    public MyHHScrollView( Context context,  AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
	public MyHHScrollView(Context context,  AttributeSet attrs) {
		super(context, attrs);
	}
	public MyHHScrollView(Context context) {
		super(context);
	}
	ObserverScrollSync mObserver=null;
	@Override
	protected void onScrollChanged( int l, int t, int oldl, int oldt) {
		// Only a real change is reported; a follower already at the position reports nothing,
		// which ends the echo.
		if(mObserver!=null&&(l!=oldl||t!=oldt)){
			mObserver.callAllScroll(hashCode(), l, t);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void callScroll( int hascode,  int l,  int t){
		if(hascode!=hashCode())
		{
			this.scrollTo(l, t);
		}
	}
	public void setObserver(ObserverScrollSync observerScrollSync){
		mObserver=observerScrollSync;
	}
}
