/*
 * Shows square thumbnails of a multi-picture dynamic and keeps one large image in step with the
 * chosen picture. The selected flag on each MultiPictureBean is the only selection state. The
 * constructor loads the first flagged picture's full URL into the large view. A tap clears every
 * flag, sets the tapped one, reloads the large view and redraws the grid so the marker moves.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情的多图缩略图列表，点击缩略图在大图位置显示
 */
public class PictureGridAdapter extends BaseAdapter {

    private Context context;
    private SimpleDraweeView largeImage;
    private List<MultiPictureBean> pictures;
    /**
     * Pixel edge length, given to both the thumbnail and its selection overlay so the overlay
     * covers it exactly.
     */
    private int itemSize;

    public PictureGridAdapter(Context context, SimpleDraweeView largeImage, List<MultiPictureBean> pictures, int itemSize) {
        this.context = context;
        this.largeImage = largeImage;
        this.pictures = pictures;
        this.itemSize = itemSize;
        // With no flagged picture the large image is left untouched; with several, the first one
        // in list order wins.
        for (MultiPictureBean picture : pictures) {
            if (picture.isSelected()) {
                largeImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(picture.getUrl())));
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_picture_item, parent, false);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.dynamic_picture_item_img);
        View selectedView = convertView.findViewById(R.id.dynamic_picture_item_selected);
        // Written into the views' existing layout params on every bind, so recycled rows also take
        // itemSize.
        image.getLayoutParams().width = itemSize;
        image.getLayoutParams().height = itemSize;
        selectedView.getLayoutParams().width = itemSize;
        selectedView.getLayoutParams().height = itemSize;

        final MultiPictureBean picture = pictures.get(position);
        // The grid loads thumbUrl, while the large view loads url.
        image.setImageURI(Uri.parse(CommonUtils.validatePrefix(picture.getThumbUrl())));
        selectedView.setVisibility(picture.isSelected() ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags before setting one keeps at most one picture selected after
                // any tap.
                for (MultiPictureBean p : pictures) {
                    p.setSelected(false);
                }
                picture.setSelected(true);
                largeImage.setImageURI(Uri.parse(CommonUtils.validatePrefix(picture.getUrl())));
                // The redraw moves the selection marker from the old thumbnail to the new one.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
