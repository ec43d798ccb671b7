package stubserver;

import com.galveza.util.EncyptData;
import com.galveza.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls, not from any server):
 * the whole state it keeps in memory. Enterprises, departments, users and their tokens, the disk
 * items of every space ("sharedisk" enterprise disk, "onlinedisk" personal disks, "groupfile"
 * group files, "sendfile" files sent in chat), labels, share links, upload sessions and the codes
 * it hands out. File contents live as blobs in a temporary folder. Seeded from seed.json.
 * Every handler runs while holding this object's lock (see StubServer).
 */
final class State {

	/** Jackson 1.x set up as the app's com.galveza.util.JSON: unknown properties are ignored. */
	static final ObjectMapper MAPPER = new ObjectMapper();
	static {
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		MAPPER.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	}

	static final class Ent {
		long entId;
		String entName;
		int maxUser;
		long shareDiskSize;
	}

	static final class Dept {
		long deptId;
		long entId;
		String name;
		Long parentId;
		int order;
	}

	static final class User {
		long userId;
		long entId;
		long deptId;
		String userName, realName, mobile, mail, phone, gender, signature, hobby, city, major, jobTitle, empNum;
		String onlineStatus = "online";
		Long birthday;
		/** EncyptData.getPassword of the plain password. */
		String pwd;
		/** 2 super admin, 3 admin, others plain users. */
		int userType = 1;
		boolean boss, mailAuthed, mobileAuthed;
		Blob icon;

		boolean isAdmin() {
			return userType == 2 || userType == 3;
		}
	}

	static final class Blob {
		String guid;
		File file;
		long size;
		String md5;
	}

	static final class Version {
		long version;
		Blob blob;
		long time;
		long userId;
	}

	static final class Comment {
		long commentId;
		long createrId;
		long time;
		String body;
	}

	/** A file or folder of one space. parentId 0 is the space's root, which is not an item. */
	static final class Node {
		long id;
		String space;
		long entId;
		/** The user (onlinedisk, sendfile), the group (groupfile) or 0 (sharedisk). */
		long ownerId;
		long parentId;
		String name;
		boolean folder, sysFolder;
		Blob blob;
		long version = 1;
		long createTime, updateTime;
		long creatorId, updaterId;
		String remark;
		String genre = "normal";
		JsonNode addField;
		final List<Long> labelIds = new ArrayList<Long>();
		boolean deleted;
		long deletedTime;
		final Set<Long> remindBy = new LinkedHashSet<Long>();
		Long linkId;
		final List<Comment> comments = new ArrayList<Comment>();
		final List<Version> history = new ArrayList<Version>();
		/** Colleagues this item is shared to: userId to ShareOperationType name. */
		final Map<Long, String> shares = new LinkedHashMap<Long, String>();

		long size() {
			return blob == null ? 0 : blob.size;
		}
	}

	static final class Label {
		long labelId;
		long entId;
		long createrId;
		String name;
	}

	static final class Link {
		long linkId;
		long fileId;
		String code;
		String operation = "Preview";
		Long expirationTime;
		String password;
		boolean https;
		int status;
		long createrId;
		long createTime;
	}

	static final class Upload {
		String guid;
		File file;
		long received;
		long userId;
	}

	final File dir;
	final File blobDir;
	final KeyPair rsa;
	private long nextId = 1000;

	final Map<Long, Ent> ents = new LinkedHashMap<Long, Ent>();
	final Map<Long, Dept> depts = new LinkedHashMap<Long, Dept>();
	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<String, Long> tokens = new LinkedHashMap<String, Long>();
	final Map<Long, Node> nodes = new LinkedHashMap<Long, Node>();
	final Map<String, Blob> blobs = new LinkedHashMap<String, Blob>();
	final Map<Long, Label> labels = new LinkedHashMap<Long, Label>();
	final Map<Long, Link> links = new LinkedHashMap<Long, Link>();
	final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	/** ocid to the captcha text drawn for it. */
	final Map<String, String> captchas = new LinkedHashMap<String, String>();
	/** "type:account" to the SMS/e-mail code sent for it. */
	final Map<String, String> codes = new LinkedHashMap<String, String>();
	/** The crash reports the app's report sender posted, as they came. */
	final List<String> crashReports = new ArrayList<String>();
	long personalDiskSize;
	String[] personalRootFolders = new String[0];
	ObjectNode modules;
	/** The update offered by /mobile/AndroidUpdateConfig.xml and os/node/getVersion. */
	ObjectNode version;

