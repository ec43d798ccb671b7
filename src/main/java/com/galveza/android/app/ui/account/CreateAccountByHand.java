/*
 * Lets the user type a phone number and a real name to create an account. Validation puts a right
 * or wrong drawable on the right side of each field. It runs for the phone field when that field
 * loses focus, and for both fields when the create button is pressed. Only a fully passing form
 * starts UserAsyncTask addUser with the name and number. Focus changes also recolour each field
 * and its label and toggle the "must fill in" hint. A success refreshes the enterprise info and
 * opens a confirm dialog that finishes the page. Errors are toasted only while isDisplay reports
 * true.
 */
package com.galveza.android.app.ui.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

/**
 * 手工创建用户界面
 */
public class CreateAccountByHand extends BaseActivity implements View.OnClickListener, AsyncTaskListener, 
                                                        View.OnFocusChangeListener, AlertUpDialog.OnEnterClickListener {

    /** 返回*/
    private TextView back;
    
    /** 电话号码输入框*/
    private EditText phone_num_edit;
    
    /**  电话号码*/
    private String phone_num;
    /**  姓名*/
    private String real_name;
    
    /** 手工输入提示文字*/
    private TextView create_byhand_textview;
    
    /**
     * 判断当前页面是否存活。
     * 避免延迟返回给一个finish掉的页面造成错误
     */
    private Boolean isActive = false;
    /** 确认按钮*/
    private Button createbyhandBtn;
    
    /*==================================创建账号布局==============================*/
    /** 登录帐号*/
    private TextView login_account_textview;
    /** 真实姓名*/
    private TextView realname_textview;
    /** 真实姓名*/
    private EditText realname_edit;
    private AlertUpDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_account_byhand);
        isActive = true;
        initUI();        
    }

    private void initUI() {
        findUI();
        // 创建账号文字提示
        create_byhand_textview.setText(getResources().getString(R.string.please_write_accurately));
        
        back.setOnClickListener(this);
        createbyhandBtn.setOnClickListener(this);
        
        // These focus listeners drive the blur validation and the label colours in onFocusChange.
        phone_num_edit.setOnFocusChangeListener(this);
        realname_edit.setOnFocusChangeListener(this);
    }
    
    private void findUI() {
         back = (TextView) findViewById(R.id.back);
         phone_num_edit = (EditText) findViewById(R.id.phone_num_edit);
          
         createbyhandBtn = (Button) findViewById(R.id.createbyhandBtn);
         
         login_account_textview = (TextView) findViewById(R.id.login_account_textview);
         realname_textview = (TextView) findViewById(R.id.realname_textview);
         
         realname_edit = (EditText) findViewById(R.id.realname_edit);
         
         create_byhand_textview = (TextView) findViewById(R.id.create_byhand_textview);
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
        case R.id.createbyhandBtn:
            createAccount();
            break;
        default:
            break;
        }       
    }
    
    @Override
    protected void onStop() {
        isActive = false;
        super.onStop();
    }
    
    

    /**
     * 创建账号
     */
    private void createAccount() {
        if (checkForm()) {
            // The texts are read only after checkForm has passed, so the values sent are the ones
            // just validated.
            phone_num = phone_num_edit.getText().toString();            
            
            real_name = realname_edit.getText().toString();            
            new UserAsyncTask(this, Operation.addUser).execute(
                    ParamTool.getCreateUserParam(real_name, null, phone_num));
        }
    }
    
    /**
     * 表单验证
     */
    protected boolean checkForm() {
        boolean pass = true;
        ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
        
        // Both validators run before the loop, so both fields get their right or wrong mark.
        // Because the phone check comes first, its error is the one toasted when both fail.
        validates.add(validatePhone());
        validates.add(validateName());
        
        for (InputValidate validate : validates) {
            if (validate.notPass()) {
                Tools.toast(getBaseContext(), validate.getError());
                pass = false;
                // Stops at the first failure, so the user sees one toast at a time.
                break;
            }
        }
        return pass;
    }
    
    /**
     * 验证名字
     */
    protected InputValidate validateName() {
        InputValidate validate = new InputValidate();        
        // An empty name gets the wrong mark and the input_real_name error; any non-empty text
        // passes.
        if (Tools.editTextIsNullOrEmty(realname_edit)) {
            validate.setError(getString(R.string.input_real_name));
            changInputState(realname_edit, false);
        } else {
            changInputState(realname_edit, true);
            validate.setPass(true);
        }
        return validate;
    }
    
    /**
     * 验证手机号
     */
    protected InputValidate validatePhone() {
        InputValidate validate = new InputValidate();
        // An empty field skips the format check and ends at the wrong mark below with the
        // input_valid_phone error.
        if (Tools.editTextIsNullOrEmty(phone_num_edit)) {
            validate.setError(getString(R.string.input_valid_phone));
        } else {
            String telephone = phone_num_edit.getEditableText().toString();
            if (Tools.isMobileNums(telephone)) {
                //电话号码格式正确，验证通过
                validate.setPass(true);
                changInputState(phone_num_edit, true);
                // Returns early so the wrong mark applied below never overwrites the right mark.
                return validate;
            } else {
                validate.setError(getString(R.string.phonenomacther));
            }
        }
        // Reached for both the empty and the malformed case.
        changInputState(phone_num_edit, false);
        return validate;
    }
    
    private void changInputState(EditText field, boolean validate) {
        Drawable right;
        if(validate){
            right = getResources().getDrawable(R.drawable.right);
        } else {
            right = getResources().getDrawable(R.drawable.wrong);
        }
        // getCompoundDrawables returns left, top, right, bottom, so indices 0, 1 and 3 keep the
        // existing drawables and only the right one is replaced.
        field.setCompoundDrawablesWithIntrinsicBounds(field.getCompoundDrawables()[0],
                field.getCompoundDrawables()[1], right, field.getCompoundDrawables()[3]);
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        if (isDisplay()) {
            // As in the address-book flow, the enterprise info is refreshed only while the page is
            // displayed, and the dialog is shown only if the page is not closing.
            UserPreferences.updateEnterpriseInfo(1);
        }
        if (!isFinishing()) {
            createAccountTips();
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
        // Only the confirm button is shown; it calls OnEnterClick on this activity, which finishes
        // the page.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancleBTNShow(false);
        dialog.setEnterClickListener(this);
        dialog.show(enter, AlertUpDialog.USER_MAN);     
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        // Unlike the address-book page, the error toast here is gated by isDisplay, not isActive.
        if (isDisplay()) {
            Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
        }
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        
        // Only the phone field is validated on blur; the name is checked only when the create
        // button is pressed.
        if (!hasFocus) {
            switch (id) {
            case R.id.phone_num_edit:
                validatePhone();
                break;
            default:
                break;
            }
        }
        
        // This runs on both focus gain and focus loss, so the label colour and hint always follow
        // the current focus.
        switch(id) {
        case R.id.phone_num_edit:
            changeTextColor(hasFocus, login_account_textview, 
                    phone_num_edit, getString(R.string.must_fill_in));            
            break;
        case R.id.realname_edit:
            changeTextColor(hasFocus, realname_textview,
                    realname_edit, getString(R.string.must_fill_in));
            break;            
        default:
            break;                
        }
    }
    
    private void changeTextColor(boolean hasFocus, TextView textView, EditText editText, String hint){
        if (hasFocus) {
            changeColor(R.color.gofocus, textView, editText);
            // The hint is cleared while the field has focus and restored as "must fill in" when
            // focus leaves.
            editText.setHint("");
        } else {
            // On blur both texts return to black whatever the validation result; the mark drawable
            // alone shows validity.
            changeColor(android.R.color.black, textView, editText);
            editText.setHint(hint);
        }
    }
    
    private void changeColor(int color, TextView textView, EditText editText){
        textView.setTextColor(getResources().getColor(color));
        editText.setTextColor(getResources().getColor(color));
    }

    @Override
    public void OnEnterClick() {
        // The confirm button of the success dialog closes the page.
        finish();
    }

}
