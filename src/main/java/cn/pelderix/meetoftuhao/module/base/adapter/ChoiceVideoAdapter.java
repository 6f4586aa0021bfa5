/*
 * Fills a grid of square video cells from a list of VideoItem entries, with a thumbnail and a
 * formatted duration in each cell. The thumbnail comes from the stored thumbnail path through
 * ImageHelper when there is one; otherwise VideoThumbLoader builds it from the video file. Taps go
 * only to the Handler passed in: message 555 for clips of 21000 ms or longer, and message 444 with
 * the video path for shorter clips.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity.VideoItem;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;
import frame.image.ImageHelper;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 动态视频展示
 */
public class ChoiceVideoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<VideoItem> videoList;
	private Handler handler;
	private int itemSize;

	public ChoiceVideoAdapter(Context context, ArrayList<VideoItem> videoList,
			Handler handler) {
		this.context = context;
		this.videoList = videoList;
		this.handler = handler;
		// Three cells share the screen width after 20dp of margin. For example, on a 1080 px
		// screen where dpToPx(20) returns 60, each cell is (1080 - 60) / 3 = 340 px; the same
		// value also sizes the image decode.
		itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo
				.dpToPx(20)) / 3;
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change whenever the list is reordered or filtered.
		return position;
	}

	class ViewHolder {
		RelativeLayout container;
		SimpleDraweeView image;
		TextView duration;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view keeps its layout params, so the square size only needs setting when a
		// view is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_base_choice_video_item, null);
			holder = new ViewHolder();
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.video_rl);
			holder.image = (SimpleDraweeView) convertView
					.findViewById(R.id.video_img);
			holder.duration = (TextView) convertView
					.findViewById(R.id.video_duration);
			holder.container.getLayoutParams().width = itemSize;
			holder.container.getLayoutParams().height = itemSize;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The binding below runs for recycled views as well, so every shown value is set again on
		// each call.
		final VideoItem item = videoList.get(position);

		if (!TextUtils.isEmpty(item.getThumbnailPath())) {
			DraweeController controller = ImageHelper.createController(holder.image,
					Uri.parse(StringCrypt.decrypt("") + item.getThumbnailPath()),
					itemSize, itemSize);
			holder.image.setController(controller);

		} else {
			VideoThumbLoader videoThumbLoader = new VideoThumbLoader(
					item.getPath(), item.getPath() + position);
			videoThumbLoader.load(holder.image, -1, itemSize, itemSize);
		}

		holder.duration.setText(formatDuration(item.getDuration()));

		// The listener is replaced on each bind so that it captures this row's item and not the
		// one the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The limit is inclusive: a duration of 21000 ms is rejected, while 20999 ms is
				// accepted.
				if (item.getDuration() >= 21000) {
					handler.obtainMessage(555).sendToTarget();
				} else {
					// 成功
					handler.obtainMessage(444, item.getPath()).sendToTarget();
				}
			}
		});

		return convertView;
	}

	private String formatDuration(long duration) {
		String pattern;
		// At 3,600,000 ms (one hour) or more, the other format pattern is chosen.
		if (duration >= 1 * 60 * 60 * 1000) {
			pattern = StringCrypt.decrypt("");
		} else {
			pattern = StringCrypt.decrypt("");
		}
		String result;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			// The formatter gets an explicit time zone, so the duration text does not depend on
			// the device's zone.
			sdf.setTimeZone(TimeZone.getTimeZone(StringCrypt.decrypt("")));
			result = sdf.format(new Date(duration));
		} catch (Exception e) {
			result = StringCrypt.decrypt("");
		}
		return result;
	}
}
