/*
 * Drives a share sheet for one file. show() fills a grid of eight channels. On a tap it records
 * the tapped position and then either shares the file's existing link or asks FileTools to create
 * one through the supplied AsyncTaskListener. share() builds linkUrl from the link code and
 * dispatches by position to clipboard, SMS, email, QQ, WeChat chat or timeline, QR code or a
 * system chooser, and each of these builds its text with getShareContent(). linkUrl, linkDTO,
 * fileDTO and position are shared instance state, so show() must run before a tap and share()
 * before any channel method. Hosting activities forward results through onActivityResultQQ and
 * onActivityResultWeibo.
 */
package com.galveza.android.app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.QRCodeActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.AlertDialog;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LinkNewDTO;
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

/**
 * Share Operation
 */
public class ShareOperate implements View.OnClickListener, AlertDialog.CopyListener {
	
	private View dialogView;
	private Button cancel_share;
	private GridView gridView;
	private GridAdapter gridAdapter;
	private ArrayList<GridInfo> gridList;
	/**
	 * Held as Object but cast to FileNewDTO in show() and setDTO(), so any other type throws
	 * ClassCastException there.
	 */
	private Object dto;
	/**
	 * Link being shared. share() and setLinkDTO() replace it, and getShareContent() reads the
	 * creator name from it.
	 */
	private LinkNewDTO linkDTO;
	private FileNewDTO fileDTO;
	private Context context;
	private Activity activity;
	private ShareOperateListener backListener;
	private AsyncTaskListener listener;
	/**
	 * Index of the tapped grid item. share() switches on it, so its values follow the add order in
	 * show().
	 */
	private int position;
	/**
	 * Full share URL built in share(). It is null until then, and every channel method reads it.
	 */
	private String linkUrl;
	/**
	 * Passed to link creation and URL building; stays null unless setFileType() is called.
	 */
	String fileType;

	private static final String APP_ID = "YOUR_QQ_APP_ID";
	
	/**
	 * Callbacks to the owner of the dialog view: onCancel for the cancel button, and onShare after
	 * every grid tap whether or not a link already exists.
	 */
	public interface ShareOperateListener {

		public void onCancel();

		public void onShare();
	}
	
	/**
	 * Only stores references; no views are looked up until show().
	 */
	public ShareOperate(Context context,Activity activity, Object dto, AsyncTaskListener listener, View diailogView, 
			ShareOperateListener backListener){
		
		this.context = context;
		this.activity = activity;
		this.dto = dto;
		this.listener = listener;
		this.dialogView = diailogView;
		this.backListener = backListener;
	}
	
