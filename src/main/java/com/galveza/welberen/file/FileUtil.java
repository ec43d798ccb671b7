/*
 * Produces random stored file names and MD5 hex digests of files, streams and byte arrays with
 * Apache Commons Codec.
 */
package com.galveza.welberen.file;

import com.selrolin.welberen.dto.status.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

public class FileUtil {
    public static String uuid() {
        return UUID.randomUUID().toString().toLowerCase();
    }

    /**
     * Joins a fresh UUID with the suffix from CommonUtil, which becomes html when
     * CommonUtil.isOatw holds. A blank suffix adds no dot, so the name is the bare UUID.
     */
    public static String createFileGuidName(String fileName) {
        String type = CommonUtil.getFileSuffixName(fileName);
        if (CommonUtil.isOatw(fileName)) {
            type = "html";
        }
        String name_guid = uuid();
        if (!"".equals(type.trim())) {
            name_guid = name_guid + "." + type;
        }
        return name_guid;
    }

    /**
     * Returns null, after printing the error, when the file cannot be opened or read; the stream
     * is closed here either way.
     */
    public static String getFileMD5(File file) {
        String md5 = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            md5 = getMd5(fis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return md5;
    }

    /**
     * Reads the stream to its end but leaves it open for the caller; an IOException yields null.
     */
    public static String getMd5(InputStream in) {
        String md5 = null;
        try {
            md5 = DigestUtils.md5Hex(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static String getMD5(byte[] data) {
        return DigestUtils.md5Hex(data);
    }
}
