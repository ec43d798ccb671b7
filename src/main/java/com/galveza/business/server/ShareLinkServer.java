/*
 * Client for share links: creating, fetching, updating and deleting links, listing the files a
 * link exposes, and reporting a share. Most calls wrap their parameter with toBaseDTO and post it;
 * createNewFileLink also passes its addaccess flag. deleteShareLink and getNewShareLink instead
 * build the link id and file type into the query string. Acknowledgements are read with
 * conOKMarkDTO, and typed replies are parsed with a BaseDTO TypeReference and unwrapped by
 * baseDTO2Class.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.sharelink.ShareLinkParam;
import com.galveza.android.business.moudle.PermissionDTOConverter;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.business.moudle.LinkParam;
import com.galveza.business.moudle.LinkReportParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.PageQueryParam;
import com.galveza.business.moudle.ShareLinkIdsParam;
import com.galveza.net.http.HttpExecute;

import org.codehaus.jackson.type.TypeReference;

/**
 * <p>分享链接相关操作类</p>
 */
public class ShareLinkServer extends BaseServer {

    public ShareLinkServer(String httpserverAddress) {
        super(httpserverAddress);
    }

    /**
     * 生成外链
     * @param ut
     * @param dto
     * @param addaccess
     * @return
     */
    public LinkNewDTO createNewFileLink(String ut, LinkParam dto, boolean addaccess) {

       // addaccess goes to toBaseDTO alongside the link parameters. The envelope is then unwrapped
       // with a fresh LinkNewDTO as the second argument.
       BaseDTO<LinkNewDTO>  base = json2DTO(postParamService(ut, "sc/link", toBaseDTO(dto,addaccess)),new TypeReference<BaseDTO<LinkNewDTO>>() {});
        return baseDTO2Class(base, new LinkNewDTO());
    }

    /**
     * 删除外链
     *@param ut
     *@param dto
     */
    public OKMarkDTO deleteShareLink(String ut, ShareLinkParam dto) {
        // No body object is passed; the id and type are concatenated into the path. For example,
        // linkId 7 and fileType 2 give sc/remove/link?linkid=7&type=2.
        return conOKMarkDTO(postParamService(ut, "sc/remove/link?linkid="+dto.getLinkId()+"&type="+dto.getFileType()));
    }

    /**
     * 删除多个外链
     *@param ut
     *@param dto
     */
    public OKMarkDTO deleteShareLinks(String ut, ShareLinkIdsParam dto) {
        // Multiple ids go in a wrapped ShareLinkIdsParam body rather than the query string used
        // for a single delete.
        return conOKMarkDTO(postParamService(ut, "sc/remove/links",toBaseDTO(dto)));
    }

    /**
     * 获取外链信息
     *@param ut
     *@param dto
     */
    public LinkNewDTO getNewShareLink(String ut,  ShareLinkParam dto) {

        // Same query-string shape as deleteShareLink, but sent as a GET through
        // requestStringService.
        String json =requestStringService(ut, "sc/link?linkid="+dto.getLinkId()+"&type="+dto.getFileType(), HttpExecute.HttpMethod.GET);

        return baseDTO2Class(json2DTO(json,new TypeReference<BaseDTO<LinkNewDTO>>() {}), new LinkNewDTO());
    }

    /**
     * 修改外链
     *@param ut
     *@param dto
     */
    public OKMarkDTO updateNewShareLink(String ut,  LinkParam dto) {
        // Reuses LinkParam from createNewFileLink but wraps it without an addaccess flag.
        return conOKMarkDTO(postParamService(ut,"sc/change/link",toBaseDTO(dto)));
    }

    /**
     * 获取外链文件和文件夹
     *@param ut
     *@param param
     */
    public FilesDTO getLinkEntFiles(String ut, PageQueryParam param) {
        // The raw reply passes through PermissionDTOConverter.setDefaultValue before json2DTO, as
        // in RemindServer.getRemindFolderAndFileList.
        String text = PermissionDTOConverter.setDefaultValue(postParamService(ut,"sc/files",toBaseDTO(param)));
        return baseDTO2Class(json2DTO(text,new TypeReference<BaseDTO<FilesDTO>>() {}),new FilesDTO());
    }

    /**
     * 外链分享上报
     *@param ut
     *@param param
     */
    public OKMarkDTO shareFileReport(String ut, LinkReportParam param) {
        return conOKMarkDTO(postParamService(ut,"sc/linkreport",toBaseDTO(param)));
    }

}
