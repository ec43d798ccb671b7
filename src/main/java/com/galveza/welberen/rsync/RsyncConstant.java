/*
 * Holds the block-diff constants; Rsync reads TRUNCK_SIZE as its 4-byte block length and scan
 * window.
 */
package com.galveza.welberen.rsync;

public class RsyncConstant {
    /**
     * 弱校验值的计算方法
     */
    public static final int MOD_ADLER = 65521;

    /**
     * 强校验值的计算方法
     */
    public static final String STRONG_CHECKSUM_METHOD = "MD5";

    /**
     * 块大小
     */
    public static final int TRUNCK_SIZE = 4;
}
