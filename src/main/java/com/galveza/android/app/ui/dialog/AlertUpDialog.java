/*
 * Builds a bottom-anchored action sheet with up to twelve button rows plus a cancel row, and
 * routes each press to the listener registered for that button's tag. The full show inflates the
 * layout and hides every row, then labels and tags the rows chosen by the from value. When a file
 * DTO is given, its permission flags are adjusted and handed to FileDTOPermissionCenter with this
 * dialog as listener, and setNoPermissionBg hides rows for each type value it gets. The title text
 * and cancel visibility must be set before show, and onClick dismisses the dialog after every
 * press.
 */
package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.business.moudle.FileNewDTO;

/**
 * 底部显示样式
 */
public class AlertUpDialog extends Dialog implements android.view.View.OnClickListener,PermissionCenter.PermissionListener{

	/**
	 * onClick calls this for the ORDER tag and unOrderBTNClickListener for UNORDER; show itself
	 * never puts either tag on a row.
	 */
	private OnOrderBTNClickListener orderBTNClickListener;
	private OnUnOrderBTNClickListener unOrderBTNClickListener;
	
	/**
	 * Read only inside show, so setCancleBTNShow has an effect only when it is called before show;
	 * true shows the cancel row and wires it to the CANCEL tag.
	 */
	private boolean isShowCancel = true;
	/**
	 * 取消
	 */
	private Button cancelBTN;
	/**
	 * 第一行按钮
	 */
	protected Button oneBTN;
	/**
	 * 第二行按钮
	 */
	protected Button twoBTN;
	/**
	 * 第三行按钮
	 */
	protected Button threeBTN;
	/**
	 * 第四行按钮
	 */
	protected Button fourBTN;
	/**
	 * 第五行按钮
	 */
	protected Button fiveBTN;
	/**
	 * 第六行按钮
	 */
	protected Button sixBTN;
	/**
	 * 第七行按钮
	 */
	protected Button sevenBTN;
	/**
	 * 第八行按钮
	 */
	protected Button eightBTN;
	/**
	 * 第九行按钮
	 */
	protected Button nineBTN;
	/**
	 * 第10行按钮
	 */
	protected Button tenBTN;
	/**
	 *  第11行按钮
	 */
	protected Button evnBTN;
	
	/**
	 * Twelfth row; setNormalColor makes it red like cancel, while rows one to eleven are blue.
	 */
	protected Button twelveBTN;
	
	private LinearLayout oneLAY;
	private LinearLayout twoLAY;
	private LinearLayout sysLAY;
	/**
	 * 标题文字
	 */
	private String alertTipsString;
	
	
	/**
	 * Receives alertTipsString in show; when that string is null or blank, the whole
	 * R.id.alert_title container is hidden instead.
	 */
	private TextView alert_tips;
	
	/**
	 * show writes only oneStr and twoStr here; the other row labels go straight from its
	 * parameters to loadBTN.
	 */
	protected String oneStr;
	protected String twoStr;
	protected String threeStr;
	protected String fourStr;
	protected String fiveStr;
	protected String sixStr;
	protected String sevenStr;
	protected String eightStr;
	protected String nineStr;
	
	/**
	 * Tags that loadBTN stores on buttons and that onClick matches in its switch; two equal values
	 * used as case labels there would not compile, so each new tag needs a value no other tag
	 * uses.
	 */
	protected static final short OPENWAY=101;
	protected static final short DOWNLOAD=102;
	protected static final short REMIND=103;
	protected static final short RENAME=104;
	protected static final short COPY=105;
	protected static final short MOVE=106;
	protected static final short DELETE=107;
	protected static final short COPY2OTHER=108;
	protected static final short MOVE2OTHER=110;
	protected static final short APPROVE=111;
	protected static final short PROPERTY=112;
	protected static final short FILECRUSH=113;
	protected static final short FAVORITETOPER=109;
	
	
	/**
	 * Put on the cancel button only when isShowCancel is true.
	 */
	protected static final short CANCEL=200;
	
	
	protected static final short ENTER=201;
	/**
	 * 企业盘
	 */
	protected static final short ENTERPRISEFILE=202;
	/**
	 * 个人文件
	 */
	protected static final short PERSONFILE=203;
	/**
	 * 群组标签
	 */
	protected static final short LABEL=204;
	/**
	 * 群组评论
	 */
	protected static final short COMMENT=205;
	protected static final short LOCAL_FILE_WAY = 206;
	protected static final short CHAT_DISC_FILE_WAY = 207;
	protected static final short REJECT = 208;
	protected static final short QUIRT=150;
	protected static final short LOGINOFF=151;
	
