/*
 * Shows date themes as image cards whose height keeps a fixed ratio to the screen width, each with
 * a count line and new and hot markers. The constructor computes the card height and the first
 * card's top margin once. getView reuses recycled rows through a holder tag and reads each theme
 * straight from the page list given to the constructor. A tap on a card posts a message to the
 * supplied Handler instead of acting here.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DateThemeAdapter extends PageListAdapter<DateTheme> {
	private Context context3;
	private PageList<DateTheme> themes;
	private Handler handler;
	private int itemHeight;
	private int topMargin;

	public DateThemeAdapter(Context context, PageList<DateTheme> themes, Handler handler, String cacheKey) {
		super(context, themes, cacheKey);
		this.context3 = context;
		this.themes = themes;
		this.handler = handler;

		int leftMargin = dpToPx(context, 20);
		// The context must be an Activity, or this cast throws.
		int windowWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - leftMargin;
		// Card height is the screen width less 20 dp, scaled by 300/710. For example, 1080 pixels
		// at density 3 gives 1020 * 300 / 710 = 430 after integer division.
		itemHeight = windowWidth * 300 / 710;
		topMargin = dpToPx(context, 10);
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the theme; getView fetches the theme from the list
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DateThemeViewHolder holder = null;
		final DateTheme theme = themes.get(position);
		if (convertView == null) {
			holder = new DateThemeViewHolder();
			convertView = LayoutInflater.from(context3).inflate(R.layout.yh_date_theme_items, null);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
			holder.backgroundImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
			holder.maxText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
			holder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
			holder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
			holder.minText = (TextView) convertView.findViewById(R.id.date_theme_min_tx);
			convertView.setTag(holder);
		} else {
			holder = (DateThemeViewHolder) convertView.getTag();
		}

		// New params on every call give each card the computed height. Only the first card gets
		// the top margin, so a recycled first row never carries its margin into another position.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
		if (position == 0) {
			layoutParams.topMargin = topMargin;
		}
		holder.itemLayout.setLayoutParams(layoutParams);
		holder.backgroundImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(theme.getImageUrl())));
		holder.maxText.setVisibility(View.GONE);
		holder.minText.setText(StringCrypt.decrypt("") + theme.getCount());
		holder.newImage.setVisibility(theme.isNew() ? View.VISIBLE : View.GONE);
		holder.hotImage.setVisibility(theme.isHot() ? View.VISIBLE : View.GONE);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Code 666 carries the position in arg2, not arg1, with the theme as the object.
				handler.obtainMessage(666, 0, position, theme).sendToTarget();
			}
		});

		return convertView;
	}

	class DateThemeViewHolder {
		public RelativeLayout itemLayout;
		public SimpleDraweeView backgroundImage;
		public TextView maxText;
		public ImageView newImage;
		public ImageView hotImage;
		public TextView minText;
	}

	@Override
	public String keyOf(DateTheme item) {
		return item.getId() + "";
	}

	@Override
	public String getCacheKey() {
		return getPages().pageIndex;
	}

	@Override
	public String getEmptyHint() {
		return StringCrypt.decrypt("");
	}

	public int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 20 dp at density 2.625 is
		// 52.5, which gives 53.
		return (int) (dpValue * scale + 0.5f);
	}
}
