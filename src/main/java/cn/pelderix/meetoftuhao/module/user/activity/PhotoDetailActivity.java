/*
 * Shows the photos passed in the launching Intent as swipeable full-screen pages, with a header
 * giving the position out of the total and the praise and comment counts of the current photo.
 * onCreate reads the list, the start index and the delete flag, then sets up views, listeners and
 * the pager, and onPageSelected keeps currentPosition matched to the shown page. Praise or comment
 * taps open DynamicVideoPicDetailActivity for the current photo and merge the counts it returns,
 * while delete sends request 223 after confirmation and removes the photo on success. The back
 * button, the back key and a successful delete all store the current picList as the RESULT_OK
 * data. Each page loads its image through Fresco, and the decoded bitmap reaches the PhotoView
 * through the adapter's Handler.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.cache.Logger;
import frame.d.request.JsonResponse;
import frame.imageutil.BitmapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 个人相册，照片详情
 */
public class PhotoDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, OnClickListener {
	// 返回
	private LinearLayout backLayout;
	// 标题
	private TextView topTitleText;
	// 图片展示
	private HackyViewPager viewPager;
	// 赞按钮
	private LinearLayout praiseLayout;
	// 评论按钮
	private LinearLayout commentLayout;
	// 赞数量
	private TextView praiseNumText;
	// 评论数量
	private TextView commentNumText;

	// 照片集合
	private List<Pic> picList;
	// 照片视图集合
	private List<View> pageViews;

