/*
 * Two device states; the constant names are lowercase, enable and disable.
 */
package com.selrolin.welberen.dto.status;

public enum DeviceStatus {
	enable,
	disable
}
