/*
 * Drives the comment dialog on the enterprise file Handbook.txt and follows its visible count:
 * empty at first, unchanged with a refusal toast when nothing is typed, one after a send, and
 * empty again after the row's delete.
 */
package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.dialog.CommentDialog;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** File comments (the disc's "comment" action opens CommentDialog on the file). */
public class CommentTest extends OfficeTest {

	/**
	 * Compares the count view's text as a string, so count(dialog, "1") holds only once the view
	 * reads exactly 1; any other text keeps waitFor polling.
	 */
	private static Callable<Boolean> count(final CommentDialog dialog, final String n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return n.equals(((TextView) dialog.findViewById(R.id.comments_count)).getText().toString());
			}
		};
	}

	@Test
	public void addAndDeleteAComment_andAnEmptyOneIsRefused() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final CommentDialog dialog = new CommentDialog(main, entFile("Handbook.txt"));
		dialog.show();
		// Waiting for 0 before any tap means the first load is done, so the later 1 can only come
		// from the send.
		waitFor("the empty comment list", count(dialog, "0"));

		// the harmless mistake: sending an empty comment
		Screens.tap(dialog.findViewById(R.id.add_comment_btn));
		// No wait before this check, so the refusal toast must already be showing when the tap
		// returns.
		assertEquals(main.getString(R.string.comment_is_null), ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.addCommentEdit)).setText("Looks good");
		Screens.tap(dialog.findViewById(R.id.add_comment_btn));
		waitFor("the comment in the list", count(dialog, "1"));
		ListView list = (ListView) dialog.findViewById(R.id.comment_list);
		View row = Screens.rowOnScreen(list, "Looks good");
		assertEquals("Looks good", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());

		// the author deletes it
		Screens.tap(row.findViewById(R.id.delete));
		waitFor("the list without it", count(dialog, "0"));
		assertEquals(main.getString(R.string.delete_filecomment_success), ShadowToast.getTextOfLatestToast());
	}
}
