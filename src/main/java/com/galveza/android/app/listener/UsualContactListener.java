package com.galveza.android.app.listener;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.status.constant.Operation;

/**
 * Callbacks for adding or removing a frequent contact. The operation is addUsualContact or
 * delUsualContact; success also gives back the contact's user id.
 */
public interface UsualContactListener {

	public void onUsualContactFinsh(BaseDTO dto, long userId, Operation operation);

	public void onUsualContactError(BaseDTO dto, Operation operation);

}
