/*
 * Maps result strings to Android string resource ids for error messages. Each WelberenError
 * constant pairs a result string with a resource id. getErrorToast trims an input and compares it,
 * ignoring case, against those strings in a fixed chain. It returns the matching id, or
 * errorNoRecognized's id when nothing matches.
 */
package com.galveza.android.app;

import com.galveza.android.fundation.R;

/**
 * This class serves only as a container for the WelberenError enum.
 */
public class ErrorCenter {

	/**
	 * The first constructor argument is the text getErrorToast matches and the second is the
	 * message resource; the constant's own name is never compared.
	 */
	public  enum WelberenError{

		
		/**
		 * For most constants the result string equals the name. The exceptions are
		 * errorJSONParseError, errorNopermission (case only) and msgPwdCountOverError, so lookups
		 * must use getResultStr, not name().
		 */
		errorEditSysFolder("errorEditSysFolder", R.string.errorEditSysFolder),
		/**
		 * Matched by "JSON_ParseError", not by the constant's name.
		 */
		errorJSONParseError("JSON_ParseError", R.string.errorJSONParseError),
		errorNoRecognized("errorNoRecognized",R.string.errorNoRecognized), 
		error500("error500", R.string.error500),
		/**
		 * The result string capitalises Permission unlike the name, which makes no difference to
		 * lookup because equalsIgnoreCase is used.
		 */
		errorNopermission("errorNoPermission", R.string.errorNoPermission),
		errorVersionConflict("errorVersionConflict", R.string.errorVersionConflict),
		errorSameFile("errorSameFile", R.string.errorSameFile),
		errorSameFolder("errorSameFolder", R.string.errorSameFolder),
		errorNoSpace("errorNoSpace", R.string.errorNoSpace),
		errorFolderSpaceOver("errorFolderSpaceOver", R.string.errorFolderSpaceOver),
		
		/**
		 * Shows the generic network_error message rather than a resource named after the constant.
		 */
		connetFail("connetFail",R.string.network_error),

		// 帐号密码错误
		errorWrongAccountorPWD("errorWrongAccountorPWD",
				R.string.errorWrongAccountorPWD),
		/**
		 * This is distinct from errorWrongAccountorPWD: equalsIgnoreCase compares whole strings,
		 * so "errorWrongAccount" never matches the longer one.
		 */
		errorWrongAccount("errorWrongAccount", R.string.errorWrongAccount),
		errorWrongPWD("errorWrongPWD", R.string.errorWrongPWD),
		loginFail("loginFail", R.string.loginFail),
		registerFail("registerFail",R.string.registerFail),
		errorEnterpriseAlreadyExist("errorEnterpriseAlreadyExist", R.string.errorEnterpriseAlreadyExist),
		errorEnterpriseNotExist("errorEnterpriseNotExist", R.string.errorEnterpriseNotExist),
		errorCheckHashkey("errorCheckHashkey", R.string.errorCheckHashkey),
		errorUserNoOver("errorUserNoOver", R.string.errorUserNoOver),
		errorEmployeeAlreadyExist("errorEmployeeAlreadyExist",R.string.errorEmployeeAlreadyExist),
		errorAuditFail("errorAuditFail", R.string.errorAuditFail),
		errorAccountExpired("errorAccountExpired", R.string.errorAccountExpired),
		errorPayExpired("errorPayExpired", R.string.errorPayExpired),
		errorUserLocked("errorUserLocked", R.string.errorUserLocked),
		errorSameName("errorSameName", R.string.errorSameName),
		errorFileDeleted("errorFileDeleted", R.string.errorFileDeleted),
		errorFolderDeleted("errorFolderDeleted", R.string.errorFolderDeleted),
		errorFileLocked("errorFileLocked",R.string.errorFileLocked),
		errorFileNotFound("errorFileNotFound",R.string.errorFileNotFound),
		errorAccountUsed("errorAccountUsed",R.string.errorAccountUsed),
		errorValidationCode("errorValidationCode",R.string.errorValidationCode),
		errorFileConverting("errorFileConverting",R.string.errorFileConverting),
		errorWaiting("errorWaiting",R.string.errorWaiting),
		errorUserNotActive("errorUserNotActive",R.string.errorUserNotActive),
		errorNotAuthed("errorNotAuthed",R.string.errorNotAuthed),
		//token错误
		errorCheckToken("errorCheckToken",R.string.errorCheckToken),
		
