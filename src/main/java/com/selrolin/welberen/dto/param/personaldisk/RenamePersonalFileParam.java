/*
 * Adds the new name to PersonalFileParam; it is stored exactly as given.
 */
package com.selrolin.welberen.dto.param.personaldisk;

/**
 * 重命名个人文件
 */
public class RenamePersonalFileParam extends PersonalFileParam {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
