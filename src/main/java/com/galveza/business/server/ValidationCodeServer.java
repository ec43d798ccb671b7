/*
 * Sends captcha and verification-message requests. createValidationCode downloads a captcha image
 * as raw bytes. The other methods wrap their data in a BaseDTO, post it, and convert the reply
 * with conOKMarkDTO. sendValidationMsg, bindEmail and sendVertifyCode each build a ValidateMsgDTO
 * from the param's account and type plus the given ocid, and add the captcha only where one is
 * passed in.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.user.BindAccountParam;
import com.selrolin.welberen.dto.param.validation.CheckValidationMsgParam;
import com.selrolin.welberen.dto.param.validation.SendValidationMsgParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.ValidateMsgDTO;
import com.galveza.business.moudle.ValidationCodeResult;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpResourceExecute;

/**
 * 验证码的管理类
 *
 */
public class ValidationCodeServer extends BaseServer {

	public ValidationCodeServer(String serverAddress) {
		// The type is always the empty string for this server.
		super(serverAddress, "");
	}

	/**
	 * 创建图片验证码
	 * @param xid
	 * @return
	 */
	public ValidationCodeResult createValidationCode(String xid){
		// With server address A and xid "a1", the URL becomes
		// "A/pub/createValidationCode?clientId=a1".
		String url =String.format("%1$s/pub/createValidationCode?clientId=%2$s",getServerAddress(),xid);  

		HttpResourceExecute demo =new HttpResourceExecute(url, HttpExecute.HttpMethod.GET, null, null);
		demo.httpExecute();

		byte[] result = demo.getResult();
		ValidationCodeResult resultDto =new ValidationCodeResult();
		
		// Null bytes mean the request failed, and the error is set to the same "connetFail" string
		// that UserServer's toAddUserResult checks for.
		if(result !=null){
			resultDto.setImage(result);
		}
		else{
			resultDto.setError("connetFail");
		}

		return resultDto;
	}
	
	/**
	 * 验证图片验证码是否正确
	 * @param checkValidationMsgParam
	 * @return
	 */
	public OKMarkDTO checkValidationMsg(CheckValidationMsgParam checkValidationMsgParam){
		
		BaseDTO<CheckValidationMsgParam> baseDto =new BaseDTO<CheckValidationMsgParam>();
		baseDto.setData(checkValidationMsgParam);
		
		// Posted without a token.
		String resault =postParamService("/os/validatecode", baseDto);
		
		return conOKMarkDTO(resault);
	}

	/**
	 * 下发短信验证码
	 * @param param
	 * @param captcha
	 * @param ocid
	 * @return
	 */
	public OKMarkDTO sendValidationMsg(SendValidationMsgParam param,
			String captcha, String ocid) {
		
		ValidateMsgDTO bodyDto =new ValidateMsgDTO();
		bodyDto.setAccount(param.getAccount());
		bodyDto.setCaptcha(captcha);
		bodyDto.setOcid(ocid);
		// getType() must not be null. Its toString() form is what gets sent.
		bodyDto.setType(param.getType().toString());
		
		BaseDTO<ValidateMsgDTO> bodyBaseDto =new BaseDTO<ValidateMsgDTO>();
		bodyBaseDto.setData(bodyDto);
		
		String resault =postParamService("os/sendvalidatemsg", bodyBaseDto);
		return conOKMarkDTO(resault);
	}

	/**
	 * 绑定手机号
	 * @param param
	 * @return
	 */
	public OKMarkDTO bindMobile(String token, BindAccountParam param) {
	
		BaseDTO<BindAccountParam> bModel =new BaseDTO<BindAccountParam>();
		bModel.setData(param);
		
		// Unlike the send methods, this passes the token and wraps the BindAccountParam unchanged.
		String resault =postParamService(token, "os/java/sc/bind/mobile", bModel);
		
		return conOKMarkDTO(resault);
	}
	
	/**
	 * 绑定邮箱
	 * @param param
	 * @return
	 */
	public OKMarkDTO bindEmail(String token, SendValidationMsgParam param , String ocid) {
		
		// No captcha is set here, unlike sendValidationMsg and sendVertifyCode.
		ValidateMsgDTO bodyDto =new ValidateMsgDTO();
		bodyDto.setAccount(param.getAccount());
		bodyDto.setOcid(ocid);
		bodyDto.setType(param.getType().toString());
		
		BaseDTO< ValidateMsgDTO> bModel =new BaseDTO< ValidateMsgDTO>();
		bModel.setData(bodyDto);
		
		String resault =postParamService(token, "/os/sendbindmsg", bModel);
		
		return conOKMarkDTO(resault);
	}

	public OKMarkDTO sendVertifyCode(SendValidationMsgParam param, String captcha,
			String ocid, String token) {
		// Builds the same body as sendValidationMsg, including the captcha, but posts it with the
		// token to the bind-message path.
		ValidateMsgDTO bodyDto =new ValidateMsgDTO();
		bodyDto.setAccount(param.getAccount());
		bodyDto.setCaptcha(captcha);
		bodyDto.setOcid(ocid);
		bodyDto.setType(param.getType().toString());
		
		BaseDTO<ValidateMsgDTO> bodyBaseDto =new BaseDTO<ValidateMsgDTO>();
		bodyBaseDto.setData(bodyDto);
		String resault =postParamService(token, "os/sendbindmsg", bodyBaseDto);
		return conOKMarkDTO(resault);
	}

}
