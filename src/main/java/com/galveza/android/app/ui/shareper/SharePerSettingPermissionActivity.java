/*
 * Lets the user pick between preview-only and full share permission with two radio buttons, and
 * saves each pick at once. The intent sets the mode. For a single colleague, the starting value
 * comes from the colleague_choose extra and picks go to the process-wide colleague_choose system
 * property. Otherwise both the starting value and the picks use the stored share permission in
 * UserPreferences. onCreate must call getIntentData before showData, because showData relies on
 * isSingle and chooseDataStr.
 */
package com.galveza.android.app.ui.shareper;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.ShareOperationType;

public class SharePerSettingPermissionActivity extends WelberenBaseActivity implements View.OnClickListener {
    private RadioButton readButton;
    private RadioButton allButton;
    private String chooseStr;
    private boolean isSingle = false;
    private String chooseDataStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_per_setting_permission);
        getIntentData();
        initUI();
        showData();
    }

    /**
     * Turns a localized read or all label into the matching ShareOperationType name, so that
     * showData only has to compare against enum names; any other value, null included, is passed
     * on unchanged.
     */
    private void getIntentData() {
        isSingle = getIntent().getBooleanExtra("colleague_single", false);
        chooseDataStr = getIntent().getStringExtra("colleague_choose");
        if(getString(R.string.share_per_read).equals(chooseDataStr)){
            chooseDataStr = ShareOperationType.Preview.name();
        }else if (getString(R.string.share_per_all).equals(chooseDataStr)){
            chooseDataStr = ShareOperationType.All.name();
        }
    }

    private void initUI() {
        findViewById(R.id.back).setOnClickListener(this);
        readButton = (RadioButton) findViewById(R.id.share_read_button);
        allButton = (RadioButton) findViewById(R.id.share_all_button);
        readButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
    }

    /**
     * Checks one button for the current choice. A null or empty value defaults to All, while a
     * value that matches neither enum name leaves both buttons unchecked.
     */
    private void showData() {
        if (isSingle) {
            chooseStr = chooseDataStr;
        } else {
            chooseStr = UserPreferences.getSharePerLimit();
        }
        if (chooseStr == null || chooseStr.isEmpty()) {
            allButton.setChecked(true);
        } else {
            if (ShareOperationType.Preview.name().equals(chooseStr)) {
                readButton.setChecked(true);
            } else if (ShareOperationType.All.name().equals(chooseStr)) {
                allButton.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Returns result code 1108 to the caller before closing; each pick has already
                // been saved by saveData, so back has nothing left to store.
                setResult(1108);
                finish();
                break;
            case R.id.share_read_button:
                // reset clears both buttons first, so only the clicked one ends up checked.
                reset();
                readButton.setChecked(true);
                chooseStr = ShareOperationType.Preview.name();
                saveData();
                break;
            case R.id.share_all_button:
                reset();
                allButton.setChecked(true);
                chooseStr = ShareOperationType.All.name();
                saveData();
                break;
            default:
                break;
        }
    }

    private void reset() {
        readButton.setChecked(false);
        allButton.setChecked(false);
    }

    /**
     * Writes to the same store that showData reads for this mode, so reopening the page shows the
     * last pick.
     */
    private void saveData() {
        if (isSingle) {
            System.setProperty("colleague_choose", chooseStr);
        } else {
            UserPreferences.setSharePerLimit(chooseStr);
        }
    }
}
