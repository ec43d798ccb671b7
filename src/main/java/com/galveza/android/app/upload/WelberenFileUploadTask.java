/*
 * Upload task that adds owner, enterprise, folder, file type, file number, password, file id,
 * version and guid to the base FileUploadTask and can cross process boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, base fields first.
 * isModify, length and receiverId are not written, so a task read back has false, null and null
 * for them.
 */
package com.galveza.android.app.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.upload.FileUploadTask;
import com.galveza.upload.FileUploadTaskExecuteable;

import java.io.File;

public class WelberenFileUploadTask extends FileUploadTask implements Parcelable {

	protected String guid;
	private long entId;
	private long userId;
	private Long folderId;
	private String fileType;
	private String fileNo;
	private String password;
	private long fileId;
	private long fileVersion;
	private boolean isModify;
	//语音时长
	private Integer length;
	private Long receiverId;

	public WelberenFileUploadTask(String file, String url,
			FileUploadTaskExecuteable executeable) {
		super(file, url, executeable);
	}
	
	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public long getEntId() {
		return entId;
	}

	public long getUserId() {
		return userId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public String getFileType() {
		return fileType;
	}

	public String getFileNo() {
		return fileNo;
	}

	@Override
	public long getFileSize() {
		// The size is read from disk on each call and cached with setFileSize; with a null path or
		// a missing file it returns 0 and leaves the stored size unchanged.
		if(getFile() != null){
			File f = new File(getFile());
			if(f.exists()){
				long size = f.length();
				setFileSize(size);
				return size;
			}
		}
		return 0;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written to the parcel, hence 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(taskId);
		dest.writeLong(taskStatus);
		dest.writeString(file);
		dest.writeString(filename);
		dest.writeString(url);
		dest.writeLong(fileSize);
		dest.writeLong(uploadSize);
		dest.writeString(error);
		dest.writeString(tag);
		
		dest.writeLong(entId);
		dest.writeLong(userId);
		// writeValue keeps a null folderId, and readValue with Long's class loader restores it as
		// a Long.
		dest.writeValue(folderId);
		dest.writeString(fileType);
		dest.writeString(fileNo);
		dest.writeString(password);
		dest.writeLong(fileId);
		dest.writeLong(fileVersion);
		dest.writeString(guid);
	}
	
    /**
     * Creator the Parcelable machinery uses to rebuild tasks through the Parcel constructor.
     */
    public static final Parcelable.Creator<WelberenFileUploadTask> CREATOR = new Parcelable.Creator<WelberenFileUploadTask>()
    {

        public WelberenFileUploadTask[] newArray(int size)
        {
            return new WelberenFileUploadTask[size];
        }

        public WelberenFileUploadTask createFromParcel(Parcel source)
        {
            return new WelberenFileUploadTask(source);
        }
    };
    
    public WelberenFileUploadTask(Parcel source){
    	// The one-argument base constructor gets null, and the inherited fields are then set
    	// directly from the parcel in write order.
    	super(null);
    	this.taskId = source.readLong();
    	this.taskStatus = source.readLong();
    	this.file = source.readString();
    	this.filename = source.readString();
    	this.url = source.readString();
    	this.fileSize = source.readLong();
    	this.uploadSize = source.readLong();
    	this.error = source.readString();
    	this.tag = source.readString();
    	
    	this.entId = source.readLong();
    	this.userId = source.readLong();
    	this.folderId = (Long) source.readValue(Long.class.getClassLoader());
    	this.fileType = source.readString();
    	this.fileNo = source.readString();
    	this.password = source.readString();
    	this.fileId = source.readLong();
    	this.fileVersion = source.readLong();
    	this.guid = source.readString();
    }

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public long getFileVersion() {
		return fileVersion;
	}

	public void setFileVersion(long fileVersion) {
		this.fileVersion = fileVersion;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public Long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(Long receiverId) {
		this.receiverId = receiverId;
	}

	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
}
