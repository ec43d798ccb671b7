/*
 * Shows a bottom-anchored grid of share targets for a file or folder and sends a share link
 * through the target the user taps. A tap records its cell index in position. If a link is already
 * set, it is shared at once. Otherwise a link-creation task is started, built from user
 * preferences and reporting to the supplied listener. share builds linkUrl before dispatching, and
 * every target method reads linkUrl and getShareContent, so they all depend on share running
 * first. The class also implements the CopyListener callbacks used by the secondary app chooser,
 * and forwards activity results to the QQ and Weibo SDKs through its two onActivityResult methods.
 */
package com.galveza.android.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.share.AccessTokenKeeper;
import com.galveza.android.app.share.GridAdapter;
import com.galveza.android.app.share.GridInfo;
import com.galveza.android.app.share.LogoutAPI;
import com.galveza.android.app.share.StatusesAPI;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.QRCodeActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.status.constant.Operation;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends Dialog implements
		android.view.View.OnClickListener,AlertDialog.CopyListener {

	private Context context;
	private Activity activity;
	private Button cancel_share;
	private GridView gridView;
	private GridAdapter gridAdapter;
	private ArrayList<GridInfo> gridList;
	/**
	 * The item being shared. getShareContent casts it to FileNewDTO without a check, so sharing
	 * requires a FileNewDTO here.
	 */
	private Object dto;
	private View dialogView;
	/**
	 * Index of the last tapped grid cell. share switches on it, and the indices follow the order
	 * in which show adds the cells.
	 */
	private int position;

	/**
	 * When non-null, a tap shares this existing link instead of creating a new one. share also
	 * overwrites it.
	 */
	private LinkNewDTO linkDTO;
	private String fileType;
	/**
	 * Built by share from the link code, the HTTPS flag and fileType, and read by every target
	 * method.
	 */
	private String linkUrl;

	private AsyncTaskListener listener;
	
	private  IWXAPI wxApi;
	
	/**
	 * Kept so onActivityResultWeibo can pass the login result back; it stays null until an
	 * authorization starts.
	 */
	private SsoHandler mSsoHandler;

	/**
	 * The layout is inflated once here, but its views are wired in show, and the window is pinned
	 * to the bottom centre.
	 */
	public ShareDialog(Context context, Activity activity, Object dto,AsyncTaskListener listener) {
		super(context, R.style.share_more_dialog);
		this.context = context;
		this.activity = activity;
		this.dto = dto;
		this.listener=listener;
		dialogView = LayoutInflater.from(context).inflate(
				R.layout.share_dialogview, null);
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Rebuilds the eight targets on every show, so adding or reordering a cell needs a matching
	 * change to the switch in share.
	 */
	public void show() {
		cancel_share = (Button) dialogView.findViewById(R.id.cancel_share);
		cancel_share.setOnClickListener(this);

		gridView = (GridView) dialogView.findViewById(R.id.gridView);
		gridList = new ArrayList<GridInfo>();
		gridList.add(new GridInfo(R.string.copy_link, R.drawable.share_copylink));
		gridList.add(new GridInfo(R.string.share_sms, R.drawable.share_sms));
		gridList.add(new GridInfo(R.string.share_email, R.drawable.share_email));
		gridList.add(new GridInfo(R.string.share_qq, R.drawable.share_qq));
		gridList.add(new GridInfo(R.string.share_wechat, R.drawable.share_wechat));
		gridList.add(new GridInfo(R.string.share_friends, R.drawable.share_friends));
		gridList.add(new GridInfo(R.string.qrcode, R.drawable.share_qrcode));
		gridList.add(new GridInfo(R.string.share_other, R.drawable.share_other));
		gridAdapter = new GridAdapter(context);
		gridAdapter.setList(gridList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before either branch because share reads the field instead of taking the
				// index as an argument.
				ShareDialog.this.position = position;
				
				if(linkDTO != null){
					share(linkDTO);
				}else if(ShareDialog.this.dto instanceof FileNewDTO){
					FileNewDTO fileDTO = (FileNewDTO) ShareDialog.this.dto;
					// Passes whether the item is a folder, so an upload-only preference becomes
					// "Upload" only for folders.
					new ShareLinksAsyncTask(ShareDialog.this.listener,Operation.createShareLink).execute(ParamTool.getLinkParam(getNewLinkDTO(fileDTO.isFolder()),fileDTO.getFileId(),fileDTO.getFileType()));
				}
				// The dialog closes in every case. With no link set and a dto that is not a
				// FileNewDTO, the tap does nothing but close it.
				ShareDialog.this.dismiss();
			}
		});
		this.setCanceledOnTouchOutside(true);
		this.setContentView(dialogView);
		super.show();
	}
	
	/**
	 * Maps the stored share preferences onto a new link. The limit is compared against localized
	 * labels, so it only matches a value stored in the current language. A null limit gives
	 * Download. Example: a limit equal to the only_upload label stays Download for a file
	 * (isFolder false) and becomes Upload for a folder.
	 */
	private LinkNewDTO getNewLinkDTO(boolean isFolder){
		LinkNewDTO linkDTO = new LinkNewDTO();
		linkDTO.setPassword(UserPreferences.getSharePwd());
		linkDTO.setHttps(UserPreferences.isShareHttps());
		String shareLimitStr = UserPreferences.getShareLimit();
		String shareLimit = "Download";//默认
		if(shareLimitStr != null){
			if(getContext().getResources().getString(R.string.only_preview).equals(shareLimitStr)){
				shareLimit = "Preview";
			} else if(getContext().getResources().getString(R.string.only_upload).equals(shareLimitStr)){
				if(isFolder)
					shareLimit = "Upload";
			} else
				shareLimit = "Download";
		}
		linkDTO.setType(shareLimit);
		
		String shareDateStr = UserPreferences.getShareDate();
		
		// A missing expiry preference counts as no limit, which matches none of the branches below
		// and so leaves the expiry null.
		if(shareDateStr == null){
			shareDateStr = getContext().getResources().getString(R.string.no_limit);
		}
		
		Date shareDate = null;
		Date currentDate = new Date();
		if(getContext().getResources().getString(R.string.share_day).equals(shareDateStr)){
			// The date is built from year, month and day only, so the expiry falls at midnight.
			// Date normalizes overflow: January 31 plus one day becomes February 1.
			shareDate = new Date(currentDate.getYear(),currentDate.getMonth(),currentDate.getDate()+1);
		}else if(getContext().getResources().getString(R.string.share_week).equals(shareDateStr)){
			shareDate = new Date(currentDate.getYear(),currentDate.getMonth(),currentDate.getDate()+7);
		}else if(getContext().getResources().getString(R.string.share_month).equals(shareDateStr)){
			// One month after January 31 gives February 31, which Date rolls into early March.
			// Month 11 plus one rolls into January of the next year.
			shareDate = new Date(currentDate.getYear(),currentDate.getMonth()+1 ,currentDate.getDate());
		}
		// Null is passed for the no-limit label and for any unrecognized value.
		linkDTO.setExpirationTime(shareDate);
		return linkDTO;
	}

	/**
	 * Runs for the back key and outside touches. Closing through dismiss, as the cancel button and
	 * grid taps do, skips this clearing. show rebuilds the list, so showing again afterwards still
	 * works.
	 */
	@Override
	public void cancel() {
		if (gridList != null) {
			gridList.clear();
			gridList = null;
		}
		super.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_share:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the ready link, builds linkUrl, then dispatches on position. Positions 0 to 7 match
	 * the cells created in show. Any other value shares nothing but still records the link locally
	 * afterwards.
	 */
	public void share(LinkNewDTO linkDTO) {
		this.linkDTO = linkDTO;
		this.linkUrl = WelberenTools.getShareLinkUrl(linkDTO.getLinkCode(),linkDTO.isHttps(),getFileType());

		switch (this.position) {
		case 0:// 复制连接
			this.copyLinkToSysClip();
			break;

		case 1:// 短信分享
			shareToSMS();
			break;

		case 2:// Email 分享
			this.shareToEmail();
			break;

		case 3:// QQ
			this.shareToQQ();
			break;

		case 4:// 微信
			this.shareToWX(0);
			break;

		case 5:// 朋友圈
			this.shareToWX(1);
			break;
		case 6:// 二维码
			this.showQRCode();
			break;
	    case 7:// 其他分享
			this.showShareDialog();
			break;
		default:
			break;
		}
		
		//添加到本地文件
		FileNewDTO fileNewDTO = (FileNewDTO) dto;
		// This is false only for a null dto, since the cast above accepts no other type.
		if (fileNewDTO instanceof FileNewDTO) {
			WelberenTools.addLocalLinkFileDTO((FileNewDTO) fileNewDTO, linkDTO);
		}
	}

	/**
	 * Opens the messaging app with no recipient and the share text prefilled through the sms_body
	 * extra.
	 */
	private void shareToSMS() {
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		sendIntent.putExtra("sms_body", getShareContent());
		sendIntent.setType("vnd.android-dir/mms-sms");
		activity.startActivity(sendIntent);
	}

	private void shareToEmail() {
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		// 设置邮件格式
		email.setType("text/plain");
		email.putExtra(Intent.EXTRA_SUBJECT,context.getString(R.string.welberen_share_title));
		// 设置邮件默认内容
		email.putExtra(Intent.EXTRA_TEXT, getShareContent());
		// The chooser lets the user pick any app that handles a plain-text send.
		activity.startActivity(Intent.createChooser(email,context.getString(R.string.select_email_share)));
	}

	/**
	 * The summary carries the full share text, while targetUrl carries the bare link.
	 */
	private void shareToQQ() {
	    Bundle bundle = new Bundle();
	    bundle.putString("title", context.getString(R.string.welberen_share_title));// 标题
	    bundle.putString("summary",getShareContent());// 摘要
	    bundle.putString("appName", context.getString(com.galveza.android.R.string.app_name));// 应用名称
	    bundle.putString("targetUrl", linkUrl);// 内容地址
	    bundle.putString("imageUrl","http://www.cloudshare.example/images/64.png");// 网络图片地址
	    doShareToQQ(bundle);
	}
	
	/**
	 * A new Tencent instance is created per call. The outcome arrives through BaseUiListener.
	 */
	private void doShareToQQ(Bundle params) {
		String appid = "YOUR_QQ_APP_ID";
	    Tencent mTencent = Tencent.createInstance(appid,context);
	    mTencent.shareToQQ(activity, params, new BaseUiListener());
	}
	
	/**
	 * Reports each outcome with a toast and ignores the response content.
	 */
	private class BaseUiListener implements IUiListener {

	    @Override
	    public void onComplete(JSONObject response) {
	        doComplete(response);
	    }
	    
	    protected void doComplete(JSONObject values) {
	    	Tools.toast(context, R.string.share_success);
	    }

	    @Override
	    public void onError(UiError e) {
	    	Tools.toast(context, R.string.share_fail);
	    }

	    @Override
	    public void onCancel() {
	    	Tools.toast(context, R.string.cancel_link);
	    }
	}
	
	/**
	 * Passes the activity result to a Tencent instance created with the same app id that
	 * doShareToQQ uses.
	 */
	public void onActivityResultQQ(int requestCode, int resultCode, Intent data) {
		String appid = "YOUR_QQ_APP_ID";
		Tencent mTencent = Tencent.createInstance(appid,context);
		mTencent.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * A flag of 0 sends to a chat session and any other value to the timeline. The private-cloud
	 * case uses its own app id. When the app is not installed, only a toast is shown.
	 */
	private void shareToWX(int flag) {	   
		String wxAPPID="YOUR_WECHAT_APP_ID";
		if(WelberenTools.isPrivateCloud()){
			wxAPPID="YOUR_PRIVATE_CLOUD_WECHAT_APP_ID";
		}
		wxApi = WXAPIFactory.createWXAPI(context, wxAPPID);
		
		wxApi.registerApp(wxAPPID);
		if (wxApi.isWXAppInstalled()) {
			String text=getShareContent();
			// 初始化一个WXTextObject对象
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;

			// 用WXTextObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(textObj);
			msg.mediaObject = textObj;
			msg.description = text;

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline; // WXSceneSession = 文本分享微信朋友,WXSceneTimeline = 文本分享微信朋友圈
			req.message = msg;

			// 调用api接口发送数据到微信
			wxApi.sendReq(req);
		}else{
			Tools.toast(context, R.string.no_install_wx);
		}
	}
	
	/**
	 * Uses the stored token while it is valid. Otherwise it starts SSO login, whose result reaches
	 * AuthDialogListener once onActivityResultWeibo forwards it.
	 */
	private void shareToSinaWeibo(){
		
		WeiboAuth mWeiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "http://app.cloudshare.example", "");
		Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(context);
	
		if(mAccessToken.isSessionValid()){
			shareToSinaWeiboLogic(mAccessToken);
		}else{
			
			mSsoHandler = new SsoHandler(activity, mWeiboAuth);
	        mSsoHandler.authorize(new AuthDialogListener());
		}
	}
	
	/**
	 * With the app installed, this opens its edit screen through invokeOtherShare and does not use
	 * the token. Without it, the text is posted through the API after the user confirms.
	 */
	private void shareToSinaWeiboLogic(Oauth2AccessToken mAccessToken){
		IWeiboShareAPI  mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		
		if(isInstalledWeibo){
			enterIntoEditActivity("com.sina.weibo", "com.sina.weibo.EditActivity");
		}else{
			showSinaShareDialog(mAccessToken);			
		}
	}
	
	/**
	 * Does nothing when no SSO login has been started.
	 */
	public void onActivityResultWeibo(int requestCode, int resultCode, Intent data){
		if(mSsoHandler != null){
			 mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Previews the share text. Send posts it as a status, and the logout button revokes the token.
	 * The button is looked up after show, which is given the layout containing it.
	 */
	private void showSinaShareDialog(final Oauth2AccessToken accessToken){
		final AlertButtonDialog dialog = new AlertButtonDialog(context, context.getString(R.string.weibo_share_title), getShareContent());
		dialog.setEnterString(context.getString(R.string.sent));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			
			@Override
			public void onClick() {
				StatusesAPI mStatusesAPI = new StatusesAPI(accessToken);
				mStatusesAPI.update(getShareContent(), null, null, mListener);
				dialog.dismiss();
			}
		});
		dialog.show(R.layout.alert_weibo_share);
		dialog.findViewById(R.id.logout_button).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.logout_button:
							LogoutAPI mLogoutAPI =new LogoutAPI(accessToken);
							mLogoutAPI.logout(new LogOutRequestListener());
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
	}
	
	/**
	 * On a valid token, saves it and continues to the share logic. Otherwise shows a failure
	 * toast, with the returned code appended when one is present.
	 */
	class AuthDialogListener implements com.sina.weibo.sdk.auth.WeiboAuthListener{

		
		@Override
		public void onWeiboException(WeiboException e) {
			Tools.toast(context, "Auth exception : " + e.getMessage());
		}
	
		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(context, accessToken);
				Tools.toast(context, R.string.authorization_success);
				shareToSinaWeiboLogic(accessToken);
			} else {
				String code = values.getString("code");
				String message = context.getString(R.string.authorization_faile);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Tools.toast(context, message);
			}
			
		}


		@Override
		public void onCancel() {
			Tools.toast(context, R.string.authorization_canceled);
		}
	}
	
	/**
	 * Toasts success only for a non-empty response; an empty response shows nothing.
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				Tools.toast(context, R.string.share_success);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Tools.toast(context, R.string.share_fail);
		}
	};
	
	/**
	 * Builds a ResolveInfo by hand so that a fixed package and activity can reuse the explicit
	 * intent in invokeOtherShare.
	 */
	private void enterIntoEditActivity(String packageName,String activityName){
		ResolveInfo resolveInfo = new ResolveInfo();
		resolveInfo.activityInfo = new ActivityInfo();
		resolveInfo.activityInfo.packageName = packageName;
		resolveInfo.activityInfo.name = activityName;
		invokeOtherShare(resolveInfo);
	}

	/**
	 * Lists the activities that accept a plain-text send, minus this app, in a chooser. The
	 * chooser reports the selection back through the CopyListener methods below.
	 */
	private void showShareDialog() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		// 移除Oatos
		removeWelberen(infos);
		AlertButtonDialog dialog = new AlertButtonDialog(context,
				context.getString(R.string.share),
				context.getString(R.string.share), infos, true, true);
		dialog.setOnItemClickListener(this);
		dialog.show(R.layout.alert_link);
	}
	/**
	 * Removes the first entry whose package equals the app system property. The loop stops right
	 * after the removal, because iterating on past a removal made this way would throw.
	 */
	private void removeWelberen(List<ResolveInfo> infos) {
		for (ResolveInfo resolveInfo : infos) {
			if (System.getProperty("app").equals(resolveInfo.activityInfo.packageName)) {
				infos.remove(resolveInfo);
				break;
			}
		}
	}
	/**
	 * Fills the localized template with the creator name, file name and link, in that order. It
	 * needs linkDTO and linkUrl, which share sets.
	 */
	private String getShareContent() {
		StringBuilder sb = new StringBuilder();
		String str = context.getString(R.string.welberen_share_content);
		String fileName = "";
		FileNewDTO fileNewDTO=(FileNewDTO) dto;
		if(fileNewDTO.isFolder())
			fileName = fileNewDTO.getFileName();
		else
			fileName = fileNewDTO.getFileName();
		sb.append(String.format(str,linkDTO.getCreaterName() ,fileName ,linkUrl));
		return sb.toString();
	}
	
	/**
	 * Shows success only when the JSON result field equals "true", ignoring case. A malformed body
	 * is printed as a stack trace and no toast is shown.
	 */
	private class LogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");
					if ("true".equalsIgnoreCase(value)) {
						Tools.toast(context, R.string.logout_success);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Tools.toast(context, R.string.logout_failed);
		}
	}
	
	/**
	 * Setting a link before the tap makes that tap share it directly, without starting a creation
	 * task.
	 */
	public void setLinkDTO(LinkNewDTO linkDTO){
		this.linkDTO = linkDTO;
	}
	public void setDTO(Object dto){
		this.dto=dto;
	}

	/**
	 * Uses the legacy text clipboard and copies only the bare URL, not the share text.
	 */
	@Override
	public void copyLinkToSysClip() {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(linkUrl);
        Tools.toast(context, R.string.create_link_sucess);
	}

	@Override
	public void showQRCode() {
		Intent intent = new Intent(this.context, QRCodeActivity.class);
		intent.putExtra("qrcode_link", linkUrl);
		this.context.startActivity(intent);
	}

	/**
	 * Sends the share text with an explicit intent to the chosen activity. FLAG_ACTIVITY_NEW_TASK
	 * allows starting it from a context that is not an activity.
	 */
	@Override
	public void invokeOtherShare(ResolveInfo resolveInfo) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setClassName(resolveInfo.activityInfo.packageName,
				resolveInfo.activityInfo.name);
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.welberen_share_title));
		intent.putExtra(Intent.EXTRA_TEXT, getShareContent());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public String getFileType() {
		return fileType;
	}

	/**
	 * Feeds the link URL built in share, so it must be set before share runs.
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}


}
