package com.solmevex.libagriculture.net.trace;

/**
 * 溯源类型字典（type 如 GOODS_1）：与作物溯源环节字典同为 cs_trace_type，故沿用其字段
 */
public class CropTypeRequest extends com.solmevex.libagriculture.net.plant.CropTypeRequest {
}
