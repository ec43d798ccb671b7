/*
 * Identifies a personal-disk file by the inherited file id and adds the destination folder id for
 * a move.
 */
package com.selrolin.welberen.dto.param.personaldisk;

public class MovePersonalFileParam extends PersonalFileParam {
    private Long toFolderId;

    public Long getToFolderId() {
        return toFolderId;
    }

    public void setToFolderId(Long toFolderId) {
        this.toFolderId = toFolderId;
    }
}
