package com.selrolin.welberen.dto.status;

/**
 * File name and guid helpers. A guid is the storage group and the remote file name joined by "/"
 * (group1/M00/00/00/abc.pdf); its last part carries the file's suffix.
 */
public class CommonUtil {

    private static final String GUID_SEPARATOR = "/";

    /**
     * The suffix after the last dot, without the dot: "a.txt" gives "txt"; a name without a dot
     * gives "".
     */
    public static String getFileSuffixName(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return "";
        }
        return fileName.substring(index + 1);
    }

    /**
     * The name before the last dot: "a.txt" gives "a"; a name without a dot is returned whole.
     */
    public static String getFilePrefixName(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return fileName;
        }
        return fileName.substring(0, index);
    }

    /**
     * Whether the name ends in .pdf, in any case.
     */
    public static boolean isPdf(String fileName) {
        return "pdf".equalsIgnoreCase(getFileSuffixName(fileName));
    }

    /**
     * Whether the name ends in .oatw (the online text document), in any case.
     */
    public static boolean isOatw(String fileName) {
        return "oatw".equalsIgnoreCase(getFileSuffixName(fileName));
    }

    /**
     * Splits a guid at its first "/" into the group name and the remote file name. A guid
     * without "/" gives a one-element array.
     */
    public static String[] parseGuid(String guid) {
        return guid.split(GUID_SEPARATOR, 2);
    }

    /**
     * The guid of a file stored as remoteFileName in groupName.
     */
    public static String toGuid(String groupName, String remoteFileName) {
        return groupName + GUID_SEPARATOR + remoteFileName;
    }
}
