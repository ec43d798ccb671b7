/*
 * Sends or checks SMS and email validation codes and binds a mobile number or email, running one
 * ValidationCodeServer call chosen by the Operation. Extra string arguments arrive as the data of
 * params[1] and params[2]. An OKMarkDTO result is judged by its mark and any other by
 * Tools.dtoNotError. A null listener or a null result makes no callback.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.user.BindAccountParam;
import com.selrolin.welberen.dto.param.validation.CheckValidationMsgParam;
import com.selrolin.welberen.dto.param.validation.SendValidationMsgParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.ValidationCodeServer;
import com.galveza.status.constant.Operation;

public class ValidationCodeAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

    private AsyncTaskListener listener;
    private ValidationCodeServer validationCodeServer;
    private Operation operation;

    public ValidationCodeAsyncTask(AsyncTaskListener listener, Operation operation) {
        this.listener = listener;
        this.operation = operation;
        validationCodeServer = WelberenBusinessFactory.create().createValidationCodeServer();
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO baseDTO = null;
        // A null operation, or one with no case, returns null and so produces no callback.
        if (operation != null) {
            switch (operation) {
                case checkValidationMsg:
                    // Checking a code sends no token, unlike the bind calls below.
                    baseDTO = validationCodeServer.checkValidationMsg(
                            (CheckValidationMsgParam) params[0]);
                    break;
                case sendValidationMsg:
                    // Needs at least three params; the data of params[1] and params[2] must be
                    // non-null, because toString is called on each.
                    baseDTO = validationCodeServer.sendValidationMsg(
                            (SendValidationMsgParam) params[0],
                            params[1].getData().toString(), params[2].getData().toString());
                    break;
                case changeMoibleMsg:
                    baseDTO = validationCodeServer.bindMobile(
                            UserPreferences.getToken(),
                            (BindAccountParam) params[0]);
                    break;
                case bindEmail:
                    // Needs two params; params[1] supplies the extra string argument to bindEmail.
                    baseDTO = validationCodeServer.bindEmail(
                            UserPreferences.getToken(),
                            (SendValidationMsgParam) params[0], params[1].getData().toString());
                    break;
                case sendBindMsg:
                    // Same three-param layout as sendValidationMsg, with the stored token added as
                    // the last argument.
                    baseDTO = validationCodeServer.sendVertifyCode(
                            (SendValidationMsgParam) params[0], params[1].getData().toString(),
                            params[2].getData().toString(), UserPreferences.getToken());
                    break;
            }
        }
        return baseDTO;
    }

    @Override
    protected void onPostExecute(BaseDTO result) {
        if (listener != null) {
            if (result != null) {
                if (result instanceof OKMarkDTO) {
                    OKMarkDTO okmark = (OKMarkDTO) result;
                    if (okmark.isOKMark()) {
                        listener.onFinsh(okmark, operation);
                    } else {
                        listener.onError(okmark, operation);
                    }
                } else {
                    if (Tools.dtoNotError(result)) {
                        listener.onFinsh(result, operation);
                    } else {
                        listener.onError(result, operation);
                    }

                }
            }
        }
        super.onPostExecute(result);
    }
}