	/**
	 * Values for show's from argument, compared with == to pick which rows get labels and tags;
	 * SYS_MENU also skips setNormalColor, so that menu keeps the layout's own colours.
	 */
	public static short SYS_MENU=1;
	public static short FILE_EXPAND_MORE=2;
	public static short USER_INFO=3;
	public static short STORAGE_MAN=4;
	public static short USER_MAN=5;
	public static short FILE_MENU=6;
	public static short STORAGE_OFFLINE_MAN=7;
	
	public static short GROUP = 8;
	
	/**
	 * 群信息
	 */
	public static short GROUPINFO = 9;
	/**
	 * 群文件
	 */
	public static short GROUPFILE = 10;
	
	
	/**=======================用户头像=======================*/
	private final short TAKE_PIC=120;
	/**
	 * TAKE_PIC and this tag go on rows one and two when from is USER_INFO, and onClick sends them
	 * to the take-picture and gallery listeners.
	 */
	private final short SELECT_Gallery=121;
	
	
	/**=======================清除缓存=======================*/
	private final short CLEAR_Storage=130;
	
	
	/**=======================朋友=======================*/
	private final short USER_Man=140;
	
	/**
	 * 文件拖拽排序
	 */
	protected static final short DRAG=40;
	
	/**
	 * 文件排序
	 */
	protected static final short ORDER=400;
	/**
	 * 取消排序
	 */
	protected static final short UNORDER=401;
	
	
	/**
	 * Tag for row one when from is STORAGE_OFFLINE_MAN; onClick sends it to
	 * clearOfflineStorageBTNClickListener.
	 */
	private final short CLEAR_Offline_Storage=160;
	/**
	 * 清除离线缓存监听器 
	 */
	private OnClearOfflineStorageBTNClickListener clearOfflineStorageBTNClickListener;
	
	
	
	/**
	 * 拍照
	 */
	protected static final short PHOTO=300;
	/**
	 * 文件
	 */
	protected static final short FILE=301;
	/**
	 * from value whose branch puts PHOTO on row one and FILE on row two.
	 */
	public static short APPROVE_UPLOAD=11;
	
	
	
	/**
	 * Applies the dialog style from resources; no content view exists until show runs, and the
	 * button fields stay null until then.
	 */
	public AlertUpDialog(Context context){
		super(context,R.style.dialog);
	}

	/**
	 * Passes GROUPINFO, which none of the branches in the full show matches, so every row stays
	 * hidden unless initDialogMenu labels one.
	 */
	public void show(String oneStr){
		show(oneStr,null,null,null,null,null,null,null,null,null,null,null,GROUPINFO,null);
	}
	
	/**
	 * Uses GROUP, so oneStr becomes the ENTERPRISEFILE row and twoStr the PERSONFILE row.
	 */
	public void show(String oneStr,String twoStr){
		show(oneStr,twoStr,null,null,null,null,null,null,null,null,null,null,GROUP,null);
	}
	
	/**
	 * Two-label shortcut with no file DTO; a label is ignored when the chosen from branch does not
	 * read its row.
	 */
	public void show(String oneStr,String twoStr,short from){
		show(oneStr,twoStr,null,null,null,null,null,null,null,null,null,null,from,null);
	}
	
