package com.galveza.android.app.ui.scan;

/**
 * 图片修改接口，主要监听拖拽之后对相应位置图片的修改 
 */
public interface ImageEditListener {
	/**图片修改
	 * @param changePosion
	 * @param path*/
	public void imageChange(int changePosion,String path);
}
