package com.galveza.android.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost code run in place of Robolectric's ShadowTabHost, which puts
 * the tab indicators into the TabHost itself (stacked over the screen) instead of its TabWidget.
 * With it (robolectric.properties names it for every test) the main screen's tab bar is drawn and
 * clicked as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The same for TabSpec, so the indicator and content strategies are the real ones. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
