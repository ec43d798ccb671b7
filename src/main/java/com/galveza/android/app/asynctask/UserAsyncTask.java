/*
 * Runs one user-account server call on a background thread, chosen by the Operation, and passes
 * the result to the listener on the UI thread. Most cases use the UserServer built in the
 * constructor, but resetPw, getOcid and getUserIcon each create a fresh server through
 * createUserServer(""). Tokens come from UserPreferences, and each request's parameter is taken
 * from params[0] where one is needed. A null result, including one from an operation with no case,
 * goes to onError.
 */
package com.galveza.android.app.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.log.FeedbackParam;
import com.selrolin.welberen.dto.param.user.BindAccountParam;
import com.selrolin.welberen.dto.param.user.CreateUserParam;
import com.selrolin.welberen.dto.param.user.DeleteUserParam;
import com.selrolin.welberen.dto.param.user.ResetUserParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.provider.DepartmentProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.DownloadParam;
import com.galveza.business.moudle.ReSetPwParam;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

public class UserAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {
    private UserServer userServer;
    private AsyncTaskListener listener;
    private Operation operation;
    private Context context;
    private UserProvider userProvider;
    private DepartmentProvider departmentProvider;
    private Long contactUserId;

    public UserAsyncTask(AsyncTaskListener listener, Operation operation) {
        this.listener = listener;
        this.operation = operation;
        userServer = WelberenBusinessFactory.create().createUserServer();
    }
    
    /**
     * Returns this so it can be chained before execute, for example new UserAsyncTask(listener,
     * op).setContext(ctx).execute(param).
     */
    public UserAsyncTask setContext(Context context) {
        this.context = context;
        userProvider = new UserProvider(context);
        departmentProvider = new DepartmentProvider(context);
        return this;
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO result = null;

        // operation must not be null, because switching on a null enum throws NullPointerException
        // on the worker thread.
        switch (operation) {
            case addUser:
                result = userServer.createUser(UserPreferences.getToken(),
                        (CreateUserParam) params[0]);
                break;
            case delUser:
                result = userServer.delUser(UserPreferences.getToken(),
                        (DeleteUserParam) params[0]);
                break;
            case getUsersList:
                    // getUsersList ignores params and builds its own base parameter with both ids
                    // null.
                    result = userServer.getAdminDeptAndUser(UserPreferences.getToken(), 
                            ParamTool.getBaseParam(null, null));
                break;
            case resetPw:
                result = WelberenBusinessFactory.create().createUserServer("")
                        .resetPwd(UserPreferences.getToken(),
                                (ReSetPwParam) params[0]);
                break;
            case bindAccount:
                result = userServer.bindAccount(
                        UserPreferences.getToken(),
                        (BindAccountParam) params[0]);
                break;
            case resetUserInfo:
                result = userServer.resetUserInfo(UserPreferences.getToken(),
                        (ResetUserParam) params[0]);
                break;
            case feedback:
                result = userServer.feedback(UserPreferences.getToken(),
                        (FeedbackParam) params[0]);
                break;
            case checkToken:
                result = userServer.checkToken(UserPreferences.getToken());
                break;
            case getUserInfo:
                // getUserInfo needs params[0] with non-null data, which it sends as a string.
                result = userServer.getUserInfo(UserPreferences.getToken(), params[0].getData().toString());
                break;
            case logout:
                // logout ignores params and takes the enterprise and user ids from
                // UserPreferences.
                result = userServer.logout(UserPreferences.getToken(), ParamTool.getBaseParam(
                        Long.valueOf(UserPreferences.getEnterpriseId()), 
                        Long.valueOf(UserPreferences.getUserId())));
                break;
            case checkValidationImg:
                // params[0] is passed through uncast, so any BaseParam the server accepts will do.
                result = userServer.checkValidateStatusImg(UserPreferences.getToken(), 
                        params[0]);
                break;
            case getOcid:
                result = WelberenBusinessFactory.create().createUserServer("").getOCID();
                break;
            case getUserIcon:
                result = WelberenBusinessFactory.create()
                        .createUserServer("").getUserIcon(UserPreferences.getToken(),
                                (DownloadParam) params[0]);
                break;
            case unbund:
                result = userServer.unbund(UserPreferences.getToken() , params[0]);
                break;
        }

        return result;
    }

    @Override
    protected void onPostExecute(BaseDTO result) {
        // listener is dereferenced on both paths without a null check, so a listener must always
        // be supplied; a null result is reported through onError with null.
        if (result != null && Tools.dtoNotError(result)) {
            listener.onFinsh(result, operation);
        } else {
            listener.onError(result, operation);
        }

        super.onPostExecute(result);
    }
    
}
