package com.galveza.business.util;

import com.galveza.android.business.moudle.UserDTO;
import com.selrolin.welberen.dto.param.user.UpdateUserParam;

/**
 * Conversions between client DTOs and request params.
 */
public class DTOConvert {

	/**
	 * The profile of userDTO as the body of sc/user/current: the user's ids and every field the
	 * profile and status screens edit.
	 */
	public static UpdateUserParam userDTO2UpdateUserParam(UserDTO userDTO) {
		UpdateUserParam param = new UpdateUserParam();
		param.setEntId(userDTO.getEntId());
		param.setUserId(userDTO.getUserId());
		param.setRealName(userDTO.getRealName());
		param.setSignature(userDTO.getSignature());
		param.setGender(userDTO.getGender());
		param.setBirthday(userDTO.getBirthday());
		param.setHobby(userDTO.getHobby());
		param.setJobTitle(userDTO.getJobTitle());
		param.setCity(userDTO.getCity());
		param.setMajor(userDTO.getMajor());
		param.setMail(userDTO.getMail());
		param.setPhone(userDTO.getPhone());
		param.setMobile(userDTO.getMobile());
		param.setOnlineStatus(userDTO.getOnlineStatus());
		return param;
	}
}
