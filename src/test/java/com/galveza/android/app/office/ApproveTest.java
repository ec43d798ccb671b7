/*
 * Tests approval flows end to end against the stub server, logging in as several users in turn.
 * startApproval has Carol start a flow from a disk row's action 278, naming Bob as approver
 * through a faked picker answer. Each test then logs in as the approver, opens the flow from the
 * approvals screen with openFlow and acts through the flow's bottom bar. The checked outcomes are
 * toasts, intents and adapter contents. After a flow completes, the application's queue of started
 * activities is emptied before the next login, as startApproval also does.
 */
package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.fragments.approve.ApproveDetailFragment;
import com.galveza.android.app.fragments.disc.DiscFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.fragments.approve.ApproveFilesFragment;
import com.galveza.android.app.fragments.approve.ApproveFlowFragment;
import com.galveza.android.app.fragments.approve.ApproveFragment;
import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.ui.ApproveStartActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.newgroup.GroupInviteActivity;
import com.galveza.android.widget.SelectMenuBar;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Approvals: starting one on a file, the approver's lists, the detail and the actions. */
public class ApproveTest extends OfficeTest {

	/**
	 * Carol starts an approval on a file of the enterprise disk (in a folder of its top, if one is
	 * given) with its row's "approve" action, Bob picked as approver.
	 */
	private static void startApproval(String folder, String fileName, String details) throws Exception {
		MainActivity carol = login("13800000003", "carol123");
		// Tab 0's DiscFragment must be showing the enterprise disk, since its current page is cast
		// to EnterpriseDiscFragment.
		EnterpriseDiscFragment page = (EnterpriseDiscFragment) ((DiscFragment) openTab(carol, 0)).getCurFragment();
		if (folder != null) {
			waitFor(folder, () -> Screens.names(page).contains(folder));
			// The folder is opened in place, so the wait below reads the same page object, which
			// by then lists the folder's files.
			Screens.open(page, folder);
		}
		waitFor(fileName, () -> Screens.names(page).contains(fileName));
		// Action 278 is the row action that leads to the ApproveStartActivity followed on the next
		// line.
		Screens.rowAction(page, fileName, 278);
		final ApproveStartActivity a = follow(carol, ApproveStartActivity.class);
		((EditText) a.findViewById(R.id.input_approve_text)).setText(details);
		// Tapping the approver row only records a start of GroupInviteActivity for a result; the
		// picker itself never runs.
		Screens.tap(a.findViewById(R.id.approve_user_lay));
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(GroupInviteActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The key_form extra names the caller, and the faked answer below puts the picked id under
		// that same key.
		assertEquals("approve", pick.intent.getStringExtra("key_form"));
		// the picker's answer for Bob
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("approve", 2L).putExtra("approveuser", "Bob Boss"));
		// receiveResult calls onActivityResult synchronously, so the approver's name is already
		// set when it is read here.
		assertEquals("Bob Boss", ((TextView) a.findViewById(R.id.approver_name_text)).getText().toString());
		Screens.tap(a.findViewById(R.id.ok_button));
		// The start activity finishing is the sign the server accepted the flow; the toast is then
		// checked.
		waitFor("the approval to start", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals(a.getString(R.string.approve_start_success), ShadowToast.getTextOfLatestToast());
		// the picker's start stays queued: forget it before the next login
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** Opens More → approvals and returns the list of the given tab once it shows the file. */
	private static ApproveFragment approvals(MainActivity main) throws Exception {
		// TAB_MORE indexes the main screen's tabs, and the approvals entry is reached from the
		// More page.
		MoreFragment more = (MoreFragment) openTab(main, TAB_MORE);
		Screens.tap(more.getView().findViewById(R.id.approvelist));
		return loaded(main, ApproveFragment.class);
	}

	/**
	 * Indexes the child fragment manager's fragment list by page, so the ApproveFragment.INDEX_
	 * constants must match the order of the child fragments.
	 */
	private static ExpandableListView list(ApproveFragment approve, int page) {
		return (ExpandableListView) ((com.pulltorefresh.lib.PullToRefreshExpandableListView) approve.getChildFragmentManager()
				.getFragments().get(page).getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
	}

	private static int rowOf(final ExpandableListView list, String fileName) {
		// Scans the adapter's groups rather than the row views, so a flow is found even when its
		// row is off screen.
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			if (fileName.equals(((com.galveza.business.moudle.FlowDTO) list.getExpandableListAdapter().getGroup(i)).getFileName())) {
				return i;
			}
		}
		// Returning -1 when no group matches lets callers test the result with >= 0.
		return -1;
	}

	/** An action of the flow's bottom bar (0 transfer, 1 reject, 2 agree). */
	private static View action(ApproveDetailFragment detail, int index) {
		return ((SelectMenuBar) detail.getView().findViewById(R.id.bottom_selectMenuBar)).getChildMenuViewAt(index);
	}

	/** Opens the flow of that file from the page's list (a row tap) and waits for its steps. */
	private static ApproveDetailFragment openFlow(MainActivity main, ApproveFragment approve, int page, final String fileName)
			throws Exception {
		// Only pages other than 0 get their top-bar entry tapped, page 0 being the one shown on
		// opening.
		if (page != 0) {
			Screens.tap(((SelectMenuBar) approve.getView().findViewById(R.id.topMenuBar)).getChildMenuViewAt(page));
		}
		final ExpandableListView list = list(approve, page);
		// The adapter is waited on first. The tap then scrolls the view to the row whose text view
		// shows exactly the name, since other rows may contain it.
		waitFor(fileName + " in list " + page, new Callable<Boolean>() {
			public Boolean call() {
				return rowOf(list, fileName) >= 0;
			}
		});
		Screens.tapNamed(list, fileName);
		final ApproveDetailFragment detail = loaded(main, ApproveDetailFragment.class);
		waitFor("the flow's steps", new Callable<Boolean>() {
			public Boolean call() {
				// The step views are added after the flow loads, so an empty layout means the
				// detail is not ready yet.
				return ((android.view.ViewGroup) detail.getView().findViewById(R.id.approve_flows_lay)).getChildCount() > 0;
			}
		});
		return detail;
	}

	@Test
	public void rejectNeedsACommentAndTheStarterCancels() throws Exception {
		// "Projects" is a folder here: its files, Roadmap.txt among them, are browsed below.
		startApproval(null, "Projects", "may I publish the projects?");
		MainActivity bob = login("13800000002", "bob123");
		ApproveDetailFragment detail = openFlow(bob, approvals(bob), ApproveFragment.INDEX_WAITING, "Projects");
		// the approval's folder, browsed
		Screens.tap(detail.getView().findViewById(R.id.file_info));
		final ApproveFilesFragment files = loaded(bob, ApproveFilesFragment.class);
		waitFor("the folder's files", new Callable<Boolean>() {
			public Boolean call() {
				return showsFile(files.getView(), "Roadmap.txt");
			}
		});
		Screens.tap(files.getView().findViewById(R.id.return_button));
		// The detail is looked up again after returning rather than reused.
		detail = loaded(bob, ApproveDetailFragment.class);
		Screens.tap(action(detail, 1)); // reject
		ApproveFlowFragment reject = loaded(bob, ApproveFlowFragment.class);
		// OK is tapped with no comment entered, and the error toast shows a rejection needs one.
		Screens.tap(reject.getView().findViewById(R.id.ok_button));
		assertEquals(bob.getString(R.string.approve_idea_error), ShadowToast.getTextOfLatestToast());

		// Carol cancels her flow from her started list (code 2: the cancel button shows)
		final MainActivity carol = login("13800000003", "carol123");
		ApproveDetailFragment mine = openFlow(carol, approvals(carol), ApproveFragment.INDEX_START, "Projects");
		Screens.tap(mine.getView().findViewById(R.id.cancel_button));
		// alert_one is the dialog's confirming button; the cancel is done once the success toast
		// appears.
		Screens.tap(Screens.dialog().findViewById(R.id.alert_one));
		waitFor("the cancel", new Callable<Boolean>() {
			public Boolean call() {
				return carol.getString(R.string.approve_result_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void approverViewsTheFirstStepAndTransfersTheFlow() throws Exception {
		startApproval(null, "Sales", "sales folder for the fair");
		final MainActivity bob = login("13800000002", "bob123");
		ApproveDetailFragment detail = openFlow(bob, approvals(bob), ApproveFragment.INDEX_WAITING, "Sales");
		// a past step: Carol's start, read-only
		android.view.ViewGroup steps = (android.view.ViewGroup) detail.getView().findViewById(R.id.approve_flows_lay);
		// The first step view is the earliest step, Carol's start, which opens read only.
		Screens.tap(steps.getChildAt(0).findViewById(R.id.content_layout));
		ApproveFlowFragment step = loaded(bob, ApproveFlowFragment.class);
		EditText comment = (EditText) step.getView().findViewById(R.id.input_approve_text);
		assertEquals("sales folder for the fair", comment.getText().toString());
		// The disabled comment field is what makes a past step read only.
		assertEquals(false, comment.isEnabled());
		Screens.tap(step.getView().findViewById(R.id.back));

		// transfer to Dave, picked with the colleague picker
		detail = loaded(bob, ApproveDetailFragment.class);
		Screens.tap(action(detail, 0)); // transfer
		ApproveFlowFragment transfer = loaded(bob, ApproveFlowFragment.class);
		Screens.tap(transfer.getView().findViewById(R.id.approve_user_lay));
		ShadowActivity.IntentForResult pick = shadowOf(bob).getNextStartedActivityForResult();
		// A transfer's picker uses the key "approveflow", unlike "approve" when starting, and the
		// answer's id extra follows it.
		assertEquals("approveflow", pick.intent.getStringExtra("key_form"));
		shadowOf(bob).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("approveflow", 4L).putExtra("approveuser", "Dave Sales"));
		((EditText) transfer.getView().findViewById(R.id.input_approve_text)).setText("Dave knows");
		Screens.tap(transfer.getView().findViewById(R.id.ok_button));
		waitFor("the transfer", new Callable<Boolean>() {
			public Boolean call() {
				return bob.getString(R.string.approve_result_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Empties the queue of started activities, as startApproval does, so the next login does
		// not meet stale intents.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}

		// now waiting for Dave
		MainActivity dave = login("13800000004", "dave123");
		// openFlow fails its wait unless Sales now appears in Dave's waiting list, so this call is
		// the assertion.
		openFlow(dave, approvals(dave), ApproveFragment.INDEX_WAITING, "Sales");
	}

	@Test
	public void approverAgreesToAFlowStartedOnAFile() throws Exception {
		startApproval(null, "Handbook.txt", "please check the handbook");

		final MainActivity main = login("13800000002", "bob123");
		ApproveDetailFragment detail = openFlow(main, approvals(main), ApproveFragment.INDEX_WAITING, "Handbook.txt");
		// The detail text shows the details Carol typed when starting the flow.
		assertEquals("please check the handbook",
				((TextView) detail.getView().findViewById(R.id.approve_detail_text)).getText().toString());
		Screens.tap(action(detail, 2)); // agree
		ApproveFlowFragment flow = loaded(main, ApproveFlowFragment.class);
		((EditText) flow.getView().findViewById(R.id.input_approve_text)).setText("fine");
		Screens.tap(flow.getView().findViewById(R.id.ok_button));
		waitFor("the agreement", new Callable<Boolean>() {
			public Boolean call() {
				return main.getString(R.string.approve_result_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// Carol's started list now shows the flow passed
		final MainActivity carol = login("13800000003", "carol123");
		ApproveFragment mine = approvals(carol);
		// The started tab is selected before its list is read, so its fragment has the view that
		// list() looks up.
		Screens.tap(((SelectMenuBar) mine.getView().findViewById(R.id.topMenuBar)).getChildMenuViewAt(ApproveFragment.INDEX_START));
		final ExpandableListView started = list(mine, ApproveFragment.INDEX_START);
		waitFor("the passed flow in Carol's started list", new Callable<Boolean>() {
			public Boolean call() {
				int r = rowOf(started, "Handbook.txt");
				// The wait ends only once the row's FlowDTO reports status 3, not merely when the
				// row appears.
				return r >= 0 && ((com.galveza.business.moudle.FlowDTO) started.getExpandableListAdapter().getGroup(r)).getStatus() == 3;
			}
		});
		assertTrue(rowOf(started, "Handbook.txt") >= 0);
	}

	@Test
	public void approverDownloadsAndOpensTheFile() throws Exception {
		startApproval("Projects", "Roadmap.txt", "the roadmap, please");
		final MainActivity bob = loginWithService("13800000002", "bob123");
		ApproveDetailFragment detail = openFlow(bob, approvals(bob), ApproveFragment.INDEX_WAITING, "Roadmap.txt");
		// download: queued in the transfer table
		Screens.tap(detail.getView().findViewById(R.id.download));
		// The toast is checked right after the tap, before the queued download appears in the
		// table.
		assertEquals(bob.getString(R.string.files_add_downloadlist), ShadowToast.getTextOfLatestToast());
		// The transfer table is read for the enterprise and user ids in preferences, which belong
		// to Bob after his login.
		final com.galveza.android.business.provider.TransportProvider transfers = new com.galveza.android.business.provider.TransportProvider(bob);
		waitFor("the queued download", new Callable<Boolean>() {
			public Boolean call() {
				for (com.galveza.android.business.moudle.TransportDTO t : transfers.getDownloadList(
						com.galveza.android.preferences.UserPreferences.getEnterpriseId(), com.galveza.android.preferences.UserPreferences.getUserId())) {
					if ("Roadmap.txt".equals(t.getName())) {
						return true;
					}
				}
				return false;
			}
		});
		// open: fetched and handed to its viewer
		Screens.tap(detail.getView().findViewById(R.id.file_info));
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity
				// below takes that same intent.
				return shadowOf(bob).peekNextStartedActivity() != null;
			}
		});
		Intent viewer = shadowOf(bob).getNextStartedActivity();
		assertEquals(com.galveza.android.app.ui.txt.ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("Roadmap.txt", viewer.getStringExtra("fileName"));
	}

	/**
	 * The approver attaches a local file to his step (uploaded into the flow's attachment folder) and
	 * agrees; his past step then lists the attachment the server keeps with it.
	 */
	@Test
	public void approverAttachesALocalFileToHisStep() throws Exception {
		startApproval("Projects", "Specs", "specs for review");
		// The file is written to external storage before login, so the picker's faked answer can
		// name a real path to upload.
		java.io.File local = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "review-notes.txt");
		local.getParentFile().mkdirs();
		java.nio.file.Files.write(local.toPath(), "looks good\n".getBytes("UTF-8"));
		final MainActivity bob = loginWithService("13800000002", "bob123");
		ApproveDetailFragment detail = openFlow(bob, approvals(bob), ApproveFragment.INDEX_WAITING, "Specs");
		Screens.tap(action(detail, 2)); // agree
		ApproveFlowFragment flow = loaded(bob, ApproveFlowFragment.class);
		Screens.tap(flow.getView().findViewById(R.id.add_affix_lay));
		// alert_two is the dialog's entry for attaching a local file.
		Screens.tap(Screens.dialog().findViewById(R.id.alert_two)); // local file
		ShadowActivity.IntentForResult pick = shadowOf(bob).getNextStartedActivityForResult();
		assertEquals(com.galveza.android.app.ui.upload.LocalUploadOlderActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The local picker's answer is a list of paths under "LocalFileSelectList", here with one
		// entry.
		shadowOf(bob).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("LocalFileSelectList",
				new java.util.ArrayList<String>(java.util.Collections.singletonList(local.getAbsolutePath()))));
		final android.widget.ListView uploads = (android.widget.ListView) flow.getView().findViewById(R.id.upload_error_list);
		waitFor("the attachment uploaded", new Callable<Boolean>() {
			public Boolean call() {
				// The attachment counts as uploaded only when its TransportDTO row has status
				// "finish"; the adapter may be null until the first upload shows.
				for (int i = 0; uploads.getAdapter() != null && i < uploads.getAdapter().getCount(); i++) {
					com.galveza.android.business.moudle.TransportDTO t = (com.galveza.android.business.moudle.TransportDTO) uploads.getAdapter().getItem(i);
					if ("review-notes.txt".equals(t.getName()) && "finish".equals(t.getStatus())) {
						return true;
					}
				}
				return false;
			}
		});
		((EditText) flow.getView().findViewById(R.id.input_approve_text)).setText("see my notes");
		Screens.tap(flow.getView().findViewById(R.id.ok_button));
		waitFor("the agreement", new Callable<Boolean>() {
			public Boolean call() {
				return bob.getString(R.string.approve_result_success).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		MainActivity again = login("13800000002", "bob123");
		// After Bob agrees, the flow is looked for in his passed list, not his waiting list.
		ApproveDetailFragment passed = openFlow(again, approvals(again), ApproveFragment.INDEX_PASS, "Specs");
		android.view.ViewGroup steps = (android.view.ViewGroup) passed.getView().findViewById(R.id.approve_flows_lay);
		// The last step view is Bob's own step, the one that carries the attachment.
		Screens.tap(steps.getChildAt(steps.getChildCount() - 1).findViewById(R.id.content_layout));
		ApproveFlowFragment step = loaded(again, ApproveFlowFragment.class);
		final android.widget.ListView attached = (android.widget.ListView) step.getView().findViewById(R.id.upload_error_list);
		waitFor("the step's attachment", new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one attachment must be listed, and it must be the uploaded file.
				return attached.getAdapter() != null && attached.getAdapter().getCount() == 1
						&& "review-notes.txt".equals(((com.galveza.android.business.moudle.TransportDTO) attached.getAdapter().getItem(0)).getName());
			}
		});
	}
}
