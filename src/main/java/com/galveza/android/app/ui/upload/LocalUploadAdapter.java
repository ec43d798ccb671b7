/*
 * Backs a ListView of local files where each row is a map keyed by fileName, filePath, fileSize,
 * fileDate and fileImage. getView recycles rows through FileViewHolder and then uses fileSize to
 * pick the row type. A full row shows date, size, thumbnail and checkbox. A size -1 row shows only
 * the fileImage icon, and its checkbox appears only while isSelectFolder is set. Checked state
 * comes from selectedItemMap by position, checkbox changes go to the listener the activity
 * supplies, and showTime and setImageBitmap are the hooks subclasses override to change a full
 * row.
 */
package com.galveza.android.app.ui.upload;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.tool.BackUpImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.SeletedItemMap;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class LocalUploadAdapter extends BaseAdapter implements SeletedItemMap.SeletedItemMapListener, View.OnLongClickListener {

    private LayoutInflater inflater;
    protected boolean isSelectFolder;
    Context mContext;
    protected List<Map<String, Object>> dataList;
    /**
     * Selection is keyed by list position, so replacing or reordering dataList leaves old
     * selections pointing at whatever now sits at those positions.
     */
    protected SeletedItemMap selectedItemMap = new SeletedItemMap(this);
    protected LocalUploadActivity.ItemCheckedChangeListener itemCheckedChangeListener;
    /**
     * One loader shared by every row; getLoader also returns it.
     */
    public BackUpImageLoader loader = new BackUpImageLoader();

    public LocalUploadAdapter(Context mContext,
	    List<Map<String, Object>> dataList,
	    LocalUploadActivity.ItemCheckedChangeListener itemCheckedChangeListener) {
	super();
	this.mContext = mContext;
	this.dataList = dataList;
	this.itemCheckedChangeListener = itemCheckedChangeListener;
	inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
	return dataList.size();
    }

    @Override
    public Object getItem(int position) {
	return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	FileViewHolder fileHolder = null;
	Map<String, Object> itemMap = dataList.get(position);
	// Parsed through String.valueOf, so the map may hold the size as a Long or as a String; the
	// value -1 selects the reduced row without date, size or thumbnail.
	long fileSize = Long.parseLong(String.valueOf(itemMap.get("fileSize")));
	// Rows are inflated once and then recycled, and the holder stored in the view's tag saves
	// repeating the findViewById lookups.
	if (convertView == null) {
	    convertView = inflater.inflate(R.layout.enterprisedisc_files_item,
		    null);
	    fileHolder = new FileViewHolder();
	    findFileItemElement(fileHolder, convertView);
	    convertView.setTag(fileHolder);
	} else {
	    fileHolder = (FileViewHolder) convertView.getTag();
	}

	if (fileSize != -1) {
	    fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);

	    fileHolder.checkBox.setVisibility(View.VISIBLE);
	    // The position tag lets the single shared itemCheckedChangeListener tell which row was
	    // toggled.
	    fileHolder.checkBox.setTag(position);
	    // The listener is detached before setChecked so that restoring a recycled checkbox's state
	    // does not report a change the user never made.
	    fileHolder.checkBox.setOnCheckedChangeListener(null);
	    fileHolder.checkBox.setChecked(selectedItemMap
		    .getSeleted(position));
	    fileHolder.checkBox
		    .setOnCheckedChangeListener(itemCheckedChangeListener);

	    Log.e("getView", String.valueOf(itemMap.get("fileDate")));
	    showTime(itemMap, fileHolder);

	    // onLongClick reads this tag back to find the row's map.
	    fileHolder.itemLayout.setTag(position);

	    setImageBitmap(itemMap, fileHolder);
	} else {
	    fileHolder.icon.setBackgroundDrawable((Drawable) itemMap
		    .get("fileImage"));
	    fileHolder.dateSizeLayout.setVisibility(View.GONE);
	    if (isSelectFolder) {
		fileHolder.checkBox.setVisibility(View.VISIBLE);
		fileHolder.checkBox.setTag(position);
		fileHolder.checkBox.setOnCheckedChangeListener(null);
		fileHolder.checkBox.setChecked(selectedItemMap
			.getSeleted(position));
		fileHolder.checkBox
			.setOnCheckedChangeListener(itemCheckedChangeListener);
	    } else {
		// INVISIBLE rather than GONE keeps the checkbox's space, so names stay aligned with rows
		// that show one.
		fileHolder.checkBox.setVisibility(View.INVISIBLE);
	    }
	}

	fileHolder.name.setText(String.valueOf(itemMap.get("fileName")));

	fileHolder.right_expand.setVisibility(View.GONE);

	// The background highlight follows the same position-keyed selection as the checkbox.
	if (selectedItemMap.getSeleted(position)) {
	    convertView
		    .setBackgroundResource(R.drawable.colleague_box_selected_click);
	} else {
	    convertView.setBackgroundResource(R.drawable.colleague_box);
	}

	return convertView;
    }

    /**
     * Writes the formatted fileDate followed by a comma, so it reads as "date, size" beside the
     * size text; a missing fileDate leaves the date empty, and the size is converted from bytes by
     * FileUtil.byteToMG.
     */
    protected void showTime(Map<String, Object> itemMap,
	    FileViewHolder fileHolder) {
	long fileSize = Long.parseLong(String.valueOf(itemMap.get("fileSize")));
	if (itemMap.get("fileDate") != null) {
	    long fileDate = Long.parseLong(String
		    .valueOf(itemMap.get("fileDate")));
	    fileHolder.date.setText(DateUtil.dateFormart(new Date(fileDate))
		    + ",");
	} else {
	    fileHolder.date.setText("");
	}
	fileHolder.size.setText(FileUtil.byteToMG(fileSize, FileUtil.FileUnit.Bytes));
    }

    /**
     * When FileSupport.getSupportFile reports 1 for the name, the file at filePath loads as a
     * 40x40 image thumbnail with jpg_icon48 as placeholder. An "mp4" type gets a video thumbnail
     * with mp4_icon48. Anything else uses the prebuilt fileImage drawable. The icon's tag is set
     * to the path before each asynchronous load starts.
     */
    protected void setImageBitmap(Map<String, Object> itemMap,
	    FileViewHolder fileHolder) {
	if (FileSupport.getSupportFile(String.valueOf(itemMap.get("fileName"))) == 1) {
	    fileHolder.icon.setTag(itemMap.get("filePath").toString());
	    loader.asynShowImage(fileHolder.icon, itemMap.get("filePath")
		    .toString(), R.drawable.jpg_icon48, 40, 40,
		    BackUpImageLoader.IMAGE_THUMBNAIL);
	} else if ("mp4".equals(Tools.fileType(String.valueOf(itemMap
		.get("fileName"))))) {
	    fileHolder.icon.setTag(itemMap.get("filePath").toString());
	    loader.asynShowImage(fileHolder.icon, itemMap.get("filePath")
		    .toString(), R.drawable.mp4_icon48, 40, 40,
		    BackUpImageLoader.VIDEO_THUMBNAIL);
	} else {
	    fileHolder.icon.setBackgroundDrawable((Drawable) itemMap
		    .get("fileImage"));
	}
    }

    /**
     * Runs once per inflated row; every id must exist in enterprisedisc_files_item.
     */
    private void findFileItemElement(FileViewHolder fileHolder,
	    View convertView) {
	fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
	fileHolder.name = (TextView) convertView.findViewById(R.id.item_name);
	fileHolder.checkBox = (CheckBox) convertView
		.findViewById(R.id.checkbox);
	fileHolder.date = (TextView) convertView.findViewById(R.id.item_date);
	fileHolder.size = (TextView) convertView.findViewById(R.id.item_size);
	fileHolder.dateSizeLayout = (LinearLayout) convertView
		.findViewById(R.id.file_item_datesize_layout);
	fileHolder.right_expand = (ImageView) convertView
		.findViewById(R.id.right_expand);
	fileHolder.itemLayout = (RelativeLayout) convertView
		.findViewById(R.id.item);
    }

    public void onItemSeletedChange() {
	
    }

    @Override
    public void onItemSeleted() {
	
    }
    
    @Override
    public void noneItemSeleted() {
	
    }

    protected class FileViewHolder {
	protected ViewGroup icon;
	protected TextView name;
	protected CheckBox checkBox;
	protected TextView date;
	protected TextView size;
	protected LinearLayout dateSizeLayout;
	protected ImageView right_expand;
	protected RelativeLayout itemLayout;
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

    /**
     * A long press on a row's item layout opens it with WelberenTools.openImage only when
     * FileSupport.getSupportFile reports 1 for its name; other views and other files do nothing.
     * Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
	switch (v.getId()) {
	case R.id.item:
	    int pos = (Integer) v.getTag();
	    Map<String, Object> itemMap = dataList.get(pos);
	    String path = itemMap.get("filePath").toString();
	    String name = itemMap.get("fileName").toString();
	    if (FileSupport.getSupportFile(name) == 1) {
		WelberenTools.openImage((Activity) mContext, name, path, true);
	    }
	    break;
	}
	return false;
    }
}
