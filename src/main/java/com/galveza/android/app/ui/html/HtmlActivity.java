/*
 * Displays an HTML file or a spreadsheet inside a WebView, with a top bar and a bottom menu bar
 * that slide in and out when the page is tapped. onCreate builds the more dialog and calls
 * getData, which reads the intent extras, binds the views through findUI and then takes one of two
 * paths. Spreadsheets (support code 7) are loaded from the service URL with the user token in the
 * query string and in a "ut" header, and link navigation is held to the service host. Any other
 * file is read locally, using the charset that getFileEncoding stores in the shared encoding
 * field, so detection must run before readTextFile. Menu and dialog callbacks hand download,
 * open-with and file dialogs to the base-class helpers.
 */
package com.galveza.android.app.ui.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.ui.OpenFileBaseActivity;
import com.galveza.android.app.ui.dialog.MoreDialog;
import com.galveza.android.app.ui.dialog.ShareDialog;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;

public class HtmlActivity extends OpenFileBaseActivity implements MoreDialog.MoreDialogClickListener,
		View.OnClickListener, View.OnTouchListener {

	private WebView webView;
	private File file;
	/**
	 * Passed to loadDataWithBaseURL, so local content is always rendered as HTML.
	 */
	private final String mimeType = "text/html"; // 声明mimeType
	private QYFile qyFile;
	private Button returnButton;
	/**
	 * Set by the charset detector's observer and read as the loop condition in getFileEncoding; it
	 * starts false and is never reset.
	 */
	private boolean found;
	private RelativeLayout mTopBarSwitcher;
	/**
	 * Stays "utf-8" when checkEncode never runs, which happens when the "filedto" extra is missing
	 * or filePath is null.
	 */
	private String encoding = "utf-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txt_and_html);
		moreDialog = new MoreDialog(this, (short) 1, "file", this);
		getData();
	}

	private String filePath;

	/**
	 * findUI must run before nameTextView.setText and before any webView use below, because it
	 * binds those views.
	 */
	private void getData() {
		Intent intent = getIntent();
		fileParentPath = intent.getStringExtra("fileParentPath");
		fileName = intent.getStringExtra("fileName");
		jsonString = intent.getStringExtra("filedto");
		filePath = intent.getStringExtra("filePath");
		findUI();
		nameTextView.setText(fileName);
		if (jsonString != null) {
			from = intent.getShortExtra("type", (short) 0);
			fileDTO = JSON.fromJsonAsObject(jsonString, FileNewDTO.class);
			String json = intent.getStringExtra("permissiondto");
			if (null != json) {
				permissionDTO = JSON.fromJsonAsObject(json, PermissionDTO.class);
			}
			isHidBottomTools = intent.getBooleanExtra("isHidBottomTools", false);
			initUI();
			if (isXlsFile()) {
				filePath = intent.getStringExtra("xlsurl");
			} else {
				// The native file's absolute path replaces the extra, so showHtml later reads the
				// path that was checked for its encoding.
				if (filePath != null) {
					qyFile = new QYFile(filePath);
					file = qyFile.getNativeFile();
					filePath = file.getAbsolutePath();
					checkEncode(file);
				}
			}
			loadMenuBar();
			loadOther();
		} else {
			file = new File(filePath);
		}
		// For a service path P, token T and service URL S, the format gives S + P +
		// "?ut=T&sr=welberen_android", because the positional indexes put argument 4 first.
		if (isXlsFile()) {
			String url = String.format(
					"%4$s%1$s?ut=%2$s&sr=%3$s",
					Uri.parse(filePath).toString(),
					Uri.parse(UserPreferences.getToken()),
					"welberen_android", ServiceURL.getServiceURL());
			// A URL whose scheme, host or port differs from the service URL is not loaded at all;
			// a toast is shown instead.
			if (!isServiceUrl(url)) {
				Tools.toast(this, R.string.non_suport_file);
				return;
			}
			final Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put("ut", UserPreferences.getToken());
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					// Returning false lets the WebView load an off-service link by itself, with no
					// token cookie and no header. Service links get the cookie and are reloaded
					// with the "ut" header, and returning true stops the default load.
					if (!isServiceUrl(url)) {
						return false;
					}
					syncCookie(getContext(), url);
					view.loadUrl(url, extraHeaders);
					return true;
				}

			});
			webView.loadUrl(url, extraHeaders);
		} else {
			showHtml(filePath);
		}
	}

	/**
	 * Uri.getPort returns -1 when no port is written, so a service URL with no port matches only
	 * targets that also omit the port. For example, one that spells out :443 does not match. A
	 * host or scheme missing from the service URL makes every target fail.
	 */
	private boolean isServiceUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri service = Uri.parse(ServiceURL.getServiceURL());
		String host = service.getHost();
		String scheme = service.getScheme();
		return host != null && host.equalsIgnoreCase(target.getHost())
				&& scheme != null && scheme.equalsIgnoreCase(target.getScheme())
				&& service.getPort() == target.getPort();
	}

	/**
	 * The DTO's file name is preferred over the intent's "fileName" extra once the DTO is parsed.
	 */
	private boolean isXlsFile() {
		String fileNames;
		if (null != fileDTO) {
			fileNames = fileDTO.getFileName();
		} 
		else {
			fileNames = fileName;
		}
		int support = FileSupport.getSupportFile(fileNames);
		if (support == 7) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the top bar's visibility is checked, and the menu bar is assumed to be in the same
	 * state. Each bar becomes VISIBLE only when its 200 ms slide ends, so a second tap during the
	 * slide still sees INVISIBLE.
	 */
	public void showTopBottomBar() {
		if (mTopBarSwitcher.getVisibility() == View.INVISIBLE) {
			TranslateAnimation anim = new TranslateAnimation(0, 0, -mTopBarSwitcher.getHeight(), 0);
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mTopBarSwitcher.setVisibility(View.VISIBLE);
				}
			});
			mTopBarSwitcher.startAnimation(anim);
			// When isHidBottomTools is set, the bottom bar is never animated or shown.
			if (!isHidBottomTools) {
				TranslateAnimation anim2 = new TranslateAnimation(0, 0, getMenuBar().getHeight(), 0);
				anim2.setDuration(200);
				anim2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}
					@Override
					public void onAnimationRepeat(Animation animation) {

					}
					@Override
					public void onAnimationEnd(Animation animation) {
						getMenuBar().setVisibility(View.VISIBLE);
					}
				});
				getMenuBar().startAnimation(anim2);
			}
		}
	}
	
	/**
	 * The mirror of showTopBottomBar: the top bar slides up by its own height, the menu bar slides
	 * down by its own height, and each is made INVISIBLE when its animation ends.
	 */
	public void hideTopBottomBar() {
		if (mTopBarSwitcher.getVisibility() == View.VISIBLE) {
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -mTopBarSwitcher.getHeight());
			anim.setDuration(200);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mTopBarSwitcher.setVisibility(View.INVISIBLE);
				}
			});
			mTopBarSwitcher.startAnimation(anim);
			if (!isHidBottomTools) {
				TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, getMenuBar().getHeight());
				anim2.setDuration(200);
				anim2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}
					@Override
					public void onAnimationRepeat(Animation animation) {

					}
					@Override
					public void onAnimationEnd(Animation animation) {
						getMenuBar().setVisibility(View.INVISIBLE);
					}
				});
				getMenuBar().startAnimation(anim2);
			}
			
		}
	}

	/**
	 * A read failure during detection shows a toast and finishes the activity. getData still goes
	 * on to call showHtml afterwards.
	 */
	private void checkEncode(File file) {
		try {
			getFileEncoding(file);
		} catch (IOException e) {
			Tools.toast(this, R.string.error_getEncoding);
			finish();
		}
	}

	private void initUI() {
		freshFileName(fileName);
		shareDialog = new ShareDialog(this, this, fileDTO, this);
	}

	/**
	 * The lint suppression covers enabling JavaScript. The user agent is the same string that is
	 * sent as the sr parameter for spreadsheets.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void findUI() {
		menuBar = (MenuBar) findViewById(R.id.bottom_toolsBar);
		nameTextView = (TextView) findViewById(R.id.pictureNameText);
		returnButton = (Button) findViewById(R.id.return_button);
		mTopBarSwitcher = (RelativeLayout) findViewById(R.id.switcher);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		returnButton.setOnClickListener(this);
		webView = (WebView) this.findViewById(R.id.webView);
		webView.setOnTouchListener(this);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString("welberen_android");
		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
	}

	/**
	 * CookieSyncManager.createInstance has to come before getInstance().sync(). Every cookie,
	 * session or not, is cleared first, so the WebView then holds only "ut=<token>" for this URL.
	 * The logs record only whether a cookie is present, never its value.
	 */
	private void syncCookie(Context context, String url) {
		try {
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeSessionCookie();// 移除
			cookieManager.removeAllCookie();
			String oldCookie = cookieManager.getCookie(url);
			if (oldCookie != null) {
				Log.d("Nat: webView.syncCookieOutter.oldCookie", "present");
			}
			String sessionCookie = "";
			sessionCookie += String.format("ut=%s",
					UserPreferences.getToken());
			cookieManager.setCookie(url, sessionCookie);
			CookieSyncManager.getInstance().sync();
			String newCookie = cookieManager.getCookie(url);
			if (newCookie != null) {
				Log.d("Nat: webView.syncCookie.newCookie", "present");
			}
		} catch (Exception e) {
			Log.e("Nat: webView.syncCookie failed", e.toString());
		}
	}

	/** Detects the charset of the file and stores it in encoding. */
	private void getFileEncoding(File file) throws IOException {
		// The loop reads 1024-byte chunks until the observer sets found or the file ends. The
		// ASCII check stops at the first chunk that has a non-ASCII byte. From then on chunks go
		// to DoIt until it reports done, and after that they are read but not fed.
		nsDetector det = new nsDetector(0);
		det.Init(new nsICharsetDetectionObserver() {
			public void Notify(String charset) {
				found = true;
				encoding = charset;
			}
		});

		BufferedInputStream imp = new BufferedInputStream(new FileInputStream(
				file));
		byte[] buf = new byte[1024];
		boolean done = false;
		boolean isAscii = true;

		try {
			while (!found) {
				int len = imp.read(buf, 0, buf.length);
				if (len == -1) {
					break;
				}
				// Check if the stream is only ascii.
				if (isAscii) {
					isAscii = det.isAscii(buf, len);
				}
				// DoIt if non-ascii and not done yet.
				if (!isAscii && !done) {
					done = det.DoIt(buf, len, false);
				}
			}
		} finally {
			imp.close();
		}
		// DataEnd lets the detector settle on a guess and notify the observer. If every byte was
		// ASCII, the result is forced to "ASCII". If nothing was reported at all, the result falls
		// back to "UTF-8".
		det.DataEnd();
		if (isAscii) {
			encoding = "ASCII";
			found = true;
		}
		if (!found) {
			encoding = "UTF-8";
			return;
		}
	}
	
	private void showHtml(String filePath) {
		String msg = readTextFile(filePath, "html");
		loadData(msg);
	}

	/**
	 * Lines are joined with "\n", so CRLF endings come out as LF. The "txt" tag wraps the text in
	 * html and body tags, while showHtml passes "html" and gets the file unchanged. Any failure,
	 * such as a missing file or an unknown charset name, returns "" and loadData then shows the
	 * unsupported-file toast.
	 */
	private String readTextFile(String filePath, String tag) {
		String result = "";
		FileInputStream is = null;
		try {
			is = new FileInputStream(filePath);
			InputStreamReader isr = new InputStreamReader(is, encoding);
			BufferedReader reader = new BufferedReader(isr);
			StringBuffer sb = null;
			if ("txt".equals(tag)) {
				sb = new StringBuffer("<html><body>");
			} else {
				sb = new StringBuffer("");
			}
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			if ("txt".equals(tag)) {
				sb.append("</body></html>");
			}
			result = sb.toString();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	

	/**
	 * The text is already decoded into a Java String, so the "UTF-8" argument only describes that
	 * string. The about:blank base means relative links in the page have no file directory to
	 * resolve against.
	 */
	private void loadData(String dataStr) {
		if (null == dataStr || dataStr.equals("")) {
			Tools.toast(this, R.string.non_suport_file);
			return;
		}
		try {
			webView.loadDataWithBaseURL("about:blank", dataStr, mimeType,
					"UTF-8", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			RelativeLayout relativeLayout = (RelativeLayout) this
					.findViewById(R.id.switcher);
			// The WebView is taken out of the switcher layout before the activity finishes.
			relativeLayout.removeView(webView);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The position where the current touch went down, compared on ACTION_UP to tell a tap from a
	 * drag.
	 */
	private float xx = 0;
	private float yy = 0;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			xx = event.getX();
			yy = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			// A tap without movement toggles the bars
			if (Math.floor(Math.abs(xx - event.getX())) < 2
					&& Math.floor(Math.abs(yy - event.getY())) < 2) {
				if (mTopBarSwitcher.getVisibility() == View.INVISIBLE)
					showTopBottomBar();
				else
					hideTopBottomBar();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		moreDialog = null;
		if (null != webView) {
			webView.freeMemory();
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void moreDialogTopClick() {
		moreDialog.dismiss();
		downloadFile();
	}

	@Override
	public void moreDialogUpClick() {
		moreDialog.dismiss();
		if (FileDTOPermissionCenter.getInstance().showNoOpenWayPermissionToast(HtmlActivity.this, permissionDTO)) {
			return;
		}
		openFileByOtherWay();
	}

	@Override
	public void moreDialogMidClick() {
		moreDialog.dismiss();
		showFileDialog(1, "");
	}

	@Override
	public void moreDialogDownClick() {
		moreDialog.dismiss();
		showFileDialog(2, fileName);
	}

	@Override
	public void openFileByOtherWay() {
		String guid = null;
		if (null != fileDTO) {
			guid = FileUtil.getRawFilePath(fileDTO.getFileGuid(), fileDTO.getFileName(), fileDTO.getFileId());
		}
		File tmpFile = isExistsFile(guid, from);
		if (tmpFile.exists()) {
			Uri path = Uri.fromFile(tmpFile);
			String json = JSON.toJson(fileDTO);
			openFileByOtherWay(path, fileName, json, broadcast);
		} else {
			initDown();
			openLoadingDailog(R.string.loading);
		}
	}

	@Override
	protected void onDownConnect() {
		downRawFile(fileDTO.getFileId(), fileDTO.getFileGuid(),
				fileDTO.getFileName(), fileDTO.getFileType(),
				fileDTO.getFileSize());
		super.onDownConnect();
	}

	@Override
	protected void downFinish(String jsonObject) {
		try {
			if (isDisplay()) {
				String guid = FileUtil.getRawFilePath(fileDTO.getFileGuid(), fileDTO.getFileName(), fileDTO.getFileId());
				File tmpFile = isExistsFile(guid, from);
				Uri path = Uri.fromFile(tmpFile);
				openFileByOtherWay(path, fileDTO.getFileName(), JSON.toJson(fileDTO), broadcast);
			}
		} catch (Exception e) {
			Tools.toast(this, R.string.down_fail);
		}
	}

	@Override
	public void OnOpenWayBTNClick() {
		openFileByOtherWay();
	}

	@Override
	public void OnDownloadFileBTNClick() {
		downloadFile();
	}

	@Override
	public void OnRenameFileBTNClick() {
		showFileDialog(2, fileName);
	}

	@Override
	public void OnDeleteFileBTNClick() {
		showFileDialog(1, "");
	}
}