		//服务端未实现功能
		errorNotSupported("errorNotSupported",R.string.errorNotSupported),
		errorFolderMaxSize("errorFolderMaxSize",R.string.errorFolderMaxSize),
		errorConferenceMemberOver("errorConferenceMemberOver",R.string.errorConferenceMemberOver),
		errorDownCountOver("errorDownCountOver",R.string.errorDownCountOver),
		errorExpirationTimeOver("errorExpirationTimeOver",R.string.errorExpirationTimeOver),
		errorEditAdmin("errorEditAdmin",R.string.errorEditAdmin),
		errorDiskUsedOver("errorDiskUsedOver",R.string.errorDiskUsedOver),
		errorCheckFileMd5("errorCheckFileMd5",R.string.errorCheckFileMd5),
		errorCheckBlockMd5("errorCheckBlockMd5",R.string.errorCheckBlockMd5),
		errorAdminExists("errorAdminExists",R.string.errorAdminExists),
		errorLdapConnection("errorLdapConnection",R.string.errorLdapConnection),
		errorLicense("errorLicense",R.string.errorLicense),
		errorUserDeleted("errorUserDeleted",R.string.errorUserDeleted),
		errorAlreadyAuthed("errorAlreadyAuthed",R.string.errorAlreadyAuthed),
		/**
		 * Its name and string are uppercase, but matching ignores case, so "queued" resolves here
		 * too.
		 */
		QUEUED("QUEUED",R.string.QUEUED),
		/**
		 * Matched by "errorPwdCountOver", so the input "msgPwdCountOverError" does not find this
		 * constant.
		 */
		msgPwdCountOverError("errorPwdCountOver", R.string.msgPwdCountOverError),
		msgPasswordLength("msgPasswordLength", R.string.msgPasswordLength),

		errorFileInApproval("errorFileInApproval", R.string.errorFileInApproval),
        errorFolderEmpty("errorFolderEmpty", R.string.errorFolderEmpty),
        errorFlowNotExist("errorFlowNotExist", R.string.errorFlowNotExist),
        errorTempFile("errorTempFile", R.string.errorTempFile),
		
		/**
		 * Shares errorCheckToken's resource, so results for both constants show the same text.
		 */
		errorTokenExpired("errorTokenExpired", R.string.errorCheckToken),
		errorCaptchaCode("errorCaptchaCode",R.string.errorCaptchaCode),
		errorNoToken("errorNoToken",R.string.errorNoToken),
		errorTokenVerified("errorTokenVerified",R.string.errorTokenVerified),
		errorTokenSubject("errorTokenSubject",R.string.errorTokenSubject),
		errorPastLogin("errorPastLogin",R.string.errorPastLogin),
		/**
		 * The semicolon ends the constant list. A new constant goes before it and needs its own
		 * branch in getErrorToast to be found.
		 */
		errorTokenStage("errorTokenStage",R.string.errorTokenStage);

		
		/**
		 * Both fields are set once by the constructor and only read afterwards.
		 */
		private String resultStr;
		private int strId;
		
		
		
		 /**
		  * Enum constructors are implicitly private, so only the constants declared above carry
		  * these pairs.
		  */
		 WelberenError(String resultStr, int strId) {
			this.resultStr = resultStr;
			this.strId = strId;
		}


		public String getResultStr() {
			return resultStr;
		}


		/**
		 * The value is an R.string id, which Context.getString and Toast.makeText accept.
		 */
		public int getStrId() {
			return strId;
		}
		
		
		
