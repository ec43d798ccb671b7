package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.Link;
import stubserver.State.Node;
import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls): share links. Create
 * (or fetch the existing) link of an item, read and change its settings (password, expiry,
 * permission, https, enabled), remove links, the share report, and what a link opens: the linked
 * item, the folders below it and their files (sc/files with linkId, copy and download by link).
 * Answered as LinkNewDTO; the link's URL is the client's own (WelberenTools.getShareLinkUrl).
 */
final class Links {

	private final State state;
	private final Disks disks;

	Links(State state, Disks disks) {
		this.state = state;
		this.disks = disks;
	}

	void register(StubServer s) {
		s.route("/os/java/sc/link", this::link);
		s.route("/os/java/sc/change/link", this::change);
		s.route("/os/java/sc/remove/links", this::removeLinks);
		s.route("/os/java/sc/remove/link", this::removeLink);
		s.route("/os/java/sc/linkreport", this::report);
	}

	static ObjectNode linkJson(Link l, Node n, Disks disks) {
		ObjectNode o = Call.obj();
		o.put("linkId", l.linkId);
		o.put("linkCode", l.code);
		o.put("type", l.operation);
		o.put("operation", l.operation);
		if (l.expirationTime != null) {
			o.put("expirationTime", l.expirationTime);
		}
		o.put("password", l.password);
		o.put("https", l.https);
		o.put("status", l.status);
		o.put("fileName", n == null ? null : n.name);
		o.put("createrName", disks.userName(l.createrId));
		return o;
	}

	private static Link live(State state, Long linkId) {
		Link l = linkId == null ? null : state.links.get(linkId);
		if (l == null) {
			throw Call.fail("errorFileNotFound");
		}
		if (l.status == -1 || (l.expirationTime != null && l.expirationTime < System.currentTimeMillis())) {
			throw Call.fail("errorExpirationTimeOver");
		}
		Node n = state.nodes.get(l.fileId);
		if (n == null || n.deleted) {
			throw Call.fail("errorFileDeleted");
		}
		return l;
	}

	/** An item that a link opens: the linked item or one below it. */
	static Node linkNode(State state, User me, Long linkId, long id) {
		Link l = live(state, linkId);
		Node n = state.nodes.get(id);
		if (n == null || n.deleted || !state.chain(n).contains(state.nodes.get(l.fileId))) {
			throw Call.fail("errorNoPermission");
		}
		return n;
	}

	/** sc/files with linkId: the linked item itself, or the contents of a folder below it. */
	static List<Node> linkFiles(State state, Disks disks, User me, JsonNode q) {
		Long linkId = Call.num(q, "linkId");
		Link l = live(state, linkId);
		Long folderId = Call.num(q, "folderId");
		List<Node> list = new ArrayList<Node>();
		if (folderId == null || folderId <= 0) {
			list.add(state.nodes.get(l.fileId));
		} else {
			list.addAll(state.children(linkNode(state, me, linkId, folderId), null, 0, 0));
		}
		Disks.sort(list, q.path("order"));
		return list;
	}

	private Link mine(User me, Long linkId) {
		Link l = linkId == null ? null : state.links.get(linkId);
		if (l == null) {
			throw Call.fail("errorFileNotFound");
		}
		if (l.createrId != me.userId && !me.isAdmin()) {
			throw Call.fail("errorNoPermission");
		}
		return l;
	}

	private void apply(Link l, JsonNode d) {
		if (Call.str(d, "operation") != null) {
			l.operation = Call.str(d, "operation");
		}
		if (d.has("expirationTime")) {
			l.expirationTime = Call.num(d, "expirationTime");
		}
		if (d.has("password")) {
			String pw = Call.str(d, "password");
			l.password = pw == null || pw.isEmpty() ? null : pw;
		}
		if (d.has("https")) {
			l.https = d.path("https").asBoolean();
		}
		if (d.has("status")) {
			l.status = d.path("status").asInt();
		}
	}

	private void link(Call c) throws IOException {
		User me = c.me();
		if ("GET".equals(c.method)) {
			Long id = c.qLong("linkid");
			Link l = id == null ? null : state.links.get(id);
			if (l == null) {
				throw Call.fail("errorFileNotFound");
			}
			c.ok(linkJson(l, disks.node(me, l.fileId), disks));
			return;
		}
		JsonNode d = c.data();
		Node n = disks.node(me, Call.num(d, "fileId"));
		if (!disks.permission(n, me).path("share").asBoolean()) {
			throw Call.fail("errorNoPermission");
		}
		Link l = n.linkId == null ? null : state.links.get(n.linkId);
		if (l == null) {
			l = new Link();
			l.linkId = state.newId();
			l.fileId = n.id;
			l.code = State.newGuid().substring(0, 10);
			l.createrId = me.userId;
			l.createTime = System.currentTimeMillis();
			apply(l, d);
			state.links.put(l.linkId, l);
			n.linkId = l.linkId;
		}
		c.ok(linkJson(l, n, disks));
	}

	private void change(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		Link l = mine(me, Call.num(d, "linkId"));
		apply(l, d);
		c.ok();
	}

	private void drop(Link l) {
		state.links.remove(l.linkId);
		Node n = state.nodes.get(l.fileId);
		if (n != null && Long.valueOf(l.linkId).equals(n.linkId)) {
			n.linkId = null;
		}
	}

	private void removeLinks(Call c) throws IOException {
		User me = c.me();
		for (JsonNode id : c.data().path("linkIds")) {
			drop(mine(me, id.asLong()));
		}
		c.ok();
	}

	private void removeLink(Call c) {
		User me = c.me();
		drop(mine(me, c.qLong("linkid")));
		c.ok();
	}

	private void report(Call c) {
		c.me();
		c.ok();
	}
}
