/*
 * Supplies PlantKindInfo items to TextSelectAdapter with the item_plant layout and its
 * tv_plant_name view, using each item's name as the text.
 */
package com.fenveza.pcs.zhny.control.adapter.monitor;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.adapter.list.TextSelectAdapter;
import com.solmevex.libagriculture.net.plant.PlantKindInfo;

import java.util.List;

/**
 * 作物选择弹窗列表，与当前所选同名的一项高亮
 */
public class PlantKindAdapter extends TextSelectAdapter<PlantKindInfo> {

    public PlantKindAdapter(List<PlantKindInfo> list) {
        super(list, R.layout.item_plant, R.id.tv_plant_name);
    }

    /**
     * Returns name as is, null included.
     */
    @Override
    protected String textOf(PlantKindInfo item) {
        return item.name;
    }
}