	/**
	 * Serves one prebuilt view per photo, so page index i always matches picList index i.
	 */
	private PhotoPagerAdapter pagerAdapter;
	// 删除按钮
	private ImageView deleteButton;
	// 当前选中照片位置
	private int currentPosition;
	// 是否需要展示删除按钮
	private boolean showDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_photo_detail_page);
		// 获取传递过来的照片参数
		picList = (ArrayList<Pic>) getIntent().getSerializableExtra(
				StringCrypt.decrypt(""));
		// Defaults to 0 and is used unchecked to index picList in refreshCounts, so it must lie
		// within the list.
		currentPosition = getIntent().getIntExtra(
				StringCrypt.decrypt(""), 0);
		// Must be read before initViews, which hides the delete button when this flag is false.
		showDelete = getIntent().getBooleanExtra(
				StringCrypt.decrypt(""), false);
		// 初始化view
		initViews();
		// 设置点击事件
		setClickListeners();
		// 初始化view pager
		initViewPager();
		// 更新数据
		refreshCounts();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_back_ly);
		topTitleText = (TextView) findViewById(R.id.yh_user_photo_detail_top_tx);
		viewPager = (HackyViewPager) findViewById(R.id.yh_user_photo_detail_viewpager);
		praiseLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_praise_ly);
		commentLayout = (LinearLayout) findViewById(R.id.yh_user_photo_detail_comment_ly);
		praiseNumText = (TextView) findViewById(R.id.yh_user_photo_detail_praise_num);
		commentNumText = (TextView) findViewById(R.id.yh_user_photo_detail_comment_num);
		deleteButton = (ImageView) findViewById(R.id.yh_user_photo_detail_del);
		if (!showDelete) {
			// 不需要展示删除按钮则把删除按钮隐藏
			deleteButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置点击监听
	 */
	private void setClickListeners() {
		backLayout.setOnClickListener(this);
		praiseLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		// The delete button gets a listener even when hidden, but a GONE view takes no clicks, so
		// the delete case runs only when showDelete was true.
		deleteButton.setOnClickListener(this);
	}

	/**
	 * 初始化view pager
	 */
	private void initViewPager() {
		// Every page view is inflated here up front and instantiateItem never inflates, so
		// pageViews and picList must stay the same size.
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < picList.size(); i++) {
			View view = inflater.inflate(
					R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(view);
		}
		// 屏幕外缓存页面数量为 1
		viewPager.setOffscreenPageLimit(1);
		// 页边距
		viewPager.setPageMargin(1);
		pagerAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// 设置当前选中的页面
		viewPager.setCurrentItem(currentPosition);
		// The listener is attached after setCurrentItem, so the first jump does not reach
		// onPageSelected, which is why onCreate calls refreshCounts itself.
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 刷新顶部标题，数量等等
	 */
	private void refreshCounts() {
		// 刷新顶部标题
		topTitleText.setText((currentPosition + 1)
				+ StringCrypt.decrypt("") + picList.size());
		// 赞数量
		praiseNumText.setText(String.valueOf(picList.get(currentPosition).getPraiseNum()));
		// 评论数量
		commentNumText
				.setText(String.valueOf(picList.get(currentPosition).getCommentNum()));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.yh_user_photo_detail_back_ly:
			// 返回更新后的照片集合
			onMainShown();
			// onMainShown has already set the result, so the caller gets the current picList when
			// this screen finishes.
			finish();
			break;
		case R.id.yh_user_photo_detail_praise_ly:// 赞
		case R.id.yh_user_photo_detail_comment_ly:// 评论
			// 构建跳转到动态赞或评论模块参数
			Pic pic = picList.get(currentPosition);
			// The target screen takes a list of dynamics, so it gets one Dynamic built from the
			// current photo with type 1, one picture and the photo's current counts.
			List<Dynamic> dynamicList = new ArrayList<Dynamic>();
			Dynamic dynamic = new Dynamic();
			dynamic.setDynamicId(pic.getDynamicId());
			dynamic.setPicId(pic.getId());
			dynamic.setType(1);
			dynamic.setPicCount(1);
			dynamic.setPraiseNum(pic.getPraiseNum());
			dynamic.setCommentNum(pic.getCommentNum());
			ArrayList<MultiPictureBean> mpicList = new ArrayList<MultiPictureBean>();
			MultiPictureBean multiPictureBean = new MultiPictureBean();
			multiPictureBean.setThumbUrl(pic.getThumbUrl());
			multiPictureBean.setUrl(pic.getUrl());
			multiPictureBean.setExtra(pic.getExtra());
			mpicList.add(multiPictureBean);
			dynamic.setPicList(mpicList);
			dynamicList.add(dynamic);
			Intent intent = new Intent(getSelf(),
					DynamicVideoPicDetailActivity.class);
			// The list goes under one extra key and start index 0 under another, because the list
			// holds one entry.
			intent.putExtra(StringCrypt.decrypt(""),
					(Serializable) dynamicList);
			intent.putExtra(StringCrypt.decrypt(""), 0);
			// 打开动态赞或评论模块
			startActivityForResult(intent, 551);
			break;
		case R.id.yh_user_photo_detail_del:// 删除
			// ids stays empty, and only picIds carries the current photo's id, turned into a
			// String by concatenation.
			final List<String> ids = new ArrayList<String>();
			final List<String> picIds = new ArrayList<String>();
			picIds.add(picList.get(currentPosition).getId() + "");
			// 显示提示对话框
			DatePromptDialog dialog = new DatePromptDialog(getSelf(),
					R.style.Dialog);
			dialog.setTitle(StringCrypt.decrypt(""));
			// 对话框点击事件
			dialog.setListener(new DatePromptDialog.OnConfirmListener() {
				@Override
				public void onConfirmed() {
					showLoadingDialog(StringCrypt.decrypt(""));
					// The reply reaches onResponse with request code 223, where the loading dialog
					// shown above is dismissed.
					RequestFactory
							.buildListRequest(ids, picIds)
							.send(getSelf(), 223,
									StringCrypt
											.decrypt(""));
				}
			});
			// 把对话框显示出来
			dialog.show();
			break;
		}
	}

	@Override
	public void onResponse(JsonResponse response, int requestCode) {
		final JSONObject json;
		// The dialog is dismissed before parsing, whatever the request code.
		dismissDialog();
		json = response.getJson();
		Logger.log(StringCrypt.decrypt(""), json.toString());
		switch (requestCode) {
		case 223:// 删除
			// A 0 in a status field means success; any other value shows a text field of the
			// response as a toast and leaves picList unchanged.
			if (json.optInt(StringCrypt.decrypt("")) == 0) {
				showToast2(StringCrypt.decrypt(""));
				// 移除删除成功的照片
				picList.remove(currentPosition);
				// 成功
				onMainShown();
				// The photo is removed before onMainShown so the returned list no longer holds it;
				// the pager is not refreshed because the screen closes at once.
				finish();
			} else {
				// 失败
				showToast2(json
						.optString(StringCrypt.decrypt("")));
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 551:
			// Only an OK result carries the returned list, so a cancelled return leaves the counts
			// as they were.
			if (resultCode == RESULT_OK) {
				// 赞或评论模块返回的结果
				List<Dynamic> dynamicList = (ArrayList<Dynamic>) data
						.getSerializableExtra(StringCrypt
								.decrypt(""));
				// 把第一个，也就是上个页面传递过来的
				Dynamic dynamic = dynamicList.get(0);
				// 遍历所有照片，更新被操作过的
				for (Pic pic : picList) {
					// A photo matches if it has a positive dynamic id equal to the returned one,
					// or if its id equals the returned picId when both are compared as strings, so
					// every photo sharing that dynamic takes its counts. longOrZero guards the
					// null dynamic id before equals is called.
					if ((longOrZero(pic.getDynamicId()) > 0 && pic.getDynamicId().equals(
							dynamic.getDynamicId()))
							|| (pic.getId() + "").equals(dynamic.getPicId() + "")) {
						pic.setPraiseNum(dynamic.getPraiseNum());
						pic.setCommentNum(dynamic.getCommentNum());
					}
				}
				// 更新显示
				refreshCounts();
			}
			break;
		}

	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// 返回更新后的照片集合
		onMainShown();
		// The result is set first, then the base class handles the key and its return value is
		// passed on.
		return super.handleBackKey(keyCode, event);
	}

	/**
	 * 把更新后的照片集合作为结果返回之前界面
	 */
	public void onMainShown() {
		// Always builds a fresh Intent holding the whole current picList, with updated counts or a
		// removed photo.
		Intent intents = new Intent();
		intents.putExtra(StringCrypt.decrypt(""),
				(Serializable) picList);
		setResult(RESULT_OK, intents);
	}

	/**
	 * Maps a null Long to 0 so a caller can test for a positive id without unboxing null; null
	 * gives 0, 42 gives 42.
	 */
	private long longOrZero(Long l) {
		return l == null ? 0 : Long.valueOf(l);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 刷新viewpager
		if (viewPager != null) {
			// Redraws the pager on every scroll step while pages move.
			viewPager.invalidate();
		}
	}

	/**
	 * Keeps currentPosition equal to the shown page, since praise, comment, delete and
	 * refreshCounts all index picList with it.
	 */
	@Override
	public void onPageSelected(int pos) {
		// 当前选中的位置
		currentPosition = pos;
		// 更新数据
		refreshCounts();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Hands out the prebuilt pageViews; the page view itself is the key object, so
	 * isViewFromObject is an identity check.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in pageViews and is re-added, with its image loaded
			// again, when the page returns within range.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			System.out.println(StringCrypt
					.decrypt("")
					+ position);
			View view = pageViews.get(position);
			// 大图片 loading
			ImageView loading = (ImageView) view
					.findViewById(R.id.yh_user_photo_detail_item_loading);
			// 大图片
			PhotoView imageView = (PhotoView) view
					.findViewById(R.id.yh_user_photo_detail_item_img);
			// 图片控件
			final SimpleDraweeView sdvImage = (SimpleDraweeView) view
					.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
			// The drawee is shown again each time because the handler hides it once the processed
			// bitmap reaches the PhotoView. The full image is decoded at half the screen in each
			// dimension, the thumbnail serves as the low-res image, and setOldController lets the
			// new controller replace the drawee's previous one.
			sdvImage.setVisibility(View.VISIBLE);
			// 大图片地址
			final Uri uri = Uri.parse(CommonUtils.validatePrefix(picList
					.get(position).getUrl()));
			// 缩略图地址
			Uri thumbUri = Uri.parse(CommonUtils.validatePrefix(picList.get(
					position).getThumbUrl()));
			// 构建大图加载请求
			ImageRequest imageRequest = ImageRequestBuilder
					.newBuilderWithSource(uri)
					.setResizeOptions(new ResizeOptions(
							MyApplication.deviceInfo.screenWidth / 2,
							MyApplication.deviceInfo.screenHeight / 2))
					.setPostprocessor(new BitmapThumbnailSubscriber(imageView, sdvImage,
							loading)).build();
			// 构建加载控制器
			DraweeController ctl = Fresco
					.newDraweeControllerBuilder()
					.setControllerListener(new ImageLoadListener(loading, sdvImage, thumbUri, imageView))
					.setLowResImageRequest(ImageRequest.fromUri(thumbUri)).setImageRequest(imageRequest)
					.setOldController(sdvImage.getController()).build();
			// 控件加载控制器
			sdvImage.setController(ctl);
			container.addView(view);
			return view;
		}

		/**
		 * A Handler made with no arguments is bound to the looper of the thread creating the
		 * adapter, here the main thread, so postprocessor results update views there.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 100 comes only from BitmapThumbnailSubscriber.process, carrying the
				// PhotoView, scaled bitmap, drawee and loading view of one page.
				case 100:
					// 加载缩略图
					ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) msg.obj;
					if (map != null) {
						PhotoView imageView = (PhotoView) map
								.get(StringCrypt.decrypt("")); // 大图
						Bitmap bmp = (Bitmap) map
								.get(StringCrypt.decrypt("")); // 缩略图
						// Only when both the PhotoView and the bitmap are present does the bitmap
						// go to the PhotoView and the drawee get cleared and hidden, leaving the
						// zoomable view visible.
						if (imageView != null && bmp != null) {
							// 缩略图显示到大图控件
							imageView.setImageBitmap(bmp);
							SimpleDraweeView sdvImage = (SimpleDraweeView) map
									.get(StringCrypt.decrypt("")); // 小图控件
							if (sdvImage != null) {
								sdvImage.setImageBitmap(null);
								sdvImage.setVisibility(View.GONE);
							}
						}
						// The loading animation is stopped and hidden whatever happened with the
						// bitmap.
						ImageView loading = (ImageView) map
								.get(StringCrypt.decrypt(""));
						if (loading != null) {
							((AnimationDrawable) loading.getDrawable()).stop();
							loading.setVisibility(View.GONE);
						}
					}
					break;
				}
			}
		};

		/**
		 * Ties one page's loading animation to its Fresco load and, on failure, loads again from
		 * the thumbnail Uri it was given.
		 */
		class ImageLoadListener extends BaseControllerListener<ImageInfo> {

			private ImageView loading;
			private SimpleDraweeView sdvImage;
			private Uri uri;
			// 大图控件
			private PhotoView imageView;
			// 动画
			private AnimationDrawable loadingAnim;

			public ImageLoadListener(ImageView loading,
					SimpleDraweeView sdvImage, Uri uri, PhotoView imageView) {
				this.loading = loading;
				this.sdvImage = sdvImage;
				this.uri = uri;
				this.imageView = imageView;
				// 获取帧动画，控件可见时才开始播放
				loadingAnim = (AnimationDrawable) loading.getDrawable();
				// The frame animation starts only if the loading view is visible when the listener
				// is built.
				if (loading.getVisibility() == View.VISIBLE) {
					loadingAnim.start();
				}
			}

			/**
			 * Runs once the final image is set and only hides the loading view; the PhotoView is
			 * filled by the postprocessor and handler.
			 */
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo,
					Animatable anim) {
				// 成功，关闭帧动画
				loadingAnim.stop();
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				// On failure the animation stops first, then a new request is built from the
				// thumbnail Uri with the same half-screen resize and postprocessor, so the
				// thumbnail reaches the PhotoView by the same handler path.
				loadingAnim.stop();
				loading.setVisibility(View.GONE);
				// 重新构建加载请求，再次尝试加载
				ImageRequest thumbRequest = ImageRequestBuilder
						.newBuilderWithSource(uri)
						.setResizeOptions(new ResizeOptions(
								MyApplication.deviceInfo.screenWidth / 2,
								MyApplication.deviceInfo.screenHeight / 2))
						.setPostprocessor(new BitmapThumbnailSubscriber(imageView, sdvImage,
								loading)).build();
				// The retry controller has no listener, so a second failure triggers no further
				// retry.
				DraweeController ctl = Fresco
						.newDraweeControllerBuilder().setImageRequest(thumbRequest).setOldController(sdvImage.getController())
						.build();
				// 加载控制器
				sdvImage.setController(ctl);
			}
		}

		/**
		 * 缩放图片并交给大图控件显示
		 */
		class BitmapThumbnailSubscriber extends BasePostprocessor {

			/**
			 * Views of one page, carried through to the handler message.
			 */
			private PhotoView imageView;
			private SimpleDraweeView sdvImage;
			private ImageView loading;

			public BitmapThumbnailSubscriber(PhotoView imageView,
					SimpleDraweeView sdvImage, ImageView loading) {
				this.imageView = imageView;
				this.sdvImage = sdvImage;
				this.loading = loading;
			}

			@Override
			public void process(Bitmap bmp) {
				// Integer division runs first, so the target is two thirds of the screen each way;
				// 1080x1920 gives 720x1280.
				int width = MyApplication.deviceInfo.screenWidth / 3 * 2;
				int height = MyApplication.deviceInfo.screenHeight / 3 * 2;
				// If either bitmap side exceeds maxImageSize, only the target side matching the
				// bitmap's longer side becomes maxImageSize; a 5000x3000 bitmap with a limit of
				// 4096 gets width 4096 and height 1280.
				if (bmp.getWidth() > MyApplication.deviceInfo.maxImageSize
						|| bmp.getHeight() > MyApplication.deviceInfo.maxImageSize) {
					if (bmp.getWidth() > bmp.getHeight()) {
						width = MyApplication.deviceInfo.maxImageSize;
					} else {
						height = MyApplication.deviceInfo.maxImageSize;
					}
				}
				bmp = BitmapUtils.scaleBitmap(bmp, width, height);
				// The views and the scaled bitmap go into a map under fixed string keys, which
				// handleMessage reads back with the same keys.
				ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
				map.put(StringCrypt.decrypt(""), imageView);
				map.put(StringCrypt.decrypt(""), bmp);
				map.put(StringCrypt.decrypt(""), sdvImage);
				map.put(StringCrypt.decrypt(""), loading);
				handler.obtainMessage(100, map).sendToTarget();
			}

			@Override
			public String getName() {
				return StringCrypt
						.decrypt("");
			}

		}

	}

}
