/*
 * Reuses every GroupApplyUserDTO field as a distinct type, which GroupInviteDTO uses.
 */
package com.galveza.business.moudle;

public class GroupInviteUserDTO extends GroupApplyUserDTO {
	
	private static final long serialVersionUID = 1L;

}
