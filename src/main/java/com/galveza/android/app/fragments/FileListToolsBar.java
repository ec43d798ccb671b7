/*
 * Fills a MenuBar with icon items chosen by a list form code, forwards item clicks to an
 * Operationlistener, and repaints some items when the selection or permissions change. load(form)
 * must run first, because it records form and builds the items whose child positions the change*
 * methods and the delete dispatch depend on. enabledToolsBar and hideToolsBar switch the active
 * listener between the saved one and null, so clicks on a hidden bar reach no listener. The
 * select-all item keeps its toggle state in isSelete between clicks.
 */
package com.galveza.android.app.fragments;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;

/**
 * FileListToolsBar•功能描述：文件列表界面 底部菜单按钮
 */
public class FileListToolsBar implements MenuBar.OnMenuClickListener {

	/**
	 * The bar whose children load rebuilds; the change* methods reach items in it by child
	 * position, not by id.
	 */
	private MenuBar toolsbar;
	private Context mContext;
	//文件操作监听接口
	private Operationlistener operationlistener;
	/**
	 * Keeps the caller's listener so enabledToolsBar(true) can restore it after hiding has set
	 * operationlistener to null.
	 */
	private Operationlistener savelistener;

	private TextView seleteAllTextView;
	/**
	 * Also reused by changeAllDownLoadStatue for the download item's text, so it holds whichever
	 * item was repainted last.
	 */
	private TextView favoriteTextView;
	private ImageView favoriteImageView;
	private TextView shareTextView;
	private ImageView shareImageView;
	private TextView remindTextView;
	private ImageView remindImageView;

	/**
	 * Select-all state, false before the first click; selete flips it through
	 * changeAllSeleteStatue on each click.
	 */
	public boolean isSelete;//是否全选

	/**
	 * Form code from the last load call; as a short field it is 0, which equals FORM_NEWFILE,
	 * until load runs.
	 */
	private short form; //判断类型
	/**
	 * Colour resource picked by the latest change* branch, then applied to that item's text.
	 */
	private int colorId;

	public FileListToolsBar(Context context, MenuBar toolsbar,Operationlistener operationlistener) {
		super();
		mContext = context;
		this.toolsbar = toolsbar;
		this.operationlistener = operationlistener;
		// Both fields start equal; only enabledToolsBar and hideToolsBar make them differ.
		this.savelistener = operationlistener;
	}

	public void setOperationlistener(Operationlistener operationlistener) {
		this.operationlistener = operationlistener;
		this.savelistener = operationlistener;
	}

