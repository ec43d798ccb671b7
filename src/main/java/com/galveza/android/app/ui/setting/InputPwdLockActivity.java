/*
 * Runs a four-digit lock-code keypad that checks, removes or changes the code held in
 * UserPreferences, as chosen by the KEY_PWD_OPERATION and KEY_STATUS intent extras. Each key press
 * goes through onClick to addPwd, which fills a StringBuilder and lights one dot per digit. At
 * four digits the current status picks the step: original compares the entry with the stored code,
 * present keeps a new code, and confirm saves it when both entries match. Wrong attempts count
 * down from a persisted value; at zero, forgetPassword clears the code and either returns
 * ERROR_CODE or sends the user back to login.
 */
package com.galveza.android.app.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The Handler below is a non-static anonymous inner class holding the activity, which is the lint
 * warning suppressed here.
 */
@SuppressLint("HandlerLeak")
public class InputPwdLockActivity extends Activity implements View.OnClickListener {

    /**判断当前进行的是哪个操作，为删除、修改，还是检查*/
    // 检查
    public static final int CHECK_PWD = 202;
    // 删除
    public static final int DELETE_PWD = 201;
    // 修改
    public static final int MODIFY_PWD = 200;
    
    /**
     * Intent extra carrying one of CHECK_PWD, DELETE_PWD or MODIFY_PWD; onCreate falls back to
     * CHECK_PWD when it is absent.
     */
    public static final String KEY_PWD_OPERATION = "key_pwd_operation";
    
    /**
     * Static, so it holds the value from the most recently created instance; onCreate sets it
     * again every time.
     */
    public static int operation;
    
    /**判断当前属于哪个输入状态*/
    // 初始状态
    public static final int original = 100;
    // 当前状态
    public static final int present = 101;
    // 确认状态
    public static final int confirm = 102;
    
    /**
     * Intent extra for the starting state; a request for any state but original is overridden in
     * onCreate when a code is already stored.
     */
    public static final String KEY_STATUS = "key_status";
    
    /**
     * Static like operation; addPwd advances it from original to present to confirm during a
     * change.
     */
    public static int status;

    /**
     * REQUEST_CODE is what callers pass to startActivityForResult; RESULT_CODE is returned both on
     * success and on a plain back or cancel, ERROR_CODE after a forgotten or exhausted code from
     * login, and EXIT_CODE when cancel is pressed on the login check.
     */
    public static final int REQUEST_CODE = 10;
    public static final int RESULT_CODE = 20;
    public static final int ERROR_CODE = 30;
    public static final int EXIT_CODE = 40;
    
    /**
     * Boolean extra that decides whether forgetPassword and the cancel key return a result code or
     * leave through the service and login screen.
     */
    public static final String IS_FROM_LOGIN = "is_from_login";
    /** Wrong attempts left, kept between instances until a right code or forget. */
    private static final String KEY_TIMES = "key_pwd_lock_times";
    
    private boolean isFromLogin;
    
    private TextView input_pwd_text;
    private TextView error_info_text;
    
    /**返回按钮*/
    private View return_button;
    /**忘记密码按钮*/
    private Button forget_pwd_button;
    /**提示块布局*/
    private View remind_layout;
    /**密码点*/
    private ImageView pwd_point_1;
    private ImageView pwd_point_2;
    private ImageView pwd_point_3;
    private ImageView pwd_point_4;
    /**数字键盘*/
    private ImageView key_0;
    private ImageView key_1;
    private ImageView key_2;
    private ImageView key_3;
    private ImageView key_4;
    private ImageView key_5;
    private ImageView key_6;
    private ImageView key_7;
    private ImageView key_8;
    private ImageView key_9;
    private ImageView key_cancel;
    private ImageView key_back;
    /**密码点List集合*/
    private List<ImageView> imageList;
    
    /**拼装密码的StringBuilder*/
    private StringBuilder sb = new StringBuilder();
    
    /**
     * Wrong attempts left in the original state. A new instance goes on from the stored count.
     */
    private int times = 5;
    
