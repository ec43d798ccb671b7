/*
 * Client for reminders on organization disk items, with two families of calls. Methods taking
 * FolderIdParam, FileIdParam, FolderAndFileIdParam or PageQueryParam post the object as is to
 * /sc/entDisk paths and read the reply with toOKMarkDTO or json2DTO by class. Overloads taking
 * FileIdsParam or FileQueryParam plus an isaccept flag wrap the parameter with toBaseDTO(dto,
 * isaccept), post to paths starting sc/ without a leading slash, and read the reply with
 * conOKMarkDTO or a BaseDTO TypeReference. Java picks the overload from the parameter type the
 * caller passes.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.welberen.dto.param.FileIdParam;
import com.selrolin.welberen.dto.param.FolderAndFileIdParam;
import com.selrolin.welberen.dto.param.FolderIdParam;
import com.galveza.android.business.moudle.PermissionDTOConverter;
import com.galveza.business.moudle.FileIdsParam;
import com.galveza.business.moudle.FileQueryParam;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.PageQueryParam;

import org.codehaus.jackson.type.TypeReference;

/**
 * 提醒文件操作接口类
 */
public class RemindServer extends BaseServer {
    public RemindServer(String httpserverAddress) {
        super(httpserverAddress);
    }
    /***
     * 删除提醒文件夹
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO deleteRemindFolder(String ut, FolderIdParam dto) {
        // Folder and file reminders have separate delete endpoints, each taking the matching id
        // parameter type.
        return toOKMarkDTO(postParamService(ut, "/sc/entDisk/deleteRemindEntFolder", dto));
    }

    /***
     * 删除提醒文件
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO deleteRemindFile(String ut, FileIdParam dto) {
        return toOKMarkDTO(postParamService(ut, "/sc/entDisk/deleteRemindEntFile", dto));
    }

    /***
     * 提醒组织文件夹
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO remindEntFolder(String ut, FolderIdParam dto) {
        return toOKMarkDTO(postParamService(ut, "/sc/entDisk/remindEntFolder", dto));
    }

    /***
     * 提醒组织文件
     *
     * @param ut
     * @param dto
     * @return
     */
    public OKMarkDTO remindEntFile(String ut, FileIdParam dto) {
        return toOKMarkDTO(postParamService(ut, "/sc/entDisk/remindEntFile", dto));
    }
    /**
     * 添加到任务提醒
     *@param ut
     *@param dto
     */
    public OKMarkDTO remindEntFolderAndFile(String ut, FolderAndFileIdParam dto) {
        // This overload is chosen for a FolderAndFileIdParam and uses the entDisk endpoint. The
        // FileIdsParam overload below goes to sc/reminds instead.
        return toOKMarkDTO(postParamService(ut, "/sc/entDisk/remindEntFolderAndFile", dto));
    }

    /**
     * 添加到任务提醒
     *@param ut
     *@param dto
     *@param isaccept
     */
    public OKMarkDTO remindEntFolderAndFile(String ut, FileIdsParam dto,boolean isaccept) {
        // isaccept is handed to toBaseDTO together with the ids, and the reply is read with
        // conOKMarkDTO rather than toOKMarkDTO.
        return conOKMarkDTO(postParamService(ut, "sc/reminds",toBaseDTO(dto,isaccept) ));
    }

    /**
     * 获取任务提醒
     *@param ut
     *@param dto
     *@param isaccept
     */
    public FilesDTO getRemindFolderAndFileList(String ut, FileQueryParam dto, boolean isaccept) {

        // The raw reply passes through PermissionDTOConverter.setDefaultValue before parsing, the
        // same step ShareLinkServer.getLinkEntFiles applies.
        String json = PermissionDTOConverter.setDefaultValue(postParamService(ut, "sc/fetch/reminds",toBaseDTO(dto,isaccept)));
        // An empty FilesDTO is passed as baseDTO2Class's second argument.
        return baseDTO2Class(json2DTO(json, new TypeReference<BaseDTO<FilesDTO>>(){}),new FilesDTO());
    }

    /**
     * 删除任务提醒
     *@param ut
     *@param dto
     */
    public OKMarkDTO deleteRemindEntFolderAndFile(String ut,FolderAndFileIdParam dto){
        return toOKMarkDTO(postParamService(ut, "/sc/entDisk/deleteRemindEntFolderAndFile", dto));
    }

    /**
     * 删除任务提醒
     *@param ut
     *@param dto
     */
    public OKMarkDTO deleteRemindEntFolderAndFile(String ut,FileIdsParam dto,boolean isaccept){
        // Counterpart of the isaccept overload of remindEntFolderAndFile; it posts the same
        // wrapped shape to sc/remove/reminds.
        return conOKMarkDTO(postParamService(ut, "sc/remove/reminds" ,toBaseDTO(dto,isaccept)));
    }

    /**
     * 获取分页全部的组织网盘提醒文件
     *@param ut
     *@param param
     */
    public EntFolderAndFileDTO getPagedRemindEntFiles(String ut, PageQueryParam param) {
        // PageQueryParam is posted unwrapped here. ShareLinkServer.getLinkEntFiles wraps the same
        // type with toBaseDTO.
        return json2DTO(postParamService(ut, "/sc/entDisk/getPagedRemindEntFiles", param),EntFolderAndFileDTO.class);
    }

}