	State(File seed) throws IOException {
		dir = Files.createTempDirectory("stubserver").toFile();
		blobDir = new File(dir, "blobs");
		blobDir.mkdirs();
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024);
			rsa = gen.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		load(MAPPER.readTree(seed));
	}

	long newId() {
		return ++nextId;
	}

	static String newGuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private void load(JsonNode seed) throws IOException {
		JsonNode e = seed.path("enterprise");
		Ent ent = new Ent();
		ent.entId = e.path("entId").asLong();
		ent.entName = e.path("entName").asText();
		ent.maxUser = e.path("maxUser").asInt();
		ent.shareDiskSize = e.path("shareDiskSize").asLong();
		ents.put(ent.entId, ent);
		personalDiskSize = seed.path("personalDiskSize").asLong();
		modules = (ObjectNode) seed.path("modules");
		version = (ObjectNode) seed.path("version");
		JsonNode roots = seed.path("personalRootFolders");
		personalRootFolders = new String[roots.size()];
		for (int i = 0; i < roots.size(); i++) {
			personalRootFolders[i] = roots.get(i).asText();
		}
		int order = 0;
		for (JsonNode d : seed.path("departments")) {
			Dept dept = new Dept();
			dept.deptId = d.path("deptId").asLong();
			dept.entId = ent.entId;
			dept.name = d.path("name").asText();
			dept.parentId = d.path("parentId").isNumber() ? d.path("parentId").asLong() : null;
			dept.order = order++;
			depts.put(dept.deptId, dept);
		}
		for (JsonNode u : seed.path("users")) {
			User user = new User();
			user.userId = u.path("userId").asLong();
			user.entId = ent.entId;
			user.deptId = u.path("deptId").asLong();
			user.userName = text(u, "userName");
			user.realName = text(u, "realName");
			user.mobile = text(u, "mobile");
			user.mail = text(u, "mail");
			user.gender = text(u, "gender");
			user.jobTitle = text(u, "jobTitle");
			user.pwd = EncyptData.getPassword(u.path("password").asText());
			user.userType = u.path("userType").asInt(1);
			user.boss = u.path("boss").asBoolean(false);
			user.mobileAuthed = user.mobile != null;
			user.mailAuthed = user.mail != null;
			addUser(user);
		}
		for (JsonNode f : seed.path("enterpriseFiles")) {
			seedItem("sharedisk", ent.entId, 0, f.path("by").asLong(), f);
		}
		for (JsonNode f : seed.path("personalFiles")) {
			long owner = f.path("owner").asLong();
			seedItem("onlinedisk", ent.entId, owner, owner, f);
		}
	}

	private static String text(JsonNode n, String field) {
		return n.path(field).isTextual() ? n.path(field).asText() : null;
	}

	private void seedItem(String space, long entId, long ownerId, long by, JsonNode f) throws IOException {
		String[] parts = f.path("path").asText().split("/");
		long parent = 0;
		for (int i = 0; i < parts.length; i++) {
			Node existing = child(space, ownerId, entId, parent, parts[i]);
			boolean last = i == parts.length - 1;
			if (existing != null) {
				parent = existing.id;
			} else if (last && f.has("text")) {
				Blob blob = putBlob(f.path("text").asText().getBytes("UTF-8"));
				parent = addNode(space, entId, ownerId, parent, parts[i], false, blob, by).id;
			} else {
				parent = addNode(space, entId, ownerId, parent, parts[i], true, null, by).id;
			}
		}
	}

	/** Adds a user with the personal root folders the client expects by name. */
	void addUser(User user) {
		users.put(user.userId, user);
		for (String name : personalRootFolders) {
			Node n = addNode("onlinedisk", user.entId, user.userId, 0, name, true, null, user.userId);
			n.sysFolder = true;
		}
	}

	Node addNode(String space, long entId, long ownerId, long parentId, String name, boolean folder, Blob blob,
			long userId) {
		Node n = new Node();
		n.id = newId();
		n.space = space;
		n.entId = entId;
		n.ownerId = ownerId;
		n.parentId = parentId;
		n.name = name;
		n.folder = folder;
		n.blob = blob;
		n.createTime = n.updateTime = System.currentTimeMillis();
		n.creatorId = n.updaterId = userId;
		nodes.put(n.id, n);
		return n;
	}

	/** A live (not deleted) item of the given name right under parentId, or null. */
	Node child(String space, long ownerId, long entId, long parentId, String name) {
		for (Node n : nodes.values()) {
			if (!n.deleted && n.parentId == parentId && n.space.equals(space) && n.ownerId == ownerId
					&& n.entId == entId && n.name.equals(name)) {
				return n;
			}
		}
		return null;
	}

	List<Node> children(Node parentOrNull, String space, long entId, long ownerId) {
		List<Node> list = new ArrayList<Node>();
		long parentId = parentOrNull == null ? 0 : parentOrNull.id;
		for (Node n : nodes.values()) {
			if (!n.deleted && n.parentId == parentId) {
				if (parentOrNull != null || (n.space.equals(space) && n.entId == entId && n.ownerId == ownerId)) {
					list.add(n);
				}
			}
		}
		return list;
	}

	/** The item and every live item below it. */
	List<Node> subtree(Node n) {
		return subtree(n, false);
	}

	List<Node> subtree(Node n, boolean withDeleted) {
		List<Node> list = new ArrayList<Node>();
		list.add(n);
		for (int i = 0; i < list.size(); i++) {
			Node p = list.get(i);
			if (p.folder) {
				for (Node c : nodes.values()) {
					if (c.parentId == p.id && (withDeleted || !c.deleted)) {
						list.add(c);
					}
				}
			}
		}
		return list;
	}

	/** The item's chain: itself, its parent, ..., the item right under the root. */
	List<Node> chain(Node n) {
		List<Node> list = new ArrayList<Node>();
		while (n != null) {
			list.add(n);
			n = n.parentId == 0 ? null : nodes.get(n.parentId);
		}
		return list;
	}

	String path(Node n) {
		StringBuilder sb = new StringBuilder();
		List<Node> chain = chain(n);
		for (int i = chain.size() - 1; i >= 0; i--) {
			sb.append('/').append(chain.get(i).name);
		}
		return sb.toString();
	}

	/** Removes the item and everything below it for good. */
	void purge(Node n) {
		for (Node c : subtree(n, true)) {
			nodes.remove(c.id);
			if (c.linkId != null) {
				links.remove(c.linkId);
			}
		}
	}

	long used(String space, long entId, long ownerId) {
		long sum = 0;
		for (Node n : nodes.values()) {
			if (n.space.equals(space) && n.entId == entId && n.ownerId == ownerId) {
				sum += n.size();
			}
		}
		return sum;
	}

	Blob putBlob(byte[] bytes) throws IOException {
		Blob b = new Blob();
		b.guid = newGuid();
		b.file = new File(blobDir, b.guid);
		Files.write(b.file.toPath(), bytes);
		b.size = bytes.length;
		b.md5 = MD5Util.getMD5String(bytes);
		blobs.put(b.guid, b);
		return b;
	}

	/** Takes over a finished upload's file as a blob. */
	Blob putBlob(File file) throws IOException {
		Blob b = new Blob();
		b.guid = newGuid();
		b.file = new File(blobDir, b.guid);
		Files.move(file.toPath(), b.file.toPath());
		b.size = b.file.length();
		b.md5 = MD5Util.getFileMD5String(b.file);
		blobs.put(b.guid, b);
		return b;
	}

	Blob blobByMd5(String md5, long size) {
		if (md5 == null) {
			return null;
		}
		for (Blob b : blobs.values()) {
			if (md5.equalsIgnoreCase(b.md5) && b.size == size) {
				return b;
			}
		}
		return null;
	}

	User user(String token) {
		Long id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	/** A user by the account the client logs in with: mobile, e-mail or user name. */
	User account(String account) {
		if (account == null) {
			return null;
		}
		for (User u : users.values()) {
			if (account.equals(u.mobile) || account.equalsIgnoreCase(u.mail == null ? "" : u.mail)
					|| account.equals(u.userName)) {
				return u;
			}
		}
		return null;
	}

	String newToken(User u) {
		String token = newGuid();
		tokens.put(token, u.userId);
		return token;
	}

	/** A six-digit code, kept under key and written to the log so a person trying the app can read it. */
	String newCode(String key, String what) {
		String code = String.valueOf(100000 + (int) (Math.random() * 900000));
		codes.put(key, code);
		System.out.println("[stubserver] " + what + " code for " + key + ": " + code);
		return code;
	}
}