    /**
     * Runs 300 ms after a four-digit entry so the fourth dot stays visible briefly before all dots
     * are hidden; the message content is not read.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideAllPoint();
        }
    };
    
    private String oldPwd;
    private String newPwd;
    private String confirmPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_lock_input);
        
        // 从Intent中获取操作
        status = getIntent().getIntExtra(KEY_STATUS, original);
        // Picks up the count left by an earlier instance, so closing and reopening the screen does
        // not restore five attempts; the field's initial 5 is only the default when nothing is
        // stored.
        times = UserPreferences.getInt(KEY_TIMES, times);
        // 已设置密码时，须先验证原密码
        if (status != original && UserPreferences.getLocalLock() != null) {
            status = original;
        }
        // Read after status, which is fine because the status override does not depend on
        // operation.
        operation = getIntent().getIntExtra(KEY_PWD_OPERATION, CHECK_PWD);
        isFromLogin = getIntent().getBooleanExtra(IS_FROM_LOGIN, false);
        
        // 初始化按钮
        initUI();
        
        // 设置UI
        setUI();
        
        // List index i is the dot for digit i+1; showPoint relies on this order and on the buffer
        // never holding more than four digits.
        imageList = new ArrayList<ImageView>();
        imageList.add(0, pwd_point_1);
        imageList.add(1, pwd_point_2);
        imageList.add(2, pwd_point_3);
        imageList.add(3, pwd_point_4);
    }
    
    /**
     * Sets the prompt and button visibility for the current status; called again from addPwd after
     * each state change.
     */
    private void setUI() {
        switch (status) {
        case original:
            forget_pwd_button.setVisibility(View.VISIBLE);
            if (operation == CHECK_PWD) {
                input_pwd_text.setText(R.string.input_lock_pwd);
                // A plain check, such as an unlock prompt, hides the return button so the screen
                // cannot be left without the code.
                return_button.setVisibility(View.GONE);
            } else {
                input_pwd_text.setText(R.string.input_lock_old_pwd);
                return_button.setVisibility(View.VISIBLE);
            }
            break;
        case present:
            input_pwd_text.setText(R.string.input_lock_pwd);
            forget_pwd_button.setVisibility(View.GONE);
            break;
        case confirm:
            input_pwd_text.setText(R.string.input_lock_confirm_pwd);
            forget_pwd_button.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    private void initUI() {
        // 返回按钮
        return_button = findViewById(R.id.back);
        return_button.setOnClickListener(this);
        // 忘记密码按钮
        forget_pwd_button = (Button) findViewById(R.id.forget_pwd_button);
        forget_pwd_button.setOnClickListener(this);
        // 文本
        input_pwd_text = (TextView) findViewById(R.id.input_pwd_text);
        error_info_text = (TextView) findViewById(R.id.error_info_text);
        // 提示块
        remind_layout = findViewById(R.id.remind_layout);
        // 密码点
        pwd_point_1 = (ImageView) findViewById(R.id.pwd_point_1);
        pwd_point_2 = (ImageView) findViewById(R.id.pwd_point_2);
        pwd_point_3 = (ImageView) findViewById(R.id.pwd_point_3);
        pwd_point_4 = (ImageView) findViewById(R.id.pwd_point_4);
        // 数字键盘
        key_0 = (ImageView) findViewById(R.id.key_0);
        key_1 = (ImageView) findViewById(R.id.key_1);
        key_2 = (ImageView) findViewById(R.id.key_2);
        key_3 = (ImageView) findViewById(R.id.key_3);
        key_4 = (ImageView) findViewById(R.id.key_4);
        key_5 = (ImageView) findViewById(R.id.key_5);
        key_6 = (ImageView) findViewById(R.id.key_6);
        key_7 = (ImageView) findViewById(R.id.key_7);
        key_8 = (ImageView) findViewById(R.id.key_8);
        key_9 = (ImageView) findViewById(R.id.key_9);
        key_cancel = (ImageView) findViewById(R.id.key_cancel);
        key_back = (ImageView) findViewById(R.id.key_back);
        // 设置点击事件
        key_0.setOnClickListener(this);
        key_1.setOnClickListener(this);
        key_2.setOnClickListener(this);
        key_3.setOnClickListener(this);
        key_4.setOnClickListener(this);
        key_5.setOnClickListener(this);
        key_6.setOnClickListener(this);
        key_7.setOnClickListener(this);
        key_8.setOnClickListener(this);
        key_9.setOnClickListener(this);
        key_cancel.setOnClickListener(this);
        key_back.setOnClickListener(this);
    }
    
    /**
     * Appends one digit and redraws the dots; nothing else happens until the fourth digit, after
     * which the buffer is always cleared.
     */
    public void addPwd(String key) {
        sb.append(key);
        showPoint();
        if (sb.length() == 4) {
            switch (status) {
            case original:
                oldPwd = sb.toString();
                // If no code is stored the lookup returns null, String.equals(null) is false, and
                // the entry counts as wrong.
                if (oldPwd.equals(UserPreferences.getLocalLock())) {
                    // A right code resets the persisted attempt counter for the next instance.
                    UserPreferences.remove(KEY_TIMES);
                    switch (operation) {
                    case CHECK_PWD:
                        setResult(RESULT_CODE);
                        finish();
                        break;
                    case DELETE_PWD:
                        UserPreferences.removeLocalLock();
                        setResult(RESULT_CODE);
                        finish();
                        break;
                    // A change does not finish here: the old code is verified, so the state moves
                    // to present and the same screen asks for the new code.
                    case MODIFY_PWD:
                        remind_layout.setVisibility(View.VISIBLE);
                        error_info_text.setVisibility(View.GONE);
                        status = present;
                        setUI();
                        break;
                    default:
                        break;
                    }
                } else {
                    remind_layout.setVisibility(View.GONE);
                    error_info_text.setVisibility(View.VISIBLE);
                    // Example: with 5 left, the first wrong code stores and shows 4; the fifth
                    // wrong code reaches 0 and triggers forgetPassword.
                    times--;
                    UserPreferences.putInt(KEY_TIMES, times);
                    if (times == 0) {
                        Tools.toast(this, R.string.wrong_five_times);
                        forgetPassword();
                    }
                    String have_chance_times = String.format(getString(R.string.have_chance_times), times);
                    error_info_text.setText(have_chance_times);
                }
                break;
            // The first entry of the new code is only kept; nothing is saved until confirm matches
            // it.
            case present:
                newPwd = sb.toString();
                status = confirm;
                setUI();
                break;
            case confirm:
                confirmPwd = sb.toString();
                // On a mismatch the state stays confirm, so only the confirmation is retyped and
                // newPwd is kept.
                if (confirmPwd.equals(newPwd)) {
                    Tools.toast(this, R.string.set_access_pwd_success);
                    UserPreferences.saveLocalLock(newPwd);
                    setResult(RESULT_CODE);
                    finish();
                } else {
                    remind_layout.setVisibility(View.GONE);
                    error_info_text.setVisibility(View.VISIBLE);
                    error_info_text.setText(R.string.two_pwd_different);
                }
                break;
            default:
                break;
            }
            // Runs for every four-digit outcome, right or wrong, so the next key starts a fresh
            // entry.
            sb.delete(0, sb.length());
            mHandler.sendEmptyMessageDelayed(-1, 300);
        }
    }

    /**
     * Does nothing on an empty buffer, so pressing back with no digits is harmless.
     */
    private void deletePwd() {
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length()-1);
            showPoint();
        }
    }

