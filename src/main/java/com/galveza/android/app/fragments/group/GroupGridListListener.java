package com.galveza.android.app.fragments.group;

/**
 * 群组视图列表监听器
 * 
 */
public interface GroupGridListListener {
	// 新建组
	public void createGroup();

	// 搜索组
	public void searchGroup();

	// 加入组
	public void joinGroup();
	
	// 勾选
	public void checkButton();
}
