/*
 * Client for the approval endpoints under the base address, which the one-argument BaseServer
 * constructor suffixes with os/java. Each method sends one request through BaseServer with X-EntID
 * and X-UserID headers built by getDefaultHeader, then turns the reply text into a DTO. Lists and
 * details are unwrapped from a BaseDTO envelope, and a new empty DTO is returned when the envelope
 * has no data. Submission returns an OKMarkDTO built from the envelope's statusCode.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.business.moudle.ApprovalParam;
import com.galveza.business.moudle.ApprovalQueryParam;
import com.galveza.business.moudle.FlowDTO;
import com.galveza.business.moudle.FlowsDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.net.http.HttpExecute.HttpMethod;

import org.codehaus.jackson.type.TypeReference;

public class ApproveServer extends BaseServer {
    public ApproveServer(String serverAddress) {
        super(serverAddress);
    }

    /**
     *
     * @param ut ut
     * @param approveParam approveParam
     * @return FlowsDTO 审批对象
     */
    public FlowsDTO getApproveList(String ut, ApprovalQueryParam approveParam, boolean isboss) {
        // The query is wrapped in a BaseParam together with the boss flag before it is serialized
        // as the JSON body.
        String string = postParamService(ut, "/sc/approvals", toBaseDTO(approveParam, isboss), getDefaultHeader(approveParam.getEntId(), approveParam.getUserId()));
        BaseDTO<FlowsDTO> dtoBaseDTO = json2DTO(string, new TypeReference<BaseDTO<FlowsDTO>>() {
        });
        // A reply without data yields a new FlowsDTO; null comes back only when json2DTO itself
        // fails.
        return baseDTO2Class(dtoBaseDTO, new FlowsDTO());
    }

    /**
     * 提交审批
     *
     * @param ut            ut
     * @param approvalParam approvalParam
     * @return OKMarkDTO 提交结果
     */
    public OKMarkDTO startApprove(String ut, ApprovalParam approvalParam, boolean isboss) {
        // The caller's user id is saved first for the X-UserID header, because the next two lines
        // overwrite the param so the body carries the approver id as userId and no approvalId; the
        // caller's object is changed.
        long userId = approvalParam.getUserId();
        approvalParam.setUserId(approvalParam.getApprovalId());
        approvalParam.setApprovalId(null);
        String str = postParamService(ut, "/sc/approval", toBaseDTO(approvalParam, isboss), getDefaultHeader(approvalParam.getEntId(), userId));
        return conOKMarkDTO(str);
    }

    /**
     * 获取审批详情
     *
     * @param ut        ut
     * @param baseParam baseParam.getData 为审批流程id
     * @return FlowDTO 审批详情
     */
    public FlowDTO getApproveDetail(String ut, BaseParam baseParam) {
        // The flow id from getData is sent as the flowid query string on a GET with no body.
        String string = requestStringService(ut, "sc/approval?flowid=" + baseParam.getData(), null, null, getDefaultHeader(baseParam.getEntId(), baseParam.getUserId()), null, HttpMethod.GET);
        BaseDTO<FlowDTO> dto = json2DTO(string, new TypeReference<BaseDTO<FlowDTO>>() {
        });
        return baseDTO2Class(dto, new FlowDTO());
    }

}
