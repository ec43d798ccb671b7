/*
 * Package-private view holder fields for one row of the group search list.
 */
package com.galveza.android.app.fragments.group;

import android.widget.ImageView;
import android.widget.TextView;

class GroupSearchHolder {
	ImageView groupHead;
	TextView groupNameText;
	TextView joinText;
	ImageView rightExpand;
}
