/*
 * A four-row action dialog whose rows depend on type (DISC or FILE), form and isTop. The
 * permission flags, isTop, sortType and order must be set before show, because show reads them
 * while filling rows. show finds the rows in dialogView, which is inflated once in the
 * constructor. It fills each row through loadDialogBottomItem, which sets the enabled or greyed
 * icon and text colour, or through loadDialogTopItem, which sets the sort arrow, and then installs
 * the view. A click on a row calls the matching listener method.
 */
package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.tool.WelberenTools;

public class MoreDialog extends Dialog implements View.OnClickListener {
	
	private LayoutInflater inflater;
	
	private Context mContext;
	
	private MoreDialogClickListener moreDialogClickListener;

	/**
	 * type is compared against these two values in show. Any other value leaves all four rows
	 * unfilled.
	 */
	public static final String DISC = "disc";
	
	public static final String FILE = "file";
	
	private String type;
	
	//文件(夹)
	private short form;
	
	private View dialogView;
	
	private LinearLayout topLayout;
	
	private LinearLayout upLayout;
	
	private LinearLayout midLayout;
	
	private LinearLayout downLayout;
	
	private ImageView top_dialog_icon;
	
	private ImageView up_dialog_icon;
	
	private ImageView mid_dialog_icon;
	
	private ImageView down_dialog_icon;
	
	private TextView top_dialog_text;
	
	private TextView up_dialog_text;
	
	private TextView mid_dialog_text;
	
	private TextView down_dialog_text;
	
	/**
	 * These flags default to true. False gives a greyed icon and colour, but the row still calls
	 * its listener when clicked.
	 */
	private boolean canDelete = true;
	
	private boolean canRename = true;
	
	private boolean canMove= true;
	
	private boolean canNewFolder = true;
	
	private boolean canDownload = true;
	
	private boolean canOpenWay = true;
	
	//排序模块
	private boolean isTop;
	
	/**
	 * Only "name" and "updatetime" for sortType, and "ascend" and "descend" for order, change the
	 * arrow in loadDialogTopItem.
	 */
	private String sortType;
	private String order;
	

	public MoreDialog(Context context, short form, String type, MoreDialogClickListener moreDialogClickListener) {
		super(context, R.style.more_dialog);
		mContext = context;
		this.form = form;
		this.type = type;
		this.moreDialogClickListener = moreDialogClickListener;
		inflater = LayoutInflater.from(mContext);
		// Inflated with no parent and reused by every show call. For that reason, getChildViewById
		// works even before show.
		dialogView = inflater.inflate(R.layout.more_dialog, null);
	}

