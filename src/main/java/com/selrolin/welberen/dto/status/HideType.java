/*
 * Visibility scopes encoded as the strings "0", "1" and "2", not integers.
 */
package com.selrolin.welberen.dto.status;

public interface HideType {
    /**
     * 所有人员可见
     */
    String All = "0";
    /**
     * 所选部门可见
     */
    String Department = "1";
    /**
     * 指定用户可见
     */
    String Choose = "2";
}
