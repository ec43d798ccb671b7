/*
 * Fetches the signed-in user's video conference list on a background thread and hands the
 * container to a VideoConferenceListener. The constructor gets a VideoConferenceServer from the
 * business factory. doInBackground sends the stored token with the base request parameters.
 * onPostExecute runs on the main thread and calls onFinsh when the container reports no error and
 * onError otherwise, both tagged Operation.getConferenceList.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.conference.ConferenceDTO;
import com.galveza.android.app.listener.VideoConferenceListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.server.VideoConferenceServer;
import com.galveza.status.constant.Operation;

/**
 * 视频会议列表: loads the current user's conferences (POST /sc/conf/getConferenceList).
 */
public class VideoConferenceAsyncTask extends AsyncTask<Void, Void, ListDTOContainer<ConferenceDTO>> {

	private VideoConferenceListener listener;

	private VideoConferenceServer videoConferenceServer;

	public VideoConferenceAsyncTask(VideoConferenceListener listener) {
		this.listener = listener;
		videoConferenceServer = WelberenBusinessFactory.create().createVideoConferenceServer();
	}

	@Override
	protected ListDTOContainer<ConferenceDTO> doInBackground(Void... params) {
		// execute() takes no arguments, and the token is read here when the task runs, not when it
		// is constructed.
		return videoConferenceServer.getConferenceList(UserPreferences.getToken(),
				ParamTool.getBaseParam());
	}

	/**
	 * The container is never null; a failed reply carries its code in getError().
	 */
	@Override
	protected void onPostExecute(ListDTOContainer<ConferenceDTO> result) {
		if (result.notError()) {
			listener.onFinsh(result, Operation.getConferenceList);
		} else {
			listener.onError(result, Operation.getConferenceList);
		}
		super.onPostExecute(result);
	}
}
