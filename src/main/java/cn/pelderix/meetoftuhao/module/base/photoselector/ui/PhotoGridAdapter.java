/*
 * Supplies the square photo cells of a grid. Each cell is a PhotoItemView bound to the PhotoModel
 * at its position, with its selection shade shown or hidden and its clicks reported to the shared
 * Handler. Recycled views are reused only when they are PhotoItemViews. Layout params are set only
 * on cells created here.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.cache.Logger;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseListAdapter<PhotoModel>{

    private Handler messageHandler;
    private AbsListView.LayoutParams itemLayoutParams;
    private int itemSize;

    public PhotoGridAdapter(Context context, ArrayList<PhotoModel> photos, Handler messageHandler, int size) {
        super(context, photos);
        this.messageHandler = messageHandler;
        this.itemSize = size;
        Logger.log(StringCrypt.decrypt(""), size+"");
        // This must run before the first getView call, because new cells take itemLayoutParams and
        // would otherwise get null params.
        updateItemLayoutParams();
    }

    /**
     * This rebuilds square params from itemSize. Cells that already exist keep their old params,
     * because getView sets params only on new cells.
     */
    public void updateItemLayoutParams() {
        itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemView photoView;
        if(convertView != null && convertView instanceof PhotoItemView) {
            photoView = (PhotoItemView) convertView ;
        } else {
            photoView = new PhotoItemView(context);
            photoView.setLayoutParams(itemLayoutParams);
            convertView = photoView;
        }

        // 它的高度与宽度相等
        photoView.bindPhoto(items.get(position), itemSize/2);
        // Selection is applied again on every bind, because a recycled cell may still show the
        // previous photo's shade.
        photoView.setSelected(items.get(position).isSelected());
        photoView.setOnClick(messageHandler);

        return convertView;
    }
}
