/*
 * Computes an rsync-style block diff. calcChecksums cuts the target file into fixed blocks and
 * gives each a weak Adler32 value, an MD5 digest and its position. diff scans the source against
 * that list and returns literal byte runs interleaved with indexes of matched target blocks. Both
 * steps must use the same block size.
 */
package com.galveza.welberen.rsync;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

public class Rsync {

    /**
     * 目标文件 T 按照固定的 block 长度分为不重叠的子串，并对其求 strong_checksum 和 weak_checksum。
     */
    public static List<Checksum> calcChecksums(File file) throws IOException {
        List<Checksum> checksums = new ArrayList<Checksum>();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[RsyncConstant.TRUNCK_SIZE];
            int size;
            int trunkIndex = 0;
            while ((size = fis.read(buffer)) > 0) {
                int adler32 = Adler32.adler32(buffer, size);
                // Only the size bytes just read are hashed, so a final short block, such as the
                // last 2 bytes of a 10-byte file, gets checksums of its own length.
                byte[] md5 = DigestUtils.md5(Arrays.copyOf(buffer, size));
                Checksum cs = new Checksum(adler32, md5);
                cs.setIndex(trunkIndex++);
                checksums.add(cs);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return checksums;
    }

    /**
     * 以源文件S的多个可重叠的块为样本将其与目标文件的这多个块的弱校验和比较。
     * 每当找到一个匹配，则输出匹配的块在文件T中的序号，不能匹配的段原样输出。
     */
    public List<DiffItem> diff(File file, List<Checksum> checksums) throws IOException {
        List<DiffItem> diffItems = new ArrayList<DiffItem>();
        RandomAccessFile raf = null;
        try {
            // Matching uses the weak value alone; when blocks share one, the later block
            // overwrites the earlier and its index is the one reported.
            Map<Integer, Checksum> map = new HashMap<Integer, Checksum>();
            for (Checksum sum : checksums) {
                map.put(sum.getWeakChecksum(), sum);
            }

            raf = new RandomAccessFile(file, "r");
            long m = 0;
            long size = file.length();
            while (true) {
                if (m >= size) {
                    break;
                }

                long i = m;
                Checksum checksum = null;
                // Slides one byte at a time, recomputing the weak checksum over a fresh window
                // read from each position; windows near the end are shorter than a block.
                for (; i < size; i++) {
                    byte[] block = getBlock(raf, i, RsyncConstant.TRUNCK_SIZE);
                    int weakChecksum = Adler32.adler32(block, block.length);
                    // 有匹配的弱校验码则跳出for循环
                    if ((checksum = map.get(weakChecksum)) != null) {
                        break;
                    }
                }

                // 存在不能匹配的段
                if (i > m) {
                    byte[] block = getBlock(raf, m, (int) (i - m));
                    diffItems.add(new DiffItem(block));
                }
                if (checksum != null) {
                    // 有相同的数据块, 记录数据块序号
                    diffItems.add(new DiffItem(checksum.getIndex()));
                    // Example with 10 bytes: a match at i = 2 emits bytes 0 to 1 as a literal,
                    // then the block index, and the scan resumes at m = 6.
                    m = i + RsyncConstant.TRUNCK_SIZE;
                } else {
                    // No match means i reached size, so this ends the loop after the literal tail.
                    m = i;
                }
            }
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
        return diffItems;
    }

    private static byte[] getBlock(RandomAccessFile raf, long start, int defaultLength) throws IOException {
        raf.seek(start);
        long fileSize = raf.length();
        int blockSize = defaultLength;
        // Clamps the length to the bytes left: start 8 with length 4 in a 10-byte file reads 2.
        if (blockSize + start > fileSize) {
            blockSize = (int) (fileSize - start);
        }
        byte[] block = new byte[blockSize];
        raf.read(block, 0, blockSize);
        return block;
    }
}
