/*
 * Checks which viewer the app starts for a tapped file at the enterprise root, and that the viewer
 * receives the file's bytes. Html opens in a web view, a sheet in a server preview, pdf and office
 * documents in the PDF activity, images in a paged viewer, and audio in the player. A large text
 * file opens in the reader only after a confirm. Files are put on the stub server before login so
 * the root listing includes them. open logs in with the service, taps the file and peeks the
 * started intent, leaving it queued for follow; fetched URLs are read back to compare bytes.
 */
package com.galveza.android.app.disks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.android.app.ui.html.HtmlActivity;
import com.galveza.android.app.ui.image.ViewPagerActivity;
import com.galveza.android.app.ui.pdf.MuPDFActivity;
import android.support.v4.view.ViewPager;
import com.galveza.android.app.ui.player.WELBERENPlayer;
import com.galveza.android.filesys.QYFile;
import com.welberen.m.welberen.R;

import stubserver.Held;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** A tapped file opens in its viewer (html, xls, pdf, image, media); one over 6 MiB after a confirm. */
public class OpenViewersTest extends DiskTest {

	/**
	 * Set by open and by the large-file test, then used by follow and the shadow queue in each
	 * test.
	 */
	private MainActivity main;

	/** Logs carol in, taps the file at the enterprise root and returns the viewer the app started. */
	private Intent open(String name) throws Exception {
		main = loginWithService("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor(name + " listed", () -> Screens.names(ent).contains(name));
		Screens.open(ent, name);
		waitFor("the viewer started", () -> shadowOf(main).peekNextStartedActivity() != null);
		// Peeking leaves the intent queued, so a later follow or getNextStartedActivity still sees
		// it.
		return shadowOf(main).peekNextStartedActivity();
	}

	/**
	 * Reads the whole response body; try-with-resources closes the stream on success and on
	 * failure.
	 */
	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void openAnHtmlPageInTheWebView() throws Exception {
		Held.putRootFile(server, "Prices.html", "<html><body>Price list</body></html>".getBytes("UTF-8"));
		assertEquals(HtmlActivity.class.getName(), open("Prices.html").getComponent().getClassName());
		HtmlActivity viewer = follow(main, HtmlActivity.class);
		// The web view must have been loaded with the page's text followed by a newline.
		assertEquals("<html><body>Price list</body></html>\n",
				shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void previewASheetFromTheServer() throws Exception {
		byte[] sheet = "sheet bytes".getBytes("UTF-8");
		Held.putRootFile(server, "Budget.xls", sheet);
		Intent started = open("Budget.xls");
		assertEquals(HtmlActivity.class.getName(), started.getComponent().getClassName());
		HtmlActivity viewer = follow(main, HtmlActivity.class);
		// the web view loads the server's preview address (with the token), which serves the sheet
		String url = shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl();
		// The URL must start with the service base, the intent's xlsurl and a ut query; the url is
		// passed as the message so a failure shows it.
		assertTrue(url, url.startsWith(ServiceURL.getServiceURL() + started.getStringExtra("xlsurl") + "?ut="));
		// Fetching that URL back must return exactly the bytes put on the server.
		assertArrayEquals(sheet, get(url));
	}

	@Test
	public void openAPdfAndAnOfficeDocumentAsItsPdf() throws Exception {
		byte[] pdf = "%PDF-1.4 manual".getBytes("UTF-8");
		byte[] doc = "report as pdf".getBytes("UTF-8");
		Held.putRootFile(server, "Manual.pdf", pdf);
		Held.putRootFile(server, "Report.docx", doc);
		// the renderer (PdfRenderer on a ParcelFileDescriptor) needs a device: the viewer is not started here
		Intent started = open("Manual.pdf");
		assertEquals(MuPDFActivity.class.getName(), started.getComponent().getClassName());
		// The intent's data path names the downloaded local file, which is read back and compared.
		assertArrayEquals(pdf, Files.readAllBytes(new File(started.getData().getPath()).toPath()));

		// a document goes through downloadPdfFile (preview/check, mode document); this server's rendition is the file itself
		shadowOf(main).getNextStartedActivity();
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		Screens.open(ent, "Report.docx");
		waitFor("the viewer started", () -> shadowOf(main).peekNextStartedActivity() != null);
		started = shadowOf(main).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), started.getComponent().getClassName());
		// The local file ends in .pdf even though the source is a .docx.
		assertTrue(started.getData().getPath().endsWith(".pdf"));
		assertArrayEquals(doc, Files.readAllBytes(new File(started.getData().getPath()).toPath()));
	}

	@Test
	public void openAnImageAmongTheFoldersImages() throws Exception {
		byte[] logo = "logo bytes".getBytes("UTF-8");
		Held.putRootFile(server, "Logo.png", logo);
		Held.putRootFile(server, "Banner.jpg", "banner bytes".getBytes("UTF-8"));
		Intent started = open("Logo.png");
		assertEquals(ViewPagerActivity.class.getName(), started.getComponent().getClassName());
		// The filePath extra is wrapped in QYFile to reach the native file on disk.
		assertArrayEquals(logo, Files.readAllBytes(new QYFile(started.getStringExtra("filePath")).getNativeFile().toPath()));
		ViewPagerActivity viewer = follow(main, ViewPagerActivity.class);
		// Both root images are paged, giving a count of 2, and the title shows the name, two
		// spaces and page 1 of 2.
		assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals("Logo.png  " + viewer.getString(R.string.image_page, 1, 2),
				((TextView) viewer.findViewById(R.id.titleText)).getText().toString());
	}

	@Test
	public void playMediaFromTheServer() throws Exception {
		byte[] tune = "tune bytes".getBytes("UTF-8");
		Held.putRootFile(server, "Jingle.mp3", tune);
		assertEquals(WELBERENPlayer.class.getName(), open("Jingle.mp3").getComponent().getClassName());
		WELBERENPlayer player = follow(main, WELBERENPlayer.class);
		final VideoView video = (VideoView) player.findViewById(R.id.video_view);
		// the server gives the address; the video view holds it (playing needs a codec)
		waitFor("the address to play", () -> ReflectionHelpers.getField(video, "mUri") != null);
		assertArrayEquals(tune, get(ReflectionHelpers.getField(video, "mUri").toString()));
	}

	@Test
	public void aFileOver6MiBIsDownloadedOnlyAfterTheConfirm() throws Exception {
		// 6 × 1024 × 1024 + 1 = 6,291,457 bytes, the smallest size over 6 MiB; filling it with 'a'
		// keeps it plain text.
		byte[] big = new byte[6 * 1024 * 1024 + 1];
		java.util.Arrays.fill(big, (byte) 'a');
		Held.putRootFile(server, "Big.txt", big);
		main = loginWithService("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("Big.txt listed", () -> Screens.names(ent).contains("Big.txt"));
		Screens.open(ent, "Big.txt");
		View confirm = Screens.dialog();
		assertNotNull(Screens.withText(confirm, main.getString(R.string.file_large_alert)));
		// Before the confirm, no download fragment may exist.
		assertNull(Screens.findOrNull(main, DownLoadFileFragment.class)); // nothing downloads yet
		Screens.tap(confirm.findViewById(R.id.enter));
		waitFor("the viewer started", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		// The reader's file must hold every byte of the large file.
		assertArrayEquals(big, Files.readAllBytes(new QYFile(viewer.getData().getPath()).getNativeFile().toPath()));
	}
}
