/*
 * Binds a list of ConferenceDTO objects to rows that show each conference's theme and member
 * count, reusing row views through a holder stored as the view tag. VideoConferenceActivity
 * compares ENDED with ConferenceDTO.getStatus to refuse finished conferences.
 */
package com.galveza.android.app.ui.videoconference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.conference.ConferenceDTO;
import com.welberen.m.welberen.R;

import java.util.List;

/**
 * 视频列表中的视频的适配器
 * 
 */
public class VideoConferenceAdapter extends BaseAdapter {

	public static final String ENDED = "ended";

	/**
	 * 新的
	 */
	public static final String NEW = "new";

	/**
	 * 进行中的
	 */
	public static final String HELD = "held";

	private Context mContext;

	private List<ConferenceDTO> dataList;

	private LayoutInflater inflater;

	/**
	 * The list is kept as given, not copied.
	 */
	public VideoConferenceAdapter(Context mContext, List<ConferenceDTO> dataList) {
		this.mContext = mContext;
		this.dataList = dataList;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoHolder viewHolder;
		// A row is inflated and its holder built only when no recycled view is offered; recycled
		// rows reuse the holder from their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.videoconference_item, null);
			viewHolder = new VideoHolder();
			viewHolder.videoNameText = (TextView) convertView.findViewById(R.id.videoname);
			viewHolder.videoNumText = (TextView) convertView.findViewById(R.id.videonum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VideoHolder) convertView.getTag();
		}
		ConferenceDTO conferenceDTO = (ConferenceDTO) getItem(position);
		if (conferenceDTO != null) {
			viewHolder.videoNameText.setText(conferenceDTO.getTheme());
			// The people_num string is formatted with the size of the member list, so a conference
			// with three members fills the placeholder with 3.
			String peopleNum = String.format(mContext.getString(R.string.people_num), conferenceDTO.getMembers().size());
			viewHolder.videoNumText.setText(peopleNum);
		}
		return convertView;
	}

	private class VideoHolder {
		private TextView videoNameText;
		private TextView videoNumText;
	}
}
