/*
 * Classifies a file by its extension into one of the numeric viewer categories declared here. A
 * static block builds two maps from category code, held as a decimal string, to lists of lowercase
 * suffixes: support holds all seven categories and realSupport only five. Each public check pulls
 * the suffix with Tools.findFileTypeName, lowercases it, and scans one map for the list that
 * contains it. getSupportFile turns the matching key back into an int, while supportFile and
 * realSupportFile only report whether a match exists.
 */
package com.galveza.android.support;

import android.annotation.SuppressLint;

import com.galveza.android.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持或部分支持的文件类型.
 * 
 */
public abstract class FileSupport {

    /* 图片类型. */
    public static final int SUPPORT_PICTURE = 1;

    /* pdf类型. */
    public static final int SUPPORT_PDF = 2;

    /* 微软office文件. */
    public static final int SUPPORT_OFFICE = 3;

    /* 音频和视频文件. */
    public static final int SUPPORT_MEDIA = 4;

    /* 文本文件. */
    public static final int SUPPORT_TEXT = 5;

    /* htm和html文件*/
    public static final int SUPPORT_HTML = 6;

    /* Excel文件. */
    public static final int SUPPORT_XLS = 7;

    /* 不能查看的文件. */
    public static final int NOT_SUPPORT = 0;

    /**
     * Suffixes are stored in lowercase and each appears in only one array, so a lowercased suffix
     * matches at most one category and the map scans below give the same answer whatever order the
     * HashMap iterates in.
     */
    public static final String[] SUPPORT_PICTURE_SUFFIX = { "jpg", "jpeg", "png" };

    public static final String[] SUPPORT_PDF_SUFFIX = { "pdf" };

    public static final String[] SUPPORT_OFFICE_SUFFIX = { "doc", "docx", "ppt", "pptx" };

    public static final String[] SUPPORT_MEDIA_SUFFIX = { "mp3", "mp4" };

    public static final String[] SUPPORT_TEXT_SUFFIX = { "txt" ,"oatw"};

    public static final String[] SUPPORT_HTML_SUFFIX = { "html", "htm" };

    public static final String[] SUPPORT_XLS_SUFFIX = { "xls", "xlsx" };

    /**
     * Keys are category codes turned into strings, such as "1" for pictures, and getSupportFile
     * parses them back with Integer.valueOf.
     */
    public static final HashMap<String, List<String>> support;

    /**
     * Same layout as support minus the office and Excel categories, so a doc or xlsx file passes
     * supportFile but fails realSupportFile.
     */
    public static final HashMap<String, List<String>> realSupport;

    static {
        support = new HashMap<String, List<String>>();
        support.put(SUPPORT_PICTURE + "", arrayToList(SUPPORT_PICTURE_SUFFIX));
        support.put(SUPPORT_PDF + "", arrayToList(SUPPORT_PDF_SUFFIX));
        support.put(SUPPORT_OFFICE + "", arrayToList(SUPPORT_OFFICE_SUFFIX));
        support.put(SUPPORT_MEDIA + "", arrayToList(SUPPORT_MEDIA_SUFFIX));
        support.put(SUPPORT_TEXT + "", arrayToList(SUPPORT_TEXT_SUFFIX));
        support.put(SUPPORT_HTML + "", arrayToList(SUPPORT_HTML_SUFFIX));
        support.put(SUPPORT_XLS + "", arrayToList(SUPPORT_XLS_SUFFIX));

        realSupport = new HashMap<String, List<String>>();
        realSupport.put(SUPPORT_PICTURE + "", arrayToList(SUPPORT_PICTURE_SUFFIX));
        realSupport.put(SUPPORT_PDF + "", arrayToList(SUPPORT_PDF_SUFFIX));
        realSupport.put(SUPPORT_MEDIA + "", arrayToList(SUPPORT_MEDIA_SUFFIX));
        realSupport.put(SUPPORT_TEXT + "", arrayToList(SUPPORT_TEXT_SUFFIX));
        realSupport.put(SUPPORT_HTML + "", arrayToList(SUPPORT_HTML_SUFFIX));

    }

    /**
     * Copies into an ArrayList so the lookups can use List.contains with equals matching.
     */
    private static final List<String> arrayToList(String[] arrays) {
        List<String> list = new ArrayList<String>();
        for (String suffix : arrays) {
            list.add(suffix);
        }
        return list;
    }

    /**
     * 检测文件类型，返回支持类型或不支持类型.
     * 
     * @return 支持类型.
     */
    @SuppressLint("DefaultLocale")
    public static final boolean supportFile(String filename) {
        String suffix = Tools.findFileTypeName(filename);
        // A null suffix skips lowercasing and then matches no list, so the method returns false.
        if (suffix != null) {
            suffix = suffix.toLowerCase();
        }
        String supportSuffix = supportFileSuffix(suffix);
        if (supportSuffix != null) {
            return true;
        }
        return false;
    }

    /**
     * 检测文件类型，返回支持类型或不支持类型.
     * 
     * @return 支持类型.
     */
    @SuppressLint("DefaultLocale")
    public static final int getSupportFile(String filename) {
        String suffix = Tools.findFileTypeName(filename);
        if (suffix != null) {
            suffix = suffix.toLowerCase();
        }
        String supportSuffix = supportFileSuffix(suffix);
        if (supportSuffix != null) {
            // For example a suffix DOCX is lowercased to docx, found in the list under key "3",
            // and returned as SUPPORT_OFFICE; anything unmatched gives NOT_SUPPORT.
            int type = Integer.valueOf(supportSuffix);
            return type;
        }

        return NOT_SUPPORT;
    }

    /**
     * Expects a bare lowercase suffix as the callers above produce; matching is exact, so "PDF" or
     * ".pdf" find nothing and the result is null.
     */
    public static final String supportFileSuffix(String filename) {
        for (Map.Entry<String, List<String>> en : support.entrySet()) {
            List<String> strings = en.getValue();
            if (strings.contains(filename)) {
                return en.getKey();
            }
        }

        return null;
    }

    /**
     * 检测文件是否在可以支持类型里。
     */
    @SuppressLint("DefaultLocale")
    public static final boolean realSupportFile(String filename) {
        String suffix = Tools.findFileTypeName(filename);
        if (suffix != null) {
            suffix = suffix.toLowerCase();
        }
        String supportSuffix = realSupportFileSuffix(suffix);
        if (supportSuffix != null) {
            return true;
        }
        return false;
    }

    public static final String realSupportFileSuffix(String filename) {
        for (Map.Entry<String, List<String>> en : realSupport.entrySet()) {
            List<String> strings = en.getValue();
            if (strings.contains(filename)) {
                return en.getKey();
            }
        }

        return null;
    }

}
