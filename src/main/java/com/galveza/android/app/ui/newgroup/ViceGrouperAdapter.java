/*
 * Binds a list of group members to list rows, each row showing an avatar, a display name, an
 * optional role label and a delete icon. setMemberList has to be called before the adapter is
 * attached, because getCount reads memberList directly. setFrom decides whether role labels
 * appear, and setShowDeleteImage turns the delete icon on or off for every row at the next redraw.
 * A member without an icon path gets a local avatar chosen by gender; otherwise the shared
 * ImageLoader loads the image from the server address plus the path.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welberen.m.welberen.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.business.moudle.MemberType;
import com.galveza.business.server.ResourceServer;

import java.util.List;

public class ViceGrouperAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	List<GroupMemberDTO> memberList;
	/**
	 * The loading, empty-URI and failure states all show the male avatar, images are cached in
	 * memory and on disk, and EXIF orientation is applied.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private boolean isShowDeleteImage = false;
	/**
	 * Defaults to 0, which shows role labels; SetViceGroupOwner.FROM_VICE_GROUP_INT hides them.
	 */
	private int from;

	public ViceGrouperAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 显示图像配置
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.male_avatar)
		.showImageForEmptyUri(R.drawable.male_avatar)
		.showImageOnFail(R.drawable.male_avatar)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	}

	@Override
	public int getCount() {
		return memberList.size();
	}

	@Override
	public Object getItem(int position) {
		return memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows use the holder pattern: a fresh row inflates its views once and stores them in its
		// tag, and a recycled row reuses them, in which case the holder created on this line is
		// discarded.
		ViewGrouperHolder holder = new ViewGrouperHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vice_group_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.name = (TextView) convertView.findViewById(R.id.itemText);
			holder.identification = (TextView) convertView.findViewById(R.id.identification);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete_member);
			convertView.setTag(holder);
		} else {
			holder = (ViewGrouperHolder) convertView.getTag();
		}

		GroupMemberDTO groupMemberDTO  = (GroupMemberDTO) getItem(position);
		if (groupMemberDTO.getNickname() != null) {
			holder.name.setText(groupMemberDTO.getNickname());
		} else if (groupMemberDTO.getRealName() != null) {
			holder.name.setText(groupMemberDTO.getRealName());
		} else if (groupMemberDTO.getUserName() != null) {
			holder.name.setText(groupMemberDTO.getUserName());
		} else {
			holder.name.setText("");
		}
		// Only the vice-owner screen hides the label. For other callers, a null member type, or a
		// type other than owner, admin or member, leaves the label text unchanged.
		if(from == SetViceGroupOwner.FROM_VICE_GROUP_INT ){
			holder.identification.setVisibility(View.GONE);
		}else{
			if (groupMemberDTO.getMemberType() != null) {
				if (groupMemberDTO.getMemberType().equals(MemberType.owner)) {
					holder.identification.setText(R.string.owner);
				} else if (groupMemberDTO.getMemberType().equals(MemberType.admin)) {
					holder.identification.setText(R.string.admin);
				} else if (groupMemberDTO.getMemberType().equals(
						MemberType.member)) {
					holder.identification.setText(R.string.member);
				}
			}
		}

		if (groupMemberDTO != null
				&& (groupMemberDTO.getIcon() == null || groupMemberDTO
				.getIcon().length() == 0)) {
			// Only the exact gender value "f" picks the female avatar; any other value, null
			// included, gets the male one.
			holder.icon
			.setImageDrawable("f".equals(groupMemberDTO.getGender()) ? mContext
					.getResources().getDrawable(
							R.drawable.woman_avatar) : mContext
					.getResources().getDrawable(
							R.drawable.male_avatar));
		} else {
			// The icon value is concatenated directly onto the server address, with no separator
			// added.
			imageLoader
			.displayImage(new ResourceServer(
					ServiceURL.getServiceURL()).getServerAddress()
					+ groupMemberDTO.getIcon(), holder.icon,
					options);
		}
		//设置是否显示删除图片icon
		if(getIsShowDeleteImage()){
			holder.delete.setVisibility(View.VISIBLE);
		}else{
			holder.delete.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setMemberList(List<GroupMemberDTO> memerList) {
		this.memberList = memerList;
	}
	
	/**
	 * @param isShow 是否显示删除图标
	 */
	public void setShowDeleteImage(boolean isShow){
		this.isShowDeleteImage = isShow;
	}
	
	public boolean getIsShowDeleteImage(){
		return isShowDeleteImage;
	}
	
	public void setFrom(int from){
		this.from = from;
	}
	
	public int getFrom(){
		return from;
	}

	public class ViewGrouperHolder {
		ImageView icon;
		TextView name;
		TextView identification;
		ImageView delete;
	}
}
