/*
 * Shared base for screens. Incoming foreground broadcasts go to a ForeUI created on the first one.
 * A subclass that calls initDown gets a WelberenConnection; when it connects, onConnect runs the
 * onDownConnect hook, and onDestroy unbinds it. getWelberenService returns null until a connection
 * exists and reports connected. A single LoadingDialog instance is reused across show calls until
 * hideLoadingDailog discards it.
 */
package com.galveza.android.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.GetIWelberenService;
import com.galveza.android.app.service.WelberenLocalUploadService;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.service.WelberenServiceFlow;
import com.galveza.android.app.service.WelberenUpdateService;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.message.process.ForceOfflineProcess;
import com.galveza.android.message.process.UserLockedProcess;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.process.communication.WelberenConnection;

/**
 * Base for activities that handle foreground broadcasts and can bind to the Welberen service through
 * initDown.
 */
public class WelberenBaseActivity extends BaseActivity implements ForeUI.OnForeUpdate,
		WelberenConnection.ConnecteListener, GetIWelberenService,
		LoadingDialog.DialogBack {

	private ForeUI foreUI;

	private WelberenConnection connection;

	private boolean allowJump = true;

	protected LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReceive(Intent intent) {
		// ForeUI is built lazily on the first broadcast, not in onCreate.
		if (foreUI == null) {
			foreUI = new ForeUI(this, this);
		}
		foreUI.onReceive(intent);
	}

	@Override
	public void onCancelUpdate(boolean strict) {
		// Only a strict cancel stops the service and exits the UI; a non-strict cancel does
		// nothing here.
		if (strict) {
			WelberenService.exitService(this);
			WelberenTools.systemUIExit(this);
		}
	}

	/**
	 * Both accessors are synchronized, so the flag is read and written under the activity's lock.
	 */
	protected synchronized boolean allowJump() {
		return allowJump;
	}

	protected synchronized void setAllowJump(boolean allowJump) {
		this.allowJump = allowJump;
	}

	@Override
	protected String[] getForeActions() {
		// The broadcast actions this base declares to BaseActivity: update, forced offline, user
		// locked, login failure and local upload.
		return new String[] { WelberenUpdateService.ACTION,
				ForceOfflineProcess.ACTION, UserLockedProcess.ACTION,
				WelberenServiceFlow.Login_Fail_ACTION,
				WelberenLocalUploadService.ACTION };
	}

	@Override
	public void onConnect(IWelberenService service) {
		onDownConnect();
	}

	private void unbindService() {
		// The null check covers subclasses that never called initDown. Clearing the field stops a
		// second unbind.
		if (connection != null) {
			connection.unbindService();
			connection = null;
		}
	}

	@Override
	protected void onDestroy() {
		unbindService();
		super.onDestroy();
	}

	protected void onDownConnect() {

	}

	@Override
	public IWelberenService getWelberenService() {
		return connection != null && connection.isConnect() ? connection
				.getService() : null;
	}

	protected void hideSearchSoftInput(View view) { // 隐藏键盘
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected void openLoadingDailog(int id) {
		// The dialog is reused, so the id from the first call sticks until hideLoadingDailog
		// clears it.
		if (dialog == null) {
			dialog = new LoadingDialog(this, id);
		}
		dialog.show();
	}

	protected void openLoadingDailog(int id, boolean isCancelable) {
		if (dialog == null) {
			dialog = new LoadingDialog(this, id);
		}
		// This overload also registers this activity for dialogBack, which is empty here for
		// subclasses to override. Cancelability is set after show.
		dialog.setDialogBackListener(this);
		dialog.show();
		dialog.setCancel(isCancelable);
	}

	protected void hideLoadingDailog() {
		if (dialog != null) {
			// The dialog is discarded only if it is showing. A hidden dialog is kept and reused by
			// the next open call.
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	@Override
	public void dialogBack() {

	}

	protected void initDown() {
		// Binding is asynchronous; onConnect fires once the service is ready.
		connection = new WelberenConnection(this, this);
		connection.bindService();
	}

}
