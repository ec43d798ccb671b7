/*
 * Asks the web service for a media view of one file and reports the resulting DownloadDTO to the
 * listener, always under Operation.getMediaUrl. The short type picks the file kind: 0 is a
 * FileNewDTO, 2 a PersonalFileDTO, and any other value an EnterpriseFileDTO. params[0] must match
 * that kind or the cast fails.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.DownloadDTO;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.server.WebServiceServer;
import com.galveza.status.constant.Operation;

public class ViewAsMediaAsyncTask extends AsyncTask<BaseDTO, Void, DownloadDTO> {

    private short type;
    private AsyncTaskListener listener;
    private WebServiceServer webServiceServer;

    public ViewAsMediaAsyncTask(short type, AsyncTaskListener listener) {
        this.type = type;
        this.listener = listener;
        // The stored user id is set on the server once, at construction, before any request runs.
        webServiceServer = WelberenBusinessFactory.create().createWebServiceServer("");
        webServiceServer.setUserId(UserPreferences.getUserId());
    }

    @Override
    protected DownloadDTO doInBackground(BaseDTO... params) {
        DownloadDTO dto = null;
        if (type == 0) {
            FileNewDTO fileNewDTO = (FileNewDTO) params[0];
            // A file that may be read but not downloaded always passes true as the third argument;
            // every other FileNewDTO, including one with no permission DTO, passes Tools.isBoss().
            if (fileNewDTO.getPermissionDTO() != null && fileNewDTO.getPermissionDTO().isRead() && !fileNewDTO.getPermissionDTO().isDownload()) {
                dto = webServiceServer.viewFileAsMedia(UserPreferences.getToken(),
                        fileNewDTO, true);
            } else {
                dto = webServiceServer.viewFileAsMedia(UserPreferences.getToken(),
                        fileNewDTO, Tools.isBoss());
            }
        } else if (type == 2) {
            dto = webServiceServer.viewPersonalFileAsMedia(
                    UserPreferences.getToken(), (PersonalFileDTO) params[0]);
        } else {
            dto = webServiceServer.viewEntFileAsMedia(
                    UserPreferences.getToken(), (EnterpriseFileDTO) params[0]);
        }
        return dto;
    }

    @Override
    protected void onPostExecute(DownloadDTO dto) {
        // Both a null DTO and one with an error go to onError, so the listener must handle a null
        // DTO; listener must not be null.
        if (dto != null && dto.getError() == null) {
            listener.onFinsh(dto, Operation.getMediaUrl);
        } else {
            listener.onError(dto, Operation.getMediaUrl);
        }
    }
}
