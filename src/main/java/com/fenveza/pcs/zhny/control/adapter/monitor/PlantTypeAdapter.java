/*
 * Supplies PlantTypeInfo items to TextSelectAdapter with the item_plant layout and its
 * tv_plant_name view, using each item's name as the text.
 */
package com.fenveza.pcs.zhny.control.adapter.monitor;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.list.TextSelectAdapter;
import com.solmevex.libagriculture.net.plant.PlantTypeInfo;

import java.util.List;

/**
 * 作物选择弹窗列表，与当前所选同名的一项高亮
 */
public class PlantTypeAdapter extends TextSelectAdapter<PlantTypeInfo> {

    public PlantTypeAdapter(List<PlantTypeInfo> list) {
        super(list, R.layout.item_plant, R.id.tv_plant_name);
    }

    /**
     * Returns name as is, null included.
     */
    @Override
    protected String textOf(PlantTypeInfo item) {
        return item.name;
    }
}
