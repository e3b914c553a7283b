package com.fenveza.pcs.zhny.view.abstruce;

/**
 * 资讯页面的带标题栏基类（与ActivityBaseTitle相同）
 */
public class ActivityBaseTitleWithUser extends ActivityBaseTitle {

}
