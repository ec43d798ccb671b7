/*
 * Client for the conference list endpoint: it posts a BaseParam with the app ticket through
 * BaseServer and wraps the reply as a list of ConferenceDTO.
 */
package com.galveza.business.server;

import com.selrolin.welberen.dto.client.conference.ConferenceDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.status.url.ConferenceUrl;
import com.galveza.business.moudle.ListDTOContainer;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;

/**
 * 视频会议接口
 */
public class VideoConferenceServer extends BaseServer {

	/**
	 * serverAddress is passed to BaseServer unchanged.
	 */
	public VideoConferenceServer(String serverAddress) {
		super(serverAddress);
	}

	/**
	 * /sc/conf/getConferenceList: the conferences of the user in param (entId, userId).
	 */
	public ListDTOContainer<ConferenceDTO> getConferenceList(String appTicket, BaseParam param) {
		// The anonymous TypeReference subclass keeps the generic type ArrayList<ConferenceDTO>,
		// which Java would otherwise erase, so ListDTOContainer is given the element type.
		return new ListDTOContainer<ConferenceDTO>(postParamService(appTicket,
				ConferenceUrl.getConferenceList, param),
				new TypeReference<ArrayList<ConferenceDTO>>() {
				});
	}
}