    /**
     * Hides every dot first so that a shorter buffer after deletePwd leaves no extra dots lit.
     */
    private void showPoint() {
        hideAllPoint();
        for (int i = 0; i < sb.length(); i++) {
            imageList.get(i).setVisibility(View.VISIBLE);
        }
    }
    
    private void hideAllPoint() {
        for (int i = 0; i < imageList.size(); i++) {
            imageList.get(i).setVisibility(View.GONE);
        }
    }
    
    /**
     * Clears the stored code and attempt counter first, so both paths leave the app with no lock
     * set.
     */
    private void forgetPassword() {
        UserPreferences.removeLocalLock();
        UserPreferences.remove(KEY_TIMES);
        if (isFromLogin) {
            // 从登录界面进入：返回错误码，由调用方处理
            setResult(ERROR_CODE);
            finish();
        } else {
            // 清除登录信息，退出服务，回到登录界面重新登录
            SaveRouteData.getInstance().clear();
            SysPreferences.remove("key_last_user");
            WelberenService.exitService(this);
            Intent intent = new Intent(this, LoginNewActivity.class);
            // With CLEAR_TOP, if LoginNewActivity is already in the task, the activities above it
            // are closed rather than a second copy stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("cmd", 2);
            startActivity(intent);
            finish();
        }
    }
    
    @Override
    public void onBackPressed() {
        // System back is ignored while a plain check is waiting for the code; in any other state
        // it finishes without setting a result.
        if (status == original && operation == CHECK_PWD) {
            // do nothing
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Every digit key funnels into addPwd, so the four-digit handling lives in one place.
        switch (v.getId()) {
        case R.id.back:
            setResult(RESULT_CODE);
            finish();
            break;
        case R.id.forget_pwd_button:
            forgetPassword();
            break;
        case R.id.key_1:
            addPwd("1");
            break;
        case R.id.key_2:
            addPwd("2");
            break;
        case R.id.key_3:
            addPwd("3");
            break;
        case R.id.key_4:
            addPwd("4");
            break;
        case R.id.key_5:
            addPwd("5");
            break;
        case R.id.key_6:
            addPwd("6");
            break;
        case R.id.key_7:
            addPwd("7");
            break;
        case R.id.key_8:
            addPwd("8");
            break;
        case R.id.key_9:
            addPwd("9");
            break;
        case R.id.key_cancel:
            // Cancel on a plain check cannot simply close the screen: from login it returns
            // EXIT_CODE, otherwise it stops the service and calls systemUIExit.
            if (status == original && operation == CHECK_PWD) {
                if (isFromLogin) {
                    setResult(EXIT_CODE);
                    finish();
                } else {
                    WelberenService.exitService(this);
                    WelberenTools.systemUIExit(this);
                }
            } else {
                // In a delete, change or set flow, cancel just leaves with RESULT_CODE and nothing
                // stored is changed.
                setResult(RESULT_CODE);
                finish();
            }
            break;
        case R.id.key_0:
            addPwd("0");
            break;
        case R.id.key_back:
            // The back key removes the last digit only, never the whole entry.
            deletePwd();
            break;
        default:
            break;
        }
    }
}
