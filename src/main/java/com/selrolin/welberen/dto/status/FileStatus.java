/*
 * Integer file lifecycle states, with active 0, recycle 1 and negative values for deleted and
 * destory, plus nested string codes for conversion and sync.
 */
package com.selrolin.welberen.dto.status;

public interface FileStatus {
    int active = 0;
    int recycle = 1;
    int deleted = -1;
    int destory=-2;

    interface ConvertStatus {
        String UN_CONVERTED = "0";
        String CONVERT_DONE = "3";
        String CONVERT_ERROR = "4";
    }

    interface SyncStatus {
        String CACHE = "0";//表示在云存上
        String FS = "1";//表示在本地客户端上
        String SYNCING = "2";//表示正在同步（接收/发送）
    }
}
