/*
 * Hands out one shared AndroidFileSystem, created with a 1 GB quota the first time it is asked
 * for.
 */
package com.galveza.android.filesys;

import com.galveza.android.filesys.impl.AndroidFileSystem;

public final class QYFileSystemConfig {

	private static AndroidFileSystem androidFileSystem = null;

	private QYFileSystemConfig() {
	}

	public static final QYFileSystem createFileSyste() {
		if (androidFileSystem == null) {
			// 1 GB
			androidFileSystem = new AndroidFileSystem(1073741824L);
		}
		return androidFileSystem;
	}
}
