/*
 * Server reply carrying one page of chat messages as a list of MsgDTO, alongside the inherited
 * BaseDTO reply fields.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import java.util.List;

public class PagedMsgDTO extends BaseDTO {

	private List<MsgDTO> msgList;

	public List<MsgDTO> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<MsgDTO> msgList) {
		this.msgList = msgList;
	}
}
