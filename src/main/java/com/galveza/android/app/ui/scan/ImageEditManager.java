/*
 * A process-wide registry that relays an image change at a position to every registered
 * ImageEditListener. getInstance creates the single instance on first use. Listeners add and
 * remove themselves, and notiyObserver calls each one in the order it was added.
 */
package com.galveza.android.app.ui.scan;

import java.util.ArrayList;

/**
 * 事件管理，目前只用来作图片修改
 */

public class ImageEditManager {
	
	private static ImageEditManager imageEditManager;
	
	/**观察者*/
	private ArrayList<ImageEditListener> mObservers = new ArrayList<ImageEditListener>();
	
	public static ImageEditManager getInstance() {
		if (imageEditManager == null) {
			synchronized (ImageEditManager.class) {
				if (imageEditManager == null) {
					imageEditManager = new ImageEditManager();
				}
			}
		}
		return imageEditManager;
	}
	
	/**添加观察者*/
	public synchronized void addObservier(ImageEditListener editListener){
		// A listener that is already present is not added twice, so it is notified once per
		// change.
		if (!mObservers.contains(editListener)) {
			mObservers.add(editListener);
		}
	}
	
	/**移除观察者*/
	public synchronized void removeObserver(ImageEditListener editListener){
		mObservers.remove(editListener);
	}
	
	public void notiyObserver(int position,String path){
		for (ImageEditListener editListener : mObservers) {
			editListener.imageChange(position, path);
		}
	}
}
