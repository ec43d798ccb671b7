package com.galveza.util;

/**
 * Result of checking one input field: pass, or not with an error text to show. A new instance
 * has not passed and has no error.
 */
public class InputValidate {

	private boolean pass;
	private String error;

	public boolean isPass() {
		return pass;
	}

	public void setPass(boolean pass) {
		this.pass = pass;
	}

	public boolean notPass() {
		return !pass;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