	/**
	 * Single-label shortcut with no file DTO, so the permission pass in the full show is skipped.
	 */
	public void show(String oneStr,short from){
		show(oneStr,null,null,null,null,null,null,null,null,null,null,null,from,null);
	}
	/**
	 * 显示 
	 * @param oneStr	第一行按钮上的文字
	 * @param twoStr	第二行按钮上的文字
	 * @param threeStr第三行按钮上的文字
	 * @param fourStr	第四行按钮上的文字
	 * @param fiveStr	第五行按钮上的文字
	 * @param sixStr	第六行按钮上的文字
	 * @param sevenStr 第七行按钮上的文字
	 * @param eightStr 第八行按钮上的文字
	 * @param nineStr 第九行按钮上的文字
	 * @param tenStr 第10行按钮上的文字
	 * @param evnStr 第11行按钮上的文字
	 * @param twelveStr 第12行按钮上的文字
	 * @param from 调用来源文件
	 */
	public void show(String oneStr , String twoStr,String threeStr,String fourStr,String fiveStr,String sixStr,String  sevenStr ,String eightStr ,String nineStr ,String tenStr,String evnStr,String twelveStr,short from,FileNewDTO fileNewDTO ){
		
		// Inflating on every call replaces the earlier views, so the button fields are looked up
		// again below and listeners from an earlier show do not carry over.
		setContentView(R.layout.alert_up);
		
		// MATCH_PARENT width combined with bottom gravity makes the sheet span the full screen
		// width along the bottom edge.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;//设置宽度 
		getWindow().setAttributes(lp);
		//设置窗口显示位置（底部）
		getWindow().setGravity(Gravity.BOTTOM); 
		//设置弹出动画
		getWindow().setWindowAnimations(R.style.alertupdialog_anim);
		//获取各行按钮
		oneBTN=(Button) findViewById(R.id.alert_one);
		twoBTN=(Button) findViewById(R.id.alert_two);
		threeBTN=(Button) findViewById(R.id.alert_three);
		fourBTN=(Button) findViewById(R.id.alert_four);
		fiveBTN=(Button) findViewById(R.id.alert_five);
		sixBTN=(Button) findViewById(R.id.alert_six);
		sevenBTN=(Button) findViewById(R.id.alert_seven);
		eightBTN=(Button) findViewById(R.id.alert_eight);
		nineBTN=(Button) findViewById(R.id.alert_nine);
		tenBTN=(Button) findViewById(R.id.alert_ten);
		evnBTN=(Button) findViewById(R.id.alert_evn);
		twelveBTN=(Button) findViewById(R.id.alert_twelve);
		cancelBTN=(Button) findViewById(R.id.cancel);
		alert_tips = (TextView) findViewById(R.id.alert_tips);
		
		
		
		this.oneStr=oneStr;
		this.twoStr=twoStr;
		
		
		if(isShowCancel){
			findViewById(R.id.cancel_lay).setVisibility(View.VISIBLE);
			cancelBTN.setTag(CANCEL);
			cancelBTN.setOnClickListener(this);
		}else{
			findViewById(R.id.cancel_lay).setVisibility(View.GONE);
		}
		// A null or whitespace-only title hides the whole title container, not just the text view.
		if(alertTipsString==null||alertTipsString.trim().equals("")){
			findViewById(R.id.alert_title).setVisibility(View.GONE);
		}else{
			
			alert_tips.setText(alertTipsString);
		}
		// Colours are set before the rows are loaded, and loadBTN never changes them.
		if(from != SYS_MENU){//非系统菜单时，设置按钮颜色
			setNormalColor();
		}
		
		
		// Each row is first reset through loadBTN with a null label, which hides its container and
		// drops its click listener. Only rows that a branch below fills end up visible; if from
		// matches no branch, only the title and the enabled cancel row remain.
		loadBTN(oneBTN,null,(short) 1);
		loadBTN(twoBTN,null,(short) 1);
		loadBTN(threeBTN,null,(short) 1);
		loadBTN(fourBTN,null,(short) 1);
		loadBTN(fiveBTN,null,(short) 1);
		loadBTN(sixBTN,null,(short) 1);
		loadBTN(sevenBTN,null,(short) 1);
		loadBTN(eightBTN,null,(short) 1);
		loadBTN(nineBTN,null,(short) 1);
		loadBTN(tenBTN,null,(short) 1);
		loadBTN(evnBTN,null,(short) 1);
		loadBTN(twelveBTN,null,(short) 1);
		// Each branch pairs a label with a tag, and a null or blank label still leaves its row
		// hidden. Example: from FILE_EXPAND_MORE with fourStr blank shows every other labelled
		// row, and row four stays hidden.
		if(from==SYS_MENU){
			loadBTN(oneBTN, oneStr, QUIRT);
			loadBTN(twoBTN, twoStr, LOGINOFF);
		}else if(from==GROUP){
			loadBTN(oneBTN, oneStr, ENTERPRISEFILE);
			loadBTN(twoBTN, twoStr, PERSONFILE);
		}else if(from==FILE_EXPAND_MORE){
			loadBTN(oneBTN, oneStr, OPENWAY);//打开
			loadBTN(twoBTN, twoStr, DOWNLOAD);//下载
			loadBTN(threeBTN, threeStr, REMIND);//提醒
			loadBTN(fourBTN, fourStr, RENAME);//重命名
			loadBTN(fiveBTN, fiveStr, COPY);//拷贝到
			loadBTN(sixBTN, sixStr, MOVE);//移动到
			loadBTN(sevenBTN, sevenStr, DELETE);//删除
			loadBTN(eightBTN, eightStr, COPY2OTHER);
			loadBTN(nineBTN, nineStr, MOVE2OTHER);
			loadBTN(tenBTN, tenStr, APPROVE);//审批
			loadBTN(evnBTN, evnStr, PROPERTY);//属性 
			loadBTN(twelveBTN, twelveStr, FILECRUSH);//文件粉碎
		}else if(from==USER_INFO){
			loadBTN(oneBTN, oneStr, TAKE_PIC);
			loadBTN(twoBTN, twoStr, SELECT_Gallery);
		}else if(from==STORAGE_MAN){
			loadBTN(oneBTN, oneStr, CLEAR_Storage);
		}else if(from==USER_MAN){
			loadBTN(oneBTN, oneStr, USER_Man);
		}else if(from==FILE_MENU){
			loadBTN(oneBTN, oneStr, ENTER);
		}else if(from==STORAGE_OFFLINE_MAN){
			loadBTN(oneBTN, oneStr, CLEAR_Offline_Storage);
		}else if(from==APPROVE_UPLOAD){
			loadBTN(oneBTN, oneStr, PHOTO);
			loadBTN(twoBTN, twoStr, FILE);
		}
		
		// The permission pass runs after the rows are loaded, so any row it hides stays hidden
		// over the visibility loadBTN just set.
		if(fileNewDTO!=null){
			
			PermissionDTO permissionDTO=fileNewDTO.getPermissionDTO();
			// A file with no permission data is treated as having every right listed below.
			if(permissionDTO==null){
				permissionDTO=new PermissionDTO();
				permissionDTO.setRead(true);
				permissionDTO.setWrite(true);
				permissionDTO.setShare(true);
				permissionDTO.setDelete(true);
				permissionDTO.setUpload(true);
				permissionDTO.setDownload(true);
				permissionDTO.setCreateFolder(true);
				
			}
			
			// System folders lose delete and write and folders lose download; these flags are
			// cleared before the permission center reads them.
			if(fileNewDTO.isSysFolder()){//是系统文件夹
				permissionDTO.setDelete(false);
				permissionDTO.setWrite(false);
			}
			if(fileNewDTO.isFolder()){//文件夹
				permissionDTO.setDownload(false);
			}
			// This dialog is passed as the PermissionCenter.PermissionListener, and its
			// setNoPermissionBg override is the hook that hides rows for each type value.
			FileDTOPermissionCenter.getInstance().setMenuNoPermission(permissionDTO,this);
			/**
			 * 不显示打开按钮
			 */
			if(fileNewDTO.isFolder()){//文件夹
				((View)oneBTN.getParent()).setVisibility(View.GONE);
			}
			
			/**
			 * 系统文件夹内的操作
			 */
			if(fileNewDTO.isSysFolder()){
				((View)fiveBTN.getParent()).setVisibility(View.GONE);//不显示第五行按钮
				// In a system folder that is also a share-disc file, row eight is hidden as well
				// as row five.
				if(FileTools.isShareDiscFile(fileNewDTO)){
					((View)eightBTN.getParent()).setVisibility(View.GONE);//共享盘文件不显示第八行按钮
				}
			}
			// Applies whether or not the item is a system folder, so a per-disc file always loses
			// row three here.
			if(FileTools.isPerDiscFile(fileNewDTO)){//个人盘文件不显示第三行按钮
				((View)threeBTN.getParent()).setVisibility(View.GONE);
			}
		}
		// initDialogMenu runs after all base setup and before the window is shown, so an override
		// can relabel, retag or hide rows and have the last word on what appears.
		initDialogMenu();
		super.show();
	}
	