	/**
	 * Stores form first, because notifyOperationListener and every change* method read it later to
	 * know which layout is showing.
	 */
	public void load(short form) {
		this.form =form;
		if (toolsbar != null) {
			// Clears the items of any earlier load so a second call replaces the row instead of
			// appending to it.
			toolsbar.removeAllViews();
		}
		switch (form) {
			// New-file lists get no items, but the click listener is still registered after the
			// switch.
			case FragmentConst.FORM_NEWFILE:
				break;
			case FragmentConst.FORM_SHAREDISK:
			case FragmentConst.FORM_USERDISK:
				// Positions in this branch are 0 offline, 1 download, 2 remind or move, 3 share or
				// copy-to-share, 4 more; the change* methods index children by these numbers.
				toolsbar.addView(new IconIndicator(mContext,
                        FragmentConst.MENU_OFFLINE,
                        R.layout.endis_indicator,
                        R.drawable.offline_icon,
                        R.string.offline).getView());
				toolsbar.addView(new IconIndicator(mContext,
                        FragmentConst.MENU_DOWNLOAD,
                        R.layout.endis_indicator,
                        R.drawable.download_icon48,
                        R.string.download).getView());
				// Position 2 is remind on the share disk and move on the personal disk;
				// changeAllRemindStatue only repaints it for the share disk.
				if (FragmentConst.FORM_SHAREDISK == form) {
					toolsbar.addView(new IconIndicator(mContext,
                            FragmentConst.MENU_REMIND,
                            R.layout.endis_indicator,
                            R.drawable.attention_icon48,
                            R.string.remind).getView());
				}else {
					 toolsbar.addView(new IconIndicator(mContext, FragmentConst.MENU_MOVE, R.layout.endis_indicator, R.drawable.move_icon48, R.string.move).getView());
				}
				// 共享云盘始终显示分享
				if (FragmentConst.FORM_SHAREDISK == form || WelberenTools.isPerLink()) {
					// With WelberenTools.isPerLink() true the personal disk also gets share at
					// position 3, which lets changeAllShareStatue repaint it.
					toolsbar.addView(new IconIndicator(mContext,
                            FragmentConst.MENU_SHARE,
                            R.layout.endis_indicator,
                            R.drawable.share_file_icon48,
                            R.string.share).getView());
				}else {
					// On the personal disk, slot 3 holds copy-to-share instead of share when
					// WelberenTools.isPerLink() is false.
					toolsbar.addView(new IconIndicator(mContext,
                            FragmentConst.MENU_COPY2OTHER,
                            R.layout.endis_indicator,
                            R.drawable.copy_icon48, R.string.move_to_share).getView());
				}
				
				
				// More is the fifth item in both disk layouts.
				toolsbar.addView(new IconIndicator(mContext,
                        FragmentConst.MENU_MORE,
                        R.layout.endis_indicator,
                        R.drawable.more_icon48,
                        R.string.more).getView());
				break;
			case FragmentConst.FORM_MYSHARE:
				// Reuses the MENU_SHARE id with a cancel-link label, so a click here still calls
				// onShareFiles.
				toolsbar.addView(new IconIndicator(mContext,
                        FragmentConst.MENU_SHARE,
                        R.layout.endis_indicator,
                        R.drawable.share_file_icon48,
                        R.string.cancel_link).getView());
				break;
			case FragmentConst.FORM_MYREMIND:
				// Reuses the MENU_REMIND id with the cancel label, so a click still calls
				// onRemindFiles.
				toolsbar.addView(new IconIndicator(mContext,
                        FragmentConst.MENU_REMIND,
                        R.layout.endis_indicator,
                        R.drawable.cancel_attention_icon48,
                        R.string.cancel_remind).getView());
				break;
			case FragmentConst.FORM_RECYCLE:
				// Select-all must be child 0 here, because changeAllSeleteStatue reads the text of
				// child 0.
				toolsbar.addView(new IconIndicator(mContext,
                        FragmentConst.MENU_SELECT,
                        R.layout.endis_indicator,
                        R.drawable.selec_all_icon48,
                        R.string.select_all).getView());
				toolsbar.addView(new IconIndicator(mContext,
                        FragmentConst.MENU_RESTORE,
                        R.layout.endis_indicator,
                        R.drawable.restoration_icon48,
                        R.string.restoration).getView());
				toolsbar.addView(new IconIndicator(mContext,
                        FragmentConst.MENU_REMOVE,
                        R.layout.endis_indicator,
                        R.drawable.completely_remove_icon48,
                        R.string.completely_remove).getView());
				break;
			case FragmentConst.FORM_LABEL_LIST:
				// Delete in the label list dispatches to onDeleteLabels; the same id elsewhere
				// calls onDelete.
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_DELETE,
						R.layout.endis_indicator,
						R.drawable.delete_icon48_hover,
						R.string.delete).getView());
				break;
			case FragmentConst.FORM_CHAT_LIST:
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_DELETE,
						R.layout.endis_indicator,
						R.drawable.delete_icon48_hover,
						R.string.delete).getView());
				break;
			case FragmentConst.FORM_OFFLINE_LIST:
				// The update item uses the MENU_UPDATE id, which notifyOperationListener sends to
				// onRemindFiles.
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_UPDATE,
						R.layout.endis_indicator,
						R.drawable.update_icon_noclick,
						R.string.update).getView());//更新文件
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_DELETE,
						R.layout.endis_indicator,
						R.drawable.delete_icon48_norm,
						R.string.delete).getView());
				break;
			case FragmentConst.FORM_PER_SHARE:
				// Single item, so the change* methods return early for this form before indexing
				// children.
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_SHARE_PER,
						R.layout.endis_indicator,
						R.drawable.share_per_icon48,
						R.string.share_per_canel).getView()); //取消分享
				break;
			case FragmentConst.FORM_GROUP:
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_DOWNLOAD,
						R.layout.endis_indicator,
						R.drawable.download_icon48,
						R.string.download).getView());
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_DELETE,
						R.layout.endis_indicator,
						R.drawable.delete_icon48,
						R.string.delete).getView());
				break;
			case FragmentConst.FORM_PER_TO_SHARE:
				// Only three items with no share, which is why changeAllShareStatue returns for
				// this form.
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_OFFLINE,
						R.layout.endis_indicator,
						R.drawable.offline_icon, R.string.offline).getView());
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_DOWNLOAD,
						R.layout.endis_indicator,
						R.drawable.download_icon48,
						R.string.download).getView());
				toolsbar.addView(new IconIndicator(mContext,
						FragmentConst.MENU_MORE,
						R.layout.endis_indicator,
						R.drawable.more_icon48,
						R.string.more).getView());
				break;
			default:
				break;
			}

		// Registered on every load so clicks on the new items reach onMenuClick.
		toolsbar.setOnMenuClickListener(this);
	}


	public MenuBar getToolsbar() {
		return toolsbar;
	}
	
	/**
	 * Visibility flag read by isShowing; only enabledToolsBar and hideToolsBar change it, load
	 * does not.
	 */
	private boolean con=false;
	public boolean isShowing() {
		return con;
	}

	/**
	 * true restores the saved listener, shows the bar and slides it in; false drops the listener,
	 * hides it and plays the out animation.
	 */
	public void enabledToolsBar(boolean con) {
		Animation animation;
		if (con) {// 显示
			// Restoring savelistener here is what makes clicks work again after a hide.
			enableOperationlistener(savelistener);
			toolsbar.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
		} else {//隐藏
			enableOperationlistener(null);
			toolsbar.setVisibility(View.GONE);
			animation = AnimationUtils.loadAnimation(mContext, R.anim.push_buttom_out);
		}
		// Started after visibility is set, on both paths.
		toolsbar.startAnimation(animation);
		this.con=con;
	}
	
	/**
	 * Same as enabledToolsBar(false) but with no animation.
	 */
	public void hideToolsBar() {
		enableOperationlistener(null);
		toolsbar.setVisibility(View.GONE);
		con=false;
	}

	private void enableOperationlistener(Operationlistener operationlistener) {
		this.operationlistener = operationlistener;
	}

	@Override
	public void onMenuClick(int menuIndex, View view) {
		// Null while hidden, so clicks then are dropped here.
		if (this.operationlistener != null) {
			notifyOperationListener(menuIndex, view);
		}

	}
	
	private void notifyOperationListener(int menuIndex, View view) {
		// Dispatch is by the clicked view's id, compared with the MENU_* ids passed to
		// IconIndicator in load; menuIndex is not read.
		int id=view.getId();
		switch (id) {
			case FragmentConst.MENU_DELETE:
				// Picks the callback by the form stored in load, since the same delete id appears
				// in several layouts.
				if (form == FragmentConst.FORM_LABEL_LIST) {
					operationlistener.onDeleteLabels();
				}else {
					operationlistener.onDelete();
				}
				break;
			case FragmentConst.MENU_MOVE:
				 operationlistener.onMoveFile();
				break;
			case FragmentConst.MENU_COPY2OTHER:
				 operationlistener.onCopy2OTHER();
				 break;

			case FragmentConst.MENU_SHARE:
				operationlistener.onShareFiles();
				break;
			case FragmentConst.MENU_DOWNLOAD:
				operationlistener.onDownloadFiles();
				break;
			case FragmentConst.MENU_SELECT:
					// Select-all is handled here first and the listener is told afterwards from
					// selete.
					selete(view);
			break;
			case FragmentConst.MENU_SHARE_PER:
					operationlistener.onSharePer();
			break;
			case FragmentConst.MENU_OFFLINE:
				operationlistener.onOffileFiles();
			break;
			case FragmentConst.MENU_UPDATE:
				operationlistener.onRemindFiles();
			break;
			case FragmentConst.MENU_REMIND:
				operationlistener.onRemindFiles();
				break;
			case FragmentConst.MENU_MORE:
				operationlistener.onMore();
				break;
			case FragmentConst.MENU_RESTORE:
				operationlistener.onRestorationFiles();
				break;
			case FragmentConst.MENU_REMOVE:
				operationlistener.onCompletelyRemoveFiles();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Passing the current state flips it: with isSelete false, changeAllSeleteStatue(false) shows
	 * unselect_all and sets isSelete true, so onSeleteAllFiles(true); the next click passes true,
	 * shows select_all and reports false.
	 */
	private void selete(View view) {
		changeAllSeleteStatue(isSelete);
		operationlistener.onSeleteAllFiles(isSelete);
	}
	
	/**
	 * 改变全选菜单的状态（全选/反选）
	 */
	public void changeAllSeleteStatue(boolean isNotAllSelete) {
		// Reads child 0, which is the select-all item only in the recycle layout; true resets the
		// label to select_all and isSelete to false, false does the opposite.
		seleteAllTextView = (TextView) toolsbar.getChildMenuViewAt(0).findViewById(R.id.text);
		if (isNotAllSelete) {
			isSelete = false;
			seleteAllTextView.setText(R.string.select_all);
		}else {
			seleteAllTextView.setText(R.string.unselect_all);
			isSelete = true;
		}
	}
	
	/**
	 * 改变关注菜单的可用状态
	 */
	public void changeAllFavoriteStatue(boolean hasNotFavoritePermission) {
		// load adds a single item for FORM_PER_SHARE, so child 2 would not exist. On the personal
		// disk child 2 is move, which has no attention icon.
		if (FragmentConst.FORM_PER_SHARE == form || FragmentConst.FORM_USERDISK == form) {
			return;
		}
		// Child 2 is remind on the share disk. Only its icon and
		// text colour change here.
		favoriteTextView = (TextView) toolsbar.getChildMenuViewAt(2).findViewById(R.id.text);
		favoriteImageView = (ImageView) toolsbar.getChildMenuViewAt(2).findViewById(R.id.icon);
		// Missing permission greys the icon and text; otherwise the normal attention icon and text
		// colour are used.
		if (hasNotFavoritePermission) {
			colorId = R.color.welberen_no_click; 
			favoriteImageView.setImageResource(R.drawable.attention_icon40_no_click);
		}else {
			colorId = R.color.welberen_text; 
			favoriteImageView.setImageResource(R.drawable.attention_icon48);
		}
		favoriteTextView.setTextColor(mContext.getResources().getColor(colorId));
	}
	
	
	/**
	 * 改变下载菜单的可用状态
	 */
	public void changeAllDownLoadStatue(boolean hasNotDownloadPermission) {
		// Returns for FORM_PER_SHARE because its only item is at position 0.
		if (FragmentConst.FORM_PER_SHARE == form) {
			return;
		}
		// Child 1 is download in the disk and personal-to-share layouts built by load.
		favoriteTextView = (TextView) toolsbar.getChildMenuViewAt(1).findViewById(R.id.text);
		favoriteImageView = (ImageView) toolsbar.getChildMenuViewAt(1).findViewById(R.id.icon);
		if (hasNotDownloadPermission) {
			colorId = R.color.welberen_no_click; 
			favoriteImageView.setImageResource(R.drawable.download_icon48_no_click);
		}else {
			colorId = R.color.welberen_text; 
			favoriteImageView.setImageResource(R.drawable.download_icon48);
		}
		favoriteTextView.setTextColor(mContext.getResources().getColor(colorId));
	}
	
	public void changeAllRemindStatue(boolean isAllRemind,boolean hasNotRemindPermission) {
		if (FragmentConst.FORM_PER_SHARE == form) {
			return;
		}
		// Only the share disk has remind at position 2, so other forms make no change here.
		if (FragmentConst.FORM_SHAREDISK == form) {
			remindTextView = (TextView) toolsbar.getChildMenuViewAt(2).findViewById(R.id.text);
			remindImageView = (ImageView) toolsbar.getChildMenuViewAt(2).findViewById(R.id.icon);
			if (isAllRemind) {
				// Missing permission always greys the icon; isAllRemind only picks the label.
				// Example: isAllRemind true with permission shows the cancel icon, normal colour
				// and cancel_remind.
				if (hasNotRemindPermission) {
					colorId = R.color.welberen_no_click; 
					remindImageView.setImageResource(R.drawable.attention_icon40_no_click);
				}else {
					colorId = R.color.welberen_text; 
					remindImageView.setImageResource(R.drawable.cancel_attention_icon48);
				}
				remindTextView.setText(R.string.cancel_remind);
			}else {
				if (hasNotRemindPermission) {
					colorId = R.color.welberen_no_click; 
					remindImageView.setImageResource(R.drawable.attention_icon40_no_click);
				}else {
					colorId = R.color.welberen_text; 
					remindImageView.setImageResource(R.drawable.attention_icon48);
				}
				remindTextView.setText(R.string.remind);
			}
			remindTextView.setTextColor(mContext.getResources().getColor(colorId));
		}
	}
	
	/**
	 * 改变分享菜单的可用状态
	 */
	public void changeAllShareStatue(boolean hasNotSharePermission) {
		// FORM_PER_SHARE has one item and FORM_PER_TO_SHARE three, so neither has a child 3.
		if (FragmentConst.FORM_PER_SHARE == form || FragmentConst.FORM_PER_TO_SHARE == form
				|| (FragmentConst.FORM_USERDISK == form && !WelberenTools.isPerLink())) {
			return;
		}
		// Child 3 is share in the disk layouts that reach here; copy-to-share returned above.
		shareTextView = (TextView) toolsbar.getChildMenuViewAt(3).findViewById(R.id.text);
		shareImageView = (ImageView) toolsbar.getChildMenuViewAt(3).findViewById(R.id.icon);
		if (hasNotSharePermission) {
			colorId = R.color.welberen_no_click; 
			shareImageView.setImageResource(R.drawable.share_icon40_no_click);
		}else {
			colorId = R.color.welberen_text; 
			shareImageView.setImageResource(R.drawable.share_file_icon48);
		}
		// The label is set back to share on every call, together with the icon and colour.
		shareTextView.setText(R.string.share);
		shareTextView.setTextColor(mContext.getResources().getColor(colorId));
	}
	/**
	 * <pre>
	 * 文件操作监听接口
	 * </pre>
	 */
	public interface Operationlistener {
		/**
		 * Gets the state after the toggle: true when the bar now reads unselect_all.
		 */
		public void onSeleteAllFiles(boolean isSeleteAll);

		public void onRenameFiles();

		public void onDeleteFiles();

		public void onShareFiles();

		public void onRemindFiles();

		public void onSharePer();
		
		public void onDelete();

		public void onDeleteLabels();

		public void onDownloadFiles();

		public void onMoveFile();

		public void onCopy2OTHER();

		public void onRestorationFiles();

		public void onCompletelyRemoveFiles();

		public void onOffileFiles();

		public void onMore();
	}
}
