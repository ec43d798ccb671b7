/*
 * Stores and reads department rows in the table behind DepartmentPad.Department.CONTENT_URI,
 * converting each DepartmentDTO to ContentValues on the way in and each Cursor row back to a DTO
 * on the way out through the two static mappers at the end. Queries filter by entId, with deptId
 * or parentId where needed. The inner GetSubDepartment class walks the parentId links level by
 * level to collect a whole subtree, and getDepartmentAllUsersNumsAndOnlineNums feeds those
 * department ids to a UserProvider for head counts. The clear-and-insert helpers run a delete and
 * then a bulk insert as two separate resolver calls.
 */
package com.galveza.android.business.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.provider.WelberenPad;
import com.galveza.android.provider.module.DepartmentPad;
import com.galveza.business.moudle.DepartmentDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The resolver and mContext come from BaseProvider; mContext is reused to build a UserProvider for
 * the count queries.
 */
public class DepartmentProvider extends BaseProvider {

    private static final String TAG = "DepartmentProvider";

    public DepartmentProvider(Context context) {
        super(context);

    }

    /**
     * 插入一个部门对象
     *
     * @param departmentDTO
     * @return
     */
    public Uri insertDepartment(DepartmentDTO departmentDTO) {
        // Uses the same mapping as the bulk path, so a null parentId is stored as -1; returns the
        // Uri the resolver reports for the new row.
        return getContentResolver().insert(DepartmentPad.Department.CONTENT_URI, innerDepartmentDTO2CVS(departmentDTO));
    }

    /**
     * 插入部门数据的list
     *
     * @param list
     * @return null
     */
    public List<Uri> insertDepartment(List<DepartmentDTO> list) {
        // Builds one ContentValues per DTO in list order and sends the whole array in a single
        // bulkInsert. A null list skips the insert, and an empty list passes an empty array. The
        // result is always null, so callers cannot learn the inserted Uris or the row count from
        // it.
        long begin = System.currentTimeMillis();
        if (list != null) {
            int size = list.size();
            Log.d("部门数据插入条数：", size + "");
            int batchSize = size;
            ContentValues[] valueArray = new ContentValues[batchSize];
            for (int i = 0; i < size; i++) {
                valueArray[i] = innerDepartmentDTO2CVS(list.get(i));
            }
            getContentResolver().bulkInsert(DepartmentPad.Department.CONTENT_URI, valueArray);
        }
        long end = System.currentTimeMillis();
        Log.d("插入部门到数据库时间：", "" + (end - begin));
        return null;
    }

