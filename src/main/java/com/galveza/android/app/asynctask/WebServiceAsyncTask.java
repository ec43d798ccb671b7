/*
 * Runs a copy, move or HTML-save request against the web service in the background and reports the
 * result to the listener by the Operation. Copy and CopyToSharedDisk share one entDiskCopy call,
 * while MoveToSharedDisk uses moveDiskCopy. Both of these pass Tools.isBoss() as their last
 * argument. The outcome goes to onFinsh or onError according to Tools.dtoNotError.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.file.SaveTxtParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.CopyFileParam;
import com.galveza.business.moudle.MoveFilesParam;
import com.galveza.business.server.WebServiceServer;
import com.galveza.status.constant.Operation;

public class WebServiceAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

    private AsyncTaskListener listener;
    private WebServiceServer webServiceServer;
    private Operation operation;

    public WebServiceAsyncTask(AsyncTaskListener listener, Operation operation) {
        this.listener = listener;
        this.operation = operation;
        webServiceServer = WelberenBusinessFactory.create().createWebServiceServer();
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO baseDTO = null;
        // operation must not be null, because switching on a null enum throws; an operation with
        // no case returns null.
        switch (operation) {
            case Copy:
            case CopyToSharedDisk:
                    baseDTO = webServiceServer.entDiskCopy(UserPreferences.getToken(),
                        (CopyFileParam) params[0], Tools.isBoss());
                break;
            case saveHtml:
                baseDTO = webServiceServer.saveHtml(UserPreferences.getToken(),
                        (SaveTxtParam) params[0]);
                break;
            case MoveToSharedDisk:
                    baseDTO = webServiceServer.moveDiskCopy(UserPreferences.getToken(),
                            (MoveFilesParam) params[0], Tools.isBoss());
                break;
        }
        return baseDTO;
    }

    @Override
    protected void onPostExecute(BaseDTO result) {
        // The result is passed to Tools.dtoNotError even when null, and listener is used without a
        // null check, so one must be supplied.
        if (Tools.dtoNotError(result)) {
            listener.onFinsh(result, operation);
        } else {
            listener.onError(result, operation);
        }
        super.onPostExecute(result);
    }
}
