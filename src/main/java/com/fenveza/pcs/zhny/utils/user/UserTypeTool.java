/*
 * Maps a user type code to a per-type constants class and reads that class's static fields by name
 * through reflection. A code string goes through getType to a UserType. getFieldName then passes
 * it to getClassByType, which picks a nested constants class. Finally a field with the given name
 * is looked up and read. The nested classes share field names, so one name such as "APP_NAME"
 * resolves to different text or icons per user type.
 */
package com.fenveza.pcs.zhny.utils.user;

import com.fenveza.pcs.zhny.R;

import java.lang.reflect.Field;

@SuppressWarnings("unchecked")
public class UserTypeTool {

    /** 用户类型 */
    public enum UserType {
        /**
         * Each constant keeps its string code in type; getType maps codes "1" to "5" back to the
         * first five constants.
         */
        SSNY("1"), // 设施农业
        DSNY("2"), // 特色农业
        SCYZ("3"), // 水产养殖
        XXNY("4"), // 休闲农业
        ZHCS("5"), // 智慧茶山
        NONE("-1"); // 未登录

        public String type = "";

        UserType(String t) {
            type = t;
        }

        public String value() {
            return type;
        }
    }

    /** 获取不同用户类型的常量类 */
    public static Class getClassByType(UserType type) {
        // A null type makes the switch throw NullPointerException before any case is checked.
        switch (type) {
            case SSNY:
                return SSNYConstant.class;
            case DSNY:
                return DSNYConstant.class;
            case SCYZ:
                return SCYZConstant.class;
            case XXNY:
                return XXNYConstant.class;
            case ZHCS:
                return ZHCSConstant.class;
        }
        // Reached only by NONE, which therefore gets the DSNY constants.
        return DSNYConstant.class;
    }

    /** 反射获取不同用户类型常量 */
    public static <T> T getFieldName(UserType type, String name) {
        T t = null;
        Class clazz = getClassByType(type);
        if (clazz != null) {
            try {
                // getDeclaredField finds only fields declared on the chosen class. For example,
                // "MNT" exists only in XXNYConstant, so looking it up for SSNY throws
                // NoSuchFieldException.
                Field field = clazz.getDeclaredField(name);
                // The null receiver works because every field read here is static. The cast is
                // unchecked, so a wrong T surfaces as ClassCastException at the caller's
                // assignment. ICON_LOADING comes back boxed as Integer.
                t = (T) field.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    /** 将类型代码变为用户类型 */
    public static UserType getType(String value) {
        // Codes are compared exactly, so " 1" or "01" do not match any branch.
        if ("1".equals(value)) {
            return UserType.SSNY;
        } else if ("2".equals(value)) {
            return UserType.DSNY;
        } else if ("3".equals(value)) {
            return UserType.SCYZ;
        } else if ("4".equals(value)) {
            return UserType.XXNY;
        } else {
            return UserType.ZHCS;
        }
    }

    /** 设施农业 */
    public class SSNYConstant {
        public static final String APP_NAME = "设施农业";
        public static final String ABOUT = "关于设施农业";
        /** 首页常量设置 */
        public static final String XSYB = "园区24小时天气预报";
        public static final String ZWSK = "作物实况";
        public static final String SSJC = "棚内近24小时实时数据";
        public static final String QXYBN = "棚内气象预报";
        public static final String QXYBW = "棚外天气预报";
        public static final String SSJCN = "棚内实时监测";
        public static final String SSJCW = "棚外实时监测";
        /** 其他用户信息 */
        public static final int ICON_LOADING = R.drawable.ic_ssny_launcher;
    }

    /** 特色农业 */
    public class DSNYConstant {
        public static final String APP_NAME = "特色农业";
        public static final String ABOUT = "关于特色农业";
        /** 首页常量设置 */
        public static final String XSYB = "园区24小时天气预报";
        public static final String ZWSK = "作物实况";
        public static final String SSJC = "园区近24小时实时数据";
        public static final String QXYBN = "棚内气象预报";
        public static final String QXYBW = "区域预报";
        public static final String SSJCN = "园区实时监测";
        public static final String SSJCW = "区域实时监测";
        /** 其他用户信息 */
        public static final int ICON_LOADING = R.drawable.ic_dsny_launcher;
    }

    /** 智慧茶山 */
    public class ZHCSConstant {
        public static final String APP_NAME = "智慧茶山";
        public static final String ABOUT = "关于智慧茶山";
        /** 首页常量设置 */
        public static final String XSYB = "园区24小时天气预报";
        public static final String ZWSK = "作物实况";
        public static final String SSJC = "园区近24小时实时数据";
        public static final String QXYBN = "棚内气象预报";
        public static final String QXYBW = "区域预报";
        public static final String SSJCN = "园区实时监测";
        public static final String SSJCW = "区域实时监测";
        /** 其他用户信息 */
        public static final int ICON_LOADING = R.drawable.ic_zhcs_launcher;
    }

    /** 休闲农业 */
    public class XXNYConstant {
        /**
         * MNT is declared in this class alone, so lookups of it succeed only for XXNY.
         */
        public static final String APP_NAME = "休闲农业";
        public static final String ABOUT = "关于休闲农业";
        /** 首页常量设置 */
        public static final String MNT = "园区模拟图";
        public static final String XSYB = "园区24小时天气预报";
        public static final String ZWSK = "作物实况";
        public static final String SSJC = "园区近24小时实时数据";
        public static final String QXYBN = "棚内气象预报";
        public static final String QXYBW = "区域预报";
        public static final String SSJCN = "园区实时监测";
        public static final String SSJCW = "区域实时监测";
        /** 其他用户信息 */
        public static final int ICON_LOADING = R.drawable.ic_xxny_launcher;
    }

    /** 水产养殖 */
    public class SCYZConstant {
        /**
         * These labels name fisheries ("渔场") where the other classes name parks ("园区").
         */
        public static final String APP_NAME = "水产养殖";
        public static final String ABOUT = "关于水产养殖";
        /** 首页常量设置 */
        public static final String XSYB = "渔场24小时天气预报";
        public static final String ZWSK = "水产实况";
        public static final String SSJC = "渔场近24小时实时数据";
        public static final String QXYBN = "棚内气象预报";
        public static final String QXYBW = "区域预报";
        public static final String SSJCN = "渔场实时监测";
        public static final String SSJCW = "区域实时监测";
        /** 其他用户信息 */
        public static final int ICON_LOADING = R.drawable.ic_scyz_launcher;
    }
}
