/*
 * Shows one FragmentProductList page per ProductType, each built from that type's id, and tracks
 * which page fragments are currently alive so callers can reach them by position. setData swaps in
 * a new type list. Because every page reports POSITION_NONE, the pager then drops and rebuilds all
 * pages against the new list.
 */
package com.fenveza.pcs.zhny.control.adapter.product;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.fenveza.pcs.zhny.view.fragment.product.FragmentProductList;
import com.solmevex.libagriculture.net.mybase.ProductType;

import java.util.List;

/**
 * 每个品种一页商品列表（第 0 页为全部）
 */
public class AdapterProductPager extends FragmentStatePagerAdapter {

    private List<ProductType> list;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only the pages the pager
     * has attached at that moment.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public AdapterProductPager(FragmentManager fm, List<ProductType> list) {
        super(fm);
        this.list = list;
    }

    public void setData(List<ProductType> list) {
        this.list = list;
        // The pager asks getItemPosition for each live page, gets POSITION_NONE, and recreates
        // every page for the new list.
        notifyDataSetChanged();
    }

    /** 已创建的页，未创建时为 null */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it has no live fragment for the position. If it kept a
        // saved state for that page, it applies that state to the new instance.
        return FragmentProductList.newInstance(list.get(position).id);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The fragment is recorded whether it was just made by getItem or already held by the
        // pager.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass tears the page down, so getFragment stops returning it
        // from this point.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 品种重新加载后，各页重建并重新查询
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