	 public void show() {
		topLayout = (LinearLayout) dialogView
			.findViewById(R.id.top_dialog_layout);
		topLayout.setOnClickListener(this);
		upLayout = (LinearLayout) dialogView.findViewById(R.id.up_dialog_layout);
		upLayout.setOnClickListener(this);
		midLayout = (LinearLayout) dialogView.findViewById(R.id.mid_dialog_layout);
		midLayout.setOnClickListener(this);
		downLayout = (LinearLayout) dialogView
			.findViewById(R.id.down_dialog_layout);
		downLayout.setOnClickListener(this);

		top_dialog_icon = (ImageView) dialogView
			.findViewById(R.id.top_dialog_icon);
		up_dialog_icon = (ImageView) dialogView
			.findViewById(R.id.up_dialog_icon);
		mid_dialog_icon = (ImageView) dialogView
			.findViewById(R.id.mid_dialog_icon);
		down_dialog_icon = (ImageView) dialogView
			.findViewById(R.id.down_dialog_icon);

		top_dialog_text = (TextView) dialogView
			.findViewById(R.id.top_dialog_text);
		up_dialog_text = (TextView) dialogView
			.findViewById(R.id.up_dialog_text);
		mid_dialog_text = (TextView) dialogView
			.findViewById(R.id.mid_dialog_text);
		down_dialog_text = (TextView) dialogView
			.findViewById(R.id.down_dialog_text);

		// type must be non-null here, since equals is called on it.
		if (type.equals(DISC)) {
			// The sort menu has four rows: name, time, search and new folder. Only the new-folder
			// row can be greyed, through canNewFolder.
			if(isTop){
				// Only the top and up rows are made visible explicitly. The mid and down rows keep
				// whatever visibility the layout gives them.
				topLayout.setVisibility(View.VISIBLE);
				upLayout.setVisibility(View.VISIBLE);
				loadDialogTopItem(true,top_dialog_icon, top_dialog_text, R.string.sort_as_name);
				loadDialogTopItem(true,up_dialog_icon, up_dialog_text, R.string.sort_as_time);
				loadDialogTopItem(true,mid_dialog_icon, mid_dialog_text, R.string.search_file_hint);
				loadDialogTopItem(canNewFolder,down_dialog_icon, down_dialog_text, R.string.newfloder);
				
			}else {
				// form 1 gives delete, rename, copy and move. form 2 gives an optional
				// move-to-share row followed by delete and rename, all enabled. Any other form
				// fills no row.
				switch (form) {
				case 1:
					topLayout.setVisibility(View.VISIBLE);
					upLayout.setVisibility(View.VISIBLE);
					loadDialogBottomItem(canDelete,top_dialog_icon, R.drawable.delete_icon48,
						R.drawable.delete_icon48_no_click, top_dialog_text, R.string.delete);
					loadDialogBottomItem(canRename,up_dialog_icon, R.drawable.rename_icon48,
						R.drawable.rename_icon48_no_click, up_dialog_text, R.string.rename);
					
					// Copy is greyed by canMove, not by a flag of its own, so setCanAll's canEt
					// also controls it.
					loadDialogBottomItem(canMove,mid_dialog_icon, R.drawable.copy_icon48,
						R.drawable.copy_icon48_no_click, mid_dialog_text, R.string.copy);
					loadDialogBottomItem(canMove,down_dialog_icon, R.drawable.move_icon48,
						R.drawable.move_icon48_no_click, down_dialog_text, R.string.move);
					break;
				case 2:
					// When this returns false, the up row is neither made visible nor filled.
					if(WelberenTools.isPerLink()){
						upLayout.setVisibility(View.VISIBLE);
						loadDialogBottomItem(true,up_dialog_icon, R.drawable.copy_icon48,
								R.drawable.copy_icon48_no_click, up_dialog_text, R.string.move_to_share);
					}
					loadDialogBottomItem(true,mid_dialog_icon, R.drawable.delete_icon48,
							R.drawable.delete_icon48_no_click, mid_dialog_text, R.string.delete);
					loadDialogBottomItem(true,down_dialog_icon, R.drawable.rename_icon48,
							R.drawable.rename_icon48_no_click, down_dialog_text, R.string.rename);
					break;

				default:
					break;
				}
			}
			

		} else if (type.equals(FILE)) {
			// The FILE menu has four rows: download, open with, delete and rename. Its disabled
			// download and open icons use the _norm drawables.
			topLayout.setVisibility(View.VISIBLE);
			upLayout.setVisibility(View.VISIBLE);
			loadDialogBottomItem(canDownload,top_dialog_icon, R.drawable.download_icon48,
				R.drawable.download_icon48_norm, top_dialog_text, R.string.download);
			loadDialogBottomItem(canOpenWay,up_dialog_icon, R.drawable.open_way_icon48,
				R.drawable.open_way_icon48_norm, up_dialog_text, R.string.open_way);
			
			loadDialogBottomItem(canDelete,mid_dialog_icon, R.drawable.delete_icon48,
				R.drawable.delete_icon48_no_click, mid_dialog_text, R.string.delete);
			loadDialogBottomItem(canRename,down_dialog_icon, R.drawable.rename_icon48,
				R.drawable.rename_icon48_no_click, down_dialog_text, R.string.rename);

		}

		// The content view is set only after every row is filled.
		this.setContentView(dialogView);

		super.show();
	}
	 
