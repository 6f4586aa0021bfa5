/*
 * Video view that takes all the space its parent offers instead of keeping the video's aspect
 * ratio.
 */
package cn.pelderix.meetoftuhao.module.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的视频控件(视频邀请背景)
 */
public class CVideoView extends VideoView {

    public CVideoView(Context context) {
        super(context);
    }

    public CVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and the given 0 for
        // UNSPECIFIED, so a 1080 by 1920 area yields 1080 by 1920.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
