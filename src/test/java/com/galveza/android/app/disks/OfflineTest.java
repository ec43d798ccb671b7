package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.FileNewDTO;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 7: make a file available offline (its row's offline action) queues its download. */
public class OfflineTest extends DiskTest {

	@Test
	public void makeAFileAvailableOffline() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		FileNewDTO handbook = Screens.rows(ent).get(Screens.index(ent, "Handbook.txt"));
		Screens.rowAction(ent, "Handbook.txt", 273);
		assertEquals(main.getString(R.string.files_add_offline_download), ShadowToast.getTextOfLatestToast());
		// the transfer table holds the offline download, for the background download service
		assertTrue(WelberenTools.isExistOfflineDownLoading(main, UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId(), "sharedisk", handbook.getFileGuid()));
	}
}
