/*
 * Builds relative storage paths for files, logos, avatars, thumbnails and converted PDF, HTML and
 * SWF renditions, and resolves them against ROOT_PATH whenever it touches the file system.
 * Directory builders insert id buckets from getSplit, and several of them create the directory on
 * the spot through mkDir. getFileDir picks a tree from a FileNewDTO's type string and is the base
 * that the file, PDF, HTML and SWF helpers extend. The getReal* methods compute the new path first
 * and, when no non-empty file is there, move one found at the DiskUtilOld location into it.
 */
package com.galveza.welberen.file;

import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.status.CommonUtil;

import java.io.File;

/** 
 * 磁盘工具类
 * 
 */
public final class DiskUtil {

	public final static String FILE_SEPARATOR = "/";						   //路径分隔符 
	public final static String ROOT_DIR = "onlinedisk/";					   //根目录
	/**
	 * Not final, so it can be reassigned at runtime; mkDir, exists, move and getTempFile read its
	 * current value to turn relative paths into absolute ones.
	 */
	public static String ROOT_PATH = "/var/udata/";				   //物理根路径
	public static String DOWNLOAD_DIR = "download";
	public final static String DEFAULT_LOGO = "sys/logo.png";           //默认系统 logo
	public final static String DEFAULT_USER_ICON = "sys/defaultAvatar64man.png";	  //默认用户图标
	public final static String DEFAULT_FILE_THUMB = "sys/default-img-thumb.png";  //默认文件图标
	
	private final static String TEMP_DIR_NAME = "temp";				//临时文件
	private final static String ENT_DISK_DIR_NAME = "e";			//企业网盘
	private final static String PERSONAL_DISK_DIR_NAME = "p";	//个人网盘
	private final static String CONFERENCE_DIR_NAME = "c";			//会议文件
	private final static String LOGO_DIR_NAME = "l";						//logo图片
	private final static String USER_ICON_DIR_NAME = "i";					//用户头像
	/**
	 * Same letter as PERSONAL_DISK_DIR_NAME, but getPdfDir only appends it below a file's own
	 * directory, not under the enterprise root.
	 */
	private final static String PDF_DIR_NAME = "p";
	private final static String HTML_DIR_NAME = "h";
	private final static String SWF_DIR_NAME = "s";
	private final static String THUMB_DIR_NAME = "t";			//缩略图

	/**
	 * Appends "/" after every part and then cuts the last one, so join("a", "b") gives "a/b"; a
	 * part that already ends in "/" produces a doubled separator.
	 */
	public static String join(String... paths){
		StringBuilder sb = new StringBuilder("");
		for(String p : paths){
			sb.append(p).append(FILE_SEPARATOR);
		}
		sb.replace(sb.length() - 1, sb.length(), "");	//去掉最后的 “/”
		return sb.toString();
	}
	
	/**
	 * 临时文件目录 (onlinedisk/temp/) 
	 */
	public static String getDiskTempDir(){
		StringBuilder sb = new StringBuilder(ROOT_DIR);
		sb.append(TEMP_DIR_NAME).append(FILE_SEPARATOR);
		String dir = sb.toString();
		mkDir(dir);
		return dir;
	}
	
	/**
	 * 根目录 (onlinedisk/[num]/[entId]/)
	 */
	private static String getEntDisRootDir(long entId){
		// For entId 123456 this gives "onlinedisk/12/123456/", the 12 coming from getSplit; the
		// directory is created here, so every enterprise-level path built on it has its root on
		// disk.
		StringBuilder sb = new StringBuilder(ROOT_DIR);
		sb.append(getSplit(entId)).append(FILE_SEPARATOR);
		sb.append(entId).append(FILE_SEPARATOR);
		String dir = sb.toString();
		mkDir(dir);
		return dir;
	}
	
	/**
	 * 企业文件目录 (onlinedisk/[num]/[entId]/e/)
	 */
	public static String getEntDiskDir(long entId){
		// The "e/" level is not created here; getFileDir's final mkDir creates it together with
		// the file's bucket folders.
		StringBuilder sb = new StringBuilder(getEntDisRootDir(entId)).append(ENT_DISK_DIR_NAME).append(FILE_SEPARATOR);
		String dir = sb.toString();
		return dir;
	}
	
