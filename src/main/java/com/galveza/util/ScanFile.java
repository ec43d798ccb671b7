/*
 * Walks a directory tree breadth-first from a root, adds up the lengths of all files and logs each
 * file path. scaning runs the walk on the calling thread, since the Runnable's run is called
 * directly and not started on a new thread. Read getSize after scaning returns to get the total.
 */
package com.galveza.util;

import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 遍历文件
 * 
 *
 */
public class ScanFile {
	public List<String> queue = null;
	private long size;

	public ScanFile(String root) {
		this.queue = Collections.synchronizedList(new LinkedList<String>());
		queue.add(root);
	}

	/**
	 * 开始扫描
	 */
	public void scaning() {
		if (queue.size() > 0) {
			ScanThread t = new ScanThread(queue.get(0));
			t.run();
		}
	}

	/**
	 * 获取目录大小
	 * 
	 * @return
	 */
	public long getSize() {
		return size;
	}

	/**
	 * 按队列遍历目录的扫描任务
	 * 
	 * 
	 */
	class ScanThread implements Runnable {

		private String root;
		private File[] files;

		ScanThread(String root) {
			this.root = root;
		}

		@Override
		public void run() {
			synchronized (queue) {
				while (true) {
					if (root != null) {
						files = new File(root).listFiles();

						// listFiles returns null for an unreadable or non-directory path, and that
						// case is treated as empty. Subdirectories go to the end of the queue,
						// which makes the walk breadth-first.
						if (files != null) {
							for (File f : files) {
								if (f.isDirectory()) {
									queue.add(f.getAbsolutePath());
								} else {
									size = size + f.length();
									Log.e("ScanFile", f.getAbsolutePath());
								}
							}
						}
						// 删除自己
						queue.remove(root);

						// The current root is removed before the next head is taken. The loop ends
						// once the queue is empty.
						if (queue.size() > 0) {
							root = queue.get(0);
						} else {
							Log.e("ScanFile", "scaning finish");
							break;
						}
					}
				}
			}
		}
	}
}
