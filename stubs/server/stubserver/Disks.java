package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.Blob;
import stubserver.State.Comment;
import stubserver.State.Label;
import stubserver.State.Link;
import stubserver.State.Node;
import stubserver.State.User;
import stubserver.State.Version;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls): the disks and their
 * file operations. Listing (paged, sorted, by mode: All/Owner, ShareToMe, Share, Link, Remind;
 * search by name), folders, rename and file info, versions, delete to the recycle bin and the bin
 * itself, move and copy (also across disks), labels, comments, reminds, shares to colleagues,
 * offline checks, shredding, new text files and the "My device" folder. Items are
 * answered as FileNewDTO (fileJson), the shape the client parses.
 */
final class Disks {

	static final String ENT = "sharedisk", PER = "onlinedisk", GROUP = "groupfile", SEND = "sendfile";

	private final State state;

	Disks(State state) {
		this.state = state;
	}

	void register(StubServer s) {
		s.route("/os/java/sc/files", c -> files(c, true));
		s.route("/os/java/sc/files/all", c -> files(c, false));
		s.route("/os/java/sc/file", this::file);
		s.route("/os/java/sc/file/parents", this::parents);
		s.route("/os/java/sc/folders", this::createFolder);
		s.route("/os/java/sc/change/file/info", this::changeInfo);
		s.route("/os/java/sc/file/info", this::fileInfo);
		s.route("/os/java/sc/remove/files", this::remove);
		s.route("/os/java/sc/move/files", this::move);
		s.route("/os/java/sc/copy/files", this::copy);
		s.route("/os/java/sc/recyclefiles", this::recycleList);
		s.route("/os/java/sc/restore/recyclefiles", this::recycleRestore);
		s.route("/os/java/sc/remove/recyclefiles", this::recycleRemove);
		s.route("/os/java/sc/remove/recyclefiles/all", this::recycleEmpty);
		s.route("/os/java/sc/labels", this::labels);
		s.route("/os/java/sc/file/label", this::setLabels);
		s.route("/os/java/sc/remove/labels", this::removeLabels);
		s.route("/os/java/sc/search/file", this::search);
		s.route("/os/java/sc/file/getFileComments", this::comments);
		s.route("/os/java/sc/file/updateFileComment", this::updateComment);
		s.route("/os/java/sc/file/deleteFileComment", this::deleteComment);
		s.route("/os/java/sc/reminds", c -> remind(c, true));
		s.route("/os/java/sc/remove/reminds", c -> remind(c, false));
		s.route("/os/java/sc/share", this::share);
		s.route("/os/java/sc/remove/shares", this::removeShares);
		s.route("/os/files/info", this::offlineInfo);
		s.route("/os/file/shredder", this::shred);
		s.route("/os/java/sc/file/saveHtml", this::saveText);
		s.route("/os/java/sc/file/personal/getMyDeviceFolder", this::myDevice);
	}

	// ---- access

	/** The top-level item shared to u that n lies in (or is), or null. */
	Node shareRoot(Node n, User u) {
		for (Node p : state.chain(n)) {
			if (p.shares.containsKey(u.userId)) {
				return p;
			}
		}
		return null;
	}

	boolean canRead(Node n, User u) {
		if (n.entId != u.entId) {
			return false;
		}
		if (PER.equals(n.space)) {
			return n.ownerId == u.userId || shareRoot(n, u) != null || u.boss;
		}
		return true;
	}

	boolean canWrite(Node n, User u) {
		if (n.entId != u.entId) {
			return false;
		}
		if (PER.equals(n.space) && n.ownerId != u.userId) {
			Node root = shareRoot(n, u);
			String op = root == null ? null : root.shares.get(u.userId);
			return "Upload".equals(op) || "All".equals(op);
		}
		return true;
	}

	/** The live item with this id that u may read; refused otherwise. */
	Node node(User u, Long id) {
		Node n = id == null ? null : state.nodes.get(id);
		if (n == null) {
			throw Call.fail("errorFileNotFound");
		}
		if (n.deleted) {
			throw Call.fail(n.folder ? "errorFolderDeleted" : "errorFileDeleted");
		}
		if (!canRead(n, u) && !linked(n)) {
			throw Call.fail("errorNoPermission");
		}
		return n;
	}

