/*
 * Callback for a file send: completion gets the response, the chat message, and the progress bar
 * and label to update; errors get the same views but no message.
 */
package com.galveza.android.app.listener;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.android.app.fragments.chat.ChatMessage;
import com.galveza.status.constant.Operation;

public interface SendFileListener {

	public void onFinsh(BaseDTO dto, ChatMessage chatMessage, ProgressBar progressBar, TextView textView, Operation operation);
	
	public void onError(BaseDTO dto, ProgressBar progressBar, TextView textView, Operation operation);

}
