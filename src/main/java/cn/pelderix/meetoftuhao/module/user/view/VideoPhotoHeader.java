/*
 * Inflates the header layout for the photo and video page and exposes its parts as public fields:
 * the video section and grid, the two empty-state views and the two add buttons. The caller binds
 * adapters and listeners to these views, and rootView is the view to attach.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

// 相册页列表头部：视频区（视频网格、添加视频）和照片区标题（添加照片）
public class VideoPhotoHeader {
    public View rootView;
    public View videoLayout;
    public GridView videoGridView;
    public View videoEmptyView;
    public View photoEmptyView;
    public TextView addVideoButton;
    public TextView addPhotoButton;

    public VideoPhotoHeader(Context context) {
        // Inflated with no parent, so rootView is not attached anywhere until the caller adds it.
        rootView = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_header, null);
        videoLayout = rootView.findViewById(R.id.user_videoandphoto_video_ll);
        videoGridView = (GridView) rootView.findViewById(R.id.user_videoandphoto_video_gv);
        videoEmptyView = rootView.findViewById(R.id.user_videoandphoto_video_empty_tx);
        photoEmptyView = rootView.findViewById(R.id.user_videoandphoto_photo_empty_tx);
        addVideoButton = (TextView) rootView.findViewById(R.id.user_videoandphoto_addvideo_btn);
        addPhotoButton = (TextView) rootView.findViewById(R.id.user_videoandphoto_addphoto_btn);
    }
}
