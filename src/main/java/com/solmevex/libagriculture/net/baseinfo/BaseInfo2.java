/*
 * A serializable base record of string fields, converted to and from JSON by reflection over its
 * public fields, so each JSON key equals a field name. toJSONObject writes every public field;
 * fill sets every public field from the matching key.
 */
package com.solmevex.libagriculture.net.baseinfo;

import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 基地信息（基地详情、信息修改、棚室编辑共用）。JSON 的键即字段名。
 */
public class BaseInfo2 implements Serializable {
	/** 基地名称 */
	public String name = "";
	/** 所属区域 */
	public String belongArea = "";
	/** 详细地址 */
	public String address = "";
	/** 自动站 */
	public String station = "";
	/** 海拔 */
	public String altitude = "";
	/** 面积 */
	public String acreage = "";
	/** 法人 */
	public String person = "";
	/** 联系方式 */
	public String tel = "";
	/** 图片 */
	public String imageUrl = "";
	/** 描述 */
	public String desc = "";
	/** 纬度 */
	public String latitude = "";
	/** 经度 */
	public String longitude = "";
	/** 平台 */
	public String plat = "";
	/** 基地主键 */
	public String baseId = "";

	public JSONObject toJSONObject() {
		JSONObject obj = new JSONObject();
		try {
			// getFields lists public fields, including any added later, in no guaranteed order.
			for (Field f : BaseInfo2.class.getFields()) {
				obj.put(f.getName(), f.get(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/** 按字段名读取，缺少的键为空串 */
	public void fill(JSONObject obj) {
		try {
			for (Field f : BaseInfo2.class.getFields()) {
				// optString gives "" for a missing key and the text of a non-string value, such as
				// "12.5" for a number. Every public field must be a String, or set throws and the
				// fields after it keep their old values.
				f.set(this, obj.optString(f.getName()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
