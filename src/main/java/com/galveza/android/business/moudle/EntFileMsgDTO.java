/*
 * Collects file and folder entries for one enterprise id, user and operation. Callers create it
 * with the three-argument constructor, append entries through addFileMsg or addFolderMsg, and read
 * them back in insertion order from getMsgList.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.msg.SingleFileMsgDTO;

import java.util.ArrayList;
import java.util.List;

public class EntFileMsgDTO extends BaseDTO{
	
    private long entId;
	
	private Long userId;
	
	private String operation;
	
	/**
	 * Starts as an empty list, so the add methods work right after either constructor; setMsgList
	 * swaps in the caller's list instead.
	 */
	private List<SingleFileMsgDTO> msgList = new ArrayList<SingleFileMsgDTO>();

	public EntFileMsgDTO() {
		super();
	}

	public EntFileMsgDTO(long entId, Long userId, String operation) {
		this.entId = entId;
		this.userId = userId;
		this.operation = operation;
	}
	
	/**
	 * Sets only fileId, parentId and name. The entry is already in msgList when it is returned, so
	 * later setters on it change the stored item.
	 */
	public SingleFileMsgDTO addFileMsg(Long fileId,Long parentId,String fileName){
		SingleFileMsgDTO msg = new SingleFileMsgDTO();
		msg.setFileId(fileId);
		msg.setParentId(parentId);
		msg.setName(fileName);
		msgList.add(msg);
		return msg;
	}
	
	/**
	 * Works the same way as addFileMsg, but fills folderId instead of fileId.
	 */
	public SingleFileMsgDTO addFolderMsg(Long folderId,Long parentId,String folderName){
		SingleFileMsgDTO msg = new SingleFileMsgDTO();
		msg.setFolderId(folderId);
		msg.setParentId(parentId);
		msg.setName(folderName);
		msgList.add(msg);
		return msg;
	}

	public long getEntId() {
		return entId;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public List<SingleFileMsgDTO> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<SingleFileMsgDTO> msgList) {
		this.msgList = msgList;
	}
}
