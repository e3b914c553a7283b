/*
 * Lists the device's shared-storage videos that are under the size cap, then returns the path of
 * the tapped one to the caller. onCreate queries the media store once and turns each qualifying
 * row into a VideoItem with a formatted duration, a size string and a micro thumbnail, kept in
 * videos. VideoAdapter serves that same list by position, so the click handler can index videos
 * with the list position. Every result set here is RESULT_OK with the launching intent as data: a
 * tap puts the chosen path under "path", and the back key puts an empty string there.
 */
package com.fenveza.pcs.zhny.ui.activity.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;

import common.lib.app.core.ui.activity.base.BaseActivity;
import common.lib.app.core.ui.activity.manager.BackClickListener;
import common.lib.app.core.ui.activity.manager.VideoItem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class ActivityVideoList extends BaseActivity {

    public ListView listView;
    public TextView emptyView;
    public Button backButton;
    public ArrayList<VideoItem> videos;
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list);
        // Sets OK with no data first, so the caller still gets RESULT_OK if the screen closes
        // without going through the item-click or back-key paths below.
        setResult(RESULT_OK);
        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty);
        backButton = (Button) findViewById(R.id.btn_back);
        setTitle("本地视频");
        // The launching intent is reused as the result data, so any extras the caller put on it
        // come back alongside "path".
        intent = getIntent();
        videos = new ArrayList<>();

        // Only these six columns are fetched. Each value is then looked up by name with
        // getColumnIndexOrThrow, which throws if a column is absent.
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                // 只列出小于 400MB 的视频
                if (cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)) < 419430400L) {
                    VideoItem item = new VideoItem();
                    item.data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                    item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    // Under one hour the hour field is dropped, so 125000 ms formats as 02:05. The
                    // UTC zone makes the formatter print the millisecond count as elapsed time,
                    // with no local offset added.
                    SimpleDateFormat sdf = new SimpleDateFormat(duration >= 3600000L ? "HH:mm:ss" : "mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // From one hour on the pattern has an hour field: 3 725 000 ms (1 h
                    // 2 min 5 s) shows as 01:02:05.
                    item.durationString = sdf.format(duration);
                    Long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    // Bytes become megabytes through two divisions by 1024, so 52428800 bytes
                    // gives 50.0, shown as "50.00 M". The pattern keeps two decimals and at least
                    // one integer digit, so 0.5 MB shows as "0.50 M". Values above 500 are divided
                    // once more and labelled G.
                    float sizeF = Float.parseFloat(String.valueOf(size));
                    DecimalFormat df = new DecimalFormat("##0.00");
                    sizeF = (float) ((sizeF / 1024) / 1024);
                    String result = sizeF > 500 ? df.format(sizeF / 1024) + " G" : df.format(sizeF)
                            + " M";
                    item.size = result;
                    int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    // The thumbnail is fetched synchronously for each listed video while onCreate
                    // runs. It comes at the micro size, in full 32-bit colour without dithering.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                            videoId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                    item.thumbnail = bitmap;
                    videos.add(item);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // With no qualifying videos the list is hidden and the empty message is shown. No adapter
        // is attached in that case.
        if (videos.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            VideoAdapter adapter = new VideoAdapter(this);
            listView.setAdapter(adapter);
        }

        backButton.setOnClickListener(new BackClickListener(this));
        listView.setOnItemClickListener(new VideoItemClickListener());
    }

    /**
     * Returns the tapped video's path to the caller and closes. The position indexes videos
     * directly because the adapter serves that list in order.
     */
    public class VideoItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listView.getItemAtPosition(position);
            String path = videos.get(position).data;
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public class VideoAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public VideoAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row is inflated once and its child views are cached in a
            // ViewHolder stored as the view's tag, so reused rows skip the findViewById lookups
            // and only have their four fields rebound.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.video_list_item, null);
                viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
                viewHolder.title = (TextView) convertView.findViewById(R.id.video_name);
                viewHolder.size = (TextView) convertView.findViewById(R.id.size);
                viewHolder.duration = (TextView) convertView.findViewById(R.id.duration);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.thumbnail.setImageBitmap(videos.get(position).thumbnail);
            viewHolder.title.setText(videos.get(position).title);
            viewHolder.size.setText(videos.get(position).size);
            viewHolder.duration.setText(videos.get(position).durationString);

            return convertView;
        }

        public class ViewHolder {
            public ImageView thumbnail;
            public TextView title;
            public TextView size;
            public TextView duration;
        }
    }

    /**
     * The back key returns OK with an empty "path" rather than cancelling. The repeat-count check
     * acts only on the first event of a held key, and returning true stops the default back
     * handling from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            intent.putExtra("path", "");
            setResult(RESULT_OK, intent);
            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
