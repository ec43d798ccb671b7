package stubserver;

import org.codehaus.jackson.node.ObjectNode;

/** What the replacement server holds about a user, as its own user JSON (area 1's tests read it). */
public final class A1Peek {

	private A1Peek() {
	}

	/** The user with this mobile, e-mail or user name, or null. */
	public static ObjectNode user(StubServer s, String account) {
		synchronized (s.state) {
			State.User u = s.state.account(account);
			return u == null ? null : s.accounts.userJson(u);
		}
	}

	/** Whether the user's stored password digest is the one of this plain password. */
	public static boolean hasPassword(StubServer s, String account, String plain) {
		synchronized (s.state) {
			return com.galveza.util.EncyptData.getPassword(plain).equals(s.state.account(account).pwd);
		}
	}
}
