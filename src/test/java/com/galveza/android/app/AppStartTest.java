package com.galveza.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galveza.android.app.config.ServiceURL;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's process starts through the manifest: WelberenApplication runs its set-up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationStartsFromTheManifest() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WelberenApplication);
		// the "app" meta-data becomes the system property the provider and actions are named by
		assertEquals("com.welberen.m.welberen", System.getProperty("app"));
		// the service URL is restored from its preferences (the default host on a first start)
		assertEquals("http://" + ServiceURL.SERVICEURL, ServiceURL.getServiceURL());
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(ACRA.getErrorReporter() != null);
	}
}
