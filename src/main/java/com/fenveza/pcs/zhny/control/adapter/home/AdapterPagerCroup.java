/*
 * Pager adapter with one page per ItemBotany. Each page inflates fragment_house, starts a load of
 * crop_url into iv_crop_info through the shared ImageFetcher, and fills house_desc with four
 * labelled lines. Pages are built when the pager asks for them and removed again on destroy;
 * nothing is cached here.
 */
package com.fenveza.pcs.zhny.control.adapter.home;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;
import com.solmevex.libagriculture.net.home.ItemBotany;

import java.util.List;

/**
 * 棚内作物轮播：每页一种作物（图片与说明，同 FragmentHouse）
 */
public class AdapterPagerCroup extends PagerAdapter {

    private ImageFetcher imageFetcher;
    private List<ItemBotany> listData;

    public AdapterPagerCroup(ImageFetcher imageFetcher, List<ItemBotany> listData) {
        this.imageFetcher = imageFetcher;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, because instantiateItem returns the very view it added.
        return view == object;
    }

    /**
     * Pages are rebuilt on every notifyDataSetChanged, since the list is refilled in place.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added explicitly below; adding an already
        // attached view would throw IllegalStateException.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_house, container, false);
        ItemBotany item = listData.get(position);
        imageFetcher.loadImage(item.crop_url, (ImageView) view.findViewById(R.id.iv_crop_info),
                ImageConstant.ImageShowType.SRC);
        ((TextView) view.findViewById(R.id.house_desc)).setText("当前棚内作物：" + item.crop_name + "\n"
                + "作物种植日期：" + item.plant_date + "\n"
                + "预计收获日期:" + item.harvest_date + "\n"
                + "当前物候期：" + item.phenology_name);
        // The page must be in the container before it is returned, since isViewFromObject matches
        // the returned object against the pager's children.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }
}
