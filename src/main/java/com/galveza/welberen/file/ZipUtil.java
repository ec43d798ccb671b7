/*
 * Writes a zip archive from one file or a whole directory tree using the Ant zip classes. The
 * public File overload opens the output. For a directory it passes each child to a recursive
 * helper, which adds files as entries and descends into subdirectories with a growing slash-joined
 * path.
 */
package com.galveza.welberen.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * @param zipDir  压缩后文件路径
     * @param fileDir 要压缩的文件或目录
     */
    public static void zip(String zipDir, String fileDir) throws IOException {
        zip(new File(zipDir), new File(fileDir));
    }

    /**
     * @param zipDir  压缩后文件
     * @param fileDir 文件或者目录
     */
    public static void zip(File zipDir, File fileDir) throws IOException {
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(zipDir));
            // Entry names are written in GBK, so names outside ASCII are stored in that charset.
            zos.setEncoding("gbk");
            // The directory's own name is not stored and its children become top-level entries, so
            // zipping logs holding a/b.txt yields the entry a/b.txt.
            if (fileDir.isDirectory()) {
                File[] files = fileDir.listFiles();
                for (File fe : files) {
                    zip(zos, fe, "");
                }
            } else {
                zip(zos, fileDir, "");
            }
            zos.flush();
            // Clearing zos before close keeps the finally block from closing it again, so a close
            // failure here is thrown, while cleanup after an earlier failure swallows its own
            // errors.
            ZipOutputStream out = zos;
            zos = null;
            out.close();
        } finally {
            if (zos != null) {
                try {
                    zos.flush();
                    zos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static void zip(ZipOutputStream zos, File file, String dir) throws IOException {
        FileInputStream fis = null;
        try {
            if (!file.isDirectory()) {
                String entryName = dir + (dir.length() == 0 ? "" : "/") + file.getName();
                zos.putNextEntry(new ZipEntry(entryName));
                int readedBytes;
                fis = new FileInputStream(file);
                byte[] buf = new byte[8 * 1024];
                while ((readedBytes = fis.read(buf, 0, buf.length)) != -1) {
                    zos.write(buf, 0, readedBytes);//将指定字节写入此文件输出流
                }
            } else {
                // Empty directories add no entry, since only files create one.
                File files[] = file.listFiles();
                String newDir = dir + (dir.length() == 0 ? "" : "/") + file.getName();
                for (File fe : files) {
                    zip(zos, fe, newDir);
                }
            }
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }

    public static void main(String[] args) {
        try {
            File zipDir = new File("D:/logs.zip");
            File fileDir = new File("D:/logs");
            ZipUtil.zip(zipDir, fileDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
