package com.galveza.android.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import com.galveza.android.business.moudle.EnterpriseFileDTODB;
import com.galveza.android.business.moudle.EnterpriseFolderDTODB;
import com.galveza.android.business.moudle.PersonalFileDTODB;
import com.galveza.android.business.moudle.PersonalFolderDTODB;
import com.galveza.android.business.moudle.SysMsgDTO;
import com.galveza.android.business.moudle.SysMsgsDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.business.moudle.MsgDTO;
import com.galveza.business.moudle.ReceiverFileDTO;
import com.galveza.business.moudle.SimpleFileDTO;
import com.galveza.util.JSON;
import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFolderDTO;

import org.codehaus.jackson.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * Static helpers used all over the app: toasts, input checks, file names and types, DTO checks
 * and conversions (server DTO, cache row, chat message), network state, bitmaps.
 */
public final class Tools {

	private Tools() {
	}

	/* ---------------- toasts ---------------- */

	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastInCenter(Context context, int resId) {
		Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/* ---------------- input checks ---------------- */

	public static boolean stringIsNullOrEmty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean editTextIsNullOrEmty(EditText editText) {
		return editText.getText() == null || stringIsNullOrEmty(editText.getText().toString());
	}

	/**
	 * Whether the whole text of the field matches the regular expression.
	 */
	public static boolean editTextStringRegx(EditText editText, String regex) {
		String text = editText.getText() == null ? "" : editText.getText().toString();
		return Pattern.compile(regex).matcher(text).matches();
	}

	/**
	 * Whether both fields hold the same text.
	 */
	public static boolean editTextEqString(EditText one, EditText other) {
		return one.getText().toString().equals(other.getText().toString());
	}

	/** Only digits, at least one. */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	/** A mobile number (11 digits, as VertifyTools.phoneRegex). */
	public static boolean isMobileNums(String mobiles) {
		return mobiles != null && mobiles.matches("^[1][3587]\\d{9}$");
	}

	/** A mobile number or a fixed-line number with optional area code and extension. */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		return phoneNumber != null
				&& (isMobileNums(phoneNumber) || phoneNumber.matches("^(\\+?\\d{1,4}-?)?(\\d{3,4}-?)?\\d{7,8}(-\\d{1,6})?$"));
	}

	/**
	 * A server address as typed in the settings: host or IP, optional port and path, optional
	 * http(s):// prefix.
	 */
	public static boolean checkUrl(String url) {
		return url != null
				&& url.trim().matches("^(https?://)?[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*(:\\d{1,5})?(/\\S*)?$");
	}

	/**
	 * Search match: whether target contains input, ignoring case.
	 */
	public static boolean compare(String input, String target) {
		if (input == null || target == null) {
			return false;
		}
		return target.toLowerCase(Locale.getDefault()).contains(input.toLowerCase(Locale.getDefault()));
	}

	/** A file or folder name without \ / : * ? " < > | */
	public static boolean validateFileName(String fileName) {
		return fileName != null && !Pattern.compile("[\\\\/:*?\"<>|]").matcher(fileName).find();
	}

