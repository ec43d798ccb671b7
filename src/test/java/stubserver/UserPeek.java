package stubserver;

import org.codehaus.jackson.node.ObjectNode;

/** What the replacement server holds about a user, as its own user JSON (the account tests read it). */
public final class UserPeek {

	private UserPeek() {
	}

	/** The user with this mobile, e-mail or user name, or null. */
	public static ObjectNode user(StubServer s, String account) {
		synchronized (s.state) {
			State.User u = s.state.account(account);
			return u == null ? null : s.accounts.userJson(u);
		}
	}

	/** Whether the user holds a login token. */
	public static boolean loggedIn(StubServer s, String account) {
		synchronized (s.state) {
			return s.state.tokens.containsValue(s.state.account(account).userId);
		}
	}

	/** How many users the enterprise of this account has. */
	public static int colleagues(StubServer s, String account) {
		synchronized (s.state) {
			long ent = s.state.account(account).entId;
			int n = 0;
			for (State.User u : s.state.users.values()) {
				if (u.entId == ent) {
					n++;
				}
			}
			return n;
		}
	}

	/** The bytes of the user's avatar, or null. */
	public static byte[] icon(StubServer s, String account) throws java.io.IOException {
		synchronized (s.state) {
			State.User u = s.state.account(account);
			return u.icon == null ? null : java.nio.file.Files.readAllBytes(u.icon.file.toPath());
		}
	}

	/** Whether the user's stored password digest is the one of this plain password. */
	public static boolean hasPassword(StubServer s, String account, String plain) {
		synchronized (s.state) {
			return com.galveza.util.EncyptData.getPassword(plain).equals(s.state.account(account).pwd);
		}
	}
}
