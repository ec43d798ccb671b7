/*
 * Feeds two message batches to the forced-offline process. It checks that the service status and
 * the application's broadcasts change only when a batch holds a "ForOffl" message. The context it
 * gets supplies just the application, so the test can pass only if the process reaches none of the
 * other collaborators on these paths.
 */
package com.galveza.android.message.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.galveza.android.message.MessageChannel;
import com.galveza.android.message.MessageSession;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.notify.Notify;
import com.galveza.status.WelberenStatusManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A type process of the message chain (here the forced-offline one) acts only on a batch holding
 * its type, and passes other batches on.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceOfflineProcessTest {

	@Test
	public void actsOnlyOnItsOwnType() {
		final Application app = RuntimeEnvironment.getApplication();
		// Only getContext returns a value; the channel, the notifier and the session are null.
		ForceOfflineProcess process = new ForceOfflineProcess(new ProcessContext() {
			public Context getContext() {
				return app;
			}

			public MessageChannel getMessageChannel() {
				return null;
			}

			public Notify getNotify() {
				return null;
			}

			public MessageSession getMessageSession() {
				return null;
			}
		});
		// Starts from status 1 so that the change to 4 below can be seen.
		WelberenStatusManager.getInstance().updateState("WelberenServiceStatus", 1);

		// A batch without the type, which even holds a message with a null type, is still
		// accepted, but the status and the broadcasts stay as they were.
		assertTrue(process.process(Arrays.asList(message("Chat"), message(null))));
		assertEquals(1, WelberenStatusManager.getInstance().getState("WelberenServiceStatus"));
		assertEquals(0, shadowOf(app).getBroadcastIntents().size());

		assertTrue(process.process(Arrays.asList(message("Chat"), message("ForOffl"))));
		assertEquals(4, WelberenStatusManager.getInstance().getState("WelberenServiceStatus"));
		// Comparing whole lists shows that exactly one broadcast was sent over both calls, and
		// that it carries the process's action.
		assertEquals(Arrays.asList(ForceOfflineProcess.ACTION), actions(shadowOf(app).getBroadcastIntents()));
	}

	/**
	 * Sets only the type field; the process picks batches by this field.
	 */
	private static NormalMessage message(String type) {
		NormalMessage message = new NormalMessage();
		message.messageType = type;
		return message;
	}

	private static List<String> actions(List<Intent> intents) {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : intents) {
			actions.add(intent.getAction());
		}
		return actions;
	}
}
