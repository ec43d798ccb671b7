package com.galveza.android.app.a5;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.dialog.CommentDialog;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** File comments (the disc's "comment" action opens CommentDialog on the file). */
public class CommentTest extends A5Test {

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
		waitFor("the empty comment list", count(dialog, "0"));

		// the harmless mistake: sending an empty comment
		dialog.findViewById(R.id.add_comment_btn).performClick();
		assertEquals(main.getString(R.string.comment_is_null), ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.addCommentEdit)).setText("Looks good");
		dialog.findViewById(R.id.add_comment_btn).performClick();
		waitFor("the comment in the list", count(dialog, "1"));
		ListView list = (ListView) dialog.findViewById(R.id.comment_list);
		TextView body = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_content);
		assertEquals("Looks good", body.getText().toString());

		// the author deletes it
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		waitFor("the list without it", count(dialog, "0"));
		assertEquals(main.getString(R.string.delete_filecomment_success), ShadowToast.getTextOfLatestToast());
	}
}