	/**
	 * 初始化对话框,在子类中重写
	 */
	protected void initDialogMenu(){
	}
	
	

	/**
	 * Each button's parent view is its row. A null or blank label hides that row and detaches the
	 * click handler; otherwise the row is shown, labelled and tagged, with this dialog as the
	 * handler. The short tag is boxed as a Short, which onClick casts back to choose a listener.
	 */
	protected void loadBTN(Button BTN,String btnStr,short tag){
		if(btnStr==null||btnStr.trim().equals("")){
			BTN.setOnClickListener(null);
			((View)BTN.getParent()).setVisibility(View.GONE);
		}else{
			
			/**
			 * 添加直接打开的一层lay
			 */
			((View)BTN.getParent()).setVisibility(View.VISIBLE);
			
			BTN.setText(btnStr);
			BTN.setTag(tag);
			// Clearing first and then setting leaves exactly one handler, this dialog, whatever
			// was attached before.
			BTN.setOnClickListener(null);
			BTN.setOnClickListener(this);
		}
	}
	
	
	/**
	 * Tags any view the same way loadBTN tags a button, but changes no text or visibility; a blank
	 * label only detaches the click handler.
	 */
	private void loadLay(View BTN,String btnStr,short tag){
		if(btnStr==null||btnStr.trim().equals("")){
			BTN.setOnClickListener(null);
		}else{
			BTN.setTag(tag);
			BTN.setOnClickListener(null);
			BTN.setOnClickListener(this);
		}
	}
	
