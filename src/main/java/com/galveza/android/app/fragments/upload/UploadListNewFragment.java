/*
 * Shows the upload tasks for one target (personal disk, shared disk or group files) and keeps the
 * list current while the fragment is resumed. The target type comes from the arguments in
 * onActivityCreated, before any query. onResume registers a content observer on the transport URI
 * and starts a load. Each load runs the provider query on a new thread and posts the list to
 * mHandler, which swaps it into the adapter on the main thread. onPause unregisters the observer,
 * and results that arrive while the fragment is not resumed are dropped.
 */
package com.galveza.android.app.fragments.upload;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.PerDiskDisabledFragment;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.business.moudle.ImageListDTO;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.support.FileSupport;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.JSON;

import java.util.List;

@SuppressLint("HandlerLeak")
public class UploadListNewFragment extends PerDiskDisabledFragment implements
OnClickListener,OnItemClickListener {

	private ListView upload_error_list;
	private UploadListNewAdapter uploadListNewAdapter;
	private String type;
	private boolean isUploadToEnterprise;
	private TransferObserver transferObserver;
	private View back;
	private int from = -1;
	private TransportProvider transferProvider;
	/**
	 * Runs on the thread that created the fragment; it replaces the whole adapter list with each
	 * query result.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A result that arrives after onPause is discarded, since onResume always starts a
			// fresh load.
			if (isResumed()) {
				List<TransportDTO> tDTOs = (List<TransportDTO>) msg.obj;
				uploadListNewAdapter.mList.clear();
				uploadListNewAdapter.mList.addAll(tDTOs);
				uploadListNewAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The observer is built with each view so it exists before onResume registers it;
		// onDestroyView drops the reference.
		transferObserver = new TransferObserver(getHandler());
		return inflater.inflate(R.layout.upload_list_new, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		transferObserver = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initUI must run first: it creates the provider and finds the ListView that setAdapter
		// and the loader thread use.
		initUI();
		// An argument value of 2 selects group files; any other value picks the shared or online
		// disk from the isUploadToEnterprise flag.
		from = getArguments().getInt("upload_to_from");
		if (!isFromGroupFile()) {
			isUploadToEnterprise = getArguments().getBoolean(
					"isUploadToEnterprise");
			if (isUploadToEnterprise) {
				type = "sharedisk";
			} else {
				type = "onlinedisk";
			}
		} else {
			type = "groupfile";
		}
		setAdapter();
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressWarnings("deprecation")
	private void setAdapter() {

		uploadListNewAdapter = new UploadListNewAdapter(getContext());
		upload_error_list.setAdapter(uploadListNewAdapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered with descendants included, so a change to any transport row triggers a
		// reload.
		getContentResolver().registerContentObserver(TransportPad.Transport.CONTENT_URI,
				true, transferObserver);
		updatelist();
	}

	@Override
	public void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(transferObserver);
	}

	private class TransferRunnable implements Runnable {

		@Override
		public void run() {
			Message message = new Message();
			// Queries tasks for the current enterprise and user of this fragment's type with the
			// fixed argument 2L, newest first by _id.
			List<TransportDTO> tDTOs = transferProvider.getTransportDTOList(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), type, 2L, null, "_id DESC ");
			message.obj = tDTOs;
			mHandler.sendMessage(message);
		}
	}

	private void updatelist() {
		// Each load, including each observer change, starts its own thread, and mHandler applies
		// results in the order they are posted.
		new Thread(new TransferRunnable()).start();
	}

	private void initUI() {
		transferProvider = new TransportProvider(getContext());
		upload_error_list = (ListView) findViewById(R.id.upload_error_list);
		upload_error_list.setOnItemClickListener(this);
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			backFragment();
			break;

		default:
			break;
		}
	}

	private class TransferObserver extends ContentObserver {

		private boolean flag = true;

		public TransferObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// The flag starts true and nothing shown changes it, so every change notification
			// reloads.
			if (flag) {
				updatelist();
			}
		}
	}

	@Override
	protected boolean isPersonalDisk() {
		// The disk counts as personal unless the enterprise flag was set, which also holds for
		// group-file uploads because the flag stays false there.
		return !isUploadToEnterprise;
	}

	@Override
	public boolean loadFragment(Class<?> _theClass, Bundle args) {
		boolean is = true;
		// A null class opens nothing and returns false. Otherwise args must be non-null, since it
		// is marked isHide before the new fragment replaces the upload_list container on the back
		// stack.
		if (_theClass != null) {
			Fragment _fragment = Fragment.instantiate(getContext(),
					_theClass.getName());
			args.putBoolean("isHide", true);
			_fragment.setArguments(args);
			getFragmentManager().beginTransaction()
					.replace(R.id.upload_list, _fragment)
					.addToBackStack(null).commitAllowingStateLoss();
		} else {
			is = false;
		}
		return is;
	}

	// 2 marks an upload started from group files
	private boolean isFromGroupFile() {
		return from == 2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		TransportDTO dto = (TransportDTO) uploadListNewAdapter.getItem(position);
		// Only finished tasks open, in mode 9, together with the image records of all rows so the
		// viewer can move between images.
		if (dto != null && "finish".equals(dto.getStatus())) {
			FileNewDTO fileDTO = null;
			if (dto != null && dto.getDto() != null) {
				fileDTO = JSON.fromJsonAsObject(dto.getDto(),
						FileNewDTO.class);
			}
			if (fileDTO != null) {
				FileTools.openFiles(this, fileDTO,
						(short) 9, getImageList()
								.getImageList());
			}
		}
	}
	/**
	 * Collects, in list order, the parsed file records of rows whose name FileSupport puts in
	 * category 1 and that have a JSON record; rows without one are skipped.
	 */
	private ImageListDTO getImageList() {
		ImageListDTO entImageListDTO = new ImageListDTO();
		for (TransportDTO transportDTO : uploadListNewAdapter.mList) {
			if (FileSupport.getSupportFile(transportDTO.getName()) == 1) {
				String objStr = transportDTO.getDto();
				if (objStr != null) {
					entImageListDTO.getImageList().add(JSON.fromJsonAsObject(objStr, FileNewDTO.class));
				}
			}
		}
		return entImageListDTO;
	}

}