	/**
	 * 个人目录 (onlinedisk/[num]/[entId]/p/[num]/[userId]/)
	 */
	public static String getPersonalDiskDir(long entId, long userId) {
		// For userId 5 the tail after "p/" is "0/5/"; this level is created only by callers such
		// as getUserIconDir and getFileDir.
		StringBuilder sb = new StringBuilder(getEntDisRootDir(entId)).append(PERSONAL_DISK_DIR_NAME).append(FILE_SEPARATOR);
		sb.append(getSplit(userId)).append(FILE_SEPARATOR);
		sb.append(userId).append(FILE_SEPARATOR);
		String dir = sb.toString();
		return dir;
	}

	/**
	 * 会议文件目录 (onlinedisk/[num]/[entId]/c/[num]/[conferenceId]/)
	 */
	public static String getConfDir(long entId, long conferenceId) {
		// Conference folders use the same bucket scheme, e.g. conference 20001 gives "c/2/20001/".
		StringBuilder sb = new StringBuilder(getEntDisRootDir(entId)).append(CONFERENCE_DIR_NAME).append(FILE_SEPARATOR);
		sb.append(getSplit(conferenceId)).append(FILE_SEPARATOR);
		sb.append(conferenceId).append(FILE_SEPARATOR);
		String dir = sb.toString();
		return dir;
	}
	
	
	/**
	 * 企业LOGO文件目录 (onlinedisk/[num]/[entId]/l/)
	 */
	public static String getLogoDir(long entId){
		StringBuilder sb = new StringBuilder(getEntDisRootDir(entId)).append(LOGO_DIR_NAME).append(FILE_SEPARATOR);
		String dir = sb.toString();
		mkDir(dir);
		return dir;
	}
	
	/**
	 * 个人头像目录 (onlinedisk/[num]/[entId]/p/[num]/[userId]/i/)
	 */
	public static String getUserIconDir(long entId, long userId){
		// Avatars live inside the user's personal tree, so getFileDir for "icon" shares the
		// enterprise and user buckets.
		StringBuilder sb = new StringBuilder(getPersonalDiskDir(entId, userId)).append(USER_ICON_DIR_NAME).append(FILE_SEPARATOR);
		String dir = sb.toString();
		mkDir(dir);
		return dir;
	}
	
	/**
	 * 创建文件路径
	 */
	public static void mkDir(String dir){
		// A path that already starts with ROOT_PATH is used as is; any other path is treated as
		// relative to it.
		String path = dir;
		if(!dir.startsWith(ROOT_PATH)){
			path = ROOT_PATH + dir;
		}
		File f = new File(path);
		// mkdir creates only the last level and returns false when a parent is missing or the
		// directory already exists, in which case mkdirs creates every missing parent; neither
		// result is checked.
		if(!f.mkdir()){
			f.mkdirs();
		}
	}
	
	/**
	 * 获取文件路径 - 基于对象
	 * @param fileDTO
	 * @return
	 */
	public static String getFilePath(FileNewDTO fileDTO){
		// Slashes in the guid become "-" so it forms a single file name inside the directory from
		// getFileDir.
		return getFileDir(fileDTO) + parseFileName(fileDTO.getFileGuid().replace("/", "-"));
	}
	
