package com.galveza.android.app;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;

import java.lang.reflect.Field;
import java.security.Permission;

import org.acra.ACRA;

/**
 * The app's own application for the tests (robolectric.properties). Robolectric creates the
 * application anew for each test but keeps one class loader, so what a process holds in statics
 * would outlive its test: ACRA refuses a second init, and the preference singletons keep the last
 * test's context and values. They are cleared before the app's onCreate, as a new process has them.
 * The app ends its process with System.exit (the service's onDestroy, the exit dialog); in the
 * tests' one JVM that call throws instead, so the test that reaches it sees it.
 */
public class TestWelberenApplication extends WelberenApplication {

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				for (StackTraceElement frame : new Throwable().getStackTrace()) {
					String name = frame.getClassName();
					// the app's own calls, and ACRA's after an uncaught exception in an app thread
					if ((name.startsWith("com.galveza.") || name.startsWith("org.acra."))
							&& !name.startsWith(TestWelberenApplication.class.getName())) {
						throw new SecurityException("System.exit(" + status + ") ends the app's process");
					}
				}
			}

			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}
		});
	}

	@Override
	public void onCreate() {
		clear(ACRA.class, "mApplication");
		clear(ServiceURL.class, "preferences");
		clear(SysPreferences.class, "preferences");
		clear(UserPreferences.class, "preferences");
		super.onCreate();
	}

	private static void clear(Class<?> type, String field) {
		try {
			Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
