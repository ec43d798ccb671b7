/*
 * Callback pair for an asynchronous task; each method receives the response DTO and the Operation.
 */
package com.galveza.android.app.listener;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.status.constant.Operation;

public interface AsyncTaskListener {
	
	public void onFinsh(BaseDTO dto, Operation operation);
	
	public void onError(BaseDTO dto, Operation operation);

}
