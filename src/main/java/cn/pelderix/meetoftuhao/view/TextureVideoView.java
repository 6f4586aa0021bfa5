/*
 * Plays a video with MediaPlayer into a TextureView and scales the picture through the view's
 * transform matrix. setDataSource and setVideoUri replace any existing player and start
 * asynchronous preparation. The prepared callback then sets the prepared flag, applies the scale,
 * notifies the listener and starts playback if play() was called earlier. The Surface is created
 * when the texture becomes available and is attached to whichever player exists then or later;
 * destroying the texture stops playback and frees it.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 用TextureView播放视频，可以放在列表和滚动视图里
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /** FILL：拉伸铺满控件；CENTER_CROP：保持比例铺满，多出的部分裁掉 */
    public enum ScaleType {
        FILL, CENTER_CROP
    }

    /**
     * Every callback defaults to doing nothing, so a listener overrides only what it needs.
     * onVideoStop follows a completion and each stop() that finds a player.
     */
    public interface VideoViewListener {
        default void onPrepared() {
        }

        default void onCompletion() {
        }

        default void onVideoStart() {
        }

        default void onVideoStop() {
        }
    }

    private MediaPlayer player;
    private Surface surface;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private VideoViewListener listener;
    /**
     * prepared holds only from the prepared callback until the next release; play, pause, seekTo
     * and the transform wait for it. playWhenPrepared remembers a play() made before that point.
     */
    private boolean prepared;
    private boolean playWhenPrepared;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        if (player != null && prepared) {
            updateTransform(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    /**
     * If setting the source or starting preparation fails, the player is released quietly and no
     * listener call follows.
     */
    public void setDataSource(String path) {
        openPlayer();
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            release();
        }
    }

    public void setVideoUri(Context context, Uri uri) {
        openPlayer();
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            release();
        }
    }

    /**
     * The old player is released first, so at most one player exists at a time. The surface is
     * attached now if it already exists, otherwise in onSurfaceTextureAvailable.
     */
    private void openPlayer() {
        release();
        player = new MediaPlayer();
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                updateTransform(mp.getVideoWidth(), mp.getVideoHeight());
                if (listener != null) {
                    listener.onPrepared();
                }
                if (playWhenPrepared) {
                    play();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                    listener.onVideoStop();
                }
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; stop() frees the player and reports onVideoStop.
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                return true;
            }
        });
    }

    /**
     * With no player the call is dropped; before preparation it is deferred and repeated from the
     * prepared callback.
     */
    public void play() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            playWhenPrepared = true;
            return;
        }
        playWhenPrepared = false;
        player.start();
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /**
     * onVideoStop fires only when a player was actually released.
     */
    public void stop() {
        boolean wasActive = player != null;
        release();
        if (wasActive && listener != null) {
            listener.onVideoStop();
        }
    }

    public void stopPlayback() {
        stop();
    }

    /**
     * Both flags are cleared, so a later play() needs a new data source first.
     */
    public void release() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
    }

    /**
     * The view stretches each frame to fill itself, so the identity matrix gives FILL. CENTER_CROP
     * enlarges one axis about the centre to restore the video's ratio. Example: a 1080x1920 view
     * (ratio 0.5625) and a 1920x1080 video (ratio 1.78) give sx = 3.16 and sy = 1, which crops the
     * sides. Any zero size falls back to the identity matrix.
     */
    private void updateTransform(int videoWidth, int videoHeight) {
        Matrix matrix = new Matrix();
        if (scaleType == ScaleType.CENTER_CROP && videoWidth > 0 && videoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            float viewRatio = (float) getWidth() / getHeight();
            float videoRatio = (float) videoWidth / videoHeight;
            float sx = videoRatio > viewRatio ? videoRatio / viewRatio : 1f;
            float sy = videoRatio > viewRatio ? 1f : viewRatio / videoRatio;
            matrix.setScale(sx, sy, getWidth() / 2f, getHeight() / 2f);
        }
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        // Recomputes the crop for the new view size, but only once the video size is known.
        if (player != null && prepared) {
            updateTransform(player.getVideoWidth(), player.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning true lets the TextureView release the SurfaceTexture itself; the Surface that
        // wraps it is released here.
        stop();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
