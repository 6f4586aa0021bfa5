/*
 * Displays an image whose path comes from the launching intent, shrinks files larger than 200 KB
 * before showing them, and hands the final file path back to the caller. onCreate inflates the
 * layout and calls onMainShown, which binds the views and starts a worker thread. The thread runs
 * compressImage and then posts to uiHandler, which hides the progress bar and shows imageFile.
 * imageFile is written by the worker thread and read on the main thread by the handler and the
 * confirm button.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.imageutil.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 选择图片
 */
public class SelectImgActivity extends BaseActivity {

    private PhotoView photoView;
    private Button cancelButton, confirmButton;
    private ProgressBar progressBar;
    private LinearLayout backLayout;
    String imagePath;
    private File imageFile;
    private Bitmap scaledBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
        setContentView(R.layout.yh_user_selectimg);
        onMainShown();
    }

    void onMainShown() {
        progressBar = (ProgressBar) findViewById(R.id.select_img_pb);
        backLayout = (LinearLayout) findViewById(R.id.user_selectimg_back_ly);
        cancelButton = (Button) findViewById(R.id.selectimg_btn1);
        confirmButton = (Button) findViewById(R.id.selectimg_btn2);
        photoView = (PhotoView) findViewById(R.id.select_img_img);

        imagePath = getIntent().getStringExtra(StringCrypt.decrypt(""));
        Logger.log(StringCrypt.decrypt(""), "" + imagePath);
        // Decoding and re-encoding run off the main thread; the empty message afterwards moves the
        // display step back onto the main thread.
        new Thread() {
            @Override
            public void run() {
                compressImage();
                uiHandler.sendEmptyMessage(11);
            }
        }.start();
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // RESULT_OK and the path are set only when imageFile exists; otherwise the caller
                // receives the default canceled result.
                if (imageFile != null) {
                    Intent intent = new Intent();
                    intent.putExtra(StringCrypt.decrypt(""), imageFile.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                }
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                finish();
            }
        });
    }

    /**
     * Every message triggers the display step, whatever its what value.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            // This decodes whichever file compressImage left in imageFile: either the compressed
            // copy or the original.
            Bitmap bitmap = BitmapUtils.decodeFile(imageFile,720);
            if(bitmap!=null) {
                photoView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * The field is nulled after recycling, so calling this from both the success and failure paths
     * does nothing the second time.
     */
    private void recycleBitmap(){
        if(scaledBitmap!=null&&!scaledBitmap.isRecycled()){
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

    }

    private void compressImage(){
        imageFile = new File(imagePath);
        // This rounds the byte count up to whole kilobytes. For example, 204800 bytes gives 199 +
        // 1 = 200, which is not compressed, while 204801 bytes gives 201, which is.
        int imgLength = (int) ((imageFile.length() - 1) / 1024 + 1);
        Logger.log(StringCrypt.decrypt(""), "" + imageFile.length());
        if (imgLength > 200) {//大于200kb 要压缩
            Logger.log(StringCrypt.decrypt(""), imageFile.getAbsolutePath());
            try {

                scaledBitmap = BitmapUtils.decodeFile(imageFile, 720);
                // The current milliseconds in the name give each run a separate file under the
                // external files directory.
                File tempFile = new File(MyApplication.externalFilesPath, StringCrypt.decrypt("") + String.valueOf(System.currentTimeMillis()) + StringCrypt.decrypt(""));
                //先压缩后的临时文件
                if (!tempFile.exists()) {
                    tempFile.getParentFile().mkdirs();
                    tempFile.createNewFile();
                }
                // The bitmap is written as JPEG at quality 90. imageFile switches to the copy only
                // after this succeeds, so an exception leaves the original path in place.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(tempFile));
                imageFile = tempFile;
                recycleBitmap();
            } catch (Exception e) {
                Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
                recycleBitmap();
            }
        }
        Logger.log(StringCrypt.decrypt(""), imageFile.getAbsolutePath());
    }
}
