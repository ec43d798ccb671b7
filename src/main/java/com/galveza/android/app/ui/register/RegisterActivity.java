/*
 * First registration step: the user enters a mobile number, a captcha image code and an SMS
 * passcode, and must tick the agreement box. On create it fetches an ocid from the server and
 * loads the matching captcha. The send button requests an SMS through ValidationCodeAsyncTask, and
 * the next button checks the passcode the same way. Results reach onFinsh and onError. These drive
 * the shared WelberenTimer countdown, which mHandler shows on the send button, and a passed check
 * opens ImproveDataActivity with mobile, passcode and ocid.
 */
package com.galveza.android.app.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.status.ValidationType;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ValidationCodeAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.WelberenTimer;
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

public class RegisterActivity extends BaseRegisterActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, AsyncTaskListener,
		WelberenTimer.TimerTaskListener {
	protected AppContainer appContainer;
	protected LoadingDialog loadingDialog;
	protected final AsynImageLoader loader = new AsynImageLoader();

	/**
	 * WelberenTimer is a shared instance, so a countdown started here outlives this activity. The
	 * second it reports is picked up again in onResume.
	 */
	protected WelberenTimer welberenTimer = WelberenTimer.getInstance();

	private EditText mobileInput;
	private EditText passcodeInput;
	private EditText imagecodeInput;
	private TextView accout_verify_button;

	private CheckBox agreeBox;
	private TextView systemProtocol;
	private Button nextStepBTN;
	private ImageView codeImage;

	/** 短信发送成功 **/
	private boolean isCheckValidationMsgOk = false;
	/** 验证码校验成功 **/
	private boolean isCheckValidationImgOk = false;

	/**
	 * Null until the first onResume, then set to empty by onResume, by the agree box and by every
	 * send error; getVertifyCode overwrites it with the typed number once the mobile validator
	 * passes.
	 */
	protected String mobileNumber;

	/**
	 * Countdown length compared with the second the timer reports; the re-send label shows
	 * delayTime minus that second, so with 120 a report of 30 shows 90.
	 */
	protected int delayTime = 120;
	/**
	 * Passed to welberenTimer.register and startTask; the number the user types is kept separately
	 * in mobileNumber.
	 */
	protected String mobileNum = "15999";
	/**
	 * Set when the countdown reaches delayTime; the next captcha load clears it and re-enables the
	 * send button, so the button is freed only after a fresh captcha is fetched.
	 */
	protected boolean isNew = false;
	private String ocid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
		setCurrentTitle(R.string.register_welberen, this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Emptying mobileNumber makes it non-null, so getVertifyCode's null check passes from here
		// on.
		mobileNumber = "";
		// Replaying the timer's current second through mHandler sets the send button's label and
		// state, so a countdown that kept running while this screen was paused shows its remaining
		// time.
		int second = welberenTimer.getSecond();
		mHandler.sendEmptyMessage(second);
		// Registration lasts only while the screen is resumed; onPause removes it, and the replay
		// above catches up on resume.
		welberenTimer.register(mobileNum, RegisterActivity.this);
	}

	@Override
	protected void onPause() {
		welberenTimer.unRegister();
		super.onPause();
	}

	private void init() {
		loadingDialog = new LoadingDialog(this, R.string.loading);
		appContainer = (AppContainer) RegisterActivity.this.getApplication();
		mobileInput = (EditText) findViewById(R.id.mobile_input);
		passcodeInput = (EditText) findViewById(R.id.passcode_input);//验证码
		agreeBox = (CheckBox) findViewById(R.id.agree_box);
		systemProtocol = (TextView) findViewById(R.id.system_protocol);
		nextStepBTN = (Button) findViewById(R.id.next_step_button);
		accout_verify_button = (TextView) findViewById(R.id.accout_verify_button);

		systemProtocol.setText(Html.fromHtml(getString(R.string.system_protocol)));

		systemProtocol.setOnClickListener(this);
		nextStepBTN.setOnClickListener(this);
		accout_verify_button.setOnClickListener(this);
		agreeBox.setOnCheckedChangeListener(this);

		imagecodeInput = (EditText) findViewById(R.id.imagecode_input);
		codeImage = (ImageView) findViewById(R.id.img_code);
		codeImage.setOnClickListener(this);

		// Fetching the ocid also triggers the first captcha image load once the response arrives.
		getOcid();
	}

	@Override
	protected void onDestroy() {

		loader.exit();
		// Stopping the task and storing -1 makes the next onResume replay -1, which the handler
		// treats as idle and uses to re-enable the send button.
		welberenTimer.stopTask();
		welberenTimer.setSecond(-1);
		super.onDestroy();
	}

	/**
	 * 获取图形码验证码ocid
	 */
	private void getOcid() {
		// When the response or its data is null nothing changes and ocid keeps its previous value;
		// otherwise the new ocid is stored and its captcha image is loaded.
		WelberenBusinessFactory.create().createUserServerHandler("").getOCID(new BaseServerHandler.OnResponse<BaseDTO<OcidDTO>>(){
			@Override
			public void response(BaseDTO<OcidDTO> t) {
				if(t != null && t.getData() != null){
					try {
						ocid = t.getData().getOcid();
						getImageCode();
					} catch (Exception e) {
						Log.e("getOCID", e.toString());
					}
				}
			}
			
		});
	}

	/**
	 * 加载图形验证码
	 */
	private void getImageCode() {
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				RegisterActivity.this, R.anim.loadinganim);
		// The captcha URL carries the ocid field, the same field later sent with the SMS request
		// and forwarded to ImproveDataActivity.
		loader.asynShowImage(codeImage,
				"os/getcaptcha?ocid=" + ocid,
				R.drawable.loading2, hyperspaceJumpAnimation);
		loader.clear("os/getcaptcha?ocid=" + ocid);

		if (isNew) {
			isNew = false;
			accout_verify_button.setEnabled(true);
		}

	}

	/**
	 * 阅读软件协议
	 */
	private boolean agreeSystemProtocol() {
		if (!agreeBox.isChecked()) {
			Toast.makeText(RegisterActivity.this,
					getString(R.string.agree_protocol_check), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 倒计时handler **/
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The message's what field carries the timer second. When 0 < second < delayTime, the
			// remaining seconds are shown and the button stays disabled. When second >= delayTime,
			// the label is reset and a new ocid is fetched, leaving the button disabled until
			// getImageCode enables it. Zero or less, such as the -1 stored on stop, enables the
			// button.
			int second = msg.what;
			if (second > 0 && second < delayTime) {
				accout_verify_button.setText(String.format(getResources()
						.getString(R.string.re_send), delayTime - second));
				accout_verify_button.setTextColor((getResources()
						.getColor(R.color.darker_gray_color)));
				accout_verify_button.setEnabled(false);
			} else if (second >= delayTime) {
				accout_verify_button.setText(getResources().getString(
						R.string.get_passcode));

				accout_verify_button.setTextColor(getResources().getColor(
						R.color.get_passcode_color));
				isNew = true;
				getOcid();
			} else {
				accout_verify_button.setEnabled(true);
				accout_verify_button.setText(getResources().getString(
						R.string.get_passcode));
				accout_verify_button.setTextColor(getResources().getColor(
						R.color.get_passcode_color));
			}
			return true;
		}

	});

	private void onReadSysteProtocol() {
		Intent it = new Intent(this, SystemProtocolActivity.class);
		startActivity(it);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.return_button:
			hideKeyboardInput();
			finish();
			break;
		case R.id.img_code:
			getOcid();
			break;
		case R.id.accout_verify_button:
			getVertifyCode();
			break;
		case R.id.next_step_button:
			hideKeyboardInput();
			register();
			break;
		case R.id.system_protocol:
			onReadSysteProtocol();
			break;
		default:
			break;
		}
	}

	private void register() {
		// Disabling blocks repeat taps while the check runs; submitPasscode, onFinsh and onError
		// each turn the button back on.
		nextStepBTN.setEnabled(false);
		submitPasscode();
	}

	/**
	 * 点击下一步，做允许注册和校验
	 */
	private void nextStep() {

		if (mobileNumber != null) {
			if (mobileNumber.equals(mobileInput.getText().toString())) {
				//已经发生过没必要再发
				Tools.toast(this, R.string.mobile_cannot_null);
				return;
			} else {
				if (!agreeSystemProtocol())
					return;
				// 校验，使用手机号注册
				if (!checkForm())
					return;
				mobileNumber = mobileInput.getText().toString();
				appContainer.putString("mobile_num", mobileNumber);
			}
		} else {
			if (!agreeSystemProtocol())
				return;
			// 校验，使用手机号注册
			if (!checkForm())
				return;
			mobileNumber = mobileInput.getText().toString();
			appContainer.putString("mobile_num", mobileNumber);
		}
		nextStepBTN.setEnabled(false);
		loadingDialog.show();
		sendVertifyCode();

	}

	/**
	 * 获取验证码，不做允许注册校验
	 */
	protected void getVertifyCode() {
		// Requires mobileNumber to be non-null, then a valid mobile and a non-empty image code
		// before sending; the typed number is stored under mobile_num even when the image code is
		// missing.
		if (mobileNumber != null) {
			if (checkForm()) {
				mobileNumber = mobileInput.getText().toString();
				appContainer.putString("mobile_num", mobileNumber);
				if (Tools.editTextIsNullOrEmty(imagecodeInput)) {
					Tools.toast(this, R.string.passcode_empty);
				} else {
					sendVertifyCode();
				}
			}

		} else {
			Tools.toast(this, R.string.mobile_cannot_null);
		}

	}

	/**
	 * 发送验证码和图形验证码
	 */
	protected void sendVertifyCode() {
		BaseParam<String> ocidParam =new BaseParam<String>();
		ocidParam.setData(ocid);
		BaseParam<String> captchaParam = new BaseParam<String>();
		captchaParam.setData(imagecodeInput.getText().toString());
		loadingDialog.show();
		// The three params go in this order: the SMS request built from mobileNumber and
		// getValidationType, then the typed captcha text, then the ocid. The result returns as
		// sendValidationMsg.
		new ValidationCodeAsyncTask(this, Operation.sendValidationMsg)
				.execute(new BaseParam[]{ParamTool.getSendValidationMsgParam(mobileNumber, getValidationType(), false),
				captchaParam, ocidParam});
	}

	/**
	 * 校验验证码，预校验是否允许注册
	 */
	protected void checkVertifyCode() {
		// Sends the passcode with the mobile as currently typed in the field rather than
		// mobileNumber; success reaches onFinsh as checkValidationMsg.
		new ValidationCodeAsyncTask(this, Operation.checkValidationMsg)
				.execute(new BaseParam[]{ParamTool.getCheckValidationMsgParam(
						passcodeInput.getText().toString(), getValidationType(), mobileInput.getText().toString())});
	}

	/**
	 * 提交验证码
	 */
	protected void submitPasscode() {
		// Both a passcode and a ticked agree box are required; on failure the next button is
		// re-enabled here, since no task will report back.
		if (!Tools.editTextIsNullOrEmty(passcodeInput) && agreeSystemProtocol()) {
			checkVertifyCode();
		} else {
			nextStepBTN.setEnabled(true);
			Tools.toast(this, R.string.passcode_empty);
		}
	}

	/**
	 * 验证类型
	 * @return
	 */
	protected ValidationType getValidationType() {
		// Subclasses can override this to reuse the flow with another type; it goes with both the
		// send and the check requests.
		return ValidationType.Register;
	}
	
	@Override
	protected ArrayList<InputValidate> getInputValidates() {
		ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
		validates.add(VertifyTools.validateMobile(this, mobileInput));
		return validates;
	}

	@Override
	protected Intent getNextIntent() {
		// ImproveDataActivity.getIntentData reads these extras. The second mobile putExtra
		// replaces the first, so the extra holds the text typed in mobileInput.
		Intent it =new Intent(this, ImproveDataActivity.class);
		it.putExtra("mobile", mobileNumber);
		it.putExtra("type_vertify", 1);
		it.putExtra("mobile", mobileInput.getText().toString());
		it.putExtra("passcode", passcodeInput.getText().toString());
		it.putExtra("ocid", ocid);
		return it;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any change to the agree box leaves mobileNumber empty but non-null, so getVertifyCode
		// still proceeds.
		mobileNumber = "";
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Re-enabling and dismissing come first, so they happen for every operation.
		nextStepBTN.setEnabled(true);
		loadingDialog.dismiss();
		switch (operation) {
		case sendValidationMsg:
			accout_verify_button.setEnabled(false);
			Tools.toast(RegisterActivity.this, R.string.sended_passcode);
			// Restarts the countdown from zero. The button shows delayTime seconds left until it
			// frees.
			welberenTimer.setSecond(0);//开始计时
			welberenTimer.startTask(mobileNum);
			accout_verify_button.setText(String.format(getResources()
					.getString(R.string.re_send), delayTime));
			accout_verify_button.setTextColor((getResources()
					.getColor(R.color.darker_gray_color)));
			break;
		case checkValidationMsg:
			// The countdown is stopped and reset to -1, then the shared timer is started again
			// under mobileNumber before moving to the details screen.
			welberenTimer.stopTask();
			welberenTimer.setSecond(-1);
			WelberenTimer.getInstance().startTask(mobileNumber);
			loadNextActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		loadingDialog.dismiss();
		nextStepBTN.setEnabled(true);
		// Every send failure clears mobileNumber; the listed codes get local messages and any
		// other code goes through ErrorCenter.
		switch (operation) {
		case sendValidationMsg:
			if ("errorWaiting".equals(baseDTO.getError())) {
				mobileNumber = "";
				Tools.toast(RegisterActivity.this, R.string.inputnumber_waiting);
			} else if ("errorAccountUsed".equals(baseDTO
					.getError())) {
				mobileNumber = "";
				Tools.toast(RegisterActivity.this, R.string.inputnumber_isUsed);
			} else if ("errorValidationCode"
					.equals(baseDTO.getError())) {
				mobileNumber = "";
				Tools.toast(RegisterActivity.this, R.string.errorValidationCode);
			} else {
				mobileNumber = "";
				Tools.toast(RegisterActivity.this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			}
			break;
		case checkValidationMsg:
			// An expired passcode gets its own message, and other check errors go through
			// ErrorCenter; mobileNumber is left unchanged.
			if ("errorExpirationTimeOver".equals(baseDTO.getError())) {
				Tools.toast(this, R.string.errorExpirationTimeOver_PIN);
			} else {
				Tools.toast(RegisterActivity.this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void notify(int sec) {
		// Tick 0 starts a countdown that onFinsh has already shown.
		if (sec != 0) {
			mHandler.sendEmptyMessage(sec);
		}
	}

}
