/*
 * Edits share-link settings in two modes: HTTPS, password, expiry, permission and enabled state.
 * Without an existing link, values are loaded from and saved to UserPreferences. When opened from
 * the file operation page with isshare set, the link JSON from the intent fills the form once. On
 * confirm, the values are copied into linkDTO and sent by ShareLinksAsyncTask, whose onFinsh or
 * onError callback reports the result. The permission label and edited values pass between pages
 * through process-wide system properties such as share_type, and the expiry preset through
 * UserPreferences, so onResume rereads them each time the page returns to the front.
 */
package com.galveza.android.app.ui.sharesetting;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.OperatFileActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.InputValidate;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareSettingActivity extends WelberenBaseActivity implements View.OnClickListener, AsyncTaskListener,
        DatePickerDialog.OnDateSetListener, View.OnFocusChangeListener {

	private ToggleButton https;
	private EditText input_pwd_text;
	private TextView share_date_text;
	private TextView share_permission_text;
	private View back;
    private Button clear_expire_date;
    private TextView share_setting_date;

    /**
     * Chosen expiry instant; null means no expiry, which hides the clear button.
     */
    private Date dueDate;
	private LinkNewDTO linkDTO;
	/**
	 * Set once the existing link has been copied into the form, so later onResume calls keep the
	 * user's edits instead of reloading the link.
	 */
	private boolean linkShown;
	/**
	 * True only when opened from the file operation page and null otherwise, which is why every
	 * use checks for null first.
	 */
	private Boolean isFromOperate;
    private Boolean isShare;
    private ToggleButton disable;
    private Boolean isFolder;
    private Boolean isShareOnly;
    private long fId;
    private String fileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
		setContentView(R.layout.share_settings);
        String from = getIntent().getStringExtra("key_form");
        // key_form selects edit mode. In that mode the filedto extra must be present, because its
        // file type is read without a check, while the link JSON is parsed only when isshare is
        // true.
        if (OperatFileActivity.SHARESETTING.equals(from)) {
            /*分享过，修改*/
            isFromOperate = true;
            isShare = getIntent().getBooleanExtra("isshare", false);
            isFolder = getIntent().getBooleanExtra("issharefolder", false);
            isShareOnly = getIntent().getBooleanExtra("isshareonly", false);
            fId = getIntent().getLongExtra("issharefileid", -1);
            if (isShare) {
                linkDTO = JSON.fromJsonAsObject(getIntent().getStringExtra("sharelink"),
                        LinkNewDTO.class);
            }
            FileNewDTO fileDTO = (FileNewDTO) getIntent().getSerializableExtra("filedto");
            fileType = fileDTO.getFileType();
        }
        initUI();
	}

	@Override
	protected void onResume() {
        // A null linkDTO means there is no existing link, so the form starts from stored
        // preferences and is rebuilt on every resume.
        if (linkDTO == null) {
            //本地配置。没有分享过文件，选文件时
            https.setChecked(UserPreferences.isShareHttps());
            isShowPwDate(true);
            if (UserPreferences.getSharePwd() != null) {
                input_pwd_text.setText(UserPreferences.getSharePwd());
            }
            if (UserPreferences.getShareDate() != null) {
                share_date_text.setText(UserPreferences.getShareDate());
            }
            if (UserPreferences.getShareLimit() != null) {
                share_permission_text.setText(UserPreferences.getShareLimit());
                // An upload-only permission hides the password and date rows and clears them.
                isShowPwDate(!isOnlyUpload(UserPreferences.getShareLimit()));
            }

            //获取从权限选择页面传递过来的数据
            //如果是从操作页跳转进来的
            if (isFromOperate != null && isFromOperate) {
                // The label from the permission page, when set, overrides the stored one.
                String shareLimitStr = System.getProperty("share_type");
                if (shareLimitStr != null) {
                    share_permission_text.setText(shareLimitStr);
                } else {
                    shareLimitStr = UserPreferences.getShareLimit();
                }

                // Upload-only is kept only for folders; for a file the label falls back to
                // download and preview, and the rows are shown again.
                if (isOnlyUpload(shareLimitStr)) {
                    if (isFolder != null && !isFolder) {
                        //文件不支持只上传，改为下载和预览
                        share_permission_text.setText(getResources().getString(R.string.download_and_preview));
                        isShowPwDate(true);
                    } else {
                        isShowPwDate(false);
                    }
                } else {
                    isShowPwDate(true);
                }

                String shareDateStr = UserPreferences.getShareDate();
                Date currentDate = new Date();
                // Each preset becomes a local midnight. The Date constructor rolls overflowing
                // days and months over, so day 31 plus 1 in a 31-day month lands on the 1st of the
                // next month. Any other label, no limit included, leaves dueDate as it was.
                if (getResources().getString(R.string.share_day).equals(shareDateStr)) {
                    //一天
                    dueDate = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate() + 1);
                } else if (getResources().getString(R.string.share_week).equals(shareDateStr)) {
                    //一周
                    dueDate = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate() + 7);
                } else if (getResources().getString(R.string.share_month).equals(shareDateStr)) {
                    //一个月
                    dueDate = new Date(currentDate.getYear(), currentDate.getMonth() + 1, currentDate.getDate());
                }
                showDateSelector();
            }
        } else {
            //如果是分享过，修改分享
            if (!linkShown) {
                linkShown = true;
                https.setChecked(linkDTO.isHttps());
                if(linkDTO.getStatus() == 0){
                    disable.setChecked(true);
                }else{
                    disable.setChecked(false);
                }

                input_pwd_text.setText(linkDTO.getPassword());
                share_date_text.setText(DateUtil.dateSimpleFormart(linkDTO.getExpirationTime()));

                dueDate = linkDTO.getExpirationTime();
            }
            //获取从权限选择页面传递过来的数据
            String shareLimitStr = System.getProperty("share_type");
            if (isOnlyUpload(shareLimitStr)) {
                isShowPwDate(false);
            } else {
                isShowPwDate(true);
            }

            // Without a label from the permission page, the link's own type picks the label:
            // Upload gives only upload, Preview gives only preview, and anything else gives
            // download and preview.
            if (shareLimitStr == null) {
                if ("Upload".equals(linkDTO.getType())) {
                    shareLimitStr = getResources().getString(R.string.only_upload);
                    isShowPwDate(false);
                } else {
                    isShowPwDate(true);
                    if ("Preview".equals(linkDTO.getType())) {
                        shareLimitStr = getResources().getString(R.string.only_preview);
                    } else {
                        shareLimitStr = getResources().getString(R.string.download_and_preview);
                    }
                }
            }
            share_permission_text.setText(shareLimitStr);
            showDateSelector();
        }
		super.onResume();
	}

    /**
     * 是否是只上传
     *
     * @param str
     * @return
     */
    private boolean isOnlyUpload(String str) {
        // Compares against the localized label, so a null or differing string counts as not
        // upload-only.
        return getResources().getString(R.string.only_upload).equals(str);
    }

    /**
     * 是否显示密码与过期时间输入框
     *
     * @param isshow
     */
    private void isShowPwDate(boolean isshow) {
        if (isshow) {
            findViewById(R.id.share_password).setVisibility(View.VISIBLE);
            findViewById(R.id.share_date).setVisibility(View.VISIBLE);
        } else {
            // Hiding the rows also clears the password and the date label, so hidden values are
            // not saved later.
            findViewById(R.id.share_password).setVisibility(View.GONE);
            findViewById(R.id.share_date).setVisibility(View.GONE);
            input_pwd_text.setText(null);
            share_setting_date.setText(null);
        }
    }

    /**
     * Replaces the preset label with a tappable date field that opens the picker. The field shows
     * dueDate, and the clear button appears only when a date is set.
     */
    private void showDateSelector() {
        share_date_text.setVisibility(View.GONE);
        clear_expire_date.setVisibility(View.VISIBLE);
        share_setting_date.setVisibility(View.VISIBLE);
        clear_expire_date.setOnClickListener(this);
        share_setting_date.setOnClickListener(this);
        findViewById(R.id.share_rightexpand2).setVisibility(View.GONE);
        share_setting_date.setText(DateUtil.dateSimpleFormart(dueDate));
        if (dueDate == null) {
            clear_expire_date.setVisibility(View.GONE);
        } else {
            clear_expire_date.setVisibility(View.VISIBLE);
        }
    }

    private void initUI() {
		https = (ToggleButton) findViewById(R.id.https_button);
        disable = (ToggleButton)findViewById(R.id.enable_link_button);
		input_pwd_text = (EditText) findViewById(R.id.input_pwd_text);
		share_date_text = (TextView) findViewById(R.id.share_date_text);
		share_permission_text = (TextView) findViewById(R.id.share_permission_text);
		clear_expire_date = (Button) findViewById(R.id.clear_expire_date);
		share_setting_date = (TextView) findViewById(R.id.share_setting_date);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.limit_info).setOnClickListener(this);
		
		//如果是从操作页跳转进来的
		if(isFromOperate != null && isFromOperate){
		}else{
			// Outside edit mode the date row opens the preset page; in edit mode,
			// showDateSelector's field is used to pick the date instead.
			findViewById(R.id.share_date).setOnClickListener(this);
		}
		findViewById(R.id.https).setOnClickListener(this);
		input_pwd_text.setOnFocusChangeListener(this);
		
		if(isFromOperate != null && isFromOperate){
			((TextView)findViewById(R.id.titlebar_text)).setText(R.string.share_modify_setting);
		}
		// With an existing link the confirm button commits straight to the server rather than only
		// saving settings.
		if(isShare != null && isShare){
			((Button)findViewById(R.id.ok_button)).setText(R.string.commit);
		}
	}

	@Override
	public void onClick(View v) {
		// Read once here because both the back and ok cases validate it.
		String pwd = input_pwd_text.getText().toString();
		switch (v.getId()) {
		// Back also saves. An empty password skips validation, and a non-empty one must pass
		// checkForm, otherwise the page stays open with the error toast shown.
		case R.id.back:
			//如果密码不为null校验密码
			if(pwd.equals("") || pwd == null || (!pwd.equals("") && pwd != null && checkForm())){
				//修改分享后的修改分享
				if(isFromOperate != null && isFromOperate){
					updateSetting();
				}else{
					//保存设置
					saveShareSetting();
				}
				finish();
			}
			break;
		case R.id.ok_button:
			//如果密码不为null校验密码
			if(pwd.equals("") || pwd == null || (!pwd.equals("") && pwd != null && checkForm())){
				//修改分享后的修改分享
				if(isFromOperate != null && isFromOperate){
					// updateSetting must run before updateLink, because setLinkInfo reads the
					// share_type property that it writes. With an existing link, the page closes
					// only after the async update succeeds in onFinsh.
					updateSetting();
					if(isShare){
						updateLink(fId);
					}else{
						finish();
					}
				}else{
					//保存设置
					saveShareSetting();
					finish();
				}
			}
			break;
		case R.id.limit_info:
			//跳转分享权限
			Intent intent = new Intent(ShareSettingActivity.this,ShareSettingPermissionActivity.class);
			// In edit mode the permission page receives the folder flags and the current label, so
			// it can offer matching options.
			if(isFromOperate != null && isFromOperate){
				intent.putExtra("key_form", OperatFileActivity.SHARESETTING);
				intent.putExtra("issharefolder", isFolder);
				intent.putExtra("isshareonly", isShareOnly);
				intent.putExtra("issharetype", share_permission_text.getText().toString());
			}
			startActivity(intent);
			break;
		case R.id.share_date:
			//选择分享到期时间
			Intent intent1 = new Intent(ShareSettingActivity.this,ShareSettingDateActivity.class);
			startActivity(intent1);
			break;
		// Clearing shows the no-limit label and sets dueDate to null, so setLinkInfo sends no
		// expiration time.
		case R.id.clear_expire_date:
			share_setting_date.setText(getResources().getString(R.string.no_limit));
			dueDate = null;
            clear_expire_date.setVisibility(View.GONE);
			break;
		case R.id.share_setting_date:
			selectDate();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 校验密码是否合法
	 * 
	 * @return
	 */
	protected boolean checkForm() {
		// Runs each validator in order and stops at the first failure, toasting its error; the
		// list holds only the password check.
		boolean result = false;
		List<InputValidate> list = new ArrayList<InputValidate>();
		list.add(validatePwd());
		for (InputValidate validate : list) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				result = false;
				return result;
			}
		}
		result = true;
		return result;
	}
	
	private InputValidate validatePwd() {
		InputValidate inputValidate = new InputValidate();
		// Requires exactly six characters of any kind except line breaks: abc123 passes, while
		// abc12 and abc1234 fail.
		Pattern p = Pattern.compile(".{6,6}");
		Matcher m = p.matcher(input_pwd_text.getText());
		if (!m.matches()) {
			inputValidate.setError(getString(R.string.set_access_pwd_hint));
			changInputState(input_pwd_text, false);
		} else {
			inputValidate.setPass(true);
			changInputState(input_pwd_text, true);
		}
		return inputValidate;

	}

	private void changInputState(EditText editText, boolean isRight) {
		// Replaces only the right-hand compound drawable and keeps the other three; both outcomes
		// set it to null.
		Drawable drawable = null;
		editText.setCompoundDrawablesWithIntrinsicBounds(editText.getCompoundDrawables()[0], editText.getCompoundDrawables()[1],
				drawable, editText.getCompoundDrawables()[3]);

	}

	/**
	 * 保存分享设置
	 */
	private void saveShareSetting(){
		//https
		UserPreferences.setShareHttps(https.isChecked());
		//密码
		String pwd = input_pwd_text.getText().toString();
		// Only HTTPS and the password are stored here; the expiry preset and the permission are
		// stored by their own pages.
		UserPreferences.setSharePwd(pwd);
	}

    /**
     * 保存分享后修改
     */
	private void updateSetting() {
        // Hands the edited values to other pages through system properties, with HTTPS stored as
        // the localized yes or no text.
        System.setProperty("share_pw", input_pwd_text.getText().toString());
        if (https.isChecked()) {
            System.setProperty("share_https", getResources().getString(R.string.yes));
        } else {
            System.setProperty("share_https", getResources().getString(R.string.no));
        }
        System.setProperty("share_type", share_permission_text.getText().toString());
        // A set date is passed as epoch milliseconds under share_date; otherwise the displayed
        // label goes under share_date_str.
        if (dueDate != null) {
            System.setProperty("share_date", String.valueOf(dueDate.getTime()));
        } else {
            System.setProperty("share_date_str", share_setting_date.getText().toString());
        }
    }

    /**
     * 修改链接
     *
     * @param fid
     */
    private void updateLink(long fid) {
		setLinkInfo();	//重新赋值property中数据到linkDTO
        // The task reports back through this activity's onFinsh and onError.
        ShareLinksAsyncTask asyncTask_updateLink = new ShareLinksAsyncTask(ShareSettingActivity.this, Operation.updateShareLink);
        asyncTask_updateLink.execute(ParamTool.getLinkParam(linkDTO,fid,getFileType()));
    }
    /**
     *	保存属性值到linkDTO对象里
     */
	private void setLinkInfo(){
		linkDTO.setPassword(input_pwd_text.getText().toString());
        // type stays null when share_type is unset, or when upload-only is chosen for a file,
        // since Upload is sent only for folders. Any other label maps to Download.
        String type = null;
        String shareLimitStr = System.getProperty("share_type");
        if (shareLimitStr != null) {
            if (getResources().getString(R.string.only_preview).equals(shareLimitStr)) {
                type = "Preview";
            } else if (getResources().getString(R.string.only_upload).equals(shareLimitStr)) {
                if (isFolder != null && isFolder) {
                    type = "Upload";
                }
            } else {
                type = "Download";
            }
        }
        linkDTO.setExpirationTime(dueDate);
        linkDTO.setType(type);
		linkDTO.setHttps(https.isChecked());
		// A checked enable toggle sends status 0 and an unchecked one sends 2, matching how
		// onResume reads the status.
		if(disable.isChecked()){
			linkDTO.setStatus(0);
		}else{
			linkDTO.setStatus(2);
		}
        
	}
	@Override
	public void onFinsh(BaseDTO dto, Operation oper) {
		switch (oper) {
        case updateShareLink:
            // Only a successful update closes the page; onError leaves it open so the user can
            // retry.
            Tools.toast(ShareSettingActivity.this, R.string.userinfo_success);
            finish();
            break;
        default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO dto, Operation oper) {
		switch (oper) {
        case updateShareLink:
			Tools.toast(ShareSettingActivity.this, R.string.userinfo_fail);
			break;
		default:
			break;
		}
	}
	
	private void selectDate() {
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		// 获取当前月份
		int mMonth = c.get(Calendar.MONTH);
		// 获得本月的某天
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		// The picker opens on today's date and reports the pick to onDateSet.
		DatePickerDialog pickerDialog = new DatePickerDialog(this, this, mYear, mMonth, mDay);
		pickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		StringBuffer buffer = new StringBuffer();
		Date futureDate = getFutureDate(year, monthOfYear, dayOfMonth);
		// Date counts years from 1900 and months from 0, hence the +1900 and +1; the parts are not
		// zero-padded.
		buffer.append(futureDate.getYear() + 1900).append("-").append(futureDate.getMonth() + 1).append("-")
				.append(futureDate.getDate());
		share_setting_date.setText(buffer);
		dueDate = futureDate;

        clear_expire_date.setVisibility(View.VISIBLE);
	}

    @SuppressWarnings("deprecation")
    private Date getFutureDate(int year, int monthOfYear, int dayOfMonth) {
        // Midnight at the start of the day after the chosen one, so the link lasts through the
        // whole chosen day.
        Date futureDate = new Date(year - 1900, monthOfYear, dayOfMonth + 1);// 选择的时间
        Date currentDate = new Date();// 当前时间
        Date tomorrowDate = new Date(currentDate.getYear(), currentDate.getMonth(),
                currentDate.getDate() + 1);// 明天
        // Any day before today is raised to today, with a toast.
        if (futureDate.getTime() < tomorrowDate.getTime()) {
            Tools.toast(this, R.string.expireTimeEarlyToNow);
            futureDate = tomorrowDate;
        }
        // Stepping back one second gives 23:59:59 of the chosen day: picking today yields
        // tomorrow's midnight minus one second, which is the end of today.
        futureDate = new Date(futureDate.getTime() - 1000);
        return futureDate;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		switch (id) {
		case R.id.input_pwd_text:
			// Losing focus only updates the field's state; the toast comes from checkForm on
			// submit.
			if (!hasFocus) {
				validatePwd();
			}
			break;
		default:
			break;
		}

	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Set from the filedto extra in edit mode and passed with the link to ParamTool.getLinkParam.
	 */
	public String getFileType() {
		return fileType;
	}
}
