/*
 * Shows daily weather cards and styles the first one as today. That card reads 今天 instead of the
 * weekday, hides the date, gets a highlight colour and a 100 dp icon, and is wider than the rest.
 * The other cards show the weekday and date with the layout's original background and icon size.
 * Because RecyclerView reuses holders, each ViewHolder records those original values when it is
 * created, so a holder that last showed today can be put back. Widths are set per position: today
 * takes 45% of the usable width, and every other card takes half of the remaining 55%.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.solmevex.lib.lib_pcs_v3.control.tool.Util;
import com.solmevex.libagriculture.net.alarm.Weather;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AdapterAlarmWeather extends RecyclerView.Adapter<AdapterAlarmWeather.ViewHolder> {
	private Context context;
	private List<Weather> weatherList = new ArrayList<Weather>();

	public AdapterAlarmWeather(Context context, List<Weather> weatherList) {
		this.context = context;
		this.weatherList = weatherList;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_alarm_weather, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Weather weather = weatherList.get(position);
		if (0 == position) {
			holder.dayTV.setText("今天");
			holder.dateTV.setVisibility(View.GONE);
			holder.ll.setBackgroundColor(context.getResources().getColor(R.color.alarm_weather_first));

			int imageViewWidth = Util.dip2px(context, 100);
			int imageViewHeight = Util.dip2px(context, 100);
			// This cast requires the icon's parent in item_alarm_weather to be a RelativeLayout;
			// otherwise it throws ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
			params.width = imageViewWidth;
			params.height = imageViewHeight;
			holder.imageView.setLayoutParams(params);
		} else {
			holder.dayTV.setText(weather.getWeek());
			holder.dateTV.setVisibility(View.VISIBLE);
			// Restoring the saved background and icon size undoes the highlight that a recycled
			// holder may still carry from position 0.
			holder.ll.setBackgroundDrawable(holder.defaultBackground);
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.width = holder.defaultImageWidth;
			params.height = holder.defaultImageHeight;
			holder.imageView.setLayoutParams(params);
		}
		// The date is set on every card, including today's, where it is set but hidden.
		holder.dateTV.setText(weather.getDate());
		holder.weatherTV.setText(weather.getWeather());
		holder.tempretureTV.setText(weather.getMinTempreture() + " ~ " + weather.getMaxTempreture() + "℃");
		try {
			// A missing icon asset only prints the exception, leaving whatever image the holder
			// already had.
			InputStream open = context.getAssets().open("weather/" + weather.getIco() + ".png");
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
		return weatherList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public View itemView;
		LinearLayout ll;
	    TextView dayTV;
		TextView weatherTV;

		TextView dateTV;
		TextView tempretureTV;
		ImageView imageView;
		Drawable defaultBackground;
		int defaultImageWidth;
		int defaultImageHeight;

		public ViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			ll = (LinearLayout) itemView.findViewById(R.id.ll);
			dayTV = (TextView) itemView.findViewById(R.id.day_of_week);
			weatherTV = (TextView) itemView.findViewById(R.id.weather);
			dateTV = (TextView) itemView.findViewById(R.id.date);
			tempretureTV = (TextView) itemView.findViewById(R.id.tempreture);
			imageView = (ImageView) itemView.findViewById(R.id.weather_image);
			// These are read before any bind changes them, and they are the values the else branch
			// restores.
			defaultBackground = ll.getBackground();
			defaultImageWidth = imageView.getLayoutParams().width;
			defaultImageHeight = imageView.getLayoutParams().height;
		}
	}

	public void update(List<Weather> weatherList) {
		this.weatherList = weatherList;
		notifyDataSetChanged();
	}

	private int getItemWidth(Context context, int position) {
		// The context must be an Activity because of this cast.
		Activity activity = (Activity) context;
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int spacing = activity.getResources().getDimensionPixelSize(R.dimen.spacing_small);
		// For example, a width of 1080 px with 10 px spacing gives 1060 * 0.45 = 477 px for today
		// and 1060 * 0.55 / 2 = 291 px for each other card, so today plus two cards fill the row.
		return position == 0 ? (int) ((width - 2 * spacing) * 0.45f) : (int) ((width - 2 * spacing) * 0.55f / 2);
	}
}
