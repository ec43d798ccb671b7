package com.galveza.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches connectivity broadcasts between start() and stop() and tells the listener whether the
 * active network is connected.
 */
public class NetworkMonitor {

	public interface NetworkMonitorListener {
		void onConnected();

		void onDisconnected();
	}

	private Context context;
	private NetworkMonitorListener listener;
	private BroadcastReceiver receiver;

	public NetworkMonitor(Context context, NetworkMonitorListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Registers the receiver; a second call while started does nothing.
	 */
	public void start() {
		if (receiver != null) {
			return;
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				ConnectivityManager manager = (ConnectivityManager) ctx
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					listener.onConnected();
				} else {
					listener.onDisconnected();
				}
			}
		};
		context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * Unregisters the receiver; does nothing when not started.
	 */
	public void stop() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
