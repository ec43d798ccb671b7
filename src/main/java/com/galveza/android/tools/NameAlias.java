/*
 * Maps fixed English folder names to string resource IDs so they can be shown in the user's
 * language. A static block fills the shared set with six name and resource pairs, and getAlias
 * finds a name by scanning that set.
 */
package com.galveza.android.tools;

import com.galveza.android.fundation.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 文件别名类.
 * 
 */
public class NameAlias {

    /** 共享目录 */
    public static final String SHARE_FOLDER = "Share";

    /** send files. */
    public static final String SEND_FILES = "Send files";

    /** 我的文档. */
    public static final String MY_DOCUMENTS = "My documents";

    /** 我的设备 */
    public static final String MY_DEVICE = "My device";

    /** 接收文件夹. */
    public static final String RECEIVED_FILES = "Received files";

    /** 我的图片. */
    public static final String MY_PICTURES = "My pictures";

    /**
     * NameAlias does not override equals or hashCode, so the set compares by identity and its
     * iteration order is unspecified; since each name is added once, a lookup still gives one
     * answer.
     */
    static Set<NameAlias> nameAlias = new HashSet<NameAlias>();

    private String name;

    private int alias;

    static {
        NameAlias aliasMyDocuments = new NameAlias(MY_DOCUMENTS, R.string.My_documents);
        nameAlias.add(aliasMyDocuments);

        NameAlias aliasMyPictures = new NameAlias(MY_PICTURES, R.string.My_pictures);
        nameAlias.add(aliasMyPictures);

        NameAlias aliasReceivedFiles = new NameAlias(RECEIVED_FILES, R.string.Received_files);
        nameAlias.add(aliasReceivedFiles);

        NameAlias aliasSendFiles = new NameAlias(SEND_FILES, R.string.Send_files);
        nameAlias.add(aliasSendFiles);

        NameAlias aliasShareFolders = new NameAlias(SHARE_FOLDER, R.string.share_ent);
        nameAlias.add(aliasShareFolders);

        NameAlias mydevice = new NameAlias(MY_DEVICE, R.string.My_device);
        nameAlias.add(mydevice);

    }

    /**
     * Matching is exact and case-sensitive: "My documents" returns R.string.My_documents, while
     * "my documents" or null returns -1.
     */
    public static int getAlias(String name) {
        for (NameAlias alias : nameAlias) {
            if (alias.getName().equals(name)) {
                return alias.getAlias();
            }
        }
        return -1;
    }

    private NameAlias(String name, int alias) {
        this.name = name;
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAlias() {
        return alias;
    }

    public void setAlias(int alias) {
        this.alias = alias;
    }
}
