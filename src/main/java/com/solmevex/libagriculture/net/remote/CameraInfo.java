/*
 * Holds one camera's details as strings plus a list of picture URLs; copy overwrites every field
 * from another instance, and clear resets them all by copying a fresh one.
 */
package com.solmevex.libagriculture.net.remote;

import java.util.ArrayList;
import java.util.List;

public class CameraInfo {
	/** token */
	public String token = "";
	/** 主键 */
	public String pk_camera = "";
	/** 密码 */
	public String password = "";
	/** 标识 */
	public String serial_number = "";
	/** 名称 */
	public String camera_name = "";
	/** 通道号 */
	public String channelno = "";
	/** 摄像头ID */
	public String camera_id = "";
	/** 摄像头类型，2为图片 */
	public String type = "";
	/** 加密key */
	public String key = "";

	/**
	 * 图片链接集合
	 */
	public List<String> picUrlList = new ArrayList<>();


	/** 复制另一个摄像头的信息 */
	public void copy(CameraInfo info) {
		token = info.token;
		pk_camera = info.pk_camera;
		password = info.password;
		serial_number = info.serial_number;
		camera_name = info.camera_name;
		channelno = info.channelno;
		camera_id = info.camera_id;
		type = info.type;
		key = info.key;
		// The list is copied, so later changes to the source's list do not show up here.
		picUrlList = new ArrayList<>(info.picUrlList);
	}

	/** 清空，camera_id 为空表示没有摄像头 */
	public void clear() {
		// A fresh instance has empty strings and an empty list, so camera_id ends up empty.
		copy(new CameraInfo());
	}
}
