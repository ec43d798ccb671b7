/*
 * Response object holding a single SimpleFileDTO on top of the fields inherited from BaseDTO.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;

public class NetFileDTO extends BaseDTO {

    private SimpleFileDTO fileDTO;

    public SimpleFileDTO getFileDTO() {
        return fileDTO;
    }

    public void setFileDTO(SimpleFileDTO fileDTO) {
        this.fileDTO = fileDTO;
    }


}
