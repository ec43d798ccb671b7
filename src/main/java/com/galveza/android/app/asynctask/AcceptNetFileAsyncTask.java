/*
 * Runs an accept-net-file request off the main thread and hands the outcome to a listener on the
 * main thread. The listener also receives the progress bar, label and chat message given at
 * construction. doInBackground turns the server reply into a single BaseDTO. An OKMarkDTO passes
 * through unchanged, and so does a reply carrying an error. A non-OK status code becomes an
 * OKMarkDTO whose error is that code. An OK reply is unwrapped to its SendNetFileDTO data.
 * Operations other than acceptNetFile return null and trigger no callback.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.fragments.chat.ChatMessage;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.SendFileQuery;
import com.galveza.business.moudle.SendNetFileDTO;
import com.galveza.business.server.MessageServer;
import com.galveza.status.constant.Operation;

public class AcceptNetFileAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO>
{
    
    private RecNetFileTaskListener recListener;
    
    private ProgressBar progressBar;
    
    private TextView textView;
    
    private ChatMessage chatMsg;
    
    private Operation operation;
    
    private MessageServer messageServer;
    
    public AcceptNetFileAsyncTask(ChatMessage chatMsg,
            ProgressBar progressBar, TextView textView,
            RecNetFileTaskListener listener, Operation operation)
    {
        this.recListener = listener;
        this.chatMsg = chatMsg;
        this.textView = textView;
        this.progressBar = progressBar;
        this.operation = operation;
        // One MessageServer is created per task instance, on the thread that constructs the task.
        messageServer = WelberenBusinessFactory.create().createMessageServer();
    }
    
    @Override
    protected BaseDTO doInBackground(BaseParam... baseParams)
    {
        BaseDTO returnDTO = null;
        switch (operation)
        {
            case acceptNetFile:
                String token = UserPreferences.getToken();
                // baseParams[0] must be a SendFileQuery. The token is read from preferences when
                // the task runs, not when it is built.
                BaseDTO receiveDTO = messageServer.acceptNetFiles(token,
                        (SendFileQuery) baseParams[0]);
                // A null reply matches neither instanceof check, so returnDTO stays null.
                if (receiveDTO instanceof OKMarkDTO)
                {
                    OKMarkDTO okMarkDTO = (OKMarkDTO) receiveDTO;
                    returnDTO = okMarkDTO;
                }
                else if (receiveDTO instanceof BaseDTO)
                {
                    BaseDTO<SendNetFileDTO> newreceiveDTO = receiveDTO;
                    if (newreceiveDTO.getError() != null)
                    {
                        returnDTO = newreceiveDTO;
                    }
                    else if (!"OK".equals(receiveDTO.getStatusCode()))
                    {
                        // For example, a status code of "X" with no error yields an OKMarkDTO
                        // whose error is "X", which the listener will then see as a failure.
                        returnDTO = new OKMarkDTO();
                        ((OKMarkDTO) returnDTO).setError(newreceiveDTO.getStatusCode());
                    }
                    else
                    {
                        returnDTO = newreceiveDTO.getData();
                    }
                }
                break;
            default:
                break;
        }
        return returnDTO;
    }
    
    @Override
    protected void onPostExecute(BaseDTO dto)
    {
        switch (operation)
        {
            case acceptNetFile:
                // Success goes to onFinsh, which also receives the chat message; failure goes to
                // onError, which does not.
                if (Tools.dtoNotError(dto))
                {
                    recListener.onFinsh(dto, operation, progressBar, textView,
                            chatMsg);
                }
                else
                {
                    recListener.onError(dto, operation, progressBar, textView);
                }
                break;
            default:
                break;
        }
        super.onPostExecute(dto);
    }
    
    /**
     * Both callbacks are invoked from onPostExecute, so they run on the main thread and may update
     * the passed views.
     */
    public interface RecNetFileTaskListener
    {
        public void onFinsh(BaseDTO returnDTO, Operation operation,
                ProgressBar progressBar, TextView textView, ChatMessage chatMsg);
        
        public void onError(BaseDTO returnDTO, Operation operation,
                ProgressBar progressBar, TextView textView);
    }
    
}
