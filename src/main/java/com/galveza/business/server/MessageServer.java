/*
 * Client for the messaging endpoints. Each method sends one request through the BaseServer helpers
 * with the caller's ut token and then parses the JSON reply. Typed replies go through json2DTO
 * with a TypeReference for a BaseDTO envelope, and baseDTO2Class unwraps them, taking a fresh
 * empty object of the target type as its second argument. Acknowledgements are read with
 * conOKMarkDTO. The two file-transfer methods return the parsed envelope itself instead of
 * unwrapping it.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.msg.ConfirmMsgParam;
import com.galveza.android.business.moudle.SysMsgsDTO;
import com.galveza.business.moudle.ChatLogParam;
import com.galveza.business.moudle.MsgDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.PagedMsgDTO;
import com.galveza.business.moudle.SendFileQuery;
import com.galveza.business.moudle.SendNetFileDTO;
import com.galveza.net.http.HttpExecute;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * 消息服务接口类
 */
public class MessageServer extends BaseServer {

    public MessageServer(String httpserverAddress) {
        super(httpserverAddress);
    }

    /**
     * 获取未读消息
     *
     * @return
     */
    public List<MsgDTO> getUnreadMessage(String ut, BaseParam dto) {
        // This is a GET through requestStringService, which receives only the token, path and
        // method. The envelope holds a list, and an empty ArrayList is passed as baseDTO2Class's
        // second argument.
        return baseDTO2Class(json2DTO(requestStringService(ut, "sc/msg", HttpExecute.HttpMethod.GET), new TypeReference<BaseDTO<List<MsgDTO>>>() {
        }), new ArrayList<MsgDTO>());
    }

    /**
     * 获取未读系统消息
     *
     * @param ut
     * @param dto
     * @return
     */
    public SysMsgsDTO getUnreadSysMessage(String ut, BaseParam dto) {
        return baseDTO2Class(
                json2DTO(postParamService(ut, "sc/receive/sysmsgs", dto),
                        new TypeReference<BaseDTO<SysMsgsDTO>>() {
                        }), new SysMsgsDTO());
    }


    /**
     * 确认阅读消息
     *
     * @return
     */
    public OKMarkDTO confirmReadMessage(String ut, MsgDTO msgs, BaseParam dto) {
        // The confirmation is built from two sources: the entity and user id come from the
        // caller's BaseParam, while the send time, message type and sender id identify the
        // message.
        ConfirmMsgParam confirmMsgParam = new ConfirmMsgParam();
        confirmMsgParam.setEntId(dto.getEntId());
        confirmMsgParam.setUserId(dto.getUserId());
        confirmMsgParam.setSendTime(msgs.getSendTime());
        confirmMsgParam.setMsgType(msgs.getMsgType());
        confirmMsgParam.setSenderId(msgs.getSenderId());
        // The parameter is wrapped by toBaseDTO before posting, unlike getUnreadSysMessage, which
        // posts its BaseParam directly.
        return conOKMarkDTO(postParamService(ut, "sc/read/msg", toBaseDTO(confirmMsgParam)));
    }

    /**
     * 获取分页历史聊天记录
     *
     * @return
     */
    public PagedMsgDTO getPagedChatHistory(String ut, ChatLogParam dto) {
        return baseDTO2Class(
                json2DTO(postParamService(ut, "sc/chat/history", toBaseDTO(dto)),
                        new TypeReference<BaseDTO<PagedMsgDTO>>() {
                        }), new PagedMsgDTO());
    }


    /**
     * 传输组织网盘文件
     *
     * @param ut
     * @param dto
     * @return
     */
    public BaseDTO<SendNetFileDTO> sendNetFiles(String ut, SendFileQuery dto) {
        // The query is serialized here with JSON.toJson and posted as text through
        // postStringService instead of postParamService.
        String param = JSON.toJson(dto);
        // The whole BaseDTO envelope is returned, so callers read the SendNetFileDTO out of it
        // themselves.
        return json2DTO(
                postStringService(ut, "sc/send/files", param),
                new TypeReference<BaseDTO<SendNetFileDTO>>() {
                });
    }

    /**
     * 接收传输的组织网盘文件
     *
     * @param ut
     * @param dto
     * @return
     */
    public BaseDTO<SendNetFileDTO> acceptNetFiles(String ut, SendFileQuery dto) {
        // Same shape as sendNetFiles; only the endpoint differs.
        String param = JSON.toJson(dto);
        return json2DTO(
                postStringService(ut, "sc/files/accept", param),
                new TypeReference<BaseDTO<SendNetFileDTO>>() {
                });
    }

}
