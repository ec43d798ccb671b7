/*
 * Tests the four-digit local lock through the settings keypad: turning it on, changing it and
 * turning it off. It checks that the lock is asked for at app start and after the screen unlocks.
 * It also checks that five wrong tries forget both the lock and the login. The keypad is driven by
 * clicking its digit keys, and each keypad result is handed back by hand through receiveResult to
 * the screen that asked for it.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import java.lang.reflect.Field;

import com.galveza.android.app.receive.LockPwdReceive;
import com.galveza.android.app.ui.AppLoadActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.Setting;
import com.galveza.android.app.ui.setting.InputPwdLockActivity;
import com.galveza.android.app.ui.setting.ModifyPwdLockActivity;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The local four-digit lock. */
public class LocalLockTest extends AccountTest {

	/**
	 * Indexed by digit, so KEYS[3] is the key_3 button.
	 */
	static final int[] KEYS = { R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6,
			R.id.key_7, R.id.key_8, R.id.key_9 };

	static void press(Activity pad, String digits) {
		for (char c : digits.toCharArray()) {
			// Each character's distance from '0' picks its key, so '7' clicks KEYS[7]; only the
			// characters 0 to 9 are valid here.
			click(pad, KEYS[c - '0']);
		}
	}

	/** Opens the keypad the settings screen asks for, types on it and hands its result back. */
	static void onPad(ModifyPwdLockActivity lock, int viewId, String digits) {
		click(lock, viewId);
		InputPwdLockActivity pad = follow(lock, InputPwdLockActivity.class);
		press(pad, digits);
		// Enough digits must have been pressed for the keypad to finish itself; a sequence that is
		// too short fails here.
		assertTrue(pad.isFinishing());
		// Passes the pad's own result code back with no data, the way the device would deliver it
		// to the settings screen.
		shadowOf(lock).receiveResult(new Intent(lock, InputPwdLockActivity.class), shadowOf(pad).getResultCode(), null);
	}

	@Test
	public void setChangeAndRemoveTheLock() throws Exception {
		Setting setting = settings("13800000003", "carol123");
		assertEquals(text(R.string.unopen), shown(setting, R.id.pwd_lock_text));
		click(setting, R.id.pwd_lock_setting);
		ModifyPwdLockActivity lock = follow(setting, ModifyPwdLockActivity.class);
		ToggleButton toggle = (ToggleButton) lock.findViewById(R.id.close_pwdlock_toggle);

		// Eight digits: 1234 typed twice.
		onPad(lock, R.id.close_pwdlock_toggle, "12341234"); // new, then confirmed
		assertEquals(text(R.string.set_access_pwd_success), toast());
		// The lock is kept as the plain four-digit string.
		assertEquals("1234", UserPreferences.getLocalLock());
		assertTrue(toggle.isChecked());

		onPad(lock, R.id.change_pwd_layout, "123456785678"); // old, new, confirmed
		assertEquals("5678", UserPreferences.getLocalLock());

		onPad(lock, R.id.close_pwdlock_toggle, "5678"); // the current one turns it off
		// Turned off means no lock is stored at all, so the getter returns null rather than an
		// empty value.
		assertNull(UserPreferences.getLocalLock());
		assertEquals(false, toggle.isChecked());
	}

	/**
	 * LockPwdReceive builds its action from the "app" property when its class loads. On a device
	 * that is after the Application has set the property; Robolectric makes the manifest's
	 * receivers before Application.onCreate, so the action is set here as the device would have it.
	 */
	static void receiverLoadedAfterTheApplication() throws Exception {
		// getField finds only public fields, so ACTION_LOCKPWD has to be public for this lookup.
		Field f = LockPwdReceive.class.getField("ACTION_LOCKPWD");
		Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
		// Writes the derived action straight into the static field's storage, so the receiver
		// reads it from then on; with app=x the action is x.action.LOCK_PWD.
		unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), System.getProperty("app") + ".action.LOCK_PWD");
	}

	@Test
	public void askedForAtStartAndAfterUnlockingTheScreen() throws Exception {
		signIn("13800000003", "carol123");
		// A stored lock makes the start screen route to the keypad instead of the main screen.
		UserPreferences.saveLocalLock("2468");
		AppLoadActivity load = Robolectric.buildActivity(AppLoadActivity.class).setup().get();
		Intent ask = started(load);
		assertEquals(InputPwdLockActivity.class.getName(), ask.getComponent().getClassName());
		InputPwdLockActivity pad = follow(load, InputPwdLockActivity.class);
		press(pad, "2468");
		// The correct digits give the pad's result code, and handing it back lets the start screen
		// go on to the main screen.
		shadowOf(load).receiveResult(ask, shadowOf(pad).getResultCode(), null);
		MainActivity main = follow(load, MainActivity.class);

		// Done before the broadcast, so the receiver works with the action value the device would
		// have.
		receiverLoadedAfterTheApplication();
		main.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT)); // the screen is unlocked
		Intent asked = next(main);
		assertEquals(InputPwdLockActivity.class.getName(), asked.getComponent().getClassName());
	}

	@Test
	public void fiveWrongTriesForgetTheLockAndTheLogin() throws Exception {
		signIn("13800000003", "carol123");
		UserPreferences.saveLocalLock("2468");
		InputPwdLockActivity pad = Robolectric.buildActivity(InputPwdLockActivity.class).setup().get();
		press(pad, "1111");
		// One wrong try leaves four chances.
		assertEquals(text(R.string.have_chance_times, 4), shown(pad, R.id.error_info_text));
		// Twelve more digits make three more wrong tries, four in all, one short of the limit.
		press(pad, "111111111111");
		pad = Robolectric.buildActivity(InputPwdLockActivity.class).setup().get(); // the app opened again
		press(pad, "1111");
		// The fifth wrong try counts even on the reopened pad, so the count outlives the activity.
		assertEquals(text(R.string.wrong_five_times), toast());
		assertNull(UserPreferences.getLocalLock());
		Intent relogin = shadowOf(pad).getNextStartedActivity();
		assertEquals(com.galveza.android.app.ui.LoginNewActivity.class.getName(), relogin.getComponent().getClassName());
	}
}
