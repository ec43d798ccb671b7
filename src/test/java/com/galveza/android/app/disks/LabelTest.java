/*
 * Runs a label round trip against the stub server. A signed-in user opens a file's row action to
 * reach the label list and adds a label through the edit dialog, and the test then checks the
 * labels the server holds for that path. It then taps that label's chip on the search screen,
 * where the file must be the only hit. Each step first waits on a visible or server-side
 * condition, because loading and requests finish asynchronously.
 */
package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;

import com.galveza.android.app.fragments.SearchFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.label.LabelListActivity;
import com.welberen.m.welberen.R;

import java.util.Arrays;

import org.junit.Test;

import android.widget.EditText;

import stubserver.Held;

/** Label a file (its row's label action, the label list screen), then search by that label. */
public class LabelTest extends DiskTest {

	@Test
	public void addALabelToAFile() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.rowAction(ent, "Handbook.txt", 258);
		// The row action must have started the label list activity, and follow returns that screen
		// so its views can be used.
		final LabelListActivity labels = follow(main, LabelListActivity.class);
		// The add button is tapped only once the loading view is no longer VISIBLE.
		waitFor("the labels loaded", () -> labels.findViewById(R.id.loading_view).getVisibility() != android.view.View.VISIBLE);

		Screens.tap(labels.findViewById(R.id.addLabel));
		((EditText) Screens.dialog().findViewById(R.id.dialog_edit)).setText("Urgent");
		Screens.tap(Screens.dialog(), labels.getString(R.string.enter));
		// The server is polled rather than the UI, because the label is saved by a request.
		waitFor("the label held", () -> Held.labels(server, "sharedisk", "/Handbook.txt").contains("Urgent"));
		// Comparing with a one-element list also fails if the label were stored twice.
		assertEquals(Arrays.asList("Urgent"), Held.labels(server, "sharedisk", "/Handbook.txt"));

		// search by that label (the disc's search, its label chips)
		Screens.tap(labels.findViewById(R.id.return_button));
		Screens.more(main, 3);
		// The search fragment can exist before it is resumed and before its chips are built, so
		// all three conditions must hold together.
		waitFor("the search screen with its labels", () -> Screens.findOrNull(main, SearchFragment.class) != null
				&& Screens.findOrNull(main, SearchFragment.class).isResumed()
				&& Screens.withText(Screens.find(main, SearchFragment.class).getView(), "Urgent") != null);
		final SearchFragment search = Screens.find(main, SearchFragment.class);
		Screens.tap(search.getView(), "Urgent");
		waitFor("the labelled files", () -> !FileActionsTest.hits(search).isEmpty());
		// The hit list must be exactly the labelled file.
		assertEquals(Arrays.asList("Handbook.txt"), FileActionsTest.hits(search));
	}
}