		/**
		 * Returns the resource id for a result string. The input is trimmed and checked against
		 * each listed result string in turn, ignoring case, and the first match wins. No two
		 * strings in the enum are equal ignoring case, so branch order never changes the answer.
		 * For example, " Error500 " trims to "Error500", matches "error500" and yields
		 * R.string.error500.
		 */
		public static int getErrorToast(String result) {
			String errorStr;
			int returnId;
			if (result != null) {
				// Trimming lets padded input such as "errorSameFile\n" still match.
				errorStr = result.trim();
			} else {
				// Null returns before trim, which would otherwise throw NullPointerException.
				return errorNoRecognized.getStrId();
			}
			// Every constant except errorNoRecognized has a branch in this chain. A constant added
			// to the enum without a branch falls through to the final else and shows the
			// unrecognised message.
			if (errorStr.equalsIgnoreCase(error500.getResultStr())) {
				returnId = error500.getStrId();
			} else if (errorStr.equalsIgnoreCase(errorNopermission.getResultStr())) {
				returnId = errorNopermission.getStrId();
			} else if (errorStr.equalsIgnoreCase(connetFail.getResultStr())) {
				returnId = connetFail.getStrId();
			} else if (errorStr.equalsIgnoreCase(errorWrongAccountorPWD
					.getResultStr())) {
				returnId = errorWrongAccountorPWD.getStrId();
			} else if (errorStr.equalsIgnoreCase(errorWrongAccount
					.getResultStr())) {
				returnId = errorWrongAccount.getStrId();
			} else if (errorStr.equalsIgnoreCase(errorWrongPWD.getResultStr())) {
				returnId = errorWrongPWD.getStrId();
			} else if (errorStr.equalsIgnoreCase(loginFail.getResultStr())) {
				returnId = loginFail.getStrId();
			}else if (errorStr.equalsIgnoreCase(registerFail.getResultStr())) {
				returnId = registerFail.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorEnterpriseAlreadyExist.getResultStr())) {
				returnId = errorEnterpriseAlreadyExist.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorEnterpriseNotExist.getResultStr())) {
				returnId = errorEnterpriseNotExist.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorCheckHashkey.getResultStr())) {
				returnId = errorCheckHashkey.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorUserNoOver.getResultStr())) {
				returnId = errorUserNoOver.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorEmployeeAlreadyExist.getResultStr())) {
				returnId = errorEmployeeAlreadyExist.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorAuditFail.getResultStr())) {
				returnId = errorAuditFail.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorAccountExpired.getResultStr())) {
				returnId = errorAccountExpired.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorPayExpired.getResultStr())) {
				returnId = errorPayExpired.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorUserLocked.getResultStr())) {
				returnId = errorUserLocked.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorSameName.getResultStr())) {
				returnId = errorSameName.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorEditSysFolder.getResultStr())) {
				returnId = errorEditSysFolder.getStrId();
			}else if (errorStr.equalsIgnoreCase(errorJSONParseError.getResultStr())) {
				returnId = errorJSONParseError.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorVersionConflict.getResultStr())) {
				returnId = errorVersionConflict.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorSameFile.getResultStr())) {
				returnId = errorSameFile.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorSameFolder.getResultStr())) {
				returnId = errorSameFolder.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorNoSpace.getResultStr())) {
				returnId = errorNoSpace.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFolderSpaceOver.getResultStr())) {
				returnId = errorFolderSpaceOver.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFileDeleted.getResultStr())) {
				returnId = errorFileDeleted.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFolderDeleted.getResultStr())) {
				returnId = errorFolderDeleted.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFileLocked.getResultStr())) {
				returnId = errorFileLocked.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFileNotFound.getResultStr())) {
				returnId = errorFileNotFound.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorAccountUsed.getResultStr())) {
				returnId = errorAccountUsed.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorValidationCode.getResultStr())) {
				returnId = errorValidationCode.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFileConverting.getResultStr())) {
				returnId = errorFileConverting.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorWaiting.getResultStr())) {
				returnId = errorWaiting.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorUserNotActive.getResultStr())) {
				returnId = errorUserNotActive.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorNotAuthed.getResultStr())) {
				returnId = errorNotAuthed.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorCheckToken.getResultStr())) {
				returnId = errorCheckToken.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorNotSupported.getResultStr())) {
				returnId = errorNotSupported.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(QUEUED.getResultStr())) {
				returnId = QUEUED.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFolderMaxSize.getResultStr())) {
				returnId = errorFolderMaxSize.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorConferenceMemberOver.getResultStr())) {
				returnId = errorConferenceMemberOver.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorDownCountOver.getResultStr())) {
				returnId = errorDownCountOver.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorExpirationTimeOver.getResultStr())) {
				returnId = errorExpirationTimeOver.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorEditAdmin.getResultStr())) {
				returnId = errorEditAdmin.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorDiskUsedOver.getResultStr())) {
				returnId = errorDiskUsedOver.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorCheckFileMd5.getResultStr())) {
				returnId = errorCheckFileMd5.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorCheckBlockMd5.getResultStr())) {
				returnId = errorCheckBlockMd5.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorAdminExists.getResultStr())) {
				returnId = errorAdminExists.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorLdapConnection.getResultStr())) {
				returnId = errorLdapConnection.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorLicense.getResultStr())) {
				returnId = errorLicense.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorUserDeleted.getResultStr())) {
				returnId = errorUserDeleted.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorAlreadyAuthed.getResultStr())) {
				returnId = errorAlreadyAuthed.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFileInApproval.getResultStr())) {
				returnId = errorFileInApproval.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFolderEmpty.getResultStr())) {
				returnId = errorFolderEmpty.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorFlowNotExist.getResultStr())) {
				returnId = errorFlowNotExist.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorTempFile.getResultStr())) {
				returnId = errorTempFile.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorTokenExpired.getResultStr())) {
				returnId = errorTokenExpired.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorCaptchaCode.getResultStr())) {
				returnId = errorCaptchaCode.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorNoToken.getResultStr())) {
				returnId = errorNoToken.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorTokenVerified.getResultStr())) {
				returnId = errorTokenVerified.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorTokenSubject.getResultStr())) {
				returnId = errorTokenSubject.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorPastLogin.getResultStr())) {
				returnId = errorPastLogin.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(errorTokenStage.getResultStr())) {
				returnId = errorTokenStage.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(msgPwdCountOverError.getResultStr())) {
				returnId = msgPwdCountOverError.getStrId();
			}
			else if (errorStr.equalsIgnoreCase(msgPasswordLength.getResultStr())) {
				returnId = msgPasswordLength.getStrId();
			}
			else {
				returnId = errorNoRecognized.getStrId();
			}
			// returnId is assigned on every path of the chain, so a resource id is always
			// returned.
			return returnId;
		}
		
		
	}


}
