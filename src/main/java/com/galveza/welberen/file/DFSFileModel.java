/*
 * Holds a storage file address as a group name plus a remote file name, and converts it to and
 * from one guid string through CommonUtil. toString prints the object as JSON and falls back to a
 * plain field listing when serialization throws.
 */
package com.galveza.welberen.file;

import com.selrolin.welberen.dto.Json;
import com.selrolin.welberen.dto.status.CommonUtil;

/**
 * @ClassName: DFSFileModel 
 * @Description: fs文件模型
 *
 */
public class DFSFileModel {

	private String groupName;
	private String remoteFileName;
	
	public DFSFileModel() {
		super();
	}
	
	public DFSFileModel(String groupName, String remoteFileName) {
		super();
		this.groupName = groupName;
		this.remoteFileName = remoteFileName;
	}
	
	public DFSFileModel(String guid) {
		// Keeps only the first two parts that CommonUtil.parseGuid returns; toGuid rebuilds the
		// guid from the same two fields.
		String[] strs = CommonUtil.parseGuid(guid);
		this.groupName = strs[0];
		this.remoteFileName = strs[1];
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getRemoteFileName() {
		return remoteFileName;
	}

	public void setRemoteFileName(String remoteFileName) {
		this.remoteFileName = remoteFileName;
	}

	public String toGuid(){
		return CommonUtil.toGuid(groupName, remoteFileName);
	}
	
	@Override
	public String toString(){
		String s = null;
		try {
			s = Json.toJson(this);
		} catch (Exception e) {
			e.printStackTrace();
			s = "DFSFileModel [groupName=" + groupName + ", remoteFileName=" + remoteFileName + "]";
		}
		return s;
	}
	
	
}
