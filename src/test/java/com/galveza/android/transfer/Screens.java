package com.galveza.android.transfer;

import android.app.Instrumentation;
import android.os.Looper;

import com.galveza.android.app.fragments.FragmentConst;
import com.galveza.android.app.fragments.disc.AllPersonalDiscFragment;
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
		tap(rowOnScreen(list(page), name).findViewById(R.id.right_expand));
		tap(list(page).findViewById(id));
	}

	/** Carol's personal disk, as the enterprise disk's "copy to personal files" opens it (the paste cancelled). */
	static AllPersonalDiscFragment personalDisk(MainActivity main) throws Exception {
		action(enterpriseDisc(main), "Handbook.txt", FragmentConst.MENU_MORE);
		tap(dialog(), main.getString(R.string.copy_to_per));
		new Instrumentation().callActivityOnNewIntent(main, Shadows.shadowOf(main).getNextStartedActivity());
		com.galveza.android.testing.ServerTest.waitFor("carol's own files", () -> findOrNull(main, AllPersonalDiscFragment.class) != null
				&& names(find(main, AllPersonalDiscFragment.class)).contains("Drafts"));
		tap(main.findViewById(R.id.cancel_move_button));
		return find(main, AllPersonalDiscFragment.class);
	}

	/** Lets the main looper's clock run on by a second (delayed refreshes). */
	static void later() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