	/**
	 * 获取文件目录 - 基于对象
	 * @param fileDTO
	 * @return
	 */
	public static String getFileDir(FileNewDTO fileDTO) {
		StringBuilder sb = new StringBuilder();
		// "sharedisk" and "sharefile_thumb" use the enterprise file tree, "onlinedisk" and
		// "privatefile_thumb" the user's tree, and "conferenceDoc" the conference whose id is the
		// DTO's parent id; "EntLogo" and "icon" use the logo and avatar folders. Any other type,
		// including null, does not throw and falls to the temp directory.
		String fileType = fileDTO.getFileType();
		if("sharedisk".equals(fileType)){
			sb.append(getEntFileDir(fileDTO.getEntId(), fileDTO.getFileId()));
		}else if("onlinedisk".equals(fileType)){
			sb.append(getPersonalFileDir(fileDTO.getEntId(), fileDTO.getUserId(), fileDTO.getFileId()));
		}else if("conferenceDoc".equals(fileType)){
			sb.append(getConfDir(fileDTO.getEntId(), fileDTO.getParentId()));
			// Conference files get a folder named by the file id with no bucket level above it.
			sb.append(fileDTO.getFileId()).append(FILE_SEPARATOR);
		}else if("EntLogo".equals(fileType)) {
			sb.append(getLogoDir(fileDTO.getEntId()));
		}else if("icon".equals(fileType)) {
			sb.append(getUserIconDir(fileDTO.getEntId(), fileDTO.getUserId()));
		}else if("sharefile_thumb".equals(fileType)){
			sb.append(getEntFileDir(fileDTO.getEntId(), fileDTO.getFileId()));
			// Thumbnails sit in a "t/" subfolder of the file's own directory: entId 123456 with
			// fileId 42 gives "onlinedisk/12/123456/e/0/42/t/".
			sb.append(THUMB_DIR_NAME).append(FILE_SEPARATOR);
		}else if("privatefile_thumb".equals(fileType)) {
			sb.append(getPersonalFileDir(fileDTO.getEntId(), fileDTO.getUserId(), fileDTO.getFileId()));
			sb.append(THUMB_DIR_NAME).append(FILE_SEPARATOR);
		}else{
			sb.append(getDiskTempDir());
		}
		String dir = sb.toString();
		// Created here so callers can write into the returned directory at once; this is also
		// where the "e/", "p/" and "c/" levels first come into being.
		mkDir(dir);
		return dir;
	}
	
	/**
	 * 企业文件目录 (onlinedisk/[num]/[entId]/e/[num]/[fileId]/)
	 * @param entId
	 * @param fileId
	 * @return
	 */
	private static String getEntFileDir(long entId, long fileId){
		// For fileId 98765 the part appended after "e/" is "9/98765/".
		StringBuilder sb = new StringBuilder(getEntDiskDir(entId));
		sb.append(getSplit(fileId)).append(FILE_SEPARATOR);
		sb.append(fileId).append(FILE_SEPARATOR);
		return sb.toString();
	}
	
	/**
	 * 个人文件目录 (onlinedisk/[num]/[entId]/p/[num]/[userId]/[num]/[fileId]/)
	 * @param entId
	 * @param userId
	 * @param fileId
	 * @return
	 */
	private static String getPersonalFileDir(long entId, long userId, long fileId){
		StringBuilder sb = new StringBuilder(getPersonalDiskDir(entId, userId));
		sb.append(getSplit(fileId)).append(FILE_SEPARATOR);
		sb.append(fileId).append(FILE_SEPARATOR);
		return sb.toString();
	}
	
	/**
	 * Buckets ids by ten thousands: 0 to 9999 map to 0, and 123456 maps to 12.
	 */
	private static long getSplit(long id){
		long i = 10000;
		long s = id / i;
		return s;
	}
	
	/**
	 * 强制转换文件名称 (.+? -> .pdf)
	 * @param guid
	 * @return
	 */
	public static String parsePdfName(String guid){
		// Returns null when the converted name has no "."; otherwise it returns the prefix
		// CommonUtil extracts, followed by ".pdf".
		String name = parseFileName(guid);
		String pdf = null;
		if(name.lastIndexOf(".") != -1){
			pdf = CommonUtil.getFilePrefixName(name) + ".pdf";
		}
		return pdf;
	}
	
	/**
	 * 获取PDF文件路径
	 * @param fileDTO
	 * @return
	 */
	public static String getPdfPath(FileNewDTO fileDTO){
		String filePath;
		if(CommonUtil.isPdf(fileDTO.getFileGuid())){
			filePath = getFilePath(fileDTO);
		}else{
			String dir = getPdfDir(fileDTO);
			String prefix = CommonUtil.getFilePrefixName(parseFileName(fileDTO.getFileGuid()));
			filePath = dir + prefix + ".pdf";
		}
		return filePath;
	}
	
