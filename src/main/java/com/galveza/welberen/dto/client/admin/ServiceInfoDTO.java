/*
 * Describes one ServiceType with total, available and used as primitive longs, an endDate kept as
 * an unparsed string, and three nullable Long size totals. Values are stored exactly as set.
 * Nothing here checks that used plus available matches total.
 */
package com.galveza.welberen.dto.client.admin;

import com.selrolin.welberen.dto.IBaseDTO;
import com.selrolin.welberen.dto.status.ServiceType;

public class ServiceInfoDTO implements IBaseDTO {
	private ServiceType serviceType;
	private long total;
	private long available;
	private long used;
	private String endDate;
	/**
	 * These sizes are boxed, so an absent value stays null, while total, available and used read 0
	 * when never set. Unboxing a null into a long throws NullPointerException.
	 */
	private Long totalEntFileSize;
	private Long totalPersonalFileSize;
	private Long totalRecycleFileSize;

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getAvailable() {
		return available;
	}

	public void setAvailable(long available) {
		this.available = available;
	}

	public long getUsed() {
		return used;
	}

	public void setUsed(long used) {
		this.used = used;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Long getTotalEntFileSize() {
		return totalEntFileSize;
	}

	public void setTotalEntFileSize(Long totalEntFileSize) {
		this.totalEntFileSize = totalEntFileSize;
	}

	public Long getTotalPersonalFileSize() {
		return totalPersonalFileSize;
	}

	public void setTotalPersonalFileSize(Long totalPersonalFileSize) {
		this.totalPersonalFileSize = totalPersonalFileSize;
	}

	public Long getTotalRecycleFileSize() {
		return totalRecycleFileSize;
	}

	public void setTotalRecycleFileSize(Long totalRecycleFileSize) {
		this.totalRecycleFileSize = totalRecycleFileSize;
	}

}
