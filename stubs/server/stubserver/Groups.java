package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls, GroupServer and the
 * group screens): work groups. Search, create, edit, members and their roles (owner, admin = vice
 * owner, member), invitations and join requests with their answers, quit, transfer, disband. Join
 * requests, invitations and answers reach the users concerned as GMApply / GMInvite / GMApplyR
 * from the pseudo-sender -10010; a disbanded group and a removed member get a system message.
 * Group files are part 1's "groupfile" space, owned by the group id.
 */
final class Groups {

	static final class Group {
		long id;
		long entId;
		String name, notice;
		long createrId, createTime;
		/** userId to MemberType name: owner, admin, member. */
		final Map<Long, String> members = new LinkedHashMap<Long, String>();
		/** userId to MemberStatus name (apply, invite) of requests not answered yet. */
		final Map<Long, String> pending = new LinkedHashMap<Long, String>();
		/** Invited user to who invited them. */
		final Map<Long, Long> inviters = new LinkedHashMap<Long, Long>();

		boolean manages(long userId) {
			String t = members.get(userId);
			return "owner".equals(t) || "admin".equals(t);
		}
	}

	private final Messaging m;
	private final State state;
	final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();

	Groups(Messaging m) {
		this.m = m;
		this.state = m.state;
	}

	void register(StubServer s) {
		s.route("/os/java/sc/groups", c -> list(c, false));
		s.route("/os/java/sc/admin/groups", c -> list(c, true));
		s.route("/os/java/sc/group", this::group);
		s.route("/os/java/sc/group/members", this::members);
		s.route("/os/java/sc/group/member", this::member);
		s.route("/os/java/sc/group/member/invite", this::answerInvite);
		s.route("/os/java/sc/remove/group", this::disband);
		s.route("/os/java/sc/remove/groupmember", this::removeMember);
	}

	Group find(User me, Long id) {
		Group g = id == null ? null : groups.get(id);
		if (g == null || g.entId != me.entId) {
			throw Call.fail("errorNoPermission");
		}
		return g;
	}

	/** The group, which me must be a member of. */
	Group member(User me, Long id) {
		Group g = find(me, id);
		if (!g.members.containsKey(me.userId)) {
			throw Call.fail("errorNoPermission");
		}
		return g;
	}

	private static String name(User u) {
		return u.realName != null ? u.realName : u.userName;
	}

	ObjectNode memberJson(User u, String type) {
		ObjectNode o = Call.obj();
		o.put("userId", u.userId);
		o.put("userName", u.userName);
		o.put("realName", u.realName);
		o.put("nickname", name(u));
		o.put("gender", u.gender);
		o.put("icon", "user/icon?userid=" + u.userId);
		o.put("memberType", type);
		return o;
	}

	/** GroupDTO as viewer sees it, with its members. */
	ObjectNode groupJson(Group g, User viewer) {
		ObjectNode o = Call.obj();
		o.put("groupId", g.id);
		o.put("groupName", g.name);
		o.put("notice", g.notice);
		User creater = state.users.get(g.createrId);
		o.put("createrName", creater == null ? null : name(creater));
		o.put("createTime", g.createTime);
		if (g.members.containsKey(viewer.userId)) {
			o.put("memberType", g.members.get(viewer.userId));
		}
		ArrayNode arr = o.putArray("members");
		for (Map.Entry<Long, String> e : g.members.entrySet()) {
			User u = state.users.get(e.getKey());
			if (u != null) {
				arr.add(memberJson(u, e.getValue()));
			}
		}
		return o;
	}

	/** GET sc/groups?status=1 (mine) | 0 (others to join) &key; sc/admin/groups: all of the enterprise. */
	private void list(Call c, boolean admin) {
		User me = c.me();
		if (admin && !me.isAdmin()) {
			throw Call.fail("errorNoPermission");
		}
		String key = c.q("key");
		boolean mine = "1".equals(c.q("status"));
		ObjectNode o = Call.obj();
		ArrayNode arr = o.putArray("groups");
		for (Group g : groups.values()) {
			if (g.entId == me.entId && (admin || g.members.containsKey(me.userId) == mine)
					&& (key == null || key.isEmpty() || g.name.toLowerCase().contains(key.toLowerCase()))) {
				arr.add(groupJson(g, me));
			}
		}
		c.ok(o);
	}

