package com.galveza.android.notify;

import android.os.Bundle;

/**
 * Status-bar notices of the message service (see app.notify.NotifyCenter). action is the
 * "Menu_Action" the notice opens the main screen with; bundle carries extra extras.
 */
public interface Notify {

	void notify(String content);

	void notify(String title, String content);

	void notify(String title, String content, int action);

	void notify(String title, String content, int action, Bundle bundle);

	void notify(String title, String content, int action, Bundle bundle, boolean isSound, boolean isVibrate);

	/** Removes the notice. */
	boolean clear();
}
