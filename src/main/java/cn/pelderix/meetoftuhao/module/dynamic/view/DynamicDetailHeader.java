/*
 * Inflates and holds the header of a big-picture or video dynamic detail list. Its views are
 * public fields that the owning screen can fill directly. bindUser, bindLikes and setCommentCount
 * fill the publisher, like and comment parts. bindVideo arms the play icon: a tap posts a
 * VideoTask onto the header view. When the task runs, it hides the icon and hands the URL,
 * position and progress views to VideoCacheHelper. The newest task sits in the public loadTask,
 * and its public cancelled flag stops it if set before it runs.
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
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.VideoCacheHelper;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 大图/视频动态详情的列表头：媒体区、发布者、正文、点赞和评论数
 */
public class DynamicDetailHeader {

    private Context context;

    public View contentView;
    public RelativeLayout mediaLayout;
    public SimpleDraweeView mediaImage;
    public View mediaTagView;
    public View mediaBadgeView;
    public View mediaHintView;
    public TextureVideoView videoPlayer;
    public ImageView playIcon;
    public TextView badgeText;
    public ProgressBar videoProgress;
    public PictureListView pictureList;
    public SimpleDraweeView avatarImage;
    public TextView nameText;
    public TextView ageText;
    public View flagView;
    public TextView subtitleText;
    public LinearLayout contentLayout;
    public TextView contentText;
    public LinearLayout likeLayout;
    public LinearLayout likeUsersLayout;
    public TextView likeCountText;
    public TextView commentCountText;
    public VideoTask loadTask;

    public DynamicDetailHeader(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's XML layout params apply only once the view is
        // attached as a list header.
        contentView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_detail_header, null);
        mediaLayout = (RelativeLayout) contentView.findViewById(R.id.detail_header_media_rl);
        mediaImage = (SimpleDraweeView) contentView.findViewById(R.id.detail_header_media_img);
        mediaTagView = contentView.findViewById(R.id.detail_header_media_tag);
        mediaBadgeView = contentView.findViewById(R.id.detail_header_media_badge);
        mediaHintView = contentView.findViewById(R.id.detail_header_media_hint);
        videoPlayer = (TextureVideoView) contentView.findViewById(R.id.detail_header_video);
        playIcon = (ImageView) contentView.findViewById(R.id.detail_header_play_img);
        badgeText = (TextView) contentView.findViewById(R.id.detail_header_progress_tx);
        videoProgress = (ProgressBar) contentView.findViewById(R.id.detail_header_progress_pb);
        pictureList = (PictureListView) contentView.findViewById(R.id.detail_header_pictures);
        avatarImage = (SimpleDraweeView) contentView.findViewById(R.id.detail_header_avatar_img);
        nameText = (TextView) contentView.findViewById(R.id.detail_header_name_tx);
        ageText = (TextView) contentView.findViewById(R.id.detail_header_age_tx);
        flagView = contentView.findViewById(R.id.detail_header_flag);
        subtitleText = (TextView) contentView.findViewById(R.id.detail_header_subtitle_tx);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.detail_header_content_ly);
        contentText = (TextView) contentView.findViewById(R.id.detail_header_content_tx);
        likeLayout = (LinearLayout) contentView.findViewById(R.id.detail_header_like_ly);
        likeUsersLayout = (LinearLayout) contentView.findViewById(R.id.detail_header_like_users_ly);
        likeCountText = (TextView) contentView.findViewById(R.id.detail_header_like_count_tx);
        commentCountText = (TextView) contentView.findViewById(R.id.detail_header_comment_count_tx);
    }

    public void bindUser(User user) {
        nameText.setText(user.getNickname());
        ageText.setText(user.getAge() + "");
        // Sex 0 gets the woman icon; any other value, including null, gets the man icon.
        ageText.setCompoundDrawablesWithIntrinsicBounds(user.getSex() != null && user.getSex() == 0
                ? R.drawable.meet_icon_woman : R.drawable.meet_icon_man, 0, 0, 0);
    }

    /**
     * 视频：点击播放图标后下载并播放
     */
    public void bindVideo(final String videoUrl, final int position) {
        // Each bind makes the icon visible again and replaces its listener, so a tap plays the
        // latest URL and position.
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap replaces loadTask, so only the newest task's cancelled flag can be
                // reached through the field.
                loadTask = new VideoTask(videoUrl, position);
                // Posting defers the start to the view's message queue, so a stop that arrives
                // before the task runs can still set cancelled in time.
                contentView.post(loadTask);
            }
        });
    }

    public void bindLikes(List<User> users, int count, final Long dynamicId) {
        likeCountText.setText(count + "");
        // Clears avatars from an earlier bind so that repeat calls do not stack them.
        likeUsersLayout.removeAllViews();
        int size = context.getResources().getDimensionPixelSize(R.dimen.dynamic_like_avatar_size);
        // Shows at most six avatars; with 10 users, six are drawn while the count text still shows
        // the full count.
        for (int i = 0; i < users.size() && i < 6; i++) {
            SimpleDraweeView avatar = new SimpleDraweeView(context);
            avatar.setImageURI(Uri.parse(CommonUtils.validatePrefix(users.get(i).getAvatar())));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap is a quarter of the avatar size by integer division; a 40 px avatar gets a
            // 10 px gap.
            params.rightMargin = size / 4;
            likeUsersLayout.addView(avatar, params);
        }
        likeUsersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicPraiseActivity.class);
                // dynamicId is unboxed at tap time, so a null id throws on the tap, not on bind.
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
         * Checked only when run starts; setting it after playback began has no effect here.
         */
        public boolean cancelled;
        private String videoUrl;
        private int position;

        VideoTask(String videoUrl, int position) {
            this.videoUrl = videoUrl;
            this.position = position;
        }

        @Override
        public void run() {
            if (!cancelled) {
                playIcon.setVisibility(View.GONE);
                // A new helper is made on every run, and it gets the badge text, player and
                // progress bar to update.
                new VideoCacheHelper(videoUrl, position).bindAndPlay(badgeText, videoPlayer, videoProgress);
            }
        }
    }
}
