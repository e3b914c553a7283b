package com.solmevex.libagriculture.net.user;

import com.solmevex.libagriculture.net.PackResponseResult;

/**
 * 设置属性 下行包（rcode / rdesc）
 */
public class PackSetPropertyDown extends PackResponseResult {

}
