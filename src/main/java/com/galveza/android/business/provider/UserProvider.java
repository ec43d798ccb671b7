/*
 * Keeps the local user table, reached through the content resolver at User.CONTENT_URI, in step
 * with user records. It turns UserDTO objects into ContentValues for writes and turns cursor rows
 * back into UserDTO objects for reads. Writes come in several shapes: single inserts and updates,
 * one bulkInsert call, bulkInsert in chunks of 500, and applyBatch runs for inserts and status
 * updates. Every selection starts with entId, usually together with userId or deptId, and passes
 * the values as bound arguments. The clear-and-insert methods delete first and insert second, so
 * the new rows replace the old ones instead of adding to them.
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

import com.selrolin.welberen.dto.client.user.UserStatusDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.provider.WelberenPad;
import com.galveza.android.provider.module.UserPad.User;
import com.galveza.business.util.UserStatusSort;
import com.galveza.util.CursorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserProvider extends BaseProvider{
	/**
	 * Log tag for the row counts and elapsed-time messages written below.
	 */
	private static final String TAG = "UserProvider"; 
	
	public UserProvider(Context mContext){
		super(mContext);
	}

	/**
	 * Inserts one row built by innerUserDTO2CVS; insertOrUser treats a non-null returned Uri as
	 * success.
	 */
	public Uri insertUser(UserDTO userDTO){
		return this.getContentResolver().insert(User.CONTENT_URI, innerUserDTO2CVS(userDTO));
	}
	
	/**
	 * Upserts a user keyed on entId and userId. A lookup through queryUserByUserId decides between
	 * updateUser and insertUser. A null argument returns false; otherwise the result is true only
	 * when the update touched at least one row or the insert returned a Uri.
	 */
	public boolean insertOrUser(UserDTO userDTO){
		boolean result = false;
		if(userDTO != null){
			UserDTO dbUserDTO = queryUserByUserId(userDTO.getEntId(),userDTO.getUserId());
			if(dbUserDTO != null){
				result = updateUser(userDTO);
			}else{
				Uri uri = insertUser(userDTO);
				if(uri != null){
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Converts the whole list up front and writes it in a single bulkInsert call. A null or empty
	 * list writes nothing. The method returns null in every case, so callers get no row URIs back.
	 */
	public List<Uri> insertListUser(List<UserDTO> userDTOs){
		if(userDTOs != null && userDTOs.size() > 0){
			// Holds the start time, which is read again after the insert to log the elapsed
			// milliseconds.
			long end = System.currentTimeMillis();
			int size = userDTOs.size();
			Log.d(TAG,"用户数据插入条数："+size);
			ContentValues[] valueArray= new ContentValues[size];
			for(int i=0;i < size;i++){
				valueArray[i] = this.innerUserDTO2CVS(userDTOs.get(i));
			}
			this.getContentResolver().bulkInsert(User.CONTENT_URI,valueArray);
			
			Log.d(TAG,"插入用户到数据库时间："+(System.currentTimeMillis()-end));
		}
		return null;
	}
	
	/**
	 * 一次操作条数太多,需要分批操作
	 */
	public List<Uri> insertListUserInBat(List<UserDTO> userDTOs){
		// An empty list passes this check, builds a zero-length array and never enters the loop,
		// so nothing is written.
		if(userDTOs != null){
			long end = System.currentTimeMillis();
			int size = userDTOs.size();
			Log.d(TAG,"用户分批数据插入总条数："+size);
			int batCount = 500;
			// The array is at most batCount long. Entries go to index i % batCount, so each chunk
			// overwrites the previous one in place.
			ContentValues[] valueArray= size > batCount ? new ContentValues[batCount] : new ContentValues[size] ;
			for(int i=0;i < size;i++){
				valueArray[i%batCount] = this.innerUserDTO2CVS(userDTOs.get(i));
				// Flushes when a full chunk of 500 has been filled or when the last element is
				// reached. Because && binds tighter than ||, the last-element test stands on its
				// own.
				if(i > 0 && (i+1)%batCount == 0
						|| (i == size-1)){
					this.getContentResolver().bulkInsert(User.CONTENT_URI,valueArray);
					// Before the final partial chunk, the array is replaced by one sized to
					// exactly the remaining elements, so bulkInsert gets no leftover entries.
					// Example with 1200 users: flushes at i=499 and at i=999 with 500 entries
					// each. At i=999, size-i is 201, so a 200-slot array is made, filled at
					// indexes 0..199 and flushed at i=1199. When nothing remains (size-i == 1), no
					// new array is made.
					if((size-i) != 1
						&& (size-i) <= batCount){
						valueArray = new ContentValues[(size-i)-1];
					}
				}
			}
			Log.d(TAG,"分批插入用户到数据库时间："+(System.currentTimeMillis()-end));
		}
		return null;
	}
	/**
	 * Queues one insert per user and applies them all in a single applyBatch call.
	 * withYieldAllowed marks each operation as a point where the provider may yield during a long
	 * batch. Exceptions are printed and leave the result false; success means the result array is
	 * non-empty.
	 */
	public boolean insertUsers(List<UserDTO> userDTOs){
		boolean result = false;
		long start = System.currentTimeMillis();
		if(userDTOs != null){
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for(UserDTO user : userDTOs){
				ops.add(ContentProviderOperation.newInsert(User.CONTENT_URI)
						.withValues(innerUserDTO2CVS(user)).withYieldAllowed(true).build());
				
			}
			try {
				ContentProviderResult[] results = this.getContentResolver().applyBatch(WelberenPad.AUTHORITY, ops);
				Log.d(TAG,"批量插入操作："+(System.currentTimeMillis()-start));
				result = results != null && results.length > 0;
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Deletes every row of the enterprise and returns true when at least one row was removed.
	 */
	public boolean clearUser(long entId){
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		int affectNumber = this.getContentResolver().delete(User.CONTENT_URI, where.toString(), new String[]{""+entId});
		return affectNumber > 0;
	}
	public boolean clearUserByDept(long entId,long depId){
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("deptId").append(" =? ");
		int num = this.getContentResolver().delete(User.CONTENT_URI, where.toString(), new String[]{""+entId,""+depId});
		return num > 0;
	}
	/**
	 * A null deptId is mapped to -2, the same value userDTOCVS stores for a user without a deptId,
	 * so those rows are the ones cleared. The delete and the insert are separate resolver calls.
	 */
	public List<Uri> clearAndInsertNewByDept(long entId,Long deptId,List<UserDTO> userDTOs){
		this.clearUserByDept(entId,deptId == null ? -2L : deptId);
		return this.insertListUser(userDTOs);
	}
	/**
	 * Replaces the enterprise's users. The delete must run first so that the inserted list does
	 * not pile up on top of the old rows.
	 */
	public List<Uri> clearAndInsertNew(long entId,List<UserDTO> userDTOs){
		this.clearUser(entId);
		return this.insertListUser(userDTOs);
	}
	
	/**
	 * 同clearAndInsertNew
	 */
	public List<Uri> clearAndInsertNewInBat(long entId,List<UserDTO> userDTOs){
		this.clearUser(entId);
		return this.insertListUserInBat(userDTOs);
	}
	/**
	 * Converts only the first matching row. Returns null when nothing matches or when the resolver
	 * returns no cursor.
	 */
	public UserDTO queryUserByUserId(long entId,long userId){
		UserDTO userDTO = null;
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("userId").append(" =? ");
		Cursor cursor = this.getContentResolver().query(User.CONTENT_URI, null, where.toString(), new String[]{""+entId,""+userId}, null);
		if(cursor != null){
			if(cursor.moveToFirst()){
				userDTO = cvs2UserDTO(cursor);
			}
			cursor.close();
		}
		return userDTO;
	}
	/**
	 * Counts matching rows with cursor.getCount(). The query fetches all columns (null projection)
	 * only to count them. Returns 0 when the cursor is null.
	 */
	public int queryUserNumberByDeptId(long entId,long deptId){
		int nums = 0;
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("deptId").append(" =? ");
		Cursor cursor = this.getContentResolver().query(User.CONTENT_URI, null, where.toString(), new String[]{""+entId,""+deptId}, null);
		if(cursor != null){
			nums = cursor.getCount();
			cursor.close();
		}
		return nums;
	}
	/**
	 * Sums the per-department counts, running one query per id. deptIds must be non-null, and each
	 * element is unboxed to long.
	 */
	public int queryUserNumberByDeptIds(long entId,List<Long> deptIds){
		int resultNum = 0;
		for(Long deptId : deptIds){
			resultNum += queryUserNumberByDeptId(entId,deptId);
		}
		return resultNum;
	}
	/**
	 * Same count as queryUserNumberByDeptId, but only rows whose onlineStatus equals the literal
	 * "online".
	 */
	public int queryUserOnlineNumberByDeptId(long entId,long deptId){
		int nums = 0;
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("deptId").append(" =? ");
		where.append(" AND ");
		where.append("onlineStatus").append(" =? ");
		Cursor cursor = this.getContentResolver().query(User.CONTENT_URI, null, where.toString(), new String[]{""+entId,""+deptId,"online"}, null);
		if(cursor != null){
			nums = cursor.getCount();
			cursor.close();
		}
		return nums;
	}
	public int queryUserOnlineNumberByDeptIds(long entId,List<Long> deptIds){
		int resultNum = 0;
		for(Long deptId : deptIds){
			resultNum += this.queryUserOnlineNumberByDeptId(entId,deptId);
		}
		return resultNum ;
	}
	/**
	 * Returns null only when the cursor is null; a query with no matching rows gives an empty
	 * list.
	 */
	public List<UserDTO> queryAllUsers(long entId){
		List<UserDTO> userDTOs = null;
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		Cursor cursor = this.getContentResolver().query(User.CONTENT_URI, null, where.toString(), new String[]{""+entId}, null);
		if(cursor != null){
			userDTOs = new ArrayList<UserDTO>();
			if(cursor.moveToFirst()){
				userDTOs.add(cvs2UserDTO(cursor));
				while(cursor.moveToNext()){
					userDTOs.add(cvs2UserDTO(cursor));
				}
			}
			cursor.close();
		}
		return userDTOs;
	}
	/**
	 * The varargs flag works by presence alone. With no extra argument the list is sorted by
	 * UserStatusSort; passing any value, true or false, returns the rows in cursor order. A null
	 * resolver or a null cursor gives null.
	 */
	public List<UserDTO> queryUserByDeptId(long entId,long deptId,boolean... isSort){
		List<UserDTO> userDTOs = null;
		long start = System.currentTimeMillis();
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("deptId").append(" =? ");
		if(this.getContentResolver() != null){
			Cursor cursor = this.getContentResolver().query(User.CONTENT_URI, null, where.toString(), new String[]{""+entId,""+deptId}, null);
			long mid = System.currentTimeMillis();
			Log.d(TAG," 查询部门用户所用时间："+(mid - start));
			if(cursor != null){
				userDTOs = new ArrayList<UserDTO>();
				if(cursor.moveToFirst()){
					userDTOs.add(cvs2UserDTO(cursor));
					while(cursor.moveToNext()){
						userDTOs.add(cvs2UserDTO(cursor));
					}
				}
				cursor.close();
				if(isSort == null || isSort.length == 0){
					long end = System.currentTimeMillis();
					Log.d(TAG," 转换用户所用时间："+(end - mid));
					return new UserStatusSort().sort(userDTOs);
				}
			}
		}
		return userDTOs;
	}
	/**
	 * Calls queryUserByDeptId without a flag, so each department's part comes back already sorted.
	 * The merged list is then sorted once more unless a flag is passed. Null parts are skipped, so
	 * the return value is never null.
	 */
	public List<UserDTO> queryUserByDeptIds(long entId,List<Long> deptIds,boolean... isSort){
		List<UserDTO> tUserDTOs = new ArrayList<UserDTO>();
		for(Long deptId : deptIds){
			List<UserDTO> tTUserDTOs = queryUserByDeptId(entId,deptId);
			if(tTUserDTOs != null){
				tUserDTOs.addAll(tTUserDTOs);
			}
		}
		if(isSort == null || isSort.length == 0){
			tUserDTOs = new UserStatusSort().sort(tUserDTOs);
		}
		return tUserDTOs;
	}
	/**
	 * Builds one update per status, setting only onlineStatus and agent on the row matched by
	 * entId and userId, and applies them in batches of 2000. results keeps only the last batch's
	 * array, so the return value reflects that batch alone. An empty list never applies anything
	 * and returns false. A failing batch is logged and returns false, while earlier batches have
	 * already been applied.
	 */
	public boolean updateUsersStatus(List<UserStatusDTO> userStatusDTOs){
		long start = System.currentTimeMillis();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("userId").append(" =? ");
		
		ContentValues values = null;
		ContentProviderResult[] results = null;
		Log.d(TAG,"批量更新总条数："+userStatusDTOs.size());
		try {			
			int i = 0,j=0;
			for(UserStatusDTO userStatusDTO : userStatusDTOs){
				values = new ContentValues();
				values.put("onlineStatus", userStatusDTO.getUserStatus());
				values.put("agent", userStatusDTO.getAgent());
				ops.add(ContentProviderOperation.newUpdate(User.CONTENT_URI)
						.withValues(values).withYieldAllowed(true)
						.withSelection(where.toString(), new String[]{""+userStatusDTO.getEntId(),""+userStatusDTO.getUserId()}).build());
				j++;
				// apply every 2000 operations and once more for the last batch
				if(++i >= 2000
						|| j == userStatusDTOs.size()){
					results  = this.getContentResolver().applyBatch(WelberenPad.AUTHORITY, ops );
					// ops is cleared after each apply so the next batch does not resend operations
					// that were already applied.
					ops.clear();
					i  = 0 ;
				}
			}
			Log.d(TAG,"批量更新操作："+(System.currentTimeMillis()-start));
			return results != null && results.length > 0; 
		} catch (RemoteException e) {
			Log.d(TAG,""+e);
		} catch (OperationApplicationException e) {
			Log.d(TAG,""+e);
		}
		return false;
	}
	
	/**
	 * Writes entId and userId back with their own values next to the two status fields. Returns
	 * true when a row changed.
	 */
	public boolean updateUserStatuse(UserStatusDTO userStatusDTO){
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("userId").append(" =? ");
		
		ContentValues values = new ContentValues();
		values.put("entId", userStatusDTO.getEntId());
		values.put("userId", userStatusDTO.getUserId());
		values.put("onlineStatus", userStatusDTO.getUserStatus());
		values.put("agent", userStatusDTO.getAgent());
		int affectNumber = this.getContentResolver().update(User.CONTENT_URI, values, where.toString(), new String[]{""+userStatusDTO.getEntId(),""+userStatusDTO.getUserId()});
		return affectNumber > 0;
	}
	
	/**
	 * Rewrites the row from the full DTO. Date fields that are null in the DTO are left out of the
	 * values, so this update does not include them.
	 */
	public boolean updateUser(UserDTO userDTO){
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("userId").append(" =? ");
		ContentValues values = userDTOCVS(userDTO);
		int affectNumber = this.getContentResolver().update(User.CONTENT_URI, values, where.toString(), new String[]{""+userDTO.getEntId(),""+userDTO.getUserId()});
		return affectNumber > 0;
	}
	
	/**
	 * Changes only the usualContact column of one user.
	 */
	public boolean setUserIsusualContact(long entId,long userId,boolean usualContact){
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("userId").append(" =? ");
		ContentValues values = new ContentValues(); 
		values.put("usualContact", usualContact);
		int affectNumber = this.getContentResolver().update(User.CONTENT_URI, values, where.toString(), new String[]{""+entId,""+userId});
		return affectNumber > 0;
	}
	
	/**
	 * Matches text anywhere in userName or realName by wrapping it in %; any % or _ inside text
	 * also acts as a wildcard. Results keep cursor order, and the list is never null.
	 */
	public List<UserDTO> search(long entId,String text){
		List<UserDTO> users = new ArrayList<UserDTO>();
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append(" ( ");
		where.append("userName").append(" LIKE ? ");
		where.append(" OR ");
		where.append("realName").append(" LIKE ? ");
		where.append(" ) ");
		String pattern = "%" + text + "%";
		Cursor cursor = this.getContentResolver().query(User.CONTENT_URI, null, where.toString(), new String[]{""+entId,pattern,pattern}, "");
		if(cursor!=null){
			if(cursor.moveToFirst()){
				users.add(cvs2UserDTO(cursor));
				while(cursor.moveToNext()){
					users.add(cvs2UserDTO(cursor));
				}
			}
			cursor.close();
		}
		return users;
	}
	
	/**
	 * Same search, narrowed to deptIds. The ids are written into the IN list as literals, so only
	 * three selection arguments are bound. A null deptIds drops the department filter.
	 */
	public List<UserDTO> search(long entId,List<Long> deptIds,String text){
		List<UserDTO> users = new ArrayList<UserDTO>();
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		if(deptIds != null){
			where.append(" AND ");
			where.append("deptId").append(" IN ").append(" ( ");
			for(int i=0;i<deptIds.size();i++){
				if(i == deptIds.size()-1){
					where.append(deptIds.get(i));
				}else{
					where.append(deptIds.get(i)).append(" , ");
				}
			}
			where.append(" ) ");
		}
		where.append(" AND ");
		where.append(" ( ");
		where.append("userName").append(" LIKE ? ");
		where.append(" OR ");
		where.append("realName").append(" LIKE ? ");
		where.append(" ) ");
		String pattern = "%" + text + "%";
		Cursor cursor = this.getContentResolver().query(User.CONTENT_URI, null, where.toString(), new String[]{""+entId,pattern,pattern}, "");
		if(cursor!=null){
			if(cursor.moveToFirst()){
				users.add(cvs2UserDTO(cursor));
				while(cursor.moveToNext()){
					users.add(cvs2UserDTO(cursor));
				}
			}
			cursor.close();
		}
		return users;
	}
	
	/**
	 * Matches rows whose deptId is -1. Users written from a null deptId carry -2 and do not match
	 * here.
	 */
	public List<UserDTO> searchNoDepartmentContacts(long entId){
		List<UserDTO> users = new ArrayList<UserDTO>();
		StringBuilder where = new StringBuilder();
		where.append("entId").append(" =? ");
		where.append(" AND ");
		where.append("deptId").append(" =? ");
		Cursor cursor = this.getContentResolver().query(User.CONTENT_URI, null, where.toString(), new String[]{""+entId,"-1"}, "");
		if(cursor!=null){
			if(cursor.moveToFirst()){
				users.add(cvs2UserDTO(cursor));
				while(cursor.moveToNext()){
					users.add(cvs2UserDTO(cursor));
				}
			}
			cursor.close();
		}
		return users;
	}
	
	
	/**
	 * Instance wrapper around the static mapper, used by the write methods of this class.
	 */
	public ContentValues innerUserDTO2CVS(UserDTO userDTO){
		return userDTOCVS(userDTO);
	}
	/**
	 * Maps a DTO to column values. userId and entId are always set, and a null deptId becomes -2.
	 * The three dates are stored as epoch milliseconds only when present, so absent dates are left
	 * out rather than stored as 0. Booleans go in as Boolean values.
	 */
	public static ContentValues userDTOCVS(UserDTO userDTO){
		ContentValues values = new ContentValues();
		values.put("userId", userDTO.getUserId());
		values.put("entId", userDTO.getEntId());
		if(userDTO.getDeptId() == null){
			values.put("deptId", -2L);
		}else{
			values.put("deptId", userDTO.getDeptId());
		}
		values.put("userName", userDTO.getUserName());
		values.put("realName", userDTO.getRealName());
		values.put("userType", userDTO.getUserType());
		values.put("empNum", userDTO.getEmpNum());
		values.put("jobTitle", userDTO.getJobTitle());
		values.put("mail", userDTO.getMail());
		values.put("phone", userDTO.getPhone());
		values.put("mobile", userDTO.getMobile());
		values.put("gender", userDTO.getGender());
		values.put("age", userDTO.getAge());
		if(userDTO.getBirthday() != null){
			values.put("birthday" , userDTO.getBirthday().getTime());
		}
		values.put("city", userDTO.getCity());
		values.put("major", userDTO.getMajor());
		values.put("hobby", userDTO.getHobby());
		values.put("icon", userDTO.getIcon());
		values.put("signature", userDTO.getSignature());
		values.put("diskEnabled", userDTO.isDiskEnabled());
		values.put("diskSize", userDTO.getDiskSize());
		values.put("personalLinkEnabled", userDTO.isPersonalLinkEnabled());
		values.put("userStatus", userDTO.getUserStatus());
		values.put("locked", userDTO.isLocked());
		if(userDTO.getJoinTime() !=null){
			values.put("joinTime", userDTO.getJoinTime().getTime());
		}
		values.put("createUserId", userDTO.getCreateUserId());
		values.put("createUserName", userDTO.getCreateUserName());
		if(userDTO.getLastLoginTime() != null){
			values.put("lastLoginTime", userDTO.getLastLoginTime().getTime());
		}
		values.put("contactDisplay", userDTO.getContactDisplay());
		values.put("diskUsed", userDTO.getDiskUsed());
		values.put("onlineStatus", userDTO.getOnlineStatus());
		values.put("agent", userDTO.getAgent());
		values.put("usualContact", userDTO.isUsualContact());
		values.put("blocked", userDTO.isBlocked());
		return values;
	}
	/**
	 * Reads the row the cursor currently points at, so callers must position the cursor first;
	 * this method never moves it. deptId comes back as a long, so a stored -2 returns as -2 rather
	 * than null. Returns null only for a null cursor.
	 */
	public static UserDTO cvs2UserDTO(Cursor cursor){
		UserDTO userDTO = null;
		if(cursor != null){
			userDTO = new UserDTO();
			userDTO.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
			userDTO.setEntId(cursor.getLong(cursor.getColumnIndex("entId")));
			userDTO.setDeptId(cursor.getLong(cursor.getColumnIndex("deptId"))); 
			userDTO.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			userDTO.setRealName(cursor.getString(cursor.getColumnIndex("realName")));
			userDTO.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
			userDTO.setEmpNum(cursor.getString(cursor.getColumnIndex("empNum")));
			userDTO.setJobTitle(cursor.getString(cursor.getColumnIndex("jobTitle")));
			userDTO.setMail(cursor.getString(cursor.getColumnIndex("mail")));
			userDTO.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
			userDTO.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			userDTO.setGender(cursor.getString(cursor.getColumnIndex("gender")));
			userDTO.setAge(cursor.getInt(cursor.getColumnIndex("age")));
			// A date column that was never written is NULL in the row, so the result is null, not
			// Date(0). The same holds for joinTime and lastLoginTime.
			userDTO.setBirthday(readDate(cursor, "birthday"));
			userDTO.setCity(cursor.getString(cursor.getColumnIndex("city")));
			userDTO.setMajor(cursor.getString(cursor.getColumnIndex("major")));
			userDTO.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
			userDTO.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			userDTO.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
			userDTO.setDiskEnabled(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("diskEnabled"))));
			userDTO.setDiskSize(cursor.getLong(cursor.getColumnIndex("diskSize")));
			userDTO.setPersonalLinkEnabled(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("personalLinkEnabled"))));
			userDTO.setUserStatus(cursor.getString(cursor.getColumnIndex("userStatus")));
			userDTO.setLocked(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("locked"))));
			userDTO.setJoinTime(readDate(cursor, "joinTime"));
			userDTO.setCreateUserId(cursor.getLong(cursor.getColumnIndex("createUserId")));
			userDTO.setCreateUserName(cursor.getString(cursor.getColumnIndex("createUserName")));
			userDTO.setLastLoginTime(readDate(cursor, "lastLoginTime"));
			userDTO.setContactDisplay(cursor.getInt(cursor.getColumnIndex("contactDisplay")));
			userDTO.setDiskUsed(cursor.getLong(cursor.getColumnIndex("diskUsed")));
			userDTO.setOnlineStatus(cursor.getString(cursor.getColumnIndex("onlineStatus")));
			userDTO.setAgent(cursor.getString(cursor.getColumnIndex("agent")));
			userDTO.setUsualContact(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("usualContact"))));
			userDTO.setBlocked(CursorUtil.int2Boolean(cursor.getInt(cursor.getColumnIndex("blocked"))));
		}
		return userDTO;
	}

	/**
	 * Uses isNull so that a missing value becomes null instead of a Date at epoch 0. The column
	 * must exist in the cursor.
	 */
	private static Date readDate(Cursor cursor, String column){
		int index = cursor.getColumnIndex(column);
		return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
	}
}