	/**
	 * Uses the button fields that show assigns, so it works only once show has inflated the
	 * layout.
	 */
	public void setNormalColor(){
		//设置前11行按钮颜色为蓝色，第12行按钮和取消按钮颜色为红色
		oneBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		twoBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		threeBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		fourBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		fiveBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		sixBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		sevenBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		eightBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		nineBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		tenBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		evnBTN.setTextColor(getContext().getResources().getColor(R.color.blue_color));
		twelveBTN.setTextColor(getContext().getResources().getColor(com.galveza.android.R.color.red));
		cancelBTN.setTextColor(getContext().getResources().getColor(com.galveza.android.R.color.red));
	}
	
	public void setCancleBTNShow(boolean isShowCancel){
		this.isShowCancel=isShowCancel;
	}

	/**
	 * Reads the Short tag that loadBTN or the cancel setup stored and calls the matching listener
	 * if one is registered. A tag with no case, or a listener left null, does nothing. The dialog
	 * is dismissed after every press, whatever the tag.
	 */
	@Override
	public void onClick(View v) {
		short tag=(Short) v.getTag();
		switch(tag){
		case DRAG:
			if(dragBTNClickListener!=null){
				dragBTNClickListener.OnDragBTNClick();
			}
			break;
		case APPROVE:
			if(approveBTNClickListener!=null){
				approveBTNClickListener.OnApproveBTNClick();
			}
			break;
		case COPY2OTHER:
			if(copy2OtherDiscBTNClickListener!=null){
				copy2OtherDiscBTNClickListener.OnCopy2OtherDiscBTNClick();
			}
			break;
		case MOVE2OTHER:
			if(move2OtherDiscBTNClickListener!=null){
				move2OtherDiscBTNClickListener.OnMove2OtherDiscBTNClick();
			}
			break;
		case PHOTO:
			if(photoBTNClickListener!=null){
				photoBTNClickListener.OnPhotoBTNClick();
			}
			break;
		case FILE:
			if(fileBTNClickListener!=null){
				fileBTNClickListener.OnFileBTNClick();
			}
			break;
		case OPENWAY:
			if(openWayBTNClickListener!=null){
				openWayBTNClickListener.OnOpenWayBTNClick();
			}
			break;
		// QUIRT goes to enterClickListener, the same listener that ENTER and USER_Man reach, so
		// one registered listener serves all three tags.
		case QUIRT:
			if(enterClickListener!=null){
				enterClickListener.OnEnterClick();
			}
			break;
		case ORDER:
			if(orderBTNClickListener!=null){
				orderBTNClickListener.ONOrderBTNClick();
			}
			break;
		case UNORDER:
			if(unOrderBTNClickListener!=null){
				unOrderBTNClickListener.OnUnOrderBTNClick();
			}
			break;
		case DOWNLOAD:
			if(downloadFileBTNClickListener!=null){
				downloadFileBTNClickListener.OnDownloadFileBTNClick();
			}
			break;
		case REMIND:
			if(reminFileBTNClickListener!=null){
				reminFileBTNClickListener.OnReminFileBTNClick();
			}
			break;
		case COPY:
			if(copyFileBTNClickListener!=null){
				copyFileBTNClickListener.OnCopyFileBTNClick();
			}
			break;
		case MOVE:
			if(moveFileBTNClickListener!=null){
				moveFileBTNClickListener.OnMoveFileBTNClick();
			}
			break;
		case DELETE:
			if(deleteFileBTNClickListener!=null){
				deleteFileBTNClickListener.OnDeleteFileBTNClick();
			}
			break;
		case RENAME:
			if(renameFileBTNClickListener!=null){
				renameFileBTNClickListener.OnRenameFileBTNClick();
			}
			break;
			
		case LOGINOFF:
			if(logOffClickListener!=null){
				logOffClickListener.OnLogOffClick();
			}
			break;
		case PROPERTY:
			if(propertyBTNClickListener!=null){
				propertyBTNClickListener.OnpropertyBTNClick();
			}
			break;
		case FILECRUSH:
			if(fileCrushBTNClickListener!=null){
				fileCrushBTNClickListener.OnFileCrushBTNClick();
			}
			break;
		case CANCEL:
			if(cancelBTNClickListener!=null){
				cancelBTNClickListener.OnCancelClick();
			}
			break;
		case ENTER:
			if(enterClickListener!=null){
				enterClickListener.OnEnterClick();
			}
			break;
		

		case TAKE_PIC:
			if(takePictureClickListener!=null){
				takePictureClickListener.OnTakePictureBTNClick();
			}
			break;
		case SELECT_Gallery:
			if(selectFromGalleryBTNClickListener!=null){
				selectFromGalleryBTNClickListener.OnSelectFromGalleryBTNClick();
			}
			break;

		case CLEAR_Storage:
			if(clearStorageBTNClickListener!=null){
				clearStorageBTNClickListener.OnClearStorageBTNClick();
			}
			break;

		case USER_Man:
			if(enterClickListener!=null){
				enterClickListener.OnEnterClick();
			}
			break;
			
		case CLEAR_Offline_Storage:
			if(clearOfflineStorageBTNClickListener!=null){
				clearOfflineStorageBTNClickListener.OnClearOfflineStorageBTNClick();
			}
			break;
		}
		dismiss();
	}

