package stubserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls, not from any server),
 * part 2: the message channel, colleagues, chat, groups, reminders and approvals. Builds and
 * registers Channel, Colleagues, Chat, Groups, Reminds and Approvals on a StubServer, and sees
 * every finished call ({@link #after}) so that state changes made through part 1's endpoints
 * (uploads of chat files, shares, file changes) reach the users concerned as channel messages.
 *
 * <p>Also what the enterprise console would do, which the app has no screen for: lock a user or
 * turn a personal disk off (pushed as UserLocked / PersonalDiskDisabled), and send a system
 * message.
 */
public final class Messaging {

	final StubServer server;
	final State state;
	final Channel channel;
	final Colleagues colleagues;
	final Chat chat;
	final Groups groups;
	final Reminds reminds;
	final Approvals approvals;
	/** Users locked and users whose personal disk is off, by the console. */
	final Set<Long> locked = new LinkedHashSet<Long>();
	final Set<Long> diskDisabled = new LinkedHashSet<Long>();

	Messaging(StubServer server) {
		this.server = server;
		this.state = server.state;
		for (User u : state.users.values()) {
			u.onlineStatus = "offline";
		}
		channel = new Channel(this);
		colleagues = new Colleagues(this);
		chat = new Chat(this);
		groups = new Groups(this);
		reminds = new Reminds(this);
		approvals = new Approvals(this);
		colleagues.register(server);
		chat.register(server);
		groups.register(server);
		reminds.register(server);
		approvals.register(server);
	}

	void start() throws IOException {
		channel.start();
	}

	void stop() {
		channel.stop();
	}

	/** Called by StubServer after each call that a handler answered without refusal (under the State lock). */
	void after(Call c) {
		if (c.status != 200) {
			return;
		}
		try {
			chat.after(c);
			reminds.after(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The caller by the UT token, or null. */
	User caller(Call c) {
		return state.user(c.header("UT"));
	}

	// ---- the enterprise console's actions, for tests and by hand

	/** Locks a user: pushed to the user's connections as UserLocked. */
	public void lockUser(long userId) {
		synchronized (state) {
			locked.add(userId);
			channel.push(userId, "UserLocked", Channel.SYSTEM, userId, null, "");
		}
	}

	/** Signs a user out for a login elsewhere: pushed to the user's live connections as ForOffl (not kept for later). */
	public void forceOffline(long userId) {
		synchronized (state) {
			if (channel.isOnline(userId)) {
				channel.push(userId, "ForOffl", Channel.SYSTEM, userId, null, "");
			}
		}
	}

	/** Turns a user's personal disk off: pushed as PersonalDiskDisabled. */
	public void disablePersonalDisk(long userId) {
		synchronized (state) {
			diskDisabled.add(userId);
			channel.push(userId, "PersonalDiskDisabled", Channel.SYSTEM, userId, null, "");
		}
	}

	/** A system message to one user (kept for sc/receive/sysmsgs and sc/sysmsg, pushed as SysMsg); returns its id. */
	public long sysMsg(long userId, String title, String content, String fileName, String link) {
		synchronized (state) {
			return chat.sysMsg(userId, title, content, fileName, link);
		}
	}

	/** The user's frequent contacts as the server holds them (ids). */
	public Set<Long> contactsOf(long userId) {
		synchronized (state) {
			return new LinkedHashSet<Long>(colleagues.contactsOf(userId).keySet());
		}
	}

	/** Another phone's session, as its login would give it: a token of the user (tests act as that colleague with it). */
	public String signIn(long userId) {
		synchronized (state) {
			return state.newToken(state.users.get(userId));
		}
	}

	/** The members of the group of that name (user id to owner / admin / member), or null if there is none. */
	public Map<Long, String> groupMembers(String groupName) {
		synchronized (state) {
			for (Groups.Group g : groups.groups.values()) {
				if (g.name.equals(groupName)) {
					return new LinkedHashMap<Long, String>(g.members);
				}
			}
			return null;
		}
	}

	/** Requests not answered yet in the group of that name (user id to invite / apply), or null. */
	public Map<Long, String> groupPending(String groupName) {
		synchronized (state) {
			for (Groups.Group g : groups.groups.values()) {
				if (g.name.equals(groupName)) {
					return new LinkedHashMap<Long, String>(g.pending);
				}
			}
			return null;
		}
	}

	/**
	 * The id of the item of that name in a space (sharedisk, onlinedisk, sendfile, groupfile)
	 * owned by ownerId (0 for the enterprise disk), not deleted; null if there is none.
	 */
	public Long itemId(String space, long ownerId, String name) {
		synchronized (state) {
			for (State.Node n : state.nodes.values()) {
				if (n.space.equals(space) && n.ownerId == ownerId && n.name.equals(name) && !n.deleted) {
					return n.id;
				}
			}
			return null;
		}
	}

	/** The colleagues an item is shared to (user id to ShareOperationType name); null if there is no such item. */
	public Map<Long, String> sharesOf(long itemId) {
		synchronized (state) {
			State.Node n = state.nodes.get(itemId);
			return n == null ? null : new LinkedHashMap<Long, String>(n.shares);
		}
	}

	/** Whether the user has a live connection on the channel. */
	public boolean isOnline(long userId) {
		synchronized (state) {
			return channel.isOnline(userId);
		}
	}

	/** The loopback port of the socket.io server itself (the app reaches it through the HTTP port). */
	public int channelPort() {
		return channel.port;
	}
}
