/*
 * Bridges player events that arrive through the PlayerListener binder interface onto an
 * AppHandler. Each incoming callback is posted as a message tagged with one of four codes and the
 * file name, and handleMessage later calls the matching method of the wrapped AudioPlayerListener.
 * The listener field is read only when a message is handled, so replacing or clearing it with the
 * setter also affects messages already queued.
 */
package com.galveza.android.media;

import android.os.Message;
import android.os.RemoteException;

import com.galveza.android.application.AppHandler;
import com.galveza.android.process.communication.PlayerListener;

public class HandlerAudioPlayerListener extends PlayerListener.Stub implements AppHandler.HandleMessage {

	/**
	 * Message codes; each must be distinct, since handleMessage switches on them.
	 */
	private final static int ONCOMPLETION = 1;
	private final static int ONERROR = 2;
	private final static int ONSTARTED = 3;
	private final static int ONSTOPED = 4;

	private AudioPlayerService.AudioPlayerListener listener;
	private AppHandler appHandler;

	public HandlerAudioPlayerListener(AudioPlayerService.AudioPlayerListener listener) {
		// The AppHandler gets this object as its message target, so every message posted by the on
		// methods comes back through handleMessage.
		appHandler = new AppHandler(this);
		this.listener = listener;
	}
	
	public AudioPlayerService.AudioPlayerListener getAudioPlayerListener() {
		return listener;
	}

	public void setAudioPlayerListener(AudioPlayerService.AudioPlayerListener audioPlayerListener) {
		this.listener = audioPlayerListener;
	}

	@Override
	public void handleMessage(Message msg) {
		// With a null listener the message is dropped silently. A code outside the four falls
		// through the switch with no effect.
		if (listener != null) {
			String filename = (String) msg.obj;
			switch (msg.what) {
			case ONCOMPLETION:
				listener.onCompletion(filename);
				break;
			case ONERROR:
				listener.onError(filename);
				break;
			case ONSTARTED:
				listener.onStarted(filename);
				break;
			case ONSTOPED:
				listener.onStoped(filename);
				break;
			}
		}
	}

	@Override
	public void onCompletion(String filename) {
		// obtainMessage puts the file name in msg.obj, which handleMessage casts back to String.
		appHandler.sendMessage(appHandler.obtainMessage(ONCOMPLETION, filename));
	}

	@Override
	public void onError(String filename) {
		appHandler.sendMessage(appHandler.obtainMessage(ONERROR, filename));
	}

	@Override
	public void onStarted(String filename) throws RemoteException {
		appHandler.sendMessage(appHandler.obtainMessage(ONSTARTED, filename));
	}

	@Override
	public void onStoped(String filename) throws RemoteException {
		appHandler.sendMessage(appHandler.obtainMessage(ONSTOPED, filename));
	}

}
