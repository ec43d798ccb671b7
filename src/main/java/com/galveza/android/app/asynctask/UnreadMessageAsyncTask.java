/*
 * Counts the current user's unread chat messages from the local ChatProvider, passing the stored
 * user id as both query arguments, and reports them through the listener. A non-empty list is
 * wrapped as the data of a new BaseDTO. An empty or null list gives a null result, so the listener
 * is not called.
 */
package com.galveza.android.app.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

import java.util.List;

public class UnreadMessageAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

    private Context context;
    protected Operation operation;
    protected AsyncTaskListener listener;

    public UnreadMessageAsyncTask(AsyncTaskListener listener, Operation operation, Context context) {
        this.context = context;
        this.operation = operation;
        this.listener = listener;
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO baseDTO = null;
        // Cancellation is checked only once, before the query starts; cancelling during the query
        // does not stop it.
        if (!isCancelled()) {
            if (operation != null) {
                switch (operation) {
                    case getUnreadChatMessageNums:
                        List<ChatMessgeDTO> list = new ChatProvider(context).queryUnReadChatByReceiver(UserPreferences.getUserId(), UserPreferences.getUserId());
                        // No DTO is built when there are no unread messages, so onPostExecute's
                        // null check skips both callbacks.
                        if (list != null && list.size() > 0) {
                            baseDTO = new BaseDTO();
                            baseDTO.setData(list);
                        }
                        break;
                }
            }
        }
        return baseDTO;
    }

    @Override
    protected void onPostExecute(BaseDTO result) {
        if (listener != null && result != null) {
            // Success or failure is left to Tools.dtoNotError, because the DTO built above never
            // has an error set here.
            if (Tools.dtoNotError(result)) {
                listener.onFinsh(result, operation);
            } else {
                listener.onError(result, operation);
            }
        }
        super.onPostExecute(result);
    }
}