	public String getAlertTipsString() {
		return alertTipsString;
	}

	/**
	 * Only show reads this value, so the title has to be set before show to appear.
	 */
	public void setAlertTipsString(String alertTipsString) {
		this.alertTipsString = alertTipsString;
	}



	/**
	 * One optional listener per action, each replaced by its setter and null by default; onClick
	 * checks for null before each call.
	 */
	private OnDragBTNClickListener dragBTNClickListener;


	private OnFileBTNClickListener fileBTNClickListener;
	private OnPhotoBTNClickListener photoBTNClickListener;
	private OnFileCrushBTNClickListener fileCrushBTNClickListener;
	private OnpropertyBTNClickListener propertyBTNClickListener;
	private OnApproveBTNClickListener approveBTNClickListener;
	private OnCopy2OtherDiscBTNClickListener copy2OtherDiscBTNClickListener;
	private OnMove2OtherDiscBTNClickListener move2OtherDiscBTNClickListener;
	private OnDownloadFileBTNClickListener downloadFileBTNClickListener;
	private OnReminFileBTNClickListener reminFileBTNClickListener;
	private OnMoveFileBTNClickListener moveFileBTNClickListener;
	private OnCopyFileBTNClickListener copyFileBTNClickListener;
	private OnOpenWayBTNClickListener openWayBTNClickListener;
	private OnLogOffClickListener logOffClickListener;
	private OnEnterClickListener enterClickListener;
	private OnCancelClickListener cancelBTNClickListener;
	private OnDeleteFileBTNClickListener deleteFileBTNClickListener;
	private OnRenameFileBTNClickListener renameFileBTNClickListener;
	private OnTakePictureBTNClickListener takePictureClickListener;
	private OnSelectFromGalleryBTNClickListener selectFromGalleryBTNClickListener;
	private OnClearStorageBTNClickListener clearStorageBTNClickListener;
	
	/**
	 * 文件拖放排序
	 */
	public interface OnDragBTNClickListener{
		void OnDragBTNClick();
	}
	
	/**
	 * 取消文件排序
	 */
	public interface OnUnOrderBTNClickListener{
		void OnUnOrderBTNClick();
	}
	
	
	/**
	 * 文件排序
	 */
	public interface OnOrderBTNClickListener{
		void ONOrderBTNClick();
	}
	
	
	/**
	 * Optional; used only for the ORDER tag.
	 */
	public void setOrderBTNClickListener(OnOrderBTNClickListener orderBTNClickListener) {
		this.orderBTNClickListener = orderBTNClickListener;
	}
	public void setUnOrderBTNClickListener(OnUnOrderBTNClickListener unOrderBTNClickListener) {
		this.unOrderBTNClickListener = unOrderBTNClickListener;
	}

	
	/**
	 * 拍照
	 */
	public interface OnPhotoBTNClickListener{
		void OnPhotoBTNClick();
	}
	
