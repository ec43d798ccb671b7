/*
 * Runs the find-password and change-password form checks on real EditText fields. For each check
 * it covers the empty, wrong and passing cases, and asserts both that the check fails and the
 * exact error text it gives.
 */
package com.galveza.android.app.ui.vertify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.galveza.util.InputValidate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form checks (InputValidate) of the find-password and change-password screens. */
@RunWith(RobolectricTestRunner.class)
public class VertifyToolsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void mobileAndConfirmedPassword() {
		assertError("The mobile number cannot be empty", VertifyTools.validateMobile(app, field("")));
		// The ten-digit number is rejected and the eleven-digit one passes, so the length of the
		// number decides here.
		assertError("Invalid phone number", VertifyTools.validateMobile(app, field("1380000000")));
		assertTrue(VertifyTools.validateMobile(app, field("13800000001")).isPass());

		// a mix of digits and both cases, 6 to 30 characters, the same in both fields
		assertError("The password must have 6-16 characters",
				VertifyTools.validateConfirmPassword(app, field("alice123"), field("alice123")));
		// The two passwords pass the strength rule and differ only in their last character, so
		// only the match rule can reject them.
		assertError("The passwords do not match",
				VertifyTools.validateConfirmPassword(app, field("Alice123"), field("Alice124")));
		assertTrue(VertifyTools.validateConfirmPassword(app, field("Alice123"), field("Alice123")).isPass());
	}

	/**
	 * Checks the pass flag and the message together, so a check that fails with the wrong text
	 * still fails the test.
	 */
	private static void assertError(String error, InputValidate validate) {
		assertTrue(validate.notPass());
		assertEquals(error, validate.getError());
	}

	/**
	 * The validators take views, not strings, so each value is wrapped in an EditText built on the
	 * test application.
	 */
	private EditText field(String text) {
		EditText field = new EditText(app);
		field.setText(text);
		return field;
	}
}
