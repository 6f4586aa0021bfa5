/*
 * Shows one image full-screen over the current window and closes when the photo is tapped.
 * onCreate reads up to two Uris from the launching intent and binds the views. initImage then
 * picks a loading path: a full request with a low-resolution placeholder when both Uris exist,
 * otherwise whichever one is present, or a toast and finish when neither is. Fresco loads into the
 * drawee view while ScalePostprocessor scales each decoded bitmap and passes it through the
 * handler to the PhotoView, which then replaces the drawee view. The loading animation is stopped
 * by ImageLoadListener (thumbnail path only) or by the handler.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoViewAttacher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.imageutil.BitmapUtils;

/**
 * 图片查看器
 *
 */
public class ImageDetailActivity extends BaseActivity {
	private PhotoView photoView;
	private SimpleDraweeView draweeView;
	private ImageView loadingView;
	private AnimationDrawable loadingAnimation;

	private Uri uri;
	private String imageUrl;
	private Uri fallbackUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail);

		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
		// 图片的地址
		this.uri = getIntent().getParcelableExtra(StringCrypt.decrypt(""));
		this.fallbackUri = getIntent().getParcelableExtra(StringCrypt.decrypt(""));
		this.imageUrl = getIntent().getStringExtra(StringCrypt.decrypt(""));
		// onMainShown must run first because initImage uses loadingView and draweeView.
		onMainShown();
		initImage();
	}

	private void onMainShown() {
		loadingView = (ImageView) findViewById(R.id.image_detail_loading);
		photoView = (PhotoView) findViewById(R.id.image_detail_img);
		draweeView = (SimpleDraweeView) findViewById(R.id.image_detail_sdvimg);
		draweeView.setVisibility(View.VISIBLE);

		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}

		});

	}

	/**
	 * 加载大图，显示成浮层
	 */
	private void initImage() {
		// The cast requires the layout's loading image to be an AnimationDrawable, otherwise a
		// ClassCastException is thrown here.
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		loadingAnimation.start();
		if (uri != null && fallbackUri != null) {
			loadWithThumbnail();
		} else if (uri != null) {
			loadImage(uri);
		} else if (fallbackUri != null) {
			loadImage(fallbackUri);
		} else {
			showToast2(StringCrypt.decrypt(""));
			// 不显示Dialog
			ImageDetailActivity.this.finish();
		}
	}

	/**
	 * 带缩略图的加载方式
	 */
	private void loadWithThumbnail() {
		// The resize hint is half the screen on each axis, e.g. 1080x1920 gives 540x960.
		// fallbackUri is shown as a placeholder until this request finishes, and only this path
		// attaches ImageLoadListener.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(MyApplication.screen.width / 2, MyApplication.screen.height / 2))
				.setPostprocessor(new ScalePostprocessor()).build();
		AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setControllerListener(new ImageLoadListener())
				.setLowResImageRequest(ImageRequest.fromUri(fallbackUri))
				.setImageRequest(request)
				.setOldController(draweeView.getController())
				.build();
		draweeView.setController(draweeController);
	}

	/**
	 * 加载单张图片
	 */
	private void loadImage(Uri uri) {
		// No placeholder and no listener here, so the loading view is hidden only when the
		// postprocessor posts to the handler.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(MyApplication.screen.width / 2, MyApplication.screen.height / 2)).setPostprocessor(new ScalePostprocessor()).build();
		AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(draweeView.getController())
				.build();
		draweeView.setController(draweeController);
	}

	class ScalePostprocessor extends BasePostprocessor {
		@Override
		public String getName() {
			return StringCrypt.decrypt("");
		}

		@Override
		public void process(Bitmap bitmap) {
			// The target is two-thirds of the screen, with integer division first: 1080x1920 gives
			// 360*2=720 by 640*2=1280. Fresco runs postprocessors off the main thread, so the
			// result goes to the handler as message 100 rather than touching views here.
			Bitmap bit2 = BitmapUtils.scaleBitmap(bitmap, (MyApplication.screen.width / 3) * 2, (MyApplication.screen.height / 3) * 2);
			ImageDetailActivity.this.handler.obtainMessage(100, bit2).sendToTarget();
		}
	}

	/**
	 * 加载监听器
	 *
	 */
	class ImageLoadListener extends BaseControllerListener<ImageInfo> {

		@Override
		public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
			loadingAnimation.stop();
			loadingView.setVisibility(View.GONE);
		}

		/**
		 * 加载失败
		 **/
		@Override
		public void onFailure(String id, Throwable throwable) {
			loadingAnimation.stop();
			loadingView.setVisibility(View.GONE);
			// Retries with fallbackUri alone. loadImage attaches no listener, so a second failure
			// does not loop back here.
			loadImage(fallbackUri);
		}

	}

	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper
	 * and can update views. Only what == 100 is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100: {
					Bitmap bitmap = (Bitmap) msg.obj;
					// A null bitmap leaves the drawee view showing, but the loading indicator is
					// still stopped below.
					if (bitmap != null) {
						photoView.setImageBitmap(bitmap);
						// Once the PhotoView holds the bitmap, the drawee's image is cleared and
						// the view hidden so only the zoomable copy remains.
						draweeView.setImageBitmap(null);
						draweeView.setVisibility(View.GONE);
					}
					loadingAnimation.stop();
					loadingView.setVisibility(View.GONE);
				}
			}
		}
	};

}