	public void setDragBTNClickListener(
			OnDragBTNClickListener dragBTNClickListener) {
		this.dragBTNClickListener = dragBTNClickListener;
	}




	/**
	 * 选择文件
	 */
	public interface OnFileBTNClickListener{
		void OnFileBTNClick();
	}
	/**
	 * 进入
	 */
	public interface OnEnterClickListener{
		void OnEnterClick();
	}
	
	/**
	 * 注销
	 */
	public interface OnLogOffClickListener{
		void OnLogOffClick();
	}
	
	
	
	/**
	 * 清除缓存
	 */
	public interface OnClearStorageBTNClickListener{
		void OnClearStorageBTNClick();
	}
	/**
	 * 清除离线缓存
	 */
	public interface OnClearOfflineStorageBTNClickListener{
		void OnClearOfflineStorageBTNClick();
	}
	/**
	 * 从图库中选择
	 */
	public interface OnSelectFromGalleryBTNClickListener{
		void OnSelectFromGalleryBTNClick();
	}
	
	/**
	 * 拍照
	 */
	public interface OnTakePictureBTNClickListener{
		void OnTakePictureBTNClick();
	}
	
	public interface OnCancelClickListener{
		void OnCancelClick();
	}
	
	/**
	 * 拷贝到其他盘
	 */
	public interface OnCopy2OtherDiscBTNClickListener{
		void OnCopy2OtherDiscBTNClick();
	}
	
	/**
	 * 移动到其他盘
	 */
	public interface OnMove2OtherDiscBTNClickListener{
		void OnMove2OtherDiscBTNClick();
	}
	
	
	
	/**
	 * 拷贝
	 */
	public interface OnCopyFileBTNClickListener{
		void OnCopyFileBTNClick();
	}
	public void setCopyFileBTNClickListener(OnCopyFileBTNClickListener copyFileBTNClickListener) {
		this.copyFileBTNClickListener = copyFileBTNClickListener;
	}
	
	/**
	 * 移动
	 */
	public interface OnMoveFileBTNClickListener{
		void OnMoveFileBTNClick();
	}
	public void setMoveFileBTNClickListener(OnMoveFileBTNClickListener moveFileBTNClickListener) {
		this.moveFileBTNClickListener = moveFileBTNClickListener;
	}
	
	/**
	 * 提醒
	 */
	public interface OnReminFileBTNClickListener{
		void OnReminFileBTNClick();
	}
	
	/**
	 * 下载文件
	 */
	public interface OnDownloadFileBTNClickListener{
		void OnDownloadFileBTNClick();
	}
	public void setDownloadFileBTNClickListener(OnDownloadFileBTNClickListener downloadFileBTNClickListener) {
		this.downloadFileBTNClickListener = downloadFileBTNClickListener;
	}

	/**
	 * 单击文件后，打开文件方式
	 */
	public interface OnOpenWayBTNClickListener{
		void OnOpenWayBTNClick();
	}
	public void setOpenWayBTNClickListener(OnOpenWayBTNClickListener openWayBTNClickListener) {
		this.openWayBTNClickListener = openWayBTNClickListener;
	}

	/**
	 * 重命名文件
	 */
	public interface OnRenameFileBTNClickListener{
		void OnRenameFileBTNClick();

	}
	public void setRenameFileBTNClickListener(
			OnRenameFileBTNClickListener renameFileBTNClickListener) {
		this.renameFileBTNClickListener = renameFileBTNClickListener;
	}
	
	
	/**
	 * 删除文件
	 */
	public interface OnDeleteFileBTNClickListener{
		void OnDeleteFileBTNClick();
	}
	
	public interface OnTopBTNClickListener{
		void OnTopBTNClick();
	}
	
	public interface OnFileCrushBTNClickListener{
		void OnFileCrushBTNClick();
	}
	public interface OnpropertyBTNClickListener{
		void OnpropertyBTNClick();
	}
	public interface OnApproveBTNClickListener{
		void OnApproveBTNClick();
	}
	public void setDeleteFileBTNClickListener(
			OnDeleteFileBTNClickListener deleteFileBTNClickListener) {
		this.deleteFileBTNClickListener = deleteFileBTNClickListener;
	}

