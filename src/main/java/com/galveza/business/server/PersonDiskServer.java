/*
 * Client for a user's personal disk: listing, creating, renaming and moving folders and files,
 * recycle-bin handling, search and single-item lookup. Every method posts its parameter object
 * unchanged through postParamService, passing ut along, to a path under /sc/disk, or under
 * /sc/file/personal for the device folder. Replies take one of four routes: json2DTO with a
 * concrete class, toOKMarkDTO for acknowledgements, a ListDTOContainer built from the reply text
 * for search, or the raw response string for disk usage. None of these calls wraps the parameter
 * with toBaseDTO or parses a BaseDTO envelope.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.welberen.dto.client.personaldisk.SearchPersonalFileDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.FileIdParam;
import com.selrolin.welberen.dto.param.FolderIdParam;
import com.selrolin.welberen.dto.param.PageFileQueryParam;
import com.selrolin.welberen.dto.param.SearchParam;
import com.selrolin.welberen.dto.param.personaldisk.MovePersonalFolderAndFileParam;
import com.selrolin.welberen.dto.param.personaldisk.PersonalFolderAndFileParam;
import com.selrolin.welberen.dto.param.personaldisk.RenamePersonalFileParam;
import com.selrolin.welberen.dto.param.personaldisk.RenamePersonalFolderParam;
import com.galveza.business.moudle.CreateFolderParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

/***
 * 个人网盘操作接口类
 *
 *
 */
public class PersonDiskServer extends BaseServer {

    public PersonDiskServer(String serverAddress) {
        super(serverAddress);
    }

    /***
     * 获取个人网盘的文件和文件夹信息
     *
     * @param ut
     * @param dto
     * @return
     */
    public PersonalFolderAndFileDTO getUserDiskFilesAndFolders(String ut, BaseParam dto) {
        // The reply is parsed by class straight into PersonalFolderAndFileDTO. The recycle-bin,
        // by-folder and paged listings below use the same target type.
        return json2DTO(postParamService(ut, "/sc/disk/getPersonalFolderAndFile", dto), PersonalFolderAndFileDTO.class);
    }

    /***
     * 新建个人网盘文件夹
     *
     * @param ut
     * @param dto
     * @return
     */
    public PersonalFolderDTO addDiskFolderFn(String ut, CreateFolderParam dto) {
        // Returns the folder parsed from the reply rather than anything built from the
        // CreateFolderParam.
        return json2DTO(postParamService(ut, "/sc/disk/createPersonalFolder", dto), PersonalFolderDTO.class);
    }

    /***
     * 删除个人网盘文件夹和文件，放入到回收站
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO deleteDiskFolderAndFileFn(String ut, PersonalFolderAndFileParam dto) {
        // PersonalFolderAndFileParam is shared with restore and recycle-delete, so one selection
        // object can be passed to all three calls.
        return toOKMarkDTO(postParamService(ut, "/sc/disk/deletePersonalFolderAndFileToRecycle", dto));
    }

    /***
     * 修改个人网盘文件夹的名称
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO renameDiskFolderFn(String ut, RenamePersonalFolderParam dto) {
        // Folder and file renames use separate endpoints and parameter types; see
        // renameDiskFileFn.
        return toOKMarkDTO(postParamService(ut, "/sc/disk/renamePersonalFolder", dto));
    }

    /***
     * 移动个人网盘文件和文件夹到制定的文件夹
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO moveDiskFolderAndFileFn(String ut, MovePersonalFolderAndFileParam dto) {
        return toOKMarkDTO(postParamService(ut, "/sc/disk/movePersonalFolderAndFile", dto));
    }

    /***
     * 获取个人网盘使用的内存信息
     *
     * @param ut
     * @param dto
     * @return
     */
    public String getDiskUsedSize(String ut, BaseParam dto) {
        // The reply text is returned as is with no parsing, so callers must interpret its format
        // themselves.
        return postParamService(ut, "/sc/disk/getPersonalDiskUsedSizeByUserId", dto);
    }

