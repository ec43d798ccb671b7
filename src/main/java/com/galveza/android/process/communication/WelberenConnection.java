/*
 * Binds to a service of this app, wraps the returned binder as an IWelberenService and passes it
 * to the listener once the system reports the connection. bindService must come first.
 * onServiceConnected then sets connect and service, and onServiceDisconnected or unbindService
 * clear them, so getService is null until the connection arrives and again after a loss. The bound
 * flag lets unbindService run more than once without unbinding twice.
 */
package com.galveza.android.process.communication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galveza.android.service.WelberenService;
import com.galveza.android.util.Log;

/**
 * 绑定 WelberenService，连接成功后把服务接口交给 ConnecteListener
 */
public class WelberenConnection implements ServiceConnection {

	private static final String TAG = "WelberenConnection";

	private Context mContext;

	private ConnecteListener connecteListener;

	private IWelberenService service;

	private boolean connect = false;

	private boolean bound = false;

	public WelberenConnection(Context context, ConnecteListener connecteListener) {
		this.mContext = context;
		this.connecteListener = connecteListener;
	}

	/**
	 * Binding is asynchronous: the listener hears onConnect later, on the main thread. The intent
	 * names the service by ACTION within this app's package, so it counts as explicit.
	 */
	public boolean bindService() {
		Intent intent = new Intent(WelberenService.ACTION);
		intent.setPackage(mContext.getPackageName());
		// Records whether the system accepted the bind; unbindService calls Context.unbindService
		// only when this is true.
		bound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		Log.d(TAG, "bindService " + bound);
		return bound;
	}

	public void unbindService() {
		if (bound) {
			// Cleared before the call, so a repeated unbindService skips the unbind even when the
			// first call threw.
			bound = false;
			try {
				mContext.unbindService(this);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "unbindService", e);
			}
		}
		// Reset even when nothing was bound, so isConnect reads false afterwards.
		connect = false;
		service = null;
	}

	public boolean isConnect() {
		return connect;
	}

	public IWelberenService getService() {
		return service;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		Log.d(TAG, "onServiceConnected " + name);
		service = IWelberenService.Stub.asInterface(binder);
		// connect follows whether asInterface returned a proxy; the listener is called even when
		// it is null.
		connect = service != null;
		if (connecteListener != null) {
			connecteListener.onConnect(service);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.w(TAG, "onServiceDisconnected " + name);
		// Only local state is cleared; the binding stays in place and the listener is not told of
		// the loss.
		connect = false;
		service = null;
	}

	/**
	 * 服务连接监听
	 */
	public interface ConnecteListener {
		void onConnect(IWelberenService service);
	}
}
