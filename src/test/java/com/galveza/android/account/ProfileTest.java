/*
 * Tests the profile screen reached from settings: editing its text fields, uploading a gallery
 * picture after a crop, binding an e-mail and changing the mobile number. Each change is checked
 * on screen and in the user record the stub server holds. Child screens are opened with follow,
 * and returnResult passes a child's result code and intent back to the profile screen.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import com.galveza.android.app.ui.Setting;
import com.galveza.android.app.ui.UserInfoActivity;
import com.galveza.android.app.ui.userinfo.BindMailActivity;
import com.galveza.android.app.ui.userinfo.ChangeMobileActivity;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.UserPeek;

/** Edit the profile, bind an e-mail, change the mobile. */
public class ProfileTest extends AccountTest {

	static UserInfoActivity openProfile(String account, String password) throws Exception {
		Setting setting = settings(account, password);
		click(setting, R.id.personInfo);
		return follow(setting, UserInfoActivity.class);
	}

	/** Hands the result a screen set back to the screen that asked for it. */
	static void returnResult(Activity from, Activity to) {
		// Takes the profile screen's next started-for-result request, which must target the child
		// screen or the assert fails.
		Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
		assertEquals(from.getClass().getName(), request.getComponent().getClassName());
		// Delivers both the result code and the result intent the child set, as the asking screen
		// would receive them.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void editTheProfile() throws Exception {
		UserInfoActivity info = openProfile("13800000003", "carol123");
		// The seeded real name showing first confirms the profile has loaded.
		assertEquals("Carol Engineer", shown(info, R.id.realname_edit));
		type(info, R.id.realname_edit, "Carol Chen");
		type(info, R.id.personal_signature_edit, "Ship it");
		type(info, R.id.personal_jobtitle_edit, "Lead engineer");
		type(info, R.id.personal_hobby_edit, "Chess");
		type(info, R.id.personal_city_edit, "Hangzhou");
		click(info, R.id.submit);
		waitToast(R.string.userinfo_success);
		ObjectNode held = UserPeek.user(server, "13800000003");
		assertEquals("Carol Chen", held.get("realName").asText());
		assertEquals("Ship it", held.get("signature").asText());
		assertEquals("Lead engineer", held.get("jobTitle").asText());
		assertEquals("Chess", held.get("hobby").asText());
		assertEquals("Hangzhou", held.get("city").asText());
		// The locally cached user is updated too, not only the server's copy.
		assertEquals("Carol Chen", UserPreferences.getUserDTO().getRealName());
	}

	@Test
	public void changeTheAvatarFromTheGallery() throws Exception {
		UserInfoActivity info = openProfile("13800000003", "carol123");
		click(info, R.id.head);
		AdminTest.confirmDialogButton(R.id.alert_two); // from the gallery
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery answers with a media URI, and the screen then asks for a crop of it.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 96×96 solid blue bitmap in the data extra.
		Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitToast(R.string.head_upload_ok);
		byte[] held = UserPeek.icon(server, "13800000003");
		assertTrue(held != null && held.length > 0);
		// The server's bytes must equal head.jpg in the cache folder, the file the screen wrote
		// for the upload.
		assertArrayEquals(Files.readAllBytes(new File(info.getCacheDir(), "head.jpg").toPath()), held);
	}

	@Test
	public void bindAnEmail() throws Exception {
		UserInfoActivity info = openProfile("13800000004", "dave123");
		click(info, R.id.personal_email);
		final BindMailActivity bind = follow(info, BindMailActivity.class);
		type(bind, R.id.email_input, "dave@new.example");
		click(bind, R.id.submit_btn);
		// The bind screen closes once the server accepts; only then is its result handed back.
		waitFor("the screen to close", () -> bind.isFinishing());
		assertEquals(text(R.string.send_mail_success), toast());
		returnResult(bind, info);
		assertEquals("dave@new.example", shown(info, R.id.personal_email_edit));
		waitToast(R.string.userinfo_success);
		assertEquals("dave@new.example", UserPeek.user(server, "13800000004").get("mail").asText());
		// A verification code was issued for the new address under VerifyAccount.
		assertTrue(server.code("VerifyAccount", "dave@new.example") != null);
	}

	@Test
	public void changeTheMobile() throws Exception {
		UserInfoActivity info = openProfile("13800000004", "dave123");
		click(info, R.id.personal_mobile);
		final ChangeMobileActivity change = follow(info, ChangeMobileActivity.class);
		String mobile = "13700000044";
		type(change, R.id.mobile_input, mobile);
		type(change, R.id.imagecode_input, captcha(change));
		click(change, R.id.accout_verify_button);
		waitToast(R.string.sended_passcode);
		// The code the stub server issued for this number under VerifyAccount.
		type(change, R.id.accout_verify_input, server.code("VerifyAccount", mobile));
		click(change, R.id.submit_btn);
		waitFor("the screen to close", () -> change.isFinishing());
		// The server now finds the user by the new mobile.
		assertEquals(mobile, UserPeek.user(server, mobile).get("mobile").asText());
		returnResult(change, info);
		assertEquals(mobile, shown(info, R.id.personal_mobile_edit));
	}
}
