/*
 * Runs one enterprise request on a background thread. getEntInfoByEntId fetches enterprise info
 * using the stored token, enterprise id and user id. registerDone sends a RegisterEntParam without
 * a token. Any other operation returns null. Null or rejected results go to the listener's
 * onError, and the rest go to onFinsh.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.RegisterEntParam;
import com.galveza.business.server.EntServer;
import com.galveza.status.constant.Operation;

/**
 * 企业相关
 * 
 */
public class EntAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO>
{
    
    private EntServer entServer;
    
    private Operation operation;
    
    private AsyncTaskListener listener;
    
    public EntAsyncTask(AsyncTaskListener listener, Operation operation)
    {
        this.listener = listener;
        this.operation = operation;
        entServer = WelberenBusinessFactory.create().createEntServer();
    }
    
    @Override
    protected BaseDTO doInBackground(BaseParam... baseParams)
    {
        BaseDTO dto = null;
        switch (operation)
        {
            case getEntInfoByEntId:
                dto = entServer.getEnterpriseInfo(UserPreferences.getToken(),
                        UserPreferences.getEnterpriseId(),
                        UserPreferences.getUserId());
                break;
            case registerDone:
                // registerDone uses a separate EntServer built with an empty-string argument, not
                // the instance created in the constructor.
                dto = WelberenBusinessFactory.create().createEntServer("").registerDone(
                        (RegisterEntParam) baseParams[0]);
                break;
            default:
                break;
        }
        return dto;
    }
    
    @Override
    protected void onPostExecute(BaseDTO result)
    {
        // Checking for null first keeps dtoNotError from ever seeing null.
        if (result != null && Tools.dtoNotError(result))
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
