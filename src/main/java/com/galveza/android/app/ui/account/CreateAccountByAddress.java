/*
 * Shows an account form prefilled from the contact chosen in CreateAccWayActivity: the enterprise
 * name from UserPreferences, the contact name, the first phone number and a six-digit random
 * password. On create, the number is normalised (spaces removed, leading +86 dropped) and checked
 * as a mobile number before UserAsyncTask runs addUser with the edited name and the number.
 * Results come back through onFinsh and onError. A success refreshes the enterprise info and opens
 * a dialog whose confirm button closes the page. isActive is true between onStart and onStop and
 * gates the error toast.
 */
package com.galveza.android.app.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.EnterpriseDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

/**
 * 从手机通讯录创建用户
 */
public class CreateAccountByAddress extends BaseActivity implements View.OnClickListener, AsyncTaskListener,
        AlertUpDialog.OnEnterClickListener {
    
    private TextView accountMobiletv;
    /** 企业名称*/
    private TextView enterpriseNametv;
    private EditText account_name_edittext;
    
    private TextView back;
    private Button createAccount;
    
    /**用户名*/
    private String accountName;
    /**手机号*/
    private ArrayList<String> phoneNumberList;
    /**密码*/
    private String accountPwd;
    
    /** 随机密码*/
    private EditText password_edit;
    
    private String selectedTelephone;
    
    /**
     * 判断当前页面是否存活。
     * 避免延迟返回给一个finish掉的页面造成错误
     */
    private Boolean isActive = false;
    private AlertUpDialog dialog;
    private EnterpriseDTO enterpriseDTO;
    private String enterpriseName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.create_account_byaddress);
        isActive = true;
        
        // The views are looked up and filled before super.onCreate is called.
        initUI();
        super.onCreate(savedInstanceState);
    }
    
    private void initUI() {
        findUI();
        
        Intent intent = getIntent();
        enterpriseDTO = UserPreferences.getEnterpriseDTO();
        accountName = intent.getStringExtra(CreateAccWayActivity.CONTACT_NAME);
        // The list arrives from CreateAccWayActivity, which launches this page only when the list
        // is non-empty.
        phoneNumberList = intent.getStringArrayListExtra(CreateAccWayActivity.PHONE_NUMBER_LIST);
        
        back.setOnClickListener(this);
        createAccount.setOnClickListener(this);
        
        enterpriseNametv.setText(enterpriseDTO.getEntName());
        account_name_edittext.setText(accountName);
        accountMobiletv.setText(phoneNumberList.get(0));
        // Six random digits are shown; createAccount does not read this field.
        password_edit.setText(Tools.getRandomNums(6));
        if (!phoneNumberList.isEmpty()) {
            // Only the first number of the list is used; nothing shown selects another entry.
            selectedTelephone = phoneNumberList.get(0);
        } else {
            // An empty number is caught in createAccount with its own toast before format
            // validation.
            selectedTelephone = "";
        }
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // isActive is true only while the activity is started, so onError skips toasts once the
        // page has stopped.
        isActive = true;
    }
    
    @Override
    protected void onStop() {
        isActive = false;
        super.onStop();
    }

    private void findUI() {
        enterpriseNametv = (TextView) findViewById(R.id.enterpriseNametv);
        account_name_edittext = (EditText) findViewById(R.id.accout_edit);
        accountMobiletv = (TextView) findViewById(R.id.accountMobiletv);
        password_edit = (EditText) findViewById(R.id.accountPwdInput);
        createAccount = (Button) findViewById(R.id.createAccount);
        back = (TextView) findViewById(R.id.back);
    }

    @Override
    public void onReceive(Intent intent) {
    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.createAccount:
            createAccount();
            break;
        default:
            break;            
        }                
    }
    
    /**
     * 创建账号
     * 弹出警告窗
     */
    private void createAccountTips() {
        
        String alertTitle = getResources().getString(R.string.create_success_send_SMS_verify);
        String enter = getResources().getString(R.string.enter);
        dialog = new AlertUpDialog(this);
        dialog.setAlertTipsString(alertTitle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancleBTNShow(false);
        dialog.setEnterClickListener(this);
        dialog.show(enter, AlertUpDialog.USER_MAN);

    }
    
    /**
     * 创建用户
     */
    private void createAccount() {
        // The name is re-read from the edit text, so changes to the prefilled contact name are
        // sent.
        accountName = account_name_edittext.getText().toString();
        // Spaces are removed before the prefix check, so "+86 138 1234 5678" becomes
        // "+8613812345678" and then "13812345678".
        selectedTelephone = selectedTelephone.replaceAll(" ", "");
        if (selectedTelephone.startsWith("+86")) {
            selectedTelephone = selectedTelephone.substring(3);
        }
        if ("".equals(selectedTelephone)) {
            Tools.toast(getBaseContext(), R.string.telephone_cannot_null);
        } else {
            if (checkForm()) {
                // The task reports back to this activity as AsyncTaskListener through onFinsh or
                // onError.
                new UserAsyncTask(this, Operation.addUser).execute(
                        ParamTool.getCreateUserParam(accountName, null, selectedTelephone));
            }
         
        }
    }
    
    /**
     * 表单验证
     */
    protected boolean checkForm() {
        boolean pass = true;
        ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
        validates.add(validatePhone());
        // Only the first failing validator shows its error, and checking stops there; for now the
        // list holds just the phone check.
        for (InputValidate validate : validates) {
            if (validate.notPass()) {
                Tools.toast(getBaseContext(), validate.getError());

                pass = false;
                break;
            }
        }
        return pass;
    }
    
    /**
     * 验证手机号
     */
    protected InputValidate validatePhone() {
        InputValidate validate = new InputValidate();
        // Checks the normalised number set by createAccount, not the text in the on-screen field.
        String telephone = selectedTelephone;
        if (Tools.isMobileNums(telephone)) {
            //电话号码格式正确，验证通过
            validate.setPass(true);
        } else {
            validate.setError(getString(R.string.phonenomacther));
        }
        return validate;
    }
    
    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        // Enterprise info is updated only while the page is displayed; the success dialog is shown
        // unless the page is closing.
        if (isDisplay()) {
            UserPreferences.updateEnterpriseInfo(1);
        }
        if (!isFinishing()) {
            createAccountTips();
        }

    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        // Uses isActive instead of isDisplay, so this toast depends on onStart/onStop state.
        if (isActive) {
            Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
        }
    }

    @Override
    public void OnEnterClick() {
        // The confirm button of the success dialog closes this page.
        finish();
    }

}
