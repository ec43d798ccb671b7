/*
 * Robolectric tests of the share dialog, opened from the text viewer's share button. handbook
 * opens ReadTxtActivity on a local copy of Handbook.txt, as the file opener would. shareBy taps
 * the button, waits for the dialog and picks a choice by its label. The tests check the copied
 * URL, the QR screen, the SMS and mail intents, and the toasts shown when QQ or WeChat cannot be
 * used.
 */
package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.dialog.ShareDialog;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.JSON;
import com.welberen.m.welberen.R;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a file's link from the file viewer's share button: copied, as a QR code, by SMS, e-mail, QQ and WeChat. */
public class ShareTest extends OfficeTest {

	@Test
	public void copyLinkCreatesALinkAndCopiesItsUrl() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		ReadTxtActivity viewer = handbook(main);
		// The first choice also creates the link, so later choices reuse its URL.
		shareBy(viewer, R.string.copy_link);
		final ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		waitFor("the link's URL on the clipboard", new Callable<Boolean>() {
			public Boolean call() {
				// A shared link's URL uses the /m/share.html path with an lc query parameter.
				return clip.getText() != null && clip.getText().toString().contains("/m/share.html?lc=");
			}
		});
	
		// the QR code choice: the link's URL drawn as a code on its own screen
		final ReadTxtActivity reader = viewer;
		shareBy(reader, R.string.qrcode);
		waitFor("the QR code screen", new Callable<Boolean>() {
			public Boolean call() {
				// The QR screen is started asynchronously, once the link's URL is known.
				return org.robolectric.Shadows.shadowOf(reader).peekNextStartedActivity() != null;
			}
		});
		com.galveza.android.app.ui.QRCodeActivity qr = follow(reader, com.galveza.android.app.ui.QRCodeActivity.class);
		assertTrue(((android.widget.TextView) qr.findViewById(R.id.qrcode_link_text)).getText().toString().contains("/m/share.html?lc="));
		assertTrue(((android.widget.ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable() != null);
	}

	/** The viewer of Handbook.txt, as FileTools.openFiles starts it from the remind feed (from 5). */
	private static ReadTxtActivity handbook(MainActivity main) throws Exception {
		// The DTO comes from the enterprise store, and the viewer gets it as JSON with a small
		// local text file.
		FileNewDTO file = entFile("Handbook.txt");
		File local = File.createTempFile("Handbook", ".txt");
		FileWriter w = new FileWriter(local);
		w.write("Welcome to Demo Co.\n");
		w.close();
		Intent open = new Intent(main, ReadTxtActivity.class).putExtra("fileName", file.getName())
				.putExtra("filePath", local.getAbsolutePath()).putExtra("filedto", JSON.toJson(file))
				.putExtra("type", (short) 5);
		return Robolectric.buildActivity(ReadTxtActivity.class, open).setup().get();
	}

	/** A choice (its label) of the share dialog that the viewer's share button opens (the link is made on the first). */
	private static void shareBy(ReadTxtActivity viewer, int choice) throws Exception {
		// The share button is looked up by the literal id 2, not by a resource id.
		Screens.tap(viewer.findViewById(2));
		// The latest dialog must be a ShareDialog and showing, so a stale dialog from an earlier
		// share is not used.
		waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
		Screens.tapRow((GridView) Screens.dialog().findViewById(R.id.gridView), viewer.getString(choice));
	}

	@Test
	public void smsAndEmailCarryTheLinkAndTheSignInAppsSayTheyAreMissing() throws Exception {
		final ReadTxtActivity viewer = handbook(login("13800000003", "carol123"));
		final org.robolectric.shadows.ShadowActivity shown = org.robolectric.Shadows.shadowOf(viewer);
		shareBy(viewer, R.string.share_sms);
		waitFor("the SMS screen", () -> shown.peekNextStartedActivity() != null);
		// The SMS screen gets the link inside its "sms_body" extra.
		assertTrue(shown.getNextStartedActivity().getStringExtra("sms_body").contains("/m/share.html?lc="));
		shareBy(viewer, R.string.share_email);
		waitFor("the mail app chooser", () -> shown.peekNextStartedActivity() != null);
		// Mail goes through a chooser, which wraps the real mail intent in EXTRA_INTENT.
		Intent mail = shown.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/m/share.html?lc="));
		shareBy(viewer, R.string.share_qq);
		waitFor("QQ's failure", () -> viewer.getString(R.string.share_fail).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		shareBy(viewer, R.string.share_wechat);
		waitFor("WeChat missing", () -> viewer.getString(R.string.no_install_wx).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// Neither QQ nor WeChat started any activity; each only showed a toast.
		assertEquals(null, shown.peekNextStartedActivity());
	}
}
