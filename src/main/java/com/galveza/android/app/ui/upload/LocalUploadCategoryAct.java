/*
 * Lists local media of one category for upload, chosen by the selectType intent extra: -1 images,
 * -2 documents, -3 videos followed by audio. getLocalData starts a GetLocalFileAsyncTask, which
 * queries MediaStore off the main thread. The task turns each cursor row into a map with fileName,
 * filePath, fileSize and, for non-image rows, a fileImage icon. onPostExecute then builds a
 * LocalUploadCategoryAdapter over the result and attaches it to the list, so getAdapter returns
 * null until a load has finished while the activity was active.
 */
package com.galveza.android.app.ui.upload;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.tools.Tools;
import com.galveza.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalUploadCategoryAct extends LocalUploadActivity {

    private LocalUploadCategoryAdapter localUploadCategoryAdapter;

    @Override
    protected void onResume() {
	super.onResume();
    }

    @Override
    protected void getLocalData() {
	// Any value other than -1, -2 or -3, including the default 0 when the extra is absent, starts
	// no loading and leaves the list without an adapter.
	int selectType = getIntent().getIntExtra("selectType", 0);
	switch (selectType) {
	case -1:
	case -2:
	case -3:
	    startLoading();
	    new GetLocalFileAsyncTask().execute(selectType);
	    break;
	}
    }

    @Override
    protected LocalUploadAdapter getAdapter() {
	return localUploadCategoryAdapter;
    }

    @Override
    protected String getStringId() {
	return "LocalUploadCategoryAct";
    }

    class GetLocalFileAsyncTask extends AsyncTask<Integer, Void, List<Map<String, Object>>> {

	@Override
	protected List<Map<String, Object>> doInBackground(Integer... params) {
	    List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	    switch (params[0]) {
	    case -1:
		dataList = getPictureList();
		break;
	    case -2:
		dataList = getTxtList();
		break;
	    case -3:
		dataList = getVideoList();
		// For -3, video rows come first and all audio rows are appended after them in the same
		// list.
		List<Map<String, Object>> musicDataList = getMusicList();
		dataList.addAll(musicDataList);
		break;
	    }
	    return dataList;
	}

	@Override
	protected void onPostExecute(List<Map<String, Object>> result) {
	    // When the activity is not active, the result is only stored in dataList; no adapter is
	    // created and stopLoading is not called here.
	    if (isActive) {
		stopLoading();
		dataList = result;
		isShowSelectUI();
		// A fresh adapter is built for each load, so its position-keyed selection starts empty.
		localUploadCategoryAdapter = new LocalUploadCategoryAdapter(
		        LocalUploadCategoryAct.this, result, new ItemCheckedChangeListener());
		localUploadListView.setAdapter(localUploadCategoryAdapter);
		localUploadListView.setOnItemClickListener(LocalUploadCategoryAct.this);
	    } else {
		dataList = result;
	    }
	}
    }

    // 获得图片
    private List<Map<String, Object>> getPictureList() {
	// Image rows get no fileImage entry and rely on the adapter loading a thumbnail from filePath
	// instead.
	List<Map<String, Object>> pictureList = new ArrayList<Map<String, Object>>();

	Cursor c = MediaStore.Images.Media.query(getContentResolver(),
	        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
	                MediaStore.Images.Media.DISPLAY_NAME,
	                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE });
	if (c != null) {
	    // moveToFirst followed by moveToNext visits each row exactly once; a null or empty cursor
	    // yields an empty list, and a non-null cursor is always closed.
	    if (c.moveToFirst()) {
		addImageFile(c, pictureList);
		while (c.moveToNext()) {
		    addImageFile(c, pictureList);
		}
	    }
	    c.close();
	}
	return pictureList;
    }

    private void addImageFile(Cursor c, List<Map<String, Object>> pictureList) {
	String dis = c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
	String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
	// The size stays as the cursor's string, and the adapter parses it back with Long.parseLong.
	String fileSize = c.getString(c.getColumnIndex(MediaStore.Images.Media.SIZE));
	Map<String, Object> map = new HashMap<String, Object>();
	map.put("fileName", dis);
	map.put("filePath", path);
	map.put("fileSize", fileSize);
	pictureList.add(map);
    }

    // 获得音乐
    private List<Map<String, Object>> getMusicList() {
	List<Map<String, Object>> musicList = new ArrayList<Map<String, Object>>();

	Cursor c = getContentResolver()
	        .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
	                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
	                MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.SIZE }, null,
	                null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
	if (c != null) {
	    if (c.moveToFirst()) {
		addMusicFile(c, musicList);
		while (c.moveToNext()) {
		    addMusicFile(c, musicList);
		}
	    }
	    c.close();
	}
	return musicList;
    }

    private void addMusicFile(Cursor c, List<Map<String, Object>> musicList) {
	String dis = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
	String path = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
	String fileSize = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE));
	Map<String, Object> map = new HashMap<String, Object>();
	map.put("fileName", dis);
	map.put("filePath", path);
	map.put("fileSize", fileSize);
	// The icon is chosen from the extension that Tools.fileType extracts from the display name.
	Drawable imageDrawable = WelberenTools.getFileTypeIcon(getBaseContext(), Tools.fileType(dis));
	map.put("fileImage", imageDrawable);
	musicList.add(map);
    }

    // 获得视频
    private List<Map<String, Object>> getVideoList() {
	List<Map<String, Object>> videoList = new ArrayList<Map<String, Object>>();

	// The video query reuses the Images.Media column constants; they are inherited from
	// MediaStore.MediaColumns, so they name the same display name, data and size columns in the
	// video table.
	Cursor c = MediaStore.Video.query(getContentResolver(),
	        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {
	                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
	                MediaStore.Images.Media.SIZE });
	if (c != null) {
	    if (c.moveToFirst()) {
		addVideoFile(c, videoList);
		while (c.moveToNext()) {
		    addVideoFile(c, videoList);
		}
	    }
	    c.close();
	}
	return videoList;
    }

    private void addVideoFile(Cursor c, List<Map<String, Object>> videoList) {
	String dis = c.getString(c.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
	String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
	String fileSize = c.getString(c.getColumnIndex(MediaStore.Images.Media.SIZE));
	Map<String, Object> map = new HashMap<String, Object>();
	map.put("fileName", dis);
	map.put("filePath", path);
	map.put("fileSize", fileSize);
	Drawable imageDrawable = WelberenTools.getFileTypeIcon(getBaseContext(), Tools.fileType(dis));
	map.put("fileImage", imageDrawable);
	videoList.add(map);
    }

    // 获得文档
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private List<Map<String, Object>> getTxtList() {
	List<Map<String, Object>> docList = new ArrayList<Map<String, Object>>();
	// Below Honeycomb (API 11), MediaStore.Files cannot be queried, so an empty list is returned.
	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    String[] columns = { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE };
	    Uri uri = MediaStore.Files.getContentUri("external");
	    StringBuffer selectionMimeType = new StringBuffer();
	    // Eight "mime_type=?" clauses joined by OR; their count and order must match the eight
	    // selectionArgs below, one placeholder per type.
	    selectionMimeType.append(MediaStore.Files.FileColumns.MIME_TYPE)
		    .append("=? ")
		    .append(" OR ")
		    .append(MediaStore.Files.FileColumns.MIME_TYPE)
		    .append("=? ")
		    .append(" OR ")
		    .append(MediaStore.Files.FileColumns.MIME_TYPE)
		    .append("=? ")
		    .append(" OR ")
		    .append(MediaStore.Files.FileColumns.MIME_TYPE)
		    .append("=? ")
		    .append(" OR ")
		    .append(MediaStore.Files.FileColumns.MIME_TYPE)
		    .append("=? ")
		    .append(" OR ")
		    .append(MediaStore.Files.FileColumns.MIME_TYPE)
		    .append("=? ")
		    .append(" OR ")
		    .append(MediaStore.Files.FileColumns.MIME_TYPE)
		    .append("=? ")
		    .append(" OR ")
		    .append(MediaStore.Files.FileColumns.MIME_TYPE).append("=? ");
	    // The first two types are looked up in MimeTypeMap for the extensions "pdf" and "text";
	    // the other six are fixed Word, Excel and PowerPoint types, legacy and OpenXML.
	    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
	    String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("text");
	    String[] selectionArgs = new String[] {
	            mimeType,
	            mimeType2,
	            "application/msword",
	            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
	            "application/vnd.ms-excel",
	            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
	            "application/vnd.ms-powerpoint",
	            "application/vnd.openxmlformats-officedocument.presentationml.presentation", };
	    Cursor c = getContentResolver().query(uri, columns, selectionMimeType.toString(),
		    selectionArgs, MediaStore.Files.FileColumns.TITLE + " ASC");
	    if (c != null) {
		if (c.moveToFirst()) {
		    addTxtFile(c, docList);
		    while (c.moveToNext()) {
			addTxtFile(c, docList);
		    }
		}
		c.close();
	    }
	}
	return docList;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void addTxtFile(Cursor c, List<Map<String, Object>> txtList) {
	// Only path and size are queried here, so the display name is derived from the path with
	// FileUtil.getFileName.
	String path = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA));
	String fileSize = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
	String dis = FileUtil.getFileName(path);
	Map<String, Object> map = new HashMap<String, Object>();
	map.put("fileName", dis);
	map.put("filePath", path);
	map.put("fileSize", fileSize);
	Drawable imageDrawable = WelberenTools.getFileTypeIcon(getBaseContext(), Tools.fileType(dis));
	map.put("fileImage", imageDrawable);
	txtList.add(map);
    }
}
