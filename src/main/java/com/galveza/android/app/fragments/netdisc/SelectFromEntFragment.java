/*
 * Folder picker for the enterprise disc that reuses the parent listing, sets isHiddenFile, and
 * binds select, cancel and new-folder buttons from the host activity to this fragment's onClick.
 * Every folder load puts the folder's name on the select button. init records the current route.
 * Cancel, or going back from the root, writes that route back into SaveRouteData and finishes the
 * activity. Select finishes with RESULT_OK and stores the "tab_select_from" argument as a system
 * property; back from a subfolder loads the previous route bar entry.
 */
package com.galveza.android.app.fragments.netdisc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;

import java.util.ArrayList;

/**
 * @ClassName: SelectFromEntFragment.java
 * @Description: 企业网盘的文件夹选择界面
 *
 */
public class SelectFromEntFragment extends EnterpriseDiscFragment {
	protected Button select_button;
	protected Button cancel_button;
	protected Button new_folder;

	/**
	 * Route captured once at the end of init; restorePath puts this same list back.
	 */
	protected ArrayList<RouteEntity> olderPath;

	@Override
	protected void init() {
		isHiddenFile = true;
		// The buttons are looked up in the host activity's layout, not the fragment view, so that
		// layout must contain all three ids or the listener calls below fail.
		select_button = (Button) getActivity().findViewById(R.id.select_button);
		cancel_button = (Button) getActivity().findViewById(R.id.cancel_button);
		// 新建文件夹
		new_folder = (Button) getActivity().findViewById(R.id.new_folder);
		cancel_button.setOnClickListener(this);
		select_button.setOnClickListener(this);
		// 新建文件夹
		new_folder.setOnClickListener(this);

		super.init();
		enableSelectAction(true);
		// Captured after super.init() and enableSelectAction, so it holds the route as it stands
		// once the parent has finished its setup.
		olderPath = getCurrentPath();
	}

	/**
	 * true shows the upload layout and new_folder and hides the bottom select bar and
	 * more_operating; false swaps the layout and bar back but leaves new_folder and more_operating
	 * unchanged.
	 */
	protected void enableSelectAction(boolean flag) {
		View upload_button_layout = getActivity().findViewById(
				R.id.upload_button_layout);
		View view = getActivity().findViewById(R.id.bottom_selectMenuBar);
		if (flag) {
			upload_button_layout.setVisibility(View.VISIBLE);
			new_folder.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
			more_operating.setVisibility(View.GONE);
		} else {
			upload_button_layout.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void loadingCurData(FileNewDTO folderDTO, boolean isPush,
			boolean isRefresh) {
		// A null folder skips the relabel but is still handed to the parent load.
		if (folderDTO != null)
			setUploadFolder(folderDTO.getFileName());
		super.loadingCurData(folderDTO, isPush, isRefresh);
	}

	protected void setUploadFolder(String name) {
		String path = getResources().getString(R.string.select_folder);
		// The name is appended with no separator, so a prefix "P " and folder "Docs" give "P
		// Docs".
		path += (name);
		select_button.setText(path);
	}

	protected void restorePath() {
		// Overwrites whatever route was saved under this listing's key during browsing, so leaving
		// without a choice drops that navigation.
		SaveRouteData.getInstance().getMap().put(getListRouteKey(), olderPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_button:
			restorePath();
			getActivity().finish();
			break;
		case R.id.select_button:
			Intent data = new Intent();
			// The result Intent carries no extras; the chosen tab travels through the JVM property
			// "selecte_path" instead.
			getActivity().setResult(Activity.RESULT_OK, data);
			System.setProperty("selecte_path",
					getArguments().getString("tab_select_from"));
			getActivity().finish();
			break;
		case R.id.new_folder:
			createFolder();
			break;
		default:
			break;
		}
		// Runs for every click, including after finish() for cancel and select.
		super.onClick(v);
	}

	@Override
	protected void isShowReturnUI(boolean flag) {
		// Acts only for the current fragment with checkboxes hidden; the parent's top bar is
		// hidden either way.
		if (isCurFragment() && !isShowCheckBox) {
			getParent().isShowTopBar(false);
			isChangeRouteBar(flag);
			if (flag) {
				// 箭头与按钮
				logoIcon.setVisibility(View.GONE);
				return_text.setVisibility(View.VISIBLE);
			} else {
				// 应用图标与按钮
				logoIcon.setVisibility(View.VISIBLE);
				return_text.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected boolean back() {
		// Root means no current folder or id -1 or 0: restore and finish, returning true.
		// Otherwise the previous route entry is loaded, so from folder 5 with previous entry 2 it
		// loads 2 and returns true; with no previous entry it returns false.
		boolean result = true;
		// 就在根目录
		if (getCurFolderDTO() == null || getCurFolderDTO().getFileId() == -1
				|| getCurFolderDTO().getFileId() == 0) {
			restorePath();
			getActivity().finish();
		} else {
			RouteEntity preRouteEntity = getRouteBar().previous();
			// 不在根目录
			if (preRouteEntity != null) {
				FileNewDTO perFolderDTO = (FileNewDTO) preRouteEntity.data;
				loadingCurData(perFolderDTO, false, false);
			} else
				result = false;
		}
		return result;
	}
	
}
