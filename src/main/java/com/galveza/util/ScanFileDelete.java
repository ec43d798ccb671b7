/*
 * Deletes the files under a root breadth-first and skips any subdirectory whose absolute path
 * equals undo. Directories themselves are never deleted, only the files in them. deleting runs on
 * the calling thread, so setUndo must come before it; getDelete reports the result afterwards.
 */
package com.galveza.util;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 遍历文件
 * 
 *
 */
public class ScanFileDelete {
	public List<String> queue = null;

	private boolean de;

	private String undo = null;

	public ScanFileDelete(String root) {

		this.queue = Collections.synchronizedList(new LinkedList<String>());
		queue.add(root);
	}

	/**
	 * 开始删除
	 */
	public void deleting() {
		if (queue.size() > 0) {
			ScanThread t = new ScanThread(queue.get(0));
			t.run();
		}
	}

	/**
	 * 获取删除结果
	 * 
	 * @return
	 */
	public boolean getDelete() {
		return de;
	}

	public void setUndo(String v) {
		undo = v;
	}

	/**
	 * 按队列遍历目录并删除文件的任务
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
				boolean failed = false;
				while (true) {
					if (root != null) {
						files = new File(root).listFiles();

						if (files != null) {
							for (File f : files) {
								if (f.isDirectory()) {
									// The comparison uses absolute paths, so undo must be given in
									// absolute form to match.
									if (!f.getAbsolutePath().equals(undo)) {
										queue.add(f.getAbsolutePath());
									}
								} else {
									// A failed delete ends the loop over the current directory but
									// not the walk, and other queued directories are still
									// processed. The failed flag then makes the final value false.
									boolean v = f.delete();
									if (!v) {
										de = false;
										failed = true;
										break;
									}
								}
							}
						}
						// 删除自己
						queue.remove(root);

						if (queue.size() > 0) {
							root = queue.get(0);
						} else {
							// 有文件删除失败时保留失败结果
							de = !failed;
							break;
						}
					}
				}
			}
		}
	}
}
