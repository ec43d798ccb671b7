package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.param.BaseParam;

/**
 * 部门ID参数; a null deptId stands for the top of the enterprise.
 */
public class DepartmentIdParam extends BaseParam {
    private Long deptId;

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }
}
