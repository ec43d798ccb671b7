/*
 * Specializes the personal disc listing for files shared to the user. Folder contents are fetched
 * through FileTools in ShareToMe mode. The file type and bottom toolbar both use code 17. The
 * more-operations button is hidden, and an empty-folder placeholder tells the user where shared
 * files appear.
 */
package com.galveza.android.app.fragments.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.tool.FileTools;
import com.galveza.business.moudle.FileModeType;

public class PerShareFragment extends PersonalDiscFragment{

	@Override
	protected int getIndex() {
		return 2;
	}

	@Override
	protected void getFilesByFolderData(Long parentId, int page, int size,
			boolean isLocal) {
		String fileType = "onlinedisk";
		// Runs before shareId is passed to FileTools, so the request uses whatever value it leaves
		// in the field.
		getShareId();
		FileTools.getFilesByFolderData(getContext(), parentId, page, size,
				ordering, fileType, isLocal, FileModeType.ShareToMe, shareId, this);
	}

	@Override
	protected short getFileType() {
		return 17;
	}
	
	@Override
	protected void loadBottomToolsBar(){
		// The toolbar is loaded only when this fragment is the current one and the toolbar exists,
		// so a null toolbar is skipped.
		if(isCurFragment()&&toolsbar!=null){
			toolsbar.load((short) 17);
		}
	}
	
	@Override
	protected void showOperateButton() {
		more_operating.setVisibility(View.GONE);
	}
	
	@Override
	protected void setEmptyView(){
		// Inflated with a null parent, so the root's layout parameters are not applied until the
		// view is attached somewhere.
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView)empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView)empty_view.findViewById(R.id.empty_title);
		empty_content = (TextView)empty_view.findViewById(R.id.empty_content);
		empty_image.setImageResource(R.drawable.empty_folder);
		empty_title.setText(R.string.no_files);
		empty_content.setText(R.string.share_per_files_show_here);
	}
}
