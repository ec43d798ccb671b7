/*
 * Response wrapper whose getData override narrows the inherited data accessor to return a
 * SendNetFileDTO kept in its own field.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

public class NetFileDTOResponse extends BaseDTO {
    private static final long serialVersionUID = 1L;
    private SendNetFileDTO data;


    @Override
    public SendNetFileDTO getData() {
        return data;
    }

    public void setData(SendNetFileDTO data) {
        this.data = data;
    }

}
