package com.galveza.android.app.listener;

import com.selrolin.welberen.dto.client.conference.ConferenceDTO;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;

/**
 * Callbacks for loading the conference list (Operation.getConferenceList). An error also hands
 * over the container, whose getError() holds the server's error code.
 */
public interface VideoConferenceListener {

	public void onFinsh(ListDTOContainer<ConferenceDTO> conferenceDTOs, Operation operation);

	public void onError(ListDTOContainer<ConferenceDTO> conferenceDTOs, Operation operation);

}