	/** Whether a live share link opens this item (the link itself or one of a folder above). */
	boolean linked(Node n) {
		for (Node p : state.chain(n)) {
			Link l = p.linkId == null ? null : state.links.get(p.linkId);
			if (l != null && l.status != -1 && (l.expirationTime == null || l.expirationTime > System.currentTimeMillis())) {
				return true;
			}
		}
		return false;
	}

	Node writable(User u, Long id) {
		Node n = node(u, id);
		if (!canWrite(n, u)) {
			throw Call.fail("errorNoPermission");
		}
		return n;
	}

	/** The folder a request names (null for the space root: no id, 0 or the client's -1). */
	Node folder(User u, Long id) {
		if (id == null || id <= 0) {
			return null;
		}
		Node n = node(u, id);
		if (!n.folder) {
			throw Call.fail("errorFileNotFound");
		}
		return n;
	}

	/** The owner of a space's root for u: the user (personal, sent files), 0 (enterprise) or a group. */
	static long rootOwner(String space, User u, Long groupId) {
		if (ENT.equals(space)) {
			return 0;
		}
		if (GROUP.equals(space)) {
			return groupId == null ? 0 : groupId;
		}
		return u.userId;
	}

	// ---- FileNewDTO

	ObjectNode permission(Node n, User u) {
		boolean write = canWrite(n, u);
		boolean own = !PER.equals(n.space) || n.ownerId == u.userId;
		ObjectNode p = Call.obj();
		p.put("read", true);
		p.put("write", write);
		p.put("delete", write && own);
		p.put("upload", write);
		p.put("download", true);
		p.put("share", own);
		p.put("local", true);
		p.put("manage", own && (PER.equals(n.space) || u.isAdmin()));
		p.put("createFolder", write);
		return p;
	}

	String userName(long userId) {
		User u = state.users.get(userId);
		return u == null ? null : u.realName;
	}

	static boolean isImage(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif") || n.endsWith(".bmp");
	}

	/** The relative URL the bytes of a blob are served at (Transfers). */
	static String fileUrl(Blob b, String name) {
		// the name as a path segment (the client joins it to the base address as it is)
		return "file/" + b.guid + "/" + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
	}

	ObjectNode fileJson(Node n, User viewer) {
		ObjectNode o = Call.obj();
		o.put("fileType", n.space);
		o.put("type", n.space);
		o.put("fileId", n.id);
		o.put("entId", n.entId);
		o.put("userId", PER.equals(n.space) || SEND.equals(n.space) ? n.ownerId : n.creatorId);
		o.put("parentId", n.parentId);
		o.put("fileName", n.name);
		o.put("name", n.name);
		o.put("folder", n.folder);
		o.put("sysFolder", n.sysFolder);
		o.put("fileSize", n.size());
		o.put("size", n.size());
		if (n.blob != null) {
			// the client reads a file's kind from its guid's extension (FileSupport, the cache names)
			int dot = n.name.lastIndexOf('.');
			String guid = dot < 0 ? n.blob.guid : n.blob.guid + n.name.substring(dot);
			o.put("fileGuid", guid);
			o.put("guid", guid);
			o.put("md5", n.blob.md5);
			o.put("url", fileUrl(n.blob, n.name));
			if (isImage(n.name)) {
				o.put("thumb", "thumb/" + n.blob.guid);
				o.put("thumbnailUrl", "thumb/" + n.blob.guid);
			}
		}
		o.put("remark", n.remark);
		o.put("path", state.path(n));
		o.put("version", n.version);
		o.put("createrName", userName(n.creatorId));
		o.put("createName", userName(n.creatorId));
		o.put("createTime", n.createTime);
		o.put("upadteUserName", userName(n.updaterId));
		o.put("updateTime", n.updateTime);
		if (n.linkId != null && state.links.containsKey(n.linkId)) {
			o.put("linkDTO", Links.linkJson(state.links.get(n.linkId), n, this));
		}
		boolean remind = n.remindBy.contains(viewer.userId);
		o.put("favorite", remind);
		o.put("remind", remind);
		o.put("permissionDTO", permission(n, viewer));
		o.put("convStatus", "OK");
		ArrayNode labels = o.putArray("labels");
		for (Long id : n.labelIds) {
			Label l = state.labels.get(id);
			if (l != null) {
				labels.add(labelJson(l));
			}
		}
		if (PER.equals(n.space) && n.ownerId != viewer.userId) {
			Node root = shareRoot(n, viewer);
			if (root != null) {
				o.put("fileMode", "ShareToMe");
				o.put("shareId", root.id);
				o.put("shareOperation", root.shares.get(viewer.userId));
			}
		} else if (!n.shares.isEmpty()) {
			o.put("fileMode", "Share");
			o.put("shareId", n.id);
		}
		return o;
	}

