/*
 * Registration and enterprise-information calls against the server. registerDone is the only
 * multi-step path. It transforms the password with EncyptData and fetches the server public key
 * through getKEY. When a key comes back, it RSA-encrypts the already transformed password, then
 * posts the parameter wrapped in a BaseDTO without an app ticket. The info getters issue GETs with
 * a default header built from the enterprise and user ids and unwrap a BaseDTO envelope.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.enterprise.RegisterDoneParam;
import com.galveza.business.moudle.DiskSizeDTO;
import com.galveza.business.moudle.EnterpriseDTO;
import com.galveza.business.moudle.KeyDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.RegisterEntParam;
import com.galveza.business.moudle.ServiceStatusDTO;
import com.galveza.net.http.HttpExecute;
import com.galveza.util.EncyptData;
import com.galveza.util.RSAUtils;

import org.codehaus.jackson.type.TypeReference;

public class EntServer extends BaseServer {

	public EntServer(String serverAddress) {
		super(serverAddress);
	}

	public EntServer(String serverAddress, String serverName) {
		super(serverAddress, serverName);
	}

	/**
	 * 未实现，直接返回空结果
	 */
	public OKMarkDTO registerUser(String enterprise, String email, String phone, String password,String adminName, String contact) {
		return toOKMarkDTO(null);
	}

	/**
	 * 独立版注册 os/register
	 */
    public OKMarkDTO registerDone(RegisterEntParam doneParam) {
        // Order matters here: EncyptData runs first, so the RSA step below encrypts its output
        // rather than the plain password. encyptLoginData accepts this RegisterEntParam, so
        // RegisterEntParam must be a RegisterDoneParam.
        encyptLoginData(doneParam);
        doneParam.setAgent("welberen_android");
        //判断服务器公钥，有公钥时用RSA加密密码
        BaseDTO<KeyDTO> KeyDto = getKEY();
        // If the reply or its data is null, no key is used, and the password is sent with only the
        // EncyptData transformation.
        String pkey = (KeyDto == null || KeyDto.getData() == null) ? null
                : KeyDto.getData().getPublicKey();
        if (pkey != null) {
            doneParam.setPassword(RSAUtils.getPassword(pkey,
                    doneParam.getPassword()));
        }
        BaseDTO<RegisterEntParam> doneEntParam = new BaseDTO<RegisterEntParam>();
        doneEntParam.setData(doneParam);
        return conOKMarkDTO(postParamService(null, "os/register",
                doneEntParam, null, getServerUrl()));
    }
	
	/**
     * 获取服务器公钥 getpublickey
     * 有公钥:服务器支持RSA
     */
    public BaseDTO<KeyDTO> getKEY() {
        // Called with no ticket, an empty string argument and getServerUrl() as the base.
        return json2DTO(requestStringService(null, "getpublickey",
                "", getServerUrl(), HttpExecute.HttpMethod.GET), new TypeReference<BaseDTO<KeyDTO>>() {
        });
        
    }
    
    /**
     * 密码加密
     *
     * @param lDto
     */
    private static void encyptLoginData(RegisterDoneParam lDto) {
        String pw = lDto.getPassword();
        pw = EncyptData.getPassword(pw);
        lDto.setPassword(pw);
    }

	/**
	 * sc/admin/entinfo 获取企业信息
	 */
	public EnterpriseDTO getEnterpriseInfo(String appTicket, long entId,
			long userId) {
		return baseDTO2Class(json2DTO(requestStringService(appTicket,
				"sc/admin/entinfo", getDefaultHeader(entId, userId),
				HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<EnterpriseDTO>>() {
				}), new EnterpriseDTO());
	}

	/**
	 * pub/modulestatus 获取模块开启状态
	 */
	public ServiceStatusDTO getServiceStatus(String appTicket,
			BaseParam param) {
		// Unlike the other getters, this one takes the enterprise and user ids from the BaseParam
		// instead of separate arguments.
		return baseDTO2Class(json2DTO(
				requestStringService(appTicket,
						"pub/modulestatus", getDefaultHeader(param.getEntId(), param.getUserId()),
						HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<ServiceStatusDTO>>() {
				}), new ServiceStatusDTO());
	}
	
	/**
	 * sc/file/disksise 获取企业和个人网盘容量值
	 */
	public DiskSizeDTO getDiskSize(String appTicket, long entId,
			long userId) {
		return baseDTO2Class(json2DTO(
				requestStringService(appTicket,"sc/file/disksise",
						getDefaultHeader(entId, userId), HttpExecute.HttpMethod.GET),
				new TypeReference<BaseDTO<DiskSizeDTO>>() {
				}), new DiskSizeDTO());
	}

}
