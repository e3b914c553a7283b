/*
 * A LinkedHashMap subclass with no added behavior, keeping insertion order.
 */
package com.solmevex.lib.lib_pcs_v3.model.data;

import java.util.LinkedHashMap;

/**
 * 数据层内存缓存用的 LinkedHashMap
 */
public class PcsLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

}
