/*
 * Shows the user's conferences, newest first, in a pull-to-refresh list and opens the meeting app
 * for any conference that has not ended. onCreate shows a loading view and starts
 * VideoConferenceAsyncTask, and each pull starts the task again; results come back through onFinsh
 * or onError. A result that arrives while the screen is not displayed is stored in conferenceDTOs
 * and drawn in onResume. After each load an empty-list footer is added or removed, so it shows
 * only when there are no conferences.
 */
package com.galveza.android.app.ui.videoconference;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.conference.ConferenceDTO;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.VideoConferenceAsyncTask;
import com.galveza.android.app.listener.VideoConferenceListener;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;

import java.util.Collections;
import java.util.Comparator;

/**
 * 视频会议
 * 
 */
public class VideoConferenceActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, VideoConferenceListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullRefreshListView;

	private VideoConferenceAdapter adapter;

	private View loading_view;

	private View empty_view;

	private View back;

	private ImageView empty_image;

	private TextView empty_title;

	private LayoutInflater inflater;

	private ListDTOContainer<ConferenceDTO> conferenceDTOs;

	/**
	 * Orders by creation time, newest first: times 200 and 100 compare as -1, so 200 sorts ahead,
	 * and equal times keep 0.
	 */
	private Comparator<ConferenceDTO> timeComparator = new Comparator<ConferenceDTO>() {

		@Override
		public int compare(ConferenceDTO object1, ConferenceDTO object2) {
			if (object1.getCreateTime().getTime() < object2.getCreateTime().getTime()) {
				return 1;
			} else if (object1.getCreateTime().getTime() > object2.getCreateTime().getTime()) {
				return -1;
			} else {
				return 0;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI calls findViewById, so the content view must be set before it.
		setContentView(R.layout.videoconference);
		initUI();
		setAapter();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Draws a result that arrived while the screen was hidden, then clears it so the next
		// resume does not draw it again.
		if (conferenceDTOs != null) {
			loadList(conferenceDTOs);
			conferenceDTOs = null;
		}
		super.onResume();
	}

	private void initUI() {
		setEmptyView();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		// The empty footer is attached from the start; loadList removes it once rows exist.
		mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
		loading_view = findViewById(R.id.loading_view);
	}

	private void setAapter() {
		startLoading();
		new VideoConferenceAsyncTask(this).execute();
	}

	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	private void setEmptyView() {
		inflater = LayoutInflater.from(this);
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_image.setImageResource(R.drawable.empty_video_conference);
		empty_title.setText(R.string.no_videos);
	}

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	public void onRefresh() {
		new VideoConferenceAsyncTask(this).execute();
	}

	@Override
	public void onFinsh(ListDTOContainer<ConferenceDTO> conferenceDTOs, Operation operation) {
		if (Operation.getConferenceList == operation) {
			// Lists are drawn only while the screen is displayed; otherwise the result waits for
			// onResume.
			if (isDisplay()) {
				loadList(conferenceDTOs);
			} else {
				this.conferenceDTOs = conferenceDTOs;
			}
		}
	}

	@Override
	public void onError(ListDTOContainer<ConferenceDTO> conferenceDTOs, Operation operation) {
		if (Operation.getConferenceList == operation) {
			// The toast is shown only while the screen is displayed, but the loading view and the
			// pull spinner are ended in every case.
			if (isDisplay()) {
				Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(conferenceDTOs.getError()));
			}
			stopLoading();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	private void loadList(ListDTOContainer<ConferenceDTO> conferenceDTOs) {
		stopLoading();
		if (conferenceDTOs != null) {
			// Sorts the container's own list in place, and the new adapter then shows that same
			// list.
			Collections.sort(conferenceDTOs.getListDTO(), timeComparator);
			adapter = new VideoConferenceAdapter(getBaseContext(), conferenceDTOs.getListDTO());
			mPullRefreshListView.getRefreshableView().setAdapter(adapter);
			mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
			if (adapter.isEmpty()) {
				// The footer count checks treat empty_view as the only footer, so a count of 0
				// means it is absent and any count above 0 means it is attached.
				if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
					mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
				}
			} else {
				if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
					mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
				}
			}
		}
		mPullRefreshListView.onRefreshComplete();
	}

	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is reduced by one before indexing the adapter, so position 1 maps to
		// the first conference.
		ConferenceDTO conferenceDTO = (ConferenceDTO) adapter.getItem(position - 1);
		if (conferenceDTO != null) {
			// Conferences with the ENDED status only show a toast and never start the meeting app.
			if (VideoConferenceAdapter.ENDED.equals(conferenceDTO.getStatus())) {
				Tools.toast(getBaseContext(), R.string.ended);
			} else {
				// Each tap makes a new RunVideoConference with this activity as its context.
				new RunVideoConference().runAir(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The search buttons call enabledSearch, which does nothing in this class.
		case R.id.search_button:
			enabledSearch(true);
			break;
		case R.id.cancel_search_button:
			enabledSearch(false);
			break;
		default:
			break;
		}
	}

	protected void enabledSearch(boolean enabled) {
	}

}