	private void group(Call c) throws IOException {
		User me = c.me();
		if ("GET".equals(c.method)) {
			c.ok(groupJson(member(me, c.qLong("groupid")), me));
			return;
		}
		JsonNode d = c.data();
		Long id = Call.num(d, "groupId");
		String name = Call.str(d, "groupName");
		Group g;
		if (id == null || id <= 0) {
			if (name == null || name.trim().isEmpty()) {
				throw Call.fail("errorNoRecognized");
			}
			sameName(me, name, null);
			g = new Group();
			g.id = state.newId();
			g.entId = me.entId;
			g.name = name.trim();
			g.notice = Call.str(d, "notice");
			g.createrId = me.userId;
			g.createTime = System.currentTimeMillis();
			g.members.put(me.userId, "owner");
			groups.put(g.id, g);
		} else {
			g = member(me, id);
			if (name != null || d.has("notice")) {
				if (!g.manages(me.userId)) {
					throw Call.fail("errorNoPermission");
				}
				if (name != null && !name.trim().isEmpty() && !name.trim().equals(g.name)) {
					sameName(me, name, g);
					g.name = name.trim();
				}
				if (d.has("notice")) {
					g.notice = Call.str(d, "notice");
				}
			}
			for (JsonNode r : d.path("removeUserIds")) {
				remove(me, g, r.asLong());
			}
		}
		setMembers(me, g, d.path("members"));
		c.ok(groupJson(g, me));
	}

	private void sameName(User me, String name, Group except) {
		for (Group o : groups.values()) {
			if (o != except && o.entId == me.entId && o.name.equals(name.trim())) {
				throw Call.fail("errorSameName");
			}
		}
	}

	/** Members not in the group are invited (GMInvite); members change role; a new owner hands the group over. */
	private void setMembers(User me, Group g, JsonNode list) {
		for (JsonNode p : list) {
			User u = state.users.get(Call.num0(p, "userId"));
			String type = Call.str(p, "memberType") == null ? "member" : Call.str(p, "memberType");
			if (u == null || u.entId != g.entId) {
				throw Call.fail("errorUserDeleted");
			}
			if (!g.members.containsKey(u.userId)) {
				if (!g.pending.containsKey(u.userId) || "apply".equals(g.pending.get(u.userId))) {
					g.pending.put(u.userId, "invite");
					g.inviters.put(u.userId, me.userId);
					m.channel.push(u.userId, "GMInvite", Channel.GROUP_NOTICE, u.userId, g.id, notice(g, me, "invite", false, false));
				}
			} else if (u.userId != me.userId && !type.equals(g.members.get(u.userId))) {
				// only the owner sets roles; naming a new owner hands the group over (the old owner's own row is skipped)
				if (!"owner".equals(g.members.get(me.userId))) {
					throw Call.fail("errorNoPermission");
				}
				if ("owner".equals(type)) {
					g.members.put(me.userId, "member");
				}
				g.members.put(u.userId, type);
			}
		}
	}

	/** GroupApplyDTO / GroupInviteDTO: the group, the user it is about, the status. */
	private static String notice(Group g, User u, String status, boolean userOperation, boolean agree) {
		ObjectNode o = Call.obj();
		o.put("groupId", g.id);
		o.put("groupName", g.name);
		ObjectNode user = o.putObject("user");
		user.put("userId", u.userId);
		user.put("userName", name(u));
		o.put("memberStatus", status);
		o.put("userOperation", userOperation);
		o.put("agree", agree);
		return o.toString();
	}

	/** GET sc/group/members?groupid&key&skip&max (max 0: all): GroupMembersDTO{users, resultCount}. */
	private void members(Call c) {
		User me = c.me();
		Group g = member(me, c.qLong("groupid"));
		String key = c.q("key");
		List<ObjectNode> found = new ArrayList<ObjectNode>();
		for (Map.Entry<Long, String> e : g.members.entrySet()) {
			User u = state.users.get(e.getKey());
			if (u != null && (key == null || key.isEmpty() || (u.userName + " " + u.realName).toLowerCase().contains(key.toLowerCase()))) {
				found.add(memberJson(u, e.getValue()));
			}
		}
		int skip = c.qLong("skip") == null ? 0 : c.qLong("skip").intValue();
		int max = c.qLong("max") == null ? 0 : c.qLong("max").intValue();
		ObjectNode o = Call.obj();
		o.put("resultCount", found.size());
		ArrayNode arr = o.putArray("users");
		for (ObjectNode u : found.subList(Math.min(skip, found.size()), max <= 0 ? found.size() : Math.min(found.size(), skip + max))) {
			arr.add(u);
		}
		c.ok(o);
	}

