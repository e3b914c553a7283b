package com.fenveza.pcs.zhny.control.tool;

/**
 * 自定义 Activity 请求码工具
 */
public class ToolRequestCode {
	
	/** APK下载安装 */
	public static final int TO_DOWNLOAD = 1000;
	/** 开启新的界面 */
	public static final int TO_USER_MAIN = 1001;
	
	/** 重启主界面，不传参数 */
	public static final int RESULT_RESTART = 1000 +1000;
	
}
