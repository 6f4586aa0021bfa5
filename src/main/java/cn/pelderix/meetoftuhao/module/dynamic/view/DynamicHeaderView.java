/*
 * Inflates and holds the header of the general dynamic detail list. It covers the publisher row,
 * the follow or say-hello control, title and text, a long-content block, and a picture area with a
 * single picture, video player and picture list. It also holds the like and comment sections.
 * Views are public fields that the owning screen fills; bindUser, setLikes and setCommentCount
 * fill some of them. bindImages uses the first list item's url as the video address. A tap posts a
 * VideoTask that, unless stopped was set first, hides the pause hint and hands the URL, position,
 * countText, player and progress bar to VideoCacheHelper.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicPraiseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.VideoCacheHelper;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情列表头：发布者、正文、图片/视频/长内容、点赞和评论
 */
public class DynamicHeaderView {

    private Context context;

    public View root;
    public SimpleDraweeView avatarImage;
    public TextView nameText;
    public TextView ageText;
    public ImageView tagIcon;
    public TextView tagText;
    public TextView timeText;
    public LinearLayout followButton;
    public ImageView sayHelloImage;
    public TextView sayHelloText;
    public TextView titleText;
    public TextView contentText;
    public LinearLayout longContentLayout;
    public SimpleDraweeView longContentImage;
    public RelativeLayout pictureLayout;
    public SimpleDraweeView singlePicture;
    public TextureVideoView videoPlayer;
    public ImageView pauseHint;
    public ProgressBar videoProgress;
    public TextView countText;
    public PictureListView pictureList;
    public LinearLayout likeLayout;
    public ImageView likeIcon;
    public TextView likeCountText;
    public LinearLayout likeUsersLayout;
    public LinearLayout commentButton;
    public View bottomAnchor;
    public LinearLayout commentsLayout;
    public TextView commentCountText;
    public LinearLayout noCommentLayout;
    /**
     * Holds the most recently posted VideoTask; setting its stopped flag before it runs keeps
     * playback from starting.
     */
    public VideoTask mediaView;

    public DynamicHeaderView(Context context) {
        this.context = context;
        // Inflated without a parent, so the root's layout params from XML take effect only after
        // the view is attached.
        root = LayoutInflater.from(context).inflate(R.layout.meet_dynamic_detail_header, null);
        avatarImage = (SimpleDraweeView) root.findViewById(R.id.dynamic_header_avatar_img);
        nameText = (TextView) root.findViewById(R.id.dynamic_header_name_tx);
        ageText = (TextView) root.findViewById(R.id.dynamic_header_age_tx);
        tagIcon = (ImageView) root.findViewById(R.id.dynamic_header_tag_img);
        tagText = (TextView) root.findViewById(R.id.dynamic_header_tag_tx);
        timeText = (TextView) root.findViewById(R.id.dynamic_header_time_tx);
        followButton = (LinearLayout) root.findViewById(R.id.dynamic_header_sayhello_ly);
        sayHelloImage = (ImageView) root.findViewById(R.id.dynamic_header_sayhello_img);
        sayHelloText = (TextView) root.findViewById(R.id.dynamic_header_sayhello_tx);
        titleText = (TextView) root.findViewById(R.id.dynamic_header_title_tx);
        contentText = (TextView) root.findViewById(R.id.dynamic_header_content_tx);
        longContentLayout = (LinearLayout) root.findViewById(R.id.dynamic_header_long_ly);
        longContentImage = (SimpleDraweeView) root.findViewById(R.id.dynamic_header_long_img);
        pictureLayout = (RelativeLayout) root.findViewById(R.id.dynamic_header_picture_rl);
        singlePicture = (SimpleDraweeView) root.findViewById(R.id.dynamic_header_picture_img);
        videoPlayer = (TextureVideoView) root.findViewById(R.id.dynamic_header_video);
        pauseHint = (ImageView) root.findViewById(R.id.dynamic_header_play_img);
        videoProgress = (ProgressBar) root.findViewById(R.id.dynamic_header_progress_pb);
        countText = (TextView) root.findViewById(R.id.dynamic_header_progress_tx);
        pictureList = (PictureListView) root.findViewById(R.id.dynamic_header_pictures);
        likeLayout = (LinearLayout) root.findViewById(R.id.dynamic_header_like_ly);
        likeIcon = (ImageView) root.findViewById(R.id.dynamic_header_like_img);
        likeCountText = (TextView) root.findViewById(R.id.dynamic_header_like_count_tx);
        likeUsersLayout = (LinearLayout) root.findViewById(R.id.dynamic_header_like_users_ly);
        commentButton = (LinearLayout) root.findViewById(R.id.dynamic_header_comment_ly);
        bottomAnchor = root.findViewById(R.id.dynamic_header_anchor);
        commentsLayout = (LinearLayout) root.findViewById(R.id.dynamic_header_comments_ly);
        commentCountText = (TextView) root.findViewById(R.id.dynamic_header_comments_count_tx);
        noCommentLayout = (LinearLayout) root.findViewById(R.id.dynamic_header_no_comment_ly);
    }

