/*
 * Plain holder for a single ocid string with getter and setter.
 */
package com.galveza.business.moudle;

public class OcidDTO {

	private String ocid;

	public String getOcid() {
		return ocid;
	}

	public void setOcid(String ocid) {
		this.ocid = ocid;
	}
}
