/*
 * Reads image rows from the external MediaStore table through the ContentResolver taken in the
 * constructor. Each public method runs its own query with the shared projection and walks the
 * cursor row by row. It keeps rows above a 10 KB size threshold and closes the cursor before
 * returning. A null or empty cursor yields an empty list, never null, and the methods share no
 * state besides the resolver.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.query;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaQuery {
	private static final String defaultSort = StringCrypt.decrypt("");
	private static final String[] projection = new String[] {
		StringCrypt.decrypt(""), 
		StringCrypt.decrypt(""), 
		StringCrypt.decrypt(""), 
		StringCrypt.decrypt("") };
	
	private ContentResolver resolver;
	
	public MediaQuery(Context context){
		resolver = context.getContentResolver();
	}
	
	/** 加载所有图片 */
	public List<PhotoModel> loadPhotos(){
		List<PhotoModel> photos;
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				projection, null, null, StringCrypt.decrypt(""));
		// moveToNext both tests for an empty result and moves onto row 0. moveToFirst then keeps
		// the position at row 0, so the do-while reads every row exactly once.
		if(cursor == null || !cursor.moveToNext()){
			closeCursor(cursor);
			photos = new ArrayList<PhotoModel>();
		} else {
			photos = new ArrayList<>();
			cursor.moveToFirst();
			do {
				// Rows whose size value is 10240 or less are skipped. For example, a 10240-byte
				// file is dropped and a 10241-byte one is kept.
				long size = cursor.getLong(cursor
						.getColumnIndex(StringCrypt.decrypt("")));
				
				// 不大于10K的文件不显示
				if (size > 1024 * 10) {
					PhotoModel photo = new PhotoModel();
					String path = cursor
							.getString(cursor
									.getColumnIndex(StringCrypt.decrypt("")));
					photo.setPath(path);
					photos.add(photo);
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
		}
		return photos;
	}
	
	/** 加载所有文件夹，第一项为全部图片 */
	public List<Album> loadAlbums(){
		List<Album> albums;
		Map<String, Album> map = new HashMap<String, Album>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				projection, null, null, StringCrypt.decrypt(""));
		if (cursor != null && cursor.moveToNext()) {
			cursor.moveToFirst();
			// The first entry is the all-photos album: it gets the first row's cover and a count
			// argument of 0. It then gets one increaseCount for each row that passes the size
			// check, so its count equals the sum of all folder counts.
			Album album = new Album(
					StringCrypt.decrypt(""), 
					0, 
					cursor.getString(cursor.getColumnIndex(StringCrypt.decrypt(""))), 
					true);
			albums = new ArrayList<Album>();
			albums.add(album);
				do {
				// 小于10K的文件不计入
				int size = cursor.getInt(cursor
						.getColumnIndex(StringCrypt.decrypt("")));
				// Here a row counts when its size is at least 10240.
				if (size >= 1024 * 10) {
					album.increaseCount();
					String fileName = cursor
							.getString(cursor
									.getColumnIndex(StringCrypt.decrypt("")));
					// Rows are grouped by the string read for each row. The map gives lookup by
					// that key, and the list keeps folders in order of first appearance after the
					// all-photos entry.
					if (map.keySet().contains(fileName)) {
						map.get(fileName).increaseCount();
					} else {
						Album folder = new Album(
								fileName,
								1,cursor.getString(cursor.getColumnIndex(StringCrypt.decrypt(""))));
						map.put(fileName, folder);
						albums.add(folder);
					}
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
		} else {
			closeCursor(cursor);
			albums = new ArrayList<Album>();
		}
		return albums;
	}
	
	/** 通过文件夹加载 */
	public List<PhotoModel> loadPhotosIn(String fileName){
		List<PhotoModel> photos;
		// The folder name is passed as a selection argument, so the resolver binds it instead of
		// it being spliced into the selection text.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				projection, StringCrypt.decrypt(""), new String[] { fileName }, 
				StringCrypt.decrypt(""));
		if (cursor == null || !cursor.moveToNext()) {
			closeCursor(cursor);
			photos = new ArrayList<PhotoModel>();
		} else {
			photos = new ArrayList<PhotoModel>();
			cursor.moveToFirst();
			do {
				long size = cursor.getLong(cursor
						.getColumnIndex(StringCrypt.decrypt("")));
				if (size > 1024 * 10) {
					PhotoModel photo = new PhotoModel();
					String path = cursor
							.getString(cursor
									.getColumnIndex(StringCrypt.decrypt("")));
					photo.setPath(path);
					photos.add(photo);
				}
			} while (cursor.moveToNext());
			closeCursor(cursor);
		}
		return photos;
	}
	
	/**
	 * Accepts a null or already closed cursor, so every exit path can call it without checks.
	 */
	private void closeCursor(Cursor cursor){
		if(cursor != null && cursor.isClosed() == false) {
			cursor.close();
		}
	}
}
