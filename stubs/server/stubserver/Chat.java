package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.Node;
import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls, MessageServer and the
 * chat screens): chat. Relays the Chat and GroupChat messages the apps send on the channel, keeps
 * every chat message for sc/chat/history, turns finished chat uploads into sendfile / SVoice / GSV
 * / GSF messages, sends and accepts net-disk files (SF / GSF), and keeps the system messages
 * (sc/receive/sysmsgs, sc/sysmsg, pushed as SysMsg from the pseudo-sender -10086).
 */
final class Chat {

	static final class SysMsg {
		long id;
		long userId;
		String title, content, fileName, link;
		long time;
		boolean read;
	}

	private final Messaging m;
	private final State state;
	/** Every chat message relayed or made here (MsgDTO JSON), oldest first. */
	final List<ObjectNode> log = new ArrayList<ObjectNode>();
	private final List<SysMsg> sysMsgs = new ArrayList<SysMsg>();

	Chat(Messaging m) {
		this.m = m;
		this.state = m.state;
	}

	void register(StubServer s) {
		s.route("/os/java/sc/chat/history", this::history);
		s.route("/os/java/sc/receive/sysmsgs", this::unreadSysMsgs);
		s.route("/os/java/sc/sysmsg", this::sysMsgList);
		s.route("/os/java/sc/send/files", this::sendFiles);
		s.route("/os/java/sc/files/accept", this::acceptFiles);
		s.route("/os/java/sc/accept/file", this::acceptFile);
	}

	// ---- the channel

	/** A message an app sent: Chat to one colleague, GroupChat to a group's other members. */
	void received(User from, JsonNode msg) {
		String type = Call.str(msg, "msgType");
		String body = Call.str(msg, "msgBody");
		if ("Chat".equals(type)) {
			Long to = Call.num(msg, "receiverId");
			User u = to == null ? null : state.users.get(to);
			if (u != null && u.entId == from.entId) {
				keep(m.channel.push(u.userId, "Chat", from.userId, u.userId, null, body));
				return;
			}
		} else if ("GroupChat".equals(type)) {
			Long gid = Call.num(msg, "groupId");
			Groups.Group g = m.groups.groups.get(gid != null && gid != 0 ? gid : Call.num0(msg, "receiverId"));
			if (g != null && g.members.containsKey(from.userId)) {
				toGroup(g, from.userId, "GroupChat", body);
				return;
			}
		}
		System.out.println("[stubserver] channel: dropped " + type + " from user " + from.userId + ": " + msg);
	}

	/** One group message to every member but the sender (receiver and groupId are the group); kept once. */
	void toGroup(Groups.Group g, long sender, String type, String body) {
		ObjectNode msg = m.channel.message(type, sender, g.id, g.id, body);
		for (Long member : g.members.keySet()) {
			if (member != sender) {
				m.channel.send(member, msg);
			}
		}
		keep(msg);
	}

	private void keep(ObjectNode msg) {
		log.add(msg);
	}

	/** Finished chat uploads (part 1's Transfers) reach the receiver: sendfile, SVoice, GSV, GSF. */
	void after(Call c) throws IOException {
		if (!c.path.startsWith("/upload/") && !c.path.equals("/") || !c.contentType.startsWith("application/json")) {
			return;
		}
		User me = m.caller(c);
		JsonNode reply = State.MAPPER.readTree(new String(c.reply, "UTF-8")).path("data");
		Node n = state.nodes.get(Call.num0(reply, "fileId"));
		if (me == null || n == null || n.folder) {
			return;
		}
		Map<String, Call.Part> parts = c.parts();
		JsonNode p = parts.containsKey("param") ? State.MAPPER.readTree(parts.get("param").text()) : c.data();
		String type = Call.str(p, "fileType", "type");
		Long to = Call.num(p, "receiverId");
		if ("sendfile".equals(type) && to != null && state.users.containsKey(to)) {
			ObjectNode body = Call.obj();
			body.put("entId", me.entId);
			body.put("userId", me.userId);
			body.put("operation", "SendFile");
			body.put("userOperation", false);
			body.put("receive", false);
			body.put("fileDTO", simpleFile(n));
			if (Disks.isImage(n.name)) {
				body.put("thumbPath", "os/thumb/" + n.blob.guid);
			}
			keep(m.channel.push(to, "sendfile", me.userId, to, null, body.toString()));
		} else if ("sendvoice".equals(type) && to != null && state.users.containsKey(to)) {
			keep(m.channel.push(to, "SVoice", me.userId, to, null, voiceBody(n)));
		} else if ("groupsendvoice".equals(type) && to != null && m.groups.groups.containsKey(to)) {
			toGroup(m.groups.groups.get(to), me.userId, "GSV", voiceBody(n));
		} else if (Disks.GROUP.equals(n.space) && m.groups.groups.containsKey(n.ownerId)) {
			toGroup(m.groups.groups.get(n.ownerId), me.userId, "GSF", netFile(n));
		}
	}

