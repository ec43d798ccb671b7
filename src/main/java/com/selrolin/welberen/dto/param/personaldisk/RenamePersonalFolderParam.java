/*
 * Adds the new name to PersonalFolderParam; it is stored exactly as given, with no checks.
 */
package com.selrolin.welberen.dto.param.personaldisk;

/**
 * 重命名个人文件夹
 */
public class RenamePersonalFolderParam extends PersonalFolderParam {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