	public void show(){
		cancel_share = (Button) dialogView.findViewById(R.id.cancel_share);
		cancel_share.setOnClickListener(this); 
		gridView = (GridView) dialogView.findViewById(R.id.gridView);
		// The add order fixes the positions share() switches on: copy link 0, SMS 1, email 2, QQ
		// 3, WeChat 4, friends 5, QR code 6, other 7. Reordering here without changing share()
		// sends taps to the wrong channel.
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
		fileDTO = (FileNewDTO) dto;
		this.linkDTO = fileDTO.getLinkDTO();
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Saved on the instance because share() reads the field, not a parameter, so a
				// share() call made after link creation still targets this item.
				ShareOperate.this.position = position;
				// There are three cases. A link with a code is shared at once, a link without a
				// code is created from the existing object, and no link builds a fresh one from
				// the user's saved share settings.
				if (linkDTO != null) {
					if (linkDTO.getLinkCode() != null) {
						share(linkDTO);
					} else {
						FileTools.createShareLink(fileDTO, linkDTO, getFileType(), listener);
					}
				}else {
					FileTools.createShareLink(fileDTO, getNewLinkDTO(fileDTO.isFolder()), getFileType(), listener);
				}
				// Runs in all three cases, including the two where only link creation has been
				// started.
				backListener.onShare();
			}
	    	
	    });
	}
	
	/**
	 * Builds a new link from user preferences. Password and HTTPS flag are copied directly, while
	 * access type and expiry are mapped from stored display strings by comparing them with the
	 * app's string resources.
	 */
	private LinkNewDTO getNewLinkDTO(boolean isFolder) {
		LinkNewDTO linkDTO = new LinkNewDTO();
		linkDTO.setPassword(UserPreferences.getSharePwd());
		linkDTO.setHttps(UserPreferences.isShareHttps());

		String shareLimitStr = UserPreferences.getShareLimit();
		// Default when no limit is stored or it matches no known string. Example: a stored
		// only_upload value keeps Download for a file (isFolder false) and becomes Upload for a
		// folder.
		String shareLimit = "Download";
		if (shareLimitStr != null) {
			if (context.getResources().getString(R.string.only_preview).equals(shareLimitStr)) {
				shareLimit = "Preview";
			} else if (context.getResources().getString(R.string.only_upload).equals(shareLimitStr)) {
				// 文档只能下载不能上传
				if(isFolder){
					// Upload is applied only when isFolder is true; otherwise the type stays
					// "Download".
					shareLimit = "Upload";
				}
			}
		}
		linkDTO.setType(shareLimit);
		
		String shareDateStr = UserPreferences.getShareDate();
		// A missing setting is treated as no limit, which matches none of the branches below and
		// leaves the expiry null.
		if(shareDateStr == null){
			shareDateStr = context.getResources().getString(R.string.no_limit);
		}
		
		Date shareDate = null;
		Date currentDate = new Date();
		if(context.getResources().getString(R.string.share_day).equals(shareDateStr)){
			// The deprecated Date constructor normalises overflowing fields and zeroes the time,
			// so the expiry is at midnight. For example, from the 31st of a 31-day month, day+1
			// becomes the 1st of the next month.
			shareDate = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate()+1);
		}else if(context.getResources().getString(R.string.share_week).equals(shareDateStr)){
			shareDate = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate()+7);
		}else if(context.getResources().getString(R.string.share_month).equals(shareDateStr)){
			// Month overflow also normalises: from January 31, month+1 gives February 31, which
			// rolls over to March 3 (March 2 in a leap year).
			shareDate = new Date(currentDate.getYear(), currentDate.getMonth()+1, currentDate.getDate());
		}
		// Null here means no expiry was chosen.
		linkDTO.setExpirationTime(shareDate);
		
		return linkDTO;
	}

	@Override
	public void onClick(View v) {
		
		// Only the cancel button is registered with this listener; other ids fall through with no
		// effect.
		switch (v.getId()) {
		case R.id.cancel_share:
			backListener.onCancel();
			break;

		default:
			break;
		}
	}
	
    public void share(LinkNewDTO linkDTO){
		this.linkDTO = linkDTO;
		// Must run before the switch, since every channel method reads linkUrl.
		linkUrl = WelberenTools.getShareLinkUrl(linkDTO.getLinkCode(), linkDTO.isHttps(), getFileType());
		// Positions outside 0 to 7 match no case and only reach the record step below.
		switch (position) {
		case 0:
			copyLinkToSysClip();
			break;
		case 1:
			shareToSMS();
			break;
		case 2:
			shareToEmail();
			break;
		case 3:
			shareToQQ();
			break;
		case 4:
			shareToWX(0);
			break;
		case 5:
			shareToWX(1);
			break;
		case 6:
			showQRCode();
			break;
		case 7:
			showShareDialog();
			break;
		}
        // Runs after every channel, recording the file and link pair through WelberenTools.
        WelberenTools.addLocalLinkFileDTO(fileDTO, linkDTO);
	}

	private void shareToSMS() {
		// An empty smsto: address opens the messaging app with only the body filled.
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		sendIntent.putExtra("sms_body", getShareContent());
		sendIntent.setType("vnd.android-dir/mms-sms");
		activity.startActivity(sendIntent);
	}

	private void shareToEmail() {
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.setType("text/plain");
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.welberen_share_title));
		email.putExtra(android.content.Intent.EXTRA_TEXT, getShareContent());
		// A chooser lets the user pick among all apps that accept a plain-text send.
		activity.startActivity(Intent.createChooser(email, context.getString(R.string.select_email_share)));
	}

	private void shareToQQ() {
		String title = context.getString(R.string.welberen_share_title);
		String summary = getShareContent();
		String appName = context.getString(com.galveza.android.R.string.app_name);
		// Fixed preview image shown with the QQ share card.
		String imageUrl = "http://www.company.example/wp-content/uploads/2014/07/64.png";
		
		Bundle params = new Bundle();
		params.putString("title", title);// 标题
		params.putString("summary", summary);// 摘要
		params.putString("appName", appName);// 应用名称
		// Tapping the shared card opens linkUrl.
		params.putString("targetUrl", linkUrl);// 跳转Url
		params.putString("imageUrl", imageUrl);// 标题图片Url
		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params) {
		
		// A new client is created for each share with the same APP_ID, and onActivityResultQQ
		// creates another one to forward the result.
		Tencent mTencent = Tencent.createInstance(APP_ID, context); 
		mTencent.shareToQQ(activity, params, new BaseUiListener());
	}

	/**
	 * Reports the QQ share outcome as a toast; the response JSON is ignored.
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
	 * The hosting activity must call this from its onActivityResult so the QQ SDK can deliver the
	 * outcome to BaseUiListener.
	 */
	public void onActivityResultQQ(int requestCode, int resultCode, Intent data) {
		
		Tencent mTencent = Tencent.createInstance(APP_ID, context);
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A flag of 0 sends to a single chat, and any other value sends to the timeline.
	 */
	private void shareToWX(int flag) {
		String wxAPPID = "YOUR_WX_APP_ID";
		// Private-cloud builds register under a different app id.
		if(WelberenTools.isPrivateCloud()){
			wxAPPID = "YOUR_PRIVATE_CLOUD_WX_APP_ID";
		}
		Log.i("webchat", "wxAPPID--" + wxAPPID);
		wxApi = WXAPIFactory.createWXAPI(context, wxAPPID);
		wxApi.registerApp(wxAPPID);
		// Without the WeChat app installed, no request is sent and the user only gets a toast.
		if(wxApi.isWXAppInstalled()){
			String text = getShareContent();
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			WXMediaMessage msg = new WXMediaMessage(textObj);
			msg.mediaObject = textObj;
			msg.description = text;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as a transaction id to tell requests apart.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			req.message = msg;
			wxApi.sendReq(req);
		}else {
			Tools.toast(context, R.string.no_install_wx);
		}
	}

	/**
	 * Sina 
	 */
	private SsoHandler mSsoHandler;
	/**
	 * Set by shareToWX() and replaced on each WeChat share.
	 */
	private IWXAPI wxApi;
	/**
	 * Uses a saved token while it is still valid. Otherwise it starts SSO authorisation, which
	 * resumes in AuthDialogListener.
	 */
	private void shareToSinaWeibo(){
		WeiboAuth mWeiboAuth;
		/** * 创建微博实例 */
		mWeiboAuth = new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "http://app.company.example", "");
		Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(context);
		if (mAccessToken.isSessionValid()) {
			shareToSinaWeiboLogic(mAccessToken);
		} else {
			// Kept in a field so onActivityResultWeibo can pass the authorisation result back to
			// it.
			mSsoHandler = new SsoHandler(activity, mWeiboAuth);
			mSsoHandler.authorize(new AuthDialogListener());
		}
	}

	/**
	 * If the Weibo app is installed, its edit screen opens with the share text. Otherwise the post
	 * goes through the in-app dialog using the token.
	 */
	private void shareToSinaWeiboLogic(Oauth2AccessToken mAccessToken){
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		if (isInstalledWeibo) {
			enterIntoEditActivity("com.sina.weibo","com.sina.weibo.EditActivity");
		} else {
			showSinaShareDialog(mAccessToken);
		}
	}

	public void onActivityResultWeibo(int requestCode, int resultCode, Intent data) {
		// Null when no authorisation was started, in which case the result is ignored.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Finishes SSO. A valid token is saved and sharing continues, while an invalid one shows a
	 * failure toast.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(context, accessToken);
				Tools.toast(context, R.string.authorization_success);
				shareToSinaWeiboLogic(accessToken);
			} else {
				// The returned code, if any, is appended to the failure message.
				String code = values.getString("code");
				String message = context.getString(R.string.authorization_faile);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Tools.toast(context, message);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Tools.toast(context, "Auth exception : " + e.getMessage());
		}

		@Override
		public void onCancel() {
			Tools.toast(context, R.string.authorization_canceled);
		}
	}

	/**
	 * Shows a dialog to post the share content to Weibo, with a button to log out.
	 */
	private void showSinaShareDialog(final Oauth2AccessToken accessToken) {
		// The share text is shown in the dialog, and getShareContent() is called again to build
		// the text sent on confirm.
		final AlertButtonDialog dialog =  new AlertButtonDialog(context, context.getString(R.string.weibo_share_title), getShareContent());
		dialog.setEnterString(context.getString(R.string.sent));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {			
			@Override
			public void onClick() {
				StatusesAPI mStatusesAPI = new StatusesAPI(accessToken);
				// mListener reports the post result; the dialog closes without waiting for it.
				mStatusesAPI.update(getShareContent(), null, null, mListener);
				dialog.dismiss();
			}
		});
		dialog.show(R.layout.alert_weibo_share);
		// The logout button can only be found after show() inflates the alert_weibo_share layout.
		dialog.findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.logout_button:
						LogoutAPI mLogoutAPI = new LogoutAPI(accessToken);
						mLogoutAPI.logout(new LogOutRequestListener());
						dialog.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * Handles the response of the Weibo logout request.
	 */
	private class LogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			// Only a JSON result of true gives a toast. An empty or other response is silent, and
			// malformed JSON is only printed.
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
	 * when complete, it will call onComplete function to show share success info.
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			// An empty response gives no toast at all.
			if (!TextUtils.isEmpty(response)) {
				Tools.toast(context, R.string.share_success);
			}
		}
		@Override
		public void onWeiboException(WeiboException e) {
			Tools.toast(context, R.string.share_fail);
		}
	};

	private void enterIntoEditActivity(String packageName, String activityName) {
		// A hand-built ResolveInfo carrying only package and activity names lets invokeOtherShare
		// target the Weibo editor directly.
		ResolveInfo resolveInfo = new ResolveInfo();
		resolveInfo.activityInfo = new ActivityInfo();
		resolveInfo.activityInfo.packageName = packageName;
		resolveInfo.activityInfo.name = activityName;
		invokeOtherShare(resolveInfo);
	}

	
	private void showShareDialog(){
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Lists every activity that accepts a plain-text ACTION_SEND, then removes this app's own
		// entry.
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		removeWelberen(infos);
		
		AlertButtonDialog dialog = new AlertButtonDialog(context,
		context.getString(R.string.share), 
		context.getString(R.string.share),
		infos, true, true);
		// This object, as an AlertDialog.CopyListener, handles the item taps.
		dialog.setOnItemClickListener(this);
		dialog.show(R.layout.alert_link);
	}
	
	private void removeWelberen(List<ResolveInfo> infos){
		// Removes the first entry whose package equals the app system property. The break is
		// required because removing inside a for-each loop would throw
		// ConcurrentModificationException on the next step.
		for(ResolveInfo resolveInfo : infos){
			if(System.getProperty("app").equals(resolveInfo.activityInfo.packageName)){
				infos.remove(resolveInfo);
				break;
			}
		}
	}
	
	/**
	 * Fills the welberen_share_content format with user name, file name and linkUrl, in that
	 * order. It needs fileDTO, linkDTO and linkUrl to be set already.
	 */
	private String getShareContent(){
		StringBuilder sb = new StringBuilder();
		String str = context.getString(R.string.welberen_share_content);
		String fileName = fileDTO.getFileName();
		String userName = linkDTO.getCreaterName();
		// Links without a creator name fall back to the logged-in user's name from preferences.
		if(userName == null){
			UserDTO userDTO = UserPreferences.getUserDTO();
			userName = userDTO.getUserName();
		}
		sb.append(String.format(str, userName, fileName, linkUrl));
		return sb.toString();
	}

	public void setLinkDTO(LinkNewDTO linkDTO){
		this.linkDTO = linkDTO;
	}

	public void setDTO(Object object) {
		this.dto = object;
		this.fileDTO = (FileNewDTO) dto;
	}

	@Override
	public void copyLinkToSysClip() {
		// Uses the older android.text ClipboardManager, which takes plain text only.
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(linkUrl);
		
		Tools.toast(context, R.string.create_link_sucess);
	}

	@Override
	public void showQRCode() {
		Intent intent = new Intent(context, QRCodeActivity.class);
		// QRCodeActivity receives the URL under the qrcode_link extra.
		intent.putExtra("qrcode_link", linkUrl);
		context.startActivity(intent);
	}

	@Override
	public void invokeOtherShare(ResolveInfo resolveInfo) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.welberen_share_title));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, getShareContent());
		// Needed because context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Should be set before show(), since both link creation and URL building read it.
	 */
	public void setFileType(String fileType){

		this.fileType = fileType;
	}
	
	public String getFileType(){
		
		return fileType;
	}

}
