/*
 * Builds and queues request packs for the selected greenhouse: house details, monitoring devices,
 * alarms and the outdoor display-field list. When a reply arrives, it stores the matching reply
 * pack in ToolBaseInfo. Each get method reads ids from ToolBaseInfo and the platform from
 * ToolUserInfo, and keeps the pack in a field. It then calls reflushView with the pack's name and
 * hands the pack to PcsDataDownload. Each fill method acts only when a request of that kind was
 * made and its name matches the kept pack. It then fetches the cached reply from PcsDataManager. A
 * fill called before its matching get simply returns.
 */
package com.fenveza.pcs.zhny.control.home;

import com.fenveza.pcs.zhny.control.tool.ToolBaseInfo;
import com.fenveza.pcs.zhny.control.tool.ToolUserInfo;
import com.fenveza.pcs.zhny.model.home.HomeSubject;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataDownload;
import com.solmevex.lib.lib_pcs_v3.model.data.PcsDataManager;
import com.solmevex.libagriculture.net.home.PackAlarmQueryDown;
import com.solmevex.libagriculture.net.home.PackAlarmQueryUp;
import com.solmevex.libagriculture.net.home.PackDeviceQueryDown;
import com.solmevex.libagriculture.net.home.PackDeviceQueryUp;
import com.solmevex.libagriculture.net.home.PackRealTimeOutDrawDown;
import com.solmevex.libagriculture.net.home.PackRealTimeOutDrawUp;
import com.solmevex.libagriculture.net.home.PackSingleHouseDown;
import com.solmevex.libagriculture.net.home.PackSingleHouseUp;

/**
 * 「检测界面：ViewPager」和「界面设置」的主体类
 */
public class HomeConcreteSubject extends HomeSubject {

	/**
	 * Each field keeps only the latest request of its kind, so a reply name from an older request
	 * with a different name no longer matches and is ignored.
	 */
	private PackSingleHouseUp packHouseUp;
	private PackDeviceQueryUp packDeviceInfoUp;
	private PackAlarmQueryUp packAlarmInfoUp;
	private PackRealTimeOutDrawUp packRealTimeOutDrawUp;
	
	/**
	 * 获取大棚的信息
	 */
	public void getHouseData() {
		packHouseUp = new PackSingleHouseUp();
		packHouseUp.pk_base = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
		// 大棚id
		packHouseUp.pk_greenhouse = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
		//获取用户信息
		packHouseUp.plat	= ToolUserInfo.getInstance().getUserInfo().plat;
		// The request's name goes through reflushView before the pack is queued for download.
		reflushView(packHouseUp.getName());
		PcsDataDownload.addDownload(packHouseUp);
	}
	
	/**
	 * 获取回执，设置大棚数据
	 * 
	 * @param name
	 *            包名
	 */
	public void fillHouseInfo(String name) {
		if (packHouseUp == null) {
			return;
		}
		// The name check keeps replies for other pack kinds from overwriting the house data in
		// ToolBaseInfo.
		if (name.equals(packHouseUp.getName())) {
			//获取PackSingleHouseDown类的数据
			PackSingleHouseDown packSingleHouseDown = (PackSingleHouseDown) PcsDataManager
					.getInstance().getNetPack(name);
			// If no reply is cached under this name yet, the previously stored house data is left
			// in place.
			if (packSingleHouseDown == null) {
				return;
			}
			ToolBaseInfo.getInstance().setPackHouseDown(packSingleHouseDown);
		}
	}

	/**
	 * 获取大棚检测设备的信息
	 */
	public void getHouseDeviceInfo() {
		this.packDeviceInfoUp = new PackDeviceQueryUp();
		packDeviceInfoUp.pk_greenhouse = ToolBaseInfo.getInstance()
				.getAreaHouseDown().pk_greenhouse;
		packDeviceInfoUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		reflushView(packDeviceInfoUp.getName());
		PcsDataDownload.addDownload(packDeviceInfoUp);
	}

	/**
	 * 获取回执，设置检测设备的信息
	 */
	public void fillHouseDeviceInfo(String name) {
		if (packDeviceInfoUp == null) {
			return;
		}
		// 包一样
		if (name.equals(packDeviceInfoUp.getName())) {
			// Looks up by the kept pack's name, which equals name at this point.
			PackDeviceQueryDown pkDeviceDown = (PackDeviceQueryDown) PcsDataManager
					.getInstance().getNetPack(packDeviceInfoUp.getName());
			if (pkDeviceDown == null) {
				return;
			}
			// Stored here so views such as HomeRealTimeOut can read deviceInfoList from
			// ToolBaseInfo.
			ToolBaseInfo.getInstance().setPackDeviceDown(pkDeviceDown);
		}
	}
	
	/**
	 * 获取大棚预警信息
	 */
	public void getHouseAlarmInfo() {
		packAlarmInfoUp = new PackAlarmQueryUp();
		packAlarmInfoUp.pk_greenhouse = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
		packAlarmInfoUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		
		reflushView(packAlarmInfoUp.getName());
		PcsDataDownload.addDownload(packAlarmInfoUp);
	}
	
	/**
	 * 获取回执，预警信息
	 * 
	 * @param name
	 *            包名
	 */
	public void fillHouseAlarmInfo(String name) {
		if (packAlarmInfoUp == null) {
			return;
		}
		// 包一样
		if (name.equals(packAlarmInfoUp.getName())) {
			PackAlarmQueryDown pkAlarmDown = (PackAlarmQueryDown) PcsDataManager
					.getInstance().getNetPack(packAlarmInfoUp.getName());
			if (pkAlarmDown == null) {
				return;
			}
			ToolBaseInfo.getInstance().setPackAlarmDown(pkAlarmDown);
		}
	}
	
	/**
	 * 发送获取室外的展示字段列表
	 */
	public void getRealTimeOutDrawUp() {
		// Unlike the device and alarm requests, this one also carries pk_base, as the house
		// request does.
		packRealTimeOutDrawUp = new PackRealTimeOutDrawUp();
		packRealTimeOutDrawUp.pk_greenhouse = ToolBaseInfo.getInstance().getAreaHouseDown().pk_greenhouse;
		packRealTimeOutDrawUp.pk_base = ToolBaseInfo.getInstance().getAreaBaseDown().pk_base;
		packRealTimeOutDrawUp.plat = ToolUserInfo.getInstance().getUserInfo().plat;
		
		reflushView(packRealTimeOutDrawUp.getName());
		PcsDataDownload.addDownload(packRealTimeOutDrawUp);
	}
	/**
	 * 获取室外检测展示字段列表信息，根据pack包名
	 * @param name
	 */
	public void fillRealTimeOutDrawInfo(String name){
		if (packRealTimeOutDrawUp == null) {
			return;
		}
		// 判断包名是否相同
		if (name.equals(packRealTimeOutDrawUp.getName())) {
			PackRealTimeOutDrawDown realTimeOutDrawDown = (PackRealTimeOutDrawDown)PcsDataManager
					.getInstance().getNetPack(name);
			if (realTimeOutDrawDown == null) {
				return;
			}
			// HomeRealTimeOut reads this list back through getRealTimeOutList to build its
			// selectable field names.
			ToolBaseInfo.getInstance().setRealTimeOutList(realTimeOutDrawDown);
		}
	}
}
