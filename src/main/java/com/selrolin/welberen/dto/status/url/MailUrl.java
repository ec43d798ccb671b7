/*
 * Mail request paths: the two config paths under /sc/admin/mail/ are deprecated, while sendMail is
 * not.
 */
package com.selrolin.welberen.dto.status.url;

public interface MailUrl {
	/**
	 * 修改邮箱配置
	 *
	 */
	@Deprecated
	String updateMailConfig = "/sc/admin/mail/updateMailConfig";
	/**
	 * 获取邮箱配置
	 *
	 */
	@Deprecated
	String getMailConfig = "/sc/admin/mail/getMailConfig";

	/**
	 * 测试邮件发送
	 */
	String sendMail = "/sc/mail/sendMail";
}