	static ObjectNode labelJson(Label l) {
		ObjectNode o = Call.obj();
		o.put("labelId", l.labelId);
		o.put("labelName", l.name);
		o.put("createrId", l.createrId);
		return o;
	}

	ObjectNode filesJson(List<Node> list, User viewer) {
		ObjectNode o = Call.obj();
		ArrayNode files = o.putArray("files");
		for (Node n : list) {
			files.add(fileJson(n, viewer));
		}
		return o;
	}

	// ---- listing

	/** Folders first, then by order.orderBy (name, size, updateTime), descending when asked. */
	static void sort(List<Node> list, JsonNode order) {
		final String by = Call.str(order, "orderBy") == null ? "name" : Call.str(order, "orderBy");
		final boolean desc = order.path("descending").asBoolean(false);
		Collections.sort(list, new Comparator<Node>() {
			@Override
			public int compare(Node a, Node b) {
				if (a.folder != b.folder) {
					return a.folder ? -1 : 1;
				}
				int r;
				if ("size".equals(by)) {
					r = Long.compare(a.size(), b.size());
				} else if ("updateTime".equals(by)) {
					r = Long.compare(a.updateTime, b.updateTime);
				} else {
					r = a.name.compareToIgnoreCase(b.name);
				}
				return desc ? -r : r;
			}
		});
	}

	private void files(Call c, boolean paged) throws Exception {
		User me = c.me();
		JsonNode q = c.data();
		if (Call.num(q, "linkId") != null) {
			c.ok(filesJson(Links.linkFiles(state, this, me, q), me));
			return;
		}
		String space = Call.str(q, "type", "fileType") == null ? ENT : Call.str(q, "type", "fileType");
		String mode = Call.str(q, "mode");
		String key = Call.str(q, "searchKey");
		Long folderId = Call.num(q, "folderId");
		List<Node> list = new ArrayList<Node>();
		if (key != null && !key.isEmpty()) {
			list = search(me, space, folderId, key, null);
		} else if ("Link".equals(mode)) {
			for (Link l : state.links.values()) {
				Node n = state.nodes.get(l.fileId);
				if (n != null && !n.deleted && l.createrId == me.userId && n.space.equals(space)) {
					list.add(n);
				}
			}
		} else if ("Remind".equals(mode)) {
			for (Node n : state.nodes.values()) {
				if (!n.deleted && n.remindBy.contains(me.userId) && n.space.equals(space) && canRead(n, me)) {
					list.add(n);
				}
			}
		} else if ("Share".equals(mode) && (folderId == null || folderId <= 0)) {
			for (Node n : state.nodes.values()) {
				if (!n.deleted && !n.shares.isEmpty() && n.ownerId == me.userId && n.space.equals(space)) {
					list.add(n);
				}
			}
		} else if ("ShareToMe".equals(mode) && (folderId == null || folderId <= 0)) {
			for (Node n : state.nodes.values()) {
				if (!n.deleted && n.shares.containsKey(me.userId) && n.entId == me.entId) {
					list.add(n);
				}
			}
		} else {
			Node folder = GROUP.equals(space) ? groupFolder(me, folderId) : folder(me, folderId);
			Long groupId = GROUP.equals(space) && folder == null ? folderId : null;
			list = state.children(folder, space, me.entId, rootOwner(space, me, groupId));
		}
		sort(list, q.path("order"));
		if (paged) {
			int skip = (int) Call.num0(q, "skip");
			int max = (int) Call.num0(q, "max");
			int from = Math.min(skip, list.size());
			int to = max <= 0 ? list.size() : Math.min(list.size(), from + max);
			list = new ArrayList<Node>(list.subList(from, to));
		}
		c.ok(filesJson(list, me));
	}

