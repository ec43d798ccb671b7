/*
 * Removes one colleague from the signed-in user's frequent contacts on a background thread and
 * reports the outcome to a UsualContactListener. The constructor gets a ColleagueServer from the
 * business factory. doInBackground records the id and sends the delete request with the stored
 * token. onPostExecute runs on the main thread and routes the reply to the finish or error
 * callback, tagged Operation.delUsualContact.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.galveza.android.app.listener.UsualContactListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.ColleagueServer;
import com.galveza.status.constant.Operation;

/**
 * 删除常用联系人: execute(userId) removes that colleague from the current user's frequent contacts.
 */
public class DelUsualContactAsyncTask extends AsyncTask<Long, Void, OKMarkDTO> {

	private UsualContactListener listener;

	private ColleagueServer colleagueServer;

	private long userId;

	public DelUsualContactAsyncTask(UsualContactListener listener) {
		this.listener = listener;
		colleagueServer = WelberenBusinessFactory.create().createColleagueServer();
	}

	@Override
	protected OKMarkDTO doInBackground(Long... params) {
		// Only params[0] is read, so execute needs at least one non-null Long. The id is kept so
		// the finish callback can report which colleague was removed.
		userId = params[0];
		return colleagueServer.delUsualContact(UserPreferences.getToken(),
				ParamTool.getContactParam(userId));
	}

	/**
	 * Any reply that is not empty, "error..." or "connetFail..." counts as success.
	 */
	@Override
	protected void onPostExecute(OKMarkDTO result) {
		if (Tools.dtoNotError(result)) {
			listener.onUsualContactFinsh(result, userId, Operation.delUsualContact);
		} else {
			listener.onUsualContactError(result, Operation.delUsualContact);
		}
		super.onPostExecute(result);
	}
}
