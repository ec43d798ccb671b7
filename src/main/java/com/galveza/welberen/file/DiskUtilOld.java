/*
 * Computes legacy relative paths that DiskUtil checks when it looks for older files to relocate.
 * Personal files live under "onlinedisk/personal/<userId>/", shared and conference files under
 * "onlinedisk/share/<entId>/", and anything else under the temp folder. The methods only build
 * strings; they never touch the file system or create directories. Unlike DiskUtil, there are no
 * id buckets, and the guid is kept unchanged as the file name.
 */
package com.galveza.welberen.file;

import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.status.CommonUtil;

/** 
 * 磁盘工具类
 * 
 */
@Deprecated
public class DiskUtilOld {

	public final static String DISK_TEMP_DIR = "onlinedisk/temp/";
	private final static String SHARE_DISK_DIR = "onlinedisk/share/";
	private final static String PERSONAL_DISK_DIR = "onlinedisk/personal/";
	private final static String HISTORY_DIR = "history";
	private final static String PDF_DIR ="pdf";
	private final static String TEMP_DIR = "temp";
	private final static String SWF_DIR = "swf";

	public static String getPersonalDiskDir(long userId) {
		String dir = PERSONAL_DISK_DIR + userId + "/";
		return dir;
	}

	public static String getShareDiskDir(long entId) {
		String dir = SHARE_DISK_DIR + entId + "/";
		return dir;
	}

	// 会议文档目录
	public static String getConferenceDocDir(long entId, long conferenceId) {
		// Conference folders sit directly inside the enterprise share folder and are named by the
		// conference id.
		String dir = getShareDiskDir(entId) + conferenceId + "/";
		return dir;
	}

	// 文件虚拟路径
	public static String getFilePath(FileNewDTO fileDTO) {
		return getFileDir(fileDTO) + fileDTO.getFileGuid();
	}

	private static String getFileDir(FileNewDTO fileDTO) {
		// Any type other than the three recognised ones, including logos, icons and thumbnails,
		// maps to the temp folder.
		String dir = DISK_TEMP_DIR;
		String fileType = fileDTO.getFileType();
		if ("sharedisk".equals(fileType)) {
			dir = getShareDiskDir(fileDTO.getEntId());
		} else if ("onlinedisk".equals(fileType)) {
			dir = getPersonalDiskDir(fileDTO.getUserId());
		} else if ("conferenceDoc".equals(fileType)) {
			dir = getConferenceDocDir(fileDTO.getEntId(), fileDTO.getParentId());
		}
		return dir;
	}

	public static String getHistoryDir(FileNewDTO fileDTO) {
		String dir = DISK_TEMP_DIR;
		// There is no conference branch here, so history paths for conference files resolve under
		// the temp folder.
		if ("sharedisk".equals(fileDTO.getFileType())) {
			dir = getShareDiskDir(fileDTO.getEntId());
		} else if ("onlinedisk".equals(fileDTO.getFileType())) {
			dir = getPersonalDiskDir(fileDTO.getUserId());
		}
		// For shared file 42 of enterprise 7 this gives "onlinedisk/share/7/history/42/".
		String hdir = dir + HISTORY_DIR + "/" + fileDTO.getFileId() + "/";
		return hdir;
	}

	public static String getHistoryFilePath(FileNewDTO fileDTO) {
		return getHistoryDir(fileDTO) + fileDTO.getFileGuid();
	}
	
	public static String getPdfFilePath(FileNewDTO fileDTO) {
		String filePath;
		if (CommonUtil.isPdf(fileDTO.getFileGuid())) {
			filePath = getFilePath(fileDTO);
		} else {
			String prefix = CommonUtil.getFilePrefixName(fileDTO.getFileGuid());
			// PDF renditions go to a "pdf/" subfolder for shared and personal files, but straight
			// into the conference folder for conference documents.
			String dir = DISK_TEMP_DIR;
			if ("sharedisk".equals(fileDTO.getFileType())) {
				dir = getShareDiskDir(fileDTO.getEntId()) + PDF_DIR + "/";
			} else if ("onlinedisk".equals(fileDTO.getFileType())) {
				dir = getPersonalDiskDir(fileDTO.getUserId()) + PDF_DIR + "/";
			}else if("conferenceDoc".equals(fileDTO.getFileType())){
				dir = getConferenceDocDir(fileDTO.getEntId(), fileDTO.getParentId()) ;
			}
			filePath = dir + prefix + ".pdf";
		}
		return filePath;
	}

	public static String getSwfFilePath(FileNewDTO fileDTO) {
		String prefix = CommonUtil.getFilePrefixName(fileDTO.getFileGuid());
		return getSwfDir(fileDTO) + prefix + ".swf";
	}

	
	public static String getSwfDir(FileNewDTO fileDTO){
		String prefix = CommonUtil.getFilePrefixName(fileDTO.getFileGuid());
		String dir = DISK_TEMP_DIR;
		if ("sharedisk".equals(fileDTO.getFileType())) {
			dir = getShareDiskDir(fileDTO.getEntId());
		} else if ("onlinedisk".equals(fileDTO.getFileType())) {
			dir = getPersonalDiskDir(fileDTO.getUserId());
		}else if("conferenceDoc".equals(fileDTO.getFileType())){
			dir = getConferenceDocDir(fileDTO.getEntId(), fileDTO.getParentId()) ;
		}
		// Each document gets its own SWF folder, e.g. "onlinedisk/share/7/swf/<prefix>/" for a
		// shared file.
		return dir + SWF_DIR + "/" + prefix + "/";
	}
	
	
	/***
	 * 分段SWF文件名：每10页合并为一个文件 ([prefix]_[start]-[end].swf)
	 * @param fileName
	 * @return
	 */
	public static String getSplitSwfPath(String fileName,int page){
		// Uses the same page-block rule as DiskUtil.getSplitSwfPath, so page 15 yields a name
		// ending in "_11-20.swf".
		int start = (((page - 1) / 10) * 10) + 1;
		int end = start + 10 - 1;
		String prefix = CommonUtil.getFilePrefixName(fileName);
		return prefix + "_" + start+"-"+end + ".swf";
	}
	
}
