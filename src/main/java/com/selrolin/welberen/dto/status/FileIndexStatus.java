/*
 * Integer index states: zero and positive values track progress, and negative values mark
 * failures.
 */
package com.selrolin.welberen.dto.status;

public interface FileIndexStatus {
    int NOT_INDEX = 0;
    int INDEX_ACTIVE = 1;
    int INDEX_UPDATE = 2;
    int INDEX_FAILED = -1;
    int UPDATE_FAILED = -2;//更新失败
}
