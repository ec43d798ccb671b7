/*
 * Wraps the user-account HTTP endpoints on top of BaseServer's request helpers: each public method
 * takes a parameter object, sends it to a fixed path, and turns the response text into a result
 * object. Requests that carry a password (login, changePwd, resetPwd) first transform it locally
 * with EncyptData, then fetch a public key through getKEY and, when one arrives, wrap the password
 * again with RSAUtils before posting. uploadHead does not use the helpers and posts a multipart
 * file itself. Parameter objects are changed in place, so reusing one after a call sends
 * already-transformed values.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.user.UserStatusDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.ldap.LdapLogonParam;
import com.selrolin.welberen.dto.param.log.FeedbackParam;
import com.selrolin.welberen.dto.param.user.BindAccountParam;
import com.selrolin.welberen.dto.param.user.ChangePasswordParam;
import com.selrolin.welberen.dto.param.user.ChangeUserStatusParam;
import com.selrolin.welberen.dto.param.user.CreateUserParam;
import com.selrolin.welberen.dto.param.user.DeleteUserParam;
import com.selrolin.welberen.dto.param.user.LogonParam;
import com.selrolin.welberen.dto.param.user.ResetPasswordParam;
import com.selrolin.welberen.dto.param.user.ResetUserParam;
import com.selrolin.welberen.dto.param.user.UpdateUserParam;
import com.selrolin.welberen.dto.status.LogonMode;
import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.business.moudle.AddUserResult;
import com.galveza.business.moudle.AndroidLogonParam;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.business.moudle.DownloadDTO;
import com.galveza.business.moudle.DownloadParam;
import com.galveza.business.moudle.KeyDTO;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.LogonReaultDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.OcidDTO;
import com.galveza.business.moudle.ReSetPwParam;
import com.galveza.net.http.HttpExecute;
import com.galveza.util.EncyptData;
import com.galveza.util.JSON;
import com.galveza.util.RSAUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.type.TypeReference;

public class UserServer extends BaseServer {

	final static String TAG = UserServer.class.getSimpleName();

	public UserServer(String serverAddress) {
		super(serverAddress);
	}

	public UserServer(String serverAddress, String type) {
		super(serverAddress, type);
	}

	/**
	 * @param logonParam
	 * @return
	 */
	public LogonReaultDTO login(AndroidLogonParam logonParam) {

		// The key is fetched before any transform. A failed or empty key response leaves pkey
		// null, and then the RSA step is skipped, so the password goes out with only the local
		// transforms.
		BaseDTO<KeyDTO> keyDto = getKEY();

		String pkey = (keyDto == null || keyDto.getData() == null) ? null
				: keyDto.getData().getPublicKey();

		// The agent is written into the caller's object, not into a copy.
		logonParam.setAgent("welberen_android");

		// LDAP mode skips both local transforms. getMode() must not be null, or equals throws a
		// NullPointerException.
		if (!logonParam.getMode().equals(LogonMode.Ldap)) {

			// encyptOldLoginData reads the plain password to build the hash key and PasswordV3, so
			// it has to run before encyptLoginData overwrites the password field.
			encyptOldLoginData(logonParam);
			encyptLoginData(logonParam);

		}

		// RSA is applied on top of whatever the password holds now: the EncyptData result in
		// non-LDAP modes, the plain value in LDAP mode.
		if (pkey != null)
			logonParam.setPassword(RSAUtils.getPassword(pkey,
					logonParam.getPassword()));

		// The body is the parameter wrapped by toBaseDTO and then serialized to JSON, posted
		// without a token.
		String responseText = postStringService(null, "os/login",
				JSON.toJson(toBaseDTO(logonParam)), null,
				getServerUrl().replace("http", "http"));

		return baseDTO2Class(json2DTO(responseText,
				new TypeReference<BaseDTO<LogonReaultDTO>>() {
				}), new LogonReaultDTO());

	}

	/**
	 * @param logonParam
	 * @return
	 */
	public String loginLdap(LdapLogonParam logonParam) {

		// Unlike login, this path applies only the EncyptData transform and has no public-key
		// step, and it returns the raw response text.
		logonParam.setAgent("welberen_android");

		encyptLoginData(logonParam);

		return postParamService("/pub/user/loginByLdap", logonParam);
	}

	/**
	 * 登出
	 * 
	 * @param token
	 * @param baseParam
	 * @return
	 */
	public OKMarkDTO logout(String token, BaseParam baseParam) {

		// The parameter is posted as is, without toBaseDTO, and the reply goes through
		// toOKMarkDTO. The "os/" calls here wrap their parameter and use conOKMarkDTO instead.
		return toOKMarkDTO(postParamService(token, "/sc/user/logoff",
				baseParam));
	}

	/**
	 * 修改密码
	 * 
	 * @param changePasswordParam
	 * @return
	 */
	public OKMarkDTO changePwd(String token,
			ChangePasswordParam changePasswordParam) {

		// Static overload resolution picks the ChangePasswordParam version, which transforms both
		// the old and the new password. RSA then wraps each one only if a key was returned.
		encyptResetPawdData(changePasswordParam);

		BaseDTO<KeyDTO> keyDto = getKEY();


		String pkey = (keyDto == null || keyDto.getData() == null) ? null
				: keyDto.getData().getPublicKey();

		if (pkey != null) {
			changePasswordParam.setOldPasswrod(RSAUtils.getPassword(pkey,
					changePasswordParam.getOldPasswrod()));

			changePasswordParam.setNewPassword(RSAUtils.getPassword(pkey,
					changePasswordParam.getNewPassword()));
		}

		// The wrapped parameter is sent with the token to the URL that getServerUrl() gives
		// explicitly.
		String responseText = postParamService(token, "os/changepwd",
				toBaseDTO(changePasswordParam), null, getServerUrl());

		return conOKMarkDTO(responseText);
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public UserDTO getUserInfo(String token, String userId) {

		// A GET request with userId appended as the query value: for example, "42" gives
		// "sc/user?userid=42".
		return baseDTO2Class(json2DTO(
				requestStringService(token, "sc/user?userid=" + userId,
						HttpExecute.HttpMethod.GET), new TypeReference<BaseDTO<UserDTO>>() {
				}), new UserDTO());
	}

	/**
	 * 修改用户信息
	 * 
	 * @param userInfoDTO
	 * @return
	 */
	public OKMarkDTO updateUserInfo(String token, UpdateUserParam userInfoDTO) {

		return conOKMarkDTO(postParamService(token, "sc/user/current",
				toBaseDTO(userInfoDTO)));
	}

	/**
	 * 修改在线状态
	 * 
	 * @param token
	 * @param changeUserStatusParam
	 * @return
	 */
	public OKMarkDTO changeOlineStatus(String token,
			ChangeUserStatusParam changeUserStatusParam) {

		return toOKMarkDTO(postParamService(token,
				"/sc/user/changeOlineStatus", changeUserStatusParam));
	}

	/**
	 * 请求用户状态
	 * 
	 * @param token
	 * @param baseParam
	 * @return
	 */
	public ListDTOContainer<UserStatusDTO> getUserStatuses(String token,
			BaseParam baseParam) {

		// The raw response and the list element type are passed together to ListDTOContainer.
		return new ListDTOContainer<UserStatusDTO>(
				postParamService(token, "/sc/user/getUserStatuses", baseParam),
				new TypeReference<ArrayList<UserStatusDTO>>() {

				});
	}

	/**
	 * 管理员获取部门成员
	 * 
	 * @param token
	 * @param baseParam
	 * @return
	 */
	public DeptAndUserDTO getAdminDeptAndUser(String token, BaseParam baseParam) {

		// The response is parsed straight into DeptAndUserDTO, with no BaseDTO envelope.
		return json2DTO(postParamService(token, "/sc/user/getAdminDeptAndUser",
				baseParam), DeptAndUserDTO.class);
	}

	/**
	 * 管理员重置密码
	 * 
	 * @param token
	 * @param resetPasswordParam
	 * @return
	 */
	public OKMarkDTO resetPassword(String token,
			ResetPasswordParam resetPasswordParam) {

		// Only the local EncyptData transform is applied here. There is no public-key step, unlike
		// resetPwd.
		encyptResetPawdData(resetPasswordParam);

		return toOKMarkDTO(postParamService(token, "/sc/user/resetPassword",
				resetPasswordParam));
	}

	/**
	 * 重设密码
	 * 
	 * @param token
	 * @param resetPwParam
	 * @return
	 */
	public OKMarkDTO resetPwd(String token, ReSetPwParam resetPwParam) {

		resetPwParam.setAgent("welberen_android");

		// The local transform runs first, and the RSA wrap below is applied to its result.
		encyptresetPwd(resetPwParam);

		BaseDTO<KeyDTO> keyDto = getKEY();
		String pkey = (keyDto == null || keyDto.getData() == null) ? null
				: keyDto.getData().getPublicKey();

		if (pkey != null) {
			resetPwParam.setPassword(RSAUtils.getPassword(pkey,
					resetPwParam.getPassword()));
		}

		// The request is posted with the token to "os/findpwd" at getServerUrl(), wrapped by
		// toBaseDTO.
		String responseText = postParamService(token, "os/findpwd",
				toBaseDTO(resetPwParam), null, getServerUrl());

		return conOKMarkDTO(responseText);
	}

	/**
	 * 绑定已有账号
	 * 
	 * @param baseParam
	 * @return
	 */
	public OKMarkDTO bindAccount(String token, BindAccountParam baseParam) {

		return toOKMarkDTO(postParamService(token,
				"/pub/user/bindAccount", baseParam));
	}

	/**
	 * 删除用户
	 * 
	 * @param token
	 * @param delParam
	 * @return
	 */
	public OKMarkDTO delUser(String token, DeleteUserParam delParam) {
		return toOKMarkDTO(postParamService(token, "/sc/user/deleteUser",
				delParam));
	}

	/**
	 * 添加用户
	 * 
	 * @param token
	 * @return
	 */
	public AddUserResult createUser(String token, CreateUserParam taskParam) {
		// The raw text is classified by toAddUserResult, so error strings become the error field.
		return toAddUserResult(postParamService(token, "/sc/user/createUser",
				taskParam));
	}

	/**
	 * 重置用户信息
	 * 
	 * @param token
	 * @param resetUserParam
	 * @return
	 */
	public OKMarkDTO resetUserInfo(String token, ResetUserParam resetUserParam) {
		return toOKMarkDTO(postParamService(token, "/sc/user/resetUserInfo",
				resetUserParam));
	}

	/**
	 * 上传头像
	 * 
	 * @param token
	 * @param header
	 * @param userId
	 * @param entId
	 * @return
	 */
	public String uploadHead(String token, String header, long userId,
			long entId) {

		// header is a local file path, sent as the multipart part named "file". The token goes
		// both in the "UT" query value and in the "UT" header.
		File file = new File(header);
		MultipartEntity multipartEntity = new MultipartEntity();
		multipartEntity.addPart("file", new FileBody(file));
		String url = getServerUrl() + "/upload/usericon?ui=" + userId + "&ei="
				+ entId + "&UT=" + token;

		HttpPost post = new HttpPost(url);
		post.addHeader("UT", token);
		post.addHeader("Content-Disposition", "name=file");
		post.setEntity(multipartEntity);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(post);
			// Only status 200 returns the body. Any other status, or an IOException, falls through
			// to the "connetFail" string.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block runs on every path, including the successful return, so the
			// client's connections are always shut down.
			client.getConnectionManager().shutdown();
		}
		return "connetFail";
	}
	
	/**
	 * 反馈
	 * @param token
	 * @param feedbackParam
	 * @return
	 */
	public OKMarkDTO feedback(String token,FeedbackParam feedbackParam){
		return toOKMarkDTO(postParamService(token, "/pub/log/feedback", feedbackParam));
	}

	/**
	 * 登录信息加密
	 * 
	 * @param lDto
	 */
	private static void encyptLoginData(LogonParam lDto) {

		// Replaces the password with its EncyptData.getPassword form. Both login and loginLdap
		// share this method.
		String pw = lDto.getPassword();

		pw = EncyptData.getPassword(pw);

		lDto.setPassword(pw);
	}

	/**
	 * @param lDto
	 */
	private static void encyptOldLoginData(AndroidLogonParam lDto) {

		String pw = lDto.getPassword();

		// Each call makes a new random nonce. The hash key is SHA256 of account, plain password
		// and nonce joined together, and PasswordV3 is the hex form of codeDecode(nonce,
		// password).
		lDto.setNonce(EncyptData.randomCharString());

		lDto.setHashKey(EncyptData.SHA256(lDto.getAccount() + pw
				+ lDto.getNonce()));

		lDto.setPasswordV3(EncyptData.byteStringToHexString(new EncyptData()
				.codeDecode(lDto.getNonce(), pw)));
	}

	/**
	 * 重置密码信息加密
	 * 
	 * @param dto
	 */
	private static void encyptResetPawdData(ResetPasswordParam dto) {

		// The transform is not idempotent by design of this code path, so calling it twice on the
		// same object transforms the password twice.
		String pw = dto.getPassword();

		pw = EncyptData.getPassword(pw);

		dto.setPassword(pw);
	}

	private static void encyptresetPwd(ReSetPwParam dto) {

		String pw = dto.getPassword();

		pw = EncyptData.getPassword(pw);

		dto.setPassword(pw);
	}

	/**
	 * 修改密码信息加密
	 * 
	 * @param dto
	 */
	private static void encyptResetPawdData(ChangePasswordParam dto) {

		// The new and old passwords are transformed independently, each with the same EncyptData
		// call.
		String ep = dto.getNewPassword();

		ep = EncyptData.getPassword(ep);

		dto.setNewPassword(ep);

		String op = dto.getOldPasswrod();

		op = EncyptData.getPassword(op);

		dto.setOldPasswrod(op);
	}

	/**
	 * 转换一个字符串为AddUserResult对象
	 * 
	 * @param respon
	 * @return AddUserResult对象
	 */
	public AddUserResult toAddUserResult(String respon) {
		// A null, blank, "error…" or "connetFail…" response becomes the error field, and anything
		// else becomes the result. For example, "connetFail" from a failed request sets the error,
		// a reply of "  " sets the error to "  ", and null sets the error to null.
		AddUserResult dto = new AddUserResult();
		if (respon == null || "".equals(respon.trim())
				|| respon.startsWith("error") || respon.startsWith("connetFail")) {
			dto.setError(respon);
		} else {
			dto.setResult(respon);
		}
		return dto;
	}

	/**
	 * 验证token是否有效
	 * 
	 * @param token
	 * @return
	 */
	public OKMarkDTO checkToken(String token) {

		// The token is sent both as the auth token and as the request body.
		return toOKMarkDTO(postParamService(token, "/pub/user/checktoken",
				token));
	}

	/**
	 * 本地登录
	 * 
	 */
	public LoginInfoDTO localLogin(LoginInfoDTO logonParamDTO) {

		return null;
	}

	/**
	 * 验证图片验证码
	 * 
	 * @param token
	 *            ：由getOCID返回的BaseDTO的data对象
	 * @param dto
	 *            ：图片验证码
	 * @return
	 */
	public BaseDTO checkValidateStatusImg(String token,
			BaseParam<HashMap<String, String>> dto) {
		// Only the map inside dto is sent, as GET parameters. The other fields of the BaseParam
		// are not sent.
		return toResponse(requestStringService(token, "user/validateCaptcha",
				dto.getData(), HttpExecute.HttpMethod.GET));
	}

	public BaseDTO<KeyDTO> getKEY() {
		// Called without a token and with empty parameters against getServerUrl(). The caller
		// checks the result and its data for null before reading the key.
		return json2DTO(requestStringService(null, "getpublickey", "",
				getServerUrl(), HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<KeyDTO>>() {
				});
	}

	public DownloadDTO getUserIcon(String token, DownloadParam downParam) {
		String url = "download/check";
		// The download parameters are posted as JSON, and the request header is built from the
		// parameter's entId and userId.
		return baseDTO2Class(json2DTO(
				postStringService(token, url, JSON.toJson(toBaseDTO(downParam)), getDefaultHeader(downParam.getEntId(),downParam.getUserId())),
				new TypeReference<BaseDTO<DownloadDTO>>(){}),new DownloadDTO());
	}
	
	/**
	 * 获取图片验证码使用的ocid
	 */
	public BaseDTO<OcidDTO> getOCID() {
		// A GET without a token. The data in the returned BaseDTO is used later as the token for
		// checkValidateStatusImg.
		return json2DTO(
				requestStringService(null, "getocid", "", HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<OcidDTO>>() {
				});
	}
	
	public OKMarkDTO unbund(String token,BaseParam param){
		// Only entId and userId are taken from param, through getDefaultHeader, and passed as the
		// third argument. No other field of param is sent.
		String resultStr = requestStringService(token, "sc/boss/unbund", getDefaultHeader(param.getEntId(), param.getUserId()), HttpExecute.HttpMethod.POST);
		return conOKMarkDTO(resultStr);
	}
}
