package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Reply of a call that answers with a bare mark. BaseServer.toOKMarkDTO puts the raw text in result,
 * or in error when it is empty, "error..." or "connetFail...".
 */
public class OKMarkDTO extends BaseDTO {

	private String result;

	public String getResult() {
		return result;
	}

	/** The mark is also the reply's statusCode, which BaseAsyncTask.parseBaseDTO reads. */
	public void setResult(String result) {
		this.result = result;
		setStatusCode(result);
	}

	@Override
	public void setError(String error) {
		super.setError(error);
		setStatusCode(error);
	}

	/**
	 * True when the server answered "OK".
	 */
	@JsonIgnore
	public boolean isOKMark() {
		return "OK".equals(result);
	}
}