	/** POST: a join request BP<MemberApplyParam{groupId, reason}> (GMApply to owner and admins); PUT ?groupid&userid&status: its answer (GMApplyR). */
	private void member(Call c) throws IOException {
		User me = c.me();
		if ("PUT".equals(c.method)) {
			Group g = member(me, c.qLong("groupid"));
			if (!g.manages(me.userId)) {
				throw Call.fail("errorNoPermission");
			}
			User u = state.users.get(c.qLong("userid"));
			if (u == null || !"apply".equals(g.pending.get(u.userId))) {
				throw Call.fail("errorUserDeleted");
			}
			boolean agree = "active".equals(c.q("status"));
			g.pending.remove(u.userId);
			if (agree) {
				g.members.put(u.userId, "member");
			}
			m.channel.push(u.userId, "GMApplyR", Channel.GROUP_NOTICE, u.userId, g.id, notice(g, me, agree ? "active" : "refuse", true, agree));
			c.ok();
			return;
		}
		JsonNode d = c.data();
		Group g = find(me, Call.num(d, "groupId"));
		if (!g.members.containsKey(me.userId)) {
			g.pending.put(me.userId, "apply");
			for (Map.Entry<Long, String> e : g.members.entrySet()) {
				if (g.manages(e.getKey())) {
					m.channel.push(e.getKey(), "GMApply", Channel.GROUP_NOTICE, e.getKey(), g.id, notice(g, me, "apply", false, false));
				}
			}
		}
		c.ok();
	}

	/** PUT sc/group/member/invite?groupid&status: the invited user's answer; the inviter gets GMApplyR. */
	private void answerInvite(Call c) {
		User me = c.me();
		Group g = find(me, c.qLong("groupid"));
		if (!"invite".equals(g.pending.get(me.userId))) {
			throw Call.fail("errorNoPermission");
		}
		boolean agree = "active".equals(c.q("status"));
		g.pending.remove(me.userId);
		Long inviter = g.inviters.remove(me.userId);
		if (agree) {
			g.members.put(me.userId, "member");
		}
		if (inviter != null) {
			m.channel.push(inviter, "GMApplyR", Channel.GROUP_NOTICE, inviter, g.id, notice(g, me, agree ? "active" : "refuse", true, agree));
		}
		c.ok();
	}

	/** POST sc/remove/group?groupid: the owner disbands; the members get a system message. */
	private void disband(Call c) {
		User me = c.me();
		Group g = member(me, c.qLong("groupid"));
		if (!"owner".equals(g.members.get(me.userId))) {
			throw Call.fail("errorNoPermission");
		}
		groups.remove(g.id);
		for (Long id : g.members.keySet()) {
			if (id != me.userId) {
				m.chat.sysMsg(id, "Group disbanded", name(me) + " disbanded the group " + g.name + ".", null, null);
			}
		}
		c.ok();
	}

	/** POST sc/remove/groupmember?groupid&userid: quitting (userid = me; not the owner) or removing a member. */
	private void removeMember(Call c) {
		User me = c.me();
		Group g = member(me, c.qLong("groupid"));
		Long id = c.qLong("userid");
		remove(me, g, id == null ? me.userId : id);
		c.ok();
	}

	private void remove(User me, Group g, long userId) {
		String type = g.members.get(userId);
		if (type == null) {
			return;
		}
		boolean owner = "owner".equals(g.members.get(me.userId));
		boolean allowed = userId == me.userId || owner || g.manages(me.userId) && "member".equals(type);
		if ("owner".equals(type) || !allowed) {
			throw Call.fail("errorNoPermission");
		}
		g.members.remove(userId);
		if (userId != me.userId) {
			m.chat.sysMsg(userId, "Removed from group", name(me) + " removed you from the group " + g.name + ".", null, null);
		}
	}
}