    public void bindUser(User user) {
        nameText.setText(user.getNickname());
        ageText.setText(user.getAge() + "");
        // A sex of 0 selects the woman icon; every other value and null select the man icon.
        ageText.setCompoundDrawablesWithIntrinsicBounds(user.getSex() != null && user.getSex() == 0
                ? R.drawable.meet_icon_woman : R.drawable.meet_icon_man, 0, 0, 0);
    }

    /**
     * 视频动态：点击播放图标后下载并播放第一个媒体地址
     */
    public void bindImages(final List<MultiPictureBean> images, final int position) {
        // A null or empty list sets nothing, so the pause hint keeps whatever visibility and
        // listener an earlier bind left.
        if (images != null && !images.isEmpty()) {
            pauseHint.setVisibility(View.VISIBLE);
            pauseHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first item's url is read at tap time from the captured list, so changes
                    // to that list before the tap change what plays.
                    mediaView = new VideoTask(images.get(0).getUrl(), position);
                    // Posted rather than run directly, so the stopped check happens when the
                    // queued task runs.
                    root.post(mediaView);
                }
            });
        }
    }

    public void setLikes(List<User> users, int count, final Long dynamicId) {
        likeCountText.setText(count + "");
        // Removes avatars added by an earlier call so repeated binds do not pile them up.
        likeUsersLayout.removeAllViews();
        int size = context.getResources().getDimensionPixelSize(R.dimen.dynamic_like_avatar_size);
        // Stops after six avatars; for 9 likers, six appear while the count text reads the passed
        // count.
        for (int i = 0; i < users.size() && i < 6; i++) {
            SimpleDraweeView avatar = new SimpleDraweeView(context);
            avatar.setImageURI(Uri.parse(CommonUtils.validatePrefix(users.get(i).getAvatar())));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The right margin is size / 4 in integer pixels; 36 px gives a 9 px gap.
            params.rightMargin = size / 4;
            likeUsersLayout.addView(avatar, params);
        }
        likeUsersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicPraiseActivity.class);
                // The Long is unboxed when the row is tapped; a null dynamicId fails then.
                intent.putExtra(StringCrypt.decrypt(""), dynamicId.longValue());
                context.startActivity(intent);
            }
        });
    }

    public void setCommentCount(int count) {
        commentCountText.setText(count + "");
    }

    /**
     * 播放任务，界面停止后不再开始
     */
    public class VideoTask implements Runnable {
        /**
         * Read once at the start of run; setting it later does not stop a video that has already
         * started.
         */
        public boolean stopped;
        private String videoUrl;
        private int position;

        VideoTask(String videoUrl, int position) {
            this.videoUrl = videoUrl;
            this.position = position;
        }

        @Override
        public void run() {
            if (!stopped) {
                pauseHint.setVisibility(View.GONE);
                // Builds a new VideoCacheHelper per run; countText, the player and the progress
                // bar are the views it updates.
                new VideoCacheHelper(videoUrl, position).bindAndPlay(countText, videoPlayer, videoProgress);
            }
        }
    }
}
