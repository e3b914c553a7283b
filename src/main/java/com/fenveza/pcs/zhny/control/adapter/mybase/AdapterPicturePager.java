/*
 * Shows a list of picture URLs as ViewPager pages, one stretched ImageView per page, each filled
 * by the supplied ImageFetcher. Pages are built in instantiateItem and removed in destroyItem,
 * with the view itself serving as the page key. setData swaps the URL list, and because
 * getItemPosition reports every page as gone, the pager rebuilds all pages so the new pictures
 * show.
 */
package com.fenveza.pcs.zhny.control.adapter.mybase;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器，用于显示图片列表
 */
public class AdapterPicturePager extends PagerAdapter {

    // 列表
    private List<String> picUrlList = new ArrayList<String>();
    // 获取图片
    private ImageFetcher imageFetcher;

    /**
     * The list is kept by reference, so later edits the caller makes to it change what getCount
     * and instantiateItem see.
     */
    public AdapterPicturePager(List<String> picUrlList, ImageFetcher imageFetcher) {
        this.picUrlList = picUrlList;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        return picUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView as the key, so a page matches only its own view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = new ImageView(container.getContext());
        // FIT_XY stretches the picture to fill the page without keeping its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = picUrlList.get(position);
        imageFetcher.loadImage(url, img,
                ImageConstant.ImageShowType.SRC);
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(List<String> picUrlList){
        this.picUrlList = picUrlList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE on every page makes notifyDataSetChanged destroy and recreate all pages;
        // otherwise existing pages would keep their old pictures after setData.
        return POSITION_NONE;
    }
}