	/**
	 * Always shows the icon, then picks the icon and colour pair from isUseRes. For example,
	 * canDelete false gives delete_icon48_no_click with login_box_input text.
	 */
	private void loadDialogBottomItem(boolean isUseRes,ImageView dialog_icon, int trueIconRes,
		int falseIconRes, TextView dialog_text, int textRes) {
		dialog_icon.setVisibility(View.VISIBLE);
		int colorRes ;
		if (isUseRes) {
			dialog_icon.setImageResource(trueIconRes);
			colorRes = R.color.text_white;
		}else{
			dialog_icon.setImageResource(falseIconRes);
			colorRes = R.color.login_box_input;
		}
		dialog_text.setTextColor(mContext.getResources().getColor(colorRes));
		dialog_text.setText(textRes);
		
	}
	/**
	 * The icon stays visible only on the row that matches the current sortType. The arrow
	 * direction comes from order. For example, sortType "updatetime" with order "descend" shows
	 * drop_icon only on the up row. If order is neither value, the visible icon keeps its existing
	 * image.
	 */
	private void loadDialogTopItem(boolean isUseRes,ImageView dialog_icon,TextView dialog_text,int textRes){
			dialog_icon.setVisibility(View.INVISIBLE);
			if (("name".equals(sortType) && dialog_icon.getId() == R.id.top_dialog_icon)||
					("updatetime".equals(sortType)&& dialog_icon.getId() == R.id.up_dialog_icon )) {
				dialog_icon.setVisibility(View.VISIBLE);
				if ("ascend".equals(order)) {
					dialog_icon.setImageResource(R.drawable.liter_icon);
				}else if("descend".equals(order)){
					dialog_icon.setImageResource(R.drawable.drop_icon);
				}
			}
			int colorRes;
			if (isUseRes) {
				colorRes = R.color.text_white;
			}else {
				colorRes = R.color.login_box_input;
			}
			dialog_text.setTextColor(mContext.getResources().getColor(colorRes));
			dialog_text.setText(textRes);
			
	}
	
	public View getChildViewById(int id){
		View view = dialogView.findViewById(id);
		return view;
	}

	@Override
	public void onClick(View v) {

		// Every row calls the listener whatever its enabled flag, so the listener passed to the
		// constructor must be non-null.
		switch (v.getId()) {
		case R.id.top_dialog_layout:
			moreDialogClickListener.moreDialogTopClick();
			break;
		case R.id.up_dialog_layout:
			moreDialogClickListener.moreDialogUpClick();
			break;
		case R.id.mid_dialog_layout:
			moreDialogClickListener.moreDialogMidClick();
			break;
		case R.id.down_dialog_layout:
			moreDialogClickListener.moreDialogDownClick();
			break;
		default:
			break;
		}
	}
	
	/**
	 * canEt sets both rename and move, and move also governs the copy row.
	 */
	public void setCanAll(boolean canDel,boolean canEt){
		canDelete = canDel;
		canRename = canEt;
		canMove = canEt;
	}
	/**
	 * Same as the two-argument form, but also sets canDownload.
	 */
	public void setCanAll(boolean canDel,boolean canEt,boolean canD){
		canDelete = canDel;
		canRename = canEt;
		canMove = canEt;
		canDownload =canD;
	}
	
	public interface MoreDialogClickListener{
		void moreDialogTopClick();
		
		void moreDialogUpClick();
		
		void moreDialogMidClick();
		
		void moreDialogDownClick();
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public boolean isCanRename() {
		return canRename;
	}

	public void setCanRename(boolean canRename) {
		this.canRename = canRename;
	}

	public boolean isCanMove() {
		return canMove;
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public boolean isCanNewFolder() {
		return canNewFolder;
	}

	public boolean isCanDownload() {
		return canDownload;
	}

	public void setCanDownload(boolean canDownload) {
		this.canDownload = canDownload;
	}

	public void setCanNewFolder(boolean canNewFolder) {
		this.canNewFolder = canNewFolder;
	}
	
	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}
	
	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
	
}