	public void setCancelBTNClickListener(OnCancelClickListener cancelBTNClickListener) {
		this.cancelBTNClickListener = cancelBTNClickListener;
	}
	
	public void setEnterClickListener(OnEnterClickListener enterClickListener) {
		this.enterClickListener = enterClickListener;
	}
	
	

	public void setLogOffClickListener(OnLogOffClickListener logOffClickListener) {
		this.logOffClickListener = logOffClickListener;
	}
	
	public void setTakePictureClickListener(OnTakePictureBTNClickListener takePictureClickListener) {
		this.takePictureClickListener = takePictureClickListener;
	}
	public void setSelectFromGalleryBTNClickListener(OnSelectFromGalleryBTNClickListener selectFromGalleryBTNClickListener) {
		this.selectFromGalleryBTNClickListener = selectFromGalleryBTNClickListener;
	}

	public void setClearStorageBTNClickListener(OnClearStorageBTNClickListener clearStorageBTNClickListener) {
		this.clearStorageBTNClickListener = clearStorageBTNClickListener;
	}

	public void setReminFileBTNClickListener(
			OnReminFileBTNClickListener reminFileBTNClickListener) {
		this.reminFileBTNClickListener = reminFileBTNClickListener;
	}
	
	/**
	 * The parameter name differs, but it sets the same clearOfflineStorageBTNClickListener that
	 * onClick calls for CLEAR_Offline_Storage.
	 */
	public void setClearOfflineStorageBTNClickListener(
			OnClearOfflineStorageBTNClickListener clearOStorageBTNClickListener) {
		this.clearOfflineStorageBTNClickListener=clearOStorageBTNClickListener;
	}
	/**
	 * 拷贝到其他盘
	 */
	public void setCopy2OtherDiscBTNClickListener(OnCopy2OtherDiscBTNClickListener copy2OtherDiscBTNClickListener) {
		this.copy2OtherDiscBTNClickListener=copy2OtherDiscBTNClickListener;
	}
	/**
	 * 移动到其他盘
	 */
	public void setMove2OtherDiscBTNClickListener(OnMove2OtherDiscBTNClickListener move2OtherDiscBTNClickListener) {
		this.move2OtherDiscBTNClickListener=move2OtherDiscBTNClickListener;
	}
	
	public void setApproveBTNClickListener(OnApproveBTNClickListener approveBTNClickListener) {
		this.approveBTNClickListener=approveBTNClickListener;
	}
	
	public void setpropertyBTNClickListener(OnpropertyBTNClickListener propertyBTNClickListener) {
		this.propertyBTNClickListener=propertyBTNClickListener;
	}
	
	public void setFileCrushBTNClickListener(
			OnFileCrushBTNClickListener fileCrushBTNClickListener) {
		this.fileCrushBTNClickListener=fileCrushBTNClickListener;
	}
	
	public void setPhotoBTNClickListener(OnPhotoBTNClickListener photoBTNClickListener) {
		this.photoBTNClickListener=photoBTNClickListener;
	}
	public void setFileBTNClickListener(OnFileBTNClickListener fileBTNClickListener) {
		this.fileBTNClickListener=fileBTNClickListener;
	}
	/**
	 * Hides whole rows for each permission type value, and values with no case leave the menu as
	 * it is. Example: type 5 hides rows five and six together, while 7 and 15 both hide row one.
	 */
	@Override
	public void setNoPermissionBg(int permisionType) {
		switch(permisionType){
		case 1:
			((View)twoBTN.getParent()).setVisibility(View.GONE);
			
			break;
		case 3:
			((View)threeBTN.getParent()).setVisibility(View.GONE);
			break;
		case 4:
			((View)sevenBTN.getParent()).setVisibility(View.GONE);
			break;
		case 5:
			((View)fiveBTN.getParent()).setVisibility(View.GONE);
			((View)sixBTN.getParent()).setVisibility(View.GONE);
			break;
		case 6:
			((View)fourBTN.getParent()).setVisibility(View.GONE);
			break;
		case 7:
			((View)oneBTN.getParent()).setVisibility(View.GONE);
			break;
		case 15:
			((View)oneBTN.getParent()).setVisibility(View.GONE);
			break;
		}
	}

}
