/*
 * Holds extra contract metadata for a file and travels in requests as the addField of
 * FileInfoParam, next to a FileGenre that can be contract. Unlike most classes here it extends
 * nothing and declares no serialVersionUID, and every field is a nullable reference.
 */
package com.galveza.business.moudle;

import java.util.Date;

public class FileAddFieldDTO {
	private String contractNO;//合同编号
	private String contractName;//合同名
	private String contractDesc;//描述
	private String contractPartyA;//甲方
	private String contractPartyB;//乙方
	private String contractAddr;//地址
	/**
	 * java.util.Date is mutable and the getter hands back the stored instance, so a caller who
	 * changes it also changes this object.
	 */
	private Date contractTime;//签订日期
	/**
	 * Boxed Long, so null tells an absent amount apart from zero.
	 */
	private Long contractPrice;//金额 万

	public String getContractNO() {
		return contractNO;
	}

	public void setContractNO(String contractNO) {
		this.contractNO = contractNO;
	}

	public String getContractName() {
		return contractName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
	}

	public String getContractDesc() {
		return contractDesc;
	}

	public void setContractDesc(String contractDesc) {
		this.contractDesc = contractDesc;
	}

	public String getContractPartyA() {
		return contractPartyA;
	}

	public void setContractPartyA(String contractPartyA) {
		this.contractPartyA = contractPartyA;
	}

	public String getContractPartyB() {
		return contractPartyB;
	}

	public void setContractPartyB(String contractPartyB) {
		this.contractPartyB = contractPartyB;
	}

	public String getContractAddr() {
		return contractAddr;
	}

	public void setContractAddr(String contractAddr) {
		this.contractAddr = contractAddr;
	}

	public Date getContractTime() {
		return contractTime;
	}

	public void setContractTime(Date contractTime) {
		this.contractTime = contractTime;
	}

	public Long getContractPrice() {
		return contractPrice;
	}

	public void setContractPrice(Long contractPrice) {
		this.contractPrice = contractPrice;
	}
}
