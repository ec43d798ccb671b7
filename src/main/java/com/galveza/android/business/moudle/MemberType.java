package com.galveza.android.business.moudle;

public enum MemberType
{
	/**
	 * Renaming a constant changes its name() and valueOf() text.
	 */
	owner,admin,member,delete
}
