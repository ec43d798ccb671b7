/*
 * Request parameter whose getData override returns the SendFileParam kept in its own field instead
 * of the inherited data.
 */
package com.galveza.business.moudle;

public class SendFileQuery extends com.selrolin.welberen.dto.param.BaseParam {

    private static final long serialVersionUID = 1L;

    private SendFileParam data;

    @Override
    public SendFileParam getData() {
        return data;
    }

    public void setData(SendFileParam data) {
        this.data = data;
    }

}
