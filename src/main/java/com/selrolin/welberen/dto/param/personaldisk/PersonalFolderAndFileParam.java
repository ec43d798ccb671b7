/*
 * Holds separate lists of folder ids and file ids from a personal-disk request and flattens them
 * into one FilesParam. toFilesParam copies the enterprise and user ids from BaseParam and sets the
 * file type to the fixed string "onlinedisk".
 */
package com.selrolin.welberen.dto.param.personaldisk;

import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.welberen.dto.param.file.FileParam;
import com.galveza.welberen.dto.param.file.FilesParam;

import java.util.ArrayList;
import java.util.List;

public class PersonalFolderAndFileParam extends BaseParam {
    private List<Long> folderList;
    private List<Long> fileList;
    /**
     * 转化参数格式
     */
    public FilesParam toFilesParam(){
        FilesParam param = new FilesParam();
        param.setEntId(getEntId());
        param.setUserId(getUserId());
        param.setFileType("onlinedisk");
        // Folders are added before files, so folderList [3] with fileList [7, 9] gives FileParam
        // entries for 3, 7 and 9 in that order; both kinds go through the same single-id FileParam
        // constructor.
        List<FileParam> files = new ArrayList<FileParam>();
        // A null list is skipped rather than iterated, so either list may be absent; with both
        // null the result still gets an empty, non-null files list.
        if (folderList != null){
            for (Long folderId : folderList){
                files.add(new FileParam(folderId));
            }
        }
        if (fileList != null){
            for (Long fileId : fileList){
                files.add(new FileParam(fileId));
            }
        }
        param.setFiles(files);
        return param;
    }
    
    public List<Long> getFolderList() {
        return folderList;
    }

    public void setFolderList(List<Long> folderList) {
        this.folderList = folderList;
    }

    public List<Long> getFileList() {
        return fileList;
    }

    public void setFileList(List<Long> fileList) {
        this.fileList = fileList;
    }

    
}
