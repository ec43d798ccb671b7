package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.Node;
import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls, RemindServer and
 * EntDiskHistoryServer): reminders and file dynamics. Lists the items a user has a remind flag on
 * (the flags are part 1's, set by sc/reminds), and records what happens to the items of the
 * enterprise and personal disks by comparing them before and after each call: each change becomes
 * a dynamic (FileDynamicDTO) for the Remind, Manager, Share and ShareToMe feeds of
 * sc/fetch/dynamics. Users who remind a changed item get RDynamic; users an item is newly shared
 * to get SFNew; users a file is shared to (or a folder above it) get SFUpload when it is uploaded or changed.
 */
final class Reminds {

	/** What an item looked like after the previous call. */
	private static final class Snap {
		String name, remark, space, path;
		long parentId, version, ownerId, creatorId;
		boolean deleted, folder;
		Map<Long, String> shares;
	}

	private static final class Dyn {
		long id, fileId, userId, time, ownerId, creatorId;
		String op, name, path, space;
		boolean folder;
		Set<Long> remindBy = new LinkedHashSet<Long>();
		Set<Long> shareTo = new LinkedHashSet<Long>();
	}

	private final Messaging m;
	private final State state;
	private final Map<Long, Snap> snaps = new HashMap<Long, Snap>();
	/** Newest last. */
	private final List<Dyn> dynamics = new ArrayList<Dyn>();

	Reminds(Messaging m) {
		this.m = m;
		this.state = m.state;
		for (Node n : state.nodes.values()) {
			if (watched(n)) {
				snaps.put(n.id, snap(n));
			}
		}
	}

	void register(StubServer s) {
		s.route("/os/java/sc/fetch/reminds", this::reminds);
		s.route("/os/java/sc/fetch/dynamics", this::dynamics);
	}

	/** BP<FileQueryParam>: FilesDTO of the items I have a remind flag on. */
	private void reminds(Call c) {
		User me = c.me();
		List<Node> list = new ArrayList<Node>();
		for (Node n : state.nodes.values()) {
			if (!n.deleted && n.remindBy.contains(me.userId) && m.server.disks.canRead(n, me)) {
				list.add(n);
			}
		}
		c.ok(m.server.disks.filesJson(list, me));
	}

	/** BP<DynamicParam{searchKey, skip, max, modes}>: FileDynamicsDTO{count, dynamics}, newest first. */
	private void dynamics(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		String key = Call.str(d, "searchKey");
		List<ObjectNode> found = new ArrayList<ObjectNode>();
		for (int i = dynamics.size() - 1; i >= 0; i--) {
			Dyn dyn = dynamics.get(i);
			if (key != null && !key.isEmpty() && !dyn.name.toLowerCase().contains(key.toLowerCase())) {
				continue;
			}
			for (JsonNode mode : d.path("modes")) {
				if (matches(dyn, me, mode.asText())) {
					ObjectNode o = json(dyn);
					o.put("mode", mode.asText());
					found.add(o);
					break;
				}
			}
		}
		int skip = (int) Call.num0(d, "skip"), max = (int) Call.num0(d, "max");
		ObjectNode o = Call.obj();
		o.put("count", found.size());
		ArrayNode arr = o.putArray("dynamics");
		for (ObjectNode dyn : found.subList(Math.min(skip, found.size()), max <= 0 ? found.size() : Math.min(found.size(), skip + max))) {
			arr.add(dyn);
		}
		c.ok(o);
	}

	private static boolean matches(Dyn d, User me, String mode) {
		boolean other = d.userId != me.userId;
		switch (mode) {
		case "Remind":
			return other && d.remindBy.contains(me.userId);
		case "Manager":
			return other && Disks.ENT.equals(d.space) && (me.isAdmin() || d.creatorId == me.userId);
		case "Share":
			return Disks.PER.equals(d.space) && d.ownerId == me.userId && !d.shareTo.isEmpty();
		case "ShareToMe":
			return other && d.shareTo.contains(me.userId);
		default:
			return false;
		}
	}

	private ObjectNode json(Dyn d) {
		ObjectNode o = Call.obj();
		o.put("dynamicId", d.id);
		o.put("fileId", d.fileId);
		o.put("name", d.name);
		o.put("folder", d.folder);
		o.put("path", d.path);
		o.put("operation", d.op);
		o.put("updateTime", d.time);
		o.put("updateUserName", m.server.disks.userName(d.userId));
		return o;
	}

	// ---- watching the disks

	private static boolean watched(Node n) {
		return Disks.ENT.equals(n.space) || Disks.PER.equals(n.space);
	}

	private Snap snap(Node n) {
		Snap s = new Snap();
		s.name = n.name;
		s.remark = n.remark;
		s.space = n.space;
		s.path = state.path(n);
		s.parentId = n.parentId;
		s.version = n.version;
		s.ownerId = n.ownerId;
		s.creatorId = n.creatorId;
		s.deleted = n.deleted;
		s.folder = n.folder;
		s.shares = new LinkedHashMap<Long, String>(n.shares);
		return s;
	}

	void after(Call c) {
		if ("GET".equals(c.method)) {
			return;
		}
		User actor = m.caller(c);
		Set<Long> seen = new LinkedHashSet<Long>();
		for (Node n : new ArrayList<Node>(state.nodes.values())) {
			if (!watched(n)) {
				continue;
			}
			seen.add(n.id);
			Snap s = snaps.get(n.id);
			long who = actor != null ? actor.userId : n.updaterId;
			if (s == null) {
				record(n, snap(n), n.folder ? "Create" : "UploadFile", who);
			} else {
				if (n.deleted != s.deleted) {
					record(n, s, n.deleted ? "Delete" : "RestoreFromRecycle", who);
				}
				if (!n.name.equals(s.name)) {
					record(n, s, "Rename", who);
				}
				if (n.parentId != s.parentId) {
					record(n, s, "Move", who);
				}
				if (n.version != s.version) {
					record(n, s, "FileReplace", who);
				}
				if (n.remark != null && !n.remark.equals(s.remark)) {
					record(n, s, "SetRemark", who);
				}
				if (!n.shares.equals(s.shares)) {
					shares(n, s, who);
				}
			}
			snaps.put(n.id, snap(n));
		}
		for (Iterator<Map.Entry<Long, Snap>> it = snaps.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Long, Snap> e = it.next();
			if (!seen.contains(e.getKey())) {
				Dyn d = dyn(e.getKey(), e.getValue(), "Destory", actor == null ? 0 : actor.userId);
				dynamics.add(d);
				it.remove();
			}
		}
	}

	private void shares(Node n, Snap before, long who) {
		List<Long> added = new ArrayList<Long>();
		for (Long id : n.shares.keySet()) {
			if (!before.shares.containsKey(id)) {
				added.add(id);
			}
		}
		String op = before.shares.isEmpty() ? "CreateShare" : n.shares.isEmpty() ? "CancelShare" : !added.isEmpty() ? "AddShare" : "UpdateShare";
		Dyn d = record(n, before, op, who);
		for (Long id : added) {
			m.channel.push(id, "SFNew", who, id, null, json(d).toString());
		}
	}

	private Dyn dyn(long fileId, Snap s, String op, long who) {
		Dyn d = new Dyn();
		d.id = state.newId();
		d.fileId = fileId;
		d.op = op;
		d.userId = who;
		d.time = System.currentTimeMillis();
		d.name = s.name;
		d.path = s.path;
		d.space = s.space;
		d.folder = s.folder;
		d.ownerId = s.ownerId;
		d.creatorId = s.creatorId;
		d.shareTo.addAll(s.shares.keySet());
		return d;
	}

	/** Records a change of n; users reminding it (or a folder above) get RDynamic. */
	private Dyn record(Node n, Snap before, String op, long who) {
		Dyn d = dyn(n.id, snap(n), op, who);
		d.shareTo.addAll(before.shares.keySet());
		for (Node p : state.chain(n)) {
			d.remindBy.addAll(p.remindBy);
			if (p != n) {
				d.shareTo.addAll(p.shares.keySet());
			}
		}
		dynamics.add(d);
		String body = json(d).toString();
		for (Long id : d.remindBy) {
			if (id != who) {
				m.channel.push(id, "RDynamic", who, id, null, body);
			}
		}
		if (!n.folder && ("UploadFile".equals(op) || "FileReplace".equals(op))) {
			// a shared file uploaded or changed: SFUpload (EntFileMsgDTO) from the uploader to the users it is shared to
			ObjectNode msg = Call.obj();
			msg.put("entId", n.entId);
			msg.put("userId", who);
			msg.put("operation", op);
			ObjectNode f = msg.putArray("msgList").addObject();
			f.put("fileId", n.id);
			f.put("folderId", n.parentId);
			f.put("parentId", n.parentId);
			f.put("name", n.name);
			for (Long id : d.shareTo) {
				if (id != who) {
					m.channel.push(id, "SFUpload", who, id, null, msg.toString());
				}
			}
		}
		return d;
	}
}