	/** Group files are asked for with the group id as folderId; a folder inside the group space is itself. */
	private Node groupFolder(User me, Long folderId) {
		Node n = folderId == null ? null : state.nodes.get(folderId);
		return n != null && n.folder && GROUP.equals(n.space) ? node(me, folderId) : null;
	}

	List<Node> search(User me, String space, Long folderId, String key, Long labelId) {
		List<Node> list = new ArrayList<Node>();
		// group files are searched with the group id as folderId (a folder inside the group space is itself)
		Node from = folderId == null || folderId <= 0 ? null : GROUP.equals(space) ? groupFolder(me, folderId) : node(me, folderId);
		Long group = GROUP.equals(space) && from == null ? folderId : null;
		for (Node n : state.nodes.values()) {
			if (n.deleted || !n.space.equals(space) || !canRead(n, me)) {
				continue;
			}
			if (PER.equals(space) && n.ownerId != me.userId || group != null && n.ownerId != group) {
				continue;
			}
			if (from != null && !state.chain(n).contains(from)) {
				continue;
			}
			if (key != null && !key.isEmpty() && !n.name.toLowerCase().contains(key.toLowerCase())) {
				continue;
			}
			if (labelId != null && !n.labelIds.contains(labelId)) {
				continue;
			}
			if (state.chain(n).stream().anyMatch(p -> p.deleted)) {
				continue;
			}
			list.add(n);
		}
		return list;
	}

	private void file(Call c) {
		User me = c.me();
		c.ok(fileJson(node(me, c.qLong("fileid")), me));
	}

	/** The item and its folders up to (not including) the root, item first; no fileid: none. */
	private void parents(Call c) {
		User me = c.me();
		Long id = c.qLong("fileid");
		List<Node> list = id == null || id <= 0 ? new ArrayList<Node>() : state.chain(node(me, id));
		c.ok(filesJson(list, me));
	}

	// ---- create, rename, info

	private void checkFreeName(Node parent, String space, long entId, long owner, String name, Node except) {
		if (name == null || name.trim().isEmpty()) {
			throw Call.fail("errorNoRecognized");
		}
		Node other = state.child(parent == null ? space : parent.space, parent == null ? owner : parent.ownerId,
				entId, parent == null ? 0 : parent.id, name);
		if (other != null && other != except) {
			throw Call.fail(other.folder ? "errorSameFolder" : "errorSameName");
		}
	}

	private void createFolder(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		String space = Call.str(d, "type", "fileType") == null ? ENT : Call.str(d, "type", "fileType");
		Node parent = folder(me, Call.num(d, "parentId"));
		if (parent != null && !canWrite(parent, me)) {
			throw Call.fail("errorNoPermission");
		}
		long owner = parent == null ? rootOwner(space, me, null) : parent.ownerId;
		String name = Call.str(d, "name");
		checkFreeName(parent, space, me.entId, owner, name, null);
		Node n = state.addNode(parent == null ? space : parent.space, me.entId, owner, parent == null ? 0 : parent.id,
				name, true, null, me.userId);
		c.ok(fileJson(n, me));
	}

	private void changeInfo(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		Node n = writable(me, Call.num(d, "fileId"));
		String name = Call.str(d, "name");
		if (name != null && !name.equals(n.name)) {
			if (n.sysFolder) {
				throw Call.fail("errorEditSysFolder");
			}
			Node parent = n.parentId == 0 ? null : state.nodes.get(n.parentId);
			checkFreeName(parent, n.space, n.entId, n.ownerId, name, n);
			n.name = name;
		}
		if (d.has("remark")) {
			n.remark = Call.str(d, "remark");
		}
		if (Call.str(d, "genre") != null) {
			n.genre = Call.str(d, "genre");
		}
		if (d.has("addField") && !d.path("addField").isNull()) {
			n.addField = d.path("addField");
		}
		Long revert = Call.num(d, "revertVersion");
		if (revert != null && !n.folder) {
			Version old = null;
			for (Version v : n.history) {
				if (v.version == revert) {
					old = v;
				}
			}
			if (old == null) {
				throw Call.fail("errorVersionConflict");
			}
			newVersion(n, old.blob, me);
		}
		n.updateTime = System.currentTimeMillis();
		n.updaterId = me.userId;
		c.ok(fileJson(n, me));
	}

