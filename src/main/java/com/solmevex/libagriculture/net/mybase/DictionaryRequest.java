package com.solmevex.libagriculture.net.mybase;

/**
 * 字典接口：品种与火候，答复同 cs_goods_type
 */
public class DictionaryRequest extends GoodsTypeRequest {
}
