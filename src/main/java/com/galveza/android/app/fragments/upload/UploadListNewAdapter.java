/*
 * Renders upload tasks as list rows and turns button taps into control calls to the background
 * upload service. getView reuses a holder kept in each row's tag and fills it from a TransportDTO.
 * It decodes the DTO's JSON file record for a cached or asynchronously loaded thumbnail and picks
 * visibilities and colours from the task's status string, error text and numeric task status. The
 * same instance is the click listener for every row's buttons and for finished rows. Each clicked
 * view carries its TransportDTO in its tag, so onClick needs no position lookup.
 */
package com.galveza.android.app.fragments.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.LocalImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.upload.WelberenBackgroundUpoadService;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;

public class UploadListNewAdapter extends BaseAdapter implements
		OnClickListener {

	/**
	 * Public so the owning fragment can replace the contents in place and then call
	 * notifyDataSetChanged; the adapter never fills it itself.
	 */
	public List<TransportDTO> mList = new ArrayList<TransportDTO>();
	/**
	 * Shared by every row, so thumbnails decoded once are found again by md5 when rows are
	 * redrawn.
	 */
	private LocalImageLoader loader = new LocalImageLoader();
	private LayoutInflater inflater;
	private Context mContext;

	@Override
	public int getCount() {
		return mList.size();
	}

	public UploadListNewAdapter(Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and are not stable across
		// reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		UploadListNewHolder mHolder;

		// A null convertView means a fresh row: inflate it and cache its child views in a holder
		// so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.upload_list_new_item, null);
			mHolder = new UploadListNewHolder();
			mHolder.fileTypeIcon = (ImageView) convertView
					.findViewById(R.id.fileTypeIcon);
			mHolder.uploadErrorIcon = (ImageView) convertView
					.findViewById(R.id.uploadErrorIcon);
			mHolder.buttons_layout = (LinearLayout) convertView.findViewById(R.id.buttons_layout);
			mHolder.start_pause_button = (Button) convertView
					.findViewById(R.id.start_pause_button);
			mHolder.delete_button = (Button) convertView
					.findViewById(R.id.delete_button);
			mHolder.download_button = (Button) convertView
					.findViewById(R.id.download_button);
			mHolder.status_text = (TextView) convertView
					.findViewById(R.id.status_text);
			mHolder.fileNameTextView = (TextView) convertView
					.findViewById(R.id.fileNameTextView);
			mHolder.upload_progressBar = (ProgressBar) convertView
					.findViewById(R.id.upload_progressBar);
			mHolder.upload_progressBar_text = (TextView) convertView
					.findViewById(R.id.upload_progressBar_text);
			mHolder.con_lay = (LinearLayout) convertView
					.findViewById(R.id.con_lay);
			convertView.setTag(mHolder);

		} else {
			mHolder = (UploadListNewHolder) convertView.getTag();
		}

		TransportDTO dto = (TransportDTO) getItem(position);
		if (dto != null) {
			// The generic file-type icon goes in first so a recycled row never keeps the previous
			// item's thumbnail while a new one loads.
			mHolder.fileTypeIcon.setImageDrawable(WelberenTools.getFileTypeIcon(
					mContext, Tools.fileType(dto.getName())));
			// Only tasks with a serialized file record have an md5 to key a thumbnail on; the rest
			// keep the type icon.
			if (dto.getDto() != null) {
				FileNewDTO fileDTO = JSON.fromJsonAsObject(dto.getDto(),
						FileNewDTO.class);

				final String md5 = fileDTO.getMd5();
				// A thumbnail already held by the loader for this md5 is shown at once, and only a
				// miss starts an async load.
				Bitmap md5Bitmap = loader.getBitmapFromLocal(md5);
				if (md5Bitmap != null) {
					mHolder.fileTypeIcon.setImageBitmap(md5Bitmap);
				} else {
					asyncLoadImage(dto, md5, mHolder.fileTypeIcon);
				}
			}
			mHolder.fileNameTextView.setText(dto.getName());
			long progressMax = dto.getSsize();
			long progressValue = dto.getFsize();
			// ProgressBar takes int values, so both sizes are halved together until the maximum
			// fits while their ratio is kept. With 6,000,000,000 total and 3,000,000,000 done, two
			// shifts give 1,500,000,000 and 750,000,000, still 50%.
			while (progressMax > Integer.MAX_VALUE) {
				progressMax >>= 1;
				progressValue >>= 1;
			}
			mHolder.upload_progressBar.setMax((int) progressMax);
			// The uploaded size can exceed the total, so it is clamped separately after scaling.
			mHolder.upload_progressBar.setProgress((int) Math.min(progressValue, Integer.MAX_VALUE));
			mHolder.upload_progressBar_text.setText(FileUtil.uploadProcesString(
					dto.getFsize(), dto.getSsize()));
			// Clear the row-body listener, clickability and tag before branching, because a
			// recycled row could otherwise keep a finished item's open-file click.
			mHolder.con_lay.setOnClickListener(null);
			mHolder.con_lay.setClickable(false);
			mHolder.con_lay.setTag(null);
			// A finished task with empty error text counts as a success; finished with an error
			// text shows the start icon and error icon so it can be retried.
			if ("finish".equals(dto.getStatus())) {
				if (dto.getError() == null || "".equals(dto.getError())) {
					mHolder.status_text.setVisibility(View.INVISIBLE);
					mHolder.status_text.setText(R.string.upload_ok);
					mHolder.uploadErrorIcon.setVisibility(View.GONE);
					mHolder.upload_progressBar_text
							.setTextColor(mContext.getResources().getColor(
									android.R.color.white));
					mHolder.upload_progressBar.setVisibility(View.VISIBLE);
					mHolder.delete_button.setVisibility(View.VISIBLE);
					mHolder.start_pause_button.setVisibility(View.INVISIBLE);
					// Only a successful finished row's body is clickable, and its tag carries the
					// DTO that onClick reads to open the file.
					mHolder.con_lay.setOnClickListener(this);
					mHolder.con_lay.setTag(dto);
				} else {
					mHolder.buttons_layout.setVisibility(View.VISIBLE);
					mHolder.status_text.setVisibility(View.GONE);
					mHolder.start_pause_button.setBackgroundResource(R.drawable.start_task_icon);
					mHolder.start_pause_button.setVisibility(View.VISIBLE);
					mHolder.upload_progressBar.setVisibility(View.VISIBLE);
					mHolder.upload_progressBar_text
							.setTextColor(mContext.getResources().getColor(
									android.R.color.white));
					mHolder.uploadErrorIcon.setVisibility(View.VISIBLE);
				}

			} else {
				mHolder.buttons_layout.setVisibility(View.VISIBLE);
				mHolder.status_text.setVisibility(View.GONE);
				// task status 4 is a paused task; 1, 2 and 3 are running or waiting tasks
				if (dto.getTaskStatus() == 4L || (dto.getError() != null && !"".equals(dto.getError()))) {
					mHolder.start_pause_button
							.setBackgroundResource(R.drawable.start_task_icon);
				} else if (dto.getTaskStatus() == 3L
						|| dto.getTaskStatus() == 2L
						|| dto.getTaskStatus() == 1L) {
					mHolder.start_pause_button
							.setBackgroundResource(R.drawable.pause_icon48_hover);
				}

				if (dto.getError() != null && !"".equals(dto.getError())) {
					mHolder.uploadErrorIcon.setVisibility(View.VISIBLE);
					mHolder.start_pause_button.setVisibility(View.VISIBLE);
					mHolder.delete_button.setVisibility(View.VISIBLE);
					// On error the progress bar is hidden and its text slot shows the error
					// message, centred and in red.
					mHolder.upload_progressBar_text.setGravity(Gravity.CENTER);
					mHolder.upload_progressBar.setVisibility(View.GONE);
					mHolder.upload_progressBar_text.setTextColor(mContext
							.getResources().getColor(com.galveza.android.R.color.red));
					mHolder.upload_progressBar_text.setText(ErrorCenter.WelberenError
							.getErrorToast( dto.getError()));
				} else {

					mHolder.uploadErrorIcon.setVisibility(View.GONE);
					// A "show" row is display only: it shows the file size in black, left-aligned
					// text, with no progress bar and no start or delete buttons.
					if ("show".equals(dto.getStatus())) {
						mHolder.upload_progressBar.setVisibility(View.GONE);
						mHolder.upload_progressBar_text.setText(FileUtil
								.byteToMG(dto.getSsize(), FileUtil.FileUnit.Bytes));
						mHolder.start_pause_button.setVisibility(View.GONE);
						mHolder.delete_button.setVisibility(View.GONE);
						mHolder.upload_progressBar_text
								.setGravity(Gravity.LEFT);
						mHolder.upload_progressBar_text.setTextColor(mContext
								.getResources().getColor(android.R.color.black));
					} else {
						mHolder.upload_progressBar_text
								.setTextColor(mContext.getResources().getColor(
										android.R.color.white));
						mHolder.upload_progressBar.setVisibility(View.VISIBLE);
						mHolder.download_button.setVisibility(View.GONE);
						mHolder.start_pause_button.setVisibility(View.VISIBLE);
						mHolder.delete_button.setVisibility(View.VISIBLE);
						mHolder.upload_progressBar_text
								.setGravity(Gravity.CENTER);
					}

				}
			}

			// Both buttons are re-tagged on every bind so a click always acts on the DTO currently
			// shown in that row.
			mHolder.start_pause_button.setTag(dto);
			mHolder.delete_button.setTag(dto);
			mHolder.start_pause_button.setOnClickListener(this);
			mHolder.delete_button.setOnClickListener(this);

		}

		return convertView;
	}

	/**
	 * Chooses a thumbnail loader by the category FileSupport gives the path. Category 1 gets an
	 * image thumbnail and category 4 gets a video thumbnail only for mp4 names, both 95x95 with
	 * the type icon as fallback. Other category 4 files keep the icon set in getView.
	 */
	private void asyncLoadImage(TransportDTO dto, final String md5,
			final ImageView fileicon) {
		if (FileSupport.getSupportFile(dto.getPath()) == 1) {
			// The ImageView is tagged with the md5 before the load request is issued, linking the
			// view to this item's thumbnail.
			fileicon.setTag(md5);
			loader.asynShowImage(fileicon, dto.getPath(), md5,
					WelberenTools.getFileTypeIconInt(mContext,
							Tools.fileType(dto.getName())), 95, 95,
					LocalImageLoader.IMAGE_THUMBNAIL);
		}else if (FileSupport.getSupportFile(dto.getPath()) == 4) {
			if ("mp4".equalsIgnoreCase(Tools.fileType(dto.getName()))) {
				fileicon.setTag(md5);
				loader.asynShowImage(fileicon, dto.getPath(), md5,
						WelberenTools.getFileTypeIconInt(mContext,
								Tools.fileType(dto.getName())), 95, 95,
								LocalImageLoader.VIDEO_THUMBNAIL);
			} 
		}else {
			fileicon.setImageDrawable(WelberenTools.getFileTypeIcon(mContext,
					Tools.fileType(dto.getName())));
		}
	}

	@Override
	public void onClick(View v) {
		// Every view routed here has a TransportDTO or null as its tag, set in getView.
		TransportDTO dto = (TransportDTO) v.getTag();
		try {
			switch (v.getId()) {
			case R.id.start_pause_button:
				if (dto != null) {
					// paused tasks (4, 6) are started with 1, running or waiting tasks (1, 2, 3) are paused with 2
					if (dto.getTaskStatus() == 4L || dto.getTaskStatus() == 6L) {
						WelberenBackgroundUpoadService.backgroundUploadTaskContrl(
								this.mContext, dto.getId(),
								1);
					} else if (dto.getTaskStatus() == 3L
							|| dto.getTaskStatus() == 2L
							|| dto.getTaskStatus() == 1L) {
						WelberenBackgroundUpoadService.backgroundUploadTaskContrl(
								this.mContext, dto.getId(),
								2);
					}
				}
				break;
			case R.id.delete_button:
				if (dto != null) {
					// Control code 3 is sent to the service for deletion, with no confirmation
					// step.
					WelberenBackgroundUpoadService.backgroundUploadTaskContrl(
							this.mContext, dto.getId(),
							3);
				}

				break;
			case R.id.con_lay:
				// Only finished or "show" tasks with a parseable file record are opened, passed as
				// a one-item list with the open mode 18.
				if (dto != null
						&& ("finish".equals(dto.getStatus()) || "show"
								.equals(dto.getStatus()))) {
	
					FileNewDTO fileDTO = null;
					if (dto != null && dto.getDto() != null) {
						fileDTO = JSON.fromJsonAsObject(dto.getDto(),
								FileNewDTO.class);
					}
					if (fileDTO != null) {
						List<FileNewDTO> fileNewDTOs = new ArrayList<FileNewDTO>();
						fileNewDTOs.add(fileDTO);
						FileTools.openFile(mContext, fileDTO, fileNewDTOs,
								(short) 18);
					}
				}
				break;

			}
			// The list is refreshed after any handled click, and any exception from the service or
			// file opener is only printed, so a failed tap leaves the list as it was.
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Caches one row's child views; stored in the row's tag at inflation and read back on reuse.
	 */
	private class UploadListNewHolder {
		private LinearLayout buttons_layout;
		private ImageView fileTypeIcon;
		private ImageView uploadErrorIcon;
		private Button start_pause_button;
		private Button delete_button;
		private Button download_button;
		private TextView status_text;
		private TextView fileNameTextView;
		private ProgressBar upload_progressBar;
		private TextView upload_progressBar_text;
		private LinearLayout con_lay;
	}
}
