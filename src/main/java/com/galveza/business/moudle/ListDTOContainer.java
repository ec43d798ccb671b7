/*
 * Holds a list of items parsed from a JSON response string, or keeps the raw string as an error
 * when parsing is skipped; isError and notError report which case occurred.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class ListDTOContainer<T> extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private List<T> listDTO = new ArrayList<T>();

	public ListDTOContainer() {
	}

	public ListDTOContainer(String resultStr, TypeReference<?> typeRef) {
		json2ListDTOContainer(resultStr, typeRef);
	}

	public List<T> getListDTO() {
		return listDTO;
	}

	public void setListDTO(List<T> listDTO) {
		this.listDTO = listDTO;
	}

	public void json2ListDTOContainer(String resultStr, TypeReference<?> typeRef) {
		// Null, blank, or text starting with "error" or "connetFail" goes to setError instead of
		// the parser, and the list keeps its previous value.
		if (resultStr != null && !"".equals(resultStr.trim()) && !resultStr.startsWith("error")
				&& !resultStr.startsWith("connetFail")) {
			listDTO = (List<T>) JSON.fromJsonAsArray(resultStr, typeRef);
		} else {
			setError(resultStr);
		}
	}

	public boolean isError() {
		return getError() != null;
	}

	public boolean notError() {
		return !isError();
	}

}
