/*
 * Client for organization, contact and file-sharing endpoints. Department and user lookups post or
 * get against absolute URLs built from the base address, and departmentAndUsersList combines the
 * two lookups, expanding each user into one entry per department. Adding and deleting contacts
 * store the raw reply in an OKMarkDTO, share changes read the envelope through conOKMarkDTO, and
 * queries unwrap a BaseDTO, falling back to an empty DTO when the envelope has no data.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.contact.AddContactParam;
import com.selrolin.welberen.dto.param.contact.ContactParam;
import com.selrolin.welberen.dto.param.user.DepartmentIdParam;
import com.galveza.android.business.moudle.ContactGroupAndUserDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.business.moudle.DepartmentDTO;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.business.moudle.FileIdParam;
import com.galveza.business.moudle.FileIdsParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.SearchUserParam;
import com.galveza.business.moudle.ShareDTO;
import com.galveza.business.moudle.ShareParam;
import com.galveza.business.moudle.UsersDTO;
import com.galveza.net.http.HttpExecute.HttpMethod;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class ColleagueServer extends BaseServer {
    public ColleagueServer(String serverAddress) {
        super(serverAddress);
    }

    /**
     * 获取部门和成员
     *
     * @param ut        ut
     * @param baseParam baseParam
     * @return DeptAndUserDTO 部门和成员
     */
    public DeptAndUserDTO departmentAndUsersList(String ut, BaseParam baseParam) {
        DeptAndUserDTO deptAndUserDTO = new DeptAndUserDTO();

        // Two separate requests: departments first, then the users for the same entity and user.
        List<DepartmentDTO> dpList = departmentsList(ut, baseParam);
        deptAndUserDTO.setDepartments(dpList);

        // Only the entity and user ids are copied into the search.
        SearchUserParam param = new SearchUserParam();
        param.setEntId(baseParam.getEntId());
        param.setUserId(baseParam.getUserId());
        UsersDTO users = usersList(ut, param);
        // When the user lookup gives null, the result holds only departments.
        if (users != null) {
            List<UserDTO> userList = users.getUserList();
            deptAndUserDTO.setUserList(converUsersForMultipleDepts(userList));
        }

        return deptAndUserDTO;
    }

    /**
     * 根据部门Id 获取部门和成员
     *
     * @param ut        ut
     * @param baseParam baseParam, 部门id 为空时使用 -1
     * @return DeptAndUserDTO 部门和成员
     */
    public DeptAndUserDTO departmentAndUsersListByDeptId(String ut, DepartmentIdParam baseParam) {
        // A missing department id is sent as -1, giving deptid=-1.
        Long deptId = -1L;
        if (baseParam.getDeptId() != null) {
            deptId = baseParam.getDeptId();
        }

        // Sent with only the UT token; no entity or user headers are passed.
        String string = requestStringService(ut, "sc/organization?deptid=" + deptId, HttpMethod.GET);
        BaseDTO<DeptAndUserDTO> dtoBaseDTO = json2DTO(string, new TypeReference<BaseDTO<DeptAndUserDTO>>() {
        });
        return baseDTO2Class(dtoBaseDTO, new DeptAndUserDTO());
    }

    /**
     * Expands users per department: a user in departments 10 and 20 becomes two entries with
     * deptId 10 and 20, while users whose department list is null or empty are kept as the same
     * object.
     */
    private List<UserDTO> converUsersForMultipleDepts(List<UserDTO> userList) {
        List<UserDTO> lists = new ArrayList<UserDTO>();
        for (int i = 0; i < userList.size(); i++) {
            List<DepartmentDTO> depts = userList.get(i).getDepts();
            if (depts != null && depts.size() > 0) {
                for (int j = 0; j < depts.size(); j++) {
                    // Null department entries are skipped, so a user whose list holds only nulls
                    // is dropped.
                    if (depts.get(j) != null) {
                        // 多个部门的人员 需要拷贝多份
                        UserDTO userDTO = json2DTO(JSON.toJson(userList.get(i)), UserDTO.class);
                        userDTO.setDeptId(depts.get(j).getDeptId());
                        lists.add(userDTO);
                    }
                }
            } else {
                lists.add(userList.get(i));
            }
        }
        return lists;
    }

    /**
     * 获取部门列表
     *
     * @param ut        ut
     * @param baseParam baseParam
     * @return List<DepartmentDTO> 部门列表
     */
    public List<DepartmentDTO> departmentsList(String ut, BaseParam baseParam) {

        String url = getServerAddress();
        // The endpoint path is joined to the base address here and passed as serverUrl, with an
        // empty serviceType.
        String string = requestStringService(ut, "", getDefaultHeader(baseParam.getEntId(), baseParam.getUserId()), url + "/sc/user/depts", HttpMethod.GET);

        BaseDTO<List<DepartmentDTO>> dtoBaseDTO = json2DTO(string, new TypeReference<BaseDTO<List<DepartmentDTO>>>() {
        });
        // No data yields an empty list rather than null.
        return baseDTO2Class(dtoBaseDTO, new ArrayList<DepartmentDTO>());
    }

    /**
     * 获取常用联系人的部门和人员
     *
     * @param baseParam baseParam
     * @return ContactGroupAndUserDTO 常用组和常用联系人
     */
    public ContactGroupAndUserDTO getUsualContactList(String ut, BaseParam baseParam) {
        // The param is posted without a BaseParam wrapper and the reply parsed straight into the
        // DTO with no envelope; failure text yields an object parsed from {"error":...}.
        String string = postParamService(ut, "/sc/contact/getContactGroupAndUser", baseParam);
        ContactGroupAndUserDTO dtoBaseDTO = json2DTO(string, ContactGroupAndUserDTO.class);
        return dtoBaseDTO;
    }

    /**
     * 获取部门下人员
     *
     * @param baseParam baseParam
     * @return UsersDTO 人员列表
     */
    public UsersDTO usersList(String ut, SearchUserParam baseParam) {

        String url = getServerAddress();
        // The search is wrapped in a BaseParam and posted with the default headers to the full
        // users URL.
        String string = postParamService(ut, "", toBaseDTO(baseParam), getDefaultHeader(baseParam.getEntId(), baseParam.getUserId()), url + "/sc/fetch/users");

        BaseDTO<UsersDTO> dtoBaseDTO = json2DTO(string, new TypeReference<BaseDTO<UsersDTO>>() {
        });
        return baseDTO2Class(dtoBaseDTO, new UsersDTO());
    }

    /**
     * 删除常用联系人
     *
     * @param dto dto
     * @return OKMarkDTO response, null或"" 删除出错
     */
    public OKMarkDTO delUsualContact(String ut, ContactParam dto) {
        // The reply is stored unparsed as the result, so any non-blank reply not starting with
        // error or connetFail counts as a result.
        return toOKMarkDTO(postParamService(ut, "/sc/contact/deleteContact", dto));
    }

    /**
     * 添加常用联系人
     *
     * @param dto dto
     * @return OKMarkDTO response, null或"" 添加出错
     */
    public OKMarkDTO addUsualContact(String ut, AddContactParam dto) {
        return toOKMarkDTO(postParamService(ut, "/sc/contact/addContact", dto));
    }

    /**
     * 分享档案到用户
     *
     * @param ut        ut
     * @param baseParam baseParam
     * @return OKMarkDTO 分享结果
     */
    public OKMarkDTO updateSharePer(String ut, ShareParam baseParam) {
        // conOKMarkDTO puts the reply envelope's statusCode into the result.
        String string = postParamService(ut, "sc/share", toBaseDTO(baseParam));
        return conOKMarkDTO(string);
    }

    /**
     * 返回的文件共享状态和共享列表
     *
     * @param ut        ut
     * @param baseParam baseParam
     * @return ShareDTO 共享状态和共享列表
     */
    public ShareDTO getSharePer(String ut, FileIdParam baseParam) {
        // The file id travels as the fileid query string on a GET.
        String string = requestStringService(ut, "sc/share?fileid=" + baseParam.getFileId(), HttpMethod.GET);
        BaseDTO<ShareDTO> dtoBaseDTO = json2DTO(string, new TypeReference<BaseDTO<ShareDTO>>() {
        });
        return baseDTO2Class(dtoBaseDTO, new ShareDTO());
    }

    /**
     * 移除文件共享
     *
     * @param ut        ut
     * @param baseParam baseParam
     * @return OKMarkDTO 移除结果
     */
    public OKMarkDTO removeSharePers(String ut, FileIdsParam baseParam) {
        // Same envelope handling as updateSharePer, posting the wrapped file ids to the remove
        // endpoint.
        String string = postParamService(ut, "sc/remove/shares", toBaseDTO(baseParam));
        return conOKMarkDTO(string);

    }

}
