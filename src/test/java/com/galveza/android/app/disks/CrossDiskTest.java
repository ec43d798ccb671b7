package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import android.app.Instrumentation;

import com.galveza.android.app.fragments.PropertyFragment;
import com.galveza.android.app.fragments.disc.AllPersonalDiscFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.welberen.m.welberen.R;

import org.junit.Test;

import stubserver.Held;

/** Jobs 13 and 1 (personal disk), 12, 26: copy to the personal disk and browse it; move and copy within a disk; file properties. */
public class CrossDiskTest extends DiskTest {

	@Test
	public void copyAFileToThePersonalDisk() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.rowAction(ent, "Handbook.txt", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.copy_to_per));

		// the main screen is asked again (cmd 6) and shows the personal disk in paste mode
		Intent next = shadowOf(main).getNextStartedActivity();
		new Instrumentation().callActivityOnNewIntent(main, next);
		waitFor("the personal disk", () -> Screens.findOrNull(main, AllPersonalDiscFragment.class) != null
				&& !Screens.rows(Screens.find(main, AllPersonalDiscFragment.class)).isEmpty());
		final AllPersonalDiscFragment per = Screens.find(main, AllPersonalDiscFragment.class);
		waitFor("carol's own files", () -> Screens.names(per).contains("Drafts"));

		main.findViewById(R.id.move_button).performClick();
		waitFor("the copy held", () -> "live".equals(Held.status(server, "onlinedisk", "/Handbook.txt")));
		waitFor("the copy listed", () -> Screens.names(per).contains("Handbook.txt"));
		assertEquals("live", Held.status(server, "sharedisk", "/Handbook.txt"));
	}

	@Test
	public void editAFilesRemarkInItsProperties() throws Exception {
		final MainActivity main = login("13800000001", "alice123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.rowAction(ent, "Handbook.txt", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.property));
		waitFor("the properties read", () -> Screens.findOrNull(main, PropertyFragment.class) != null
				&& Screens.withText(Screens.find(main, PropertyFragment.class).getView(), "Handbook.txt") != null);
		PropertyFragment property = Screens.find(main, PropertyFragment.class);
		((EditText) property.getView().findViewById(R.id.file_remark1_text)).setText("Read me first");
		property.getView().findViewById(R.id.ok_button).performClick();
		waitFor("the remark held", () -> "Read me first".equals(Held.remark(server, "sharedisk", "/Handbook.txt")));
	}

	@Test
	public void moveAFileIntoAnotherFolder() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Sales");
		waitFor("the Sales folder", () -> Screens.names(ent).contains("Price list.csv"));
		Screens.rowAction(ent, "Price list.csv", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.move));

		main.onBackPressed();
		waitFor("the root", () -> Screens.names(ent).contains("Projects"));
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		main.findViewById(R.id.move_button).performClick();
		waitFor("the move held", () -> "live".equals(Held.status(server, "sharedisk", "/Projects/Price list.csv")));
		assertEquals(null, Held.status(server, "sharedisk", "/Sales/Price list.csv"));
	}

	@Test
	public void copyAFileIntoAnotherFolder() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		Screens.rowAction(ent, "Roadmap.txt", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.copy));

		main.onBackPressed();
		waitFor("the root", () -> Screens.names(ent).contains("Sales"));
		Screens.open(ent, "Sales");
		waitFor("the Sales folder", () -> !Screens.names(ent).contains("Projects"));
		main.findViewById(R.id.move_button).performClick();
		waitFor("the copy held", () -> "live".equals(Held.status(server, "sharedisk", "/Sales/Roadmap.txt")));
		assertEquals("live", Held.status(server, "sharedisk", "/Projects/Roadmap.txt"));
	}
}
