/*
 * Runs one approval request in the background and reports the result to an AsyncTaskListener; the
 * Operation fixed at construction picks the request. approveList and approve cast the first
 * parameter to their query or approval param and pass along whether the current user is boss.
 * approveDetail passes the parameter as it is. Unsupported operations produce null, which the
 * listener gets through onError.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.ApprovalParam;
import com.galveza.business.moudle.ApprovalQueryParam;
import com.galveza.business.server.ApproveServer;
import com.galveza.status.constant.Operation;

/**
 * 审批操作
 * 
 */
public class ApproveAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO>
{
    
    private AsyncTaskListener listener;
    
    private Operation operation;
    
    private ApproveServer approveServer;
    
    public ApproveAsyncTask(AsyncTaskListener listener, Operation operation)
    {
        this.listener = listener;
        this.operation = operation;
        approveServer = WelberenBusinessFactory.create().createApproveServer();
    }
    
    @Override
    protected BaseDTO doInBackground(BaseParam... baseParams)
    {
        BaseDTO dto = null;
        switch (operation)
        {
            case approveList:
                // The token and the boss flag are read on the background thread each time the task
                // runs.
                dto = approveServer.getApproveList(UserPreferences.getToken(),
                        (ApprovalQueryParam) baseParams[0],WelberenTools.isBoss());
                break;
            case approve:
                dto = approveServer.startApprove(UserPreferences.getToken(),
                        (ApprovalParam) baseParams[0],WelberenTools.isBoss());
                break;
            case approveDetail:
                dto = approveServer.getApproveDetail(UserPreferences.getToken(),
                        baseParams[0]);
                break;
            default:
                break;
        }
        
        return dto;
    }
    
    @Override
    protected void onPostExecute(BaseDTO result)
    {
        // The null check comes first, so dtoNotError never receives null and null results go to
        // onError.
        if(null !=result && Tools.dtoNotError(result))
        {
            listener.onFinsh(result, operation);
        }
        else
        {
            listener.onError(result, operation);
        }
        super.onPostExecute(result);
    }
    
}
