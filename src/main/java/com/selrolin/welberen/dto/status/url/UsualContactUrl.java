/*
 * Compile-time request path constants for usual contacts, all under /sc/contact.
 */
package com.selrolin.welberen.dto.status.url;

/**
 * 常用联系人相关Url
 * 
 *
 */
public interface UsualContactUrl {

	// 增加常用联系人
	String addContact = "/sc/contact/addContact";
	/**
	 * Plural path alongside addContact.
	 */
	String addContacts = "/sc/contact/addContacts";
	// 删除常用联系人
	String deleteContact = "/sc/contact/deleteContact";
	/**
	 * Plural path alongside deleteContact.
	 */
	String deleteContacts = "/sc/contact/deleteContacts";
	// 查询常用联系人列表
	String getContactGroupAndUser = "/sc/contact/getContactGroupAndUser";
}
