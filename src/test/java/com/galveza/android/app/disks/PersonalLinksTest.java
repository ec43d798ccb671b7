package com.galveza.android.app.disks;

import com.galveza.android.app.fragments.disc.AllPersonalDiscFragment;
import com.galveza.android.app.fragments.disc.PerDiscFragment;
import com.galveza.android.app.fragments.disc.PerLinkFileFragment;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.widget.RouteBar;
import com.welberen.m.welberen.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.Held;

/** A link's "Open folder" opens the file's folder; a later link's folder opens as it is. */
public class PersonalLinksTest extends DiskTest {

	/** A screen tall enough for carol's six folders, so the list's last row is in sight before the jump. */
	@Test
	@Config(qualifiers = "w320dp-h800dp")
	public void openTheFilesFolderThenAnotherLinksFolder() throws Exception {
		Held.link(server, "onlinedisk", "/My documents/Notes.txt", 3);
		Held.link(server, "onlinedisk", "/Drafts", 3);
		final MainActivity main = loginWithService("13800000003", "carol123");
		Screens.personalDisk(main);
		Screens.tap(main.findViewById(R.id.topMenuBar), main.getString(R.string.link));
		waitFor("my links", () -> Screens.findOrNull(main, PerLinkFileFragment.class) != null
				&& Screens.names(Screens.find(main, PerLinkFileFragment.class)).contains("Notes.txt"));
		final PerLinkFileFragment links = Screens.find(main, PerLinkFileFragment.class);
		ShareToColleaguesTest.rowAction(links, "Notes.txt", 277);
		final PerDiscFragment disk = Screens.find(main, PerDiscFragment.class);
		waitFor("the Mine page", () -> disk.getCurFragment() instanceof PersonalDiscFragment && disk.getCurFragment().getView() != null);
		final PersonalDiscFragment mine = (PersonalDiscFragment) disk.getCurFragment();
		final RouteBar bar = (RouteBar) mine.getView().findViewById(R.id.routeBar);
		waitFor("the file alone in its folder", () -> Screens.names(mine).equals(Arrays.asList("Notes.txt"))
				&& "/Personal files/My documents".equals(bar.getText().toString()));

		// back steps up one folder; the links page and back to Mine keep the route
		Screens.tap(main.findViewById(R.id.return_button));
		waitFor("the root", () -> Screens.names(mine).contains("Drafts") && "/Personal files".equals(bar.getText().toString()));
		// the All page, loaded beside Mine during the jump, shows its own list once the jump is left
		Screens.tap(disk.getView().findViewById(R.id.topMenuBar), main.getString(R.string.all));
		waitFor("All's root list", () -> disk.getCurFragment() instanceof AllPersonalDiscFragment && disk.getCurFragment().getView() != null
				&& Screens.names((AllPersonalDiscFragment) disk.getCurFragment()).containsAll(Arrays.asList("Drafts", "My documents"))
				&& "/Personal files".equals(((RouteBar) disk.getCurFragment().getView().findViewById(R.id.routeBar)).getText().toString()));
		// the copy cancelled at the start stays cancelled: no paste bar
		org.junit.Assert.assertFalse(main.findViewById(R.id.move_button).isShown());
		Screens.tap(disk.getView().findViewById(R.id.topMenuBar), main.getString(R.string.link));
		Screens.tap(disk.getView().findViewById(R.id.topMenuBar), main.getString(R.string.menu_self));
		waitFor("the root again", () -> mine.getView() != null && Screens.names(mine).contains("Drafts")
				&& "/Personal files".equals(((RouteBar) mine.getView().findViewById(R.id.routeBar)).getText().toString()));
		Screens.tap(disk.getView().findViewById(R.id.topMenuBar), main.getString(R.string.link));
		Screens.tapRow(ShareToColleaguesTest.list(links), "Drafts");
		waitFor("Drafts, empty", () -> mine.getView() != null && "/Personal files/Drafts".equals(((RouteBar) mine.getView().findViewById(R.id.routeBar)).getText().toString())
				&& Screens.names(mine).isEmpty());
	}
}
