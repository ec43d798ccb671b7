package com.galveza.android.app.fragments.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.business.moudle.GroupDTO;

import java.util.List;

/**
 * Rows of the group search results: the group's icon and name with an arrow. Subclasses change
 * the row's right side in inflaterItemView (GroupJoinAapter shows a join label there instead).
 */
public class GroupSearchAdapter extends BaseGroupAdapter {

	protected Context mContext;

	private LayoutInflater inflater;

	public GroupSearchAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void setGroups(List<GroupDTO> groups) {
		setGroupList(groups);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupSearchHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_search_item, parent, false);
			holder = new GroupSearchHolder();
			holder.groupHead = (ImageView) convertView.findViewById(R.id.groupHead);
			holder.groupNameText = (TextView) convertView.findViewById(R.id.groupNameText);
			holder.joinText = (TextView) convertView.findViewById(R.id.joinGrouptextView);
			holder.rightExpand = (ImageView) convertView.findViewById(R.id.rightExpand);
			convertView.setTag(holder);
		} else {
			holder = (GroupSearchHolder) convertView.getTag();
		}
		holder.groupNameText.setText(getItem(position).getGroupName());
		inflaterItemView(holder, position);
		return convertView;
	}

	/**
	 * A search result opens the group chat when tapped, so it shows the arrow and no join label.
	 */
	protected void inflaterItemView(GroupSearchHolder holder, int position) {
		holder.joinText.setVisibility(View.GONE);
		holder.rightExpand.setVisibility(View.VISIBLE);
	}
}