	/**
	 * 获取PDF文件目录
	 * @param fileDTO
	 * @return
	 */
	public static String getPdfDir(FileNewDTO fileDTO){
		StringBuilder sb = new StringBuilder(getFileDir(fileDTO)).append(PDF_DIR_NAME).append(FILE_SEPARATOR);
		String dir =  sb.toString();
		mkDir(dir);
		return dir;
	}
	
	/**
	 * 获取HTML文件目录
	 * @param fileDTO
	 * @return
	 */
	public static String getHtmlDir(FileNewDTO fileDTO){
		// Each document gets its own folder under "h/", named by the prefix CommonUtil takes from
		// the raw guid; parseFileName is not applied here.
		StringBuilder sb = new StringBuilder(getFileDir(fileDTO)).append(HTML_DIR_NAME).append(FILE_SEPARATOR);
		String prefix = CommonUtil.getFilePrefixName(fileDTO.getFileGuid());
		sb.append(prefix).append(FILE_SEPARATOR);
		String dir =  sb.toString();
		mkDir(dir);
		return dir;
	}
	
	/**
	 * SWF 文件路径 ([SWF 文件目录]/[prefix]_[start]-[end].swf)
	 */
	public static String getSwfPath(FileNewDTO fileDTO,int page){
		return getSwfDir(fileDTO) + getSplitSwfPath(parseFileName(fileDTO.getFileGuid()),page);
	}
	
	/**
	 * SWF 文件目录 ([文件目录]/s/)
	 */
	public static String getSwfDir(FileNewDTO fileDTO){
		StringBuilder sb = new StringBuilder(getFileDir(fileDTO)).append(SWF_DIR_NAME).append(FILE_SEPARATOR);
		String dir =  sb.toString();
		mkDir(dir);
		return dir;
	}
	
	
	
	/***
	 * 分段SWF文件名：每10页合并为一个文件 ([prefix]_[start]-[end].swf)
	 * @param fileName
	 * @return
	 */
	public static String getSplitSwfPath(String fileName,int page){
		// Rounds the page down to a block of ten: page 23 gives (22/10)*10+1 = 21 and end 30, page
		// 10 gives 1-10 and page 11 gives 11-20. Page 0 also yields 1-10, because integer division
		// truncates toward zero.
		int start = (((page - 1) / 10) * 10) + 1;
		int end = start + 10 - 1;
		String prefix = CommonUtil.getFilePrefixName(fileName);
		return prefix + "_" + start+"-"+end + ".swf";
	}	

	/**
	 * 临时文件路径 
	 * @param guid
	 * @return
	 */
	private static String getTempFilePath(String guid){
		String dir = getDiskTempDir();
		mkDir(dir);
		return dir + guid;
	}
	
	/**
	 * 获取临时文件
	 * @param guid
	 * @return
	 */
	public static File getTempFile(String guid){
		// The relative temp path is resolved with ROOT_PATH as its parent directory.
		return new File(ROOT_PATH, getTempFilePath(guid));
	}

	/**
	 * 获取真实路径
	 * @param fileDTO
	 * @return
	 */
	public static String getRealPath(FileNewDTO fileDTO){
		// Returns the new-layout path whether or not a file ends up there, so callers must check
		// exists themselves.
		String path = getFilePath(fileDTO);
		if(!exists(path)){
			// Tries the legacy layout first and the legacy history folder second; the first
			// non-empty file found is renamed to the new path.
			String p = DiskUtilOld.getFilePath(fileDTO);	//将旧路径的文件移动到新路径下
			if(exists(p)){
				move(p, path);
			}else{
				String h = DiskUtilOld.getHistoryFilePath(fileDTO);	//将历史版本路径的文件移动到新路径下
				if(exists(h)){
					move(h, path);
				}
			}
		}
		return path;
	}
	
	/**
	 * 获取真实PDF路径
	 * @param fileDTO
	 * @return
	 */
	public static String getRealPdfPath(FileNewDTO fileDTO){
		// Only the legacy PDF location is consulted; there is no history fallback here.
		String path = getPdfPath(fileDTO);
		if(!exists(path)){
			String p = DiskUtilOld.getPdfFilePath(fileDTO);	//将旧路径的文件移动到新路径下
			if(exists(p)){
				move(p, path);
			}
		}
		return path;
	}
	
