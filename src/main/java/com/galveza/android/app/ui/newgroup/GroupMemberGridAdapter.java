/*
 * Feeds a grid of group members, drawing each one's name, avatar and an optional delete badge. The
 * caller hands over the member list through setList, which may append local add and reduce tiles
 * marked by sentinel icon strings, or through setMemberList, which appends nothing. The caller
 * also sets the logged-in user with setCurUserDTO. getView reads the list, that user and the
 * delete-mode flag to pick each tile's avatar source and badge, and the role checks rescan the
 * list on every call.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.business.server.ResourceServer;

import java.util.List;

public class GroupMemberGridAdapter extends BaseAdapter {

	/**
	 * Sentinel icon values: a member whose icon equals one of these is drawn from a bundled
	 * drawable instead of being loaded from the server.
	 */
	public static final String LOCAL_ADD_MEMBER_IMAGE = "local_add_member_image";
	public static final String LOCAL_REDUCE_MEMBER_IMAGE = "local_reduce_member_image";
	private List<GroupMemberDTO> groupMemberDTOList;
	private GroupMemberDTO addMemberDTO;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Shared ImageLoader singleton.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Uses the male avatar while loading, for an empty URI and on failure, and caches in memory
	 * and on disk.
	 */
	private DisplayImageOptions options;
	private GroupMemberDTO reduceMemberDTO;
	/**
	 * These role flags cache the last answer of their check methods and are kept when a check
	 * throws, starting at false.
	 */
	private boolean isGroupOwnerorAdmin = false;
	private boolean isGroupOwner = false;
	private boolean isGroupAdmin = false;
	private boolean isShowDelete = false;
	private boolean isCurMemberGroupOwner = false;
	private boolean isFromQuitGroup = false;
	private UserDTO curUserDTO;
	
	public GroupMemberGridAdapter(Context context) {
		mContext = context;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.male_avatar)
				.showImageForEmptyUri(R.drawable.male_avatar)
				.showImageOnFail(R.drawable.male_avatar).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

	}

	public int getCount() {
		return getList().size();
	}

	/**
	 * Returns the list entry itself, so the add and reduce tiles appended by setList count as
	 * items.
	 */
	public Object getItem(int position) {
		return getList().get(position);
	}

	/**
	 * The position doubles as the id.
	 */
	public long getItemId(int id) {
		return id;
	}

	/**
	 * mInflater and the list are only set by setList or setMemberList, so one of them must run
	 * before the grid asks for views.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		GridHolder gridHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.member_grid_item, null);
			// The holder is stored as the view's tag so a recycled view skips the findViewById
			// lookups.
			gridHolder = new GridHolder();
			gridHolder.appImage = (ImageView) convertView
					.findViewById(R.id.itemImage);
			gridHolder.appName = (TextView) convertView
					.findViewById(R.id.itemText);
			gridHolder.deleteImage = (ImageView) convertView
					.findViewById(R.id.delete_member);
			convertView.setTag(gridHolder);
		} else {
			gridHolder = (GridHolder) convertView.getTag();
		}
		GroupMemberDTO groupMemberDTO = (GroupMemberDTO) this.getItem(position);
		// The label falls back from nickname to real name to user name, and if all three are null
		// it is left as it was.
		if (groupMemberDTO.getNickname() != null) {
			gridHolder.appName.setText(groupMemberDTO.getNickname());
		} else if(groupMemberDTO.getRealName() != null){
			gridHolder.appName.setText(groupMemberDTO.getRealName());
		} else if(groupMemberDTO.getUserName() != null){
			gridHolder.appName.setText(groupMemberDTO.getUserName());
		}
		if (groupMemberDTO != null && (groupMemberDTO.getIcon() == null || groupMemberDTO.getIcon().length() == 0)) {
			
			String gender = groupMemberDTO.getGender();
			Drawable drawer;
			// Only the exact gender code "f" gets the woman avatar, and any other value, including
			// null, gets the male one.
			if ("f".equals(gender)) {
				drawer = mContext.getResources().getDrawable(
						R.drawable.woman_avatar);
			} else {
				drawer = mContext.getResources().getDrawable(
						R.drawable.male_avatar);
			}
			gridHolder.appImage.setImageDrawable(drawer);
		} else if (groupMemberDTO.getIcon().equals(LOCAL_ADD_MEMBER_IMAGE)) {
			gridHolder.appImage.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.add_member));
		} else if (groupMemberDTO.getIcon().equals(LOCAL_REDUCE_MEMBER_IMAGE)) {
			gridHolder.appImage.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.reduce_member));
		} else {
			// Any other icon is taken as a path and appended to the server address for the
			// asynchronous load.
			imageLoader.displayImage(new ResourceServer(ServiceURL
					.getServiceURL()).getServerAddress()
					+ groupMemberDTO.getIcon(), gridHolder.appImage, options);
		}

		// The visibility rules below run on every call, so a recycled view takes the delete icon
		// and visibility of its current position.
		{
			if (this.getIsShowDeleteImage() == true) {
				// An owner gets a badge on every tile but their own, an admin on every tile that
				// is not an owner or admin, and anyone else on every tile.
				if (isGroupOwner() == true) {
					if (isCurMemberLoginUser(groupMemberDTO) == true) {
						gridHolder.deleteImage.setVisibility(View.GONE);
					} else {
						gridHolder.deleteImage.setVisibility(View.VISIBLE);
					}
				} else if (isGroupAdmin() == true) {
					if (isCurMemberGroupOwnerorAdmin(groupMemberDTO) == true) {
						gridHolder.deleteImage.setVisibility(View.GONE);
					} else {
						gridHolder.deleteImage.setVisibility(View.VISIBLE);
					}
				} else {
					gridHolder.deleteImage.setVisibility(View.VISIBLE);
				}
			} else {
				gridHolder.deleteImage.setVisibility(View.GONE);
			}
			if (this.getIsShowDeleteImage() == true) {
				// In delete mode the add and reduce tiles are hidden whole, and outside it they
				// stay visible with an empty-looking label. They are recognised by icon match
				// against the sentinels.
				if (addMemberDTO != null && groupMemberDTO.getIcon() != null
						&& (addMemberDTO.getIcon().equals(groupMemberDTO.getIcon()) || reduceMemberDTO
								.getIcon().equals(groupMemberDTO.getIcon()))) {
					convertView.setVisibility(View.INVISIBLE);
				} else {
					convertView.setVisibility(View.VISIBLE);
					gridHolder.appName.setVisibility(View.VISIBLE);
				}
			} else {
				convertView.setVisibility(View.VISIBLE);
				if (addMemberDTO != null && groupMemberDTO.getIcon() != null
						&& (addMemberDTO.getIcon().equals(groupMemberDTO.getIcon()) || reduceMemberDTO
								.getIcon().equals(groupMemberDTO.getIcon()))) {
					gridHolder.appName.setVisibility(View.INVISIBLE);
				} else {
					gridHolder.appName.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	public List<GroupMemberDTO> getList() {
		return groupMemberDTOList;
	}

	public void setList(List<GroupMemberDTO> list) {
		// The tiles are appended to the caller's own list object, so that list grows by up to two
		// entries.
		this.groupMemberDTOList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// setCurUserDTO must run first, or the role check throws inside its catch and reports
		// false, and no tiles are added.
		if (!getIsFromQuitGroup()) {
			createLastMemberDTO();
		}
	}
	/**
	 * Same as setList but appends no add or reduce tiles.
	 */
	public void setMemberList(List<GroupMemberDTO> list) {
		this.groupMemberDTOList = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setCurUserDTO(UserDTO curUserDTO){
		this.curUserDTO = curUserDTO;
	}
	
	/**
	 * 创建加减两个DTO
	 */
	private void createLastMemberDTO() {
		addMemberDTO = new GroupMemberDTO();
		addMemberDTO.setIcon(LOCAL_ADD_MEMBER_IMAGE);
		addMemberDTO.setMemberType(MemberType.member);
		reduceMemberDTO = new GroupMemberDTO();
		reduceMemberDTO.setIcon(LOCAL_REDUCE_MEMBER_IMAGE);
		reduceMemberDTO.setMemberType(MemberType.member);
		if (isGroupOwnerorAdmin() == true) {
			groupMemberDTOList.add(addMemberDTO);
		}
		// The size includes the add tile just appended. With two members and an admin, add makes
		// three and reduce makes four. With one member, add makes two and no reduce tile is added.
		if (groupMemberDTOList.size() >= 3) {
			if (isGroupOwnerorAdmin() == true) {
				groupMemberDTOList.add(reduceMemberDTO);
			}
		}
	}

	private void deleteLastMemberDTO() {
		if (groupMemberDTOList.contains(addMemberDTO)) {
			groupMemberDTOList.remove(addMemberDTO);
		}
		if (groupMemberDTOList.contains(reduceMemberDTO)) {
			groupMemberDTOList.remove(reduceMemberDTO);
		}
	}

	public void setIsShowDeleteImage(boolean isShow) {
		isShowDelete = isShow;
	}

	public boolean getIsShowDeleteImage() {
		return isShowDelete;
	}

	public void setIsFromQuitGroup(boolean fromQuitGroup) {
		isFromQuitGroup = fromQuitGroup;
	}

	public boolean getIsFromQuitGroup() {
		return isFromQuitGroup;
	}

	/**
	 * Judge if current login user is the owner or admin
	 */
	private boolean isGroupOwnerorAdmin() {
		// If several entries carry the current user's id, the last one decides. On any exception,
		// for example a null curUserDTO or member type, the flag keeps its previous value.
		try {
			for (GroupMemberDTO groupMemberDTO : groupMemberDTOList) {
				if (groupMemberDTO.getUserId() == curUserDTO.getUserId()) {
					// Roles are matched on the member type's string form here, while isGroupOwner
					// and isGroupAdmin compare the enum constants.
					if (groupMemberDTO.getMemberType().toString().equals("owner")
							|| groupMemberDTO.getMemberType().toString()
									.equals("admin")) {
						isGroupOwnerorAdmin = true;
					} else {
						isGroupOwnerorAdmin =false;
					}
				}
			}
		} catch (Exception e) {
		}

		return isGroupOwnerorAdmin;
	}

	/**
	 * Judge if the current login user is the owner
	 */
	private boolean isGroupOwner() {
		try{
			for (GroupMemberDTO groupMemberDTO : groupMemberDTOList) {
				if (groupMemberDTO.getUserId() == curUserDTO.getUserId()) {
					if (groupMemberDTO.getMemberType().equals(MemberType.owner)) {
						isGroupOwner = true;
					} else {
						isGroupOwner = false;
					}
				}
			}
		}catch(Exception e){
			
		}

		return isGroupOwner;
	}

	/**
	 * Judge if the current login user is the admin
	 */
	private boolean isGroupAdmin() {
		try{
			for (GroupMemberDTO groupMemberDTO : groupMemberDTOList) {
				if (groupMemberDTO.getUserId() == curUserDTO.getUserId()) {
					if (groupMemberDTO.getMemberType().equals(MemberType.admin)) {
						isGroupAdmin = true;
					} else {
						isGroupAdmin = false;
					}
				}
			}
		}catch(Exception e){
			
		}

		return isGroupAdmin;
	}

	/**
	 * Checks the tile's own member, not the logged-in user, and also stores the answer in
	 * isCurMemberGroupOwner.
	 */
	private boolean isCurMemberGroupOwnerorAdmin(GroupMemberDTO groupMemberDTO) {

		if (groupMemberDTO.getMemberType().toString().equals("owner")
				|| groupMemberDTO.getMemberType().toString().equals("admin")) {
			isCurMemberGroupOwner = true;
		} else {
			isCurMemberGroupOwner = false;
		}

		return isCurMemberGroupOwner;
	}

	/**
	 * Compares the logged-in user's id with the tile's member id and throws if curUserDTO was
	 * never set.
	 */
	private boolean isCurMemberLoginUser(GroupMemberDTO groupMemberDTO) {
		if (curUserDTO.getUserId() == groupMemberDTO.getUserId()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Holds the views looked up for one grid cell.
	 */
	protected class GridHolder {
		TextView appName;
		ImageView appImage;
		ImageView deleteImage;
		String gender;
	}
}
