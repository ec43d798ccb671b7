package stubserver;

import stubserver.State.Node;

/** What the replacement server holds on its disks, for the disk job tests to read. */
public final class Held {

	private Held() {
	}

	/**
	 * The item of the space ("sharedisk", "onlinedisk") at this path ("/Projects/Roadmap.txt"):
	 * "live", "deleted" (in the recycle bin) or null when there is none.
	 */
	public static String status(StubServer s, String space, String path) {
		synchronized (s.state) {
			String found = null;
			for (Node n : s.state.nodes.values()) {
				if (n.space.equals(space) && path.equals(s.state.path(n))) {
					if (!n.deleted) {
						return "live";
					}
					found = "deleted";
				}
			}
			return found;
		}
	}
}
