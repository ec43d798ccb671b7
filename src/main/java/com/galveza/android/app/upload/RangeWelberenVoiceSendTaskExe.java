/*
 * Voice-send variant: the check posts to the bare task URL and sections go to the voice endpoint.
 */
package com.galveza.android.app.upload;

/**
 * 语音文件发送者的上传
 */
public class RangeWelberenVoiceSendTaskExe extends RangeWelberenFileSendTaskExe{

	/**
	 * 检查文件是否已上传
	 */
	@Override
	protected String checkUrl() {
		return "";
	}

	/**
	 * 上传
	 */
	@Override
	protected String uploadUrl() {
		return "/upload/send/voice";
	}
}
