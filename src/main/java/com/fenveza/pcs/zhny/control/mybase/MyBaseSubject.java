/*
 * Forwards playback and data calls to registered rows. startPlay and stopPlay act only on the
 * first BaseMonitorRow in subList, while initData reaches every non-null observer.
 */
package com.fenveza.pcs.zhny.control.mybase;

import com.fenveza.pcs.zhny.model.home.HomeObserver;
import com.fenveza.pcs.zhny.model.home.HomeSubject;

/**
 * 管理类，控制视频的播放
 * */
public class MyBaseSubject extends HomeSubject {
	//播放
	public void startPlay() {

		for (HomeObserver obser : subList) {
			if (obser != null && obser instanceof BaseMonitorRow) {
				((BaseMonitorRow) obser).playOrShowPicture();
				break;
			}
		}
	}

	public void stopPlay() {
		for (HomeObserver obser : subList) {
			if (obser != null && obser instanceof BaseMonitorRow) {
				((BaseMonitorRow) obser).stop();
				break;
			}
		}
	}
	
	public void initData() {
		for (HomeObserver obser : subList) {
			if (obser != null) {
				obser.initData();
			}
		}
	}
}
