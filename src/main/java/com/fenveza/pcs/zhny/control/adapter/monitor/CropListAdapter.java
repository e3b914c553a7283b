/*
 * Lists crops in a ListView, one item_crop row per CropInfo. getView reuses or inflates the row,
 * writes name and variety, sow time and area, then asks the shared ImageFetcher to load the crop
 * image into the row's ImageView.
 */
package com.fenveza.pcs.zhny.control.adapter.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageDisplayOptions;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;
import com.solmevex.libagriculture.net.crop.CropInfo;

import java.util.List;

/**
 * 作物列表：图片、名称、品种、播种时间、面积
 */
public class CropListAdapter extends BaseAdapter {

    private Context context;
    private List<CropInfo> list;
    /**
     * Supplied by the caller and used for every row's image load.
     */
    private ImageFetcher imageFetcher;

    public CropListAdapter(Context context, List<CropInfo> list, ImageFetcher imageFetcher) {
        this.context = context;
        this.list = list;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_crop, parent, false);
        }
        // Name and pz are joined with one space, and area gets the 亩 unit suffix: area 2.5 shows
        // as 2.5亩.
        CropInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_crop_name)).setText(info.name + " " + info.pz);
        ((TextView) convertView.findViewById(R.id.tv_crop_time)).setText(info.sowTime);
        ((TextView) convertView.findViewById(R.id.tv_crop_area)).setText(info.area + "亩");
        // The load runs on every bind, so a recycled row is given the current row's url each time
        // it is shown.
        imageFetcher.loadImage(info.imageUrl, (ImageView) convertView.findViewById(R.id.iv_crop),
                ImageDisplayOptions.ImageLoadType.SRC);
        return convertView;
    }
}
