/*
 * Adds a ServiceName to the paging fields of PageQueryParam for searching purchase records; the
 * service name stays null until set.
 */
package com.selrolin.welberen.dto.param.order;

import com.selrolin.welberen.dto.param.PageQueryParam;
import com.selrolin.welberen.dto.status.ServiceName;

public class SearchBuyRecordParam extends PageQueryParam {
    private ServiceName serviceName;

    public ServiceName getServiceName() {
        return serviceName;
    }

    public void setServiceName(ServiceName serviceName) {
        this.serviceName = serviceName;
    }
}
