/*
 * Lists shared files like its parent but loads them in Share mode, uses code 14 for the file type
 * and bottom toolbar, and shows the more-operations button instead of hiding it.
 */
package com.galveza.android.app.fragments.share;

import android.view.View;

import com.galveza.android.app.tool.FileTools;
import com.galveza.business.moudle.FileModeType;

public class PerMyShareFragment extends PerShareFragment{

	@Override
	protected int getIndex() {
		return 3;
	}

	@Override
	protected void getFilesByFolderData(Long parentId, int page, int size,
			boolean isLocal) {
		String fileType = "onlinedisk";
		// getShareId is called only for its effect before shareId is read; its return value is
		// ignored.
		getShareId();
		FileTools.getFilesByFolderData(getContext(), parentId, page, size,
				ordering, fileType, isLocal, FileModeType.Share, shareId, this);
	}

	@Override
	protected short getFileType() {
		return 14;
	}
	
	@Override
	protected void loadBottomToolsBar(){
		if(isCurFragment()&&toolsbar!=null){
			toolsbar.load((short) 14);
		}
	}
	@Override
	protected void showOperateButton() {
		more_operating.setVisibility(View.VISIBLE);
	}
}