	private static String voiceBody(Node n) {
		ObjectNode body = Call.obj();
		ObjectNode d = body.putObject("downloadDTO");
		d.put("fileUrl", Disks.fileUrl(n.blob, n.name));
		d.put("fileName", n.name);
		d.put("fileSize", n.size());
		d.put("fileMd5", n.blob.md5);
		return body.toString();
	}

	/** NetFileDTO{fileDTO}. */
	private String netFile(Node n) {
		ObjectNode body = Call.obj();
		body.put("fileDTO", simpleFile(n));
		return body.toString();
	}

	/** SimpleFileDTO: type and fileType are the item's space. */
	ObjectNode simpleFile(Node n) {
		ObjectNode o = Call.obj();
		o.put("fileId", n.id);
		o.put("name", n.name);
		o.put("parentId", n.parentId);
		o.put("size", n.size());
		o.put("type", n.space);
		o.put("fileType", n.space);
		o.put("folder", n.folder);
		o.put("md5", n.blob == null ? null : n.blob.md5);
		o.put("path", state.path(n));
		o.put("version", n.version);
		o.put("commentCount", n.comments.size());
		return o;
	}

	// ---- history

	/** BP<ChatLogParam{senderId, receiverId, skip, max}>: the messages between the two, newest skipped first, page oldest first. */
	private void history(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		long a = Call.num(d, "senderId") == null ? me.userId : Call.num0(d, "senderId");
		long b = Call.num0(d, "receiverId");
		if (a != me.userId && b != me.userId) {
			throw Call.fail("errorNoPermission");
		}
		List<ObjectNode> between = new ArrayList<ObjectNode>();
		for (ObjectNode msg : log) {
			long s = msg.path("senderId").asLong(), r = msg.path("receiverId").asLong();
			if (!msg.has("groupId") && (s == a && r == b || s == b && r == a)) {
				between.add(msg);
			}
		}
		Collections.reverse(between);
		int skip = (int) Call.num0(d, "skip"), max = (int) Call.num0(d, "max");
		List<ObjectNode> page = between.subList(Math.min(skip, between.size()),
				max <= 0 ? between.size() : Math.min(between.size(), skip + max));
		ObjectNode o = Call.obj();
		ArrayNode list = o.putArray("msgList");
		for (int i = page.size() - 1; i >= 0; i--) {
			list.add(page.get(i));
		}
		c.ok(o);
	}

	// ---- system messages

	long sysMsg(long userId, String title, String content, String fileName, String link) {
		SysMsg s = new SysMsg();
		s.id = state.newId();
		s.userId = userId;
		s.title = title;
		s.content = content;
		s.fileName = fileName;
		s.link = link;
		s.time = System.currentTimeMillis();
		sysMsgs.add(s);
		if (m.channel.isOnline(userId)) {
			ObjectNode msg = m.channel.message("SysMsg", Channel.SYSTEM, userId, null, sysMsgJson(s).toString());
			msg.put("code", String.valueOf(s.id));
			m.channel.send(userId, msg);
			s.read = true;
		}
		return s.id;
	}

	private static ObjectNode sysMsgJson(SysMsg s) {
		ObjectNode o = Call.obj();
		o.put("id", s.id);
		o.put("title", s.title);
		o.put("content", s.content);
		o.put("fileName", s.fileName);
		o.put("link", s.link);
		o.put("sendTime", s.time);
		return o;
	}

	private ObjectNode sysMsgsJson(List<SysMsg> list, int total) {
		ObjectNode o = Call.obj();
		ArrayNode msgs = o.putArray("msgs");
		for (SysMsg s : list) {
			msgs.add(sysMsgJson(s));
		}
		o.put("resultCount", total);
		return o;
	}

