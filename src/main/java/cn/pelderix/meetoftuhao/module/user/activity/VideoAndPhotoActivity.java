/*
 * Shows one user's videos and photos: videos in a grid inside the list header, photos in the
 * refreshing list below it, and for the signed-in user's own album an edit mode for adding and
 * deleting items. onCreate compares the stored user id with the current user and builds the views
 * and adapters. For the owner it shows cached lists at once, then it requests the first album
 * page; onResponse routes each reply by its request type to first-page, next-page or delete
 * handling. The videos and pics lists are the shared state: each path changes them, then pushes
 * them with the editMode flag into the two adapters through refreshVideos and refreshPics. Taps
 * from the adapters arrive as handler messages that open publish or detail screens, and their
 * results come back through onActivityResult and onStateRefreshed.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PicAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoPhotoHeader;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.parser.ResponseParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.ObjectCache;
import frame.cache.PrefsHelper;
import frame.d.request.JsonResponse;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoAndPhotoActivity extends DynamicShowStateActivity
{
	/**
	 * Id of the album's user, read from preferences in onCreate; used in every album request and
	 * as the suffix of the cache keys.
	 */
	private Long userId;

	private RelativeLayout topBar;
	private LinearLayout backLayout, editLayout, bottomLayout,
			deleteLayout;
	private TextView editText;
	private RefreshListView listView;
	private VideoPhotoHeader header;
	private VideoAdapter videoAdapter;
	private PicAdapter picAdapter;

	/**
	 * Pixel heights for the video section of the header: smallHeight when there are zero to two
	 * videos, largeHeight for three or more.
	 */
	private int smallHeight, largeHeight;

	/**
	 * Shared by the click listener, the Back key, the delete reply and the handler; the adapters
	 * only learn of a change when setData is called with it.
	 */
	private Boolean editMode = false;// 编辑模式开启状态
	private Boolean isOwner = false;// 是否是自己

	private ObjectCache<List<Video>> videoCache;
	private ObjectCache<List<Pic>> picCache;
	private List<Video> videos = new ArrayList<Video>();
	private List<Pic> pics = new ArrayList<Pic>();

	/**
	 * Page to request on the next load-more; set to the page number in the last reply plus one.
	 */
	private int pageIndex = 0;

	private DatePromptDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_videoandphoto);
		userId = PrefsHelper.getLong2(StringCrypt.decrypt(""));

		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue())
		{
			isOwner = true;
		}
		else
		{
			isOwner = false;
		}
		// Cleared so that onStateRefreshed does not insert a dynamic that was set before this
		// screen opened.
		MyApplication.selectedDynamic = null;
		// Order matters: setupList needs listView from bindViews, setupLayout needs the header
		// built in setupList, and refreshPublishState pushes data into both adapters.
		bindViews();
		setupList();
		setupLayout();
		refreshPublishState();
		bindStatusViews();
	}

	private void bindViews()
	{
		topBar = (RelativeLayout) this.findViewById(R.id.user_videoandphoto_top_rl);
		topBar.setOnClickListener(clickListener);

		backLayout = (LinearLayout) this
				.findViewById(R.id.user_videoandphoto_back_ly);
		backLayout.setOnClickListener(clickListener);
		editLayout = (LinearLayout) this
				.findViewById(R.id.user_videoandphoto_edit_ly);
		bottomLayout = (LinearLayout) this
				.findViewById(R.id.user_videoandphoto_bottom_ly);
		deleteLayout = (LinearLayout) this
				.findViewById(R.id.user_videoandphoto_delete_ly);
		editText = (TextView) this
				.findViewById(R.id.user_videoandphoto_edit_tx);
		listView = (RefreshListView) this
				.findViewById(R.id.user_videoandphoto_photo_gw);
	}

	private void setupList()
	{
		header = new VideoPhotoHeader(this);

		listView.addHeaderView(header.rootView);
		List<Video> temVideos = new ArrayList<Video>();
		// Both adapters start with empty lists and get the real data later through setData; they
		// report taps by posting messages to handler.
		videoAdapter = new VideoAdapter(handler, getSelf(), temVideos, editMode, isOwner);
		header.videoGridView.setAdapter(videoAdapter);

		List<Pic> temPics = new ArrayList<Pic>();
		picAdapter = new PicAdapter(handler, getSelf(), temPics, editMode, isOwner);
		listView.setAdapter(picAdapter);

		listView.setCanRefresh(true);
		listView.setOnRefreshListener(refreshListener);
		// Load-more starts switched off; only a first-page reply that reports more data attaches
		// the load listener.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	private void setupLayout()
	{
		smallHeight = MyApplication.deviceInfo.dpToPx(169);
		// Example: if screenWidth is 1080 and dpToPx scales by 3, this is (1080 - 60) / 3 + 522 =
		// 862, against smallHeight 507.
		largeHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3 + MyApplication.deviceInfo.dpToPx(174);
		if (isOwner)// 自己
		{
			editLayout.setVisibility(View.VISIBLE);
			editLayout.setOnClickListener(clickListener);
			header.addVideoButton.setOnClickListener(clickListener);
			header.addPhotoButton.setOnClickListener(clickListener);
			deleteLayout.setOnClickListener(clickListener);
		}
		else
		{// 他人
			// For other users the add buttons are relabelled and get no click listener, so they do
			// nothing.
			header.addVideoButton.setText(StringCrypt.decrypt(""));
			header.addPhotoButton.setText(StringCrypt.decrypt(""));
		}
	}

	private void refreshPublishState()
	{
		if (isOwner)// 自己
		{
			videoCache = new ObjectCache<List<Video>>();
			picCache = new ObjectCache<List<Pic>>();
			// Owner only: shows the last cached lists at once, falling back to empty lists, until
			// the network reply replaces them.
			videos = videoCache.get(StringCrypt.decrypt("") + userId);
			pics = picCache.get(StringCrypt.decrypt("") + userId);
			if (videos == null)
			{
				videos = new ArrayList<Video>();
			}
			if (pics == null)
			{
				pics = new ArrayList<Pic>();
			}
			onMainShown();
		}
		// Runs for owners and other users alike; the first page comes back as request type 111.
		requestData();
	}

	private void requestData()
	{
		showLoadingDialog(StringCrypt.decrypt(""));
		RequestFactory.getAlbum(userId, 0).send(getSelf(), 111, StringCrypt.decrypt(""));
	}

	@Override
	public void onResponse(JsonResponse response, int requestType)
	{
		dismissDialog();
		JSONObject o = response.getJson();

		Logger.log(StringCrypt.decrypt(""), o.toString());

		if (requestType == 111)
		{
			// Initial load (111) and pull-to-refresh (112) share the same handling; 113 appends
			// the next page of photos.
			handleFirstPage(o);
		}
		else if (requestType == 112)
		{
			handleFirstPage(o);
		}
		else if (requestType == 113)
		{
			handleNextPage(o);
		}
		else if (requestType == 223)
		{
			// 删除动态
			int resultCode = o.optInt(StringCrypt.decrypt(""));
			// On success the items still marked selected are removed locally, so the selection
			// flags must stay set while the delete request is pending.
			if (resultCode == 0)
			{
				showToast2(StringCrypt.decrypt(""));
				List<Video> selectVideos = new ArrayList<Video>();
				for (Video video : videos)
				{
					if (video.isSelected())
					{
						selectVideos.add(video);
					}
				}
				videos.removeAll(selectVideos);
				List<Pic> selectPics = new ArrayList<Pic>();
				for (Pic pic : pics)
				{
					if (pic.isSelected())
					{
						selectPics.add(pic);
					}
				}
				pics.removeAll(selectPics);

				editText.setText(StringCrypt.decrypt(""));
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				onMainShown();
			}
			else
			{
				showToast2(o.optString(StringCrypt.decrypt("")));
			}
		}
	}

	private void handleFirstPage(JSONObject o)
	{
		listView.resetHeader();

		int resultCode = o.optInt(StringCrypt.decrypt(""));
		if (resultCode == 0)
		{
			// Replaces both lists with the parsed page, dropping anything that was added locally.
			videos = ResponseParser.parseVideoList(o);
			pics = ResponseParser.parsePicList(o);

			if (isOwner)
			{// 自己
				// 缓存动态信息
				ObjectCache.putAsync(StringCrypt.decrypt("") + userId, videos);
				// Written under the same keys that refreshPublishState reads, so the next visit
				// starts from this page.
				ObjectCache.putAsync(StringCrypt.decrypt("") + userId, pics);
			}

			boolean hasMore = o.optBoolean(StringCrypt.decrypt(""), false);

			if (hasMore)
			{
				// Example: a reply for page 0 gives pageIndex 1 for the next load.
				pageIndex = o.optInt(StringCrypt.decrypt("")) + 1;
				listView.setOnLoadListener(loadMoreListener);
			}
			else
			{
				listView.setCanLoadMore(false);
			}

			onMainShown();
		}
		else
		{
			String resultMsg = o.optString(StringCrypt.decrypt(""));
			showToast2(resultMsg);
		}

		listView.setCanRefresh(true);
	}

	private void handleNextPage(JSONObject o)
	{
		listView.finishLoadMore();

		int resultCode = o.optInt(StringCrypt.decrypt(""));
		if (resultCode == 0)
		{
			// Only photos are paged; the videos stay as the first page returned them.
			List<Pic> morePhotos = ResponseParser.parsePicList(o);
			pics.addAll(morePhotos);

			boolean hasMore = o.optBoolean(StringCrypt.decrypt(""), false);

			if (hasMore)
			{
				pageIndex = o.optInt(StringCrypt.decrypt("")) + 1;
				listView.setOnLoadListener(loadMoreListener);
			}
			else
			{
				listView.setCanLoadMore(false);
			}
			picAdapter.notifyDataSetChanged();
		}
		else
		{
			String resultMsg = o.optString(StringCrypt.decrypt(""));
			showToast2(resultMsg);
		}
	}

	@Override
	public void onNetworkError(int requestType)
	{
		super.onNetworkError(requestType);
		// Closes both the refresh header and the load-more footer, whichever request failed.
		listView.resetHeader();
		listView.finishLoadMore();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled results leave the lists unchanged.
		if (resultCode == RESULT_OK)
		{
			Logger.log(StringCrypt.decrypt(""), "" + requestCode);
			switch (requestCode)
			{
				// Result of the publish screen opened by handler messages 33 and 35; type 1
				// becomes a photo and type 2 a video, each put at the front of its list.
				case 331: {// 发布动态
					Dynamic dynamic = (Dynamic) data
							.getSerializableExtra(StringCrypt.decrypt(""));
					if (dynamic != null)
					{
						switch (dynamic.getType())
						{
							case 1: {// 图片
								Pic pic = new Pic();
								pic.setId(dynamic.getId());
								pic.setCreateTime(dynamic.getCreateTime());
								pic.setUrl(dynamic.getPicUrl());
								pics.add(0, pic);
								refreshPics();
							}
							break;
							case 2: {// 视频
								Video video = new Video();
								video.setId(dynamic.getId());
								video.setCreateTime(dynamic.getCreateTime());
								video.setUrl(dynamic.getVideoUrl());
								videos.add(0, video);
								refreshVideos();
							}
							break;
						}
					}
					break;
				}
				// The photo detail screen returns a whole list, which replaces the contents of
				// pics.
				case 551: {// 图片大图浏览
					List<Pic> lists = (List<Pic>) data.getSerializableExtra(StringCrypt.decrypt(""));
					if (lists != null)
					{
						pics.clear();
						pics.addAll(lists);
						refreshPics();
					}
					break;
				}
				case 552: {// 视频大图浏览
					// The video detail screen returns an id as a string; videos with that id are
					// removed from the list.
					String dynId = data.getStringExtra(StringCrypt.decrypt(""));
					if (dynId != null && videos != null)
					{
						Long dynamicId = Long.valueOf(dynId);
						for (int i = 0; i < videos.size(); i++)
						{
							if (videos.get(i).getId().longValue() == dynamicId.longValue())
							{
								videos.remove(i);
								refreshVideos();
							}
						}

					}
					break;
				}
			}
		}
	}

	/**
	 * 刷新图片和视频列表
	 */
	void onMainShown()
	{
		refreshPics();
		refreshVideos();
	}

	private void refreshPics()
	{
		// A null or empty list shows the header's empty view; the adapter is updated in both
		// cases.
		if (pics == null || pics.size() == 0)
		{
			header.photoEmptyView.setVisibility(View.VISIBLE);
		}
		else
		{
			header.photoEmptyView.setVisibility(View.GONE);
		}
		picAdapter.setData(pics, editMode);
	}

	private void refreshVideos()
	{
		if (videos == null || videos.size() == 0)
		{
			header.videoEmptyView.setVisibility(View.VISIBLE);
			header.videoLayout.getLayoutParams().height = smallHeight;
		}
		else
		{
			header.videoEmptyView.setVisibility(View.GONE);
			// Example: with 3 videos the section gets largeHeight, with 2 it keeps smallHeight.
			header.videoLayout.getLayoutParams().height = videos.size() > 2 ? largeHeight : smallHeight;
		}
		videoAdapter.setData(videos, editMode);
	}

	/**
	 * Unmarks every item so that leaving edit mode carries no selection into a later delete.
	 */
	private void clearSelection()
	{
		if (videos != null && videos.size() > 0)
		{
			for (int i = 0; i < videos.size(); i++)
			{
				videos.get(i).setSelected(false);
			}
		}
		if (pics != null && pics.size() > 0)
		{
			for (int i = 0; i < pics.size(); i++)
			{
				pics.get(i).setSelected(false);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK: {
				// In edit mode Back only leaves edit mode and returns false, so the activity stays
				// open; otherwise execution continues into the default branch.
				if (editMode)
				{// 动态编辑状态
					clearSelection();
					editText.setText(StringCrypt.decrypt(""));
					bottomLayout.setVisibility(View.GONE);
					editMode = false;
					videoAdapter.setData(videos, editMode);
					picAdapter.setData(pics, editMode);
					return false;
				}
			}
			default: {
				// Before the key is passed on, the owner's current media URLs are set as the
				// activity result.
				if (isOwner && videoAdapter != null && picAdapter != null)
				{
					showFailedState();
				}
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	/**
	 * Receives taps from the adapters: 33 adds a photo, 35 adds a video, 34 opens the photo at
	 * position arg1 and 36 opens the video at position arg1.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 33: {
					// Adding is ignored while edit mode is on.
					if (!editMode)
					{
						Intent intent = new Intent(VideoAndPhotoActivity.this,
								PublishDynamicActivity.class);
						intent.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
						intent.putExtra(StringCrypt.decrypt(""), 1);
						startActivityForResult(intent, 331);
					}
					break;
				}
				case 35: {
					if (!editMode)
					{// 不是删除模式
						// Video publishing needs API level 14 or higher; older devices get the
						// version dialog instead.
						if (Build.VERSION.SDK_INT >= 14)
						{
							Intent intent = new Intent(VideoAndPhotoActivity.this,
									PublishDynamicActivity.class);
							intent.putExtra(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
							intent.putExtra(StringCrypt.decrypt(""), 2);
							startActivityForResult(intent, 331);
						}
						else
						{
							showVersionDialog();
						}
					}
					break;
				}
				case 34: {
					Intent intent = new Intent(getSelf(), PhotoDetailActivity.class);
					// Passes the whole pics list, the tapped position and the owner flag; the list
					// that comes back under 551 replaces pics.
					intent.putExtra(StringCrypt.decrypt(""), (Serializable) pics);
					intent.putExtra(StringCrypt.decrypt(""), msg.arg1);
					intent.putExtra(StringCrypt.decrypt(""), isOwner);

					startActivityForResult(intent, 551);
					break;
				}
				case 36: {
					// 视频浏览
					List<Dynamic> vds = new ArrayList<Dynamic>();
					// Converts each Video into a Dynamic with type and status 0, keeping list
					// order so that arg1 points at the tapped video.
					for (int i = 0; i < videos.size(); i++)
					{
						Dynamic dynamic = new Dynamic();
						dynamic.setCoverUrl(videos.get(i).getCoverUrl());
						dynamic.setId(videos.get(i).getId());
						dynamic.setType(0);
						dynamic.setStatus(0);
						dynamic.setContent(videos.get(i).getContent());
						dynamic.setVideoUrl(videos.get(i).getUrl());
						vds.add(dynamic);
					}

					Intent videoIntent = new Intent(getSelf(), DynamicVideoPicDetailActivity.class);
					videoIntent.putExtra(StringCrypt.decrypt(""), (Serializable) vds);
					videoIntent.putExtra(StringCrypt.decrypt(""), msg.arg1);
					startActivityForResult(videoIntent, 552);
					break;
				}
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.user_videoandphoto_top_rl: {
					// A tap on the top bar scrolls back to the first row.
					listView.smoothScrollToPosition(0);
				}
				break;
				case R.id.user_videoandphoto_back_ly: {
					// Sets the same result as the Back key before finishing.
					if (isOwner && videoAdapter != null && picAdapter != null)
					{
						showFailedState();
					}
					finish();
				}
				break;
				case R.id.user_videoandphoto_edit_ly: {
					// Toggles edit mode; entering it is refused when both lists are empty, and
					// that break also skips the adapter update.
					if (editMode)
					{// 动态编辑状态
						clearSelection();
						editText.setText(StringCrypt.decrypt(""));
						bottomLayout.setVisibility(View.GONE);
						editMode = false;
					}
					else
					{// 不是动态编辑状态
						if ((pics == null || pics.size() == 0)
								&& (videos == null || videos.size() == 0))
						{
							// 没有图片也没有视频
							break;
						}
						else
						{
							// 开启编辑状态
							editText.setText(StringCrypt.decrypt(""));
							bottomLayout.setVisibility(View.VISIBLE);
							editMode = true;
						}
					}
					videoAdapter.setData(videos, editMode);
					picAdapter.setData(pics, editMode);
				}
				break;
				case R.id.user_videoandphoto_delete_ly: {
					// 删除
					List<String> delIds = new ArrayList<String>();
					final List<String> videoIds = new ArrayList<String>();
					for (int i = 0; i < videos.size(); i++)
					{
						if (videos.get(i).isSelected())
						{
							videoIds.add("" + videos.get(i).getId());
						}
					}
					for (int i = 0; i < pics.size(); i++)
					{
						if (pics.get(i).isSelected())
						{
							delIds.add("" + pics.get(i).getId());
						}
					}
					// With nothing selected only a toast is shown and no request is sent.
					if (delIds.size() == 0 && videoIds.size() == 0)
					{
						showToast2(StringCrypt.decrypt(""));
					}
					else
					{
						confirmDialog = new DatePromptDialog(getSelf(),
								R.style.Dialog);
						confirmDialog.setTitle(StringCrypt.decrypt(""));
						confirmDialog
								.setListener(new DatePromptDialog.OnConfirmListener()
								{
									@Override
									public void onConfirmed()
									{
										// Sent only after the dialog is confirmed; the reply is
										// handled as request type 223.
										showLoadingDialog(StringCrypt.decrypt(""));
										RequestFactory.deleteAlbum(videoIds, delIds).send(getSelf(),
												223, StringCrypt.decrypt(""));
									}
								});
						confirmDialog.show();
					}
				}
				break;
				case R.id.user_videoandphoto_addvideo_btn: {
					handler.sendEmptyMessage(35);
				}
				break;
				case R.id.user_videoandphoto_addphoto_btn: {
					handler.sendEmptyMessage(33);
				}
				break;
			}
		}
	};

	private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener()
	{
		@Override
		public void onRefresh()
		{
			showMessage(StringCrypt.decrypt(""));
			listView.finishLoadMore();

			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this))
			{
				// Pull-to-refresh reloads page 0 as request type 112.
				RequestFactory.getAlbum(userId, 0).send(getSelf(),
						112, StringCrypt.decrypt(""));
			}
			else
			{
				// Without a network the header is reset after 200 ms and a toast is shown.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						listView.resetHeader();
					}
				}, 200);
				showToast2(StringCrypt.decrypt(""));
			}
		}
	};

	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener()
	{
		@Override
		public void onLoadMore()
		{
			showMessage(StringCrypt.decrypt(""));
			listView.resetHeader();
			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this))
			{
				// Requests pageIndex as type 113; without a network the footer is closed after 200
				// ms.
				RequestFactory.getAlbum(userId, pageIndex).send(getSelf(),
						113, StringCrypt.decrypt(""));
			}
			else
			{
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						listView.finishLoadMore();
					}
				}, 200);
				showToast2(StringCrypt.decrypt(""));
			}
		}
	};

	/**
	 * Puts the URLs of the videos and of the photos into two string arrays on the result intent;
	 * an empty list adds no extra.
	 */
	void showFailedState()
	{
		Intent intent = new Intent();
		if (videos != null && videos.size() > 0)
		{
			String[] urls = new String[videos.size()];
			for (int i = 0; i < videos.size(); i++)
			{
				urls[i] = videos.get(i).getUrl();
			}
			intent.putExtra(StringCrypt.decrypt(""), urls);
		}

		if (pics != null && pics.size() > 0)
		{
			String[] urls = new String[pics.size()];
			for (int i = 0; i < pics.size(); i++)
			{
				urls[i] = pics.get(i).getUrl();
			}
			intent.putExtra(StringCrypt.decrypt(""), urls);
		}
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onStateRefreshed()
	{
		super.onStateRefreshed();
		// Applies a dynamic left in MyApplication.selectedDynamic, then clears it at the end so it
		// is applied only once.
		if (MyApplication.selectedDynamic != null)
		{
			// Type 0 becomes one video at the front of the list; when auditing is enabled its
			// audit state is set to 1.
			if (MyApplication.selectedDynamic.getType() == 0)
			{
				Video video = new Video();
				video.setId(MyApplication.selectedDynamic.getId());
				video.setCreateTime(MyApplication.selectedDynamic.getCreateTime());
				video.setUrl(MyApplication.selectedDynamic.getVideoUrl());
				video.setShowState(MyApplication.selectedDynamic.getShowState());
				if (MyApplication.userDataConfig != null)
				{
					if (MyApplication.userDataConfig.isAuditEnabled())
					{
						video.setAuditState(1);
					}
				}
				if (videos == null)
				{
					videos = new ArrayList<Video>();
				}
				videos.add(0, video);
				refreshVideos();
			}
			else if (MyApplication.selectedDynamic.getType() == 1)
			{
				if (MyApplication.selectedDynamic.getPictures() != null)
				{
					// Each picture is inserted at index 0 in turn, so pictures A then B end up as
					// B, A ahead of the older photos.
					for (MultiPictureBean pictureBean : MyApplication.selectedDynamic.getPictures())
					{
						Pic pic = new Pic();
						pic.setId(pictureBean.getId());
						pic.setUrl(pictureBean.getUrl());
						pic.setThumbnailUrl(pictureBean.getThumbnailUrl());
						pic.setCreateTime(pictureBean.getCreateTime());
						pic.setShowState(MyApplication.selectedDynamic.getShowState());
						if (MyApplication.userDataConfig != null)
						{
							if (MyApplication.userDataConfig.isAuditEnabled())
							{
								pic.setAuditState(1);
							}
						}
						if (pics == null)
						{
							pics = new ArrayList<Pic>();
						}
						pics.add(0, pic);
					}
					refreshPics();
				}
			}
			MyApplication.selectedDynamic = null;
		}
	}
}
