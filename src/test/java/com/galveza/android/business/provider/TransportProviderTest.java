/*
 * Fills the Transport table through TransportProvider and checks which rows each list query
 * returns, and in what order. There are six rows: user 2 has three downloads (type 1) and two
 * uploads (type 2), and user 3 has one download. One of user 2's downloads has kind 5. A second
 * test checks that changing a task's status leaves the rest of the row as it was.
 */
package com.galveza.android.business.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;

import com.galveza.android.business.moudle.TransportDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The transfer list's queries on the Transport table through the app's WelberenProvider:
 * downloads are type 1, uploads type 2, offline downloads kind 5; each list keeps to one user.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportProviderTest {

	private TransportProvider provider;

	@Before
	public void fillTable() {
		provider = new TransportProvider(RuntimeEnvironment.getApplication());
		// Rows are added in this order, so each expected list gives both the members and their
		// order.
		add("down-waiting", 2, 1, "sharedisk", "waiting", 0);
		add("down-finished", 2, 1, "sharedisk", "finish", 0);
		add("down-offline", 2, 1, "onlinedisk", "waiting", 5);
		add("up-waiting", 2, 2, "onlinedisk", "waiting", 0);
		add("up-finished", 2, 2, "onlinedisk", "finish", 0);
		add("other-user", 3, 1, "sharedisk", "waiting", 0);
	}

	@Test
	public void listsByTypeKindAndStatus() {
		assertEquals(Arrays.asList("down-waiting", "down-finished"), names(provider.getDownloadList(1, 2)));
		// The ALL variant leaves out the finished row and the kind-5 row, so only waiting kind-0
		// downloads remain.
		assertEquals(Arrays.asList("down-waiting"), names(provider.getDownloadListALL(1, 2)));
		// Kind-5 rows join the waiting downloads here and come before them.
		assertEquals(Arrays.asList("down-offline", "down-waiting"), names(provider.getDownloadAndOfflineListALL(1, 2)));
		assertEquals(Arrays.asList("down-offline"), names(provider.getOfflineDownloadList(1, 2, null, 1, null)));
		// The recent list holds only finished downloads.
		assertEquals(Arrays.asList("down-finished"), names(provider.getDownloadRecent(1, 2)));
		assertEquals(Arrays.asList("up-waiting"), names(provider.getUploadListALL(1, 2)));
		assertEquals(Arrays.asList("up-finished"), names(provider.getUploadList(1, 2, null, "finish")));
		// The same query with user 3 returns only that user's row, so the lists keep the users
		// apart.
		assertEquals(Arrays.asList("other-user"), names(provider.getDownloadListALL(1, 3)));
	}

	@Test
	public void taskStatusUpdateKeepsTheRow() {
		TransportDTO row = provider.getDownloadListALL(1, 2).get(0);
		// Changes only the task status column of the first waiting download.
		provider.updateTransportTaskStatus(row.getId(), 3);
		TransportDTO read = provider.getTransport(row.getId());
		assertEquals(3, read.getTaskStatus());
		assertEquals("down-waiting", read.getName());
		assertEquals("waiting", read.getStatus());
		// The row still matches the sharedisk, type 1, waiting filter, so its status string was
		// left alone.
		assertEquals(1, provider.getTransportDTOList(1, 2, "sharedisk", 1, "waiting").size());
	}

	/**
	 * Every row gets enterprise 1. parseId throws if the URI that insert returns does not end in a
	 * numeric id.
	 */
	private void add(String name, long userId, long type, String fileType, String status, long kind) {
		TransportDTO dto = new TransportDTO();
		dto.setEntId(1);
		dto.setUserId(userId);
		dto.setType(type);
		dto.setName(name);
		dto.setFileType(fileType);
		dto.setStatus(status);
		dto.setKind(kind);
		ContentUris.parseId(provider.insert(dto));
	}

	/**
	 * Keeps the query's row order, so the assertions compare order as well as membership.
	 */
	private static List<String> names(List<TransportDTO> rows) {
		List<String> names = new ArrayList<String>();
		for (TransportDTO row : rows) {
			names.add(row.getName());
		}
		return names;
	}
}
