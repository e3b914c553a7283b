/*
 * Shows hourly forecasts as RecyclerView cells, each with the hour, a description, the
 * temperature, the rainfall and an icon loaded from the app's assets. The owner passes a list when
 * constructing the adapter and can swap it later through update, which redraws every cell. Each
 * time a cell is bound it is resized so that seven cells fit across the screen width, less the
 * spacing on both sides.
 */
package com.fenveza.pcs.zhny.control.adapter.alarm;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.lib.lib_pcs_v3.control.tool.Util;
import com.solmevex.libagriculture.net.alarm.Forecast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 时间天气
 *
 */
public class AdapterAlarmHour extends RecyclerView.Adapter<AdapterAlarmHour.ViewHolder> {
	private Context context;

	private List<Forecast> forecastsList = new ArrayList<Forecast>();

	public AdapterAlarmHour(Context context, List<Forecast> forecastsList) {
		this.context = context;
		this.forecastsList = forecastsList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_week_weather, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// The list is read by position on every bind, so it must be non-null and must only change
		// through update.
		Forecast weather = forecastsList.get(position);

		holder.dayTV.setText(weather.time + "时");
		holder.weatherTV.setText(weather.desc);
		holder.tempretureTV.setText(weather.tempereture + "℃");
		holder.tv_count.setText(weather.rainfall+"mm");
		try {
			// The icon file name is the forecast's ico value inside the weather asset folder. If
			// opening the file throws, the exception is only printed and the view keeps whatever
			// drawable it already held.
			InputStream open = context.getAssets().open("weather/" + weather.ico + ".png");
			Drawable drawable = Drawable.createFromStream(open, null);
			open.close();
			holder.imageView.setImageDrawable(drawable);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (null != holder.itemView) {
			holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(getItemWidth(context, position),
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

	}

	@Override
	public int getItemCount() {
		return forecastsList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public View itemView;
		TextView dayTV;
		TextView weatherTV;

		TextView tempretureTV;
		ImageView imageView;
		TextView tv_count;

		public ViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			dayTV = (TextView) itemView.findViewById(R.id.week_time);
			weatherTV = (TextView) itemView.findViewById(R.id.tv_type);
			tempretureTV = (TextView) itemView.findViewById(R.id.tv_temp);
			imageView = (ImageView) itemView.findViewById(R.id.hight_temp);
			tv_count = (TextView) itemView.findViewById(R.id.tv_count);

		}
	}

	/**
	 * Keeps the given list reference itself rather than a copy, then redraws all cells.
	 */
	public void update(List<Forecast> weatherList) {
		this.forecastsList = weatherList;
		notifyDataSetChanged();
	}

	/**
	 * The context must be an Activity because it is cast to one here; any other context throws
	 * ClassCastException. The position argument does not affect the result, so every cell gets the
	 * same width.
	 */
	private int getItemWidth(Context context, int position) {
		Activity activity = (Activity) context;
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = Util.getScreenWidth(context);
		// For example, a screen width of 1080 px with 8 px spacing gives (1080 - 16) / 7 = 152 px
		// per cell.
		int spacing = activity.getResources().getDimensionPixelSize(R.dimen.spacing_small);
		// seven items share the screen width
		return (int) ((width - 2 * spacing) / 7.0f);
	}
}