	private void fileInfo(Call c) {
		User me = c.me();
		Node n = node(me, c.qLong("fileid"));
		ObjectNode o = Call.obj();
		o.put("fileId", n.id);
		o.put("version", n.version);
		o.put("name", n.name);
		o.put("fileName", n.name);
		o.put("type", n.space);
		o.put("size", n.size());
		o.put("createTime", n.createTime);
		o.put("createrName", userName(n.creatorId));
		o.put("updateTime", n.updateTime);
		o.put("upadteUserName", userName(n.updaterId));
		o.put("remark", n.remark);
		o.put("genre", n.genre);
		if (n.addField != null) {
			o.put("addfield", n.addField);
		}
		c.ok(o);
	}

	/** Makes blob the item's new content, keeping the old one in its history. */
	void newVersion(Node n, Blob blob, User u) {
		Version v = new Version();
		v.version = n.version;
		v.blob = n.blob;
		v.time = n.updateTime;
		v.userId = n.updaterId;
		n.history.add(v);
		n.blob = blob;
		n.version++;
		n.updateTime = System.currentTimeMillis();
		n.updaterId = u.userId;
	}

	/** Stores blob as a file named name in parent (null: the space root); a same-named file gets a new version. */
	Node store(User u, String space, long owner, Node parent, String name, Blob blob) {
		if (parent != null && !canWrite(parent, u)) {
			throw Call.fail("errorNoPermission");
		}
		String sp = parent == null ? space : parent.space;
		long ow = parent == null ? owner : parent.ownerId;
		Node same = state.child(sp, ow, u.entId, parent == null ? 0 : parent.id, name);
		if (same != null && same.folder) {
			throw Call.fail("errorSameFolder");
		}
		if (same != null) {
			newVersion(same, blob, u);
			return same;
		}
		checkQuota(sp, u.entId, ow, blob.size);
		return state.addNode(sp, u.entId, ow, parent == null ? 0 : parent.id, name, false, blob, u.userId);
	}

	void checkQuota(String space, long entId, long owner, long more) {
		long limit = ENT.equals(space) ? state.ents.get(entId).shareDiskSize : PER.equals(space) ? state.personalDiskSize : Long.MAX_VALUE;
		if (state.used(space, entId, owner) + more > limit) {
			throw Call.fail("errorNoSpace");
		}
	}

	// ---- delete, recycle bin

	private List<Node> listed(User me, JsonNode d, boolean write) {
		List<Node> list = new ArrayList<Node>();
		for (JsonNode f : d.path("files")) {
			list.add(write ? writable(me, Call.num(f, "fileId")) : node(me, Call.num(f, "fileId")));
		}
		for (JsonNode id : d.path("fileIds")) {
			list.add(write ? writable(me, id.asLong()) : node(me, id.asLong()));
		}
		return list;
	}

	private void remove(Call c) throws IOException {
		User me = c.me();
		List<Node> list = listed(me, c.data(), true);
		for (Node n : list) {
			if (n.sysFolder) {
				throw Call.fail("errorEditSysFolder");
			}
		}
		for (Node n : list) {
			n.deleted = true;
			n.deletedTime = System.currentTimeMillis();
			n.updaterId = me.userId;
		}
		c.ok();
	}

	/** Items deleted on their own (not inside a deleted folder) of a space that u may see. */
	private List<Node> bin(User me, String space) {
		List<Node> list = new ArrayList<Node>();
		for (Node n : state.nodes.values()) {
			if (!n.deleted || !n.space.equals(space) || n.entId != me.entId) {
				continue;
			}
			Node parent = n.parentId == 0 ? null : state.nodes.get(n.parentId);
			if (parent != null && parent.deleted) {
				continue;
			}
			boolean mine = PER.equals(space) ? n.ownerId == me.userId : (me.isAdmin() || n.updaterId == me.userId);
			if (mine) {
				list.add(n);
			}
		}
		return list;
	}

