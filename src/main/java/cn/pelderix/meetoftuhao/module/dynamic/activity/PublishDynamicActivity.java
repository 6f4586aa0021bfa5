/*
 * Composes a new dynamic post that holds text, pictures or one recorded video, fills a
 * PublishStateBean from it, hands that to DraftManager.submit and closes. onCreate either
 * redirects a user without a bound invitation to BindInvitationCodeActivity, or finds the views,
 * builds the picture grid and seeds state from the intent: a forward mode, prefilled text, or an
 * existing draft picked by index. The grid adapter and preview dialog receive the shared handler,
 * which adds, previews and removes pictures. Camera, selector and recorder results return through
 * onActivityResult and update picPaths, contentType and the video fields. Permission checks gate
 * the camera and recording, and a granted request resumes that same action in
 * onRequestPermissionsResult.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PublishPicAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.manager.DraftManager;
import cn.pelderix.meetoftuhao.module.dynamic.view.PicturePreviewDialog;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.view.PhotoChoiceDialog;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoThumbLoader;

import frame.cache.Logger;
import frame.listener.DebouncedClickListener;
import frame.imageutil.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PublishDynamicActivity extends DynamicShowStateActivity {

	private LinearLayout backLayout;
	private TextView titleText;
	/**
	 * Filled by extractTopics when publishing and passed to publishState as this same list object.
	 */
	private List<String> topics = new ArrayList<String>();

	private RelativeLayout addLayout;
	private ImageView addImg;
	private ImageView videoImg;
	private ImageView playImg;

	private EditText contentEdit;

	private RelativeLayout picLayout;
	private GridView picGrid;

	private RelativeLayout syncLayout;
	private TextView syncText;
	private ToggleButton syncToggle;

	private LinearLayout publishBtn;
	private ImageView syncImg;
	private TextView syncBtnText;

	// 拍照时暂存照片的文件
	private File videoFile;

	/**
	 * Built over the picPaths list itself, so edits to picPaths appear in the grid once
	 * notifyDataSetChanged is called.
	 */
	private PublishPicAdapter picAdapter;
	/**
	 * Ordered local paths of the chosen pictures; the grid, the preview, the selector and the
	 * publish step all read this one list. It is a LinkedList so trimPhotoList can drop the tail
	 * with removeLast.
	 */
	private LinkedList<String> picPaths = new LinkedList<String>();
	/**
	 * Rebuilt from picPaths on every publish click and set as publishState's image list.
	 */
	private List<PublishImgFileBean> picBeans = new ArrayList<PublishImgFileBean>();

	// 发布模式
	private int publishMode;
	// 发布来源类型
	private String publishType;
	// 同步标记
	private Integer syncFlag = 0;
	// 内容类型 0 文本 1 图片 2 视频 -1 初始
	private Integer contentType = -1;

	/**
	 * One bean per screen, filled field by field on publish and then submitted.
	 */
	private PublishStateBean publishState = new PublishStateBean();
	/**
	 * Draft being edited; set only when the intent selects draft editing and the given index is
	 * inside DraftManager.drafts.
	 */
	private PublishStateBean draftBean;

	// 正在编辑草稿
	private boolean isDraftEdit = false;
	// 编辑的草稿是否为转发
	private boolean isForwarded = false;
	// 是否同步
	private boolean syncEnabled = false;

	// 九宫格单元尺寸
	private int picItemSize;
	/**
	 * Shows picPaths full size, starting at the index sent in a type-114 message.
	 */
	private PicturePreviewDialog picPreviewDialog;

	/**
	 * Chooser for camera, gallery or video; its video option is hidden or shown before each
	 * display.
	 */
	private PhotoChoiceDialog optionDialog;
	/**
	 * Upper bound passed to the adapter and the selector; the add message is refused once picPaths
	 * reaches it.
	 */
	private int maxPicCount = 6;

	// 视频 地址/时长/封面地址
	private String videoUrl;
	/**
	 * Stays null when the recorder returns no duration, which is read as the sentinel -1000.
	 */
	private Double videoDuration;
	private String videoCoverUrl;

	/**
	 * Prefilled text from the intent, used only in the branch that sets it.
	 */
	private String draftContent;

	/** 未获得的权限列表 */
	private List<String> missingPermissions = new ArrayList<String>();
	// 权限请求码
	private static final int TAKE_PHOTO_CALLBACK = 3;
	/**
	 * Permission request codes, separate from the activity request codes 1, 3 and 111 used below.
	 */
	private static final int TAKE_VIDEO_CALLBACK = 2;

	/**
	 * 输入文本改变状态监听器
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence lastText;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			lastText = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Re-evaluates the publish button on every edit, so it enables as soon as any
			// character exists.
			updatePublishButton();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
		// A user whose invite state is 0 and who has no invite code is sent to bind one, and this
		// screen finishes without inflating its layout.
		if (MyApplication.currentUser.getInviteState() == 0&&TextUtils.isEmpty(MyApplication.currentUser.getInviteCode())) {
			launch(BindInvitationCodeActivity.class);
			finish();
		} else {
			MyApplication.selectedDynamic = null;
			setContentView(R.layout.meet_dynamic_publish);
			publishType = getIntent().getStringExtra(StringCrypt.decrypt(""));
			publishMode = getIntent().getIntExtra(StringCrypt.decrypt(""),-1);
			// Three grid columns share the screen width minus 78dp. Example: a 1080px screen at
			// density 3 gives (1080 - 234) / 3 = 282px per cell.
			picItemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo
					.dpToPx(78)) / 3;
			// Order matters: views must be found before the adapter is attached to picGrid and
			// before refreshPublishState writes into them.
			onMainShown();
			showFailedState();
			refreshPublishState();
			bindStatusViews();
		}
	}

	/**
	 * 框架界面
	 */
	private void onMainShown() {
		backLayout = (LinearLayout) findViewById(R.id.dynamic_publish_back_ly);
		titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
		
		addLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_add_rl);
		addImg = (ImageView) findViewById(R.id.dynamic_publish_add_img);
		videoImg = (ImageView) findViewById(R.id.dynamic_publish_video_img);
		playImg = (ImageView) findViewById(R.id.dynamic_publish_play_img);

		contentEdit = (EditText) findViewById(R.id.dynamic_publish_content_et);
		contentEdit.addTextChangedListener(textWatcher);

		picLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_pic_rl);
		picGrid = (GridView) findViewById(R.id.dynamic_publish_pic_gv);

		syncLayout = (RelativeLayout) findViewById(R.id.dynamic_publish_sync_rl);
		syncLayout.setOnClickListener(clickListener);
		syncText = (TextView) findViewById(R.id.dynamic_publish_sync_tx);
		syncToggle = (ToggleButton) findViewById(R.id.dynamic_publish_sync_tbtn);

		publishBtn = (LinearLayout) findViewById(R.id.dynamic_publish_publish_btn1);
		publishBtn.setEnabled(false);
		syncImg = (ImageView) findViewById(R.id.dynamic_publish_synchronize_img);
		syncBtnText = (TextView) findViewById(R.id.dynamic_publish_btn_tv);

		backLayout.setOnClickListener(clickListener);
		addLayout.setOnClickListener(new DebouncedClickListener(clickListener,
				300));
		publishBtn.setOnClickListener(new DebouncedClickListener(
				clickListener, 500));
		// Starts with sync off, so syncFlag begins at 0.
		updateSyncState(syncEnabled); // 初始化同步按钮状态图片
		
	}

	/**
	 * 处理同步状态显示
	 * @param syncEnabled 是否同步
	 */
	private void updateSyncState(boolean syncEnabled) {
		// Keeps syncFlag (1 or 0) in step with the check image; publishing reads syncFlag, not
		// syncEnabled.
		if (syncEnabled) {
			syncFlag = 1;
			syncImg.setBackgroundResource(R.drawable.issuedynamic_btn_choose_pre);
		} else {
			syncFlag = 0;
			syncImg.setBackgroundResource(R.drawable.issuedynamic_btn_choose_nor);
		}
	}

	/**
	 * 初始化图片九宫格
	 */
	private void showFailedState() {
		// The adapter receives the handler, whose cases 1177, 114 and 115 add, preview and remove
		// pictures.
		picAdapter = new PublishPicAdapter(this, handler, picPaths,maxPicCount);
		picGrid.setAdapter(picAdapter);
	}

	/**
	 * 刷新发布数据
	 */
	private void refreshPublishState() {
		playImg.setVisibility(View.GONE);
		picPreviewDialog = new PicturePreviewDialog(PublishDynamicActivity.this, handler, true);
		optionDialog = new PhotoChoiceDialog(PublishDynamicActivity.this, R.style.Dialog);
		// Each choice string maps to camera, gallery or recording. Camera and recording run at
		// once only if the permissions are already held; otherwise ensurePermissions asks, and
		// onRequestPermissionsResult starts the action later.
		optionDialog.setOnPickListener(new PhotoChoiceDialog.OnPhotoChoiceListener() {
			@Override
			public void onChoice(String type) {
				if (TextUtils.equals(type, StringCrypt.decrypt(""))) {
					if (ensurePermissions(TAKE_PHOTO_CALLBACK)) {
						takePhoto();
					}
				} else if (TextUtils.equals(type, StringCrypt.decrypt(""))) {
					pickPhotos();
				} else if (TextUtils.equals(type, StringCrypt.decrypt(""))) {
					if (ensurePermissions(TAKE_VIDEO_CALLBACK)) {
						startRecordVideo();
					}
				}
			}
		});
		
		// Forward mode hides the sync row, sets its own title and text, and turns sync off. In
		// mode 2 the add area records a video directly, replacing the listener set in onMainShown.
		if (publishType != null && publishType.equals(StringCrypt.decrypt(""))) {
			syncLayout.setVisibility(View.GONE);
			titleText.setText(StringCrypt.decrypt(""));
			syncText.setText(StringCrypt.decrypt(""));
			syncFlag = 1;
			updateSyncState(false);
			syncToggle.setChecked(false);
			if (publishMode == 2) {
				addLayout.setOnClickListener(new DebouncedClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (ensurePermissions(TAKE_VIDEO_CALLBACK)) {
									startRecordVideo();
								}
							}
						}, 300));
			}
		} else if (publishType != null && publishType.equals(StringCrypt.decrypt(""))) {
			// Prefilled text is shown with the cursor placed at its end.
			draftContent = getIntent().getStringExtra(StringCrypt.decrypt(""));
			contentEdit.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			contentEdit.setText(draftContent);
			contentEdit.setSelection(draftContent.length());
		} else if (publishType != null && publishType.equals(StringCrypt.decrypt(""))) {
			// 编辑草稿状态
			int position = getIntent().getIntExtra(StringCrypt.decrypt(""), 0);
			// An index outside the draft list leaves the screen as a blank new post with
			// isDraftEdit still false.
			if (DraftManager.drafts == null
					|| DraftManager.drafts.size() <= position) {
				return;
			}

			isDraftEdit = true;
			draftBean = DraftManager.drafts.get(position);
			if (!TextUtils.isEmpty(draftBean.getContent())) {
				contentEdit.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
				contentEdit.setText(draftBean.getContent());
				contentEdit.setSelection(draftBean.getContent().length());
			}
			// A null sync flag in the draft counts as off.
			syncEnabled = draftBean.getSyncFlag() != null && draftBean.getSyncFlag() == 1;
			updateSyncState(syncEnabled);
			syncToggle.setChecked(syncEnabled);

			// Pictures are restored only from a non-empty list; otherwise contentType stays at its
			// initial -1.
			if (draftBean.getContentType() == 1) {
				if (draftBean.getImageFiles() != null&& !draftBean.getImageFiles().isEmpty()) {
					// 图片
					contentType  = 1;
					for (int i = 0; i < draftBean.getImageFiles().size(); i++) {
						picPaths.add(draftBean.getImageFiles().get(i).getPath());
					}
					refreshPhotoGrid();
				}
			} else if (draftBean.getContentType() == 2) {
				// 视频
				contentType = 2;
				addImg.setVisibility(View.GONE);
				playImg.setVisibility(View.VISIBLE);
				videoUrl = draftBean.getVideoPath();
				videoDuration = draftBean.getVideoDuration();
				videoCoverUrl = draftBean.getVideoCover();
				// Draws the video's thumbnail into videoImg in place of the add icon.
				new VideoThumbLoader(videoUrl, videoUrl).loadInto(videoImg, -1);
			}

			// 转发草稿编辑
			if (draftBean.getPublishMode() > 0) {
				isForwarded = true;
				publishMode = draftBean.getPublishMode();
				syncLayout.setVisibility(View.GONE);
				titleText.setText(StringCrypt.decrypt(""));
				syncText.setText(StringCrypt.decrypt(""));
				syncFlag = 1;
				updateSyncState(false);
				syncToggle.setChecked(false);
				if (publishMode == 2) {
					addLayout.setOnClickListener(new DebouncedClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (ensurePermissions(TAKE_VIDEO_CALLBACK)) {
										startRecordVideo();
									}
								}
							}, 300));
				}
			}
		}
	}

	/**
	 * 点击监听器
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dynamic_publish_back_ly:
				// Hides the soft keyboard before the screen closes.
				InputMethodManager imm1 = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
				imm1.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				finish();
				break;
			case R.id.dynamic_publish_publish_btn1:
				// Text is trimmed and normalised by formatContent before topics are read from it.
				String content = contentEdit.getText().toString();
				content = formatContent(content);
				if (contentType == 2) {
					// 内容类型为视频
					publishState.setVideoPath(videoUrl);
					publishState.setVideoDuration(videoDuration);
					publishState.setVideoCover(videoCoverUrl);
					// When a draft is edited and its video path is unchanged, the draft's upload
					// URLs and keys are carried over; a different video leaves them unset.
					if (isDraftEdit 	&& videoUrl.equals(draftBean.getVideoPath())) {
						// 编辑草稿且编辑的视频地址没变
						publishState.setVideoUploadUrl(draftBean.getVideoUploadUrl());
						publishState.setCoverUploadUrl(draftBean.getCoverUploadUrl());
						publishState.setVideoUploadKey(draftBean.getVideoUploadKey());
						publishState.setCoverUploadKey(draftBean.getCoverUploadKey());
					}
				} else if (contentType == 1) {
					// 内容类型为图片
					
					picBeans.clear();
					
					// For a new post every path gets a fresh bean with width and height read from
					// the file header, left unset when the header can't be read. For a draft, a
					// path already in the draft reuses that draft bean. Example: draft had A and
					// B, the user now has B and C, so picBeans is [draft bean B, new bean C].
					for (int i = 0; i < picPaths.size(); i++) {
						if (!isDraftEdit) {
							// 上传本地图片
							PublishImgFileBean bean = new PublishImgFileBean();
							bean.setPath(picPaths.get(i));
							BitmapFactory.Options options = BitmapUtils.readBitmapOptions(picPaths.get(i));
							if (options != null) {
								bean.setWidth(options.outWidth);
								bean.setHeight(options.outHeight);
							}
							picBeans.add(bean);
							continue;
						}

						// 编辑草稿
						boolean isChanged = true; // picPaths.get(i)这个地址之前没有
						for (PublishImgFileBean dBean : draftBean.getImageFiles()) {
							if (picPaths.get(i).equals(dBean.getPath())) {
								// 已经存在，则直接添加图片信息对象到picBeans列表中
								picBeans.add(dBean);
								isChanged = false;
								break;
							}
						}
						if (!isChanged){ // 已经存在
							continue;
						}

						// 图片不存在，则添加到bean
						PublishImgFileBean bean = new PublishImgFileBean();
						bean.setPath(picPaths.get(i));
						BitmapFactory.Options options = BitmapUtils.readBitmapOptions(picPaths.get(i));
						if (options != null) {
							bean.setWidth(options.outWidth);
							bean.setHeight(options.outHeight);
						}
						picBeans.add(bean);
					}
					publishState.setImageFiles(picBeans);
				} else {
					// 为无内容或者文本
					if (publishType != null && publishType.equals(StringCrypt.decrypt(""))
							|| isForwarded) {
						if (publishMode == 1) {
							showToast(StringCrypt.decrypt(""));
							break;
						}
						if (publishMode == 2) {
							showToast(StringCrypt.decrypt(""));
							break;
						}
					}
					// A text-only post is sent as type 0 with a null sync flag.
					contentType = 0;
					syncFlag = null;
				}

				// 提取话题
				extractTopics(content, StringCrypt.decrypt(""));
				publishState.setTopics(topics);
				publishState.setContentType(contentType);
				publishState.setContent(content);
				publishState.setSyncFlag(syncFlag);
				publishState.setPublishMode(publishMode);
				// 草稿编辑
				if (isDraftEdit) {
					// The edited draft is removed first, so the submitted bean replaces it in the
					// list rather than sitting beside it.
					DraftManager.drafts.remove(draftBean);
				}

				DraftManager.submit(publishState);

				InputMethodManager imm = (InputMethodManager) getSystemService(StringCrypt.decrypt(""));
				imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				finish();
				break;
			case R.id.dynamic_publish_sync_rl:
				// 切换同步状态
				if (syncEnabled) {
					syncEnabled = false;
					updateSyncState(syncEnabled);
				} else {
					syncEnabled = true;
					updateSyncState(syncEnabled);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 开始录制视频
	 */
	private void startRecordVideo() {
		//判断SDK版本
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Below Ice Cream Sandwich recording is not started; a version dialog is shown
			// instead.
			showVersionDialog();
		} else {
			Intent intent = new Intent(this, RecordVideoActivity.class);
			// Request code 111 is the one onActivityResult reads the recording from.
			startActivityForResult(intent, 111);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While a draft is being edited, the inherited status notice is hidden each time the
		// screen returns.
		if (isDraftEdit) {
			hideStatusNotice(); 
		}
	}

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// 调用相机
		Intent openCameraIntent = new Intent(StringCrypt.decrypt(""));
		// The file name puts the current time in milliseconds between two constants, and the file
		// is kept in videoFile so request code 1 can read the photo back.
		videoFile = new File(MyApplication.externalFilesPath,
				StringCrypt.decrypt("")
						+ String.valueOf(System.currentTimeMillis()) + StringCrypt.decrypt(""));
		// Creates the target directory so the camera can write into it.
		videoFile.getParentFile().mkdirs();
		// An existing file of the same name is replaced by a new empty one.
		if (videoFile.exists()) {
			videoFile.delete();
			try {
				videoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The file URI goes into the intent as the camera's output target.
		Uri uri = Uri.fromFile(videoFile);
		openCameraIntent.putExtra(StringCrypt.decrypt(""), uri);
		try {
			openCameraIntent.putExtra(StringCrypt.decrypt(""), true);
			// If no app handles the intent, the exception is only printed and nothing starts.
			startActivityForResult(openCameraIntent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选取图片
	 */
	private void pickPhotos() {
		// Sends the current picPaths and limit to the selector; request code 3 then replaces the
		// whole list with the selector's result.
		Intent intent = new Intent(this,
				PhotoSelectorActivity.class);
		intent.putExtra(StringCrypt.decrypt(""), true);
		intent.putExtra(StringCrypt.decrypt(""), maxPicCount);
		intent.putExtra(StringCrypt.decrypt(""), picPaths);
		startActivityForResult(intent, 3);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Add request from the grid: refused with a toast when the list is full. Otherwise the
			// chooser drops its video option once pictures exist or in mode 1, and it is not
			// reopened while already showing.
			case 1177:
				// 添加九宫格图片
				if (picPaths.size() >= maxPicCount) {
					showToast(StringCrypt.decrypt("") + (maxPicCount-1) + StringCrypt.decrypt(""));
					return;
				}
				if (optionDialog != null && !optionDialog.isShowing()) {
					if (contentType == 1 || publishMode == 1){
						optionDialog.hideVideoOption();
					} else {
						optionDialog.showVideoOption();
					}
					optionDialog.show();
				}
				break;

			case 114:
				// 显示九宫格大图
				int index = msg.arg1;
				List<MultiPictureBean> picList = new ArrayList<MultiPictureBean>();
				for (int i = 0; i < picPaths.size(); i++) {
					MultiPictureBean bean = new MultiPictureBean();
					bean.setPath(picPaths.get(i));
					picList.add(bean);
				}
				picPreviewDialog.setPictures(index, picList);
				picPreviewDialog.show();
				break;
			case 115:
				// 移除某个选中图片
				int removeIndex = msg.arg1;
				picPaths.remove(removeIndex);
				refreshPhotoGrid();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so nothing changes.
		if (resultCode == RESULT_OK) {
			String path = null;
			switch (requestCode) {
			case 1:
				// 拍照上传
				if (null != videoFile) {
					path = videoFile.getPath();
					contentType = 1;
					picPaths.add(path);
					refreshPhotoGrid();
				}
				break;
			case 3:
				// 本地图片上传
				List<String> pathList = data.getStringArrayListExtra(StringCrypt.decrypt(""));
				if (pathList != null && !pathList.isEmpty()) {
					contentType = 1;
					picPaths.clear();
					picPaths.addAll(pathList);
					refreshPhotoGrid();
				}
				break;
			case 111:
				// 上传视频(录制视频)
				contentType = 2;
				addLayout.setVisibility(View.VISIBLE);
				addImg.setVisibility(View.GONE);
				playImg.setVisibility(View.VISIBLE);
				videoUrl = data.getExtras().getString(StringCrypt.decrypt(""));
				// -1000 is the default when no duration is sent, and it is turned into null just
				// below.
				videoDuration = data.getExtras().getDouble(StringCrypt.decrypt(""),-1000);
				videoCoverUrl = data.getExtras().getString(StringCrypt.decrypt(""));
				if (videoDuration == -1000){
					videoDuration = null;
				}
				new VideoThumbLoader(videoUrl, videoUrl).loadInto(videoImg, -1);

				// A video alone is enough to enable publishing.
				updatePublishButton();
				break;
			}
		}
	}

	/**
	 * 裁减过多照片
	 */
	private void trimPhotoList() {
		// Drops the last entry, then repeats while more than 9 remain. Example: 11 paths become
		// 10, then 9.
		picPaths.removeLast();
		if (picPaths.size() > 9) {
			trimPhotoList();
		}
	}

	/**
	 * 更新“发布动态”按钮的状态
	 */
	private void updatePublishButton() {
		// Disabled only when the text is empty, there are no pictures and there is no video;
		// whitespace-only text counts as content.
		if (contentEdit.getText().toString().length() == 0
				&& picPaths.size() == 0 && TextUtils.isEmpty(videoUrl)) {
			syncBtnText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			publishBtn.setEnabled(false);
		} else {
			syncBtnText.setTextColor(Color.parseColor(StringCrypt.decrypt("")));
			publishBtn.setEnabled(true);
		}
	}

	/**
	 * 照片选择九宫格重新刷新
	 */
	private void refreshPhotoGrid() {
		updatePublishButton();
		if (picPaths.size() > 0) {
			// Showing pictures clears any video thumbnail and hides the play icon.
			if (!addImg.isShown() || playImg.isShown()) {
				playImg.setVisibility(View.GONE);
				videoImg.setImageBitmap(null);
			}
			picLayout.setVisibility(View.VISIBLE);
			// The grid height grows by rows: under 3 pictures gives one row, 3 to 6 give two rows
			// plus 12dp, and more than 6 give three rows plus 24dp. Example: 4 pictures with 282px
			// cells at density 3 gives 564 + 36 = 600px.
			if (picPaths.size() < 3) {
				// 当照片少于3张时
				picGrid.getLayoutParams().height = picItemSize;
			} else if (picPaths.size() >= 3 && picPaths.size() <= 6) {
				// 当照片为3到6张时
				picGrid.getLayoutParams().height = picItemSize * 2
						+ MyApplication.deviceInfo.dpToPx(12);
			} else if (picPaths.size() > 6) {
				// 当照片为6张以上时
				picGrid.getLayoutParams().height = picItemSize * 3
						+ MyApplication.deviceInfo.dpToPx(24);
				if (picPaths.size() > 9) {
					trimPhotoList();
				}
			}
		 
			if (picAdapter == null) {
				picAdapter = new PublishPicAdapter(this, handler, picPaths,maxPicCount);
				picGrid.setAdapter(picAdapter);
			} else {
				picAdapter.notifyDataSetChanged();
			}
		} else {
			// An emptied list drops the post back to text type 0.
			contentType = 0;
			picAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 格式化输入内容
	 */
	protected String formatContent(String string) {
		// Trims both ends, then replaces each match of the decrypted pattern with two newlines.
		String after = string.trim();
		after = after.replaceAll(StringCrypt.decrypt(""), "\n\n");
		return after;
	}

	/**
	 * 从状态中提取话题
	 */
	private String extractTopics(String content, String startSign) {
		// Each pair of delimiters yields one topic, delimiters included, which is removed before
		// the method recurses on the rest. Example, with the delimiter written D: "xDaDyDbD" adds
		// "DaD", leaves "xyDbD", then adds "DbD". An empty match such as "DD" stops the search.
		String temp = substringBetween(content, startSign, startSign);
		// 如果匹配到，则说明存在话题
		if (temp != null && !temp.equals("")) {
			topics.add(startSign + temp + startSign);
			content = content.replace(startSign + temp + startSign, "");
			if (content.contains(startSign)) {
				content = extractTopics(content, startSign);
			}
		}
		return content;
	}

	/**
	 * Returns the text between the first open and the next close after it, or "" when open is
	 * missing, close is missing or open is empty. Example: "xDaDy" gives start 1, open at 1, close
	 * at 3, result "a".
	 */
	private String substringBetween(String str, String open, String close) {
		int start = open.length();
		int startOfOpen = str.indexOf(open);
		if (start < 0) {
			return "";
		}
		if (startOfOpen < 0) {
			return "";
		}
		int endOfClose = 0;
		if (close != null && close.length() != 0) {
			endOfClose = str.indexOf(close, startOfOpen + start);
		}
		if (endOfClose < 0) {
			return "";
		}
		if (start > 0) {
			if (endOfClose > 0) {
				return str.substring(startOfOpen + start, endOfClose);
			} else {
				return str.substring(startOfOpen + start);
			}

		} else {
			return "";
		}
	}

	/**
	 * 检查并申请所需权限
	 *
	 */
	protected boolean ensurePermissions(int callback) {
		// Both listed permissions must be held before the camera or recorder is started.
		String[] mPermissions = {StringCrypt.decrypt(""), StringCrypt.decrypt("")};
		return requestPermissionsIfNeeded(mPermissions, callback);
	}
	/**
	 * 检查是否需要请求权限
	 *
	 * @param perms 权限列表
	 * @param callback 请求码
	 * @return true=已获得权限;
	 */
	public boolean requestPermissionsIfNeeded(String[] perms, int callback) {
		// If any permission is missing, the whole list is requested and false is returned, so the
		// caller waits for the callback instead of acting.
		boolean hasAllPermissions = true;
		missingPermissions.clear();
		for (String perm : perms) {
			boolean hasPerm = (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED);
			if (!hasPerm) {
				hasAllPermissions = false;
				missingPermissions.add(perm);
			}
		}
		if (missingPermissions.size() > 0) {
			ActivityCompat.requestPermissions(this, perms, callback);
		}
		return hasAllPermissions;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Only when every returned result is granted is the action for the request code run: the
		// photo code takes a photo and the video code starts recording.
		boolean hasAllPermissions = true;
		for (int grantResult : grantResults) {
			hasAllPermissions = grantResult == PackageManager.PERMISSION_GRANTED;
			if (!hasAllPermissions) {
				break;
			}
		}
		if (hasAllPermissions) {
			if (requestCode == TAKE_PHOTO_CALLBACK) {
				takePhoto();
			} else if (requestCode == TAKE_VIDEO_CALLBACK) {
				startRecordVideo();
			}
		}
	}

}
