/*
 * Client for activity feeds: file reminders, folder dynamics, system messages and share dynamics.
 * Each method sends one request, parses the reply as a BaseDTO envelope and returns its data, a
 * new empty DTO of the expected type when the envelope carries none, or null when parsing fails.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.android.business.moudle.FileHistoriesDTO;
import com.galveza.android.business.moudle.SysMsgsDTO;
import com.galveza.business.moudle.DynamicParam;
import com.galveza.business.moudle.FileDynamicsDTO;
import com.galveza.business.moudle.PageQueryParam;
import com.galveza.business.moudle.SearchParam;
import com.galveza.business.moudle.ShareDynamicsDTO;
import com.galveza.net.http.HttpExecute.HttpMethod;

import org.codehaus.jackson.type.TypeReference;

public class EntDiskHistoryServer extends BaseServer {
    public EntDiskHistoryServer(String serverAddress) {
        super(serverAddress);
    }

    /**
     * 返回与该用户相关的动态
     *
     * @param ut  ut
     * @param dto searchParam
     * @return FileHistoriesDTO 文件动态
     */
    public FileHistoriesDTO getFileMessgeRecord(String ut, SearchParam dto) {
        // The search is wrapped in a BaseParam and posted with only the UT token header.
        String string = postParamService(ut, "sc/fetch/remindynamic", toBaseDTO(dto));
        BaseDTO<FileHistoriesDTO> basedto = json2DTO(string, new TypeReference<BaseDTO<FileHistoriesDTO>>() {
        });
        return baseDTO2Class(basedto, new FileHistoriesDTO());
    }


    /**
     * 文件夹动态
     *
     * @param ut  ut
     * @param dto dynamicParam
     * @return FileDynamicsDTO 文件动态
     */
    public FileDynamicsDTO getFileDynamics(String ut, DynamicParam dto) {
        // Same request shape as the reminder feed, against the dynamics endpoint.
        String string = postParamService(ut, "sc/fetch/dynamics", toBaseDTO(dto));
        BaseDTO<FileDynamicsDTO> basedto = json2DTO(string, new TypeReference<BaseDTO<FileDynamicsDTO>>() {
        });
        return baseDTO2Class(basedto, new FileDynamicsDTO());
    }


    /**
     * 返回该用户的收到的系统消息
     *
     * @param ut         ut
     * @param queryParam queryParam
     * @return SysMsgsDTO 系统消息
     */
    public SysMsgsDTO getSysMessgeRecord(String ut, PageQueryParam queryParam) {
        // Paging goes in the query string, e.g. skip 20 and max 10 give sc/sysmsg?skip=20&max=10.
        String msg = requestStringService(ut, "sc/sysmsg?skip=" + queryParam.getSkip() + "&max=" + queryParam.getMax(), getDefaultHeader(queryParam.getEntId(), queryParam.getUserId()), HttpMethod.GET);
        BaseDTO<SysMsgsDTO> base = json2DTO(msg, new TypeReference<BaseDTO<SysMsgsDTO>>() {
        });
        return baseDTO2Class(base, new SysMsgsDTO());
    }


    /**
     * 返回分享动态
     *
     * @param ut         ut
     * @param queryParam queryParam
     * @return ShareDynamicsDTO 分享动态
     */
    public ShareDynamicsDTO getSharedDynamic(String ut, SearchParam queryParam) {
        // Posted with only the UT token header, like the reminder feed.
        String msg = postParamService(ut, "sc/fetch/sharedynamic", toBaseDTO(queryParam));
        BaseDTO<ShareDynamicsDTO> base = json2DTO(msg, new TypeReference<BaseDTO<ShareDynamicsDTO>>() {
        });
        return baseDTO2Class(base, new ShareDynamicsDTO());
    }
}
