package com.galveza.android.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.List;

/**
 * Reply of sc/contact/getContactGroupAndUser (read without a data wrapper): the usual contacts.
 */
public class ContactGroupAndUserDTO extends BaseDTO {

	private List<ContactDTO> contactList;

	public List<ContactDTO> getContactList() {
		return contactList;
	}

	public void setContactList(List<ContactDTO> contactList) {
		this.contactList = contactList;
	}
}