	private Node binItem(User me, Long id) {
		Node n = id == null ? null : state.nodes.get(id);
		if (n == null || !n.deleted || !bin(me, n.space).contains(n)) {
			throw Call.fail("errorFileNotFound");
		}
		return n;
	}

	private void recycleList(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		String space = Call.str(d, "type", "fileType") == null ? ENT : Call.str(d, "type", "fileType");
		List<Node> list = bin(me, space);
		sort(list, d.path("order"));
		c.ok(filesJson(list, me));
	}

	private void recycleRestore(Call c) throws IOException {
		User me = c.me();
		for (JsonNode f : c.data().path("files")) {
			Node n = binItem(me, Call.num(f, "fileId"));
			Node parent = n.parentId == 0 ? null : state.nodes.get(n.parentId);
			if (n.parentId != 0 && (parent == null || parent.deleted)) {
				n.parentId = 0;
				parent = null;
			}
			checkFreeName(parent, n.space, n.entId, n.ownerId, n.name, n);
			n.deleted = false;
		}
		c.ok();
	}

	private void recycleRemove(Call c) throws IOException {
		User me = c.me();
		for (JsonNode f : c.data().path("files")) {
			state.purge(binItem(me, Call.num(f, "fileId")));
		}
		c.ok();
	}

	private void recycleEmpty(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		String space = Call.str(d, "type", "fileType") == null ? ENT : Call.str(d, "type", "fileType");
		for (Node n : bin(me, space)) {
			state.purge(n);
		}
		c.ok();
	}

	private void shred(Call c) throws IOException {
		User me = c.me();
		if (!me.boss) {
			throw Call.fail("errorNoPermission");
		}
		for (Node n : listed(me, c.data(), false)) {
			state.purge(n);
		}
		c.ok();
	}

	// ---- move, copy

	private void move(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		String space = Call.str(d, "destType") != null ? Call.str(d, "destType") : Call.str(d, "type", "fileType");
		Node dest = folder(me, Call.num(d, "toFolderId"));
		if (dest != null && !canWrite(dest, me)) {
			throw Call.fail("errorNoPermission");
		}
		String sp = dest == null ? (space == null ? ENT : space) : dest.space;
		long owner = dest == null ? rootOwner(sp, me, null) : dest.ownerId;
		List<Node> list = listed(me, d, true);
		for (Node n : list) {
			if (n.sysFolder) {
				throw Call.fail("errorEditSysFolder");
			}
			if (dest != null && state.chain(dest).contains(n)) {
				throw Call.fail("errorSameFolder");
			}
			checkFreeName(dest, sp, me.entId, owner, n.name, n);
		}
		for (Node n : list) {
			n.parentId = dest == null ? 0 : dest.id;
			for (Node m : state.subtree(n, true)) {
				m.space = sp;
				m.ownerId = owner;
			}
			n.updateTime = System.currentTimeMillis();
			n.updaterId = me.userId;
		}
		c.ok();
	}

	private void copy(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		String space = Call.str(d, "destType") != null ? Call.str(d, "destType") : Call.str(d, "type", "fileType");
		Node dest = folder(me, Call.num(d, "folderId"));
		if (dest != null && !canWrite(dest, me)) {
			throw Call.fail("errorNoPermission");
		}
		String sp = dest == null ? (space == null ? ENT : space) : dest.space;
		long owner = dest == null ? rootOwner(sp, me, null) : dest.ownerId;
		List<Node> list = new ArrayList<Node>();
		Long linkId = Call.num(d, "linkId");
		for (String field : new String[] { "fileIds", "folderIds" }) {
			for (JsonNode id : d.path(field)) {
				list.add(linkId != null ? Links.linkNode(state, me, linkId, id.asLong()) : node(me, id.asLong()));
			}
		}
		long size = 0;
		for (Node n : list) {
			if (dest != null && state.chain(dest).contains(n)) {
				throw Call.fail("errorSameFolder");
			}
			checkFreeName(dest, sp, me.entId, owner, n.name, null);
			for (Node m : state.subtree(n)) {
				size += m.size();
			}
		}
		checkQuota(sp, me.entId, owner, size);
		for (Node n : list) {
			copyTree(n, dest == null ? 0 : dest.id, sp, owner, me);
		}
		c.ok();
	}

