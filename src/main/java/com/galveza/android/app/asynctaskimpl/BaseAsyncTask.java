/*
 * Shared AsyncTask base whose one helper unwraps server response envelopes.
 */
package com.galveza.android.app.asynctaskimpl;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;

public abstract class BaseAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	/**
	 * With status OK and non-null data, returns that data cast to BaseDTO, copying the outer
	 * status when its own is null; otherwise returns res unchanged.
	 */
	protected BaseDTO parseBaseDTO(BaseDTO res) {
		if (res != null && "OK".equalsIgnoreCase(res.getStatusCode())) {
			BaseDTO backUpDTO = res;
			if (res.getData() != null) {
				res = (BaseDTO) res.getData();
				if (res.getStatusCode() == null) {
					res.setStatusCode(backUpDTO.getStatusCode());
				}
			}
		}
		return res;
	}

}
