/*
 * Binds consultation messages to a ListView, one row per ConsultInfo, each with a prefixed text, a
 * time and up to two pictures. getView reuses rows through a Holder stored as the view tag. It
 * reformats the time, splits the message's image URL string on semicolons and loads the first two
 * entries with the ImageFetcher. Tapping a picture opens a PhotoDialog with the drawable currently
 * in that ImageView. update replaces the whole list and redraws; a null list shows no rows.
 */
package com.fenveza.pcs.zhny.control.adapter.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.myview.PhotoDialog;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageConstant;
import com.solmevex.lib.lib_pcs_v3.model.image.ImageFetcher;
import com.solmevex.libagriculture.net.user.ConsultInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterRecordList extends BaseAdapter {
    private ArrayList<ConsultInfo> consults;
    private Context context;
    private ImageFetcher imageFetcher;
    /**
     * Single-digit month, day and hour are written without a leading zero, so a parsed month of 03
     * is formatted back as 3.
     */
    private static final SimpleDateFormat textFormat = new SimpleDateFormat("yyyy-M-d H:mm:ss");

    public AdapterRecordList(Context context, ArrayList<ConsultInfo> consults, ImageFetcher imageFetcher) {
        this.consults = consults;
        this.context = context;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        // A null list, as set by update(null), gives an empty list view instead of failing.
        if (consults == null) {
            return 0;
        }
        return consults.size();
    }

    @Override
    public ConsultInfo getItem(int position) {
        return consults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consult, parent, false);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.questionTv = (TextView) convertView.findViewById(R.id.question_tv);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.imageView02 = (ImageView) convertView.findViewById(R.id.image_view02);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        //显示用户留言的内容 图片/文字
        String fix = consults.get(position).getType() == 1 ? "问题：" : "答案：";
        // If the time does not parse, the time text is shown as it was received.
        try {
            Date d = textFormat.parse(consults.get(position).getTime());
            // Parsing and then formatting rewrites the received time into the pattern above.
            holder.dateTv.setText(textFormat.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateTv.setText(consults.get(position).getTime());
        }
        holder.questionTv.setText(fix + consults.get(position).getContent());
        // 显示图片
        String[] temporary = consults.get(position).getImageURL().split(";");
        if (temporary != null) {
            if (temporary.length > 0) {
                if (!TextUtils.isEmpty(temporary[0])) {
                    // The URL is kept as the view tag alongside the fetch request.
                    holder.imageView.setTag(temporary[0]);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The drawable is read at tap time, so the dialog shows whatever has
                            // loaded into the view by then.
                            showImage(holder.imageView.getDrawable());
                        }
                    });
                    imageFetcher.loadImage(temporary[0], holder.imageView, ImageConstant.ImageShowType.SRC);
                } else {
                    // An empty first entry hides the first image view.
                    holder.imageView.setVisibility(View.GONE);
                }
            }
            if (temporary.length > 1) {
                if (!TextUtils.isEmpty(temporary[1])) {
                    holder.imageView02.setTag(temporary[1]);
                    holder.imageView02.setVisibility(View.VISIBLE);
                    holder.imageView02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImage(holder.imageView02.getDrawable());
                        }
                    });
                    // Only the first two entries are used; any further URLs in the string are not
                    // shown.
                    imageFetcher.loadImage(temporary[1], holder.imageView02, ImageConstant.ImageShowType.SRC);
                } else {
                    holder.imageView02.setVisibility(View.GONE);
                }
            } else {
                // 复用的视图可能还显示着上一条的第二张图片
                holder.imageView02.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 更新列表
     */
    public void update(ArrayList<?> infos) {
        // A null argument clears the list, which getCount then reports as zero rows.
        if (infos == null) {
            consults = null;
        } else {
            // Unchecked cast: the argument must hold ConsultInfo items, or getView throws when it
            // reads them.
            consults = (ArrayList<ConsultInfo>) infos;
        }
        notifyDataSetChanged();
    }

    private class Holder {
        TextView dateTv;
        TextView questionTv;
        ImageView imageView;
        ImageView imageView02;
    }

    /**
     * 大图显示
     */
    private void showImage(Drawable drawable) {
        // A new dialog is built for each tap, and tapping outside it closes it.
        PhotoDialog photoDialog = new PhotoDialog(context);
        photoDialog.setCanceledOnTouchOutside(true);
        photoDialog.showImage(drawable);
    }
}
