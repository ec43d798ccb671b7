/*
 * Callback for a password reset: success delivers the response, the resulting user and the
 * operation, while failure delivers only the response and operation.
 */
package com.galveza.android.app.listener;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.status.constant.Operation;

public interface ResetPwdListener {

	public void onResetPwdFinsh(BaseDTO dto, UserDTO user, Operation operation);
	
	public void onResetPwdError(BaseDTO dto, Operation operation);

}
