/*
 * Maps personal-disk folder and file records between their DTOs and two content-provider tables,
 * and runs insert, delete, query and update calls on them through the inherited content resolver.
 * Each filtered method builds a selection of column clauses joined by AND, plus a matching list of
 * argument strings: the i-th placeholder takes the i-th string, so the two must grow together
 * whenever a clause is added. Writes turn a DTO into ContentValues with personalFile2CVS or
 * personalFolder2CVS. Reads walk a Cursor and rebuild DTOs with cvs2PersonalFileDTO or
 * cvs2PersonalFolderDTO. A null Long id is sent as "-1", and in the two bulk deletes a page of -1
 * means no page filter.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galveza.android.business.moudle.PersonalFileDTODB;
import com.galveza.android.business.moudle.PersonalFolderDTODB;
import com.galveza.android.provider.module.DiskPad;
import com.galveza.util.CursorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no fields of its own, and each query opens and closes its own cursor, so calls do not
 * depend on one another's order.
 */
public class PersonDiskProvider extends BaseProvider {


    /**
     * The Context goes to BaseProvider, which supplies the getContentResolver used by every method
     * below.
     */
    public PersonDiskProvider(Context mContext) {
        super(mContext);
    }

    /**
     * Returns the Uri the provider gives for the new row. The values come through
     * innerPersonalFolderDTO2CVS rather than the static mapper directly, so a subclass can change
     * what is stored.
     */
    public Uri insertPersonalFolder(PersonalFolderDTODB dto) {
        return getContentResolver().insert(DiskPad.PersonalFolderDTOPad.CONTENT_URI, innerPersonalFolderDTO2CVS(dto));
    }

    /**
     * Same path as folder insert, using the file table and innerPersonalFileDTO2CVS.
     */
    public Uri insertPersonalFile(PersonalFileDTODB personalFileDTO) {
        return getContentResolver().insert(DiskPad.PersonalFileDTOPad.CONTENT_URI, innerPersonalFileDTO2CVS(personalFileDTO));
    }

    /**
     * Matches the local row key _id, not the fileId column. Returns true when at least one row was
     * removed and false when no row has that id.
     */
    public boolean deletePersonalFile(long id) {

        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        selection.append("_id").append(" =? ");
        se.add("" + id);

        String[] args = new String[se.size()];
        se.toArray(args);
        return getContentResolver().delete(DiskPad.PersonalFileDTOPad.CONTENT_URI, selection.toString(), args) > 0;
    }

    /**
     * When page is not -1, the page condition uses the given operation (an SQL comparison
     * with a placeholder), or " =? " when it is null.
     */
    public boolean deletePersonalFileDTOByFolderId(long entId, long userId, Long folderId, long page, String sort, String carryPersonSpacePage) {

        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        se.add("" + entId);
        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        se.add("" + userId);
        selection.append(" AND ");
        selection.append("folderId").append(" =? ");
        // A null folderId is bound as "-1", so such a call matches only rows whose folderId column
        // holds -1.
        if (folderId == null) {
            se.add("-1");
        } else {
            se.add("" + folderId);
        }
        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        // String concatenation turns a null sort into the text "null", which then has to match
        // literally.
        se.add("" + sort);

        // With page -1 the page clause is left out, so every page for that folder and sort goes.
        // For example, entId 5, userId 7, folderId null, page -1 and sort "name" give four clauses
        // with args ["5","7","-1","name"].
        if (page != -1) {
            // Exactly one argument, the page, is added whichever operator is used, so the operator
            // string must end with a single placeholder for the argument count to stay right. For
            // example, " >=? " with page 3 removes pages 3 and above.
            String pageOperator = carryPersonSpacePage == null ? " =? " : carryPersonSpacePage;
            selection.append(" AND ");
            selection.append("page").append(pageOperator);
            se.add("" + page);
        }

        String[] args = new String[se.size()];
        se.toArray(args);
        return getContentResolver().delete(DiskPad.PersonalFileDTOPad.CONTENT_URI, selection.toString(), args) > 0;
    }

