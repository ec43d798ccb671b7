/*
 * Maps enterprise-disk folder and file records between DTOs and the rows of two content-provider
 * tables, and runs insert, query, update and delete calls on them through the resolver obtained
 * from BaseProvider. Writes go through the two static DTO-to-ContentValues converters and reads
 * rebuild DTOs with the two cursor converters, so the column names used in those four methods must
 * agree with each other and with the table schemas. Each selection is built as "column =?" clauses
 * joined by AND, with a parallel argument list in which every argument is added right after its
 * clause, keeping placeholders and values aligned. Cached rows are also keyed by page and sort
 * values, which several lookups and deletes include.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galveza.android.business.moudle.EnterpriseFileDTODB;
import com.galveza.android.business.moudle.EnterpriseFolderDTODB;
import com.galveza.android.business.moudle.PermissionDTOConverter;
import com.galveza.android.provider.module.DiskPad;
import com.galveza.util.CursorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Declares no fields of its own; every public method builds its own selection and makes one
 * resolver call, so the methods can be called in any order.
 */
public class EntDiskProvider extends BaseProvider {
    public EntDiskProvider(Context mContext) {
        super(mContext);
    }

    /**
     * Converts the DTO and inserts it as one row, returning whatever Uri the resolver reports. The
     * values carry no "_id", so the local row id is left to the provider.
     */
    public Uri insertEnterpriseFolder(EnterpriseFolderDTODB enterpriseFolderDTO) {
        return getContentResolver().insert(DiskPad.EnterpriseFolderDTOPad.CONTENT_URI, innerEnterpriseFolderDTO2CVS(enterpriseFolderDTO));
    }

    public Uri insertEnterpriseFile(EnterpriseFileDTODB enterpriseFileDTO) {
        return getContentResolver().insert(DiskPad.EnterpriseFileDTOPad.CONTENT_URI, innerEnterpriseFileDTO2CVS(enterpriseFileDTO));
    }

    /**
     * Bulk-inserts the folders in one resolver call. A null or empty list returns false without
     * touching the resolver. Otherwise the result is true when at least one row was reported
     * inserted, so three folders of which two went in still give true.
     */
    public boolean insertEnterpriseFolder(List<EnterpriseFolderDTODB> enterpriseFolderDTOs) {
        boolean flag = false;
        if (enterpriseFolderDTOs != null && enterpriseFolderDTOs.size() > 0) {
            int size = enterpriseFolderDTOs.size();
            // One ContentValues slot per DTO, filled in list order so row order matches the input
            // list.
            ContentValues[] contentValuses = new ContentValues[size];
            for (int i = 0; i < size; ++i) {
                contentValuses[i] = innerEnterpriseFolderDTO2CVS(enterpriseFolderDTOs.get(i));
            }
            flag = getContentResolver().bulkInsert(DiskPad.EnterpriseFolderDTOPad.CONTENT_URI, contentValuses) > 0;
        }
        return flag;
    }

    /**
     * File counterpart of the folder bulk insert, with the same null, empty and partial-success
     * rules.
     */
    public boolean insertEnterpriseFile(List<EnterpriseFileDTODB> enterpriseFileDTODBs) {
        boolean flag = false;
        if (enterpriseFileDTODBs != null && enterpriseFileDTODBs.size() > 0) {
            int size = enterpriseFileDTODBs.size();
            ContentValues[] contentValuses = new ContentValues[size];
            for (int i = 0; i < size; ++i) {
                contentValuses[i] = innerEnterpriseFileDTO2CVS(enterpriseFileDTODBs.get(i));
            }
            flag = getContentResolver().bulkInsert(DiskPad.EnterpriseFileDTOPad.CONTENT_URI, contentValuses) > 0;
        }
        return flag;
    }

