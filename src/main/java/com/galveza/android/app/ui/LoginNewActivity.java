/*
 * Runs the login screen for the public cloud (mobile or e-mail box) and the private cloud (server
 * address box); onCreate binds the matching box and restores the last user name. A login button
 * sets the shared mode field, validates the form and opens a loading dialog, then fetches an ocid;
 * only that callback builds and sends the logon parameter, and the result returns to response. A
 * good result fetches user info, then service status, and ends in dispathResponse(1), which saves
 * the remembered login, starts the background service and opens the next screen. Error strings map
 * to numeric codes that toast a message, and unlisted codes try a local login.
 */
package com.galveza.android.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.ldap.LdapLogonParam;
import com.selrolin.welberen.dto.status.LogonMode;
import com.welberen.m.welberen.R;
import com.galveza.android.app.service.WelberenVideoConferenceService;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.disc.ClearEditText;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.findpassword.FindPasswordByActivity;
import com.galveza.android.app.ui.register.RegisterActivity;
import com.galveza.android.app.ui.vertify.VertifyTools;
import com.galveza.android.application.AppContainer;
import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.factory.WelberenBusiness;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.ScrollLayout;
import com.galveza.business.moudle.AndroidLogonParam;
import com.galveza.business.moudle.LogonReaultDTO;
import com.galveza.business.moudle.OcidDTO;
import com.galveza.business.moudle.ServiceStatusDTO;
import com.galveza.business.server.handler.BaseServerHandler.OnResponse;
import com.galveza.util.InputValidate;
import com.galveza.util.JSON;

import java.util.ArrayList;

/**
 * Acts as its own click, focus and logon-result listener, so every widget and every login call in
 * this screen routes back into this instance.
 */
