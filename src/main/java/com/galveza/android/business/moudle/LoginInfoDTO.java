/*
 * Saved login record holding enterprise, user name, password, remember flag, login type, ids and a
 * timestamp. It passes between Android components as a Parcelable, so writeToParcel and the Parcel
 * constructor must keep the same field order. Records sort by updateTime through compareTo.
 */
package com.galveza.android.business.moudle;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.selrolin.welberen.dto.IBaseDTO;

public class LoginInfoDTO implements IBaseDTO,Comparable,Parcelable{

	private static final long serialVersionUID = 1L;
	
	private String enterprise;
	private String username;
	private String password;
	
	/**记住密码*/
	private boolean loginIsrember;
	
	private String loginType;
	
	/**企业Id*/
	private long entId;
	
	/**用户Id*/
	private long userId;
	
	/**插入时间*/
	private long updateTime = System.currentTimeMillis();
	
	public LoginInfoDTO(){}

	public long getEntId() {
		return entId;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLoginIsrember() {
		return loginIsrember;
	}

	public void setLoginIsrember(boolean loginIsrember) {
		this.loginIsrember = loginIsrember;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	
	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	@SuppressLint("UseValueOf")
	@Override
	public int compareTo(Object another) {
		// Casts without a check, so comparing with any other type throws ClassCastException.
		// Records sort oldest first: 100 against 200 gives a negative result.
		LoginInfoDTO loginInfo = (LoginInfoDTO)another;
		return new Long(this.updateTime).compareTo(new Long(loginInfo.getUpdateTime()));
	}
	
	@Override
	public int describeContents() {
		// Returns zero because no file descriptors are written.
		return 0;
	}

	/**
	 * Android finds this public static CREATOR field by name when it rebuilds instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<LoginInfoDTO> CREATOR = new Creator<LoginInfoDTO>(){
		
		public LoginInfoDTO[] newArray(int size){
			return new LoginInfoDTO[size];
		}

		@Override
		public LoginInfoDTO createFromParcel(Parcel source) {
			return new LoginInfoDTO(source);
		}
		
	};
	
	/**
	 * Reads in exactly the order writeToParcel writes: three strings, an int, a string, then three
	 * longs. Reordering either side shifts every later value.
	 */
	public LoginInfoDTO(Parcel source){
		enterprise = source.readString();
		username = source.readString();
		password = source.readString();
		// The boolean travels as an int, 1 for true and 0 for false; any positive value reads back
		// as true.
		loginIsrember = source.readInt() > 0 ? true : false;
		loginType = source.readString();
		entId = source.readLong();
		userId = source.readLong();
		updateTime = source.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(enterprise);
		dest.writeString(username);
		dest.writeString(password);
		dest.writeInt(loginIsrember ? 1 : 0);
		dest.writeString(loginType);
		dest.writeLong(entId);
		dest.writeLong(userId);
		dest.writeLong(updateTime);
	}
}
