/*
 * Builds one full-size image page per theme for a ViewPager and posts message 34 with the theme
 * when a page is tapped. Each page view is created fresh in instantiateItem, added to the
 * container, and returned as its own key. isViewFromObject checks that key by identity, and
 * destroyItem removes the view again.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 约会列表中推送主题的翻页适配器
 */
public class ThemePagerAdapter extends PagerAdapter {
	private Context context;
	private Handler handler;
	private List<DateTheme> themes;

	public ThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		this.context = context;
		this.handler = handler;
		this.themes = themes;
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final DateTheme theme = themes.get(position);
		SimpleDraweeView image = new SimpleDraweeView(context);
		// The image address passes through CommonUtils.validatePrefix before it is parsed into a
		// Uri.
		image.setImageURI(Uri.parse(CommonUtils.validatePrefix(theme.getImageUrl())));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, theme).sendToTarget();
			}
		});
		// Adding the view here is required, because ViewPager only shows what instantiateItem puts
		// into the container.
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