    /**
     * Looks up one cached folder by the exact combination of enterprise, user, folder id, page and
     * sort, returning the first matching row or null when none matches.
     */
    public EnterpriseFolderDTODB queryEnterprisFolder(long entId,long userId,long folderId,long page,String sort) {
        EnterpriseFolderDTODB enterpriseFolderDTODB = null;
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        args.add(entId + "");

        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        args.add(userId + "");

        selection.append(" AND ");
        selection.append("folderId").append(" =? ");
        args.add(folderId + "");

        selection.append(" AND ");
        selection.append("page").append(" =? ");
        args.add(page + "");

        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        // String concatenation turns a null sort into the text "null", so a null sort matches only
        // rows whose sort column holds that text.
        args.add(sort + "");

        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        // A null projection asks for all columns, which cvs2EnterpriseFolderDTO needs because it
        // looks up every column by name.
        Cursor cursor = getContentResolver().query(DiskPad.EnterpriseFolderDTOPad.CONTENT_URI, null, selection.toString(), selectionArray, null);
        // A null cursor leaves the result null; a non-null cursor is always closed after the first
        // row is read, whether or not a row existed.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                enterpriseFolderDTODB = cvs2EnterpriseFolderDTO(cursor);
            }
            cursor.close();
        }
        return enterpriseFolderDTODB;
    }

    /**
     * Matches the folderId column and ignores page and sort, so it returns every cached copy of
     * that folder across all pages and sorts for the enterprise and user.
     */
    public List<EnterpriseFolderDTODB> queryEnterpriseFolderDTOs(long entId,long userId,Long folderId) {
        List<EnterpriseFolderDTODB> enterpriseFolderDTODBs = new ArrayList<>();
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        args.add(entId + "");

        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        args.add(userId+ "");

        selection.append(" AND ");
        selection.append("folderId").append(" =? ");
        // A null id is sent as "-1", so it matches only rows whose folderId column holds -1 rather
        // than failing on a null argument.
        if (folderId == null) {
            args.add("-1");
        } else {
            args.add(folderId + "");
        }
        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        Cursor cursor = getContentResolver().query(DiskPad.EnterpriseFolderDTOPad.CONTENT_URI, null, selection.toString(), selectionArray, null);
        if (cursor != null) {
            // moveToFirst reads the first row and the loop reads each later row once; an empty
            // cursor yields an empty list, never null.
            if (cursor.moveToFirst()) {
                enterpriseFolderDTODBs.add(cvs2EnterpriseFolderDTO(cursor));
                while (cursor.moveToNext()) {
                    enterpriseFolderDTODBs.add(cvs2EnterpriseFolderDTO(cursor));
                }
            }
            cursor.close();
        }
        return enterpriseFolderDTODBs;
    }
    /**
     * Matches on parentId rather than folderId, so it lists the folders whose parent is the given
     * folder, limited to one page and one sort order.
     */
    public List<EnterpriseFolderDTODB> queryEnterpriseFolderDTOs(long entId,long userId,Long folderId,long page,String sort) {
        List<EnterpriseFolderDTODB> enterpriseFolderDTODBs = new ArrayList<>();
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        args.add(entId + "");

        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        args.add(userId+ "");

        selection.append(" AND ");
        selection.append("parentId").append(" =? ");
        // Same null handling as above: a null parent becomes "-1" and matches rows whose parentId
        // holds -1.
        if (folderId == null) {
            args.add("-1");
        } else {
            args.add(folderId + "");
        }

        selection.append(" AND ");
        selection.append("page").append(" =? ");
        args.add(page + "");

        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        args.add(sort + "");

        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        Cursor cursor = getContentResolver().query(DiskPad.EnterpriseFolderDTOPad.CONTENT_URI, null, selection.toString(), selectionArray, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                enterpriseFolderDTODBs.add(cvs2EnterpriseFolderDTO(cursor));
                while (cursor.moveToNext()) {
                    enterpriseFolderDTODBs.add(cvs2EnterpriseFolderDTO(cursor));
                }
            }
            cursor.close();
        }
        return enterpriseFolderDTODBs;
    }

    /**
     * Looks up one cached file by enterprise, user, file id, page and sort, returning the first
     * match or null. Here a null fileId is not mapped to -1: concatenation sends the text "null",
     * which matches only a fileId column holding that text.
     */
    public EnterpriseFileDTODB queryEnterpriseFile(long entId,long userId,Long fileId,long page,String sort) {
        EnterpriseFileDTODB enterpriseFileDTODB = null;
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        args.add(entId + "");

        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        args.add(userId + "");

        selection.append(" AND ");
        selection.append("fileId").append(" =? ");
        args.add(fileId + "");

        selection.append(" AND ");
        selection.append("page").append(" =? ");
        args.add(page + "");

        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        args.add(sort + "");

        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        Cursor cursor = getContentResolver().query(DiskPad.EnterpriseFileDTOPad.CONTENT_URI, null, selection.toString(), selectionArray, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                enterpriseFileDTODB = cvs2EnterpriseFileDTO(cursor);
            }
            cursor.close();
        }
        return enterpriseFileDTODB;
    }

    /**
     * Returns every cached copy of one file for the enterprise and user, across all pages and
     * sorts, since page and sort are not filtered.
     */
    public List<EnterpriseFileDTODB> queryEnterpriseFileDTOs(long entId,long userId,Long fileId) {
        List<EnterpriseFileDTODB> enterpriseFileDTODBs = new ArrayList<>();
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        args.add(entId+ "");

        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        args.add(userId+ "");

        selection.append(" AND ");
        selection.append("fileId").append(" =? ");
        // A null fileId is sent as "-1" in this method, so it matches only rows whose fileId
        // column holds -1.
        if (fileId == null) {
            args.add("-1");
        } else {
            args.add(fileId + "");
        }
        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        Cursor cursor = getContentResolver().query(DiskPad.EnterpriseFileDTOPad.CONTENT_URI, null, selection.toString(), selectionArray, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                enterpriseFileDTODBs.add(cvs2EnterpriseFileDTO(cursor));
                while (cursor.moveToNext()) {
                    enterpriseFileDTODBs.add(cvs2EnterpriseFileDTO(cursor));
                }
            }
            cursor.close();
        }
        return enterpriseFileDTODBs;
    }

    /**
     * Lists the files whose folderId equals the given folder, for one page and sort; this filters
     * files on folderId where the paged folder listing filters on parentId.
     */
    public List<EnterpriseFileDTODB> queryEnterpriseFileDTOs(long entId,long userId,Long folderId,long page,String sort) {
        List<EnterpriseFileDTODB> enterpriseFileDTODBs = new ArrayList<>();
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder();

        selection.append("entId").append(" =? ");
        args.add(entId + "");

        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        args.add(userId + "");

        selection.append(" AND ");
        selection.append("folderId").append(" =? ");
        // A null folder becomes "-1", matching files stored with folderId -1.
        if (folderId == null) {
            args.add("-1");
        } else {
            args.add(folderId + "");
        }

        selection.append(" AND ");
        selection.append("page").append(" =? ");
        args.add(page + "");

        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        args.add(sort + "");

        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        Cursor cursor = getContentResolver().query(DiskPad.EnterpriseFileDTOPad.CONTENT_URI, null, selection.toString(), selectionArray, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                enterpriseFileDTODBs.add(cvs2EnterpriseFileDTO(cursor));
                while (cursor.moveToNext()) {
                    enterpriseFileDTODBs.add(cvs2EnterpriseFileDTO(cursor));
                }
            }
            cursor.close();
        }
        return enterpriseFileDTODBs;
    }

    /**
     * Deletes by the local "_id" column, the value cvs2EnterpriseFolderDTO puts in setId, not the
     * folderId. Returns true when at least one row was removed.
     */
    public boolean deleteEnterpriseFolder(long id) {
        List<String> args = new ArrayList<>();

        StringBuilder selection = new StringBuilder();
        selection.append("_id").append(" =? ");
        args.add(id + "");

        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        return getContentResolver().delete(DiskPad.EnterpriseFolderDTOPad.CONTENT_URI, selection.toString(), selectionArray) > 0;
    }

    /**
     * Deletes the cached child folders of one parent for one sort order, optionally narrowed by
     * page. Entries for other sort values are left alone.
     */
    public boolean deleteEnterpriseFolderDTOByFolderId(long entId, long userId,Long folderId,long page, String sort, String folderPageCondition) {
        List<String> args = new ArrayList<>();

        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        args.add(entId + "");

        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        args.add(userId + "");

        selection.append(" AND ");
        selection.append("parentId").append(" =? ");
        // A null parent id is sent as "-1", matching rows whose parentId holds -1.
        if (folderId == null) {
            args.add("-1");
        } else {
            args.add(folderId + "");
        }

        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        args.add(sort + "");

        // A page of -1 drops the page clause entirely, so every page of this parent and sort is
        // removed.
        if (page != -1) {
            // The condition is appended as raw selection text and exactly one argument follows it,
            // so it must contain a single "?" placeholder. With page 2 and " >? " the delete keeps
            // pages 1 and 2 and removes pages 3 and up; null falls back to an exact " =? " match.
            if (folderPageCondition == null) {
                folderPageCondition = " =? ";
            }
            selection.append(" AND ");
            selection.append("page").append(folderPageCondition);
            args.add(page + "");
        }
        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        return getContentResolver().delete(DiskPad.EnterpriseFolderDTOPad.CONTENT_URI, selection.toString(), selectionArray) > 0;
    }
    /**
     * Deletes one cached file by its local "_id" as read in cvs2EnterpriseFileDTO; true when a row
     * was removed.
     */
    public boolean deleteEnterpriseFile(long id) {
        List<String> args = new ArrayList<>();

        StringBuilder selection = new StringBuilder();
        selection.append("_id").append(" =? ");
        args.add(id + "");

        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        return getContentResolver().delete(DiskPad.EnterpriseFileDTOPad.CONTENT_URI, selection.toString(), selectionArray) > 0;
    }

    /**
     * File counterpart of deleteEnterpriseFolderDTOByFolderId, filtering on folderId instead of
     * parentId, with the same -1 page and page-condition rules.
     */
    public boolean deleteEnterpriseFileDTOByFolderId(long entId, long userId,Long folderId,long page,String sort, String filePageCondition) {
        List<String> args = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        args.add(entId + "");

        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        args.add(userId + "");

        selection.append(" AND ");
        selection.append("folderId").append(" =? ");
        if (folderId == null) {
            args.add("-1");
        } else {
            args.add(folderId + "");
        }

        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        args.add(sort + "");

        // Skipping the clause when page is -1 removes files from every page of this folder and
        // sort; otherwise the condition string must carry one "?" for the single page argument.
        if (page != -1) {
            if (filePageCondition == null) {
                filePageCondition = " =? ";
            }
            selection.append(" AND ");
            selection.append("page").append(filePageCondition);
            args.add(page + "");
        }

        String[] selectionArray = new String[args.size()];
        args.toArray(selectionArray);
        return getContentResolver().delete(DiskPad.EnterpriseFileDTOPad.CONTENT_URI, selection.toString(), selectionArray) > 0;
    }

    public boolean updateEnterpriseFile( List<EnterpriseFileDTODB> enterpriseFileDTODBs) {
        // Batch update is not implemented; always reports failure
        return false;
    }

    /**
     * Updates rows matched only by entId, userId and fileId. The values written include page and
     * sort, so every cached copy of the file across pages and sorts is overwritten with this DTO's
     * page and sort. A null DTO returns false without a resolver call.
     */
    public boolean updateEnterpriseFile(EnterpriseFileDTODB enterpriseFileDTODB) {
        boolean flag = false;
        if (enterpriseFileDTODB != null) {

            List<String> args = new ArrayList<>();

            StringBuilder selection = new StringBuilder();
            selection.append("entId").append(" =? ");
            args.add(enterpriseFileDTODB.getEntId() + "");

            selection.append(" AND ");
            selection.append("userId").append(" =? ");
            args.add(enterpriseFileDTODB.getUserId() + "");

            selection.append(" AND ");
            selection.append("fileId").append(" =? ");
            args.add(enterpriseFileDTODB.getFileId() + "");

            String[] selectionArray = new String[args.size()];
            args.toArray(selectionArray);
            // The flag becomes true only when the resolver reports at least one changed row; no
            // match leaves it false.
            if (getContentResolver().update(DiskPad.EnterpriseFileDTOPad.CONTENT_URI,enterpriseFileDTO2CVS(enterpriseFileDTODB),selection.toString(), selectionArray)>0){
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Folder counterpart of the single-file update: rows are matched by entId, userId and
     * folderId, and all converted columns, page and sort among them, are written to every match. A
     * null DTO returns false.
     */
    public boolean updateEnterpriseFolderDTO(EnterpriseFolderDTODB enterpriseFolderDTODB){
        boolean flag = false;
        if (enterpriseFolderDTODB != null) {

            List<String> args = new ArrayList<>();

            StringBuilder selection = new StringBuilder();
            selection.append("entId").append(" =? ");
            args.add(enterpriseFolderDTODB.getEntId() + "");

            selection.append(" AND ");
            selection.append("userId").append(" =? ");
            args.add(enterpriseFolderDTODB.getUserId() + "");

            selection.append(" AND ");
            selection.append("folderId").append(" =? ");
            args.add(enterpriseFolderDTODB.getFolderId() + "");

            String[] selectionArray = new String[args.size()];
            args.toArray(selectionArray);
            if (getContentResolver().update(DiskPad.EnterpriseFolderDTOPad.CONTENT_URI,enterpriseFolderDTO2CVS(enterpriseFolderDTODB),selection.toString(), selectionArray)>0){
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Instance wrapper over the static converter, used by both folder insert paths; it adds
     * nothing beyond the delegation.
     */
    public ContentValues innerEnterpriseFolderDTO2CVS(EnterpriseFolderDTODB enterpriseFolderDTODB) {

        return enterpriseFolderDTO2CVS(enterpriseFolderDTODB);
    }

    /**
     * Instance wrapper over the static file converter, used by both file insert paths.
     */
    public ContentValues innerEnterpriseFileDTO2CVS(EnterpriseFileDTODB enterpriseFileDTODB) {

        return enterpriseFileDTO2CVS(enterpriseFileDTODB);
    }


    /**
     * Returns null for a null DTO. Dates are stored as epoch milliseconds, booleans go in as
     * Boolean values, and permissions are packed into one long through PermissionDTOConverter.
     * "_id" is not written, so the same values work for inserts and for updates without touching
     * the row id.
     */
    public static ContentValues enterpriseFolderDTO2CVS(EnterpriseFolderDTODB enterpriseFolderDTODB) {
        ContentValues contentValues = null;
        if (enterpriseFolderDTODB != null) {
            contentValues = new ContentValues();
            contentValues.put("folderId", enterpriseFolderDTODB.getFolderId());
            contentValues.put("name", enterpriseFolderDTODB.getName());
            contentValues.put("parentId", enterpriseFolderDTODB.getParentId());
            contentValues.put("deleted", enterpriseFolderDTODB.getDeleted());
            contentValues.put("remark", enterpriseFolderDTODB.getRemark());
            contentValues.put("path", enterpriseFolderDTODB.getPath());
            // A null date is stored as 0; on read-back it becomes new Date(0), so a missing time
            // comes back as the epoch rather than null.
            contentValues.put("createTime", enterpriseFolderDTODB.getCreateTime() == null ? 0 : enterpriseFolderDTODB.getCreateTime().getTime());
            contentValues.put("updateTime", enterpriseFolderDTODB.getUpdateTime() == null ? 0 : enterpriseFolderDTODB.getUpdateTime().getTime());
            contentValues.put("sysFolder", enterpriseFolderDTODB.isSysFolder());
            contentValues.put("shareLinkId", enterpriseFolderDTODB.getShareLinkId());
            contentValues.put("entId", enterpriseFolderDTODB.getEntId());
            contentValues.put("maxSize", enterpriseFolderDTODB.getMaxSize());
            contentValues.put("version", enterpriseFolderDTODB.getVersion());
            contentValues.put("createUserId", enterpriseFolderDTODB.getCreateUserId());
            contentValues.put("remind", enterpriseFolderDTODB.isRemind());
            contentValues.put("userId", enterpriseFolderDTODB.getUserId());
            // Permissions are packed into a single long here and unpacked by long2PermissionDTO in
            // cvs2EnterpriseFolderDTO; the two converter calls must stay inverse of each other.
            contentValues.put("permissionDTO", PermissionDTOConverter.permissionDTO2Long(enterpriseFolderDTODB.getPermissionDTO()));
            contentValues.put("page", enterpriseFolderDTODB.getPage());
            contentValues.put("sort", enterpriseFolderDTODB.getSort());
        }
        return contentValues;
    }

    /**
     * File counterpart of the folder converter, with the same null, date, boolean and permission
     * handling and no "_id" column.
     */
    public static ContentValues enterpriseFileDTO2CVS(EnterpriseFileDTODB enterpriseFileDTODB) {
        ContentValues contentValues = null;
        if (enterpriseFileDTODB != null) {
            contentValues = new ContentValues();
            contentValues.put("fileId", enterpriseFileDTODB.getFileId());
            contentValues.put("entId", enterpriseFileDTODB.getEntId());
            contentValues.put("userId", enterpriseFileDTODB.getUserId());
            contentValues.put("folderId", enterpriseFileDTODB.getFolderId());
            contentValues.put("guid", enterpriseFileDTODB.getGuid());
            contentValues.put("name", enterpriseFileDTODB.getName());
            contentValues.put("size", enterpriseFileDTODB.getSize());
            // A null createTime or updateTime is stored as 0, which reads back as the epoch date.
            contentValues.put("createTime", enterpriseFileDTODB.getCreateTime() == null ? 0 : enterpriseFileDTODB.getCreateTime().getTime());
            contentValues.put("updateTime", enterpriseFileDTODB.getUpdateTime() == null ? 0 : enterpriseFileDTODB.getUpdateTime().getTime());
            contentValues.put("deleted", enterpriseFileDTODB.getDeleted());
            contentValues.put("thumb", enterpriseFileDTODB.getThumb());
            contentValues.put("remark", enterpriseFileDTODB.getRemark());
            contentValues.put("path", enterpriseFileDTODB.getPath());
            contentValues.put("md5", enterpriseFileDTODB.getMd5());
            contentValues.put("pageCount", enterpriseFileDTODB.getPageCount());
            contentValues.put("fileStatus", enterpriseFileDTODB.getFileStatus());
            contentValues.put("failCount", enterpriseFileDTODB.getFailCount());
            contentValues.put("type", enterpriseFileDTODB.getType());
            contentValues.put("shareLinkId", enterpriseFileDTODB.getShareLinkId());
            contentValues.put("version", enterpriseFileDTODB.getVersion());
            contentValues.put("createUserId", enterpriseFileDTODB.getCreateUserId());
            contentValues.put("lockByUserId", enterpriseFileDTODB.getLockByUserId());
            contentValues.put("lockByUser", enterpriseFileDTODB.getLockByUser());
            contentValues.put("favorite", enterpriseFileDTODB.isFavorite());
            contentValues.put("remind", enterpriseFileDTODB.isRemind());
            contentValues.put("encrypt", enterpriseFileDTODB.isEncrypt());
            contentValues.put("permissionDTO", PermissionDTOConverter.permissionDTO2Long(enterpriseFileDTODB.getPermissionDTO()));
            contentValues.put("page", enterpriseFileDTODB.getPage());
            contentValues.put("sort", enterpriseFileDTODB.getSort());
        }
        return contentValues;
    }

    /**
     * Reads the cursor's current row without moving it, so callers position it with moveToFirst or
     * moveToNext first. Boolean columns, written as Boolean values, are read back as ints and
     * passed through CursorUtil.int2Boolean. A null cursor returns null.
     */
    public static EnterpriseFolderDTODB cvs2EnterpriseFolderDTO(Cursor cursor) {
        EnterpriseFolderDTODB enterpriseFolderDTODB = null;
        if (cursor != null) {
            enterpriseFolderDTODB = new EnterpriseFolderDTODB();
            // The local row id read here is the value deleteEnterpriseFolder expects.
            enterpriseFolderDTODB.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            enterpriseFolderDTODB.setFolderId(cursor.getLong(cursor.getColumnIndex("folderId")));
            enterpriseFolderDTODB.setName(cursor.getString(cursor.getColumnIndex("name")));
            enterpriseFolderDTODB.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
            enterpriseFolderDTODB.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
            enterpriseFolderDTODB.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            enterpriseFolderDTODB.setPath(cursor.getString(cursor.getColumnIndex("path")));
            // Stored milliseconds are rebuilt into Date objects; a stored 0 yields the epoch date.
            enterpriseFolderDTODB.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("createTime"))));
            enterpriseFolderDTODB.setUpdateTime(new Date(cursor.getLong(cursor.getColumnIndex("updateTime"))));
            enterpriseFolderDTODB.setSysFolder(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("sysFolder"))));
            enterpriseFolderDTODB.setShareLinkId(cursor.getLong(cursor.getColumnIndex("shareLinkId")));
            enterpriseFolderDTODB.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
            enterpriseFolderDTODB.setMaxSize(cursor.getLong(cursor.getColumnIndex("maxSize")));
            enterpriseFolderDTODB.setVersion(cursor.getLong(cursor.getColumnIndex("version")));
            enterpriseFolderDTODB.setCreateUserId(cursor.getLong(cursor.getColumnIndex("createUserId")));
            enterpriseFolderDTODB.setRemind(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("remind"))));
            enterpriseFolderDTODB.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
            // Unpacks the stored long with the inverse of the converter used on write.
            enterpriseFolderDTODB.setPermissionDTO(PermissionDTOConverter.long2PermissionDTO(cursor.getLong(cursor.getColumnIndex("permissionDTO"))));
            enterpriseFolderDTODB.setPage(cursor.getLong(cursor.getColumnIndex("page")));
            enterpriseFolderDTODB.setSort(cursor.getString(cursor.getColumnIndex("sort")));
        }
        return enterpriseFolderDTODB;
    }

    /**
     * File counterpart of the folder reader: it reads the current row only, turns int columns back
     * into booleans through CursorUtil.int2Boolean and rebuilds dates and permissions. A null
     * cursor returns null.
     */
    public static EnterpriseFileDTODB cvs2EnterpriseFileDTO(Cursor cursor) {
        EnterpriseFileDTODB enterpriseFileDTO = null;
        if (cursor != null) {
            enterpriseFileDTO = new EnterpriseFileDTODB();
            // This "_id" is the local row id used by deleteEnterpriseFile.
            enterpriseFileDTO.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            enterpriseFileDTO.setFileId(cursor.getLong(cursor.getColumnIndex("fileId")));
            enterpriseFileDTO.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
            enterpriseFileDTO.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
            enterpriseFileDTO.setFolderId(cursor.getLong(cursor.getColumnIndex("folderId")));
            enterpriseFileDTO.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
            enterpriseFileDTO.setName(cursor.getString(cursor.getColumnIndex("name")));
            enterpriseFileDTO.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            enterpriseFileDTO.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("createTime"))));
            enterpriseFileDTO.setUpdateTime(new Date(cursor.getLong(cursor.getColumnIndex("updateTime"))));
            enterpriseFileDTO.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
            enterpriseFileDTO.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
            enterpriseFileDTO.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            enterpriseFileDTO.setPath(cursor.getString(cursor.getColumnIndex("path")));
            enterpriseFileDTO.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
            enterpriseFileDTO.setPageCount(cursor.getInt(cursor.getColumnIndex("pageCount")));
            enterpriseFileDTO.setFileStatus(cursor.getString(cursor.getColumnIndex("fileStatus")));
            enterpriseFileDTO.setFailCount(cursor.getInt(cursor.getColumnIndex("failCount")));
            enterpriseFileDTO.setType(cursor.getString(cursor.getColumnIndex("type")));
            enterpriseFileDTO.setShareLinkId(cursor.getLong(cursor.getColumnIndex("shareLinkId")));
            enterpriseFileDTO.setVersion(cursor.getLong(cursor.getColumnIndex("version")));
            enterpriseFileDTO.setCreateUserId(cursor.getLong(cursor.getColumnIndex("createUserId")));
            enterpriseFileDTO.setLockByUser(cursor.getString(cursor.getColumnIndex("lockByUser")));
            enterpriseFileDTO.setLockByUserId(cursor.getLong(cursor.getColumnIndex("lockByUserId")));
            // favorite, remind and encrypt are stored as Boolean values on write and read back
            // here as ints.
            enterpriseFileDTO.setFavorite(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("favorite"))));
            enterpriseFileDTO.setRemind(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("remind"))));
            enterpriseFileDTO.setEncrypt(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("encrypt"))));
            // Permission long is unpacked by the same converter pair used in
            // enterpriseFileDTO2CVS.
            enterpriseFileDTO.setPermissionDTO(PermissionDTOConverter.long2PermissionDTO(cursor.getLong(cursor.getColumnIndex("permissionDTO"))));
            enterpriseFileDTO.setPage(cursor.getLong(cursor.getColumnIndex("page")));
            enterpriseFileDTO.setSort(cursor.getString(cursor.getColumnIndex("sort")));
        }
        return enterpriseFileDTO;
    }
}
