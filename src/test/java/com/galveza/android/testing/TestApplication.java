package com.galveza.android.testing;

import com.galveza.android.app.WelberenApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.acra.ACRA;
import org.robolectric.TestLifecycleApplication;

/**
 * The app's own WelberenApplication for every test (robolectric.properties names it). Robolectric creates the application anew
 * for every test in one class loader, while ACRA keeps its application in a static field and
 * refuses a second init ("ACRA#init called more than once"): the field is cleared before this
 * application starts and after each test, so the next test's application (this or the manifest's)
 * starts too.
 */
public class TestApplication extends WelberenApplication implements TestLifecycleApplication {

	@Override
	public void onCreate() {
		clearAcra();
		super.onCreate();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		clearAcra();
	}

	private static void clearAcra() {
		try {
			Field field = ACRA.class.getDeclaredField("mApplication");
			field.setAccessible(true);
			field.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
