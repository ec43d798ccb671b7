/*
 * Personal-disk folder parameter that adds nothing to the fields of FolderIdParam.
 */
package com.selrolin.welberen.dto.param.personaldisk;

import com.selrolin.welberen.dto.param.FolderIdParam;

public class PersonalFolderParam extends FolderIdParam {

}
