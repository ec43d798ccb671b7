package com.galveza.android.app.disks;

import com.galveza.android.app.SaveRouteData;
import com.galveza.android.testing.ServerTest;

import org.junit.Before;

/** Base of the disk job tests. */
public abstract class DiskTest extends ServerTest {

	/** Each test is a fresh start of the app: no route kept from another test's screens. */
	@Before
	public void freshRoutes() {
		SaveRouteData.getInstance().clear();
	}
}
