package stubserver;

import stubserver.State.Node;

/** What the replacement server holds on its disks, for the disk job tests to read. */
public final class Held {

	private Held() {
	}

	/**
	 * The item of the space ("sharedisk", "onlinedisk") at this path ("/Projects/Roadmap.txt"):
	 * "live", "deleted" (in the recycle bin) or null when there is none.
	 */
	public static String status(StubServer s, String space, String path) {
		synchronized (s.state) {
			String found = null;
			for (Node n : s.state.nodes.values()) {
				if (n.space.equals(space) && path.equals(s.state.path(n))) {
					if (!n.deleted) {
						return "live";
					}
					found = "deleted";
				}
			}
			return found;
		}
	}

	private static Node live(StubServer s, String space, String path) {
		for (Node n : s.state.nodes.values()) {
			if (!n.deleted && n.space.equals(space) && path.equals(s.state.path(n))) {
				return n;
			}
		}
		throw new AssertionError("the server holds no " + path);
	}

	/** The user names that keep the item in their reminds (favourites). */
	public static java.util.List<String> remindedBy(StubServer s, String space, String path) {
		synchronized (s.state) {
			java.util.List<String> names = new java.util.ArrayList<String>();
			for (Long id : live(s, space, path).remindBy) {
				names.add(s.state.users.get(id).userName);
			}
			return names;
		}
	}

	/** The code of the item's live share link, or null. */
	public static String linkCode(StubServer s, String space, String path) {
		synchronized (s.state) {
			Node n = live(s, space, path);
			State.Link l = n.linkId == null ? null : s.state.links.get(n.linkId);
			return l == null || l.status == -1 ? null : l.code;
		}
	}

	/** The bodies of the item's comments. */
	public static java.util.List<String> comments(StubServer s, String space, String path) {
		synchronized (s.state) {
			java.util.List<String> bodies = new java.util.ArrayList<String>();
			for (State.Comment c : live(s, space, path).comments) {
				bodies.add(c.body);
			}
			return bodies;
		}
	}

	/** The item's remark (a property the user edits). */
	public static String remark(StubServer s, String space, String path) {
		synchronized (s.state) {
			return live(s, space, path).remark;
		}
	}

	/** The names of the item's labels. */
	public static java.util.List<String> labels(StubServer s, String space, String path) {
		synchronized (s.state) {
			java.util.List<String> names = new java.util.ArrayList<String>();
			for (Long id : live(s, space, path).labelIds) {
				State.Label l = s.state.labels.get(id);
				if (l != null) {
					names.add(l.name);
				}
			}
			return names;
		}
	}

	/** The password of the item's live share link, or null. */
	public static String linkPassword(StubServer s, String space, String path) {
		synchronized (s.state) {
			Node n = live(s, space, path);
			State.Link l = n.linkId == null ? null : s.state.links.get(n.linkId);
			return l == null ? null : l.password;
		}
	}
	/** Makes a folder of the enterprise disk ("/Projects/Archive") holding text files, as other users' uploads would. */
	public static void putFolder(StubServer s, String parentPath, String name, String prefix, int count) throws Exception {
		synchronized (s.state) {
			Node parent = live(s, "sharedisk", parentPath);
			Node folder = s.state.addNode("sharedisk", parent.entId, 0, parent.id, name, true, null, 1);
			for (int i = 0; i < count; i++) {
				s.state.addNode("sharedisk", folder.entId, 0, folder.id, String.format("%s%03d.txt", prefix, i), false,
						s.state.putBlob(("file " + i).getBytes("UTF-8")), 1);
			}
		}
	}
	/** Runs call while the server answers nothing (each handler waits for the state's lock), as over a stalled network. */
	public static <T> T stalled(StubServer s, java.util.concurrent.Callable<T> call) throws Exception {
		synchronized (s.state) {
			return call.call();
		}
	}
	/** The text the server holds for the file at this path. */
	public static String text(StubServer s, String space, String path) throws Exception {
		synchronized (s.state) {
			return new String(java.nio.file.Files.readAllBytes(live(s, space, path).blob.file.toPath()), "UTF-8");
		}
	}
	/** Gives the file new content as a new version, as another user's upload would. */
	public static void newVersion(StubServer s, String space, String path, String text) throws Exception {
		synchronized (s.state) {
			Node n = live(s, space, path);
			State.Version v = new State.Version();
			v.version = n.version;
			v.blob = n.blob;
			v.time = n.updateTime;
			v.userId = n.updaterId;
			n.history.add(v);
			n.blob = s.state.putBlob(text.getBytes("UTF-8"));
			n.version++;
			n.updateTime = System.currentTimeMillis();
		}
	}
	/** Makes a share link of the item, as its owner would, and returns the link id. */
	public static long link(StubServer s, String space, String path, long userId) {
		synchronized (s.state) {
			Node n = live(s, space, path);
			State.Link l = new State.Link();
			l.linkId = s.state.newId();
			l.fileId = n.id;
			l.code = State.newGuid().substring(0, 10);
			l.createrId = userId;
			l.createTime = System.currentTimeMillis();
			s.state.links.put(l.linkId, l);
			n.linkId = l.linkId;
			return l.linkId;
		}
	}
	/** The id of the item at this path. */
	public static long id(StubServer s, String space, String path) {
		synchronized (s.state) {
			return live(s, space, path).id;
		}
	}
	/** The user names the item is shared with (shares to colleagues). */
	public static java.util.List<String> sharedWith(StubServer s, String space, String path) {
		synchronized (s.state) {
			java.util.List<String> names = new java.util.ArrayList<String>();
			for (Long id : live(s, space, path).shares.keySet()) {
				names.add(s.state.users.get(id).userName);
			}
			return names;
		}
	}
	/** Puts a text file into a group's files (the "groupfile" space), as a member's upload would; returns its id. */
	public static long putGroupFile(StubServer s, long groupId, String name, String text) throws Exception {
		synchronized (s.state) {
			long entId = s.state.users.values().iterator().next().entId;
			return s.state.addNode("groupfile", entId, groupId, 0, name, false, s.state.putBlob(text.getBytes("UTF-8")), 1).id;
		}
	}
	/** Puts the item in the recycle bin, as its owner's delete would. */
	public static void delete(StubServer s, String space, String path) {
		synchronized (s.state) {
			Node n = live(s, space, path);
			n.deleted = true;
			n.deletedTime = System.currentTimeMillis();
		}
	}
	/** Puts a file with these bytes at the enterprise disk's root, as another user's upload would; returns its id. */
	public static long putRootFile(StubServer s, String name, byte[] bytes) throws Exception {
		synchronized (s.state) {
			long entId = s.state.users.values().iterator().next().entId;
			return s.state.addNode("sharedisk", entId, 0, 0, name, false, s.state.putBlob(bytes), 1).id;
		}
	}

	/** The crash reports the app has sent, as they came. */
	public static java.util.List<String> crashReports(StubServer s) {
		synchronized (s.state) {
			return new java.util.ArrayList<String>(s.state.crashReports);
		}
	}

	/** Whether the server keeps a chat message with this text (a channel send is kept on the channel's thread). */
	public static boolean chatKept(StubServer s, String text) {
		synchronized (s.state) {
			for (org.codehaus.jackson.node.ObjectNode msg : s.messaging.chat.log) {
				if (msg.path("msgBody").asText().contains(text)) {
					return true;
				}
			}
			return false;
		}
	}
}
