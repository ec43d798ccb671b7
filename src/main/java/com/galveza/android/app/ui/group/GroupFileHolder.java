/*
 * A plain field holder for one group file row: its icon container, text fields, checkbox, three
 * label texts, expand view and download icon. It has no logic, and same-package code fills and
 * reads the fields.
 */
package com.galveza.android.app.ui.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupFileHolder {
	protected ViewGroup fileIcon;
	protected TextView size;
	protected TextView date;
	protected TextView name;
	protected TextView creater;
	protected CheckBox checkBox;
	protected TextView commentNumber;
	protected ViewGroup item_label_lay;
	protected TextView item_label_tv1;
	protected TextView item_label_tv2;
	protected TextView item_label_tv3;
	protected View right_expand;
	/**
	 * 下载状态
	 */
	protected ImageView downloadState;
}
