/*
 * Runs app-wide setup when the process starts by handing this Application to ControlAppInit's
 * shared instance.
 */
package com.fenveza.pcs.zhny;

import android.app.Application;

import com.fenveza.pcs.zhny.control.set.ControlAppInit;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ControlAppInit.getInstance().initApp(this);

	}
}
