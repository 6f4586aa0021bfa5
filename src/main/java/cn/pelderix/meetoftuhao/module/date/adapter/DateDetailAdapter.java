/*
 * Lists the sections of a long text, and each row shows the section's text, its image, or both. A
 * part without content is hidden. An image's aspect ratio comes from the section's width and
 * height when both are known.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题详情的图文段落
 */
public class DateDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LongContentSection> sections;

	public DateDetailAdapter(Context context, ArrayList<LongContentSection> sections) {
		// The given list is kept by reference, so the caller's changes show after
		// notifyDataSetChanged.
		this.sections = sections;
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<LongContentSection> sections) {
		if (sections != null) {
			this.sections = sections;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_date_theme_detail_item, null);
			holder = new ViewHolder();
			holder.contentText = (TextView) convertView.findViewById(R.id.theme_detail_item_content_tx);
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.theme_detail_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LongContentSection section = sections.get(position);
		// Both branches set visibility because a recycled row keeps the visibility of the section
		// it last showed.
		if (TextUtils.isEmpty(section.getContent())) {
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(section.getContent());
		}
		if (TextUtils.isEmpty(section.getImageUrl())) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			Double width = section.getWidth();
			Double height = section.getHeight();
			// The ratio is width over height, e.g. 1080 by 720 gives 1.5; missing or non-positive
			// sizes skip this call.
			if (width != null && height != null && width > 0 && height > 0) {
				holder.image.setAspectRatio((float) (width / height));
			}
			holder.image.setImageURI(Uri.parse(CommonUtils.validatePrefix(section.getImageUrl())));
		}
		return convertView;
	}

	class ViewHolder {
		TextView contentText;
		SimpleDraweeView image;
	}
}
