/*
 * Orders users or contacts in place by online status, using a fixed rank table: online 1, busy 2,
 * corbet 3, leave 4, logout 5, offline 6. Both comparators map each status to its rank and
 * subtract, so lower ranks come first.
 */
package com.galveza.business.util;

import android.util.Log;

import com.galveza.android.business.moudle.ContactDTO;
import com.galveza.android.business.moudle.UserDTO;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 用户状态排序
 * 
 */
public class UserStatusSort {
	/**
	 * Shared by both comparators; ranks are compared by subtraction, so only their relative order
	 * matters.
	 */
	private static HashMap<String,Integer> onlineStatus=new HashMap<String, Integer>();
	static{
		// 在线
		onlineStatus.put("online", 1);
		// 忙碌
		onlineStatus.put("busy", 2);
		// 请假
		onlineStatus.put("corbet", 3);
		// 离开
		onlineStatus.put("leave", 4);
		// 注销
		onlineStatus.put("logout", 5);
		// 离线
		onlineStatus.put("offline", 6);
	}
	
	/**
	 * Sorts the given list itself and returns the same reference, and null comes back as null.
	 * Collections.sort is stable, so contacts with the same status keep their input order.
	 */
	public List<ContactDTO> sortContacts(List<ContactDTO> contactDTOs) {
		if(null != contactDTOs){
			Collections.sort(contactDTOs, new ContactComparator());
		}
		return contactDTOs;
	}
	
	public List<UserDTO> sort(List<UserDTO> userDTOs) {
		return innerSort(userDTOs);
	}
	
	private List<UserDTO> innerSort(List<UserDTO> userDTOs) {
		long startTime = System.currentTimeMillis();
		if(null != userDTOs){
			Collections.sort(userDTOs, new UserComparator());
		}
		long endTime = System.currentTimeMillis();
		// Logs the elapsed sort time in milliseconds under the tag UserStatusSort.
		Log.d("UserStatusSort", " 排序用户所用时间：" + (endTime - startTime));
		return userDTOs;
	}
	
	private class ContactComparator implements Comparator<ContactDTO>{
		@Override
		public int compare(ContactDTO object1, ContactDTO object2) {
			if(null != object1 && null != object2){
				int level1 = getLevel(object1.getUserDTO().getOnlineStatus());
                int level2 = getLevel(object2.getUserDTO().getOnlineStatus());
                // Example: online (1) against offline (6) gives -5, so the online entry sorts
                // first.
                return level1-level2;
			}
			// A null element compares equal to everything.
			return 0;
		}
		
		int getLevel(String onlineStaus){
			int level;
			// A null, empty or blank status ranks as offline (6); any other value is looked up
			// exactly as given, without trimming.
			if(null == onlineStaus || onlineStaus.trim().equals("")){
				level = onlineStatus.get("offline");
			}else{
				level = onlineStatus.get(onlineStaus);
			}
			return level;
		}
	}
	
	private class UserComparator implements Comparator<UserDTO>{
		@Override
		public int compare(UserDTO object1, UserDTO object2) {
			if(null != object1 && null != object2){
				int level1 = getLevel(object1.getOnlineStatus());
                int level2 = getLevel(object2.getOnlineStatus());
                return level1-level2;
			}
			return 0;
		}
		
		int getLevel(String onlineStaus){
			int level;
			if(null == onlineStaus || onlineStaus.trim().equals("")){
				level = onlineStatus.get("offline");
			}else{
				level = onlineStatus.get(onlineStaus);
			}
			return level;
		}
	}
}
