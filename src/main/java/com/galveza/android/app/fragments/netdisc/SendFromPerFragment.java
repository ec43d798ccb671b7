/*
 * Personal-disc variant of the send file chooser. It keeps the enterprise chooser's behaviour but
 * supplies the private root folder, a listing key, a fetch of type "onlinedisk", type code 2 and
 * its own route bar from R.id.routeBar. Route labels can be replaced by names stored in
 * SaveRouteData's shared map. The current route is saved under the listing key. change() re-binds
 * the item menu and the back UI only while this fragment is current.
 */
package com.galveza.android.app.fragments.netdisc;

import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;

/**
 * @ClassName: SendFromPerFragment.java
 * @Description: 发送类型对应的文件选择界面(个人网盘)
 *
 */
public class SendFromPerFragment extends SendFromEntFragment {
	protected RouteBar perRouteBar;

	@Override
	protected short getFileType() {
		return 2;
	}

	@Override
	protected FileNewDTO getRootFolderDTO() {
		return WelberenTools.getPrivateRootFolderDTO(getContext());
	}

	@Override
	protected String getListRouteKey() {
		return "net_personal_main_data_list";
	}

	@Override
	protected void getFilesByFolderData(Long folderId, int skipResults,
			int maxResults, boolean isLocal) {
		String type = "onlinedisk";
		// Paging bounds and the parent's ordering pass through unchanged, and this fragment is
		// given as the callback for the results.
		FileTools.getFilesByFolderData(this.getContext(), folderId, skipResults,
				maxResults, ordering, type, isLocal, this);
	}

	@Override
	protected void pushFolderNameOnRouteBar(FileNewDTO perFolderDTO, Long parentId) {
		// If the name is a key in SaveRouteData's map and either parentId is -1 or the path has
		// exactly one entry, the label is that mapped value via String.valueOf; otherwise it is
		// the name. So "X" mapped to "Mine" under parent -1 shows "Mine".
		String userFolderName = perFolderDTO.getFileName();
		if(parentId != null && -1 == parentId && 
				SaveRouteData.getInstance().getMap().containsKey(userFolderName)){
			getRouteBar().push(new RouteEntity(
			    		String.valueOf(SaveRouteData.getInstance().getMap().get(userFolderName)),
			    		perFolderDTO));
		}else if(SaveRouteData.getInstance().getMap().containsKey(userFolderName)
		    	   && getCurrentPath().size() == 1){
			getRouteBar().push(new RouteEntity(
			    		String.valueOf(SaveRouteData.getInstance().getMap().get(userFolderName)),
			    		perFolderDTO));
		} else
			getRouteBar().push(new RouteEntity(perFolderDTO.getFileName(), perFolderDTO));
	}

	@Override
	protected RouteBar getRouteBar() {
		// Null until routeBarUI has run, so it must be called before any route bar use.
		return this.perRouteBar;
	}

	@Override
	protected void routeBarUI() {
		perRouteBar = (RouteBar) this.findViewById(R.id.routeBar);
	}

	@Override
	protected void showBackUI() {
		// Requires a current folder; only id 0 shows the logo, and any other id, -1 included,
		// shows the return arrow.
		if(!(getCurFolderDTO().getFileId() == 0))			
			this.isShowReturnUI(true);
		else
			this.isShowReturnUI(false);
	}

	@Override
	protected int getIndex() {
		return 1;
	}

	@Override
	protected int getCurIndex() {
		return 1;
	}

	@Override
	protected void saveCurrentPath() {
		// Stores the route bar's absolute route under "net_personal_main_data_list", replacing the
		// previous entry.
		SaveRouteData.getInstance().getMap()
				.put(getListRouteKey(), getRouteBar().getAbsRoute());
	}

	@Override
	public void change(int index) {
		// Only the current fragment resets itemMap, re-binds its listener, refreshes the back UI
		// and takes return_text clicks.
		if (isCurFragment()) {

			// 选项和操作按钮状态
			itemMap.reset();
			itemMap.setListener(this);
			showBackUI();
			this.return_text.setOnClickListener(this);
		}
	}
}
