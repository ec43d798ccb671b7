package com.selrolin.welberen.dto.status;

/**
 * Server error codes the client checks by name (the error text of a reply). The upload and
 * password codes are in com.galveza.status.constant.ErrorType.
 */
public enum ErrorType {
    /** The user's personal disk is disabled. */
    errorPersonalDiskDisabled
}
