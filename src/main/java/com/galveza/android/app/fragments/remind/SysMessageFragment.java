/*
 * Fills a reminder page with system messages, loaded page by page through EntDiskHistoryAsyncTask
 * with getSysMessageRecord. Like ShareStatusFragment, it takes its paging window, footers and
 * refresh views from RemindStateUpdateFragment. onFinsh replaces the list for the first page and
 * appends for later ones. It ignores every other operation. Rows reuse the user_item layout and
 * show a system icon, the title, the link as HTML and the send time. A tap only looks up its item.
 */
package com.galveza.android.app.fragments.remind;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.EntDiskHistoryAsyncTask;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.moudle.SysMsgDTO;
import com.galveza.android.business.moudle.SysMsgsDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SysMessageFragment extends RemindStateUpdateFragment {
	private Adapter adapter;
	
	@Override
	protected int getIndex() {
		// Index value this fragment reports to the inherited code.
		return 2;
	}

	@Override
	protected void getData() {
		// Only the paging window is sent; no mode filter applies to system messages.
		new EntDiskHistoryAsyncTask(this, Operation.getSysMessageRecord).execute(new BaseParam[]{ParamTool.getPageQueryParam(skipResults, maxResults)});
	}
	
	@Override
	protected void setAdapter() {
		if (adapter == null) {
			adapter = new Adapter();
		}
		// onFinsh's footer counts assume this load footer is the only footer before empty_view is
		// added.
		mPullRefreshListView.getRefreshableView().addFooterView(load_footview, null, false);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
	}
	
	@Override
	protected BaseAdapter getThisAdapter() {
		return adapter;
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (!isResumed()) {
			return;
		}
		
		if (operation == null) {
			return;
		}
		
		switch (operation) {
		case getSysMessageRecord:
			SysMsgsDTO entHisDTO = (SysMsgsDTO) baseDTO;
			// First page or refresh: replace the list. Adding empty_view only at one footer and
			// removing it only above one keeps at most one copy.
			if (skipResults == 0) {
				load_footview.setVisibility(View.GONE);
				if (entHisDTO == null || entHisDTO.getMsgs() == null || entHisDTO.getMsgs().size() == 0) {
					if (1 == mPullRefreshListView.getRefreshableView().getFooterViewsCount()) {
						mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
					}
					adapter.shareDiskHistoryDTOs = new ArrayList<SysMsgDTO>();
					adapter.notifyDataSetChanged();
				} else {
					if (1 < mPullRefreshListView.getRefreshableView().getFooterViewsCount()) {
						mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
					}
					adapter.shareDiskHistoryDTOs = entHisDTO.getMsgs();
					if (isBack) {
						isBack = false;
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				// An empty later page marks the end of the list; the footer hides once the rows
				// don't fill the screen.
				if (entHisDTO == null || entHisDTO.getMsgs() == null || entHisDTO.getMsgs().size() == 0) {
					pull_to_refresh_text.setText(R.string.get_updatelist_over);
					pull_to_refresh_progress.setVisibility(View.GONE);
					if (adapter != null && adapter.getCount() < getLinesOnScreen()) {
						load_footview.setVisibility(View.GONE);
					}
				} else {
					List<SysMsgDTO> shareDiskHistoryDTOs = entHisDTO.getMsgs();
					if (isBack) {
						isBack = false;
					}
					adapter.shareDiskHistoryDTOs.addAll(shareDiskHistoryDTOs);
					adapter.notifyDataSetChanged();
				}
			}
			// Shared cleanup, run whether rows were replaced, appended or none arrived.
			mPullRefreshListView.onRefreshComplete();
			stopLoading();
			isFreash = false;
			break;
		default:
			// Any other operation is ignored, unlike ShareStatusFragment, which passes it to the
			// parent.
			break;
		}
	}
	
	private class Adapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		List<SysMsgDTO> shareDiskHistoryDTOs;
		public Adapter() {
			super();
			this.shareDiskHistoryDTOs = new ArrayList<SysMsgDTO>();
		}

		@Override
		public int getCount() {
			return shareDiskHistoryDTOs.size();
		}

		@Override
		public Object getItem(int location) {
			// Null on an empty list; otherwise List.get throws for a location outside the list.
			return shareDiskHistoryDTOs.size() == 0 ? null : shareDiskHistoryDTOs.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MessageViewHolder messageViewHolder;
			
			if (convertView == null) {
				// The contact row layout is reused; its num, state, checkBox and item_content
				// views are cached but not set here.
				convertView = inflater.inflate(R.layout.user_item, null);
				messageViewHolder = new MessageViewHolder();
				messageViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				messageViewHolder.item_username = (TextView) convertView.findViewById(R.id.item_username);
				messageViewHolder.item_detail = (TextView) convertView.findViewById(R.id.item_detail);
				messageViewHolder.num = (TextView) convertView.findViewById(R.id.visble_num);
				messageViewHolder.message_time = (TextView) convertView.findViewById(R.id.message_time);
				messageViewHolder.state = (ImageView) convertView.findViewById(R.id.status);
				messageViewHolder.head = (ImageView) convertView.findViewById(R.id.img_head);
				messageViewHolder.add_contacts_btn = (ImageView) convertView.findViewById(R.id.add_contacts_btn);
				messageViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.multiple_checkbox);
				messageViewHolder.item_content = convertView.findViewById(R.id.item_content);

				convertView.setTag(messageViewHolder);
			} else {
				messageViewHolder = (MessageViewHolder) convertView.getTag();
			}
			
			SysMsgDTO shareDiskHistoryDTO = (SysMsgDTO) getItem(position);
			
			if (shareDiskHistoryDTO != null) {
				messageViewHolder.head.setImageResource(R.drawable.system_message);
				
				messageViewHolder.item_name.setText(shareDiskHistoryDTO.getTitle());
				// Fields meant for contacts are cleared or hidden so recycled rows don't show
				// stale data.
				messageViewHolder.item_username.setText("");
				messageViewHolder.add_contacts_btn.setVisibility(View.GONE);

				// With no link the text is cleared, so a recycled row never keeps a previous
				// message's link.
				if (shareDiskHistoryDTO.getLink() != null) {
					messageViewHolder.item_detail.setText(Html.fromHtml(shareDiskHistoryDTO.getLink()));
				} else {
					messageViewHolder.item_detail.setText("");
				}

				messageViewHolder.message_time.setVisibility(View.VISIBLE);
				messageViewHolder.message_time.setText(DateUtil.dateSimpleTimeFormart(shareDiskHistoryDTO.getSendTime()));
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Shifts by one for the list header; the item is only looked up, and a tap changes
			// nothing.
			getItem(arg2-1);
		}
	}
	
	/**
	 * Caches the row's child views in the row's tag so recycled rows reuse them.
	 */
	private class MessageViewHolder {
		private TextView item_name;
		private TextView item_username;
		private TextView item_detail;
		private TextView num;
		private TextView message_time;
		private ImageView state;
		private ImageView head;
		private ImageView add_contacts_btn;
		private CheckBox checkBox;
		private View item_content;
	}
}
