/*
 * Lists every entry of the personal disc as tab index 0, requesting one page of a folder's items
 * with the "onlinedisk" type and FileModeType.All and receiving the results itself.
 */
package com.galveza.android.app.fragments.disc;

import com.galveza.android.app.tool.FileTools;
import com.galveza.business.moudle.FileModeType;

/**
 * 个人-全部文件
 *
 */
public class AllPersonalDiscFragment extends PersonalDiscFragment {


    @Override
    protected int getIndex() {
        return 0;
    }

    @Override
    protected void getFilesByFolderData(Long folderId, int skipResults, int maxResults, boolean isLocal) {
        String type = "onlinedisk";
        getShareId();
        FileTools.getFilesByFolderData(getContext(), folderId, skipResults, maxResults, ordering, type, isLocal, FileModeType.All, shareId, this);
    }
}
