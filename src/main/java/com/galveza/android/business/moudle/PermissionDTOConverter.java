/*
 * Translates permission objects to and from a bit mask in which each flag constant owns one bit.
 * It also rewrites JSON text so that each matched permissionDTO object carries a createFolder
 * value. permissionDTO2Long and long2PermissionDTO map the same eight flags in both directions,
 * and createFolder never enters the mask.
 */
package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 权限转换类
 * 
 * @findbugs FinalClass
 */
public final class PermissionDTOConverter
{

    /**
     * 可读
     */
    public static final int READ = 0x0001;

    /**
     * 可写，包括更新、移动、重命名
     */
    public static final int WRITE = 0x0002;

    /**
     * 可删除
     */
    public static final int DELETE = 0x0004;

    /**
     * 可上传
     */
    public static final int UPLOAD = 0x0008;

    /**
     * 可下载，包含图片浏览
     */
    public static final int DOWNLOAD = 0x0010;

    /**
     * 可分享
     */
    public static final int SHARE = 0x0020;

    /**
     * 可打开
     */
    public static final int LOCAL = 0x0040;

    /**
     * 可管理
     */
    public static final int MANAGE = 0x0080;
    
    /**
     * Matches "permissionDTO": followed by a brace object containing no whitespace. The lazy \S*?
     * stops at the first closing brace, so only flat objects written without spaces are found.
     */
    private static String regex = "\"permissionDTO\":\\{\\S*?\\}";

    /**
     * 将permisisonDTO转换为权限值的累加long值
     * 
     * @param permission
     *            如果为null或没有任何权限，则返回0
     * @return 权限值的累加long值
     */
    public static final long permissionDTO2Long(PermissionDTO permission)
    {
        long permissionLong = 0;
        if (permission != null)
        {
            // Each set flag ORs in its bit; for example, read, write and download give 0x0001 |
            // 0x0002 | 0x0010 = 0x13, which is 19.
            if (permission.isRead())
            {
                permissionLong = permissionLong | READ;
            }

            if (permission.isWrite())
            {
                permissionLong = permissionLong | WRITE;
            }

            if (permission.isDelete())
            {
                permissionLong = permissionLong | DELETE;
            }

            if (permission.isUpload())
            {
                permissionLong = permissionLong | UPLOAD;
            }

            if (permission.isDownload())
            {
                permissionLong = permissionLong | DOWNLOAD;
            }

            if (permission.isShare())
            {
                permissionLong = permissionLong | SHARE;
            }
            
            if (permission.isLocal())
            {
                permissionLong = permissionLong | LOCAL;
            }
            if (permission.isManage())
            {
                permissionLong = permissionLong | MANAGE;
            }
        }
        return permissionLong;
    }

    /**
     * 将long权限值转换为PermissionDTO
     * 
     * @param permissionLong
     * @return 对应的PermissionDTO
     */
    public static final PermissionDTO long2PermissionDTO(long permissionLong)
    {
        // Starts from a new PermissionDTO, so any flag whose bit is clear keeps the value that the
        // new object holds.
        PermissionDTO permission = new PermissionDTO();
        // Tests each bit on its own, so 19 turns on read, write and download, and bits above
        // MANAGE (0x0080) are ignored.
        if ((permissionLong & READ) == READ)
        {
            permission.setRead(true);
        }

        if ((permissionLong & WRITE) == WRITE)
        {
            permission.setWrite(true);
        }

        if ((permissionLong & DELETE) == DELETE)
        {
            permission.setDelete(true);
        }

        if ((permissionLong & UPLOAD) == UPLOAD)
        {
            permission.setUpload(true);
        }

        if ((permissionLong & DOWNLOAD) == DOWNLOAD)
        {
            permission.setDownload(true);
        }

        if ((permissionLong & SHARE) == SHARE)
        {
            permission.setShare(true);
        }
        
        if ((permissionLong & LOCAL) == LOCAL)
        {
            permission.setLocal(true);
        }
        
        if ((permissionLong & MANAGE) == MANAGE)
        {
            permission.setManage(true);
        }
        return permission;
    }
    
    /**
     * 设置权限中createFolder字段，若权限中没有createFolder字段时，则其值取“可写”权限的值 
     * @param jsonStr
     * @return
     */
    public static String setDefaultValue(String jsonStr){
    	
    	Pattern pattern = Pattern.compile(regex);
		
    	Matcher matcher = pattern.matcher(jsonStr);
    	
    	StringBuffer sb = new StringBuffer();
    	
    	Gson gson = new Gson();

    	try {
			
    		// Each match is replaced in place. Text between matches and after the last match is
    		// copied unchanged, so a string with no match comes back as it was.
    		while (matcher.find()) { 
    			
    			String oldStr = matcher.group();
    			
    			// Splits at the first colon: name keeps the quoted key, and result keeps the JSON
    			// object.
    			String name = oldStr.substring(0, oldStr.indexOf(":"));
    			
    			String result = oldStr.substring(oldStr.indexOf(":")+1);
    			
    			PermissionDTO permission = gson.fromJson(result, PermissionDTO.class);
    			
    			// The object is parsed a second time as a plain JSON tree, because that tree shows
    			// whether the createFolder key was present at all.
    			JsonElement jsonElement = new JsonParser().parse(result);
    			
    			JsonObject jsonObject = jsonElement.getAsJsonObject();
    			
    			boolean containsKey = jsonObject.has("createFolder");
    			
    			// For example, {"read":true,"write":true} has no createFolder, so createFolder
    			// becomes true, while an explicit "createFolder":false is kept.
    			if(!containsKey){
    				
    				permission.setCreateFolder(permission.isWrite());
    			}
    			
    			// Gson re-serializes the whole object, so the output lists the fields that Gson
    			// writes for PermissionDTO rather than the original text.
    			String newPermission = gson.toJson(permission);
    			
    			// Rebuilds the match as the original key, a colon and the new JSON.
    			matcher.appendReplacement(sb, name +":"+ newPermission);
    		}
    		matcher.appendTail(sb);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
    }
}
