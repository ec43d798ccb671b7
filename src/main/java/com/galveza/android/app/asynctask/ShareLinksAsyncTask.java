/*
 * Runs one share-link server call on a background thread and hands the result to an
 * AsyncTaskListener on the UI thread, with the Operation given at construction choosing both the
 * call and how the result is judged. doInBackground passes the stored token and casts params[0] to
 * the type that call expects. onPostExecute judges an OKMarkDTO by its mark, a FilesDTO by
 * getError, and any other DTO by getError. A successful FilesDTO is also cached as JSON in
 * UserPreferences, and a later failed FilesDTO falls back on that cache.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.sharelink.ShareLinkParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FileQueryParam;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.LinkParam;
import com.galveza.business.moudle.LinkReportParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.ShareLinkIdsParam;
import com.galveza.business.server.ShareLinkServer;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

public class ShareLinksAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

    private final static String TAG = "ShareLinksAsyncTask";

    protected AsyncTaskListener listener;
    protected Operation operation;
    protected ShareLinkServer shareLinkServer;

    public ShareLinksAsyncTask(AsyncTaskListener listener, Operation operation) {
        this.listener = listener;
        this.operation = operation;
        // Each task instance builds its own ShareLinkServer from the factory, so nothing
        // server-side is shared between tasks.
        shareLinkServer = WelberenBusinessFactory.create().createShareLinkServer();
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        BaseDTO result = null;
        // A null operation, or one with no case below, leaves result null, and onPostExecute then
        // makes no listener call at all.
        if (operation != null) {
            switch (operation) {
                case getShareLinkList:
                    result = shareLinkServer.getLinkEntFiles(
                            UserPreferences.getToken(),
                            (FileQueryParam) params[0]);
                    break;
                case getShareLink:
                    result = shareLinkServer.getNewShareLink(
                            UserPreferences.getToken(),
                            (ShareLinkParam) params[0]);
                    break;
                case createShareLink:
                    result = shareLinkServer.createNewFileLink(
                            UserPreferences.getToken(),
                            (LinkParam) params[0], Tools.isBoss());
                    break;
                case deleteShareLink:
                    // params[0] must be either a ShareLinkIdsParam, which goes to the batch
                    // delete, or a ShareLinkParam, which goes to the single delete; any other type
                    // fails on the cast.
                    if (params[0] instanceof ShareLinkIdsParam) {
                        result = shareLinkServer.deleteShareLinks(
                                UserPreferences.getToken(),
                                (ShareLinkIdsParam) params[0]);
                    } else {
                        result = shareLinkServer.deleteShareLink(
                                UserPreferences.getToken(),
                                (ShareLinkParam) params[0]);
                    }
                    break;
                case updateShareLink:
                    result = shareLinkServer.updateNewShareLink(
                            UserPreferences.getToken(),
                            (LinkParam) params[0]);
                    break;
                case shareFileReport:
                    result = shareLinkServer.shareFileReport(
                            UserPreferences.getToken(),
                            (LinkReportParam) params[0]);
                    break;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(BaseDTO result) {
        // A null result produces no onFinsh or onError, so callers cannot tell a null from a task
        // that never finished.
        if (result != null) {
            if (result instanceof OKMarkDTO) {
                if (listener != null) {
                    OKMarkDTO okMark = (OKMarkDTO) result;
                    if (okMark.isOKMark()) {
                        listener.onFinsh(okMark, operation);
                    } else {
                        listener.onError(okMark, operation);
                    }
                }
            } else if (result instanceof FilesDTO) {
                if (result.getError() == null) {
                    // The cache is written before the listener check, so a successful listing is
                    // saved even when no listener is attached.
                    UserPreferences.saveLinkInfo(JSON.toJson((FilesDTO) result));
                    if (listener != null) {
                        NewFolderAndFileDTO newFolderAndFileDTO = getNewFolderAndFile((FilesDTO) result);
                        listener.onFinsh(newFolderAndFileDTO, operation);
                    }
                } else {
                    if (listener != null) {
                        String fileJson = UserPreferences.getLinkInfo();
                        // When a cached listing exists, onError receives a NewFolderAndFileDTO
                        // rebuilt from the cache instead of the error DTO, so the listener's error
                        // path must accept both types.
                        if (fileJson != null) {
                            FilesDTO filesdDTO = JSON.fromJsonAsObject(fileJson, FilesDTO.class);
                            NewFolderAndFileDTO newFolderAndFileDTO = getNewFolderAndFile(filesdDTO);
                            listener.onError(newFolderAndFileDTO, operation);
                        } else {
                            listener.onError(result, operation);
                        }
                    }
                }
            } else {
                if (listener != null) {
                    if (result.getError() == null) {
                        listener.onFinsh(result, operation);
                    } else {
                        listener.onError(result, operation);
                    }
                }
            }
        }
        super.onPostExecute(result);
    }

    /**
     * Splits the file list into folders and plain files in list order, setting parentId to -1 on
     * system folders; this changes the entries of the DTO passed in. For example [sysFolderA,
     * file1, folderB] gives forderList [sysFolderA with parentId -1, folderB] and fileList
     * [file1].
     */
    private NewFolderAndFileDTO getNewFolderAndFile(FilesDTO filesDTO) {
        NewFolderAndFileDTO newFolderAndFileDTO = new NewFolderAndFileDTO();
        try {
            int length = filesDTO.getFiles().size();
            for (int i = 0; i < length; i++) {
                if (filesDTO.getFiles().get(i).isFolder()) {
                    if (filesDTO.getFiles().get(i).isSysFolder()) {
                        filesDTO.getFiles().get(i).setParentId(-1l);
                    }
                    newFolderAndFileDTO.getForderList().add(filesDTO.getFiles().get(i));
                } else {
                    newFolderAndFileDTO.getFileList().add(filesDTO.getFiles().get(i));
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null file list, is only logged, and the lists filled up to
            // that point are returned.
            Log.e(TAG, " " + e);
        }
        return newFolderAndFileDTO;
    }
}