	/**
	 * 获取真实SWF路径
	 * @param fileDTO
	 * @return
	 */
	public static String getRealSwfPath(FileNewDTO fileDTO,int page){
		String path = getSwfPath(fileDTO,page);
		if(!exists(path)){
			// The legacy SWF path is passed through DiskUtilOld.getSplitSwfPath, giving the
			// page-block name built from that path's prefix.
			String p = DiskUtilOld.getSwfFilePath(fileDTO);	//将旧路径的文件移动到新路径下
			p=DiskUtilOld.getSplitSwfPath(p,page);
			if(exists(p)){
				move(p, path);
			}
		}
		return path;
	}
	
	/**
	 * Null gives false; relative paths are resolved under ROOT_PATH before the check.
	 */
	public static boolean exists(String filePath){
		boolean exist = false;
		if(filePath != null){
			String path = filePath;
			if(!path.startsWith(ROOT_PATH)){
				path = ROOT_PATH + filePath;
			}
			File f = new File(path);
			exist = exists(f);
		}
		return exist;
	}
	
	public static boolean exists(File file){
		boolean exist = false;
		// A zero-length file counts as absent, so such a file at the new path still triggers the
		// legacy lookup in the getReal* methods.
		if(file != null && file.exists() && file.length() > 0){
			exist = true;
		}
		return exist;
	}
	
	/**
	 * 移动文件
	 * @param source 源文件路径
	 * @param target 目标文件路径
	 */
	private static void move(String source, String target){
		// Both paths are taken as relative to ROOT_PATH, and the result of renameTo is not
		// checked.
		if(exists(source)){	//源文件存在
			File s = new File(ROOT_PATH, source);
			File t = new File(ROOT_PATH, target);
			s.renameTo(t);
		}
	}
	
	/**
	 * Unlike exists and move, this does not prefix ROOT_PATH, so the path must be absolute or
	 * relative to the working directory.
	 */
	public static boolean delete(String path, long delay){
		return DiskUtil.delete(new File(path), delay);
	}
	
	/**
	 * 删除指定文件或文件夹
	 * @param target
	 * @return
	 */
	public static boolean delete(File target, long delay){
		boolean z = false;
		try {
			// A target that does not exist counts as deleted and yields true.
			if(target != null && target.exists()){
				// The delay is applied once, at the top level; children are deleted recursively
				// with a delay of 0.
				Thread.sleep(delay);
				if(target.isDirectory()){
					File[] subFile = target.listFiles();
					if(subFile != null){
						for(File f : subFile){
							// Stops at the first child that cannot be deleted and returns false,
							// leaving the remaining children and the directory in place.
							if(!DiskUtil.delete(f.getAbsolutePath(), 0)){
								return z;
							}
						}
					}
					if(target.delete()){
						z = true;
					}
				}else{
					if(target.delete()){
						z = true;
					}
				}
			}else{
				z = true;
			}
		} catch (InterruptedException e) {
		}
		// An interrupt during the sleep leaves z false, so the method returns false without
		// deleting anything.
		return z;
	}
	
	/**
	 * 强制转换文件名称 (/ -> -)
	 * @param guid
	 * @return
	 */
	public static String parseFileName(String guid){
		return guid.replace("/", "-");
	}

	/**
	 * 是否企业LOGO文件
	 * @param path
	 * @return
	 */
	public static boolean isLogo(String path){
		// Accepts either a "/logon/" segment or the "l" folder that getLogoDir uses; a "/l/"
		// anywhere in the path matches.
		return path != null && (path.contains("/logon/") || path.contains("/l/"));
	}
	
	/**
	 * 是否用户头像文件
	 * @param path
	 * @return
	 */
	public static boolean isUserIcon(String path){
		// Accepts either an "/icon/" segment or the "i" folder that getUserIconDir uses, wherever
		// it appears in the path.
		return path != null && (path.contains("/icon/") || path.contains("/i/"));
	}
	
	/**
	 * 是否文件缩略图
	 * @param path
	 * @return
	 */
	public static boolean isFileThumb(String path){
		// Accepts either a "/thumb/" segment or the "t" folder that getFileDir uses for
		// thumbnails.
		return path != null && (path.contains("/thumb/") || path.contains("/t/"));
	}
}
