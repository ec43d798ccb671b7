package com.galveza.task;

/**
 * 0 is not a status, so a long left at its default matches none of these.
 */
public final class TaskStatus {
	public static final long CANCELED = -1;    //已取消
	public static final long SUBMIT = 1; 		//已提交
	public static final long START = 2;		//已启动
	public static final long DOING = 3;		//处理中
	public static final long PAUSE = 4;		//已暂停
	public static final long FINISH = 5;		//已完成
	public static final long FAIL = 6;			//已失败
}
