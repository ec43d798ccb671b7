/*
 * Personal-disk file parameter that adds nothing to the fields of FileIdParam.
 */
package com.selrolin.welberen.dto.param.personaldisk;

import com.selrolin.welberen.dto.param.FileIdParam;

public class PersonalFileParam extends FileIdParam {

    
}
