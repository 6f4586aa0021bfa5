/*
 * Feeds Album entries to a list as AlbumItem rows, passing each row its Album and a thumbnail size
 * computed once per adapter.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 照片选择界面的文件夹列表
 */
public class AlbumAdapter extends BaseListAdapter<Album> {

    private final int thumbSize;

    public AlbumAdapter(Context context, List<Album> albums) {
        super(context, albums);
        // Converted once here rather than in getView, so every row gets the same pixel value for
        // 60.
        thumbSize = MyApplication.deviceInfo.dpToPx(60);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row only when convertView is already an AlbumItem; any other view is ignored
        // and a new row is built.
        AlbumItem item = convertView instanceof AlbumItem ? (AlbumItem) convertView : new AlbumItem(context);
        item.bind(items.get(position), thumbSize);
        return item;
    }
}
