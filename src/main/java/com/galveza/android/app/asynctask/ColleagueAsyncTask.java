/*
 * Loads colleague and department data from the server or from the local providers, and handles
 * share-permission calls; each task runs one Operation. Successful server replies are written into
 * the local department and user tables, and some results are then rebuilt from those tables.
 * setContext must be called before executing any of the department/user operations, because the
 * providers and the string resource depend on it. Department id -2 is used for an ungrouped
 * department that exists only locally and is inserted when users without a department are found.
 * -1 is used for the top level. As in the other tasks, null or rejected results go to onError.
 */
package com.galveza.android.app.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.user.DepartmentIdParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.DepartmentProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.DepartmentDTO;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.business.moudle.FileIdParam;
import com.galveza.business.moudle.FileIdsParam;
import com.galveza.business.moudle.ShareParam;
import com.galveza.business.server.ColleagueServer;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事
 * 
 */
public class ColleagueAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO>
{
    
    private AsyncTaskListener listener;
    
    private Operation operation;
    
    private ColleagueServer colleagueServer;
    
    private DepartmentProvider departmentProvider;
    
    private UserProvider userProvider;
    
    private Context context;
    
    public ColleagueAsyncTask(AsyncTaskListener listener, Operation operation)
    {
        this.listener = listener;
        this.operation = operation;
        colleagueServer = WelberenBusinessFactory.create()
                .createColleagueServer();
    }
    
    /**
     * Returns this so it can be chained, as in new ColleagueAsyncTask(l,
     * op).setContext(ctx).execute(p).
     */
    public ColleagueAsyncTask setContext(Context context)
    {
        this.context = context;
        userProvider = new UserProvider(context);
        departmentProvider = new DepartmentProvider(context);
        return this;
    }
    
