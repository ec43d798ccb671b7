/*
 * Settings screen for the lock code: a toggle mirrors whether UserPreferences holds a code, and a
 * row, shown only when one does, opens the change flow. Each action starts InputPwdLockActivity
 * for a result, with DELETE_PWD when a code exists, status present when none exists, or MODIFY_PWD
 * for a change. When it returns, onActivityResult rereads the stored code to realign the toggle
 * and the row, whatever result came back.
 */
package com.galveza.android.app.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.preferences.UserPreferences;

public class ModifyPwdLockActivity extends WelberenBaseActivity implements View.OnClickListener {

    private View back;
    /**修改密码布局*/
    private View change_pwd_layout;
    /**开关*/
    private ToggleButton close_pwdlock_toggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_lock_modify);
        
        // 初始化UI
        initUI();
    }

    private void initUI() {
        // 返回按钮
        back = findViewById(R.id.back);
        // 修改密码布局
        change_pwd_layout = findViewById(R.id.change_pwd_layout);
        // 开关
        close_pwdlock_toggle = (ToggleButton) findViewById(R.id.close_pwdlock_toggle);
        // ToggleButton状态设置
        setToggleChecked();
        // 设置点击事件
        back.setOnClickListener(this);
        change_pwd_layout.setOnClickListener(this);
        close_pwdlock_toggle.setOnClickListener(this);
    }
    
    /**未设置密码时开关关闭并隐藏修改密码布局*/
    private void setToggleChecked() {
        if (UserPreferences.getLocalLock() != null) {
            close_pwdlock_toggle.setChecked(true);
            change_pwd_layout.setVisibility(View.VISIBLE);
        } else {
            close_pwdlock_toggle.setChecked(false);
            change_pwd_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.close_pwdlock_toggle:
            // 切换开关，有密码：删除密码，进入检查界面；无密码：设置密码，进入设置界面
            Intent intent = new Intent(this, InputPwdLockActivity.class);
            // The choice is based on the stored code, not on the toggle, whose checked state has
            // already flipped by the time onClick runs.
            if (UserPreferences.getLocalLock() != null) {
                intent.putExtra(InputPwdLockActivity.KEY_PWD_OPERATION, InputPwdLockActivity.DELETE_PWD);
            } else {
                // With no code stored, onCreate keeps status present and operation defaults to
                // CHECK_PWD, so the user types a new code twice and the confirm step saves it.
                intent.putExtra(InputPwdLockActivity.KEY_STATUS, InputPwdLockActivity.present);
            }
            startActivityForResult(intent, InputPwdLockActivity.REQUEST_CODE);
            break;
        case R.id.change_pwd_layout:
            // 修改密码：打开检查界面
            Intent intent2 = new Intent(this, InputPwdLockActivity.class);
            // Starts in original, so the old code must be entered before the new one is asked for.
            intent2.putExtra(InputPwdLockActivity.KEY_PWD_OPERATION, InputPwdLockActivity.MODIFY_PWD);
            startActivityForResult(intent2, InputPwdLockActivity.REQUEST_CODE);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; if the user backs out, the toggle's self-flipped state
        // is set back to match the stored code.
        setToggleChecked();
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