    /**
     * Folder counterpart of deletePersonalFile: it matches _id in the folder table and is true
     * only when at least one row went.
     */
    public boolean deletePersonalFolder(long id) {

        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        selection.append("_id").append(" =? ");
        se.add("" + id);

        String[] args = new String[se.size()];
        se.toArray(args);
        return getContentResolver().delete(DiskPad.PersonalFolderDTOPad.CONTENT_URI, selection.toString(), args) > 0;
    }

    /**
     * Same shape as the file bulk delete, but the id is matched against parentId, so it removes
     * the child folders listed under folderId for one sort (and one page unless page is -1), not
     * the folder row itself. A null folderId binds "-1", and carryPersonSpacePage swaps the page
     * operator in the same way.
     */
    public boolean deletePersonalFolderDTOByFolderId(long entId, long userId, Long folderId, long page, String sort, String carryPersonSpacePage) {

        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        se.add("" + entId);
        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        se.add("" + userId);
        selection.append(" AND ");
        selection.append("parentId").append(" =? ");
        if (folderId == null) {
            se.add("-1");
        } else {
            se.add("" + folderId);
        }
        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        se.add("" + sort);

        if (page != -1) {
            String pageOperator = carryPersonSpacePage == null ? " =? " : carryPersonSpacePage;
            selection.append(" AND ");
            selection.append("page").append(pageOperator);
            se.add("" + page);
        }

        String[] args = new String[se.size()];
        se.toArray(args);
        return getContentResolver().delete(DiskPad.PersonalFolderDTOPad.CONTENT_URI, selection.toString(), args) > 0;
    }


