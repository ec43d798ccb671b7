package com.galveza.android.app.fragments.chat;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.FragmentConst;
import com.galveza.android.business.moudle.SysMsgDTO;
import com.galveza.util.DateUtil;
import com.galveza.util.JSON;

/**
 * Shows one system message, opened from its row in the system pseudo-chat. The message comes as
 * the JSON argument "sysmsgdto". While it is shown the host's chat list is hidden; it comes back
 * when the fragment is popped.
 */
public class SysMessageFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sys_msg_item, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showBottomBar(false);
		SysMsgDTO sysMsgDTO = null;
		if (getArguments() != null) {
			String json = getArguments().getString(FragmentConst.SYSMSGDTO);
			if (json != null) {
				sysMsgDTO = JSON.fromJsonAsObject(json, SysMsgDTO.class);
			}
		}
		if (sysMsgDTO != null) {
			showMessage(sysMsgDTO);
		}
	}

	/**
	 * Title on top; then the content, the file name and the link (both HTML, links can be
	 * tapped); the send time last.
	 */
	private void showMessage(SysMsgDTO sysMsgDTO) {
		TextView title = (TextView) findViewById(R.id.item_status);
		TextView content = (TextView) findViewById(R.id.item_name);
		TextView time = (TextView) findViewById(R.id.item_modifier);

		title.setText(sysMsgDTO.getTitle());

		SpannableStringBuilder body = new SpannableStringBuilder();
		if (sysMsgDTO.getContent() != null) {
			body.append(Html.fromHtml(sysMsgDTO.getContent()));
		}
		if (sysMsgDTO.getFileName() != null) {
			body.append("\n").append(sysMsgDTO.getFileName());
		}
		if (sysMsgDTO.getLink() != null) {
			body.append("\n").append(Html.fromHtml(sysMsgDTO.getLink()));
		}
		content.setText(body);
		content.setMovementMethod(LinkMovementMethod.getInstance());

		if (sysMsgDTO.getSendTime() != null) {
			time.setText(DateUtil.dateSimpleTimeFormart(sysMsgDTO.getSendTime()));
		}
	}

	@Override
	public void onDestroyView() {
		showBottomBar(true);
		super.onDestroyView();
	}
}