	/** count random digits, e.g. an initial password. */
	public static String getRandomNums(int count) {
		Random random = new Random();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append(random.nextInt(10));
		}
		return builder.toString();
	}

	/** Full years from birthday to today. */
	public static Integer getAge(Date birthday) {
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age < 0 ? 0 : age;
	}

	/* ---------------- app and device ---------------- */

	public static String getCurrenVersionName(Context context) throws PackageManager.NameNotFoundException {
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		return info.versionName;
	}

	/**
	 * The active network when it is connected, otherwise null.
	 */
	public static NetworkInfo getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	/**
	 * State of the active network, or null when there is none.
	 */
	public static NetworkInfo.State getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info == null ? null : info.getState();
	}

	/**
	 * Both the user's boss flag and the boss-mode preference must be set (as WelberenTools.isBoss).
	 */
	public static boolean isBoss() {
		UserDTO userDTO = UserPreferences.getUserDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		return userDTO != null && userDTO.isBoss() && UserPreferences.isBossMode();
	}

	/**
	 * Whether the local file last opened with another app (UserPreferences.saveLocalFileUpload:
	 * json@time@path@name) has changed since it was opened.
	 */
	public static boolean isFileModify() {
		String record = UserPreferences.getLocalFileUpload();
		if (record == null) {
			return false;
		}
		String[] fields = record.split("@");
		if (fields.length < 4) {
			return false;
		}
		File file = new File(fields[fields.length - 2]);
		try {
			return file.exists() && file.lastModified() != Long.parseLong(fields[fields.length - 3]);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** e.g. "Uploaded 3/5" */
	public static String getUploadNumText(String label, long finished, long total) {
		return label + " " + finished + "/" + total;
	}

	/* ---------------- files ---------------- */

	/**
	 * The suffix after the last dot as written ("Report.PDF" gives "PDF"), or null when the name
	 * has none.
	 */
	public static String findFileTypeName(String fileName) {
		if (fileName == null) {
			return null;
		}
		int index = fileName.lastIndexOf('.');
		if (index < 0 || index == fileName.length() - 1) {
			return null;
		}
		return fileName.substring(index + 1);
	}

	/**
	 * The icon type of a file name, as the WelberenTools.get*FileTypeIcon methods expect: "word",
	 * "xls", "ppt", "html", "jpg", "mp3" (audio), "mp4" (video), or else the lower-case suffix ("pdf",
	 * "txt", "zip"...; "" without one).
	 */
	@SuppressLint("DefaultLocale")
	public static String fileType(String fileName) {
		String suffix = findFileTypeName(fileName);
		if (suffix == null) {
			return "";
		}
		suffix = suffix.toLowerCase(Locale.US);
		if (suffix.equals("doc") || suffix.equals("docx") || suffix.equals("dot") || suffix.equals("wps")
				|| suffix.equals("rtf")) {
			return "word";
		} else if (suffix.equals("xls") || suffix.equals("xlsx") || suffix.equals("et") || suffix.equals("csv")) {
			return "xls";
		} else if (suffix.equals("ppt") || suffix.equals("pptx") || suffix.equals("pps") || suffix.equals("dps")) {
			return "ppt";
		} else if (suffix.equals("htm") || suffix.equals("html")) {
			return "html";
		} else if (suffix.equals("jpg") || suffix.equals("jpeg")) {
			return "jpg";
		} else if (suffix.equals("mp3") || suffix.equals("wav") || suffix.equals("amr") || suffix.equals("wma")
				|| suffix.equals("m4a") || suffix.equals("aac") || suffix.equals("ogg") || suffix.equals("ape")
				|| suffix.equals("flac")) {
			return "mp3";
		} else if (suffix.equals("mp4") || suffix.equals("3gp") || suffix.equals("avi") || suffix.equals("mov")
				|| suffix.equals("rmvb") || suffix.equals("rm") || suffix.equals("mkv") || suffix.equals("flv")
				|| suffix.equals("wmv") || suffix.equals("m4v") || suffix.equals("mpg") || suffix.equals("mpeg")) {
			return "mp4";
		}
		return suffix;
	}

	/**
	 * Name of the PDF rendition of an office file in the local cache: guid + ".pdf" (as
	 * WelberenBackgroundDownLoadService stores it).
	 */
	public static String convertToPDF(String guid) {
		return guid + ".pdf";
	}

	/* ---------------- bitmaps ---------------- */

	/**
	 * Makes the bitmap transparent by the given percentage (0 leaves it as it is, 40 keeps 60% of
	 * each pixel's alpha).
	 */
	public static Bitmap setAlpha(Bitmap sourceImg, int number) {
		if (sourceImg == null || number <= 0) {
			return sourceImg;
		}
		if (number > 100) {
			number = 100;
		}
		int width = sourceImg.getWidth();
		int height = sourceImg.getHeight();
		int[] argb = new int[width * height];
		sourceImg.getPixels(argb, 0, width, 0, 0, width, height);
		for (int i = 0; i < argb.length; i++) {
			int alpha = (argb[i] >>> 24) * (100 - number) / 100;
			argb[i] = (alpha << 24) | (argb[i] & 0x00FFFFFF);
		}
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * The image file scaled down and cropped to width x height (null when it cannot be read).
	 */
	public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int sample = 1;
		if (width > 0 && height > 0 && options.outWidth > 0 && options.outHeight > 0) {
			sample = Math.min(options.outWidth / width, options.outHeight / height);
			if (sample <= 0) {
				sample = 1;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		if (bitmap != null && width > 0 && height > 0) {
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		return bitmap;
	}

	/* ---------------- DTO checks ---------------- */

	/**
	 * Old API replies: no error set.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean dtoNotError(BaseDTO dto) {
		return dto != null && dto.getError() == null;
	}

	/**
	 * New API replies (envelope {"statusCode","data"}): statusCode is "OK".
	 */
	@SuppressWarnings("rawtypes")
	public static boolean dtoNotErrorNew(BaseDTO dto) {
		return dto != null && "OK".equalsIgnoreCase(dto.getStatusCode());
	}

	/**
	 * Parses a reply as BaseServer.json2DTO does: an empty, "error..." or "connetFail..." reply
	 * becomes {"statusCode":reply,"data":{"error":reply}}; null when even that does not parse.
	 */
	public static <T> T json2DTO(String json, TypeReference<T> typeRef) {
		T dto;
		if (json == null || "".equals(json.trim()) || json.startsWith("error") || json.startsWith("connetFail")) {
			dto = JSON.fromJsonAsArray(builderErrorStatusCode(json), typeRef);
		} else {
			dto = JSON.fromJsonAsArray(json, typeRef);
			if (dto == null) {
				dto = JSON.fromJsonAsArray(builderErrorStatusCode("JSON_ParseError"), typeRef);
			}
		}
		return dto;
	}

	private static String builderErrorStatusCode(String error) {
		return "{\"statusCode\":\"" + error + "\",\"data\":{\"error\":\"" + error + "\"}}";
	}

	/* ---------------- server DTO <-> cache rows ---------------- */

	private static boolean isTrue(Boolean value) {
		return value != null && value;
	}

	private static long toLong(Long value) {
		return value == null ? 0L : value;
	}

	private static Long linkId(FileNewDTO net) {
		return net.getLinkDTO() != null ? net.getLinkDTO().getLinkId() : null;
	}

	/** A LinkNewDTO holding only the cached link id, or null when there is none. */
	private static LinkNewDTO toLinkDTO(Long linkId) {
		if (linkId == null || linkId <= 0) {
			return null;
		}
		LinkNewDTO linkDTO = new LinkNewDTO();
		linkDTO.setLinkId(linkId);
		return linkDTO;
	}

	/** An enterprise row is a personal row plus the enterprise disk's own columns. */
	public static void convertNetToDbEntFile(FileNewDTO net, EnterpriseFileDTODB db) {
		convertNetToDbPerFile(net, db);
		if (net.getLockByDTO() != null) {
			db.setLockByUserId(net.getLockByDTO().getLockByUserId());
			db.setLockByUser(net.getLockByDTO().getLockByUser());
		} else {
			db.setLockByUserId(null);
			db.setLockByUser(null);
		}
		db.setFavorite(isTrue(net.getFavorite()));
		db.setPermissionDTO(net.getPermissionDTO());
	}

	public static void convertDbToNetEntFile(EnterpriseFileDTODB db, FileNewDTO net) {
		convertDbToNetPerFile(db, net);
		if (db.getLockByUserId() != null && db.getLockByUserId() > 0) {
			com.selrolin.welberen.dto.client.file.LockByDTO lockByDTO = new com.selrolin.welberen.dto.client.file.LockByDTO();
			lockByDTO.setLockByUserId(db.getLockByUserId());
			lockByDTO.setLockByUser(db.getLockByUser());
			net.setLockByDTO(lockByDTO);
		}
		net.setFavorite(db.isFavorite());
		net.setPermissionDTO(db.getPermissionDTO());
	}

	public static void convertNetToDbEntFolder(FileNewDTO net, EnterpriseFolderDTODB db) {
		convertNetToDbPerFolder(net, db);
		db.setPermissionDTO(net.getPermissionDTO());
	}

	public static void convertDbToNetEntFolder(EnterpriseFolderDTODB db, FileNewDTO net) {
		convertDbToNetPerFolder(db, net);
		net.setPermissionDTO(db.getPermissionDTO());
	}

	public static void convertNetToDbPerFile(FileNewDTO net, PersonalFileDTODB db) {
		db.setFileId(net.getFileId());
		db.setEntId(net.getEntId());
		db.setUserId(net.getUserId());
		db.setFolderId(net.getParentId());
		db.setGuid(net.getFileGuid());
		db.setName(net.getFileName());
		db.setSize(net.getFileSize());
		db.setCreateTime(net.getCreateTime());
		db.setUpdateTime(net.getUpdateTime());
		db.setThumb(net.getThumbnailUrl());
		db.setRemark(net.getRemark());
		db.setPath(net.getPath());
		db.setMd5(net.getMd5());
		db.setType(net.getFileType());
		db.setShareLinkId(linkId(net));
		db.setVersion(toLong(net.getVersion()));
		db.setRemind(isTrue(net.getRemind()));
	}

	public static void convertDbToNetPerFile(PersonalFileDTODB db, FileNewDTO net) {
		net.setFolder(false);
		net.setFileId(toLong(db.getFileId()));
		net.setEntId(db.getEntId());
		net.setUserId(db.getUserId());
		net.setParentId(db.getFolderId());
		net.setFileGuid(db.getGuid());
		net.setFileName(db.getName());
		net.setFileSize(db.getSize());
		net.setCreateTime(db.getCreateTime());
		net.setUpdateTime(db.getUpdateTime());
		net.setThumbnailUrl(db.getThumb());
		net.setRemark(db.getRemark());
		net.setPath(db.getPath());
		net.setMd5(db.getMd5());
		net.setFileType(db.getType());
		net.setLinkDTO(toLinkDTO(db.getShareLinkId()));
		net.setVersion(db.getVersion());
		net.setRemind(db.isRemind());
	}

	public static void convertNetToDbPerFolder(FileNewDTO net, PersonalFolderDTODB db) {
		db.setFolderId(net.getFileId());
		db.setEntId(net.getEntId());
		db.setUserId(net.getUserId());
		db.setParentId(net.getParentId());
		db.setName(net.getFileName());
		db.setRemark(net.getRemark());
		db.setPath(net.getPath());
		db.setCreateTime(net.getCreateTime());
		db.setUpdateTime(net.getUpdateTime());
		db.setSysFolder(net.isSysFolder());
		db.setShareLinkId(linkId(net));
		db.setVersion(toLong(net.getVersion()));
		db.setRemind(isTrue(net.getRemind()));
	}

	public static void convertDbToNetPerFolder(PersonalFolderDTODB db, FileNewDTO net) {
		net.setFolder(true);
		net.setFileId(toLong(db.getFolderId()));
		net.setEntId(db.getEntId());
		net.setUserId(db.getUserId());
		net.setParentId(db.getParentId());
		net.setFileName(db.getName());
		net.setRemark(db.getRemark());
		net.setPath(db.getPath());
		net.setCreateTime(db.getCreateTime());
		net.setUpdateTime(db.getUpdateTime());
		net.setSysFolder(db.isSysFolder());
		net.setLinkDTO(toLinkDTO(db.getShareLinkId()));
		net.setVersion(db.getVersion());
		net.setRemind(db.isRemind());
	}

	/**
	 * Copies a file into the entry kept in the local list of shared links, with its link.
	 */
	public static void convertEntFileToNewFile(FileNewDTO eFileDTO, FileNewDTO fileNewDTO, LinkNewDTO linkDTO) {
		fileNewDTO.setFileType(eFileDTO.getFileType());
		fileNewDTO.setFileId(eFileDTO.getFileId());
		fileNewDTO.setEntId(eFileDTO.getEntId());
		fileNewDTO.setUserId(eFileDTO.getUserId());
		fileNewDTO.setParentId(eFileDTO.getParentId());
		fileNewDTO.setFileName(eFileDTO.getFileName());
		fileNewDTO.setFileGuid(eFileDTO.getFileGuid());
		fileNewDTO.setFileSize(eFileDTO.getFileSize());
		fileNewDTO.setThumbnailUrl(eFileDTO.getThumbnailUrl());
		fileNewDTO.setRemark(eFileDTO.getRemark());
		fileNewDTO.setPath(eFileDTO.getPath());
		fileNewDTO.setMd5(eFileDTO.getMd5());
		fileNewDTO.setVersion(eFileDTO.getVersion());
		fileNewDTO.setFolder(eFileDTO.isFolder());
		fileNewDTO.setSysFolder(eFileDTO.isSysFolder());
		fileNewDTO.setCreaterName(eFileDTO.getCreaterName());
		fileNewDTO.setCreateTime(eFileDTO.getCreateTime());
		fileNewDTO.setUpadteUserName(eFileDTO.getUpadteUserName());
		fileNewDTO.setUpdateTime(eFileDTO.getUpdateTime());
		fileNewDTO.setLockByDTO(eFileDTO.getLockByDTO());
		fileNewDTO.setFavorite(eFileDTO.getFavorite());
		fileNewDTO.setRemind(eFileDTO.getRemind());
		fileNewDTO.setPermissionDTO(eFileDTO.getPermissionDTO());
		fileNewDTO.setConvStatus(eFileDTO.getConvStatus());
		fileNewDTO.setLinkDTO(linkDTO);
	}

	/**
	 * An old-API enterprise folder as an entry of the local list of shared links, with its link.
	 */
	public static void convertEntFolderToNewFile(EnterpriseFolderDTO eFolderDTO, FileNewDTO fileNewDTO, LinkNewDTO linkDTO) {
		fileNewDTO.setFolder(true);
		fileNewDTO.setFileId(toLong(eFolderDTO.getFolderId()));
		fileNewDTO.setEntId(eFolderDTO.getEntId());
		fileNewDTO.setParentId(eFolderDTO.getParentId());
		fileNewDTO.setFileName(eFolderDTO.getName());
		fileNewDTO.setPath(eFolderDTO.getPath());
		fileNewDTO.setCreateTime(eFolderDTO.getCreateTime());
		fileNewDTO.setUpdateTime(eFolderDTO.getUpdateTime());
		fileNewDTO.setVersion(eFolderDTO.getVersion());
		fileNewDTO.setRemind(eFolderDTO.isRemind());
		fileNewDTO.setPermissionDTO(eFolderDTO.getPermissionDTO());
		fileNewDTO.setLinkDTO(linkDTO);
	}

	/* ---------------- chat ---------------- */

	/**
	 * A file received in chat, to be opened like a disk file.
	 */
	public static FileNewDTO conventFromReceiverFileDTO(ReceiverFileDTO receiverFileDTO) {
		FileNewDTO fileNewDTO = new FileNewDTO();
		fileNewDTO.setFileId(toLong(receiverFileDTO.getFileId()));
		fileNewDTO.setFileName(receiverFileDTO.getFileName());
		fileNewDTO.setParentId(receiverFileDTO.getParentId());
		fileNewDTO.setFileSize(receiverFileDTO.getFileSize());
		fileNewDTO.setMd5(receiverFileDTO.getMd5());
		fileNewDTO.setFileType(receiverFileDTO.getFileType());
		return fileNewDTO;
	}

	/**
	 * A file sent from the net disk in chat, to be opened like a disk file.
	 */
	public static FileNewDTO conventFromSimpleFileDTO(SimpleFileDTO simpleFileDTO) {
		if (simpleFileDTO == null) {
			return null;
		}
		FileNewDTO fileNewDTO = new FileNewDTO();
		fileNewDTO.setFileId(toLong(simpleFileDTO.getFileId()));
		fileNewDTO.setFileName(simpleFileDTO.getName());
		fileNewDTO.setParentId(simpleFileDTO.getParentId());
		fileNewDTO.setFileSize(simpleFileDTO.getSize());
		fileNewDTO.setType(simpleFileDTO.getType());
		fileNewDTO.setFileType(simpleFileDTO.getFileType());
		fileNewDTO.setMd5(simpleFileDTO.getMd5());
		fileNewDTO.setPath(simpleFileDTO.getPath());
		fileNewDTO.setVersion(simpleFileDTO.getVersion());
		return fileNewDTO;
	}

	/**
	 * Server messages (socket or history) to the messages the process chain handles. Messages
	 * without a type are dropped.
	 */
	public static List<NormalMessage> conventFromMsgDTOS(List<MsgDTO> msgDTOs, boolean offline) {
		List<NormalMessage> messages = new ArrayList<NormalMessage>();
		if (msgDTOs != null) {
			for (MsgDTO dto : msgDTOs) {
				if (dto == null || dto.getMsgType() == null) {
					continue;
				}
				NormalMessage message = new NormalMessage();
				message.messageType = dto.getMsgType();
				message.sender = toLong(dto.getSenderId());
				message.receiver = toLong(dto.getReceiverId());
				message.groupId = toLong(dto.getGroupId());
				message.messageBody = dto.getMsgBody();
				message.code = dto.getCode();
				message.sendDate = dto.getSendTime() != null ? dto.getSendTime() : new Date();
				message.offlineMessage = offline;
				messages.add(message);
			}
		}
		return messages;
	}

	/** Sender id of system messages in chat. */
	private static final long SYS_MSG_SENDER = -10086L;

	/**
	 * Unread system messages fetched at start (sc/receive/sysmsgs) as offline "SysMsg" chat
	 * messages from the system sender to the current user; the body is the SysMsgDTO JSON and the
	 * code its id.
	 */
	public static List<NormalMessage> conventFromSysMsgsDTO(SysMsgsDTO sysMsgsDTO) {
		List<NormalMessage> messages = new ArrayList<NormalMessage>();
		if (sysMsgsDTO != null && sysMsgsDTO.getMsgs() != null) {
			for (SysMsgDTO sysMsgDTO : sysMsgsDTO.getMsgs()) {
				if (sysMsgDTO == null) {
					continue;
				}
				NormalMessage message = new NormalMessage();
				message.messageType = "SysMsg";
				message.sender = SYS_MSG_SENDER;
				message.receiver = UserPreferences.getUserId();
				message.messageBody = JSON.toJson(sysMsgDTO);
				message.code = sysMsgDTO.getId() != null ? String.valueOf(sysMsgDTO.getId()) : null;
				message.sendDate = sysMsgDTO.getSendTime() != null ? sysMsgDTO.getSendTime() : new Date();
				message.offlineMessage = true;
				messages.add(message);
			}
		}
		return messages;
	}
}