    /***
     * 重命名个人网盘文件
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO renameDiskFileFn(String ut, RenamePersonalFileParam dto) {
        return toOKMarkDTO(postParamService(ut, "/sc/disk/renamePersonalFile", dto));
    }

    /***
     * 获取个人网盘回收站文件夹与文件
     *
     * @param ut
     * @param dto
     * @return
     */
    public PersonalFolderAndFileDTO getRecyclePersonalFolderAndFile(String ut, BaseParam dto) {
        return json2DTO(postParamService(ut, "/sc/disk/getRecyclePersonalFolderAndFile", dto), PersonalFolderAndFileDTO.class);
    }

    /***
     * 还原个人网盘文件与文件夹
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO restorePersonalFolderAndFile(String ut, PersonalFolderAndFileParam dto) {
        // Takes the same parameter type as the delete-to-recycle call above and reads the reply
        // with toOKMarkDTO.
        return toOKMarkDTO(postParamService(ut, "/sc/disk/restorePersonalFolderAndFile", dto));
    }

    /***
     * 删除个人网盘回收站文件与文件夹
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO deleteRecyclePersonalFolderAndFile(String ut, PersonalFolderAndFileParam dto) {
        return toOKMarkDTO(postParamService(ut, "/sc/disk/deleteRecyclePersonalFolderAndFile", dto));
    }

    /***
     * 清空个人网盘回收站
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO emptyPersonalRecycle(String ut, BaseParam dto) {
        // Sends only the BaseParam with no item selection, unlike
        // deleteRecyclePersonalFolderAndFile.
        return toOKMarkDTO(postParamService(ut, "/sc/disk/emptyPersonalRecycle", dto));
    }

    /***
     * 搜索个人网盘范围文件
     *
     * @param ut
     * @param searchParam
     * @return
     */
    public ListDTOContainer<SearchPersonalFileDTO> searchPersonalFile(String ut, SearchParam searchParam) {
        // The raw reply text and a TypeReference for an ArrayList of SearchPersonalFileDTO are
        // handed to the ListDTOContainer constructor. No BaseDTO envelope type is given.
        return new ListDTOContainer<SearchPersonalFileDTO>(postParamService(ut, "/sc/disk/searchPersonalFile", searchParam), new TypeReference<ArrayList<SearchPersonalFileDTO>>() {
        });
    }

    /***
     * 获取个人网盘文件夹及文件信息
     *
     * @param ut
     * @param folderIdParam
     * @return
     */
    public PersonalFolderAndFileDTO getPersonalFolderAndFileByFolderId(String ut, FolderIdParam folderIdParam) {
        // Takes a FolderIdParam, whereas getUserDiskFilesAndFolders takes a BaseParam that carries
        // no folder id.
        return json2DTO(postParamService(ut, "/sc/disk/getPersonalFolderAndFileByFolderId", folderIdParam), PersonalFolderAndFileDTO.class);
    }

    /***
     * 获取个人网盘文件信息
     *
     * @param ut
     * @param fileIdParam
     * @return
     */
    public PersonalFileDTO getPersonalFile(String ut, FileIdParam fileIdParam) {
        // The single-file lookup parses into PersonalFileDTO, not the combined folder-and-file
        // type.
        return json2DTO(postParamService(ut, "/sc/disk/getPersonalFile", fileIdParam), PersonalFileDTO.class);
    }

    /***
     * 获取个人网盘按文件夹分页文件夹列表
     *
     * @param ut
     * @param param
     * @return
     */
    public PersonalFolderAndFileDTO getPagedPersonalFilesByFolder(String ut, PageFileQueryParam param) {
        // PageFileQueryParam carries the paging input, but the result type is the same as for the
        // unpaged listings.
        return json2DTO(postParamService(ut, "/sc/disk/getPagedPersonalFilesByFolder", param), PersonalFolderAndFileDTO.class);
    }

    /**
     * 获取我的设备文件夹名称
     *
     * @return
     */
    public FileNewDTO getMyDeviceFolder(String ut, BaseParam param) {
        // This is the only call here outside /sc/disk; its reply is parsed into a FileNewDTO.
        return json2DTO(postParamService(ut, "/sc/file/personal/getMyDeviceFolder", param), FileNewDTO.class);
    }

}
