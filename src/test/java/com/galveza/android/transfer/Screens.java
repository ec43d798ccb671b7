package com.galveza.android.transfer;

import android.os.Looper;

import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.welberen.m.welberen.R;

import java.util.List;

import org.robolectric.Shadows;

/** Finds the screens the user is on in the main screen and acts on them. */
final class Screens extends com.galveza.android.app.disks.Screens {

	/** The enterprise disc of the main screen, its root listed, then open the given folders. */
	static EnterpriseDiscFragment enterpriseDisc(MainActivity main, String... folders) throws Exception {
		final EnterpriseDiscFragment ent = find(main, EnterpriseDiscFragment.class);
		com.galveza.android.testing.ServerTest.waitFor("the enterprise root", () -> !names(ent).isEmpty());
		for (final String folder : folders) {
			open(ent, folder);
			com.galveza.android.testing.ServerTest.waitFor("the folder " + folder, () -> {
				List<String> n = names(ent);
				return !n.isEmpty() && !n.contains(folder);
			});
		}
		return ent;
	}

	/** Taps an action (its id, 256-278) of a file's row in a disk page: the row's arrow, then the action. */
	static void action(EnterpriseDiscFragment page, String name, int id) {
		tapIn(rowOnScreen(list(page), name), R.id.right_expand);
		tap(list(page).findViewById(id));
	}

	/** Lets the main looper's clock run on by a second (delayed refreshes). */
	static void later() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
