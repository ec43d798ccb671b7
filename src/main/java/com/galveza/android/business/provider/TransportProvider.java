/*
 * Reads and writes transfer task rows through a ContentResolver against
 * TransportPad.Transport.CONTENT_URI. cursor2TransportDTO turns each row into a TransportDTO, and
 * transportDTO2CVS turns a DTO back into ContentValues. Every selection is built the same way: a
 * StringBuilder of column clauses joined by AND, plus a parallel list of string arguments in the
 * same order, so each placeholder and its value must be added together. Query methods do one of
 * four things: build a DTO list, count rows, collect _id values, or return the first matching row.
 * Write methods return true when the resolver changed at least one row or returned a Uri. The
 * class declares no fields, and each query closes its own cursor after reading it.
 */
package com.galveza.android.business.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件传输provider
 *
 */
public class TransportProvider extends BaseProvider {

    /**
     * Hands the context to BaseProvider; every method below gets its resolver from the inherited
     * getContentResolver rather than keeping one itself.
     */
    public TransportProvider(Context mContext) {
        super(mContext);
    }

    /**
     * 获取下载的任务
     *
     * @param entId
     * @param userId
     * @return
     */
    public List<TransportDTO> getDownloadList(long entId, long userId) {
        // Delegates with fileType "sharedisk", type 1, no status and an empty order, so the
        // selection covers entId, userid, fileType, type and kind<>5, finished and unfinished rows
        // alike.
        return getTransportDTOList(entId, userId, "sharedisk", 1L, null);
    }

    /**
     * 获取下载的任务
     *
     * @param entId
     * @param userId
     * @return
     */
    public List<TransportDTO> getDownloadAndOfflineListALL(long entId,
                                                           long userId) {
        // Unlike getDownloadListALL, this selection has no kind clause, so type 1 rows of every
        // kind are returned. That includes kind 5, as long as the status is not "finish"; the
        // newest _id comes first.
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        // Keeps the selection arguments in the same order as the ? marks appended to where; adding
        // a clause without its value would shift every later value onto the wrong column.
        List<String> sl = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        // Numbers go in as decimal text, e.g. entId 7 becomes "7", because this query API takes
        // only string arguments.
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("status").append("<>?");
        // status<>? keeps rows whose status is anything but "finish"; under SQL comparison rules a
        // row with a NULL status does not match either and is left out.
        sl.add("finish");

        String[] selectionArgs = new String[sl.size()];
        // toArray fills the pre-sized array in list order, which is the left-to-right order of the
        // ? marks.
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        // A null projection returns every column, which cursor2TransportDTO needs because it reads
        // each column by name.
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(),
                selectionArgs, "_id desc");

