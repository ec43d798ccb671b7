/*
 * Implements every file tool-bar callback as an empty method, so an instance ignores every action
 * and a subclass can override only the ones it needs.
 */
package com.galveza.android.app.tool;

import com.galveza.android.app.fragments.FileListToolsBar;

public class OperationlistenerImpl implements FileListToolsBar.Operationlistener {

	@Override
	public void onMore() {

	}

	@Override
	public void onCompletelyRemoveFiles() {

	}

	@Override
	public void onRestorationFiles() {

	}

	@Override
	public void onRenameFiles() {

	}

	@Override
	public void onShareFiles() {

	}

	/**
	 * The isselectAll flag is accepted and dropped, so no selection state is kept here.
	 */
	@Override
	public void onSeleteAllFiles(boolean isselectAll) {

	}

	@Override
	public void onOffileFiles() {

	}

	@Override
	public void onDeleteFiles() {

	}

	@Override
	public void onRemindFiles() {

	}

	@Override
	public void onDownloadFiles() {

	}

	@Override
	public void onCopy2OTHER() {

	}

	@Override
	public void onMoveFile() {

	}

	@Override
	public void onDelete() {

	}

	@Override
	public void onDeleteLabels() {

	}

	@Override
	public void onSharePer() {

	}

}