    @Override
    protected BaseDTO doInBackground(BaseParam... baseParams)
    {
        BaseDTO dto = null;
        switch (operation)
        {
            case getDeptAndUserWithStatus:
                // The full list replaces the local tables only when the reply is non-null and
                // carries no error.
                dto = colleagueServer.departmentAndUsersList(
                        UserPreferences.getToken(),
                        ParamTool.getBaseParam(null, null));
                DeptAndUserDTO allDeptAndUserDTO = (DeptAndUserDTO) dto;
                if(null != allDeptAndUserDTO && null ==allDeptAndUserDTO.getError())
                {
                    //删除原有部门/用户并添加
                    departmentProvider.clearAndInsertNew(
                            UserPreferences.getEnterpriseId(), allDeptAndUserDTO.getDeptList());
                    userProvider.clearAndInsertNew(
                            UserPreferences.getEnterpriseId(), allDeptAndUserDTO.getUserList());
                    //增加未分组部门 (-2 为未分组部门 id)
                    List<UserDTO> dtos = userProvider.queryUserByDeptId(
                            UserPreferences.getEnterpriseId(), -2L);
                    // The ungrouped department is added only when the freshly stored users include
                    // at least one with department -2.
                    if(null !=dtos && dtos.size()>0)
                    departmentProvider.insertDepartment(ParamTool.createNoGroupDepartment(UserPreferences.getEnterpriseId(),context.getString(R.string.ungrouped)));
                }
                break;
            case getUsualContactList:
                dto = colleagueServer.getUsualContactList(UserPreferences.getToken(),
                        ParamTool.getBaseParam(null,null));
                break;
            case getDeptAndUserWithStatusByDeptId:
                DepartmentIdParam departmentIdParam = (DepartmentIdParam) baseParams[0];
                Long curDeptId = departmentIdParam.getDeptId();
                // A request for -2 goes to the server with a null department id. curDeptId still
                // holds -2, so the local rebuild below reads children of -2.
                if(null !=curDeptId && curDeptId.equals(-2L))
                {
                   departmentIdParam.setDeptId(null);
                }
                dto = colleagueServer.departmentAndUsersListByDeptId(
                        UserPreferences.getToken(), departmentIdParam);
                DeptAndUserDTO subDeptAndUserDTO = (DeptAndUserDTO) dto;
                if (subDeptAndUserDTO != null)
                {
                    // Local departments are replaced only when the reply contains at least one.
                    if (subDeptAndUserDTO.getDeptList() != null
                            && subDeptAndUserDTO.getDeptList().size() > 0)
                    {
                        departmentProvider.clearAndInsertNewByDept(
                                UserPreferences.getEnterpriseId(),
                                subDeptAndUserDTO.getDeptList());
                    }
                    if (subDeptAndUserDTO.getUserList() != null)
                    {
                        // Each returned user is stamped with the requested department id before
                        // that department's users are replaced. The id is null when the request
                        // was for the top level or for -2.
                        for (UserDTO userDTO : subDeptAndUserDTO.getUserList())
                        {
                            userDTO.setDeptId(departmentIdParam.getDeptId());
                        }
                        userProvider.clearAndInsertNewByDept(
                                UserPreferences.getEnterpriseId(),
                                departmentIdParam.getDeptId(),
                                subDeptAndUserDTO.getUserList());
                    }
                    // With a null requested id, the reply's lists are rebuilt from the local
                    // tables. For example, an original null id gives curDeptId -1 (top level),
                    // while an original -2 keeps -2.
                    if (departmentIdParam.getDeptId() == null)
                    {
                        // -1 为顶级部门 id
                        if(null == curDeptId)
                        curDeptId = -1L;
                        List<DepartmentDTO> depts = departmentProvider.queryDepartmentByParentId(
                                UserPreferences.getEnterpriseId(),
                                curDeptId);
                        //判断是否有未分组部门
                        boolean isNoGroup = false;
                        // Looks for an existing ungrouped child so a second one is not inserted.
                        for(DepartmentDTO deptDTO : depts){
                            if(deptDTO.getDeptId() == -2L)
                            {
                                isNoGroup = true;
                                break;
                            }
                        }
                        //判断是否添加未分组部门
                        if(curDeptId.equals(-1L) && !isNoGroup  &&null != subDeptAndUserDTO && subDeptAndUserDTO.getUserList() != null && subDeptAndUserDTO.getUserList().size()>0)
                        {
                        // This insert runs only at the top level, when no ungrouped child exists
                        // yet and the reply had at least one user.
                        departmentProvider.insertDepartment(ParamTool.createNoGroupDepartment(UserPreferences.getEnterpriseId(),context.getString(R.string.ungrouped)));
                        }
                        List<UserDTO> users = userProvider.queryUserByDeptId(
                                UserPreferences.getEnterpriseId(), curDeptId);
                        subDeptAndUserDTO.setDeptList(depts);
                        // A null from the provider becomes an empty list, so the listener gets a
                        // non-null user list here.
                        if (users == null)
                        {
                            subDeptAndUserDTO.setUserList(new ArrayList<UserDTO>());
                        }
                        else
                        {
                            subDeptAndUserDTO.setUserList(users);
                        }
                    }
                }
                break;
            case getDeptAndUserWithLocal:
                DepartmentIdParam curDeptIdParam = (DepartmentIdParam) baseParams[0];
                // A null id means top level. The caller's param object is changed to -1 in place.
                if (curDeptIdParam.getDeptId() == null)
                {
                    curDeptIdParam.setDeptId(-1L);
                }
                List<UserDTO> users = userProvider.queryUserByDeptId(
                        UserPreferences.getEnterpriseId(),
                        curDeptIdParam.getDeptId());
                List<DepartmentDTO> depts = departmentProvider
                        .queryDepartmentByParentId(
                                UserPreferences.getEnterpriseId(),
                                curDeptIdParam.getDeptId());
                // No server call is made here; the result comes only from the local tables.
                DeptAndUserDTO deptAndUserDTO = new DeptAndUserDTO();
                deptAndUserDTO.setDeptList(depts);
                deptAndUserDTO.setUserList(users);
                dto = deptAndUserDTO;
                break;
            case updateSharePer:
            	// The share-permission operations pass straight to the server, with the first
            	// parameter cast to the type each call expects.
            	dto = colleagueServer.updateSharePer(UserPreferences.getToken(), (ShareParam) baseParams[0]);
                break;
            case getSharePer:
            	dto = colleagueServer.getSharePer(UserPreferences.getToken(), (FileIdParam) baseParams[0]);
                break;
            case removeSharePers:
            	dto = colleagueServer.removeSharePers(UserPreferences.getToken(),(FileIdsParam)baseParams[0]);
                break;    
            default:
                break;
        }
        return dto;
    }
    
    @Override
    protected void onPostExecute(BaseDTO result)
    {
        if(null != result && Tools.dtoNotError(result))
        {
            listener.onFinsh(result, operation);
        }else
        {
            listener.onError(result, operation);
        }
        super.onPostExecute(result);
    }
}