    /**
     * Five equality clauses on entId, userId, folderId, page and sort. It returns the first
     * matching row, and null when nothing matches or the resolver gives no cursor. Any further
     * matching rows are ignored.
     */
    public PersonalFolderDTODB queryPersonFolder(long entId, long userId, long folderId, long page, String sort) {
        PersonalFolderDTODB personFolderDTO = null;

        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        se.add("" + entId);
        selection.append(" AND ");

        selection.append("userId").append(" =? ");
        se.add("" + userId);
        selection.append(" AND ");

        selection.append("folderId").append(" =? ");
        se.add("" + folderId);
        selection.append(" AND ");
        selection.append("page").append(" =? ");
        se.add("" + page);
        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        se.add("" + sort);
        String[] args = new String[se.size()];
        se.toArray(args);
        Cursor cursor = getContentResolver().query(DiskPad.PersonalFolderDTOPad.CONTENT_URI, null, selection.toString(), args, null);
        // The cursor is closed whether or not a row was read; it is not closed if the mapping
        // throws.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                personFolderDTO = cvs2PersonalFolderDTO(cursor);
            }
            cursor.close();
        }
        return personFolderDTO;
    }

    /**
     * This three-argument overload filters on the folderId column, unlike the five-argument one,
     * which uses parentId. It has no page or sort clause, so rows from all pages come back. A null
     * id binds "-1". The result is an empty list, never null, when nothing matches.
     */
    public List<PersonalFolderDTODB> queryPersonalFolderDTOs(long entId, long userId, Long folderId) {
        List<PersonalFolderDTODB> dtos = new ArrayList<PersonalFolderDTODB>();

        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();

        selection.append("entId").append(" =? ");
        se.add("" + entId);
        selection.append(" AND ");

        selection.append("userId").append(" =? ");
        se.add("" + userId);
        selection.append(" AND ");

        selection.append("folderId").append(" =? ");
        if (folderId == null) {
            se.add("-1");
        } else {
            se.add("" + folderId);
        }

        String[] args = new String[se.size()];
        se.toArray(args);

        Cursor cursor = getContentResolver().query(DiskPad.PersonalFolderDTOPad.CONTENT_URI, null, selection.toString(), args, null);
        if (cursor != null) {
            // moveToFirst reads the first row and moveToNext the rest. No sort order is passed, so
            // rows come in the provider's default order.
            if (cursor.moveToFirst()) {
                dtos.add(cvs2PersonalFolderDTO(cursor));

                while (cursor.moveToNext()) {
                    dtos.add(cvs2PersonalFolderDTO(cursor));
                }
            }
            cursor.close();
        }
        return dtos;

    }


    /**
     * Filters on parentId, so it lists the sub-folders of folderId for one page and sort.
     * Arguments are added in clause order entId, userId, page, parentId, sort: for example, (1, 2,
     * null, 0, "time") binds ["1","2","0","-1","time"].
     */
    public List<PersonalFolderDTODB> queryPersonalFolderDTOs(long entId, long userId, Long folderId, long page, String sort) {

        List<PersonalFolderDTODB> dtos = new ArrayList<PersonalFolderDTODB>();

        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();


        selection.append("entId").append(" =? ");
        se.add("" + entId);
        selection.append(" AND ");

        selection.append("userId").append(" =? ");
        se.add("" + userId);
        selection.append(" AND ");

        selection.append("page").append(" =? ");
        se.add("" + page);
        selection.append(" AND ");

        selection.append("parentId").append(" =? ");
        if (folderId == null) {
            se.add("-1");
        } else {
            se.add("" + folderId);
        }
        selection.append(" AND ");

        selection.append("sort").append(" =? ");
        se.add("" + sort);

        String[] args = new String[se.size()];
        se.toArray(args);

        // Projection and sort order are null, so every column is returned, which
        // cvs2PersonalFolderDTO needs to find each name.
        Cursor cursor = getContentResolver().query(DiskPad.PersonalFolderDTOPad.CONTENT_URI, null, selection.toString(), args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                dtos.add(cvs2PersonalFolderDTO(cursor));

                while (cursor.moveToNext()) {
                    dtos.add(cvs2PersonalFolderDTO(cursor));
                }
            }
            cursor.close();
        }
        return dtos;

    }


    /**
     * Looks up one file by its fileId within a page and sort, and returns the first match or null.
     */
    public PersonalFileDTODB queryPersonFile(long entId, long userId, long fileId, long page, String sort) {
        PersonalFileDTODB personFileDTO = null;


        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        se.add("" + entId);
        selection.append(" AND ");
        selection.append("userId").append(" =? ");
        se.add("" + userId);
        selection.append(" AND ");
        selection.append("fileId").append(" =? ");
        se.add("" + fileId);
        selection.append(" AND ");
        selection.append("page").append(" =? ");
        se.add("" + page);
        selection.append(" AND ");
        selection.append("sort").append(" =? ");
        se.add("" + sort);

        String[] args = new String[se.size()];
        se.toArray(args);

        Cursor cursor = getContentResolver().query(DiskPad.PersonalFileDTOPad.CONTENT_URI, null, selection.toString(), args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                personFileDTO = cvs2PersonalFileDTO(cursor);
            }
            cursor.close();
        }


        return personFileDTO;
    }

    /**
     * Here the Long is matched against fileId, not folderId, so the result holds every stored row
     * for that one file across pages and sorts. A null value binds "-1".
     */
    public List<PersonalFileDTODB> queryPersonalFileDTOs(long entId, long userId, Long fileId) {
        List<PersonalFileDTODB> dtos = new ArrayList<PersonalFileDTODB>();


        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();


        selection.append("entId").append(" =? ");
        se.add("" + entId);
        selection.append(" AND ");

        selection.append("userId").append(" =? ");
        se.add("" + userId);
        selection.append(" AND ");

        selection.append("fileId").append(" =? ");
        if (fileId == null) {
            se.add("-1");
        } else {
            se.add("" + fileId);
        }

        String[] args = new String[se.size()];
        se.toArray(args);

        Cursor cursor = getContentResolver().query(DiskPad.PersonalFileDTOPad.CONTENT_URI, null, selection.toString(), args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                dtos.add(cvs2PersonalFileDTO(cursor));

                while (cursor.moveToNext()) {
                    dtos.add(cvs2PersonalFileDTO(cursor));
                }
            }
            cursor.close();
        }
        return dtos;
    }


    /**
     * Files inside one folder page: folderId is the filter column, and arguments follow clause
     * order entId, userId, page, folderId, sort.
     */
    public List<PersonalFileDTODB> queryPersonalFileDTOs(long entId, long userId, Long folderId, long page, String sort) {
        List<PersonalFileDTODB> dtos = new ArrayList<PersonalFileDTODB>();


        List<String> se = new ArrayList<String>();
        StringBuilder selection = new StringBuilder();


        selection.append("entId").append(" =? ");
        se.add("" + entId);
        selection.append(" AND ");

        selection.append("userId").append(" =? ");
        se.add("" + userId);
        selection.append(" AND ");

        selection.append("page").append(" =? ");
        se.add("" + page);
        selection.append(" AND ");

        selection.append("folderId").append(" =? ");
        if (folderId == null) {
            se.add("-1");
        } else {
            se.add("" + folderId);
        }
        selection.append(" AND ");

        selection.append("sort").append(" =? ");
        se.add("" + sort);

        String[] args = new String[se.size()];
        se.toArray(args);

        Cursor cursor = getContentResolver().query(DiskPad.PersonalFileDTOPad.CONTENT_URI, null, selection.toString(), args, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                dtos.add(cvs2PersonalFileDTO(cursor));

                while (cursor.moveToNext()) {
                    dtos.add(cvs2PersonalFileDTO(cursor));
                }
            }
            cursor.close();
        }
        return dtos;
    }

    /**
     * Rows are matched by entId, userId and fileId only, yet every mapped column is written,
     * including page, sort and folderId. All matching rows across pages therefore take the DTO's
     * values. A null DTO returns false without touching the resolver. True means at least one row
     * changed.
     */
    public boolean updatePersonalFileDTO(PersonalFileDTODB personalFileDTO) {

        if (personalFileDTO != null) {

            List<String> se = new ArrayList<String>();
            StringBuilder selection = new StringBuilder();
            selection.append("entId").append(" =? ");
            se.add("" + personalFileDTO.getEntId());
            selection.append(" AND ");
            selection.append("userId").append(" =? ");
            se.add("" + personalFileDTO.getUserId());
            selection.append(" AND ");
            selection.append("fileId").append(" =? ");
            se.add("" + personalFileDTO.getFileId());

            String[] args = new String[se.size()];
            se.toArray(args);

            // update returns the number of changed rows; zero falls through to false.
            if (getContentResolver().update(DiskPad.PersonalFileDTOPad.CONTENT_URI, personalFile2CVS(personalFileDTO), selection.toString(), args) > 0) {
                return true;
            }

        }
        return false;
    }

    /**
     * Folder counterpart keyed on entId, userId and folderId, with the same rule that page and
     * sort are overwritten on every matching row.
     */
    public boolean updatePersonalFolderDTO(PersonalFolderDTODB personalFolderDTO) {

        if (personalFolderDTO != null) {

            List<String> se = new ArrayList<String>();
            StringBuilder selection = new StringBuilder();
            selection.append("entId").append(" =? ");
            se.add("" + personalFolderDTO.getEntId());
            selection.append(" AND ");
            selection.append("userId").append(" =? ");
            se.add("" + personalFolderDTO.getUserId());
            selection.append(" AND ");
            selection.append("folderId").append(" =? ");
            se.add("" + personalFolderDTO.getFolderId());

            String[] args = new String[se.size()];
            se.toArray(args);

            if (getContentResolver().update(DiskPad.PersonalFolderDTOPad.CONTENT_URI, personalFolder2CVS(personalFolderDTO), selection.toString(), args) > 0) {
                return true;
            }

        }
        return false;
    }

    //**************************** 转换 *************************
    protected ContentValues innerPersonalFileDTO2CVS(PersonalFileDTODB personalFileDTO) {
        // Hook for insertPersonalFile; overriding the enclosing method changes the inserted values
        // without touching the public static mapper.
        return personalFile2CVS(personalFileDTO);
    }

    /**
     * Returns null for a null DTO. _id is never put, so inserts get a provider-assigned key and
     * updates leave the existing key alone.
     */
    public static ContentValues personalFile2CVS(PersonalFileDTODB personalFileDTO) {

        ContentValues cv = null;
        if (personalFileDTO != null) {
            cv = new ContentValues();

            cv.put("fileId", personalFileDTO.getFileId());
            cv.put("entId", personalFileDTO.getEntId());
            cv.put("userId", personalFileDTO.getUserId());
            cv.put("folderId", personalFileDTO.getFolderId());
            cv.put("guid", personalFileDTO.getGuid());
            cv.put("name", personalFileDTO.getName());
            cv.put("size", personalFileDTO.getSize());
            // A missing time is stored as 0. cvs2PersonalFileDTO reads it back as new Date(0), not
            // null, so a round trip turns a missing time into the epoch.
            cv.put("createTime", personalFileDTO.getCreateTime() == null ? 0 : personalFileDTO.getCreateTime().getTime());
            cv.put("updateTime", personalFileDTO.getUpdateTime() == null ? 0 : personalFileDTO.getUpdateTime().getTime());
            cv.put("deleted", personalFileDTO.getDeleted());

            cv.put("thumb", personalFileDTO.getThumb());
            cv.put("remark", personalFileDTO.getRemark());
            cv.put("path", personalFileDTO.getPath());
            cv.put("md5", personalFileDTO.getMd5());
            cv.put("pageCount", personalFileDTO.getPageCount());
            cv.put("fileStatus", personalFileDTO.getFileStatus());
            cv.put("failCount", personalFileDTO.getFailCount());
            cv.put("type", personalFileDTO.getType());
            cv.put("shareLinkId", personalFileDTO.getShareLinkId());
            cv.put("page", personalFileDTO.getPage());
            cv.put("sort", personalFileDTO.getSort());
        }
        return cv;
    }


    protected ContentValues innerPersonalFolderDTO2CVS(PersonalFolderDTODB personalFolderDTO) {
        // Hook for insertPersonalFolder, mirroring the file hook above.
        return personalFolder2CVS(personalFolderDTO);
    }

    /**
     * Returns null for a null DTO; like the file mapper it omits _id.
     */
    public static ContentValues personalFolder2CVS(PersonalFolderDTODB personalFolderDTO) {

        ContentValues cv = null;
        if (personalFolderDTO != null) {
            cv = new ContentValues();

            cv.put("folderId", personalFolderDTO.getFolderId());

            cv.put("name", personalFolderDTO.getName());
            cv.put("parentId", personalFolderDTO.getParentId());
            cv.put("deleted", personalFolderDTO.getDeleted());
            cv.put("remark", personalFolderDTO.getRemark());

            cv.put("path", personalFolderDTO.getPath());
            // Same null-to-0 rule as the file mapper, so a round trip yields Date(0) instead of
            // null.
            cv.put("createTime", personalFolderDTO.getCreateTime() == null ? 0 : personalFolderDTO.getCreateTime().getTime());
            cv.put("updateTime", personalFolderDTO.getUpdateTime() == null ? 0 : personalFolderDTO.getUpdateTime().getTime());
            // Stored as a boolean value. It is read back with getInt and converted through
            // CursorUtil.int2Boolean.
            cv.put("sysFolder", personalFolderDTO.isSysFolder());
            cv.put("shareLinkId", personalFolderDTO.getShareLinkId());
            cv.put("entId", personalFolderDTO.getEntId());
            cv.put("userId", personalFolderDTO.getUserId());

            cv.put("page", personalFolderDTO.getPage());
            cv.put("sort", personalFolderDTO.getSort());

        }
        return cv;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must first move onto a row, as
     * the query methods do with moveToFirst and moveToNext. A null cursor gives null. Every column
     * is looked up by name, and getColumnIndex yields -1 for a name the cursor lacks.
     */
    public static PersonalFolderDTODB cvs2PersonalFolderDTO(Cursor cursor) {
        PersonalFolderDTODB personFolderDTO = null;
        if (cursor != null) {
            personFolderDTO = new PersonalFolderDTODB();
            personFolderDTO.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            personFolderDTO.setFolderId(cursor.getLong(cursor.getColumnIndex("folderId")));
            personFolderDTO.setName(cursor.getString(cursor.getColumnIndex("name")));
            personFolderDTO.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
            personFolderDTO.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
            personFolderDTO.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            personFolderDTO.setPath(cursor.getString(cursor.getColumnIndex("path")));
            // A stored 0 becomes Date(0) here, not a null date.
            personFolderDTO.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("createTime"))));
            personFolderDTO.setUpdateTime(new Date(cursor.getLong(cursor.getColumnIndex("updateTime"))));
            personFolderDTO.setSysFolder(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("sysFolder"))));
            personFolderDTO.setShareLinkId(cursor.getLong(cursor.getColumnIndex("shareLinkId")));
            personFolderDTO.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
            personFolderDTO.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));

            personFolderDTO.setPage(cursor.getLong(cursor.getColumnIndex("page")));
            personFolderDTO.setSort(cursor.getString(cursor.getColumnIndex("sort")));
        }
        return personFolderDTO;
    }

    /**
     * File counterpart of cvs2PersonalFolderDTO under the same precondition that the cursor sits
     * on a row. fileStatus and type are read as strings and pageCount and failCount as ints,
     * matching how personalFile2CVS puts them.
     */
    public static PersonalFileDTODB cvs2PersonalFileDTO(Cursor cursor) {
        PersonalFileDTODB personFileDTO = null;
        if (cursor != null) {
            personFileDTO = new PersonalFileDTODB();
            personFileDTO.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            personFileDTO.setFileId(cursor.getLong(cursor.getColumnIndex("fileId")));
            personFileDTO.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
            personFileDTO.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
            personFileDTO.setFolderId(cursor.getLong(cursor.getColumnIndex("folderId")));
            personFileDTO.setGuid((cursor.getString(cursor.getColumnIndex("guid"))));
            personFileDTO.setName((cursor.getString(cursor.getColumnIndex("name"))));
            personFileDTO.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            // Both timestamps come back as Date objects even when 0 was stored for a missing time.
            personFileDTO.setCreateTime(new Date(cursor.getLong(cursor.getColumnIndex("createTime"))));
            personFileDTO.setUpdateTime(new Date(cursor.getLong(cursor.getColumnIndex("updateTime"))));
            personFileDTO.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
            personFileDTO.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
            personFileDTO.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            personFileDTO.setPath(cursor.getString(cursor.getColumnIndex("path")));
            personFileDTO.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
            personFileDTO.setPageCount(cursor.getInt(cursor.getColumnIndex("pageCount")));
            personFileDTO.setFileStatus(cursor.getString(cursor.getColumnIndex("fileStatus")));
            personFileDTO.setFailCount(cursor.getInt(cursor.getColumnIndex("failCount")));
            personFileDTO.setType(cursor.getString(cursor.getColumnIndex("type")));
            personFileDTO.setShareLinkId(cursor.getLong(cursor.getColumnIndex("shareLinkId")));
            personFileDTO.setPage(cursor.getLong(cursor.getColumnIndex("page")));
            personFileDTO.setSort(cursor.getString(cursor.getColumnIndex("sort")));
        }
        return personFileDTO;
    }

}
