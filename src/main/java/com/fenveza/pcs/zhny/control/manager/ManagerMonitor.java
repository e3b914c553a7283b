/*
 * Lazily creates one shared instance on the first getInstance call; the class holds no other
 * state.
 */
package com.fenveza.pcs.zhny.control.manager;

/**
 * 监控管理类（单例）
 * 
 * 
 */
public class ManagerMonitor {
	private static ManagerMonitor instance;

	public static ManagerMonitor getInstance() {
		if (instance == null) {
			instance = new ManagerMonitor();
		}
		return instance;
	}

}
