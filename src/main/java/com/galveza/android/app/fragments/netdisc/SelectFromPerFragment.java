/*
 * Folder picker for the personal disc, built the same way as the enterprise picker on top of the
 * personal listing. init binds select, cancel and new-folder buttons from the host activity and
 * then takes a snapshot of the route. Each load shows the folder name on the select button.
 * Cancel, or going back from the root, restores the snapshot into SaveRouteData under the
 * listing's key and finishes. Select returns RESULT_OK and sets "selecte_path" from the
 * "tab_select_from" argument. It also titles the root with the self_files string.
 */
package com.galveza.android.app.fragments.netdisc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;

import java.util.ArrayList;

public class SelectFromPerFragment extends PersonalDiscFragment {
	protected Button select_button;
	protected Button cancel_button;
	protected Button new_folder;

	/**
	 * Route snapshot from init; restorePath writes it back unchanged.
	 */
	protected ArrayList<RouteEntity> olderPath;

	@Override
	protected void init() {
		isHiddenFile = true;
		// These ids are looked up in the activity, so the hosting layout must supply them before
		// init runs.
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

		// Taken only after super.init() and enableSelectAction have run.
		olderPath = getCurrentPath();

	}

	/**
	 * true shows upload layout and new_folder and hides the bottom bar and more_operating; false
	 * restores only the layout and bottom bar.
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
		// A null folder is still loaded by the parent, just without a label change.
		if (folderDTO != null)
			setUploadFolder(folderDTO.getFileName());
		super.loadingCurData(folderDTO, isPush, isRefresh);
	}

	protected void setUploadFolder(String name) {
		String path = getResources().getString(R.string.select_folder);
		// Plain concatenation: prefix then folder name, with no separator added.
		path += (name);
		select_button.setText(path);
	}

	protected void restorePath() {
		// Puts the init snapshot back under this listing's route key, replacing any route saved
		// while browsing.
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
			// No extras are set; the caller gets the tab through System property "selecte_path".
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
		// Called after every case, even once finish() has been requested.
		super.onClick(v);
	}

	@Override
	protected void isShowReturnUI(boolean flag) {
		// Unlike the enterprise picker there is no current-fragment check; only the checkbox state
		// gates the top bar and logo/return swap.
		if (!isShowCheckBox) {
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
		// A null folder or id -1 or 0 counts as root: restore, finish, return true. Otherwise load
		// the previous route entry without push or refresh, or return false if there is none.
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

	@Override
	protected void changeCurTitleName(FileNewDTO folderDTO) {
		// folderDTO must be non-null; a null, -1 or 0 id shows the self_files string, and any
		// other id shows the folder's name.
		Long folderId = folderDTO.getFileId();
		if (folderId == null || folderId == -1 || folderId == 0) {
			setTitle(R.string.self_files);
		} else {
			String title = folderDTO.getFileName();
			setTitle(title);
		}
	}
}
