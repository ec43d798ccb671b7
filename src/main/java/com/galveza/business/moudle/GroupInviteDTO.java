/*
 * Binds GroupOperateDTO's user type to GroupInviteUserDTO and adds no members.
 */
package com.galveza.business.moudle;

public class GroupInviteDTO extends GroupOperateDTO<GroupInviteUserDTO> {

	private static final long serialVersionUID = 1L;
}
