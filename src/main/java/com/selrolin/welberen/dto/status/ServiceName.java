package com.selrolin.welberen.dto.status;

/**
 * The purchasable service a buy record is for (SearchBuyRecordParam filters by it).
 */
public enum ServiceName {
}
