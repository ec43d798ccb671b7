/*
 * Adapter for the join-group search list: each row hides its expand control and shows a join
 * label, which reads as pending for groups already in the applied set and otherwise carries the
 * group as its tag and the click listener.
 */
package com.galveza.android.app.fragments.group;

import android.content.Context;
import android.view.View;

import com.welberen.m.welberen.R;
import com.galveza.android.business.moudle.GroupDTO;

import java.util.List;

public class GroupJoinAapter extends GroupSearchAdapter {

	/**
	 * Groups the user has already applied to; while null, every row offers join.
	 */
	private List<GroupDTO> applyGroups;

	public void setApplyGroups(List<GroupDTO> applyGroups) {
		this.applyGroups = applyGroups;
	}

	public GroupJoinAapter(Context mContext) {
		super(mContext);
	}

	private View.OnClickListener listener;

	public void setOnGroupSelectedListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void inflaterItemView(GroupSearchHolder holder, int position) {
		GroupDTO group = getItem(position);
		holder.rightExpand.setVisibility(View.GONE);
		holder.joinText.setVisibility(View.VISIBLE);
		if (isApplyingGroup(group)) {
			holder.joinText.setText(R.string.joining);
			// Clears any listener left on a reused row view, so a pending group cannot be applied
			// to again.
			holder.joinText.setOnClickListener(null);
		} else {
			holder.joinText.setText(R.string.join);
			if (listener != null) {
				// The click handler reads the group back from this tag.
				holder.joinText.setTag(group);
				holder.joinText.setOnClickListener(listener);
			}
		}
	}

	private boolean isApplyingGroup(GroupDTO groupDTO) {
		boolean isApply = false;
		if (applyGroups != null) {
			for (GroupDTO applyGroup : applyGroups) {
				// Ids are compared with equals, so a stored copy and a search result for the same
				// group match.
				if (applyGroup.getGroupId().equals(groupDTO.getGroupId())) {
					isApply = true;
					break;
				}
			}
		}
		return isApply;
	}
}
