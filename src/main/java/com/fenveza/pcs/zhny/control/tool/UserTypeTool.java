/*
 * Maps an edition code to a set of display labels and a loading icon. getType turns a code string
 * into a UserType, getClassByType picks the inner class holding that edition's constants, and
 * getFieldName reads one constant from it by field name through reflection. Callers therefore ask
 * for a label by field name and never name the edition class themselves.
 */
package com.fenveza.pcs.zhny.control.tool;

import com.fenveza.pcs.zhny.R;

import java.lang.reflect.Field;

/**
 * 用户版本，常量管理
 */
public class UserTypeTool {

	/** 设施农业版本 */
	class SSNYConstant {
		/** APP名称 */
		static final String APP_NAME = "设施农业";
		/** 关于 */
		static final String ABOUT = "关于设施农业";
		/** 棚内近24小时实时数据 */
		static final String SSJC = "棚内近24小时实时数据";
		/** 棚内实时监测 */
		static final String SSJCN = "棚内实时监测";
		/** 栋外监测 */
		static final String SSJCW = "棚外实时监测";
		/** 栋内气象数据预报 */
		static final String QXYBN = "棚内气象预报";
		/** 栋外气象数据预报 */
		static final String QXYBW = "棚外天气预报";
		/** 作物实况 */
		static final String ZWSK = "作物实况";
		/** 园区24小时天气预报 */
		static final String XSYB = "园区24小时天气预报";
		/** 启动页小图标 */
		static final int ICON_LOADING = R.mipmap.ic_loading_ssny;
	}
	
	/** 都市农业版本 */
	class DSNYConstant {
		/** APP名称 */
		static final String APP_NAME = "都市农业";
		/** 关于 */
		static final String ABOUT = "关于特色农业";
		/** 园区24小时实时数据 */
		static final String SSJC = "园区近24小时实时数据";
		/** 园区实时监测 */
		static final String SSJCN = "园区实时监测";
		/** 区域实时监测 */
		static final String SSJCW = "区域实时监测";
		/** 园区气象数据预报 */
		static final String QXYBN = "棚内气象预报";
		/** 区域气象数据预报 */
		static final String QXYBW = "区域预报";
		/** 作物实况 */
		static final String ZWSK = "作物实况";
		/** 园区24小时天气预报 */
		static final String XSYB = "园区24小时天气预报";
		/** 启动页小图标 */
		static final int ICON_LOADING = R.mipmap.ic_loading_dsny;
	}
	
	/** 水产养殖版本 */
	class SCYZConstant {
		/** APP名称 */
		static final String APP_NAME = "水产养殖";
		/** 关于 */
		static final String ABOUT = "关于水产养殖";
		/** 作物实况 */
		static final String ZWSK = "水产实况";
		/** 渔场24小时时时数据 */
		static final String SSJC = "渔场近24小时实时数据";
		/** 园区24小时天气预报 */
		static final String XSYB = "渔场24小时天气预报";
		/** 园区实时监测 */
		static final String SSJCN = "渔场实时监测";
		/** 区域实时监测 */
		static final String SSJCW = "区域实时监测";
		/** 园区气象数据预报 */
		static final String QXYBN = "棚内气象预报";
		/** 区域气象数据预报 */
		static final String QXYBW = "区域预报";
		/** 启动页小图标 */
		static final int ICON_LOADING = R.mipmap.ic_loading_scyz;
	}

	/** 休闲农业版本 */
	class XXNYConstant {
		/** APP名称 */
		static final String APP_NAME = "休闲农业";
		/** 关于 */
		static final String ABOUT = "关于休闲农业";
		/** 作物实况 */
		static final String ZWSK = "作物实况";
		/** 园区24小时时时数据 */
		static final String SSJC = "园区近24小时实时数据";
		/** 园区24小时天气预报 */
		static final String XSYB = "园区24小时天气预报";
		/** 园区实时监测 */
		static final String SSJCN = "园区实时监测";
		/** 区域实时监测 */
		static final String SSJCW = "区域实时监测";
		/** 园区气象数据预报 */
		static final String QXYBN = "棚内气象预报";
		/** 区域气象数据预报 */
		static final String QXYBW = "区域预报";
		/** 园区模拟图 */
		static final String MNT = "园区模拟图";
		/** 启动页小图标 */
		static final int ICON_LOADING = R.mipmap.ic_loading_xxyn;
	}
	
	/**
	 * Returns null when the edition's class has no field with that name, for example MNT for any
	 * edition except XXNY; the exception is only printed. T is an unchecked cast, so asking for
	 * ICON_LOADING as a String fails at the caller with a ClassCastException. get(null) works
	 * because every field read here is static.
	 */
	public static <T> T getFieldName(UserType type, String id) {
		T t = null;
		Class c = getClassByType(type);
		if (c != null) {
			try {
				Field field = c.getDeclaredField(id);
				t = (T) field.get(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return t;
	}
	
	/**
	 * NONE and any other value fall back to the DSNY constants. A null type throws a
	 * NullPointerException at the switch.
	 */
	private static Class getClassByType(UserType type) {
		Class c = UserTypeTool.DSNYConstant.class;
		switch(type) {
			case SSNY:
				c = UserTypeTool.SSNYConstant.class;
				break;
			case DSNY:
				c = UserTypeTool.DSNYConstant.class;
				break;
			case SCYZ:
				c = UserTypeTool.SCYZConstant.class;
				break;
			case XXNY:
				c = UserTypeTool.XXNYConstant.class;
				break;
			default:
				c = UserTypeTool.DSNYConstant.class;
				break;
		}
		return c;
	}
	
	/**
	 * Only the exact strings "1" to "4" map to an edition; null, "-1" and anything else give NONE.
	 */
	public static UserType getType(String str) {
		if ("1".equals(str)) {
			return UserType.SSNY;
		} else if ("2".equals(str)) {
			return UserType.DSNY;
		} else if ("3".equals(str)) {
			return UserType.SCYZ;
		} else if ("4".equals(str)) {
			return UserType.XXNY;
		} else {
			return UserType.NONE;
		}
	}

	public enum UserType {
		SSNY("1"), DSNY("2"), SCYZ("3"), XXNY("4"), NONE("-1");

		private String type = "";

		UserType(String type) {
			this.type = type;
		}

		/**
		 * Returns the code that getType accepts for this edition, so getType(t.value()) returns t.
		 * NONE gives "-1", which getType also maps back to NONE.
		 */
		public String value() {
			return type;
		}
	}
}
