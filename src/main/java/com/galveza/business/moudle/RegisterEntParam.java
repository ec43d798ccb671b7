/*
 * Enterprise registration completion parameters extended with one extra ocid string.
 */
package com.galveza.business.moudle;

import com.selrolin.welberen.dto.param.enterprise.RegisterDoneParam;

public class RegisterEntParam extends RegisterDoneParam {

	private String ocid;

	public String getOcid() {
		return ocid;
	}

	public void setOcid(String ocid) {
		this.ocid = ocid;
	}

}
