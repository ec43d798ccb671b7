package com.galveza.util;

/**
 * cursor内访问处理类
 * 
 * 
 */
public final class CursorUtil {
	// 数据库存储sqlite 一些方法不支持，存储int 来标识 boolean
	public static boolean int2Boolean(int src) {
		// Only positive values mean true; zero and negative values mean false.
		return src > 0;
	}
}
