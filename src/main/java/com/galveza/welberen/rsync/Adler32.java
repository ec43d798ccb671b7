package com.galveza.welberen.rsync;

/**
 * The Adler-32 checksum (RFC 1950) used as the weak, rolling checksum of a block.
 */
public class Adler32 {

    /**
     * Adler-32 of the first len bytes of data.
     */
    public static int adler32(byte[] data, int len) {
        int a = 1;
        int b = 0;
        for (int i = 0; i < len; i++) {
            a = (a + (data[i] & 0xff)) % RsyncConstant.MOD_ADLER;
            b = (b + a) % RsyncConstant.MOD_ADLER;
        }
        return (b << 16) | a;
    }
}
