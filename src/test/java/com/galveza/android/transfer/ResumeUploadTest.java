/*
 * Rebuilds the state an interrupted upload leaves behind, then checks that restarting it from the
 * folder's upload list finishes it within the same server session. The test talks to the server
 * directly through post: it first asks for an upload session, then sends the first block as
 * multipart. It then writes a paused transfer row that carries the session's guid and progress.
 * The UI steps open the folder's upload list and tap the row's start button, and row polls the
 * provider until the status reads finish. md5 and multipart build the digests and request bodies
 * the server checks.
 */
package com.galveza.android.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.ListView;

import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.app.fragments.upload.UploadListNewFragment;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J5: an upload interrupted in an earlier run of the app (its first block on the server, its row
 * left paused with the session's guid) goes on from there when the user starts it again in the
 * upload list.
 */
public class ResumeUploadTest extends TransferTest {

	/**
	 * 1024 * 1024 = 1048576 bytes, the length of the one block sent before the interruption.
	 */
	private static final int BLOCK = 1024 * 1024;

	@Test
	public void interruptedUploadGoesOnFromWhereItStopped() throws Exception {
		// One and a half blocks, 1048576 + 524288 = 1572864 bytes, so one full block goes up here
		// and 524288 bytes are left for the resumed upload.
		byte[] content = new byte[BLOCK + BLOCK / 2];
		for (int i = 0; i < content.length; i++) {
			// A repeating a..z pattern: index 0 is 'a' and index 27 is 'b'. Every byte is ASCII,
			// so the cloud text read back as UTF-8 compares byte for byte.
			content[i] = (byte) ('a' + i % 26);
		}
		File local = new File(Environment.getExternalStorageDirectory(), "letters.txt");
		Files.write(local.toPath(), content);
		MainActivity main = loginWithService("13800000003", "carol123");
		long projects = cloudFile("sharedisk", 0, "/Projects").getFileId();

		// the earlier run: the check, the first block, and the row it left paused
		String param = "{\"fileType\":\"sharedisk\",\"fileName\":\"letters.txt\",\"folderId\":" + projects + ",\"userId\":3,\"fileSize\":"
				+ content.length + ",\"fileMd5\":\"" + md5(content) + "\",\"ignoreSame\":false";
		// param is left unclosed so the block request can extend it. Here one brace closes param
		// and the second closes the data wrapper. The session guid is read from data.guid in the
		// reply.
		String guid = new ObjectMapper().readTree(post("/upload/check", "text/plain; charset=UTF-8",
				("{\"data\":" + param + "}}").getBytes("UTF-8"))).get("data").get("guid").getTextValue();
		byte[] first = Arrays.copyOf(content, BLOCK);
		// The block parameters are the same fields plus the session guid, offset 0, the block
		// length and the block's own digest.
		String block = param + ",\"guid\":\"" + guid + "\",\"startPosition\":0,\"blockSize\":" + BLOCK + ",\"blockMd5\":\"" + md5(first) + "\"}";
		post("/upload/section", "multipart/form-data; boundary=b0und", multipart(first, block));
		TransportProvider provider = new TransportProvider(RuntimeEnvironment.getApplication());
		// The new row's id is the last path segment of the URI that addBackgroundUp returns.
		long id = Long.parseLong(WelberenTools.addBackgroundUp(RuntimeEnvironment.getApplication(), UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId(), local.getAbsolutePath(), projects, "sharedisk", null).getLastPathSegment());
		TransportDTO left = row(provider, id);
		// The row now matches the server's state: the session guid, one block in fsize, the whole
		// length in ssize, and task status 4 (paused).
		left.setGuid(guid);
		left.setFsize(BLOCK);
		left.setSsize(content.length);
		left.setTaskStatus(4L);
		provider.update(left);

		// the user opens the upload list of the folder and starts the row again
		Screens.enterpriseDisc(main, "Projects");
		Screens.more(main, 0); // upload
		Screens.tap(Screens.find(main, UploadFragment.class).getView().findViewById(R.id.enter_uploadlist_layout));
		ListView list = (ListView) Screens.find(main, UploadListNewFragment.class).getView().findViewById(R.id.upload_error_list);
		waitFor("the paused row listed", () -> UploadTest.position(list, "letters.txt") >= 0);
		Screens.tapIn(Screens.rowOnScreen(list, "letters.txt"), R.id.start_pause_button);
		waitFor("the upload finished", () -> "finish".equals(row(provider, id).getStatus()));
		// Because the content is pure ASCII, getBytes("UTF-8") on the cloud text reproduces the
		// exact bytes once all 1572864 have arrived.
		assertArrayEquals(content, cloudText("sharedisk", 0, "/Projects/letters.txt").getBytes("UTF-8"));
		// the same session went on (a fresh start would have had a new guid)
		assertEquals(guid, row(provider, id).getGuid());
	}

	/**
	 * Scans the user's shared-disk upload rows in order and returns null once the id is no longer
	 * stored.
	 */
	private static TransportDTO row(TransportProvider provider, long id) {
		for (TransportDTO r : provider.getUploadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk")) {
			if (r.getId() == id) {
				return r;
			}
		}
		return null;
	}

	/**
	 * Lowercase hex of the MD5 digest, two digits per byte, 32 characters in all; %02x prints a
	 * negative byte such as -1 as ff.
	 */
	private static String md5(byte[] bytes) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * Two parts under the boundary b0und: the file bytes named file, then the JSON text named
	 * param, closed by the boundary with trailing dashes.
	 */
	private static byte[] multipart(byte[] file, String param) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--b0und\r\nContent-Disposition: form-data; name=\"file\"; filename=\"letters.txt\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(file);
		body.write(("\r\n--b0und\r\nContent-Disposition: form-data; name=\"param\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
				+ param + "\r\n--b0und--\r\n").getBytes("UTF-8"));
		return body.toByteArray();
	}

	/** A call to the server as the signed-in user's app makes it (its token). */
	static String post(String path, String type, byte[] body) throws Exception {
		// Every call carries the stored token and the API version header.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		c.setRequestProperty("UT", UserPreferences.getToken());
		c.setRequestProperty("X-WELBEREN-API-VER", "welberen.v4");
		// With a null body no method or output is set, so the connection sends a GET.
		if (body != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		// Reads the whole response as UTF-8. HttpURLConnection throws on an error status, so a
		// rejected call fails the test.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
