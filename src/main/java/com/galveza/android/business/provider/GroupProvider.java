/*
 * Keeps a per-owner copy of group data in the table behind GroupPad.Group.CONTENT_URI, keyed by
 * entId, userId (the owner) and groupId. The status column separates two kinds of row: "1" marks a
 * group the owner is still joining, and any other value marks a regular group. The regular write
 * path stores "0", and most queries and deletes filter with status = '1' or status <> '1', so the
 * two kinds are read and cleared independently. Members are serialized as JSON into one column and
 * parsed back through a Jackson TypeReference. memberType is stored as text and turned back into
 * the enum by name. List writes go through bulkInsert, either as one array or in chunks of 500.
 */
package com.galveza.android.business.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.business.moudle.MemberType;
import com.galveza.android.provider.module.GroupPad;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class GroupProvider extends BaseProvider {

    private static final String TAG = "GroupProvider";

    public GroupProvider(Context context) {
        super(context);
    }

    /**
     * 将一个新的Group对象插入到Group表
     *
     * @param entId
     * @param ownerId
     * @param groupDTO
     * @return
     */
    private Uri insertGroup(long entId, long ownerId, GroupDTO groupDTO) {
        // Goes through the three-argument mapping, so the row is written as a regular group with
        // status "0" and no tag.
        return getContentResolver().insert(GroupPad.Group.CONTENT_URI, innerGroupDTO2CVS(entId, ownerId, groupDTO));
    }

    /**
     * 将一个Group对象插入到Group表(用于插入自己正在加入的Group)
     *
     * @param entId
     * @param ownerId
     * @param groupDTO
     * @return
     */
    public boolean insertOrUpdateJoiningGroup(long entId, long ownerId, GroupDTO groupDTO) {
        // An existing joining row for this group is updated and keeps status "1"; otherwise a
        // joining row is inserted. A normal row with the same groupId is left as it is.
        if (groupDTO != null) {
            int count = getContentResolver().update(GroupPad.Group.CONTENT_URI, innerGroupDTO2CVS(entId, ownerId, "1", null, groupDTO), "entId =?  AND userId =?  AND groupId =?  AND status =? ", new String[]{entId + "", ownerId + "", groupDTO.getGroupId() + "", "1"});
            if (count > 0) {
                return true;
            } else {
                // The insert is tried only when the update matched no joining row, and a non-null
                // Uri is reported as success.
                return insertJoiningGroup(entId, ownerId, groupDTO) != null ? true : false;
            }
        } else {
            return false;
        }
    }

    /**
     * 将一个存在的Group对象插入到Group表，状态为加入中
     *
     * @param entId
     * @param ownerId
     * @param groupDTO
     * @return
     */
    private Uri insertJoiningGroup(long entId, long ownerId, GroupDTO groupDTO) {
        // Writes status "1" and no tag, so the new row is visible only to the joining-row queries.
        return getContentResolver().insert(GroupPad.Group.CONTENT_URI, innerGroupDTO2CVS(entId, ownerId, "1", null, groupDTO));
    }

    /**
     * 通过对象更新数据
     *
     * @param entId
     * @param ownerId
     * @param groupDTO
     * @return
     */
    public boolean updateGroup(long entId, long ownerId, GroupDTO groupDTO) {
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");
        where.append(" AND ");
        where.append("groupId").append(" =? ");
        where.append(" AND ");
        where.append("status").append(" <>? ");
        // The values reset status to "0". When createTime or memberType is null those keys are
        // left out, so the stored columns keep their previous content instead of being cleared.
        ContentValues values = groupDTO2CVS(entId, ownerId, groupDTO);
        // Matches only regular rows (status other than "1"), so a joining row for the same group
        // is never overwritten here.
        int count = getContentResolver().update(GroupPad.Group.CONTENT_URI, values, where.toString(), new String[]{entId + "", ownerId + "", groupDTO.getGroupId() + "", "1"});
        return count > 0 ? true : false;
    }

    /**
     * 将一个存在的Group对象插入到Group表
     *
     * @param entId
     * @param ownerId
     * @param groupDTO
     * @return
     */
    public boolean insertOrUpdateGroup(long entId, long ownerId, GroupDTO groupDTO) {
        if (groupDTO != null) {
            // Existence is tested with the same regular-row filter that updateGroup uses. A group
            // that has only a joining row therefore gets a second, regular row inserted beside it.
            GroupDTO dto = queryGroupByGroupId(entId, ownerId, groupDTO.getGroupId());
            if (dto != null) {
                return updateGroup(entId, ownerId, groupDTO);
            } else {
                return insertGroup(entId, ownerId, groupDTO) != null ? true : false;
            }
        } else {
            return false;
        }
    }

    /**
     * 清空老数据，并向数据库插入新的组数据
     *
     * @param entId
     * @param ownerId
     * @param list
     * @return
     */
    public List<Uri> clearAndInsertNew(long entId, long ownerId, List<GroupDTO> list) {
        // Only regular rows are cleared, so joining rows survive the refresh. The insert result is
        // always null.
        clearGroup(entId, ownerId);
        return insertListGroup(entId, ownerId, list);
    }

    /**
     * 从Group表中删除该条群组
     *
     * @param entId
     * @param ownerId
     * @param gid
     * @return
     */
    public boolean deleteJoiningGroup(long entId, long ownerId, long gid) {
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");
        where.append(" AND ");
        where.append("groupId").append(" =? ");
        where.append(" AND ");
        where.append("status").append(" =? ");
        // Removes only the joining row for gid and leaves any regular row for the same group; true
        // when at least one row was deleted.
        int count = getContentResolver().delete(GroupPad.Group.CONTENT_URI, where.toString(), new String[]{entId + "", ownerId + "", gid + "", "1"});
        return count > 0 ? true : false;
    }

    /**
     * 清空群组状态正常的数据
     *
     * @param entId
     * @param ownerId
     * @return
     */
    public boolean clearGroup(long entId, long ownerId) {
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");
        where.append(" AND ");
        where.append("status").append(" <>? ");
        int count = getContentResolver().delete(GroupPad.Group.CONTENT_URI, where.toString(), new String[]{entId + "", ownerId + "", "1"});
        return count > 0 ? true : false;
    }

    /**
     * 通过群组ID查询出Group，并返回查询到的第一条
     *
     * @param entId
     * @param ownerId
     * @param groupId
     * @return
     */
    public GroupDTO queryGroupByGroupId(long entId, long ownerId, long groupId) {
        GroupDTO result = null;
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");
        where.append(" AND ");
        where.append("groupId").append(" =? ");
        where.append(" AND ");
        where.append("status").append(" <>? ");
        // Only regular rows are considered, and the first one in the provider's default order is
        // mapped; no match or no cursor returns null.
        Cursor cursor = getContentResolver().query(GroupPad.Group.CONTENT_URI, null, where.toString(), new String[]{entId + "", ownerId + "", groupId + "", "1"}, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                result = cvs2GroupDTO(cursor);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 查询正在加入的群组
     *
     * @param entId
     * @param ownerId
     * @return
     */
    public List<GroupDTO> queryUserAllJoiningGroup(long entId, long ownerId) {
        List<GroupDTO> result = null;
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");
        where.append(" AND ");
        where.append("status").append(" =? ");
        // A null cursor gives null, and otherwise a possibly empty list of rows with status "1".
        Cursor cursor = getContentResolver().query(GroupPad.Group.CONTENT_URI, null, where.toString(), new String[]{entId + "", ownerId + "", "1"}, null);
        if (null != cursor) {
            result = new ArrayList<GroupDTO>();
            if (cursor.moveToFirst()) {
                result.add(cvs2GroupDTO(cursor));
                while (cursor.moveToNext()) {
                    result.add(cvs2GroupDTO(cursor));
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取用户的所有群组
     *
     * @param entId
     * @param ownerId
     * @return
     */
    public List<GroupDTO> queryUserAllGroup(long entId, long ownerId) {
        List<GroupDTO> result = null;
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");
        where.append(" AND ");
        where.append("status").append(" <>? ");
        // A null cursor gives null, and otherwise a possibly empty list of every regular row for
        // this owner.
        Cursor cursor = getContentResolver().query(GroupPad.Group.CONTENT_URI, null, where.toString(), new String[]{entId + "", ownerId + "", "1"}, null);
        if (null != cursor) {
            result = new ArrayList<GroupDTO>();
            if (cursor.moveToFirst()) {
                result.add(cvs2GroupDTO(cursor));
                while (cursor.moveToNext()) {
                    result.add(cvs2GroupDTO(cursor));
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 根据名字关键字搜索群组
     *
     * @param entId
     * @param ownerId
     * @param key
     * @return
     */
    public List<GroupDTO> queryGroupsByNameKey(Long entId, Long ownerId, String key) {
        List<GroupDTO> result = null;
        String[] selectionArgs;
        StringBuilder where = new StringBuilder();
        where.append("entId").append(" =? ");
        where.append(" AND ");
        where.append("userId").append(" =? ");
        // A key that is empty after trimming drops the name filter. Unlike the other queries, no
        // status condition is added in either branch, so joining rows are returned together with
        // regular ones.
        if (key.trim().equals("")) {
            // 如果不传入查询关键词的话，就默认将所有的群组都查询出来。
            selectionArgs = new String[]{entId + "", ownerId + ""};
        } else {
            where.append(" AND ");
            where.append("groupName").append(" LIKE ");
            where.append("?");
            // The key is bound as an argument inside % wildcards, so "dev" matches "web dev"; any
            // % or _ in the key still act as LIKE wildcards.
            selectionArgs = new String[]{entId + "", ownerId + "", "%" + key + "%"};
        }

        Cursor cursor = getContentResolver().query(GroupPad.Group.CONTENT_URI, null, where.toString(),
                selectionArgs, null);
        if (null != cursor) {
            result = new ArrayList<GroupDTO>();
            if (cursor.moveToFirst()) {
                GroupDTO GM = cvs2GroupDTO(cursor);
                result.add(GM);
                while (cursor.moveToNext()) {
                    GM = cvs2GroupDTO(cursor);
                    result.add(GM);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 插入群组数据的list
     *
     * @param entId
     * @param ownerId
     * @param list
     * @return null
     */
    public List<Uri> insertListGroup(long entId, long ownerId, List<GroupDTO> list) {
        // A null or empty list is skipped without a resolver call. Every row gets status "0", and
        // the method always returns null.
        if (list != null && list.size() > 0) {
            long begin = System.currentTimeMillis();
            int size = list.size();
            Log.d(TAG, "用户数据插入条数：" + size);
            int batchSize = size;
            ContentValues[] valueArray = new ContentValues[batchSize];
            for (int i = 0; i < size; i++) {
                valueArray[i] = innerGroupDTO2CVS(entId, ownerId, list.get(i));
            }
            getContentResolver().bulkInsert(GroupPad.Group.CONTENT_URI, valueArray);
            long end = System.currentTimeMillis();
            Log.d(TAG, "插入用户到数据库时间：" + (end - begin));
        }
        return null;
    }

    /**
     * 分批次插入数据
     *
     * @param entId
     * @param ownerId
     * @param list
     * @return
     */
    public List<Uri> insertListGroupInBat(long entId, long ownerId, List<GroupDTO> list) {
        long begin;
        if (list != null) {
            begin = System.currentTimeMillis();
            int size = list.size();
            final int BATCH_SIZE = 500;
            Log.d(TAG, "用户分批数据插入总条数：" + size);
            // The array holds at most 500 slots; a shorter list gets an array of exactly its size.
            int batchSize = size > BATCH_SIZE ? BATCH_SIZE : size;
            ContentValues[] valueArray = new ContentValues[batchSize];
            for (int i = 0; i < size; i++) {
                valueArray[i % BATCH_SIZE] = innerGroupDTO2CVS(entId, ownerId, list.get(i));
                // A chunk is flushed after every 500th item and after the last one. Example with
                // 1200 items: the array is sent after index 499 and after index 999. At 999 the
                // remaining 200 items fit in one chunk, so a 200-slot array is made, filled at
                // slots 0 to 199 by i % 500, and sent at index 1199.
                if ((i > 0 && ((i + 1) % BATCH_SIZE == 0)) || i == size - 1) {
                    getContentResolver().bulkInsert(GroupPad.Group.CONTENT_URI, valueArray);
                    // A smaller array is made only when the leftover count, size - i - 1, is
                    // between 1 and 499, so no later full chunk can overrun it. When nothing is
                    // left, as at 1000 items, no array is made.
                    if (size - i != 1 && size - i <= BATCH_SIZE) {
                        valueArray = new ContentValues[size - i - 1];
                    }
                }
            }
            long end = System.currentTimeMillis();
            Log.d(TAG, "分批插入用户到数据库时间：" + (end - begin));
        }
        return null;
    }

    public ContentValues innerGroupDTO2CVS(long entId, long ownerId, GroupDTO groupDTO) {
        return groupDTO2CVS(entId, ownerId, groupDTO);
    }

    /**
     * A null status or tag leaves that key out, so an update through this path keeps the stored
     * value in that column.
     */
    public ContentValues innerGroupDTO2CVS(long entId, long ownerId, String status, String tag, GroupDTO groupDTO) {
        return groupDTO2CVS(entId, ownerId, status, tag, groupDTO);
    }

    /**
     * 群对象转换为数据对象
     *
     * @param entId
     * @param ownerId
     * @param groupDTO
     * @return
     */
    private ContentValues groupDTO2CVS(long entId, long ownerId, GroupDTO groupDTO) {
        ContentValues values = new ContentValues();
        values.put("entId", entId);
        values.put("userId", ownerId);
        // Status is always forced to "0" and no tag key is written, which marks the row as a
        // regular group.
        values.put("status", "0");
        values.put("groupId", groupDTO.getGroupId());
        values.put("groupName", groupDTO.getGroupName());
        values.put("notice", groupDTO.getNotice());
        values.put("createrName", groupDTO.getCreaterName());
        if (groupDTO.getCreateTime() != null) {
            values.put("createTime", groupDTO.getCreateTime().getTime());
        }
        values.put("members", JSON.toJson(groupDTO.getMembers()));
        if (groupDTO.getMemberType() != null) {
            // cvs2GroupDTO reads this back with Enum.valueOf, so the stored text must equal the
            // name of a MemberType constant.
            values.put("memberType", groupDTO.getMemberType().toString());
        }
        return values;
    }

    /**
     * 群对象转换为数据对象
     *
     * @param entId
     * @param ownerId
     * @param status
     * @param tag
     * @param groupDTO
     * @return
     */
    private ContentValues groupDTO2CVS(long entId, long ownerId, String status, String tag, GroupDTO groupDTO) {
        ContentValues values = new ContentValues();
        values.put("entId", entId);
        values.put("userId", ownerId);
        if (status != null)
            values.put("status", status);
        if (tag != null)
            values.put("tag", tag);
        values.put("groupId", groupDTO.getGroupId());
        values.put("groupName", groupDTO.getGroupName());
        values.put("notice", groupDTO.getNotice());
        values.put("createrName", groupDTO.getCreaterName());
        if (groupDTO.getCreateTime() != null) {
            values.put("createTime", groupDTO.getCreateTime().getTime());
        }
        // Members go into one JSON text column; cvs2GroupDTO parses that text back into a list of
        // GroupMemberDTO.
        values.put("members", JSON.toJson(groupDTO.getMembers()));
        if (groupDTO.getMemberType() != null) {
            values.put("memberType", groupDTO.getMemberType().toString());
        }
        return values;
    }

    /**
     * 数据对象转换为群对象
     *
     * @param cursor
     * @return
     */
    private GroupDTO cvs2GroupDTO(Cursor cursor) {
        GroupDTO groupDTO = null;
        // A null cursor yields null rather than an empty DTO.
        if (cursor != null) {
            groupDTO = new GroupDTO();
            groupDTO.setGroupId(cursor.getLong(cursor.getColumnIndex("groupId")));
            groupDTO.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
            groupDTO.setNotice(cursor.getString(cursor.getColumnIndex("notice")));
            groupDTO.setCreaterName(cursor.getString(cursor.getColumnIndex("createrName")));
            // A NULL createTime (the write side skips a null time) reads back as null, not Date(0).
            int createTimeIndex = cursor.getColumnIndex("createTime");
            groupDTO.setCreateTime(cursor.isNull(createTimeIndex) ? null : new Date(cursor.getLong(createTimeIndex)));
            String memberStr = cursor.getString(cursor.getColumnIndex("members"));
            if (memberStr != null) {
                // The anonymous TypeReference keeps the generic element type so Jackson builds
                // GroupMemberDTO elements. A null parse result leaves the DTO's members as they
                // were set by its constructor.
                List<GroupMemberDTO> members = JSON.fromJsonAsArray(memberStr, new TypeReference<List<GroupMemberDTO>>() {
                });
                if (members != null) {
                    groupDTO.setMembers(members);
                }
            }
            String memberType = cursor.getString(cursor.getColumnIndex("memberType"));
            if (memberType != null) {
                // Enum.valueOf throws IllegalArgumentException when the stored text is not an
                // exact constant name; a NULL column leaves memberType unset.
                groupDTO.setMemberType(Enum.valueOf(MemberType.class, memberType));
            }
        }
        return groupDTO;
    }
}
