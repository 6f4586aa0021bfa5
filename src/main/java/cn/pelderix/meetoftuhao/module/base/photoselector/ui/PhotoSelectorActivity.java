/*
 * Lists device photos in a three-column grid and returns either one tapped path or, in
 * multi-select mode, up to four paths as the activity result. A PhotoLoader fetches all photos and
 * the folder list, delivering them through PhotosCallback and AlbumCallback. The grid adapter is
 * given handler, which handles message 333 to select and 444 to deselect. Tapping the title slides
 * a folder list in or out, and picking a folder reloads the grid. selectedPaths is the shared
 * state: it is seeded from the intent, changed by handler, used to re-mark photos after each load
 * and returned on finish.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.base.photoselector.loader.PhotoLoader;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片选择界面。
 * 选择单张或多张（列表传出）
 *
 */
public class PhotoSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static final String ALL_PHOTOS = StringCrypt.decrypt("");
	private TextView emptyView;
	
	private LinearLayout backLayout, titleLayout, finishLayout;
	private TextView titleView, selectedCountView;
	private ImageView arrowView;
	private GridView photoGrid;
	private RelativeLayout bottomBar;
	
	private RelativeLayout folderContainer, folderBackground;
	private ListView folderList;
	/** 文件夹弹出动画 */
	private TranslateAnimation showAnim, hideAnim;
	
	private int columnWidth;
	
	/** 是否多选 */
	private boolean multiSelect;
	/** 选中的照片路径 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	
	/** 图片加载器 */
	private PhotoLoader loader;
	private PhotoGridAdapter photoAdapter;
	private AlbumAdapter folderAdapter;

	private boolean folderOpen = false;	// 文件夹列表是否打开
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/** 点击选中事件，单选的话，直接返回图片路径，多选的话，依次添加 */
			case 333:
				// In single-select the screen ends at once with the tapped path as RESULT_OK. In
				// multi-select the list is capped at four: with four already chosen, a fifth tap
				// only shows a toast and the photo stays unselected.
				PhotoModel photo = (PhotoModel) msg.getData().get(StringCrypt.decrypt(""));
				if (!multiSelect) {
					Intent data = new Intent();
					data.putExtra(StringCrypt.decrypt(""), photo.getPath());
					setResult(RESULT_OK, data);
					finish();
				} else {
					if(selectedPaths.size() >= 4) {
						showToastCentered(StringCrypt.decrypt(""));
						return;
					}
					// msg.obj is cast to a LinearLayout and made visible as the cell's selection
					// mark.
					LinearLayout selected = (LinearLayout) msg.obj;
					photo.setSelected(true);
					selected.setVisibility(View.VISIBLE);
					selectedPaths.add(photo.getPath());
					selectedCountView.setText(selectedPaths.size() + StringCrypt.decrypt("")
							+ "");
				}
				break;
			case 444:
				// ArrayList.remove drops only the first matching path; an absent path leaves the
				// list and count unchanged.
				String path = (String) msg.obj;
				selectedPaths.remove(path);
				selectedCountView.setText(selectedPaths.size() + StringCrypt.decrypt("")
						+ "");
				break;
			}
		}
	};
	
	/** 更新文件夹列表 */
	private AlbumCallback folderCallback = new AlbumCallback() {
		@Override
		public void onAlbumsLoaded(List<Album> albums) {
			folderAdapter.update(albums);
		}
	};

	private PhotosCallback photosCallback = new PhotosCallback() {
		@Override
		public void onPhotosLoaded(List<PhotoModel> photos) {
			// A null or empty result returns early, so the grid keeps its previous contents.
			if(photos == null || photos.isEmpty()) {
				emptyView.setVisibility(View.GONE);
				return;
			}
			
			// Re-marks photos already chosen, matching by path string, so selections survive
			// switching folders.
			for (PhotoModel photo : photos) {
				if (selectedPaths.contains(photo.getPath())) {
					photo.setSelected(true);
				}
			}
			photoAdapter.update(photos);
			photoGrid.smoothScrollToPosition(0);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_base_choice_photo);
		
		ScreenInfo info = MyApplication.deviceInfo;
		// Each column is a third of the screen width after 20 dp of spacing. If dpToPx(20) returns
		// 60, a 1080 px screen gives (1080 - 60) / 3 = 340 px.
		columnWidth = (info.screenWidth - info.dpToPx(20)) / 3;
		
		// Must run after columnWidth is set, because the image loader's cache sizes read it.
		onMainShown();
		loader = new PhotoLoader(getApplicationContext());
		
		emptyView = (TextView) findViewById(R.id.nullTx);
		backLayout = (LinearLayout) findViewById(R.id.top_default_back_ll);
		titleLayout = (LinearLayout) findViewById(R.id.top_default_center_ly);
		titleView = (TextView) findViewById(R.id.top_default_center_tx);
		arrowView = (ImageView) findViewById(R.id.top_default_center_img);
		photoGrid = (GridView) findViewById(R.id.photo_choice_girdview);
		bottomBar = (RelativeLayout) findViewById(R.id.photo_choice_bottom_rl);
		finishLayout = (LinearLayout) findViewById(R.id.photo_choice_finish_ly);
		selectedCountView = (TextView) findViewById(R.id.photo_choice_choice_num_tx);
		
		folderContainer = (RelativeLayout) findViewById(R.id.photo_folder_float_rl);
		folderBackground = (RelativeLayout) findViewById(R.id.photo_folder_float_bg_rl);
		folderList = (ListView) findViewById(R.id.photo_folder_listview);
		// The folder list takes 4/7 of the screen height in integer math; for example, 1920 * 4 /
		// 7 = 1097.
		folderList.getLayoutParams().height = 
				MyApplication.deviceInfo.screenHeight * 4 / 7;
		
		initAnimations();
		titleView.setMaxWidth(MyApplication.deviceInfo
				.screenWidth / 2);
		titleView.setText(ALL_PHOTOS);

		// An absent extra means single-select, which hides the bottom bar.
		multiSelect = getIntent().getBooleanExtra(StringCrypt.decrypt(""), false);
		if (multiSelect) {
			bottomBar.setVisibility(View.VISIBLE);
			List<String> list = getIntent()
					.getStringArrayListExtra(StringCrypt.decrypt(""));
			if (list != null && !list.isEmpty()) {
				selectedPaths.addAll(list);
			}
			selectedCountView.setText(selectedPaths.size() + StringCrypt.decrypt("")
					+ "");
			
			finishLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Pressing finish with nothing chosen returns RESULT_CANCELED rather than an
					// empty list.
					if (selectedPaths.isEmpty()) {
						setResult(RESULT_CANCELED);
					} else {
						Intent data = new Intent();
						data.putStringArrayListExtra(StringCrypt.decrypt(""), selectedPaths);
						setResult(RESULT_OK, data);
					}
					finish();
				}
			});
		} else {
			bottomBar.setVisibility(View.GONE);
		}
		
		folderBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (folderOpen) {
					hideFolders(folderList);
				}
			}
		});

		// Back in the title bar closes an open folder list first and only leaves the screen on a
		// second press.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (folderOpen) {
					hideFolders(folderList);
				} else {
					finish();
				}
			}
		});
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!folderOpen) {
					showFolders(folderList);
				} else {
					hideFolders(folderList);
				}
			}
		});
		
		folderList.setOnItemClickListener(this);
		
		photoAdapter = new PhotoGridAdapter(getApplicationContext(), new ArrayList<PhotoModel>(), 
				handler, columnWidth);
		photoGrid.setAdapter(photoAdapter);
		folderAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<Album>());
		folderList.setAdapter(folderAdapter);
		folderList.setOnItemClickListener(this);
		
		// Loading starts last because both callbacks call update on the adapters created just
		// above.
		loader.getAllPhotos(photosCallback);
		loader.getAlbums(folderCallback);
	}

	private void onMainShown() {
		// Sets up the global ImageLoader for grid thumbnails, using memory and disk caches sized
		// to columnWidth. LIFO order serves the most recently requested images first.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_picture_loading)
				.showImageOnFail(R.drawable.ic_picture_loadfailed)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(columnWidth, columnWidth)
		.diskCacheExtraOptions(columnWidth, columnWidth, null).threadPoolSize(5)
				.threadPriority(5).tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
		.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
		.diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(this, true)))
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(this))
				.imageDecoder(new BaseImageDecoder(false)).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.defaultDisplayImageOptions(options).build();
		// AlbumItem also displays through this singleton, so it must be initialized before the
		// folder list shows covers.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (folderOpen) {
			hideFolders(folderList);
		}
		
		Album album = (Album) parent.getItemAtPosition(position);
		// Tapping the album that is already checked only closes the list. Otherwise exactly one
		// album becomes checked, the title changes and the grid reloads.
		if(!album.isChecked()) {
			for (int i = 0; i < parent.getCount(); i++) {
				Album single = (Album) parent.getItemAtPosition(i);
				if (i == position) {
					single.setChecked(true);
				} else {
					single.setChecked(false);
				}
			}
			folderAdapter.notifyDataSetChanged();
			
			titleView.setText(album.getName());
			// The all-photos entry is recognized by its name, so any album whose name equals
			// ALL_PHOTOS loads the full set.
			if (album.getName().equals(ALL_PHOTOS)) {	// 全部照片文件夹
				loader.getAllPhotos(photosCallback);
			} else {
				loader.getAlbumPhotos(album.getName(), photosCallback);
			}
		}
	}

	/** 显示文件夹列表 */
	private void showFolders(View anchor) {
		// The container is made visible before the slide starts so the list is drawn while it
		// animates in.
		folderOpen = true;
		arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
		folderContainer.setVisibility(View.VISIBLE);
		anchor.startAnimation(showAnim);
	}

	/** 隐藏文件夹列表 */
	private void hideFolders(View anchor) {
		folderOpen = false;
		arrowView.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
		anchor.startAnimation(hideAnim);
	}

	private void initAnimations() {
		// showAnim slides the list down from one parent height above into place over 200 ms.
		// hideAnim does the reverse.
		showAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_PARENT, 0);
		showAnim.setDuration(200);

		hideAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, -1f);
		hideAnim.setDuration(200);
		hideAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The container is hidden only after the slide ends; hiding it earlier would cut
				// the exit animation off.
				folderContainer.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Receives the folder list from PhotoLoader.getAlbums.
	 */
	public interface AlbumCallback {
		public void onAlbumsLoaded(List<Album> albums);
	}
	
	/**
	 * Receives photo lists from getAllPhotos and getAlbumPhotos.
	 */
	public interface PhotosCallback {
		public void onPhotosLoaded(List<PhotoModel> photos);
	}
	
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// With the folder list open, the back key only closes it; otherwise handling passes to
		// BaseActivity.
		if(folderOpen){
			hideFolders(folderList);
			return false;
		} else {
			return super.handleBackKey(keyCode, event);
		}
	}
}
