/*
 * Collects an email address, validates it, then asks the user server handler for an ocid and
 * passes both to a ValidationCodeAsyncTask under Operation.bindEmail. A submit click runs
 * checkForm, then submitInputCode shows the loading dialog, disables the button and stores the
 * trimmed address, then getOcid, sendVertifyEmail, and finally the task's onFinsh or onError
 * callback. On success the address goes back to the caller as "userMail" with RESULT_OK and the
 * screen closes. On error the submit button is enabled again and a mapped error toast is shown.
 */
package com.galveza.android.app.ui.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.status.ValidationType;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ValidationCodeAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.app.ui.vertify.VertifyTools;
import com.galveza.android.application.AppContainer;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.OcidDTO;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

public class BindMailActivity extends BaseActivity implements OnClickListener,
        AsyncTaskListener {
    protected Button submitBTN;
    protected EditText inputCodeInput;
    /**
     * Trimmed address captured at submit time; it is used both as the send parameter and as the
     * "userMail" result, so edits made to the field afterwards change neither.
     */
    protected String inputCode;
    protected LoadingDialog loadingDialog;
    protected AppContainer appContainer;
    /**
     * Set only inside the getOcid response, just before sendVertifyEmail reads it.
     */
    protected String ocid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_email);
        getIntentData();
        // The activity is the listener for both the title's return button and the submit button;
        // onClick tells them apart by view id.
        setCurrentTitle(getTitleId(), this);
        // init must follow setContentView because it looks up views in bind_email; it also creates
        // the loadingDialog and submitBTN that every later submit path uses.
        init();
    }

    protected void setCurrentTitle(int titleId, OnClickListener onClickListener) {
        TextView title = (TextView) findViewById(R.id.title_text);
        TextView returnBTN = (TextView) findViewById(R.id.return_button);
        title.setText(titleId);
        returnBTN.setOnClickListener(onClickListener);
    }

    protected int getTitleId() {
        // An "isBind" extra of true gives the change_mail title; a missing or false extra gives
        // bind_mail.
        return isBind() ? R.string.change_mail : R.string.bind_mail;
    }

    private void getIntentData() {
        getIntent().getIntExtra("findpassword", 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.submit_btn:
            hideKeyboardInput();
            submitInputCode();
            break;
        case R.id.return_button:
            hideKeyboardInput();
            finish();
            break;
        }
    }

    private void getOcid() {
        WelberenBusinessFactory.create().createUserServerHandler("").getOCID(
                new BaseServerHandler.OnResponse<BaseDTO<OcidDTO>>() {
                    @Override
                    public void response(final BaseDTO<OcidDTO> t) {
                        // A null response or null data counts as failure: the dialog closes and
                        // submit is enabled again so the user can retry, with no toast on this
                        // path.
                        if (t != null && t.getData() != null) {
                            // Any exception from reading the ocid or starting the send is only
                            // logged here.
                            try {
                                ocid = t.getData().getOcid();
                                sendVertifyEmail();
                            } catch (Exception e) {
                                Log.e("getOCID", e.toString());
                            }
                        } else {
                            loadingDialog.dismiss();
                            submitBTN.setEnabled(true);
                        }
                    }
                });
    }

    protected void submitInputCode() {
        // Validation runs before the dialog or button change, so a failing form only produces a
        // toast.
        if (checkForm()) {
            loadingDialog.show();
            // Keeps a second submit from starting while the ocid and send requests are pending; it
            // is enabled again only in the empty-response branch and in onError.
            submitBTN.setEnabled(false);
            inputCode = inputCodeInput.getText().toString().trim();
            getOcid();
        }
    }

    private void sendVertifyEmail() {
        BaseParam<String> ocidParam = new BaseParam<String>();
        ocidParam.setData(ocid);
        // The task gets two params in order: the send-message params built from the address with
        // ValidationType.VerifyAccount and false, then the ocid wrapped in a BaseParam.
        new ValidationCodeAsyncTask(this, Operation.bindEmail).execute(
                ParamTool.getSendValidationMsgParam(inputCode,
                        getValidationType(), false), ocidParam);
    }

    private ValidationType getValidationType() {
        return ValidationType.VerifyAccount;
    }

    private void init() {
        loadingDialog = new LoadingDialog(this, R.string.loading);
        appContainer = (AppContainer) getApplication();
        inputCodeInput = (EditText) findViewById(R.id.email_input);
        submitBTN = (Button) findViewById(R.id.submit_btn);
        submitBTN.setOnClickListener(this);
    }

    protected void hideKeyboardInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected boolean checkForm() {
        ArrayList<InputValidate> validates = getInputValidates();
        for (InputValidate validate : validates) {
            // Stops at the first validator that fails and toasts its error; with only the email
            // validator, one bad address gives one toast.
            if (validate.notPass()) {
                Tools.toast(this, validate.getError());
                return false;
            }
        }
        return true;
    }

    protected ArrayList<InputValidate> getInputValidates() {
        ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
        validates.add(VertifyTools.validateEmail(this, inputCodeInput));
        return validates;
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        // The dialog is dismissed first, whatever the operation.
        loadingDialog.dismiss();
        switch (operation) {
        case bindEmail:
            Intent intent = new Intent();
            intent.putExtra("userMail", inputCode);
            setResult(RESULT_OK, intent);
            Tools.toast(this, R.string.send_mail_success);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        loadingDialog.dismiss();
        // Only bindEmail enables the button again, but the error toast below is shown for every
        // operation.
        switch (operation) {
        case bindEmail:
            submitBTN.setEnabled(true);
            break;
        default:
            break;
        }
        // The DTO's error is mapped through ErrorCenter.WelberenError into the toast text.
        Tools.toast(this,
                ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
    }

    protected boolean isBind() {
        // Stays false when there is no intent or no "isBind" extra.
        boolean result = false;
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("isBind", false)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onReceive(Intent intent) {
    }
}