	/** BP<SysMsgQueryParam>: the unread system messages, which then count as read. */
	private void unreadSysMsgs(Call c) {
		User me = c.me();
		List<SysMsg> list = new ArrayList<SysMsg>();
		for (SysMsg s : sysMsgs) {
			if (s.userId == me.userId && !s.read) {
				list.add(s);
				s.read = true;
			}
		}
		c.ok(sysMsgsJson(list, list.size()));
	}

	/** GET sc/sysmsg?skip&max: all of mine, newest first. */
	private void sysMsgList(Call c) {
		User me = c.me();
		List<SysMsg> mine = new ArrayList<SysMsg>();
		for (SysMsg s : sysMsgs) {
			if (s.userId == me.userId) {
				mine.add(0, s);
			}
		}
		int skip = c.qLong("skip") == null ? 0 : c.qLong("skip").intValue();
		int max = c.qLong("max") == null ? 0 : c.qLong("max").intValue();
		List<SysMsg> page = mine.subList(Math.min(skip, mine.size()), max <= 0 ? mine.size() : Math.min(mine.size(), skip + max));
		c.ok(sysMsgsJson(page, mine.size()));
	}

	// ---- net-disk files in chat

	/**
	 * SendFileQuery{data: SendFileParam{receiverId, groupId, srcType, desType, fileIds}}, sent bare:
	 * copies the items to the chat files ("sendfile", the receiver gets SF) or to the group's files
	 * ("groupfile", the members get one GSF each); answers SendNetFileDTO{type, files}.
	 */
	private void sendFiles(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		boolean group = "groupfile".equals(Call.str(d, "desType")) || Call.num(d, "groupId") != null;
		long to = Call.num(d, "groupId") != null ? Call.num0(d, "groupId") : Call.num0(d, "receiverId");
		Groups.Group g = group ? m.groups.member(me, to) : null;
		User receiver = group ? null : state.users.get(to);
		if (!group && (receiver == null || receiver.entId != me.entId)) {
			throw Call.fail("errorUserDeleted");
		}
		List<Node> copies = new ArrayList<Node>();
		for (JsonNode id : d.path("fileIds")) {
			Node n = m.server.disks.node(me, id.asLong());
			copies.add(group ? m.server.disks.copyTree(n, 0, Disks.GROUP, g.id, me)
					: m.server.disks.copyTree(n, 0, Disks.SEND, me.userId, me));
		}
		String type = group ? Disks.GROUP : Disks.SEND;
		ObjectNode o = sendNetFile(type, copies);
		if (group) {
			for (Node n : copies) {
				toGroup(g, me.userId, "GSF", netFile(n));
			}
		} else {
			keep(m.channel.push(receiver.userId, "SF", me.userId, receiver.userId, null, o.toString()));
		}
		c.ok(o);
	}

	private ObjectNode sendNetFile(String type, List<Node> files) {
		ObjectNode o = Call.obj();
		o.put("type", type);
		o.put("fileType", type);
		ArrayNode arr = o.putArray("files");
		for (Node n : files) {
			arr.add(simpleFile(n));
		}
		return o;
	}

	/** SendFileQuery{data: {receiverId: me, srcType, fileIds}}: the sent items copied to my "Received files". */
	private void acceptFiles(Call c) throws IOException {
		User me = c.me();
		List<Node> copies = new ArrayList<Node>();
		for (JsonNode id : c.data().path("fileIds")) {
			copies.add(receive(me, id.asLong()));
		}
		c.ok(sendNetFile(Disks.PER, copies));
	}

	/** BP<FileIdParam{fileId, type}>: a file sent in chat copied to my "Received files"; answers FileNewDTO. */
	private void acceptFile(Call c) throws IOException {
		User me = c.me();
		c.ok(m.server.disks.fileJson(receive(me, Call.num0(c.data(), "fileId")), me));
	}

	private Node receive(User me, long fileId) {
		Node n = m.server.disks.node(me, fileId);
		Node folder = state.child(Disks.PER, me.userId, me.entId, 0, "Received files");
		m.server.disks.checkQuota(Disks.PER, me.entId, me.userId, n.size());
		return m.server.disks.copyTree(n, folder == null ? 0 : folder.id, Disks.PER, me.userId, me);
	}
}
