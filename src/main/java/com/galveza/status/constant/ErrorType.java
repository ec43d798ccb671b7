package com.galveza.status.constant;

/**
 * Server error codes the client checks by name (the statusCode or error text of a reply).
 */
public enum ErrorType {
	/** A section's block MD5 did not match; the section is sent again. */
	errorCheckBlockMd5,
	/** The uploaded file's MD5 did not match. */
	errorCheckFileMd5,
	/** The hashKey sent with a password did not match. */
	errorCheckHashkey,
	/** Wrong password. */
	errorWrongPWD
}
