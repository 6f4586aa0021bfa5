/*
 * Screen that either records a clip from the camera or lets the user pick one through
 * ChoiceVideoActivity. It returns the clip's path, its length in seconds and a cover image path as
 * result extras. The preview surface's callbacks drive the camera: surfaceCreated opens it and
 * surfaceDestroyed releases it, so recording works only while the surface exists. One button
 * toggles recording, and the recorder's max-duration callback ends it after 20 seconds. Both
 * routes end in finishWithVideo, which saves a cover frame and finishes the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录制视频（最长20秒）或选择已有视频，返回视频路径、时长（秒）和封面图路径
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Passed to setMaxDuration; reaching it fires MAX_DURATION_REACHED, and stopRecording then
     * runs as if the button had been pressed.
     */
    private static final int MAX_DURATION_MS = 20000;
    /**
     * Request code that tells onActivityResult the result came from the video picker.
     */
    private static final int CHOICE_VIDEO = 112;

    private SurfaceView previewView;
    private TextView timeText;
    private Button recordButton;
    private Button cancelButton;

    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;
    private long startTime;
    /**
     * Set only after start succeeds and cleared by releaseRecorder; it decides whether the button
     * stops or starts recording.
     */
    private boolean recording;
    private Handler handler = new Handler();

    /**
     * Shows whole elapsed seconds, so 2600 ms shows 2, and reschedules itself every 500 ms until
     * it is removed.
     */
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            timeText.setText(getString(R.string.record_video_seconds, (SystemClock.elapsedRealtime() - startTime) / 1000));
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_record_video);
        previewView = (SurfaceView) findViewById(R.id.record_video_preview);
        timeText = (TextView) findViewById(R.id.record_video_time_tx);
        recordButton = (Button) findViewById(R.id.record_video_record_btn);
        cancelButton = (Button) findViewById(R.id.record_video_cancel_btn);
        recordButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        findViewById(R.id.record_video_choice_btn).setOnClickListener(this);
        // Camera setup waits for this surface callback, because the preview needs a ready holder.
        previewView.getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_video_record_btn:
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.record_video_cancel_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.record_video_choice_btn:
                startActivityForResult(new Intent(this, ChoiceVideoActivity.class), CHOICE_VIDEO);
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opens the default back-facing camera. Camera.open returns null when there is none,
            // which makes the next line throw and takes the failure path.
            camera = Camera.open();
            // Turns the preview a quarter turn for portrait; setOrientationHint(90) later makes
            // the saved file match it.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            showToast(getString(R.string.record_video_no_camera));
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A recording in progress is dropped without calling stop, so it returns no result, and
        // the button goes back to start.
        if (recording) {
            handler.removeCallbacks(timeUpdater);
            releaseRecorder();
            recordButton.setText(R.string.record_video_start);
        }
        releaseCamera();
    }

    private void startRecording() {
        // The camera is null when opening failed or the surface has been destroyed.
        if (camera == null) {
            return;
        }
        // The file name is the current time in milliseconds plus .mp4; mkdirs creates the folder
        // if it is missing.
        videoFile = new File(MyApplication.externalFilesPath, System.currentTimeMillis() + ".mp4");
        videoFile.getParentFile().mkdirs();
        try {
            // The camera must be unlocked before MediaRecorder can take it; releaseRecorder locks
            // it back.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // The sources must be set before setProfile and the output file after it, otherwise
            // MediaRecorder throws IllegalStateException, which the catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            recorder.setOrientationHint(90);
            recorder.setMaxDuration(MAX_DURATION_MS);
            recorder.setOutputFile(videoFile.getPath());
            recorder.setPreviewDisplay(previewView.getHolder().getSurface());
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Resets the recorder and relocks the camera, so the preview keeps running and another
            // attempt is possible.
            releaseRecorder();
            showToast(getString(R.string.record_video_failed));
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        recordButton.setText(R.string.record_video_stop);
        handler.post(timeUpdater);
    }

    private void stopRecording() {
        handler.removeCallbacks(timeUpdater);
        // Measured before stop so the time stop takes is not counted; for example, 7350 ms gives
        // 7.35.
        double duration = (SystemClock.elapsedRealtime() - startTime) / 1000.0;
        boolean saved = true;
        try {
            // stop throws RuntimeException when no valid data was captured, for example on a press
            // right after starting.
            recorder.stop();
        } catch (RuntimeException e) {
            // 录制时间太短，没有数据
            saved = false;
        }
        releaseRecorder();
        if (!saved) {
            // The empty file is deleted and the screen stays open for another attempt.
            videoFile.delete();
            recordButton.setText(R.string.record_video_start);
            showToast(getString(R.string.record_video_failed));
            return;
        }
        finishWithVideo(videoFile, duration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOICE_VIDEO && resultCode == RESULT_OK) {
            File video = new File(data.getStringExtra(StringCrypt.decrypt("")));
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                String millis;
                try {
                    retriever.setDataSource(video.getPath());
                    // The duration is a string of milliseconds, so "12500" gives 12.5 seconds. A
                    // null value makes parseLong throw, which lands in the catch and shows the
                    // failure toast.
                    millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    // Released in finally so the retriever's resources are freed even when
                    // setDataSource throws.
                    retriever.release();
                }
                finishWithVideo(video, Long.parseLong(millis) / 1000.0);
            } catch (IOException | RuntimeException e) {
                showToast(getString(R.string.record_video_failed));
            }
        }
    }

    /** 交回视频：时长（秒）、封面图路径、视频路径 */
    private void finishWithVideo(File video, double duration) {
        Intent data = new Intent();
        // The cover path may be null when no frame could be saved; callers must handle that extra
        // being null.
        data.putExtra(StringCrypt.decrypt(""), duration);
        data.putExtra(StringCrypt.decrypt(""), saveCover(video));
        data.putExtra(StringCrypt.decrypt(""), video.getPath());
        setResult(RESULT_OK, data);
        finish();
    }

    /** 取视频第一帧存为封面图，返回路径，失败时返回null */
    private String saveCover(File video) {
        // MINI_KIND gives a small thumbnail; null means no frame could be decoded.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb == null) {
            return null;
        }
        // The cover is named after the video with .jpg appended, so clip.mp4 gives clip.mp4.jpg.
        File cover = new File(MyApplication.externalFilesPath, video.getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // JPEG at quality 85; try-with-resources closes the stream on both the success and the
            // failure path.
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return cover.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    private void releaseRecorder() {
        // Cleared first so a later button press or surface teardown treats recording as over.
        recording = false;
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Takes the camera back from MediaRecorder so releaseCamera or another recording can
            // use it.
            camera.lock();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it does not update views after the screen is gone.
        handler.removeCallbacks(timeUpdater);
        super.onDestroy();
    }
}
