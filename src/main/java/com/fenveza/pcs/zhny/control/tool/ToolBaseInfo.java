/*
 * Process-wide holder that keeps the latest downloaded base, greenhouse, device, alarm and
 * real-time packs, so screens can share them without fetching again. The getters for the device
 * pack, alarm pack, single-house pack and the current base and house info create and store an
 * empty object when nothing is set, so they never return null. The base, area-base, area-house and
 * real-time-out getters return null until their setter runs. Setting an area-base or area-house
 * pack also picks its first nested entry as the current base or house info.
 */
package com.fenveza.pcs.zhny.control.tool;

import com.solmevex.libagriculture.net.home.PackAlarmQueryDown;
import com.solmevex.libagriculture.net.home.PackBaseGreenHouseQueryDown;
import com.solmevex.libagriculture.net.home.PackDeviceQueryDown;
import com.solmevex.libagriculture.net.home.PackRealTimeOutDrawDown;
import com.solmevex.libagriculture.net.home.PackSingleHouseDown;
import com.solmevex.libagriculture.net.mybase.BaseInfo;
import com.solmevex.libagriculture.net.mybase.HouseInfo;
import com.solmevex.libagriculture.net.mybase.PackAreaBaseDown;
import com.solmevex.libagriculture.net.mybase.PackAreaHouseDown;

/**
 * 基地信息中转类
 */
public class ToolBaseInfo {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ToolBaseInfo instance;
    private PackBaseGreenHouseQueryDown packBaseDown;
    private PackAlarmQueryDown packAlarmDown;
    private PackDeviceQueryDown packDeviceDown;
    private PackSingleHouseDown packHourDown;
    private PackAreaBaseDown areaBaseDown;
    private PackAreaHouseDown areaHouseDown;
    /**
     * Current house selection, set directly or by setPackAreaHouseDown picking the first entry of
     * infos.
     */
    private HouseInfo houseInfo;
    /**
     * Current base selection, set directly or by setPackAreaBaseDown picking the first entry three
     * lists deep.
     */
    private BaseInfo baseInfo;
    private PackRealTimeOutDrawDown packrealTimeDrawListDown;

    /**
     * 通过静态方法获取ToolBaseInfo实例（单例模式）
     *
     * @return
     */
    public static ToolBaseInfo getInstance() {
        if (instance == null) {
            // doc 创建实例
            instance = new ToolBaseInfo();
        }
        return instance;
    }


    private ToolBaseInfo() {
    }

    /**
     * 获取实时数据解析Pack
     *
     * @return
     */
    public PackSingleHouseDown getPackHouseDown() {
        // Passing null to the setter makes the next call here create and store a fresh empty pack.
        if (packHourDown == null)
            packHourDown = new PackSingleHouseDown();
        return packHourDown;
    }

    /**
     * 设置实时数据pack
     *
     * @return
     */
    public void setPackHouseDown(PackSingleHouseDown packHouseDown) {
        this.packHourDown = packHouseDown;
    }

    /**
     * 设置基本信息
     *
     * @param packBaseDown
     * @return
     */
    public void setPackBaseDown(PackBaseGreenHouseQueryDown packBaseDown) {
        this.packBaseDown = packBaseDown;
        if (packBaseDown != null) {
            if (packBaseDown.baseList.size() > 0) {
                packBaseDown.baseList.get(0).itemHouseList.size();
            }
        }
    }

    /**
     * 获取基本信息
     *
     * @return
     */
    public PackBaseGreenHouseQueryDown getPackBaseDown() {
        return packBaseDown;
    }

    /**
     * 设置区域基地
     *
     * @return
     */
    public void setPackAreaBaseDown(PackAreaBaseDown areaBaseDown) {
        this.areaBaseDown = areaBaseDown;
        if (this.areaBaseDown != null) {
            // Each list level is checked before indexing. If any level is empty, or the pack is
            // null, the pack is still stored but the previous current base stays selected.
            if (this.areaBaseDown.list.size() > 0 && this.areaBaseDown.list.get(0).list.size() > 0
                    && this.areaBaseDown.list.get(0).list.get(0).list.size() > 0) {
                BaseInfo baseInfo = this.areaBaseDown.list.get(0).list.get(0).list.get(0);
                setAreaBaseInfo(baseInfo);
            }
        }
    }

    /**
     * 获取区域基地
     *
     * @return
     */
    public PackAreaBaseDown getPackAreaBaseDown() {
        return areaBaseDown;
    }

    /**
     * 设置区域温室
     *
     * @param areaHouseDown
     * @return
     */
    public void setPackAreaHouseDown(PackAreaHouseDown areaHouseDown) {
        this.areaHouseDown = areaHouseDown;
        if (this.areaHouseDown != null) {
            // If infos is empty or the pack is null, the pack is still stored but the previous
            // current house stays selected.
            if (this.areaHouseDown.infos.size() > 0) {
                HouseInfo houseInfo = this.areaHouseDown.infos.get(0);
                setAreaHouseInfo(houseInfo);
            }
        }
    }

    /**
     * 获取区域温室
     *
     * @return
     */
    public PackAreaHouseDown getPackHouseBaseDown() {
        // Null until setPackAreaHouseDown has been called with a pack.
        return areaHouseDown;
    }

    /**
     * 获取温室设备
     *
     * @return
     */
    public PackDeviceQueryDown getPackDeviceDown() {
        if (packDeviceDown == null)
            packDeviceDown = new PackDeviceQueryDown();
        return packDeviceDown;
    }

    /**
     * 设置温室设备
     *
     * @return
     */
    public void setPackDeviceDown(PackDeviceQueryDown packDeviceDown) {
        this.packDeviceDown = packDeviceDown;
    }

    /**
     * 获取告警
     *
     * @return
     */
    public PackAlarmQueryDown getPackAlarmDown() {
        if (packAlarmDown == null)
            packAlarmDown = new PackAlarmQueryDown();
        return packAlarmDown;
    }

    /**
     * 设置告警
     *
     * @return
     */
    public void setPackAlarmDown(PackAlarmQueryDown packAlarmDown) {
        this.packAlarmDown = packAlarmDown;
    }

    /**
     * 获取一个温室信息
     *
     * @return
     */
    public HouseInfo getAreaHouseDown() {
        // Returns the current house, or an empty HouseInfo that is stored and kept until
        // setAreaHouseInfo replaces it.
        if (houseInfo == null)
            houseInfo = new HouseInfo();
        return houseInfo;
    }

    /**
     * 设置一个温室信息
     *
     * @return
     */
    public void setAreaHouseInfo(HouseInfo houseInfos) {
        this.houseInfo = houseInfos;
    }

    /**
     * 获取地区的基地信息
     *
     * @return
     */
    public BaseInfo getAreaBaseDown() {
        // Returns the current base, or an empty BaseInfo that stays stored until setAreaBaseInfo
        // replaces it.
        if (baseInfo == null)
            baseInfo = new BaseInfo();
        return baseInfo;
    }

    /**
     * 设置地区的基地信息
     *
     * @return
     */
    public void setAreaBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * 设置预警列表
     *
     * @return
     */
    public void setRealTimeOutList(PackRealTimeOutDrawDown packrealTimeDrawListDown) {
        this.packrealTimeDrawListDown = packrealTimeDrawListDown;
    }

    /**
     * 获取预警列表
     *
     * @return
     */
    public PackRealTimeOutDrawDown getRealTimeOutList() {
        // Null until setRealTimeOutList is called.
        return packrealTimeDrawListDown;
    }
}
