package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;

import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.label.LabelListActivity;
import com.welberen.m.welberen.R;

import java.util.Arrays;

import org.junit.Test;

import android.widget.EditText;

import stubserver.Held;

/** Job 17: label a file (its row's label action, the label list screen). */
public class LabelTest extends DiskTest {

	@Test
	public void addALabelToAFile() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.rowAction(ent, "Handbook.txt", 258);
		final LabelListActivity labels = follow(main, LabelListActivity.class);
		waitFor("the labels loaded", () -> labels.findViewById(R.id.loading_view).getVisibility() != android.view.View.VISIBLE);

		labels.findViewById(R.id.addLabel).performClick();
		((EditText) Screens.dialog().findViewById(R.id.dialog_edit)).setText("Urgent");
		Screens.tap(Screens.dialog(), labels.getString(R.string.enter));
		waitFor("the label held", () -> Held.labels(server, "sharedisk", "/Handbook.txt").contains("Urgent"));
		assertEquals(Arrays.asList("Urgent"), Held.labels(server, "sharedisk", "/Handbook.txt"));
	}
}
