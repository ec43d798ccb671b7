package com.selrolin.welberen.dto.status.url;

/**
 * registerDone, getSimpleEntInfoByEntId and isEntNameUsable are under /pub/, the rest under
 * /sc/ent/. Three constants share one description and differ only in their lookup key.
 */
public interface EnterpriseUrl {
	/**
	 * 是否注册成功
	 */
	String registerDone = "/pub/ent/registerDone";
	/**
	 * 企业信息，包括个人信息
	 */
	String getEnterpriseInfo = "/sc/ent/getEnterpriseInfo";
	/**
	 * 企业是否可用
	 */
	String checkEntStatus = "/sc/ent/checkEntStatus";
	/**
	 * 企业信息，包括个人信息
	 */
	@Deprecated
	String getEntInfoByEntId = "/sc/ent/getEntInfoByEntId";
	/**
	 * 企业简要信息
	 */
	String getSimpleEntInfoByEntId = "/pub/ent/getSimpleEntInfoByEntId";
	/**
	 * 企业信息，包括个人信息
	 */
	@Deprecated
	String getEntInfoByUserId = "/sc/ent/getEntInfoByUserId";
	/**
	 * 判断企业名有没有重复
	 */
	String isEntNameUsable = "/pub/ent/isEntNameUsable";
	/**
	 * 更新企业信息/隐藏离职人员
	 */
	String updateEntInfo = "/sc/ent/updateEntInfo";

	/**
	 * 修改企业logo
	 */
	String changeLogo = "/sc/ent/changeLogo";


	/**
	 * 获取服务状态
	 */
	String getServiceStatus = "/sc/ent/getServiceStatus";
}
