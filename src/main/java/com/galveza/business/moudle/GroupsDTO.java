/*
 * Reply bean wrapping a list of GroupDTO from the android moudle package; the list is held by
 * reference and is null until set.
 */
package com.galveza.business.moudle;

import com.galveza.android.business.moudle.GroupDTO;
import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.List;

public class GroupsDTO extends BaseDTO {

	private List<GroupDTO> groups;

	public List<GroupDTO> getGroups() {
		return groups;
	}

	public void setGroups(List<GroupDTO> groups) {
		this.groups = groups;
	}
}
