/*
 * Shows a list of local files and folders as selectable rows. Each row comes from a map with the
 * keys fileName, filePath, fileDate, fileSize and fileImage, and a fileSize of -1 marks a folder.
 * Inflated rows are reused through a FileViewHolder stored as the view's tag. Which rows are
 * selected is kept in selectedItemMap, keyed by position. The fragment's checkbox listener writes
 * to that map, and getView reads it back to set each checkbox and row background. Image and mp4
 * rows load their thumbnails asynchronously through the shared BackUpImageLoader.
 */
package com.galveza.android.app.fragments.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.tool.BackUpImageLoader;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.SeletedItemMap;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class UploadAllAdapter extends BaseAdapter implements SeletedItemMap.SeletedItemMapListener {

	Context mContext;

	protected List<Map<String, Object>> dataList;

	private LayoutInflater inflater;

	/**
	 * Per-position selection state. Each adapter starts with its own new map, so building a new
	 * adapter drops every earlier selection.
	 */
	protected SeletedItemMap selectedItemMap = new SeletedItemMap(this);

	protected UploadAllFragment.ItemCheckedChangeListener itemCheckedChangeListener;

	public BackUpImageLoader loader = new BackUpImageLoader();

	/**
	 * When true, folder rows show a checkbox like file rows. When false, their checkbox is
	 * INVISIBLE, so it still takes up space in the row layout.
	 */
	protected boolean isSelectFolder;

	public UploadAllAdapter(Context context, List<Map<String, Object>> dataList,
			UploadAllFragment.ItemCheckedChangeListener itemCheckedChangeListener) {
		this.mContext = context;
		this.dataList = dataList;
		this.itemCheckedChangeListener = itemCheckedChangeListener;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> itemMap = dataList.get(position);
		// The size is parsed from its string form, so every row map must hold a numeric fileSize
		// or this throws NumberFormatException.
		long fileSize = Long.parseLong(String.valueOf(itemMap.get("fileSize")));
		FileViewHolder fileHolder;
		// A null convertView means a fresh row, which is inflated and given a holder. Otherwise
		// the holder saved in the recycled view's tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.enterprisedisc_files_item, null);
			fileHolder = new FileViewHolder();
			findFileItemElement(fileHolder, convertView);
			convertView.setTag(fileHolder);
		} else {
			fileHolder = (FileViewHolder) convertView.getTag();
		}
		if (fileSize != -1) {
			fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
			fileHolder.checkBox.setVisibility(View.VISIBLE);
			// The tag carries the row position so the listener knows which entry to update. The
			// listener is detached before setChecked so that restoring the saved state does not
			// call it. If it did, it would write the map and call notifyDataSetChanged from inside
			// getView.
			fileHolder.checkBox.setTag(Integer.valueOf(position));
			fileHolder.checkBox.setOnCheckedChangeListener(null);
			fileHolder.checkBox.setChecked(this.selectedItemMap.getSeleted(Integer.valueOf(position)));
			fileHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
			Log.e("getView", String.valueOf(itemMap.get("fileDate")));
			showTime(itemMap, fileHolder);
			setImageBitmap(itemMap, fileHolder);
		} else {
			fileHolder.icon.setBackgroundDrawable((Drawable) itemMap.get("fileImage"));
			fileHolder.dateSizeLayout.setVisibility(View.GONE);
			if(isSelectFolder){
				fileHolder.checkBox.setVisibility(View.VISIBLE);
				fileHolder.checkBox.setTag(Integer.valueOf(position));
				fileHolder.checkBox.setOnCheckedChangeListener(null);
				fileHolder.checkBox.setChecked(this.selectedItemMap.getSeleted(Integer.valueOf(position)));
				fileHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
			}else{
				fileHolder.checkBox.setVisibility(View.INVISIBLE);
			}
		}
		fileHolder.name.setText(String.valueOf(itemMap.get("fileName")));
		fileHolder.right_expand.setVisibility(View.GONE);
		// The whole row background also reflects selection, so a selected folder that has no
		// visible checkbox is still highlighted.
		if (this.selectedItemMap.getSeleted(Integer.valueOf(position))) {
			convertView.setBackgroundResource(R.drawable.colleague_box_selected_click);
		} else {
			convertView.setBackgroundResource(R.drawable.colleague_box);
		}
		return convertView;
	}

	/**
	 * The date is shown only when fileDate is present; it is read as epoch milliseconds and
	 * followed by a comma. The size text always comes from fileSize in bytes.
	 */
	protected void showTime(Map<String, Object> itemMap, FileViewHolder fileHolder) {
		long fileSize = Long.parseLong(String.valueOf(itemMap.get("fileSize")));
		if (itemMap.get("fileDate") != null) {
			long fileDate = Long.parseLong(String.valueOf(itemMap.get("fileDate")));
			fileHolder.date.setText(DateUtil.dateFormart(new Date(fileDate)) + ",");
		} else {
			fileHolder.date.setText("");
		}
		fileHolder.size.setText(FileUtil.byteToMG(fileSize, FileUtil.FileUnit.Bytes));
	}

	/**
	 * Files that FileSupport classifies as 1 get an image thumbnail with the jpg placeholder, and
	 * files of type mp4 get a video thumbnail, both requested at 40 by 40. Any other file keeps
	 * the icon drawable from its map. For both thumbnail kinds, the icon's tag is set to the file
	 * path before the load is requested.
	 */
	protected void setImageBitmap(Map<String, Object> itemMap, FileViewHolder fileHolder) {
		if (FileSupport.getSupportFile(String.valueOf(itemMap.get("fileName"))) == 1) {
			fileHolder.icon.setTag(itemMap.get("filePath").toString());
			loader.asynShowImage(fileHolder.icon, itemMap.get("filePath").toString(), R.drawable.jpg_icon48, 40, 40,
					BackUpImageLoader.IMAGE_THUMBNAIL);
		} else if ("mp4".equals(Tools.fileType(String.valueOf(itemMap.get("fileName"))))) {
			fileHolder.icon.setTag(itemMap.get("filePath").toString());
			loader.asynShowImage(fileHolder.icon, itemMap.get("filePath").toString(), R.drawable.mp4_icon48, 40, 40,
					BackUpImageLoader.VIDEO_THUMBNAIL);
		} else {
			fileHolder.icon.setBackgroundDrawable((Drawable) itemMap.get("fileImage"));
		}
	}

	/**
	 * Runs once for each newly inflated row. Recycled rows then get these views from the holder
	 * instead of calling findViewById again.
	 */
	private void findFileItemElement(FileViewHolder fileHolder, View convertView) {
		fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
		fileHolder.name = (TextView) convertView.findViewById(R.id.item_name);
		fileHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		fileHolder.date = (TextView) convertView.findViewById(R.id.item_date);
		fileHolder.size = (TextView) convertView.findViewById(R.id.item_size);
		fileHolder.dateSizeLayout = (LinearLayout) convertView.findViewById(R.id.file_item_datesize_layout);
		fileHolder.right_expand = (ImageView) convertView.findViewById(R.id.right_expand);
	}

	protected class FileViewHolder {

		protected ViewGroup icon;

		protected TextView name;

		protected TextView date;

		protected LinearLayout dateSizeLayout;

		protected TextView size;

		protected ImageView right_expand;

		protected CheckBox checkBox;

	}

	/**
	 * The selection-map callbacks are left empty. Selection changes are handled by the fragment's
	 * ItemCheckedChangeListener.
	 */
	@Override
	public void onItemSeletedChange() {
	}

	@Override
	public void onItemSeleted() {
	}

	@Override
	public void noneItemSeleted() {
	}

	public BackUpImageLoader getLoader() {
		return loader;
	}

	public boolean isSelectFolder() {
		return isSelectFolder;
	}

	public void setSelectFolder(boolean isSelectFolder) {
		this.isSelectFolder = isSelectFolder;
	}


}