public class LoginNewActivity extends WelberenBaseActivity implements
		OnClickListener, OnResponse<LogonReaultDTO>, OnFocusChangeListener {
	private static final String TAG = "LoginActivity";
	/**
	 * Shared factory result for the login, user-info and service-status calls; getOcid creates a
	 * separate one for its own request.
	 */
	private WelberenBusiness welberenBusiness = WelberenBusinessFactory.create();
	/** Current login mode */
	private LogonMode mode = LogonMode.Quick;
	/**
	 * Set by response when a public-cloud result is flagged VIP, and passed to startService so the
	 * service bundle carries "vip"; reset to false on every result that reaches the success
	 * branch.
	 */
	private boolean isVip =false;
	protected ClearEditText userNameInput;
	protected TextView userNameText;
	protected ClearEditText userPwdInput;
	protected TextView userPwdText;
	protected EditText accountNameInput;
	protected TextView accountNameText;
	protected EditText accountPwdInput;
	protected TextView accountPwdText;
	protected EditText enterpriseInput;
	protected TextView enterpriseText;
	protected Button loginBTN_M;
	protected Button loginBTN_E;
	protected CheckBox remember_E;
	protected CheckBox remember_M;
	protected CheckBox remember_p;
	protected CheckBox ldap_login;
	protected TextView fpwdView_M;
	protected TextView fpwdView_E;
	protected TextView fpwdView_p;
	private TextView registerBTN;
	private TextView register_btn;
	private Button loginSetting;
	protected ImageView show_img;
	/**
	 * Mode is read by every later step of a login (validation, parameter building, saving), so it
	 * must be set before onLogin or getOcid starts.
	 */
	public LogonMode getLoginMode() {
		return mode;
	}

	public void setLoginMode(LogonMode userType) {
		this.mode = userType;
	}

	protected EditText pUserNameInput;
	protected TextView pUserNameText;
	protected EditText pUserPwdInput;
	protected TextView pUserPwdText;
	protected EditText pEnterpriseInput;
	protected TextView pEnterpriseText;
	protected Button loginBTN_p;
	private TextView loginMobile;
	private TextView loginEnterprise;
	/**
	 * Tab labels indexed like curLoginIndex (0 mobile, 1 enterprise); filled only by
	 * loadLoginMenu, so it must run before anything indexes this array.
	 */
	private TextView[] loginMenu;
	private ImageView image;
	ScrollLayout loginScroller;
	/**
	 * Index of the selected tab, kept within 0..1 by setLoginMenuIndex.
	 */
	private int curLoginIndex = 0;

	/**
	 * Order matters: inputManager must exist before any hideKeyboardInput call, and init must bind
	 * loginSetting and registerBTN before configCloud sets their visibility; isPrivateCloud then
	 * picks which box is bound and which remembered login is restored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
		configCloud(isPrivateCloud);
		if (isPrivateCloud) {
			initPrivateCloudLoginBox();
			restorePrivateCloudLoginRember();
		} else {
			initLoginBox();
			restoreRember();
		}
		setNeedStartTimer(false);

	
	}

	/**
	 * Shows or hides the setting and register buttons for private or public cloud.
	 * 
	 * @param isPrivateCloud
	 */
	private void configCloud(boolean isPrivateCloud) {
		// Both branches hide the settings button; only the register link differs between the two
		// clouds.
		if (isPrivateCloud) {
			loginSetting.setVisibility(View.GONE);
			registerBTN.setVisibility(View.GONE);
			
		} else {
			loginSetting.setVisibility(View.GONE);
			registerBTN.setVisibility(View.VISIBLE);
		}

	}



	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			// A missing "code" extra gives -1, which matches no case; only -2 fills the user name
			// with the "mobile" extra, e.g. a number passed back from another screen.
			int mIn = intent.getIntExtra("code", -1);
			switch (mIn) {
			case -2:
				userNameInput.setText(intent.getStringExtra("mobile"));
				break;
			}
		}
		super.onNewIntent(intent);

	}

	/** Restores the last remembered quick-login user name */
	private void restoreRember() {
		LoginInfoDTO lastUser = SysPreferences
				.getLastLoginUser(LogonMode.Account.name());
		lastUser = SysPreferences.getLastLoginUser(LogonMode.Quick.name());
		// The Quick-mode entry decides what is restored: when present, the mobile tab index is
		// chosen and its user name filled, with the clear icon hidden because the field is not
		// focused yet.
		if (lastUser != null) {
			
			curLoginIndex = 0;

			userNameInput.setText(lastUser.getUsername());
			userNameInput.isShowClearIcon(false);
		}
	}

	/**
	 * Binds the header controls shared by both clouds, then the mobile box; the enterprise box and
	 * the tab menu are bound only by initEnterprise and loadLoginMenu.
	 */
	private void init() {
		loginScroller = (ScrollLayout) findViewById(R.id.login_scroller);


		registerBTN = (TextView) this.findViewById(R.id.register_button);
		registerBTN.setOnClickListener(this);
		register_btn = (TextView) this.findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		loginSetting = (Button) this.findViewById(R.id.login_setting);
		loginSetting.setOnClickListener(this);
		
		show_img = (ImageView) findViewById(R.id.show_img);
		show_img.setOnClickListener(this);

		initMobile();
	}
	
	

	/**
	 * Initializes the enterprise account login box.
	 */
	protected void initEnterprise() {
		accountNameInput = (EditText) this
				.findViewById(R.id.accout_username_input);
		accountPwdInput = (EditText) this
				.findViewById(R.id.accout_password_input);
		enterpriseInput = (EditText) this.findViewById(R.id.enterprise_input);
		accountNameText = (TextView) this.findViewById(R.id.accout_username_text);
		accountPwdText = (TextView) this.findViewById(R.id.accout_password_text);
		enterpriseText = (TextView) this.findViewById(R.id.enterprise_text);
		loginBTN_E = (Button) this.findViewById(R.id.login_button_e);
		fpwdView_E = (TextView) this.findViewById(R.id.forget_pwd_e);
		remember_E = (CheckBox) this.findViewById(R.id.remember_e);

		accountNameInput.setOnFocusChangeListener(this);
		accountPwdInput.setOnFocusChangeListener(this);
		enterpriseInput.setOnFocusChangeListener(this);

		loginBTN_E.setOnClickListener(this);
		fpwdView_E.setOnClickListener(this);
	}

	/**
	 * Initializes the mobile/e-mail login box.
	 */
	protected void initMobile() {

		userNameInput = (ClearEditText) this
				.findViewById(R.id.mobile_username_input);

		userPwdInput = (ClearEditText) this
				.findViewById(R.id.mobile_password_input);
		userNameText = (TextView) this.findViewById(R.id.mobile_username_text);
		userPwdText = (TextView) this.findViewById(R.id.mobile_password_text);
		loginBTN_M = (Button) this.findViewById(R.id.login_button_m);
		fpwdView_M = (TextView) this.findViewById(R.id.forget_pwd_m);
		remember_M = (CheckBox) this.findViewById(R.id.remember_m);
		userNameInput.setOnFocusChangeListener(this);
		userPwdInput.setOnFocusChangeListener(this);
		loginBTN_M.setOnClickListener(this);
		fpwdView_M.setOnClickListener(this);

	}

	/**
	 * Needs loadLoginMenu first because it indexes loginMenu. setLoginMenuIndex ignores the
	 * current index, so the explicit setSelected(true) ensures the starting tab is highlighted;
	 * the cursor is only animated for index 1 because it starts under tab 0.
	 */
	private void loadLoginBox() {
		setLoginMenuIndex(curLoginIndex);
		loginMenu[curLoginIndex].setSelected(true);
		loginScroller.setToScreen(curLoginIndex);
		if(curLoginIndex==1)		menuSelectedChange(curLoginIndex);
	}

	private void loadLoginMenu() {
		loginMobile = (TextView) findViewById(R.id.login_mobile);
		loginEnterprise = (TextView) findViewById(R.id.login_enterprise);
		loginMenu = new TextView[] { loginMobile, loginEnterprise };
		image = (ImageView) findViewById(R.id.cursor);
		// The cursor offset is one tab width, half the screen: on a 1080-pixel-wide display offset
		// is 540, so tab 1 begins at x = 540.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = screenW / 2;

		loginMobile.setOnClickListener(this);
		loginEnterprise.setOnClickListener(this);

	}

	/**
	 * Ignores indexes outside 0..1 and the current index; otherwise moves the selected state from
	 * the old tab to the new one.
	 */
	private void setLoginMenuIndex(int index) {
		if (index >= 0 && index < 2 && index != curLoginIndex) {
			if (loginMenu[curLoginIndex] != null)
				loginMenu[curLoginIndex].setSelected(false);
			curLoginIndex = index;
			if (loginMenu[curLoginIndex] != null)
				loginMenu[curLoginIndex].setSelected(true);
		}

	}

	private int getLoginMenuIndex() {
		return curLoginIndex;
	}

	/**
	 * Slides the menu cursor to the given tab.
	 * 
	 * @param index
	 */
	private void menuSelectedChange(final int index) {
		// Slides from the current tab's x to the target's, e.g. 0 to 540 when moving from tab 0 to
		// tab 1 at offset 540. curLoginIndex changes only in onAnimationEnd, so another tap within
		// the 200 ms still starts from the old index.
		Animation animation = new TranslateAnimation(getLoginMenuIndex()
				* offset, offset * index, 0, 0);
		animation.setFillAfter(true);// keep the cursor at its end position
		animation.setDuration(200);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				setLoginMenuIndex(index);
			}
		});
		image.startAnimation(animation);

	}

	/**
	 * Tab taps only scroll the box; each login button sets the mode first because validation and
	 * parameter building read it.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.login_mobile:
			hideKeyboardInput();
			loginScroller.snapToScreen(0);
			break;
		case R.id.login_enterprise:
			hideKeyboardInput();
			loginScroller.snapToScreen(1);
			break;
		case R.id.login_button_e:
			setLoginMode(LogonMode.Account);
			onLogin();
			break;
		case R.id.forget_pwd_e:
			findPassword();
			break;
		// Both register controls lead to the same registration screen.
		case R.id.register_button:
		case R.id.register_btn:
			onRegister();
			break;
		case R.id.login_setting:
			Intent intent = new Intent(this, SysServiceUrlActivity.class);
			startActivity(intent);
			break;
		case R.id.show_img:
			// Toggles from show_img's selected state, which showPassword keeps in step with the
			// input type.
			showPassword(!show_img.isSelected());
			break;
		case R.id.login_button_m:
			setLoginMode(LogonMode.Quick);
			onLogin();
			break;
		case R.id.forget_pwd_m:
			findPassword();
			break;
		// The private-cloud button does not set the mode here; onPrivateCloudLogin derives it from
		// the LDAP checkbox.
		case R.id.login_button_p:
			onPrivateCloudLogin();
			break;
		case R.id.forget_pwd_p:
			// On the private cloud, forgotten passwords are answered with a message dialog instead
			// of the find-password screen.
			String title = getString(R.string.forget_pwd);
			AlertButtonDialog abd2 = new AlertButtonDialog(this,
					title,
					getString(R.string.forget_pwd_en_sub));
			abd2.show();
			
			break;
		default:
			break;
		}
	}

	/**
	 * Shows or masks the password input.
	 * 
	 * @param isFlag
	 */
	protected void showPassword(boolean isFlag) {
		if (isFlag) {
			userPwdInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			userPwdInput.setSelection(userPwdInput.getText().toString().trim()
					.length());
			show_img.setSelected(true);
		} else {
			userPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			userPwdInput.setSelection(userPwdInput.getText().toString().trim()
					.length());
			show_img.setSelected(false);
		}

	}

	/**
	 * No server call is made unless every check passes; the loading dialog opened here is closed
	 * by dispathResponse or by the failure paths in getOcid.
	 */
	protected void onLogin() {
		hideKeyboardInput();
		if (checkForm()) {
			openLoadingDailog(R.string.logining);
			 getOcid();
		}

	}

	/**
	 * Runs only from the getOcid callback, so ocid already holds the fresh value. Quick passes the
	 * mode to the constructor; Account uses the enterprise-first constructor and sets the mode
	 * afterwards. Input is trimmed here but stored untrimmed by getLoginInfoDTO.
	 */
	protected void builderParamLogin() {
		AndroidLogonParam param =null;
		if (this.mode.equals(LogonMode.Quick)) {
			String username_text = userNameInput.getText().toString().trim();
			String password_text = userPwdInput.getText().toString().trim();
			param = new AndroidLogonParam(
					username_text, password_text, SysPreferences.getClientId(),
					mode,ocid);
		} else if (this.mode.equals(LogonMode.Account)) {
			String enterprise_text = enterpriseInput.getText().toString()
					.trim();
			String username_text = accountNameInput.getText().toString()
					.trim();
			String password_text = accountPwdInput.getText().toString()
					.trim();
			param = new AndroidLogonParam(
					enterprise_text, username_text, password_text,
					SysPreferences.getClientId(), ocid);
			param.setMode(mode);
		}
		
		   // The outcome arrives in response(LogonReaultDTO) on this activity.
		   welberenBusiness.createUserServerHandler("").login(param,this);
	}

	/**
	 * Every login fetches a fresh ocid first. With data present it is stored and the builder
	 * matching isPrivateCloud sends the login; a null reply or missing data becomes code 2; an
	 * exception while building only closes the dialog and logs, showing no message.
	 */
	protected void getOcid() {

		WelberenBusinessFactory.create().createUserServerHandler("")
				.getOCID(new OnResponse<BaseDTO<OcidDTO>>() {

					@Override
					public void response(BaseDTO<OcidDTO> obj) {
						if (obj != null && obj.getData() != null) {
							try {
								ocid = obj.getData().getOcid();
								 if (isPrivateCloud) {
									builderPrivateParamLogin();
								} else
									builderParamLogin();

							} catch (Exception e) {
								hideLoadingDailog();
								Log.e("GETOCID", e.toString());
							}
						} else {
							hideLoadingDailog();
							dispathResponse(2);
						}
					}
				});

	}

	private InputMethodManager inputManager;
	/**
	 * Written by the getOcid callback and read by both parameter builders.
	 */
	private String ocid;
	private String publickey;
	private boolean isScrolling = false;
	/**
	 * Width of one tab in pixels, set by loadLoginMenu and used by menuSelectedChange.
	 */
	private int offset;
	/**
	 * Selects the private-cloud path in onCreate, getOcid and getLoginInfoDTO.
	 */
	private boolean isPrivateCloud = false;

	private void findPassword() {
		Intent it = new Intent(this, FindPasswordByActivity.class);
		this.startActivity(it);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.enterprise_input:
			changeTextColor(hasFocus, enterpriseText, enterpriseInput, getString(R.string.company_project_name));
			break;
		case R.id.accout_username_input:
			changeTextColor(hasFocus, accountNameText, accountNameInput, getString(R.string.mobile_or_email));
			break;
		case R.id.accout_password_input:
			changeTextColor(hasFocus, accountPwdText, accountPwdInput, getString(R.string.login_password));
			break;
		case R.id.mobile_username_input:
			changeTextColor(hasFocus, userNameText, userNameInput, getString(R.string.mobile_or_email));
			userNameInput.isShowClearIcon(hasFocus);
			break;
		case R.id.mobile_password_input:
			changeTextColor(hasFocus, userPwdText, userPwdInput, getString(R.string.login_password));
			userPwdInput.isShowClearIcon(hasFocus);

			break;
		case R.id.private_enterprise_input:
			changeTextColor(hasFocus, pEnterpriseText, pEnterpriseInput, getString(R.string.company_project_name));
			
			break;
		case R.id.private_username_input:
			changeTextColor(hasFocus, pUserNameText, pUserNameInput, getString(R.string.login_account));
			break;
		case R.id.private_password_input:
			changeTextColor(hasFocus, pUserPwdText, pUserPwdInput, getString(R.string.login_password));
			
			break;
		}

	}

	private void onRegister() {

		Intent newIntent = new Intent(this, RegisterActivity.class);
		this.startActivity(newIntent);

	}


	/**
	 * Runs a single-field check chosen by view id and ignores the returned result, so any visible
	 * effect comes from VertifyTools itself; the private password uses validatePassword rather
	 * than validatePassword2.
	 */
	protected void inputOnblur(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.enterprise_input:
			VertifyTools.validateEnterprise(this, (EditText) view);
			break;
		case R.id.accout_username_input:
			VertifyTools.validateEnterpriseUser(this, (EditText) view);
			break;
		case R.id.accout_password_input:
			VertifyTools.validatePassword2(this, (EditText) view,true);
			break;
		case R.id.mobile_username_input:
			VertifyTools.validateUserName(this, (EditText) view,true);
			break;
		case R.id.mobile_password_input:
			VertifyTools.validatePassword2(this, (EditText) view,true);
			break;
		case R.id.private_username_input:
			VertifyTools.validateEnterpriseUser(this, (EditText) view);
			break;
		case R.id.private_password_input:
			VertifyTools.validatePassword(this, (EditText) view);
			break;

		}
	}

	/**
	 * List order sets which error the user sees first, e.g. in Account mode the user name, then
	 * the password, then the enterprise. Any other mode returns an empty list, which checkForm
	 * treats as passing.
	 */
	protected ArrayList<InputValidate> getValidates() {
		ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
		if (this.mode.equals(LogonMode.Quick)) {
			validates.add(VertifyTools.validateUserName(this, userNameInput,true));
			validates.add(VertifyTools.validatePassword2(this, userPwdInput,true));
		} else if (this.mode.equals(LogonMode.Account)) {

			validates.add(VertifyTools.validateEnterpriseUser(this, accountNameInput));
			validates.add(VertifyTools.validatePassword2(this, accountPwdInput,true));
			validates.add(VertifyTools.validateEnterprise(this, enterpriseInput));
		}
		return validates;
	}

	/**
	 * Stops at the first failing check and toasts only its error.
	 */
	private boolean checkForm() {
		ArrayList<InputValidate> validates = getValidates();
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				return false;
			}
		}
		return true;
	}

	/**
	 * Handles the login result.
	 */
	@Override
	public void response(LogonReaultDTO obj) {
		String result = "";
		if (obj != null && obj.getError() != null) {
			result = obj.getError();
		}
		Log.i("LOG", result);
		if (result.equals("errorWrongPWD")) {
			dispathResponse(3);

		} else if (result.equals("loginFail")) {
			dispathResponse(2);

		} else if (result.equals("errorWrongAccount")) {
			dispathResponse(4);

		} else if (result.equals("connetFail")) {
			// connection failed: fall back to local login
			dispathResponse(0);

		} else if (result.equals("errorCheckHashkey")) {
			dispathResponse(9);

		} else if (result.equals("errorAuditFail")) {
			dispathResponse(10);

		} else if (result.equals("errorAccountExpired")) {
			dispathResponse(11);

		} else if (result.equals("errorUserLocked")) {
			dispathResponse(12);

		} else if (result.equals("errorPayExpired")) {
			dispathResponse(13);

		} else if (result.equals("errorUserNotActive")) {
			dispathResponse(14);

		} else if (result.equals("errorPwdCountOver")) {
			dispathResponse(15);

		} else if (result.equals("errorAccountOrPassword")) {
			dispathResponse(18);

		} else if (obj == null) {
			dispathResponse(2);

		} else {
			// Otherwise the login proceeds; for a VIP on the public cloud the service URL is
			// switched and a change broadcast sent before user info is requested.
			isVip =false;
			// VIP users on the public cloud switch to the VIP service URL
			if(obj.isVip()&&!WelberenTools.isPrivateCloud()){
				isVip = true;
				ServiceURL.setServiceURL(ServiceURL.SERVICEURL_VIP);
				sendBroadcast(new Intent("com.welberen.m.welberen.action.URL_Chang"));
			}
			// Second step of the chain: only a reply without an error saves the profile, the last
			// user and the token, then continues to getServiceStatus; the token must be stored
			// first because getServiceStatus reads UserPreferences.getToken(). Any other reply
			// gives code 2.
			welberenBusiness.createUserServerHandler().getUserInfo(
					obj.getToken(),
					obj.getUserId(), new OnResponse<UserDTO>() {

						@Override
						public void response(UserDTO userDTO) {
							if (userDTO != null&&userDTO.getError()==null) {
								UserPreferences.saveUserInfo(userDTO);
								SysPreferences.saveLastUser(userDTO.getEntId(),
										userDTO.getUserId());

								UserPreferences.setUserTokens(obj.getToken());
								getServiceStatus();
								// Set once a server login succeeds; initPrivateCloudLoginBox uses
								// it to prefill the server address next time.
								if (!UserPreferences.getUserIP()) {
									UserPreferences.setUserIP(true);
								}
							} else {
								dispathResponse(2);
							}

						}
					});

		}

	}

	/**
	 * Loads which services are enabled and stores them, then finishes the login.
	 */
	private void getServiceStatus() {
		// A flag equal to 1 turns the matching preference on and any other value turns it off; the
		// meeting flag also starts the video conference service. dispathResponse(1) runs even for
		// a null or non-OK reply, so the login still completes and the stored flags keep their
		// earlier values.
		welberenBusiness.createEntServerHandler().getServiceStatus(
				UserPreferences.getToken(), ParamTool.getBaseParam(),
				new OnResponse<ServiceStatusDTO>() {

					@Override
					public void response(ServiceStatusDTO obj) {
						Log.e("\u540e\u53f0\u670d\u52a1:", JSON.toJson(obj));
						if (obj != null
								&& obj.getStatusCode()
										.equalsIgnoreCase("OK")) {

							Log.e("\u540e\u53f0\u670d\u52a12:", JSON.toJson(obj));

							if (  obj.getEntLink() == 1) {
								SysPreferences.setEntLink(true);
							} else {
								SysPreferences.setEntLink(false);
							}
							if (  obj.getPersonalLink() == 1) {
								SysPreferences.setPerLink(true);
							} else {
								SysPreferences.setPerLink(false);
							}
							if (  obj.getPersonalFile() == 1) {
								SysPreferences.setPerFile(true);
							} else {
								SysPreferences.setPerFile(false);
							}
							if (  obj.getChat() == 1) {
								SysPreferences.setChat(true);
							} else {
								SysPreferences.setChat(false);
							}
							if (  obj.getMeeting() == 1) {
								SysPreferences.setMeeting(true);
								WelberenVideoConferenceService.startService(LoginNewActivity.this, null);
							} else {
								SysPreferences.setMeeting(false);
							}
						}
						dispathResponse(1);
					}
				});
	}

	private boolean isInitPwd() {
		boolean result = false;
		String pwd;
		if (mode.equals(LogonMode.Quick)) {
			pwd = userPwdText.getText().toString().trim();
		} else {
			pwd = accountPwdText.getText().toString().trim();
		}
		if (pwd.equals("welberen123"))
			result = true;
		return result;
	}


	
	/**
	 * Code 1 completes the login, and the listed error codes toast their message; any unlisted
	 * code, such as 0 from "connetFail", falls to localLogin. The loading dialog is hidden after
	 * every code.
	 */
	public void dispathResponse(int what) {

		switch (what) {
		case 1:
			Log.d(TAG, "login sucess");
			saveRember();
			startService(false,isVip);
			startMainActivity();
			break;
		case 2:
			Log.d(TAG, "login fail");
			Tools.toast(this, R.string.loginFail);
			break;
		case 3:
			Log.d(TAG, "login errorWrongPWD");
			Tools.toast(this, R.string.errorWrongPWD);
			break;
		case 4:
			Log.d(TAG, "login errorWrongAccount");
			Tools.toast(this, R.string.errorWrongAccount);
			break;
		case 9:
			Log.d(TAG, "login errorCheckHashkey");
			Tools.toast(this, R.string.errorCheckHashkey);
			break;
		case 10:
			Log.d(TAG, "login errorAuditFail");
			Tools.toast(this, R.string.errorAuditFail);
			break;
		case 11:
			Log.d(TAG, "login errorAccountExpired");
			Tools.toast(this, R.string.errorAccountExpired);
			break;
		case 12:
			Log.d(TAG, "login errorUserLocked");
			Tools.toast(this, R.string.errorUserLocked);
			break;
		case 13:
			Log.d(TAG, "login errorPayExpired");
			Tools.toast(this, R.string.errorPayExpired);
			break;
		case 14:
			Log.d(TAG, "login errorUserNotActive");
			Tools.toast(this, R.string.errorUserNotActive);
			break;
		// Codes 15 and 18 toast without a debug log.
		case 15:
			Tools.toast(this, R.string.msgPwdCountOverError);
			break;
		case 18:
			Tools.toast(this, R.string.errorAccountOrPassword);
			break;

		default:
			localLogin();
			break;
		}
		hideLoadingDailog();

	}

	/**
	 * Logs in against the locally stored login info when the server is unreachable.
	 */
	private void localLogin() {
		LoginInfoDTO loginInfoDTO = getLoginInfoDTO();

		LoginInfoDTO localLoginDTO = SysPreferences.localLogin(loginInfoDTO);
		if (localLoginDTO != null) {
			Log.d(TAG, "login sucess");
			SysPreferences.saveLastUser(localLoginDTO.getEntId(),
					localLoginDTO.getUserId());
			saveRember();
			startService(true,isVip);
			startMainActivity();
		} else {
			Tools.toast(this, R.string.network_error);
		}
	}

	/**
	 * Stores the info in the application container under "randomstr", where startService(true, …)
	 * reads it, and in preferences; it must run before startService.
	 */
	private void saveRember() {
		LoginInfoDTO loginInfoDTO = getLoginInfoDTO();

		((AppContainer) getApplication())
				.putObject("randomstr", loginInfoDTO);
		SysPreferences.saveOrUpdateLoginInfo(loginInfoDTO);

	}

	/**
	 * Uses the raw, untrimmed field text. The private-cloud branch wins whatever the mode and
	 * leaves the enterprise empty. The enterprise and user ids come from UserPreferences, so after
	 * a server login they are the ones saved by the user-info step.
	 */
	private LoginInfoDTO getLoginInfoDTO() {
		LoginInfoDTO loginInfoDTO = new LoginInfoDTO();
		loginInfoDTO.setLoginType(this.mode.toString());
		loginInfoDTO.setEntId(UserPreferences.getEnterpriseId());
		loginInfoDTO.setUserId(UserPreferences.getUserId());
		
		if (this.isPrivateCloud) {
			String username_text = pUserNameInput.getText().toString();
			String password_text = pUserPwdInput.getText().toString();
			loginInfoDTO.setLoginIsrember(remember_p.isChecked());
			loginInfoDTO.setEnterprise("");
			loginInfoDTO.setUsername(username_text);
			loginInfoDTO.setPassword(password_text);
		} else if (this.mode.equals(LogonMode.Quick)) {
			String username_text = userNameInput.getText().toString();
			String password_text = userPwdInput.getText().toString();
			loginInfoDTO.setUsername(username_text);
			loginInfoDTO.setPassword(password_text);
			loginInfoDTO.setLoginIsrember(remember_M.isChecked());
		} else if (this.mode.equals(LogonMode.Account)) {
			String enterprise_text = enterpriseInput.getText().toString();
			String username_text = accountNameInput.getText().toString();
			String password_text = accountPwdInput.getText().toString();
			loginInfoDTO.setEnterprise(enterprise_text);
			loginInfoDTO.setUsername(username_text);
			loginInfoDTO.setPassword(password_text);
			loginInfoDTO.setLoginIsrember(remember_E.isChecked());
		}

		return loginInfoDTO;
	}

	/**
	 * A local login attaches the stored info (cast to Parcelable) under "key_randomstr"; a server
	 * login sets "key_need_login" to false instead. "vip" is only added when true.
	 */
	private void startService(boolean login,boolean isVip) {
		Bundle bundle = new Bundle();
		if (login) {
			bundle.putParcelable("key_randomstr", (Parcelable)
			((AppContainer)
			getApplication()).getObject("randomstr"));
		} else {
			bundle.putBoolean("key_need_login", false);
		}
		if(isVip)
			bundle.putBoolean("vip",isVip);
		WelberenService.startService(this, bundle);
	}

	/**
	 * Both targets finish this activity, so Back does not return to the login screen.
	 */
	private void startMainActivity() {
		if (WelberenTools.isGotoNav(this)) {
			Intent intent = new Intent(this, NavActivity.class);
			startActivity(intent);
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	private void modifPswActivity() {
		Intent intent = new Intent(this, ModifyPasswordActivity.class);
		intent.putExtra("init_pwd", "welberen123");
		startActivity(intent);
		finish();
	}

	/**
	 * The given hint is only shown while the input is unfocused, because the focused branch clears
	 * it.
	 */
	protected void changeTextColor(boolean hasFocus, TextView lable,
			EditText input,String hind) {
		if (hasFocus) {
			lable.setTextColor(getResources().getColor(
					R.color.gofocus));
			input.setTextColor(getResources().getColor(
					R.color.gofocus));
			input.setHint("");
		} else {
			lable.setTextColor(getResources().getColor(
					R.color.login_box_lab));
			input.setTextColor(getResources().getColor(
					R.color.login_box_input));
			input.setHint(hind);
		}
	}
	/**
	 * Does nothing in this class; validateURL calls it with the outcome of its URL check, so a
	 * subclass can override it to mark the field.
	 */
	protected void changInputState(EditText input,boolean isRight){
		
	}
	protected void removeInputState(View input){
		
	}


	/**
	 * Hides the keyboard before the window goes away.
	 */
	@Override
	protected void onDestroy() {
		hideKeyboardInput();
		super.onDestroy();
	}

	/** Hides the login buttons and the menus below them */
	private void hideLoginBTN() {
		findViewById(R.id.login_button_m).setVisibility(View.INVISIBLE);
		findViewById(R.id.other_menu_m).setVisibility(View.INVISIBLE);
		findViewById(R.id.login_button_e).setVisibility(View.INVISIBLE);
		findViewById(R.id.other_menu_e).setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the login button of the given box. index: 0 mobile, 1 enterprise
	 */
	private void showLoginBTN(int index) {
		View view = loginScroller.getChildAt(index);
		if (index == 0) {
			view.findViewById(R.id.login_button_m).setVisibility(View.VISIBLE);
			view.findViewById(R.id.other_menu_m).setVisibility(View.VISIBLE);
		} else if (index == 1) {
			view.findViewById(R.id.login_button_e).setVisibility(View.VISIBLE);
			view.findViewById(R.id.other_menu_e).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Uses the header bar's window token; HIDE_NOT_ALWAYS leaves a keyboard open that was
	 * explicitly forced up.
	 */
	private void hideKeyboardInput() {
		inputManager.hideSoftInputFromWindow(findViewById(R.id.headerbar)
				.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The public cloud only binds the mobile box at startup.
	 */
	private void initLoginBox() {
		initMobile();
	}

	/**
	 * Prefills the server address from the stored service URL once a previous server login has set
	 * the user IP flag.
	 */
	private void initPrivateCloudLoginBox() {

		pUserNameInput = (EditText) this.findViewById(R.id.private_username_input);
		pUserPwdInput = (EditText) this.findViewById(R.id.private_password_input);
		pEnterpriseInput = (EditText) this.findViewById(R.id.private_enterprise_input);
		pUserNameText = (TextView) this.findViewById(R.id.private_username_text);
		pUserPwdText = (TextView) this.findViewById(R.id.private_password_text);
		pEnterpriseText = (TextView) this.findViewById(R.id.private_enterprise_text);
		loginBTN_p = (Button) this.findViewById(R.id.login_button_p);
		fpwdView_p = (TextView) this.findViewById(R.id.forget_pwd_p);
		remember_p = (CheckBox) this.findViewById(R.id.remember_p);
		ldap_login = (CheckBox) this.findViewById(R.id.ldap_login);
		pUserNameInput.setOnFocusChangeListener(this);
		pUserPwdInput.setOnFocusChangeListener(this);
		pEnterpriseInput.setOnFocusChangeListener(this);
		if (UserPreferences.getUserIP()) {
			pEnterpriseInput.setText(ServiceURL.getServiceURLForDB());
		}
		loginBTN_p.setOnClickListener(this);
		fpwdView_p.setOnClickListener(this);
	}

	/**
	 * Restores the user name from the Account-mode entry, the type getLoginInfoDTO records when
	 * the private box's login ran in Account mode.
	 */
	private void restorePrivateCloudLoginRember() {
		LoginInfoDTO lastUser = SysPreferences
				.getLastLoginUser(LogonMode.Account.name());
		if (lastUser != null) {
			pUserNameInput.setText(lastUser.getUsername());
		}

	}

	/**
	 * Private cloud login; the LDAP checkbox selects the login mode.
	 */
	private void onPrivateCloudLogin() {
		if (ldap_login.isChecked()) {
			setLoginMode(LogonMode.Quick);
		} else {
			setLoginMode(LogonMode.Account);
		}
		hideKeyboardInput();
		if (checkPrivateCloudForm()){
			openLoadingDailog(R.string.logining);
			getOcid();
		}

	}

	/**
	 * Translates the mode: Quick (LDAP checked) sends LogonMode.Ldap, and Account sends
	 * LogonMode.Quick. The server address field is not part of the parameter.
	 */
	protected void builderPrivateParamLogin() {
		String username_text = pUserNameInput.getText().toString().trim();
		String password_text = pUserPwdInput.getText().toString().trim();
		// Quick here stands for LDAP login, Account for a plain account login
		if (this.mode.equals(LogonMode.Quick)) {
			AndroidLogonParam param = new AndroidLogonParam(username_text,
			password_text, SysPreferences.getClientId(),
			LogonMode.Ldap,ocid);
	      welberenBusiness.createUserServerHandler("").login(param,this);
		} else if (this.mode.equals(LogonMode.Account)) {
			AndroidLogonParam param = new AndroidLogonParam(username_text,
			password_text, SysPreferences.getClientId(),
			LogonMode.Quick,ocid);
	      welberenBusiness.createUserServerHandler("").login(param,this);
		}
	}

	/**
	 * Validates the private cloud login form.
	 * 
	 * @return true if all inputs pass
	 */
	private boolean checkPrivateCloudForm() {
		boolean passed = true;
		ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
		validates.add(VertifyTools.validateEnterpriseUser(this, pUserNameInput));
		validates
				.add(VertifyTools.validatePassword2(this, pUserPwdInput,true));
		validates.add(validateURL());
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				passed = false;
				break;
			}
		}
		return passed;
	}

	/**
	 * Empty input gives sysservice_null, an address passing Tools.checkUrl passes, anything else
	 * gives sysservice_nomacther; only the pass returns early, so both failures reach
	 * changInputState with false.
	 */
	protected InputValidate validateURL() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(pEnterpriseInput)) {
			inputValidate.setError(getString(R.string.sysservice_null));
		} else if (Tools.checkUrl(pEnterpriseInput.getEditableText()
				.toString())) {
			inputValidate.setPass(true);
			changInputState(pEnterpriseInput,true);
			return inputValidate;
		} else {
			inputValidate.setError(getString(R.string.sysservice_nomacther));
		}
		changInputState(pEnterpriseInput,false);
		return inputValidate;
	}

	/**
	 * The same password is stored both as the password and as the real password.
	 */
	private LdapLogonParam getLdapLogonParam(String enterprise,String username,String password,String clientId){
		LdapLogonParam ldapLogonParam = new LdapLogonParam();
		ldapLogonParam.setEntName(enterprise);
		ldapLogonParam.setUserName(username);
		ldapLogonParam.setPassword(password);
		ldapLogonParam.setRealPwd(password);
		ldapLogonParam.setClientId(clientId);
		
		return ldapLogonParam;
	}
	
	/**
	 * Runs the LDAP call off the main thread. A result other than "connetFail" (ignoring case) or
	 * a string starting with "error" is taken as a token; otherwise it becomes the error, e.g.
	 * "connetFail" leads to code 0 and a local login. Both are fed into response, and a null
	 * result skips it.
	 */
	class LdapLoginAsyncTask extends AsyncTask<LdapLogonParam, Void, String>{

		@Override
		protected String doInBackground(LdapLogonParam... params) {
			return welberenBusiness.createUserServer().loginLdap(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				LogonReaultDTO logonReaultDTO = new LogonReaultDTO();
				if (!result.equalsIgnoreCase("connetFail")
						&&!result.startsWith("error")) {
					logonReaultDTO.setToken(result);
				} else{
					logonReaultDTO.setError(result);
				}
				response(logonReaultDTO);
			}
			super.onPostExecute(result);
		}
		
	}
}
