/*
 * Edits the signed-in user's profile, starting from the UserDTO that UserPreferences holds for the
 * current enterprise and user ids. Birthday is picked in a date dialog. Gender, online status,
 * email and mobile come back from child screens through onActivityResult, keyed by request codes 4
 * to 7. The avatar goes camera (2) or gallery (1), then crop (3), then a cache file, then an
 * upload WebAsyncTask whose outcome arrives in onFinsh or onError. Submitting copies the fields
 * into userInfoDTO and calls updateUserInfo. response() then stores that DTO locally only when the
 * server returns an OK mark.
 */
package com.galveza.android.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctaskimpl.WebAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.app.ui.userinfo.BindMailActivity;
import com.galveza.android.app.ui.userinfo.ChangeMobileActivity;
import com.galveza.android.app.ui.userinfo.UserGenderActivity;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.DownloadDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.business.util.DTOConvert;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.InputValidate;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人信息Activity.
 */
@SuppressWarnings("deprecation")
public class UserInfoActivity extends WelberenBaseActivity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener,
		BaseServerHandler.OnResponse<OKMarkDTO>, AsyncTaskListener {
	private Button logoutBtn;
	private RadioGroup group;
	private Button submit;
	private RelativeLayout mobile_layout;
	private RelativeLayout email_layout;
	private View back;
	private View head;
	private ImageView head_img;
	private ImageView online_status;
	private EditText hobby;
	private EditText realname;
	private EditText jobtitle;
	private EditText city;
	private EditText major;
	private TextView email;
	private TextView email_isactive;
	private TextView mobile;
	private EditText landline;
	private EditText signature;
	private EditText personal_info_edit;
	private TextView birthday_selector;
	private TextView age;
	private TextView gender_text;
	private RelativeLayout gender_layout;
	/**
	 * Gender code, "m" or "f", taken from the DTO or the gender screen. While it is null,
	 * syncUserInfoDTO leaves the DTO's gender untouched.
	 */
	private String gender;
	private View personInfo;
	private TextView uploading;
	private UserDTO userInfoDTO;
	/**
	 * Output target for the camera. It is set just before request 2 starts and read back when that
	 * request returns, because the crop step is started from this Uri.
	 */
	private Uri fileUri;
	/**
	 * Cache path of the cropped avatar. It is written in setPicToView and drawn from disk when the
	 * upload succeeds.
	 */
	private String headPath;

	/**
	 * Used as the extra key in both directions for the online-status screen.
	 */
	public static String userStatus;
	private String stateStr;


	// 获取用户返回的数据链接名称
	public static final String userGender = "userGender";
	public static final String userMail = "userMail";
	public static final String userMobile = "userMobile";
    public static final String isBind = "isBind";

	/**
	 * A single loader fills head_img; onDestroy calls exit() on it.
	 */
	protected final AsynImageLoader loader = new AsynImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.settings_personal_info);
		head = (View) this.findViewById(R.id.head);
		personInfo = (View) this.findViewById(R.id.personInfo);
		back = (TextView) this.findViewById(R.id.back);
		// initUI assigns submit, so it has to run before submit gets its listener two lines below.
		initUI();
		back.setOnClickListener(this);
		head.setOnClickListener(this);
		submit.setOnClickListener(this);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Birthday shared by the date picker, onDateSet and syncUserInfoDTO; it stays null if the
	 * stored DTO has no birthday.
	 */
	private Date selectedDate;

	/**
	 * 初始化UI
	 */
	private void initUI() {
		birthday_selector = (TextView) this
				.findViewById(R.id.personal_birthday_tv);
		age = (TextView) this.findViewById(R.id.personal_age_tv);
		uploading = (TextView) this.findViewById(R.id.uploading);
		signature = (EditText) this
				.findViewById(R.id.personal_signature_edit);
		realname = (EditText) this.findViewById(R.id.realname_edit);
		hobby = (EditText) this.findViewById(R.id.personal_hobby_edit);
		jobtitle = (EditText) this.findViewById(R.id.personal_jobtitle_edit);
		city = (EditText) this.findViewById(R.id.personal_city_edit);
		major = (EditText) this.findViewById(R.id.personal_major_edit);
		email = (TextView) this.findViewById(R.id.personal_email_edit);
		email_isactive = (TextView) this
				.findViewById(R.id.email_isactive_textview);
		mobile = (TextView) this.findViewById(R.id.personal_mobile_edit);
		landline = (EditText) this.findViewById(R.id.personal_landline_edit);
		personal_info_edit = (EditText) this
				.findViewById(R.id.personal_info_edit);
		submit = (Button) this.findViewById(R.id.submit);
		group = (RadioGroup) this.findViewById(R.id.gender);
		gender_layout = (RelativeLayout) this.findViewById(R.id.gender_layout);
		email_layout = (RelativeLayout) this.findViewById(R.id.personal_email);
		mobile_layout = (RelativeLayout) this
				.findViewById(R.id.personal_mobile);
		gender_text = (TextView) this.findViewById(R.id.gender_text);
		head_img = (ImageView) this.findViewById(R.id.head_img);
		online_status = (ImageView) findViewById(R.id.online_status);

		birthday_selector.setOnClickListener(this);
		gender_layout.setOnClickListener(this);
		mobile_layout.setOnClickListener(this);
		email_layout.setOnClickListener(this);
		// Runs last because it writes into every view found above.
		initUserInfo();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.head:
			selectHead();
			break;
		case R.id.personInfo:
			Intent stateIntent = new Intent(this, OnlineStatus.class);
			// Request 4; the result handler reads the new status back under the same userStatus
			// key.
			stateIntent.putExtra(userStatus, stateStr);
			startActivityForResult(stateIntent, 4);
			break;
		case R.id.personal_birthday_tv:
			selectDate();
			break;
		case R.id.gender_layout:
			intent = new Intent(this, UserGenderActivity.class);
			intent.putExtra(userGender, gender);
			startActivityForResult(intent, 5);
			break;

		case R.id.personal_email:
			intent = new Intent(this, BindMailActivity.class);
			// isBind is added only when a mail address is already shown, so the bind screen can
			// tell an existing binding from a new one.
			if(email.getText().toString()!=null && !email.getText().toString().isEmpty()){
				intent.putExtra(isBind, true);
			}
			startActivityForResult(intent, 6);
			break;
		case R.id.personal_mobile:
			intent = new Intent(this, ChangeMobileActivity.class);
			if(mobile.getText().toString()!=null && !mobile.getText().toString().isEmpty()){
				intent.putExtra(isBind, true);
			}
			startActivityForResult(intent, 7);
			break;
		case R.id.submit:
			submit();
			break;
		}

	}

	private void showGender(String g) {
		if (g != null) {
			if ("m".equals(g)) {
				gender_text.setText(getString(R.string.male));
			} else if ("f".equals(g)) {
				gender_text.setText(getString(R.string.female));
			}
		}
	}

	private void selectDate() {
		Calendar c = Calendar.getInstance();
		// Use the current date as the default date in the picker
		if (selectedDate != null
				&& selectedDate.getTime() >= new Date(0, 0, 1).getTime()
				&& selectedDate.getTime() <= new Date(200, 11, 31).getTime()) {
			c.setTime(selectedDate);
		}
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		// Create a new instance of DatePickerDialog and show it
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
				mYear, mMonth, mDay);
		datePickerDialog.show();
	}

	/**
	 * 隐藏软键盘.
	 */
	protected void hideSearchSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) getBaseContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(findViewById(R.id.return_button)
				.getWindowToken(), 0);
	}

	/**
	 * Offers two sources in an AlertUpDialog. Both feed startPhotoZoom from onActivityResult: the
	 * gallery returns its Uri in the result data, and the camera writes to fileUri.
	 */
	private void selectHead() {
		String takePic = getResources().getString(R.string.photograph);
		String fromAlbum = getResources().getString(R.string.formalbums);
		final AlertUpDialog dialog = new AlertUpDialog(this);
		dialog.setTakePictureClickListener(new AlertUpDialog.OnTakePictureBTNClickListener() {

			@Override
			public void OnTakePictureBTNClick() {
				File imagetemp = getOutputMediaImageFile();
				// With no image file available, the user gets a toast and no camera is started;
				// the dialog is dismissed either way.
				if(imagetemp==null){
					Tools.toast(UserInfoActivity.this, R.string.no_sdcard);
				}else{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				fileUri = Uri.fromFile(imagetemp);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(intent, 2);
				}
				dialog.dismiss();
			}
		});
		dialog.setSelectFromGalleryBTNClickListener(new AlertUpDialog.OnSelectFromGalleryBTNClickListener() {

			@Override
			public void OnSelectFromGalleryBTNClick() {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 1);
			}
		});
		dialog.show(takePic, fromAlbum, AlertUpDialog.USER_INFO);
	}

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	private static File getOutputMediaImageFile() {
		File mediaStorageDir;
		// The public Pictures directory is used only when FileUtil.sdDir() reports storage.
		// Otherwise the method falls back to FileUtil.getTempDir().
		if (FileUtil.sdDir() != null) {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
							.getAbsolutePath());
		} else {
			mediaStorageDir = null;
		}

		File mediaFile;
		if (null != mediaStorageDir) {
			// Returns null only when the directory is missing and mkdirs fails, which the caller
			// turns into the no-sdcard toast.
			if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
				Log.d("UploadFragment", "failed to create directory");
				return null;
			} else {
				// Produces names like IMG_yyyyMMdd_HHmmss.jpg. Two shots in the same second get
				// the same name.
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "IMG_" + timeStamp + ".jpg");
			}
		} else {
			mediaFile = FileUtil.getTempDir();
		}

		return mediaFile;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picker gives a full year and the deprecated constructor wants years since 1900, so
		// for example 1990 becomes 90.
		Date sDate = new Date(year - 1900, monthOfYear, dayOfMonth);
		Date currentDate = new Date();
		// A birthday later than now is replaced by the current moment and a toast explains the
		// limit.
		if (sDate.getTime() > currentDate.getTime()) {
			Tools.toast(this, R.string.birthday_limit);
			sDate = currentDate;
		}
		selectedDate = sDate;
		birthday_selector.setText(DateUtil.dateSimpleFormart(selectedDate));
		age.setText(Tools.getAge(selectedDate).toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("UserInfoActivity", "onActivityResult requestCode:" + requestCode
				+ " resultCode:" + resultCode);
		// Cancelled or failed results skip every case. Codes 1 and 2 lead to crop (3); codes 4 to
		// 7 carry values from the child screens.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				this.startPhotoZoom(data.getData());
				break;
			case 2:
				this.startPhotoZoom(fileUri);
				break;
			case 3:
				if (data!=null) {
					setPicToView(data);
				}
				break;
			case 4:
				stateStr = data.getStringExtra(userStatus);
				online_status.setImageDrawable(WelberenTools.getUserState(this, stateStr));
				break;
			case 5:
				gender = data.getStringExtra(userGender);
				if (gender != null) {
					showGender(gender);
				}
				break;
			case 6:
				String mail = data.getStringExtra(userMail);
				if (mail != null && !mail.isEmpty()) {
					email.setText(mail);
				}
				// After the email screen returns, the whole profile is submitted at once, even
				// when no new address came back.
				submit();
				break;
			case 7:
				String phone = data.getStringExtra(userMobile);
				if (phone != null && !phone.isEmpty()) {
					mobile.setText(phone);
				}
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square (1:1) image scaled to 96 by 96 pixels. With
		// return-data set, the bitmap comes back in the "data" extra that setPicToView reads for
		// request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		Log.d("UserInfoActivity", "setPicToView");
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The cropped bitmap is written to head.jpg in the app cache and then uploaded for the
			// current user id.
			Bitmap photo = extras.getParcelable("data");
			FileOutputStream fos = null;
			try {
				headPath = getCacheDir() + File.separator + "head.jpg";
				fos = new FileOutputStream(headPath);
				photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				// The uploading label stays visible until onFinsh or onError hides it for
				// uploadUserAvatar.
				uploading.setVisibility(View.VISIBLE);
				new WebAsyncTask(this, Operation.uploadUserAvatar)
						.execute(ParamTool.getUploadUserAvatarParam(
								UserPreferences.getUserId(), headPath));
			} catch (Exception e) {
				// On any write or start failure the stream is closed if it was opened, and a
				// generic error toast is shown; no upload is started.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception ignored) {
					}
				}
				Tools.toast(getApplicationContext(), R.string.error_500);
			}
		}
	}

	private void initUserInfo() {
		userInfoDTO = UserPreferences.getUserDTO(
				UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		// When nothing is stored, an empty UserDTO is created so that syncUserInfoDTO and submit
		// still have an object to fill.
		if (userInfoDTO != null) {
			stateStr = userInfoDTO.getOnlineStatus();
			online_status.setImageDrawable(WelberenTools.getUserState(this, stateStr));
			setImg();
			personal_info_edit.setText(userInfoDTO.getUserName());
			signature.setText(userInfoDTO.getSignature());
			realname.setText(userInfoDTO.getRealName());
			birthday_selector.setText(DateUtil.dateSimpleFormart(userInfoDTO
					.getBirthday()));
			selectedDate = userInfoDTO.getBirthday();
			// Age is shown only when it is present and greater than zero; otherwise the view keeps
			// its layout text.
			if (userInfoDTO != null && userInfoDTO.getAge() != null
					&& userInfoDTO.getAge() > 0) {
				age.setText(userInfoDTO.getAge() + "");
			}
			hobby.setText(userInfoDTO.getHobby());
			jobtitle.setText(userInfoDTO.getJobTitle());
			city.setText(userInfoDTO.getCity());
			major.setText(userInfoDTO.getMajor());
			email.setText(userInfoDTO.getMail());
			mobile.setText(userInfoDTO.getMobile());
			landline.setText(userInfoDTO.getPhone());
			if (userInfoDTO.getGender() != null) {
				gender = userInfoDTO.getGender();
				showGender(gender);
			}
			// The "not activated" hint for email is hidden only once the mail is marked as
			// authenticated.
			if (userInfoDTO.isMailAuthed()) {
				email_isactive.setVisibility(View.GONE);
			} else {
				email_isactive.setVisibility(View.VISIBLE);
			}
		} else {
			userInfoDTO = new UserDTO();
		}
	}

	private void getUserIcon() {
		setImg();
	}

	private void setImg() {
		// The placeholder avatar is the female one only for gender "f"; any other value, including
		// null, gets the male one.
		loader.asynShowImage(head_img, "/os/user/icon", "f"
				.equals(userInfoDTO.getGender()) ? R.drawable.woman_avatar
				: R.drawable.male_avatar, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (loader != null) {
			loader.exit();
		}
		super.onDestroy();
	}

	private void submit() {
		// Shows a non-cancelable loading dialog, copies the fields into userInfoDTO, then sends
		// them with the stored token. The dialog is closed in response().
		if (checkForm()) {
			openLoadingDailog(R.string.fixing_personal_info, false);
			syncUserInfoDTO();
			WelberenBusinessFactory
					.create()
					.createUserServerHandler()
					.updateUserInfo(
							UserPreferences.getToken(
									UserPreferences.getEnterpriseId(),
									UserPreferences.getUserId()),
							DTOConvert.userDTO2UpdateUserParam(userInfoDTO),
							this);
		}
	}

	protected boolean checkForm() {
		ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				return false;
			}
		}
		return true;
	}

	protected InputValidate validatePhone() {
		InputValidate validate = new InputValidate();
		if (!Tools.isPhoneNumberValid(mobile.getText().toString())) {
			validate.setError(this.getString(R.string.phonenomacther));
		} else {
			validate.setPass(true);
		}

		return validate;

	}

	/**
	 * Overwrites userInfoDTO with every field's current text, so an empty field clears the stored
	 * value. Gender is the only field copied just when set.
	 */
	private void syncUserInfoDTO() {
		userInfoDTO.setSignature(signature.getText().toString());
		userInfoDTO.setRealName(realname.getText().toString());
		if (gender != null) {
			userInfoDTO.setGender(gender);
		}
		userInfoDTO.setJobTitle(jobtitle.getText().toString());
		userInfoDTO.setMajor(major.getText().toString());
		userInfoDTO.setHobby(hobby.getText().toString());
		userInfoDTO.setCity(city.getText().toString());
		userInfoDTO.setBirthday(selectedDate);
		userInfoDTO.setMail(email.getText().toString());
		userInfoDTO.setPhone(landline.getText().toString());
		userInfoDTO.setMobile(mobile.getText().toString());
	}

	@Override
	public void response(OKMarkDTO t) {
		hideLoadingDailog();
		// A null reply or a missing OK mark leaves the saved profile in UserPreferences unchanged,
		// although userInfoDTO already holds the edits.
		if (t != null && t.isOKMark()) {
			UserPreferences.saveUserInfo(userInfoDTO);
			Tools.toast(this, R.string.userinfo_success);
		} else {
			Tools.toast(this, R.string.userinfo_fail);
		}
	}

	@Override
	public void onReceive(Intent intent) {
		
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case uploadUserAvatar:
			uploading.setVisibility(View.GONE);
			OKMarkDTO okMarkDTO = (OKMarkDTO) baseDTO;
			// The remote image is reloaded whether or not the upload succeeded. On success, the
			// local head.jpg is then drawn over it.
			getUserIcon();
			if (okMarkDTO.isOKMark()) {
				Drawable bd = new BitmapDrawable(headPath);
				head_img.setImageDrawable(bd);
				Tools.toast(getApplicationContext(),
						R.string.head_upload_ok);
			} else {
				uploading.setVisibility(View.GONE);
				Tools.toast(getApplicationContext(),
						R.string.head_upload_fail);
			}
			break;
		case getUserInfo:
			UserDTO userDTO = (UserDTO) baseDTO;
			// A user fetched without error replaces the stored profile, and only its icon is
			// copied into the DTO being edited.
			if (userDTO.getError() == null) {
				UserPreferences.saveUserInfo(userDTO);
				userInfoDTO.setIcon(userDTO.getIcon());
			}
			break;
		case getUserIcon:
			DownloadDTO downDTO = (DownloadDTO) baseDTO;
			// Icon changes are saved and reloaded only when the downloaded URL differs from the
			// current one, ignoring case.
			if (downDTO.getError() == null && downDTO.getUrl() != null
					&& !userInfoDTO.getIcon().equalsIgnoreCase(downDTO.getUrl())) {
				userInfoDTO.setIcon(downDTO.getUrl());
				UserPreferences.saveUserInfo(userInfoDTO);
				setImg();
			}
			break;
		}
		
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Upload errors hide the progress label and show a toast. Icon errors show the mapped
		// error message only when a DTO was returned.
		switch (operation) {
		case uploadUserAvatar:
			uploading.setVisibility(View.GONE);
			Tools.toast(getApplicationContext(),
					R.string.head_upload_fail);
			break;
		case getUserIcon:
			if (baseDTO != null) {
				Tools.toast(getApplicationContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			}
			break;
		}
		
	}
}