        if (cursor != null) {
            // moveToFirst returns false on an empty result, leaving the list empty; otherwise the
            // first row is mapped here and moveToNext walks the rest in cursor order.
            if (cursor.moveToFirst()) {
                TransportDTO transportDTO = cursor2TransportDTO(cursor);
                transportDTOList.add(transportDTO);
                while (cursor.moveToNext()) {
                    transportDTO = cursor2TransportDTO(cursor);
                    transportDTOList.add(transportDTO);
                }
            }
            // A null cursor skips mapping and closing, so the caller still gets an empty list
            // rather than null.
            cursor.close();
        }
        return transportDTOList;
    }

    /**
     * 获取所有的下载未完成的任务
     *
     * @param entId
     * @param userId
     * @return
     */
    public List<TransportDTO> getDownloadListALL(long entId, long userId, long page, long rows) {
        // Same filter as getDownloadAndOfflineListALL plus kind<>5, so kind 5 rows are dropped;
        // page and rows only affect the sort order text passed to the resolver.
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        List<String> sl = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("status").append("<>?");
        sl.add("finish");

        where.append(" AND ");
        where.append("kind").append("<>?");
        sl.add("5");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = null;
        // page and rows both 0 select the plain "_id desc" order, which is what the two-argument
        // overload passes; any other pair takes the second branch.
        if (page == 0 && rows == 0) {
            cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(), selectionArgs,
                    "_id desc");
        } else {
            // The pair is appended to the sort order text, so page 2 and rows 20 give "_id desc& 2
            // , 20". The resolver hands sortOrder to the provider behind CONTENT_URI, so what this
            // text does is decided there.
            cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(), selectionArgs,
                    "_id desc" + "& " + page + " , " + rows);
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                TransportDTO transportDTO = cursor2TransportDTO(cursor);
                transportDTOList.add(transportDTO);
                while (cursor.moveToNext()) {
                    transportDTO = cursor2TransportDTO(cursor);
                    transportDTOList.add(transportDTO);
                }
            }
            // Closed after every row has been copied into DTOs, so the returned list does not
            // depend on the cursor.
            cursor.close();
        }
        return transportDTOList;
    }


    public List<TransportDTO> getDownloadListALL(long entId, long userId) {
        // Zeros for page and rows route the call to the unpaged "_id desc" branch.
        return getDownloadListALL(entId, userId, 0, 0);
    }

    /**
     * 获取指定状态的下载任务
     *
     * @param entId
     * @param userId
     * @param fileType
     * @param status
     * @return
     */
    public List<TransportDTO> getDownloadList(long entId, long userId,
                                              String fileType, String status) {
        // Same delegation as the two-argument getDownloadList but with the caller's fileType and
        // status. A null fileType or null status drops that clause, so getDownloadList(e, u, null,
        // null) returns every type 1 row of the user whose kind is not 5.
        return getTransportDTOList(entId, userId, fileType, 1L, status);
    }

    /**
     * 获取上传的任务
     *
     * @param entId
     * @param userId
     * @param fileType
     * @return
     */
    public List<TransportDTO> getUploadList(long entId, long userId,
                                            String fileType) {
        // Same builder with type 2 and no status clause; kind 5 rows stay excluded because the
        // six-argument builder always adds kind<>5.
        return getTransportDTOList(entId, userId, fileType, 2L, null);
    }

    /**
     * 获取指定状态的上传任务
     *
     * @param entId
     * @param userId
     * @param fileType
     * @param status
     * @return
     */
    public List<TransportDTO> getUploadList(long entId, long userId,
                                            String fileType, String status) {
        // As above, but status must match exactly; a null status means any status.
        return getTransportDTOList(entId, userId, fileType, 2L, status);
    }

    public List<TransportDTO> getTransportDTOList(long entId, long userId,
                                                  String fileType, long type, String status) {
        // Passes an empty sort order, which leaves row order to the provider's default.
        return getTransportDTOList(entId, userId, fileType, type, status, "");
    }

    public List<TransportDTO> getUploadListALL(long entId, long userId) {
        // Zeros select the unpaged branch of the four-argument getUploadListALL.
        return getUploadListALL(entId, userId, 0, 0);
    }

    /**
     * 获取所有的上传未完成的任务
     *
     * @param entId
     * @param userId
     * @return
     */
    public List<TransportDTO> getUploadListALL(long entId, long userId, long page, long rows) {
        // Mirrors getDownloadListALL with type 2 but has no kind clause, so unfinished type 2 rows
        // of every kind are returned; the paging text is built the same way.
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        List<String> sl = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");

        where.append(" AND ");
        where.append("status").append("<>?");
        sl.add("finish");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = null;
        if (page == 0 && rows == 0) {
            cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(), selectionArgs,
                    "_id desc");
        } else {
            cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(), selectionArgs,
                    "_id desc" + "& " + page + " , " + rows);
        }

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                TransportDTO transportDTO = cursor2TransportDTO(cursor);
                transportDTOList.add(transportDTO);
                while (cursor.moveToNext()) {
                    transportDTO = cursor2TransportDTO(cursor);
                    transportDTOList.add(transportDTO);
                }
            }
            cursor.close();
        }
        return transportDTOList;
    }

    /**
     * 查询备份的图片
     *
     * @param entId
     * @param userId
     * @param folderId
     * @param path
     * @return
     */
    public List<TransportDTO> getUploadListForBackup(long entId,
                                                     long userId, long folderId, String path) {
        // Narrows unfinished type 2 rows to one folderId and one exact path. More than one row can
        // match, and they come back in the provider's default order because the sort order is
        // empty.
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        List<String> sl = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");

        where.append(" AND ");
        where.append("status").append("<>?");
        sl.add("finish");

        where.append(" AND ");
        where.append("folderId").append(" =? ");
        sl.add(folderId + "");

        where.append(" AND ");
        where.append("path").append(" =? ");
        sl.add(path);

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        // An empty sort order leaves ordering to the provider, unlike the "_id desc" lists above.
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                TransportDTO transportDTO = cursor2TransportDTO(cursor);
                transportDTOList.add(transportDTO);
                while (cursor.moveToNext()) {
                    transportDTO = cursor2TransportDTO(cursor);
                    transportDTOList.add(transportDTO);
                }
            }
            cursor.close();
        }
        return transportDTOList;
    }


    /**
     * 根据guid查询相册还原未完成的图片数量
     *
     * @param entId
     * @param userId
     * @param guid
     * @return
     */
    public int getDownloadListForRestore(long entId,
                                         long userId, String guid) {
        // Returns a count, not a list: unfinished type 1 rows with kind 1 for one guid.
        int count = 0;
        List<String> sl = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("status").append("<>?");
        sl.add("finish");

        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("guid").append(" =? ");
        // guid + "" turns a null guid into the text "null", so a null argument only matches rows
        // whose guid is literally that text.
        sl.add(guid + "");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            // getCount gives the row total directly; count stays 0 when the resolver returns null.
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }


    public List<TransportDTO> getTransportDTOList(long entId, long userId,
                                                  String fileType, long type, String status, String order) {
        // General list query. Clauses are appended in this fixed order: entId, userid, optional
        // fileType, optional type, kind<>5, optional status. Example: fileType "sharedisk", type 1
        // and status null give the clauses entId, userid, fileType, type, kind with the arguments
        // [entId, userId, "sharedisk", "1", "5"].
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        List<String> sl = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        if (fileType != null) {
            where.append(" AND ");
            where.append("fileType").append(" =? ");
            sl.add(fileType + "");
        }
        // A type of 0 or below skips the type clause, so rows of type 1 and type 2 both come back.
        if (type > 0) {
            where.append(" AND ");
            where.append("type").append(" =? ");
            sl.add(type + "");
        }
        where.append(" AND ");
        where.append("kind").append("<>?");
        // The kind<>5 clause is added on every call, so no caller of this overload can get kind 5
        // rows; the seven-argument overload matches kind exactly instead.
        sl.add("5");

        if (status != null) {
            where.append(" AND ");
            where.append("status").append(" =? ");
            sl.add(status);
        }

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        // A null order becomes "", leaving sorting to the provider; getDownloadRecent passes "_id
        // desc" to get the newest rows first.
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(),
                selectionArgs, order == null ? "" : order);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                TransportDTO transportDTO = cursor2TransportDTO(cursor);
                transportDTOList.add(transportDTO);
                while (cursor.moveToNext()) {
                    transportDTO = cursor2TransportDTO(cursor);
                    transportDTOList.add(transportDTO);
                }
            }
            cursor.close();
        }
        return transportDTOList;
    }


    /**
     * 根據流程id獲取到流程相對應的附件
     * @param entId
     * @param userId
     * @param fileType
     * @param type
     * @param status
     * @param order
     * @param flowId
     * @return
     */
    public List<TransportDTO> getAffixTransportDTOList(long entId,long userId,
                                                  String fileType, long type, String status, String order,String flowId) {
        // Differs from the six-argument getTransportDTOList in two clauses: kind must equal 6
        // rather than differ from 5, and tag must equal flowId. fileType, type and status keep the
        // same null and type<=0 rules.
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        List<String> sl = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        if (fileType != null) {
            where.append(" AND ");
            where.append("fileType").append(" =? ");
            sl.add(fileType + "");
        }
        if (type > 0) {
            where.append(" AND ");
            where.append("type").append(" =? ");
            sl.add(type + "");
        }
        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add("6");

        where.append(" AND ");
        where.append("tag").append(" =? ");
        // flowId + "" turns a null flowId into the text "null", which then has to match the tag
        // column literally.
        sl.add(flowId + "");

        if (status != null) {
            where.append(" AND ");
            where.append("status").append(" =? ");
            sl.add(status);
        }

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(),
                selectionArgs, order == null ? "" : order);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                TransportDTO transportDTO = cursor2TransportDTO(cursor);
                transportDTOList.add(transportDTO);
                while (cursor.moveToNext()) {
                    transportDTO = cursor2TransportDTO(cursor);
                    transportDTOList.add(transportDTO);
                }
            }
            cursor.close();
        }
        return transportDTOList;
    }

    /**
     * 获取离线下载的任务
     *
     * @param entId
     * @param userId
     * @param flieType
     * @param type
     * @param status
     * @return
     */
    public List<TransportDTO> getOfflineDownloadList(long entId,
                                                     long userId, String flieType, long type, String status) {
        // Passes kind 5 to the seven-argument overload with an empty order, so only kind 5 rows
        // match; type 0 or a null status widens the match to every type or status.
        return getTransportDTOList(entId, userId, flieType, type, status, "", 5L);
    }

    /**
     * 按kind查询任务
     *
     * @param entId
     * @param userId
     * @param fileType
     * @param type
     * @param status
     * @param order
     * @param kind
     * @return
     */
    public List<TransportDTO> getTransportDTOList(long entId, long userId,
                                                  String fileType, long type, String status, String order, long kind) {
        // Same optional clauses as the six-argument version, but kind is matched exactly and comes
        // last, after status. Example: fileType null, type 1, status "error", kind 5 give the
        // clauses entId, userid, type, status, kind with the arguments [entId, userId, "1",
        // "error", "5"].
        List<TransportDTO> transportDTOList = new ArrayList<TransportDTO>();

        List<String> sl = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        if (fileType != null) {
            where.append(" AND ");
            where.append("fileType").append(" =? ");
            sl.add(fileType + "");
        }
        if (type > 0) {
            where.append(" AND ");
            where.append("type").append(" =? ");
            sl.add(type + "");
        }
        if (status != null) {
            where.append(" AND ");
            where.append("status").append(" =? ");
            sl.add(status);
        }
        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add(kind + "");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, where.toString(),
                selectionArgs, order == null ? "" : order);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                TransportDTO transportDTO = cursor2TransportDTO(cursor);
                transportDTOList.add(transportDTO);
                while (cursor.moveToNext()) {
                    transportDTO = cursor2TransportDTO(cursor);
                    transportDTOList.add(transportDTO);
                }
            }
            cursor.close();
        }
        return transportDTOList;
    }

    public Uri insert(TransportDTO transportDTO) {
        // A null DTO skips the insert and returns null, which addOrUpdateDownLoadList reads as
        // failure. transportDTO2CVS leaves out _id, so the DTO's id is never written; the returned
        // Uri comes from the resolver.
        Uri uri = null;
        if (transportDTO != null) {
            ContentResolver cr = getContentResolver();
            uri = cr.insert(TransportPad.Transport.CONTENT_URI,
                    transportDTO2CVS(transportDTO));
        }
        return uri;
    }

    public boolean update(TransportDTO transportDTO) {
        // Rewrites every mapped column of the row whose _id equals the DTO's id, including null
        // fields, because transportDTO2CVS puts every field. Returns true only when at least one
        // row changed, so an id that matches no row gives false.
        boolean b = false;

        if (transportDTO != null) {
            List<String> sl = new ArrayList<String>();

            StringBuilder selection = new StringBuilder();
            selection.append("_id").append(" =? ");
            sl.add(transportDTO.getId() + "");

            ContentValues cv = transportDTO2CVS(transportDTO);
            int result = getContentResolver().update(TransportPad.Transport.CONTENT_URI, cv,
                    selection.toString(), sl.toArray(new String[]{}));

            if (result > 0) {
                b = true;
            }
        }
        return b;
    }

    /**
     * 根据id来更新数据库上面的taskStatus
     *
     * @param id
     * @param taskStatus
     * @return
     */
    public boolean updateTransportTaskStatus(long id, long taskStatus) {

        // Logs the id and the new value through the project's Log.d under the tag
        // "TransportProvider" before writing.
        Log.d("TransportProvider", "updateTransportTaskStatus id:" + id + " taskStatus:" + taskStatus);

        List<String> sl = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        selection.append("_id").append(" =? ");
        sl.add(id + "");
        String[] whereArgs = sl.toArray(new String[]{});

        // Only task_status is put, so the row's other columns keep their values; update, by
        // contrast, rewrites every mapped column.
        ContentValues cv = new ContentValues();
        cv.put("task_status", taskStatus);

        // true when a row with that _id existed and was changed, false when none matched.
        int result = getContentResolver().update(TransportPad.Transport.CONTENT_URI, cv, selection.toString(), whereArgs);
        return result > 0;
    }

    /**
     * 更新task 的error原因
     *
     * @param id
     * @param error
     * @return
     */
    public boolean updateTransportTaskError(long id, String error) {

        Log.d("TransportProvider", "updateTransportTaskError id:" + id + " error:" + error);

        List<String> sl = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        selection.append("_id").append(" =? ");
        sl.add(id + "");

        String[] whereArgs = sl.toArray(new String[]{});

        ContentValues cv = new ContentValues();
        // Only the error column is written; a null error is put as a null value and stored that
        // way.
        cv.put("error", error);

        int result = getContentResolver().update(TransportPad.Transport.CONTENT_URI, cv, selection.toString(), whereArgs);
        return result > 0;
    }

    public boolean updateDownLoadList(TransportDTO transportDTO) {
        // Delegates to update, so the row is found by the DTO's _id, not by entId, userid or
        // fileId.
        return update(transportDTO);
    }

    public boolean deleteDownLoadList(long entId, long userId, long fileId) {
        // Deletes every type 1 row of this entId and userid that has the given fileId, whatever
        // its kind or status, and however many there are; true if at least one was removed.
        boolean b = false;

        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("fileId").append(" =? ");
        sl.add(fileId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        String selection = where.toString();
        String[] selectionArgs = sl.toArray(new String[]{});

        ContentResolver cr = getContentResolver();
        int result = cr.delete(TransportPad.Transport.CONTENT_URI, selection, selectionArgs);

        if (result > 0) {
            b = true;
        }
        return b;
    }

    public boolean deleteTransport(long id) {
        // Deletes by _id alone, so entId and userid are not checked.
        boolean b = false;

        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("_id").append(" =? ");
        sl.add(id + "");

        String selection = where.toString();
        String[] selectionArgs = sl.toArray(new String[]{});

        ContentResolver cr = getContentResolver();
        int result = cr.delete(TransportPad.Transport.CONTENT_URI, selection, selectionArgs);

        if (result > 0) {
            b = true;
        }
        return b;
    }

    public boolean deleteOfflineTransport(long id) {
        // The parameter is compared with fileId, not _id, and there is no entId or userid clause,
        // so kind 5 rows with that fileId are removed for every user.
        boolean b = false;

        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("fileId").append(" =? ");
        sl.add(id + "");
        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add("5");

        String[] selectionArgs = sl.toArray(new String[]{});

        ContentResolver cr = getContentResolver();
        int result = cr.delete(TransportPad.Transport.CONTENT_URI, where.toString(), selectionArgs);

        if (result > 0) {
            b = true;
        }
        return b;
    }

    public boolean deleteOfflineTransport() {
        // Removes every kind 5 row in the table, regardless of entId, userid, type or status.
        boolean b = false;

        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("kind").append(" =? ");
        sl.add("5");
        String[] selectionArgs = sl.toArray(new String[]{});

        ContentResolver cr = getContentResolver();
        int result = cr.delete(TransportPad.Transport.CONTENT_URI, where.toString(), selectionArgs);

        if (result > 0) {
            b = true;
        }
        return b;
    }

    public boolean addOrUpdateDownLoadList(TransportDTO transportDTO) {
        // Performs only an insert and does no lookup of an existing row; the result simply says
        // whether insert returned a non-null Uri.
        Uri uri = insert(transportDTO);
        boolean b = false;

        if (uri != null) {
            b = true;
        }
        return b;
    }

    /**
     * 获取下载已经完成的记录,且按id降序排列
     *
     * @param entId
     * @param userId
     * @return
     */
    public List<TransportDTO> getDownloadRecent(long entId, long userId) {
        // Uses the six-argument builder with status "finish" and order "_id desc", so the newest
        // finished sharedisk type 1 rows come first; that builder also excludes kind 5.
        return getTransportDTOList(entId, userId, "sharedisk", 1L, "finish", "_id desc");
    }

    /**
     * 清除某个类型的所有数据
     *
     * @param entId
     * @param userId
     * @param type
     * @return
     */
    public boolean clearAllStatus(long entId, long userId, String status, int type) {
        // Deletes rows matching all four values exactly. status + "" turns a null status into the
        // text "null", and the int type is rendered as text, e.g. 2 becomes "2".
        boolean b = false;

        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add(status + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add(type + "");

        String selection = where.toString();
        String[] selectionArgs = sl.toArray(new String[]{});

        ContentResolver cr = getContentResolver();
        int result = cr.delete(
                TransportPad.Transport.CONTENT_URI,
                selection,
                selectionArgs);

        if (result > 0) {
            b = true;
        }
        return b;
    }

    /**
     * 清除某个类型的所有数据
     *
     * @param entId
     * @param userId
     * @param type
     * @return
     */
    public boolean clearAllBackupImgStatus(long entId, long userId,
                                           String status, int type) {


        // Same delete as clearAllStatus plus the tag clause, so rows that fail the tag comparison
        // survive.
        boolean b = false;

        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add(status + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add(type + "");

        //tag不为空
        where.append(" AND ");
        where.append("tag").append("<>?");
        sl.add("");

        String selection = where.toString();
        String[] selectionArgs = sl.toArray(new String[]{});

        ContentResolver cr = getContentResolver();
        int result = cr.delete(
                TransportPad.Transport.CONTENT_URI,
                selection,
                selectionArgs);

        if (result > 0) {
            b = true;
        }
        return b;
    }

    /**
     * 查询备份已完成图片张数
     *
     * @param entId
     * @param userId
     * @return
     */
    public int getBackImageFinish(long entId, long userId) {
        // Counts finished type 2 rows that pass the tag clause. Only _id is projected because the
        // rows are just counted.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add("finish");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");

        //tag不为空
        where.append(" AND ");
        where.append("tag").append("<>?");
        sl.add("");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The first row is counted here and each successful moveToNext adds one, giving
                // the same number getCount would; an empty or null cursor leaves 0.
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }


    /**
     * 查询相册还原已完成图片张数
     *
     * @param entId
     * @param userId
     * @return
     */
    public int getRestoreImageFinish(long entId, long userId) {
        // Counts finished type 1 rows with kind 1; the restore counters filter on kind 1 where the
        // backup counters use the tag clause.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add("finish");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add("1");


        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * 查询备份待完成图片张数
     *
     * @param entId
     * @param userId
     * @return
     */
    public int getBackImageUnFinish(long entId, long userId) {
        // Counts only rows whose status is exactly "unFinish". A row with "error" or any other
        // non-finish status is left out, unlike the status<>finish lists above. Example: rows with
        // the statuses finish, unFinish and error give 1.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add("unFinish");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");


        //tag不为空
        where.append(" AND ");
        where.append("tag").append("<>?");
        sl.add("");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }


    /**
     * 查询相册还原待完成图片张数
     *
     * @param entId
     * @param userId
     * @return
     */
    public int getRestoreImageUnFinish(long entId, long userId) {
        // Same as getBackImageUnFinish, but with type 1 and kind 1 in place of type 2 and the tag
        // clause.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add("unFinish");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add("1");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }


    /**
     * 查询备份图片数量
     *
     * @param entId
     * @param userId
     * @return
     */
    public int getBackImageCount(long entId, long userId) {
        // Counts type 2 rows passing the tag clause, at any status. getBackImageFinish +
        // getBackImageUnFinish + getBackImageError equals this total only when every such row has
        // one of those three statuses.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");

        //tag不为空
        where.append(" AND ");
        where.append("tag").append("<>?");
        sl.add("");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * 查询相册还原图片数量
     *
     * @param entId
     * @param userId
     * @return
     */
    public int getRestoreImageCount(long entId, long userId) {
        // Counts type 1 kind 1 rows at any status; the restore finish, unFinish and error counters
        // add up to it under the same condition.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add("1");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * 查询相册备份图片id列表
     *
     * @param entId
     * @param userId
     * @return
     */
    public List<Long> getBackImageIds(long entId, long userId) {
        // Same selection as getBackImageCount, but collects _id values instead of counting, so the
        // list size equals that count at the time of the query.
        List<Long> ids = new ArrayList<Long>();
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");

        //tag不为空
        where.append(" AND ");
        where.append("tag").append("<>?");
        sl.add("");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // _id is the only projected column and is read as a long for each row; the order
                // is the provider's default because the sort order is empty.
                ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
                }
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 查询相册还原图片id列表
     *
     * @param entId
     * @param userId
     * @return
     */
    public List<Long> getRestoreImageIds(long entId, long userId) {
        // Collects _id values for type 1 kind 1 rows; the list size equals getRestoreImageCount at
        // the time of the query.
        List<Long> ids = new ArrayList<Long>();
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("kind").append("=?");
        sl.add("1");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
                }
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 查询相册备份图片失败数量
     *
     * @param entId
     * @param userId
     * @return
     */
    public int getBackImageError(long entId, long userId) {
        // Counts type 2 rows with status "error" that pass the tag clause.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add("error");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");

        //tag不为空
        where.append(" AND ");
        where.append("tag").append("<>?");
        sl.add("");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }


    /**
     * 查询相册还原图片失败数量
     *
     * @param entId
     * @param userId
     * @return
     */
    public int getRecoverImageError(long entId, long userId) {
        // Counts type 1 kind 1 rows with status "error"; these keep kind 1, so
        // updateRecoverImageStatus, which selects only finished rows, does not move them.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add("error");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add("1");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * 更新相册还原图片结束
     *
     * @param entId
     * @param userId
     * @return
     */
    public boolean updateRecoverImageStatus(long entId, long userId) {
        // Returns true when at least one finished restore row was changed. A second call right
        // after a successful one returns false, because those rows no longer have kind 1.
        boolean b = false;

        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add("finish");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("1");

        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add("1");

        String selection = where.toString();
        String[] selectionArgs = sl.toArray(new String[]{});

        ContentValues values = new ContentValues();
        // Changing kind to 0 takes these rows out of every restore query, since those all require
        // kind 1. getRestoreImageCount and getRestoreImageFinish stop counting them. The selection
        // requires kind 1, so only the finished restore rows of this user are set to 0.
        values.put("kind", "0");

        ContentResolver cr = getContentResolver();
        int result = cr.update(TransportPad.Transport.CONTENT_URI, values, selection, selectionArgs);
        if (result > 0) {
            b = true;
        }
        return b;
    }

    /**
     * 根据类型查询上传完成的数量
     *
     * @param userId
     * @return
     */
    public int getUploadFinish(long entId, long userId, String type) {
        // Counts finished type 2 rows whose fileType equals the argument; the parameter named type
        // feeds the fileType column, while the type column is fixed at 2.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add("finish");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");

        where.append(" AND ");
        where.append("fileType").append(" =? ");
        sl.add(type);

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * 根据类型查询上传的数量
     *
     * @param userId
     * @return
     */
    public int getUploadCount(long entId, long userId, String type) {
        // Same as getUploadFinish without the status clause, so every type 2 row of that fileType
        // is counted.
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");

        where.append(" AND ");
        where.append("fileType").append(" =? ");
        sl.add(type);
        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    /**
     * 查询失败的数量
     *
     * @param userId
     * @return
     */
    public int getUploadError(long entId, long userId, String type) {
        // Same as getUploadFinish but with status "error".
        int count = 0;
        List<String> sl = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("status").append(" =? ");
        sl.add("error");

        where.append(" AND ");
        where.append("type").append(" =? ");
        sl.add("2");

        where.append(" AND ");
        where.append("fileType").append(" =? ");
        sl.add(type);

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, new String[]{"_id"}, where.toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count++;
                while (cursor.moveToNext()) {
                    count++;
                }
            }
            cursor.close();
        }
        return count;
    }

    public TransportDTO getTransport(long id) {
        // Returns null when no row has that _id or the resolver returns null; otherwise it maps
        // the single matching row with all of its columns.
        TransportDTO transportDTO = null;

        List<String> sl = new ArrayList<String>();

        StringBuilder selection = new StringBuilder();
        selection.append("_id").append(" =? ");
        sl.add(id + "");

        String[] selectionArgs = new String[sl.size()];
        sl.toArray(selectionArgs);
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, selection
                        .toString(),
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                transportDTO = cursor2TransportDTO(cursor);
            }
            cursor.close();
        }
        return transportDTO;
    }

    public TransportDTO getOfflineTransportDTO(long entId, long userId,
                                               long fileId) {
        // Looks up kind 5 rows by entId, userid and fileId. If more than one matches, only the
        // first in the provider's default order is returned; if none matches, the result is null.
        TransportDTO transportDTO = null;

        List<String> sl = new ArrayList<String>();

        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        sl.add(entId + "");

        where.append(" AND ");
        where.append("userid").append(" =? ");
        sl.add(userId + "");

        where.append(" AND ");
        where.append("fileId").append(" =? ");
        sl.add(fileId + "");

        where.append(" AND ");
        where.append("kind").append(" =? ");
        sl.add("5");

        String selection = where.toString();
        String[] selectionArgs = sl.toArray(new String[]{});
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(TransportPad.Transport.CONTENT_URI, null, selection,
                selectionArgs, "");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                transportDTO = cursor2TransportDTO(cursor);
            }
            cursor.close();
        }
        return transportDTO;
    }

    public static TransportDTO cursor2TransportDTO(Cursor cursor) {
        // Maps the row the cursor is on without moving it, so callers position it first with
        // moveToFirst or moveToNext. Each column is found by name, which is why every query that
        // calls this passes a null projection. A null cursor gives null.
        TransportDTO transportDTO = null;

        if (cursor != null) {
            transportDTO = new TransportDTO();
            transportDTO.setId(cursor.getLong(cursor
                    .getColumnIndex("_id")));
            transportDTO.setEntId(cursor.getLong(cursor
                    .getColumnIndex("entId")));
            transportDTO.setUserId(cursor.getLong(cursor
                    .getColumnIndex("userid")));
            transportDTO.setType(cursor.getLong(cursor
                    .getColumnIndex("type")));
            transportDTO.setName(cursor.getString(cursor
                    .getColumnIndex("name")));
            transportDTO.setPath(cursor.getString(cursor
                    .getColumnIndex("path")));
            transportDTO.setFsize(cursor.getLong(cursor
                    .getColumnIndex("fsize")));
            transportDTO.setSsize(cursor.getLong(cursor
                    .getColumnIndex("ssize")));
            transportDTO.setStatus(cursor.getString(cursor
                    .getColumnIndex("status")));
            // The task_status column fills taskStatus; updateTransportTaskStatus writes this
            // column on its own.
            transportDTO.setTaskStatus(cursor.getLong(cursor
                    .getColumnIndex("task_status")));
            transportDTO.setGuid(cursor.getString(cursor
                    .getColumnIndex("guid")));
            transportDTO.setFileId(cursor.getLong(cursor
                    .getColumnIndex("fileId")));
            transportDTO.setError(cursor.getString(cursor
                    .getColumnIndex("error")));
            transportDTO.setFolderId(cursor.getLong(cursor
                    .getColumnIndex("folderId")));
            transportDTO.setTag(cursor.getString(cursor
                    .getColumnIndex("tag")));
            transportDTO.setDto(cursor.getString(cursor
                    .getColumnIndex("dto")));
            transportDTO.setKind(cursor.getLong(cursor
                    .getColumnIndex("kind")));
            transportDTO.setFileType(cursor.getString(cursor
                    .getColumnIndex("fileType")));
            transportDTO.setFileVersion(cursor.getLong(cursor
                    .getColumnIndex("fileVersion")));
        }
        return transportDTO;
    }

    public static ContentValues transportDTO2CVS(TransportDTO transportDTO) {
        // Inverse of cursor2TransportDTO for every column except _id, which is left out so insert
        // and update never write the key. A null DTO yields an empty ContentValues, though insert
        // and update both check for null before calling here.
        ContentValues cv = new ContentValues();

        if (transportDTO != null) {
            cv.put("entId", transportDTO.getEntId());
            cv.put("userid", transportDTO.getUserId());
            cv.put("type", transportDTO.getType());
            cv.put("name", transportDTO.getName());
            cv.put("path", transportDTO.getPath());
            cv.put("fsize", transportDTO.getFsize());
            cv.put("ssize", transportDTO.getSsize());
            cv.put("status", transportDTO.getStatus());
            cv.put("task_status", transportDTO.getTaskStatus());
            cv.put("guid", transportDTO.getGuid());
            cv.put("error", transportDTO.getError());
            cv.put("fileId", transportDTO.getFileId());
            cv.put("folderId", transportDTO.getFolderId());
            cv.put("tag", transportDTO.getTag());
            cv.put("dto", transportDTO.getDto());
            cv.put("kind", transportDTO.getKind());
            cv.put("fileType", transportDTO.getFileType());
            cv.put("fileVersion", transportDTO.getFileVersion());
        }
        return cv;
    }
}
