/*
 * Shows product photos in a grid followed by one extra add cell. Photo cells show a bitmap when
 * present, otherwise load the url through ImageFetcher, and show a close badge; the add cell shows
 * the add icon with no badge. Taps on picture or badge go to the ItemClickListener with the tapped
 * view and position.
 */
package com.fenveza.pcs.zhny.control.adapter.mybase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.control.listener.ItemClickListener;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;
import com.solmevex.libagriculture.net.mybase.PhotoItem;

import java.util.List;

/**
 * 商品图片格：各图片带删除角标，最后一格为添加
 */
public class PhotoGridAdapter extends BaseAdapter {

    private List<PhotoItem> photos;
    private ImageFetcher imageFetcher;
    private ItemClickListener listener;

    public PhotoGridAdapter(List<PhotoItem> photos, ImageFetcher imageFetcher) {
        this.photos = photos;
        this.imageFetcher = imageFetcher;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The extra cell is the add cell: 3 photos give 4 cells, and position 3 is the add cell.
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no PhotoItem, so it returns null.
        return position < photos.size() ? photos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_grid, parent, false);
        }
        ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
        View ivClose = convertView.findViewById(R.id.iv_close);
        if (position < photos.size()) {
            PhotoItem item = photos.get(position);
            // A bitmap, when set, takes priority over the url.
            if (item.bitmap != null) {
                ivPic.setImageBitmap(item.bitmap);
            } else {
                imageFetcher.loadImage(item.url, ivPic, ImageConstant.ImageShowType.SRC);
            }
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivPic.setImageResource(R.mipmap.icon_photo_add);
            ivClose.setVisibility(View.GONE);
        }
        // Picture and badge share one listener, so the view passed in is what differs between a
        // picture tap and a badge tap; with no listener set, taps are ignored.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        };
        ivPic.setOnClickListener(click);
        ivClose.setOnClickListener(click);
        return convertView;
    }
}
