/*
 * Keeps the city found for the device in one shared instance. beginLocation picks a cached fix
 * from the enabled providers and starts an asynchronous reverse geocode. Only the later callback
 * updates the city, so getUint returns the previous value until then.
 */
package com.fenveza.pcs.zhny.control.tool;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 定位工具：取设备最后已知的位置，经高德逆地理编码得到所在城市。没有位置时城市为空。
 */
public class ZtqLocationTool {

	private static ZtqLocationTool instance;

	/** 定位到的城市 */
	private String unit = "";

	public static ZtqLocationTool getInstance() {
		if (instance == null) {
			instance = new ZtqLocationTool();
		}
		return instance;
	}

	/** 开始定位 */
	public void beginLocation(Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			for (String provider : lm.getProviders(true)) {
				// Only the first provider with a cached fix is used, and later providers are not
				// asked.
				if (last == null) {
					last = lm.getLastKnownLocation(provider);
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (last == null) {
			return;
		}
		GeocodeSearch search = new GeocodeSearch(activity);
		search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// 1000 为成功
				if (rCode == 1000 && result.getRegeocodeAddress() != null) {
					// A failed lookup keeps the previous city.
					unit = result.getRegeocodeAddress().getCity();
				}
			}

			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
			}
		});
		search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(last.getLatitude(), last.getLongitude()), 200, GeocodeSearch.AMAP));
	}

	/** 定位到的城市，未定位时为空 */
	public String getUint() {
		return unit;
	}
}
