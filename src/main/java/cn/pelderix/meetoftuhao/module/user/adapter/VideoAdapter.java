/*
 * Shows one video cover per grid cell. In owner edit mode a tap toggles the selected flag on the
 * Video itself. Otherwise the tap sends Handler message 36 with the cell position in arg1. setData
 * replaces the list and the mode together and redraws, and selection stays with the Video objects
 * across rebinds.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

// 相册页的视频网格：编辑模式下点击勾选，否则打开视频浏览
public class VideoAdapter extends BaseAdapter {
    private Handler handler;
    private Context context;
    private List<Video> videos;
    /**
     * Like isOwner, this is unboxed in getView and onClick, so it must not be null.
     */
    private Boolean editMode;
    private Boolean isOwner;

    public VideoAdapter(Handler handler, Context context, List<Video> videos, Boolean editMode, Boolean isOwner) {
        this.handler = handler;
        this.context = context;
        this.videos = videos;
        this.editMode = editMode;
        this.isOwner = isOwner;
    }

    public void setData(List<Video> videos, Boolean editMode) {
        this.videos = videos;
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView's unguarded videos.get is reached only when the
        // list exists.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_video_item, null);
        }
        final Video video = videos.get(position);
        ((SimpleDraweeView) view.findViewById(R.id.user_videoandphoto_video_item_img))
                .setImageURI(Uri.parse(CommonUtils.validatePrefix(video.getCoverUrl())));
        final View selectMark = view.findViewById(R.id.user_videoandphoto_video_item_select_iv);
        // The mark is GONE outside owner edit mode, so it takes no space. Its selected state is
        // still set, so it is correct when the mode turns on.
        selectMark.setVisibility(editMode && isOwner ? View.VISIBLE : View.GONE);
        selectMark.setSelected(video.isSelected());
        // The listener is set on every bind and captures this position's Video, so recycled cells
        // toggle the right item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode && isOwner) {
                    // The model is flipped first and the mark is read back from it. A later rebind
                    // shows the same state.
                    video.setSelected(!video.isSelected());
                    selectMark.setSelected(video.isSelected());
                } else {
                    // position here is the adapter position, which is also the index into videos
                    // because each cell holds one video.
                    handler.obtainMessage(36, position, 0).sendToTarget();
                }
            }
        });
        return view;
    }
}