	Node copyTree(Node n, long parentId, String space, long owner, User me) {
		Node copy = state.addNode(space, me.entId, owner, parentId, n.name, n.folder, n.blob, me.userId);
		copy.remark = n.remark;
		if (n.folder) {
			for (Node child : state.children(n, null, 0, 0)) {
				copyTree(child, copy.id, space, owner, me);
			}
		}
		return copy;
	}

	// ---- labels

	private void labels(Call c) {
		User me = c.me();
		ObjectNode o = Call.obj();
		ArrayNode arr = o.putArray("labels");
		for (Label l : state.labels.values()) {
			if (l.entId == me.entId) {
				arr.add(labelJson(l));
			}
		}
		c.ok(o);
	}

	private void setLabels(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		Node n = node(me, Call.num(d, "fileId"));
		List<Long> ids = new ArrayList<Long>();
		for (JsonNode lp : d.path("labels")) {
			Long id = Call.num(lp, "labelId");
			Label l = id == null ? null : state.labels.get(id);
			String name = Call.str(lp, "labelName");
			if (l == null && name != null) {
				for (Label x : state.labels.values()) {
					if (x.entId == me.entId && x.name.equals(name)) {
						l = x;
					}
				}
			}
			if (l == null && name != null) {
				l = new Label();
				l.labelId = state.newId();
				l.entId = me.entId;
				l.createrId = me.userId;
				l.name = name;
				state.labels.put(l.labelId, l);
			}
			if (l != null && !ids.contains(l.labelId)) {
				ids.add(l.labelId);
			}
		}
		n.labelIds.clear();
		n.labelIds.addAll(ids);
		c.ok();
	}

	private void removeLabels(Call c) throws IOException {
		User me = c.me();
		for (JsonNode lp : c.data().path("labels")) {
			Long id = Call.num(lp, "labelId");
			Label l = id == null ? null : state.labels.get(id);
			if (l != null && l.entId == me.entId) {
				state.labels.remove(l.labelId);
				for (Node n : state.nodes.values()) {
					n.labelIds.remove(l.labelId);
				}
			}
		}
		c.ok();
	}

	private void search(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		String space = Call.str(d, "type", "fileType") == null ? ENT : Call.str(d, "type", "fileType");
		List<Node> list = search(me, space, null, Call.str(d, "searchKey"), Call.num(d, "labelId"));
		sort(list, d.path("order"));
		c.ok(filesJson(list, me));
	}

	// ---- comments (old-style: bare bodies and replies)

	private ObjectNode commentJson(Comment cm) {
		ObjectNode o = Call.obj();
		o.put("commentId", cm.commentId);
		o.put("commentBody", cm.body);
		o.put("createrId", cm.createrId);
		o.put("createrName", userName(cm.createrId));
		o.put("createTime", cm.time);
		return o;
	}

	private void comments(Call c) throws IOException {
		c.raw = true;
		User me = c.me();
		Node n = node(me, Call.num(c.json(), "fileId"));
		ObjectNode o = Call.obj();
		ArrayNode arr = o.putArray("comments");
		for (Comment cm : n.comments) {
			arr.add(commentJson(cm));
		}
		o.put("resultCount", n.comments.size());
		c.bare(o);
	}

	private void updateComment(Call c) throws IOException {
		c.raw = true;
		User me = c.me();
		JsonNode d = c.json();
		Node n = node(me, Call.num(d, "fileId"));
		Long id = Call.num(d, "commentId");
		Comment cm = null;
		if (id != null) {
			for (Comment x : n.comments) {
				if (x.commentId == id) {
					cm = x;
				}
			}
			if (cm == null) {
				throw Call.fail("errorFileNotFound");
			}
			if (cm.createrId != me.userId) {
				throw Call.fail("errorNoPermission");
			}
		} else {
			cm = new Comment();
			cm.commentId = state.newId();
			cm.createrId = me.userId;
			n.comments.add(cm);
		}
		cm.body = Call.str(d, "commentBody");
		cm.time = System.currentTimeMillis();
		c.bare(commentJson(cm));
	}

