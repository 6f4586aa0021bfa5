/*
 * Lets the user pick one video from the device's external media store and returns it to the
 * calling activity. onCreate shows a loading dialog and starts a worker thread that fills
 * videoList through queryVideos, then posts message 102. The Handler, running on the main thread,
 * then closes the dialog and shows either the empty-state text or a grid backed by
 * ChoiceVideoAdapter. The adapter is given the same Handler, and case 444 turns msg.obj into a
 * result extra before finishing.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;

import java.util.ArrayList;

/**
 * 选择视频
 *
 */
public class ChoiceVideoActivity extends BaseActivity{
	private GridView videoGridView;
	private ChoiceVideoAdapter videoAdapter;
	private TextView emptyText;
	/**
	 * Created and filled on the worker thread; the main thread reads it only in case 102, after
	 * the worker has finished adding items.
	 */
	private ArrayList<VideoItem> videoList;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_base_choice_video);
		videoGridView = (GridView)findViewById(R.id.base_video_girdview);
		emptyText = (TextView)findViewById(R.id.nullTx);
		
		TitleBar titleBar = new TitleBar(getContext(), findViewById(R.id.yh_top));
		titleBar.setLeftIconAndTitle(Integer.valueOf(R.drawable.x_yh_top_back), StringCrypt.decrypt(""));
		titleBar.backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		showLoadingDialog(StringCrypt.decrypt(""));
		
		// 在后台线程查询视频，完成后通知界面
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The list is created before queryVideos adds to it, so a null cursor still leaves
				// an empty list for case 102 to detect.
				videoList = new ArrayList<ChoiceVideoActivity.VideoItem>();
				queryVideos();
				handler.obtainMessage(102).sendToTarget();
			}
		}).start();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views even when the message comes from the worker.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 555:
				showToast(StringCrypt.decrypt(""));
				break;
			case 102:
				dismissDialog();
				// An empty result, including a null video cursor, shows only the empty text and
				// builds no adapter.
				if(videoList.isEmpty()){
					emptyText.setVisibility(View.VISIBLE);
				}else{
					videoAdapter = new ChoiceVideoAdapter(ChoiceVideoActivity.this, videoList, handler);
					videoGridView.setAdapter(videoAdapter);
				}
				break;
			case 444:
				Intent intent = new Intent();
				intent.putExtra(StringCrypt.decrypt(""), msg.obj.toString());
				ChoiceVideoActivity.this.setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Runs on the worker thread. Each row of the video query becomes one VideoItem. For each row,
	 * a second query on the thumbnails table, filtered with the video's id as the selection
	 * argument, supplies a thumbnail path from its first row only, so a video with no thumbnail
	 * row keeps a null thumbnailPath.
	 */
	private void queryVideos() {
				String[] thumbnailColumns = {
						StringCrypt.decrypt(""),
						StringCrypt.decrypt("")
				};
				
				String[] videoColumns = { 
						StringCrypt.decrypt(""), 
						StringCrypt.decrypt(""), 
						StringCrypt.decrypt("") 
				};
				
				ContentResolver videoResolver = getContentResolver();
				Cursor videoCursor = videoResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, null, null, StringCrypt.decrypt(""));
				if (videoCursor != null) {
					if (videoCursor.moveToFirst()) {
						do {
							VideoItem item = new VideoItem();
							// Every column read here must be in videoColumns, or
							// getColumnIndexOrThrow throws IllegalArgumentException.
							item.setPath(videoCursor.getString(videoCursor.getColumnIndexOrThrow(StringCrypt.decrypt(""))));
							item.setVideoId(videoCursor.getInt(videoCursor.getColumnIndexOrThrow(StringCrypt.decrypt(""))));
							item.setDuration(videoCursor.getLong(videoCursor.getColumnIndexOrThrow(StringCrypt.decrypt(""))));
							
							int videoId = videoCursor.getInt(videoCursor.getColumnIndexOrThrow(StringCrypt.decrypt("")));
							Cursor thumbnailCursor = videoResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailColumns, StringCrypt.decrypt(""), new String[]{"" + videoId}, null);
							if(thumbnailCursor.moveToFirst()){
								item.setThumbnailPath(thumbnailCursor.getString(thumbnailCursor.getColumnIndexOrThrow(StringCrypt.decrypt(""))));
							}
							// Each thumbnail cursor is closed inside the loop, so at most one is
							// open alongside the video cursor.
							closeCursor(thumbnailCursor);
							videoList.add(item);
						} while (videoCursor.moveToNext());
					}
					closeCursor(videoCursor);
				}
	}
	
	/**关闭cursor*/
	private void closeCursor(Cursor cursor) {
		// Skips null or already closed cursors, so calling it twice on the same cursor is
		// harmless.
		if(cursor != null && ! cursor.isClosed()){
			cursor.close();
		}
	}
	
	/**
	 * Non-static inner class, so each item keeps a reference to the activity.
	 */
	public class VideoItem{
		/**视频缩略图路径**/
		private String thumbnailPath;
		/**视频路径**/
		private String path;
		/**视频id**/
		private int videoId;
		/**视频时长(毫秒)**/
		private long duration;
		public String getPath() {
			return path;
		}
		public void setPath(String path) {
			this.path = path;
		}
		public String getThumbnailPath() {
			return thumbnailPath;
		}
		public void setThumbnailPath(String thumbnailPath) {
			this.thumbnailPath = thumbnailPath;
		}
		public int getVideoId() {
			return videoId;
		}
		public void setVideoId(int videoId) {
			this.videoId = videoId;
		}
		public long getDuration() {
			return duration;
		}
		public void setDuration(long duration) {
			this.duration = duration;
		}
	}
}
