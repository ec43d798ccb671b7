package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.Dept;
import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls, ColleagueServer): the
 * colleague directory (departments, users with their online status) and each user's frequent
 * contacts.
 */
final class Colleagues {

	private final Messaging m;
	private final State state;
	/** Frequent contacts: user to (contact to contact group id). */
	private final Map<Long, Map<Long, Long>> contacts = new LinkedHashMap<Long, Map<Long, Long>>();

	Colleagues(Messaging m) {
		this.m = m;
		this.state = m.state;
	}

	void register(StubServer s) {
		s.route("/os/java/sc/user/depts", this::depts);
		s.route("/os/java/sc/fetch/users", this::users);
		s.route("/os/java/sc/organization", this::organization);
		s.route("/os/java/sc/contact/getContactGroupAndUser", this::contactList);
		s.route("/os/java/sc/contact/addContact", c -> contact(c, true));
		s.route("/os/java/sc/contact/deleteContact", c -> contact(c, false));
		s.route("/os/multiusers/icon", this::icons);
	}

	Map<Long, Long> contactsOf(long userId) {
		Map<Long, Long> map = contacts.get(userId);
		if (map == null) {
			contacts.put(userId, map = new LinkedHashMap<Long, Long>());
		}
		return map;
	}

	/** UserDTO of u as viewer sees it: part 1's user record plus presence, lock, disk and contact flags. */
	ObjectNode userJson(User u, User viewer) {
		ObjectNode o = m.server.accounts.userJson(u);
		o.put("userStatus", u.onlineStatus);
		o.put("locked", m.locked.contains(u.userId));
		o.put("diskEnabled", !m.diskDisabled.contains(u.userId));
		o.put("usualContact", viewer != null && contactsOf(viewer.userId).containsKey(u.userId));
		return o;
	}

	private void depts(Call c) {
		User me = c.me();
		ArrayNode arr = Call.arr();
		for (Dept d : state.depts.values()) {
			if (d.entId == me.entId) {
				arr.add(m.server.accounts.deptJson(d));
			}
		}
		c.ok(arr);
	}

	private void users(Call c) {
		User me = c.me();
		ObjectNode o = Call.obj();
		ArrayNode list = o.putArray("userList");
		for (User u : state.users.values()) {
			if (u.entId == me.entId) {
				list.add(userJson(u, me));
			}
		}
		c.ok(o);
	}

	/** The departments right under deptid and its users; -1 (or none) is the top, with users of no department. */
	private void organization(Call c) {
		User me = c.me();
		Long deptId = c.qLong("deptid");
		boolean top = deptId == null || deptId < 0;
		ObjectNode o = Call.obj();
		ArrayNode depts = o.putArray("departments");
		for (Dept d : state.depts.values()) {
			if (d.entId == me.entId && (top ? d.parentId == null : deptId.equals(d.parentId))) {
				depts.add(m.server.accounts.deptJson(d));
			}
		}
		ArrayNode users = o.putArray("users");
		for (User u : state.users.values()) {
			if (u.entId == me.entId && (top ? !state.depts.containsKey(u.deptId) : u.deptId == deptId)) {
				users.add(userJson(u, me));
			}
		}
		o.put("deptResultCount", depts.size());
		o.put("userResultCount", users.size());
		c.ok(o);
	}

	/** ContactGroupAndUserDTO, not wrapped in an envelope. */
	private void contactList(Call c) {
		User me = c.me();
		ObjectNode o = Call.obj();
		o.put("statusCode", "OK");
		ArrayNode list = o.putArray("contactList");
		for (Map.Entry<Long, Long> e : contactsOf(me.userId).entrySet()) {
			User u = state.users.get(e.getKey());
			if (u != null) {
				ObjectNode contact = Call.obj();
				if (e.getValue() != null) {
					contact.put("groupId", e.getValue());
				}
				contact.put("userDTO", userJson(u, me));
				list.add(contact);
			}
		}
		c.bare(o);
	}

	/** AddContactParam{contactUserId, groupId} / ContactParam{contactUserId}, sent bare; answers plain OK. */
	private void contact(Call c, boolean add) throws IOException {
		c.raw = true;
		User me = c.me();
		JsonNode body = c.json();
		Long id = Call.num(body, "contactUserId");
		if (id == null) {
			id = Call.num(body.path("data"), "contactUserId");
		}
		User u = id == null ? null : state.users.get(id);
		if (u == null || u.entId != me.entId) {
			throw Call.fail("errorUserDeleted");
		}
		if (add) {
			contactsOf(me.userId).put(u.userId, Call.num(body, "groupId"));
		} else {
			contactsOf(me.userId).remove(u.userId);
		}
		c.text("OK");
	}

	/**
	 * POST multiusers/icon, BP<[userIds]> (ColleagueIconImageLoader): the icon keys of those of the
	 * users who have one, [IconDTO{userId, icon}]; the key is read back at {base}/{icon}.
	 */
	private void icons(Call c) throws IOException {
		User me = c.me();
		ArrayNode arr = Call.arr();
		for (JsonNode id : c.data()) {
			User u = state.users.get(id.asLong());
			if (u != null && u.entId == me.entId && u.icon != null) {
				ObjectNode o = arr.addObject();
				o.put("userId", u.userId);
				o.put("icon", "user/icon?userid=" + u.userId);
			}
		}
		c.ok(arr);
	}
}