	private void deleteComment(Call c) throws IOException {
		c.raw = true;
		User me = c.me();
		JsonNode d = c.json();
		Node n = node(me, Call.num(d, "fileId"));
		long id = Call.num0(d, "commentId");
		for (Comment x : n.comments) {
			if (x.commentId == id) {
				if (x.createrId != me.userId) {
					throw Call.fail("errorNoPermission");
				}
				n.comments.remove(x);
				c.text("OK");
				return;
			}
		}
		throw Call.fail("errorFileNotFound");
	}

	// ---- reminds, shares

	private void remind(Call c, boolean on) throws IOException {
		User me = c.me();
		for (Node n : listed(me, c.data(), false)) {
			if (on) {
				n.remindBy.add(me.userId);
			} else {
				n.remindBy.remove(me.userId);
			}
		}
		c.ok();
	}

	private void share(Call c) throws IOException {
		User me = c.me();
		if ("GET".equals(c.method)) {
			Node n = node(me, c.qLong("fileid"));
			ObjectNode o = Call.obj();
			o.put("fileId", n.id);
			o.put("folder", n.folder);
			ArrayNode users = o.putArray("users");
			for (Map.Entry<Long, String> e : n.shares.entrySet()) {
				ObjectNode u = Call.obj();
				u.put("userId", e.getKey());
				u.put("operation", e.getValue());
				users.add(u);
			}
			c.ok(o);
			return;
		}
		JsonNode d = c.data();
		Node n = node(me, Call.num(d, "fileId"));
		if (n.ownerId != me.userId && PER.equals(n.space)) {
			throw Call.fail("errorNoPermission");
		}
		for (JsonNode id : d.path("removeUserIds")) {
			n.shares.remove(id.asLong());
		}
		for (JsonNode u : d.path("users")) {
			Long id = Call.num(u, "userId");
			if (id != null && id != me.userId && state.users.containsKey(id)) {
				n.shares.put(id, Call.str(u, "operation") == null ? "Preview" : Call.str(u, "operation"));
			}
		}
		c.ok();
	}

	private void removeShares(Call c) throws IOException {
		User me = c.me();
		for (Node n : listed(me, c.data(), false)) {
			if (n.ownerId == me.userId || !PER.equals(n.space)) {
				n.shares.clear();
			}
		}
		c.ok();
	}

	// ---- offline

	private void offlineInfo(Call c) throws IOException {
		User me = c.me();
		ObjectNode o = Call.obj();
		ArrayNode arr = o.putArray("files");
		for (JsonNode id : c.data().path("fileIds")) {
			Node n = state.nodes.get(id.asLong());
			ObjectNode f = Call.obj();
			f.put("fileId", id.asLong());
			boolean gone = n == null || n.deleted || !canRead(n, me) || state.chain(n).stream().anyMatch(p -> p.deleted);
			f.put("deleted", gone ? 1 : 0);
			if (n != null) {
				f.put("version", n.version);
				f.put("guid", n.blob == null ? null : n.blob.guid);
				f.put("size", n.size());
				f.put("updateUserName", userName(n.updaterId));
			}
			arr.add(f);
		}
		c.ok(o);
	}

	// ---- text files, My device

	private void saveText(Call c) throws IOException {
		c.raw = true;
		User me = c.me();
		JsonNode d = c.json();
		String space = Call.str(d, "toType") == null ? ENT : Call.str(d, "toType");
		Node parent = folder(me, Call.num(d, "folderId"));
		String content = Call.str(d, "content") == null ? "" : Call.str(d, "content");
		store(me, space, rootOwner(space, me, null), parent, Call.str(d, "name"),
				state.putBlob(content.getBytes(StandardCharsets.UTF_8)));
		c.text("OK");
	}

	Node personalRootFolder(User me, String name) {
		Node n = state.child(PER, me.userId, me.entId, 0, name);
		if (n == null) {
			n = state.addNode(PER, me.entId, me.userId, 0, name, true, null, me.userId);
			n.sysFolder = true;
		}
		return n;
	}

	private void myDevice(Call c) {
		c.raw = true;
		User me = c.me();
		c.bare(fileJson(personalRootFolder(me, "My device"), me));
	}
}
