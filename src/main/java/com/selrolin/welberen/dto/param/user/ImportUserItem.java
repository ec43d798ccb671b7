package com.selrolin.welberen.dto.param.user;

import com.selrolin.welberen.dto.IBaseDTO;

/**
 * One user of an import.
 */
public class ImportUserItem implements IBaseDTO {
}
