package com.selrolin.welberen.dto.param;

/**
 * The folders and files of one operation (RemindServer's old /sc/entDisk reminder calls). No
 * caller sets any ids on it, so it carries only the BaseParam fields.
 */
public class FolderAndFileIdParam extends BaseParam {
}