    /**
     * 通过部门ID查询部门信息
     *
     * @param entId
     * @param deptId
     * @return
     */
    public DepartmentDTO queryDepartmentByDeptId(long entId, long deptId) {
        DepartmentDTO result = null;
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        selection.append(" AND ");
        selection.append("deptId").append(" =? ");
        // Only the first matching row is mapped, so if several rows share entId and deptId the
        // provider's default order decides which one wins; no match or no cursor returns null.
        Cursor cursor = getContentResolver().query(DepartmentPad.Department.CONTENT_URI, null,
                selection.toString(), new String[]{entId + "", deptId + ""}, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                result = cvs2DepartmentDTO(cursor);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 清空公司部门
     *
     * @param entId
     * @return
     */
    public boolean clearDepartment(long entId) {
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        int count = getContentResolver().delete(DepartmentPad.Department.CONTENT_URI, selection.toString(), new String[]{entId + ""});
        // True only when at least one row for this entId was deleted, so clearing an enterprise
        // that has no departments returns false.
        return count > 0 ? true : false;
    }

    /**
     * 使用批量操作删除相关部门
     *
     * @param entId
     * @param list
     * @return
     */
    public boolean clearDepartmentByDept(long entId, List<DepartmentDTO> list) {
        long begin = System.currentTimeMillis();
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        selection.append(" AND ");
        selection.append("deptId").append(" =? ");
        for (DepartmentDTO departmentDTO : list) {
            // Each DTO yields one delete keyed by that DTO's own getEntId and getDeptId values.
            // withYieldAllowed lets a long batch yield the database between operations.
            operations.add(ContentProviderOperation.newDelete(DepartmentPad.Department.CONTENT_URI).withYieldAllowed(true).withSelection(selection.toString(), new String[]{departmentDTO.getEntId() + "", departmentDTO.getDeptId() + ""}).build());
        }
        try {
            // applyBatch returns one result per operation, so the check is true whenever the list
            // was non-empty, even if no row matched. An empty list gives false, and either caught
            // exception is logged and also gives false.
            ContentProviderResult[] results = getContentResolver().applyBatch(WelberenPad.AUTHORITY, operations);
            long end = System.currentTimeMillis();
            Log.d(TAG, "批量删除部门操作：" + (end - begin));
            return results != null && results.length > 0;
        } catch (RemoteException e) {
            Log.d(TAG, "" + e);
        } catch (OperationApplicationException e) {
            Log.d(TAG, "" + e);
        }
        return false;
    }

    /**
     * 清空老的相关部门数据，并插入新的部门数据
     *
     * @param entId
     * @param list
     * @return
     */
    public List<Uri> clearAndInsertNewByDept(long entId, List<DepartmentDTO> list) {
        // Deletes only the departments that are about to be reinserted, leaving the enterprise's
        // other rows in place. The delete outcome is ignored, so the insert runs even when the
        // batch failed.
        clearDepartmentByDept(entId, list);
        return insertDepartment(list);
    }

    /**
     * 清空老数据，并向数据库插入新的部门数据
     *
     * @param entId
     * @param list
     * @return
     */
    public List<Uri> clearAndInsertNew(long entId, List<DepartmentDTO> list) {
        // Every department of entId is removed first, so departments missing from list disappear
        // from the table.
        clearDepartment(entId);
        return insertDepartment(list);
    }

    /**
     * 根据部门ID，查询部门及部门下所有子部门的总人数、在线人数。
     *
     * @param entId：企业ID
     * @param deptId：部门ID
     * @return result[1]返回总数，result[0]返回在线人数。
     */
    public int[] getDepartmentAllUsersNumsAndOnlineNums(long entId, long deptId) {
        // Index 1 holds the total head count and index 0 the online count. Example: department 10
        // with child 11 and grandchild 12 gives deptIds [11, 12, 10] and one query per count over
        // all three ids. A department with no children, or a null subtree list, takes the else
        // branch and is counted alone.
        int result[] = new int[2];
        List<DepartmentDTO> allSubDepartmentList = queryAllDepartmentByParentId(entId, deptId);
        UserProvider userPro = new UserProvider(mContext);
        if (allSubDepartmentList != null && allSubDepartmentList.size() > 0) {
            // 遍历循环获取所有部门主键id，
            List<Long> deptIds = new ArrayList<Long>();
            for (DepartmentDTO thisDept : allSubDepartmentList) {
                deptIds.add(thisDept.getDeptId());
            }
            // 加上当前部门。
            deptIds.add(deptId);
            if (deptIds.size() > 0) {
                result[1] = userPro.queryUserNumberByDeptIds(entId, deptIds);
                result[0] = userPro.queryUserOnlineNumberByDeptIds(entId, deptIds);
            }
        } else {
            result[1] = userPro.queryUserNumberByDeptId(entId, deptId);
            result[0] = userPro.queryUserOnlineNumberByDeptId(entId, deptId);
        }

        return result;
    }

    private int[] countUserAndOnline(List<UserDTO> users) {
        // counts[1] is the list size and counts[0] the number of users whose online status equals
        // "online"; a null or empty list gives {0, 0}.
        int[] counts = new int[2];
        if (null != users && users.size() > 0) {
            counts[1] = users.size();
            for (UserDTO userDTO : users) {
                if (userDTO.getOnlineStatus().equals("online")) {
                    counts[0] += 1;
                }
            }
        }
        return counts;
    }

    /**
     * 查询出指定企业的全部部门
     *
     * @param entId
     * @return
     */
    public List<DepartmentDTO> queryAllDepartments(long entId) {
        List<DepartmentDTO> list = null;
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        // Returns null only when the resolver gives no cursor; no matching rows give an empty
        // list.
        Cursor cursor = getContentResolver().query(DepartmentPad.Department.CONTENT_URI, null,
                selection.toString(), new String[]{entId + ""}, null);
        if (null != cursor) {
            list = new ArrayList<DepartmentDTO>();
            if (cursor.moveToFirst()) {
                DepartmentDTO tempDTO = cvs2DepartmentDTO(cursor);
                list.add(tempDTO);
                while (cursor.moveToNext()) {
                    tempDTO = cvs2DepartmentDTO(cursor);
                    list.add(tempDTO);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 获取所有的子部门
     *
     * @param entId
     * @param deptId
     * @return
     */
    public List<DepartmentDTO> queryAllDepartmentByParentId(long entId, long deptId) {
        // Collects every descendant at any depth, not only direct children. A new walker is built
        // per call because its lists accumulate state.
        GetSubDepartment getSubDepartment = new GetSubDepartment(entId, deptId);
        return getSubDepartment.getSubDepartment();
    }

    /**
     * Breadth-first walk of the department tree: temp holds the current level, dtos everything
     * found so far, and each pass replaces temp with the children of its members until a level
     * comes back empty.
     */
    private class GetSubDepartment {

        private long entId;
        private long deptId;
        private List<DepartmentDTO> dtos = new ArrayList<DepartmentDTO>();
        // 暂存器
        List<DepartmentDTO> temp = new ArrayList<DepartmentDTO>();

        public GetSubDepartment(long entId, long deptId) {
            this.entId = entId;
            this.deptId = deptId;
        }

        public List<DepartmentDTO> getSubDepartment() {
            List<DepartmentDTO> tempDTOs = queryDepartmentByParentId(entId, deptId);
            temp.addAll(tempDTOs);
            dtos.addAll(temp);
            // Example: root 1 with children 2 and 3, and 4 under 2. dtos starts as [2, 3]. The
            // next pass queries 2 and 3 and adds [4], and the pass after that queries 4, finds
            // nothing, and the loop ends with [2, 3, 4]. One query is issued per department found,
            // and the parentId links must not form a cycle or the loop never ends.
            while (temp != null && temp.size() > 0) {
                List<DepartmentDTO> tempDTO = new ArrayList<DepartmentDTO>();
                // The copy is needed so temp can be cleared and refilled with the next level while
                // this level is iterated.
                tempDTO.addAll(temp);
                temp.clear();
                Iterator<DepartmentDTO> tempIte = tempDTO.iterator();
                while (tempIte.hasNext()) {
                    DepartmentDTO dept = tempIte.next();
                    long id = dept.getDeptId();
                    // This local dtos shadows the field; the field still receives the whole level
                    // once the pass ends.
                    List<DepartmentDTO> dtos = queryDepartmentByParentId(entId, id);
                    temp.addAll(dtos);
                }
                dtos.addAll(temp);
            }
            return dtos;
        }
    }

    /**
     * 根据父级部门ID，获取到父级部门下的子部门
     *
     * @param entId
     * @param parentId
     * @return
     */
    public List<DepartmentDTO> queryDepartmentByParentId(long entId, long parentId) {
        List<DepartmentDTO> result = null;
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        selection.append(" AND ");
        selection.append("parentId").append(" =? ");
        Cursor cursor = getContentResolver().query(DepartmentPad.Department.CONTENT_URI, null,
                selection.toString(), new String[]{entId + "", parentId + ""}, null);
        if (null != cursor) {
            // A null cursor gives null, and otherwise the result is a possibly empty list; an
            // empty list is what stops the loop in GetSubDepartment.
            result = new ArrayList<DepartmentDTO>();
            if (cursor.moveToFirst()) {
                DepartmentDTO tempDTO = cvs2DepartmentDTO(cursor);
                result.add(tempDTO);
                while (cursor.moveToNext()) {
                    tempDTO = cvs2DepartmentDTO(cursor);
                    result.add(tempDTO);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 根据部门名称模糊搜索部门
     *
     * @param entId
     * @param filter
     * @return
     */
    public List<DepartmentDTO> search(long entId, String filter) {
        List<DepartmentDTO> result = new ArrayList<DepartmentDTO>();
        StringBuilder selection = new StringBuilder();
        selection.append("entId").append(" =? ");
        selection.append(" AND ");
        selection.append("name").append(" LIKE ").append("?");
        // The filter is wrapped in % on both sides and bound as an argument, so it is never parsed
        // as SQL, but any % or _ inside it still act as LIKE wildcards. Example: "dev" matches
        // "web dev team", and a null filter becomes "%null%". The empty sort order leaves ordering
        // to the provider.
        Cursor cursor = getContentResolver().query(DepartmentPad.Department.CONTENT_URI, null, selection.toString(), new String[]{entId + "", "%" + filter + "%"}, "");
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                result.add(cvs2DepartmentDTO(cursor));
                while (cursor.moveToNext()) {
                    result.add(cvs2DepartmentDTO(cursor));
                }
            }
            cursor.close();
        }
        return result;
    }

    public ContentValues innerDepartmentDTO2CVS(DepartmentDTO departmentDTO) {
        return departmentDTOCVS(departmentDTO);
    }

    /**
     * 部门对象转换为ContentValues对象
     *
     * @param departmentDTO
     * @return
     */
    public static ContentValues departmentDTOCVS(DepartmentDTO departmentDTO) {
        ContentValues values = new ContentValues();
        values.put("deptId", departmentDTO.getDeptId());
        values.put("entId", departmentDTO.getEntId());
        values.put("name", departmentDTO.getName());
        // -1 marks a top-level department. cvs2DepartmentDTO reads it back as -1, not null, so a
        // round trip does not restore a null parentId.
        if (departmentDTO.getParentId() == null) {
            values.put("parentId", -1);
        } else {
            values.put("parentId", departmentDTO.getParentId());
        }
        values.put("orderValue", departmentDTO.getOrderValue());
        return values;
    }

    /**
     * Cursor对象转换为部门对象
     *
     * @param cursor
     * @return
     */
    public static DepartmentDTO cvs2DepartmentDTO(Cursor cursor) {
        DepartmentDTO department = new DepartmentDTO();
        // Column indexes are looked up by name on every row. A column absent from the cursor makes
        // getColumnIndex return -1, and the read then fails.
        department.setDeptId(cursor.getLong(cursor.getColumnIndex("deptId")));
        department.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
        department.setName(cursor.getString(cursor.getColumnIndex("name")));
        department.setParentId(cursor.getLong(cursor.getColumnIndex("parentId")));
        department.setOrderValue(cursor.getInt(cursor.getColumnIndex("orderValue")));

        return department;
    }

}
