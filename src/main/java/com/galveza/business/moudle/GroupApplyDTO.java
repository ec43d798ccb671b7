/*
 * Binds GroupOperateDTO's user type to GroupApplyUserDTO and adds no members.
 */
package com.galveza.business.moudle;

public class GroupApplyDTO extends GroupOperateDTO<GroupApplyUserDTO> {
	private static final long serialVersionUID = 1L;
}
