/*
 * A LinearLayout row for the folder popup that inflates its own layout and shows an album's cover,
 * name, count and background highlight; bind applies one Album to it. The cover goes to one of two
 * views. Images with one of the two checked suffixes that pass the size test load through a Fresco
 * controller from ImageHelper into the SimpleDraweeView. Everything else goes through the
 * Universal Image Loader singleton into the plain ImageView, and the unused view is hidden.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import frame.image.ImageHelper;
import frame.imageutil.BitmapUtils;

/**
 * 文件夹弹出框中Item的容器。
 *
 */
public class AlbumItem extends LinearLayout {

	private LinearLayout itemLayout;
	private SimpleDraweeView thumbView;
	private ImageView imageView;
	private TextView nameView;
	private TextView countView;

	public AlbumItem(Context context) {
		this(context, null);
	}

	public AlbumItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.yh_base_choice_photo_album, this, true);
		itemLayout = (LinearLayout) findViewById(R.id.photo_album_item_ly);
		thumbView = (SimpleDraweeView) findViewById(R.id.photo_album_item_sdview);
		imageView = (ImageView) findViewById(R.id.photo_album_item_img);
		nameView = (TextView) findViewById(R.id.photo_album_item_name);
		countView = (TextView) findViewById(R.id.photo_album_item_num);
		// Caps the name at 0.618 of the screen width. For example, a 1080 px screen gives 667 px,
		// since the cast truncates 667.44.
		nameView.setMaxWidth((int) (MyApplication.deviceInfo.screenWidth * 0.618));
	}

    /**
     * defStyle is not used, so this constructor behaves exactly like the two-argument one.
     */
    public AlbumItem(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public void loadImage(String path, int width) {
		// Appending "" turns a null path into the text "null", so isSmallImage never calls
		// toLowerCase on null.
		if(isSmallImage(path + "")) {
			imageView.setVisibility(View.GONE);
			// Both visibilities are set on every call, so a row that last showed the other
			// loader's view switches cleanly.
			thumbView.setVisibility(View.VISIBLE);
			DraweeController controller = 
					ImageHelper.createController(thumbView, Uri.parse(StringCrypt.decrypt("") + path),
							width, width);
			thumbView.setController(controller);
		} else {
			thumbView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(StringCrypt.decrypt("") + path, imageView);
		}
	}
	
	/** 后缀符合且宽高不超过限制（或无法读取宽高）时返回true */
	private boolean isSmallImage(String path) {
		String pathLowerCase = path.toLowerCase();
		boolean small = false;
		if(pathLowerCase.endsWith(StringCrypt.decrypt(""))
				|| pathLowerCase.endsWith(StringCrypt.decrypt(""))) {
			BitmapFactory.Options options = 
					BitmapUtils.readBitmapOptions(path);
			// Because && binds tighter than ||, this reads as null options OR (width within limit
			// AND height within limit). With a limit of 1000, an 800x1200 image is not small,
			// while unreadable options count as small.
			if(options == null 
					|| options.outWidth <= MyApplication.deviceInfo.imageSizeLimit 
					&& options.outHeight <= MyApplication.deviceInfo.imageSizeLimit) {
				small = true;
			}
		}
		return small;
	}

	/**
	 * All four fields are applied each time, including the highlight, so an earlier highlight on
	 * this row is replaced.
	 */
	public void bind(Album album, int width) {
		loadImage(album.getRecentPhoto(), width);
		setName(album.getName());
		setCount(album.getCount());
		setHighlighted(album.isChecked());
	}

	public void setName(CharSequence name) {
		nameView.setText(name);
	}

	public void setCount(int count) {
		countView.setText(StringCrypt.decrypt("") + count + StringCrypt.decrypt(""));
	}

	/** 设置选中颜色，被选中的change颜色 */
	public void setHighlighted(boolean highlight) {
		// The highlight uses the listview_selector color; otherwise the background is plain white.
		if (highlight) {
			itemLayout.setBackgroundColor(getContext().getResources()
					.getColor(R.color.listview_selector));
		} else {
			itemLayout.setBackgroundColor(Color.WHITE);
		}
	}
}
