package stubserver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Stand-in for the enterprise cloud-disk server that the app is a client of, written from the
 * app's client calls (com.galveza.business.server, the async tasks, the upload and download
 * executors), not from any real server. Serves HTTP/1.1 on a loopback port (a small socket server
 * of its own: the client sends request targets such as {@code //os/validatecode}, which the JDK's
 * com.sun.net.httpserver takes for an authority and answers 404), keeps its state in memory (State) and file contents in a temporary folder, seeded from
 * stubs/server/seed.json.
 *
 * <p>In a test: {@code StubServer server = new StubServer(0).start();} then point the app at it
 * with {@code ServiceURL.saveServiceURL(server.getHost())} (and {@code ServiceURL.UPDATEURL =
 * server.getBaseUrl()} for the update check); {@code server.stop()} at the end. By hand:
 * {@code main} on port 8090 (or the first argument).
 *
 * <p>Routing: the path with repeated slashes collapsed (the client sends {@code /os/java//sc/...})
 * picks a handler; each handler runs holding the State's lock. Accounts, Disks, Links and
 * Transfers register their paths in the constructor; the message channel, chat, groups, reminders
 * and approvals (part 2) add theirs the same way through {@link #route} and {@link #prefix}.
 */
public final class StubServer {

	/** One endpoint. */
	interface Handler {
		void handle(Call c) throws Exception;
	}

	final State state;
	final Accounts accounts;
	final Disks disks;
	final Links links;
	final Transfers transfers;
	/** Part 2: the message channel, colleagues, chat, groups, reminders, approvals. */
	public final Messaging messaging;
	/** The video meeting: the meeting app's version and the conference list. */
	public final Meetings meetings;
	private final int wantedPort;
	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
	private final Map<String, Handler> prefixes = new LinkedHashMap<String, Handler>();
	private ServerSocket listener;
	private ExecutorService pool;
	private final Set<Socket> open = Collections.newSetFromMap(new ConcurrentHashMap<Socket, Boolean>());

	/** A server on the given loopback port (0 picks a free one), seeded from stubs/server/seed.json. */
	public StubServer(int port) throws IOException {
		this(port, defaultSeed());
	}

	public StubServer(int port, File seed) throws IOException {
		this.wantedPort = port;
		this.state = new State(seed);
		this.accounts = new Accounts(state);
		this.disks = new Disks(state);
		this.links = new Links(state, disks);
		this.transfers = new Transfers(state, disks);
		accounts.register(this);
		disks.register(this);
		links.register(this);
		transfers.register(this);
		this.messaging = new Messaging(this);
		this.meetings = new Meetings(this);
		meetings.register(this);
	}

	/** seed.json beside this file: -Dstubserver.seed, else stubs/server/seed.json under the working folder. */
	static File defaultSeed() {
		String p = System.getProperty("stubserver.seed");
		return new File(p != null ? p : "stubs/server/seed.json");
	}

	/** Serves path (after slashes are collapsed, without the query) with handler. */
	void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Serves every path under prefix with handler, when no exact route matches. */
	void prefix(String prefix, Handler handler) {
		prefixes.put(prefix, handler);
	}

	public synchronized StubServer start() throws IOException {
		listener = new ServerSocket(wantedPort, 50, InetAddress.getLoopbackAddress());
		pool = Executors.newCachedThreadPool();
		final ServerSocket l = listener;
		pool.execute(() -> {
			while (!l.isClosed()) {
				try {
					Socket s = l.accept();
					open.add(s);
					pool.execute(() -> connection(s));
				} catch (IOException e) {
					// closed by stop()
				}
			}
		});
		messaging.start();
		return this;
	}

	public synchronized void stop() {
		if (listener != null) {
			try {
				listener.close();
				for (Socket s : open) {
					s.close();
				}
			} catch (IOException e) {
				// closing anyway
			}
			pool.shutdownNow();
			messaging.stop();
			listener = null;
		}
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/** "127.0.0.1:PORT", the form ServiceURL.saveServiceURL takes. */
	public String getHost() {
		return "127.0.0.1:" + getPort();
	}

	/** "http://127.0.0.1:PORT", the form ServiceURL.UPDATEURL takes. */
	public String getBaseUrl() {
		return "http://" + getHost();
	}

	/**
	 * The update the server offers (AndroidUpdateConfig.xml and os/node/getVersion). The client
	 * offers it when versionNumber sorts after its own version name; "0" offers none.
	 */
	public void setUpdate(String versionNumber, boolean strict, String download, String releaseNotes) {
		synchronized (state) {
			ObjectNode v = state.version;
			v.put("versionNumber", versionNumber);
			v.put("strict", strict);
			v.put("download", download);
			v.put("releaseNotes", releaseNotes);
		}
	}

	/** Publishes the package of a newer version at {@code /mobile/<fileName>} (the address to offer). */
	public void setUpdatePackage(String fileName, byte[] content) {
		synchronized (state) {
			accounts.packages.put(fileName, content);
		}
	}

	/** The captcha drawn for an ocid (also printed to System.out). */
	public String captcha(String ocid) {
		synchronized (state) {
			return state.captchas.get(ocid);
		}
	}

	/**
	 * The SMS/e-mail code last sent for account, by ValidationType name (Register, FindPassword,
	 * VerifyAccount); also printed to System.out.
	 */
	public String code(String type, String account) {
		synchronized (state) {
			return state.codes.get(type + ":" + account);
		}
	}

	/**
	 * The live item at path ("/Projects/Roadmap.txt") of a space (sharedisk; onlinedisk, groupfile
	 * or sendfile of ownerId) as the file lists show it to its creator, plus "content" (the bytes as
	 * UTF-8 text); null when there is none.
	 */
	public String item(String space, long ownerId, String path) throws IOException {
		synchronized (state) {
			for (State.Node n : state.nodes.values()) {
				if (!n.deleted && n.space.equals(space) && n.ownerId == ownerId && state.path(n).equals(path)) {
					ObjectNode o = disks.fileJson(n, state.users.get(n.creatorId));
					o.put("content", n.blob == null ? "" : new String(java.nio.file.Files.readAllBytes(n.blob.file.toPath()),
							StandardCharsets.UTF_8));
					return o.toString();
				}
			}
			return null;
		}
	}

	/** Requests of one connection, kept alive until the client closes it. */
	private void connection(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			while (true) {
				String line = readLine(in);
				while (line != null && line.isEmpty()) {
					line = readLine(in);
				}
				if (line == null) {
					return;
				}
				String[] req = line.split(" ");
				Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
					int colon = h.indexOf(':');
					if (colon > 0) {
						headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
					}
				}
				if (req.length > 1 && Channel.takes(req[1])) {
					messaging.channel.relay(s, line, headers, in); // socket.io: handed over to the channel
					return;
				}
				if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				}
				byte[] body;
				if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0;) {
						buf.write(in.readNBytes(n));
						readLine(in);
					}
					for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
						// trailers
					}
					body = buf.toByteArray();
				} else {
					String len = headers.get("Content-Length");
					body = len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len));
				}
				Call c = new Call(state, req[0], req.length > 1 ? req[1] : "/", headers, body);
				dispatch(c);
				StringBuilder head = new StringBuilder("HTTP/1.1 ").append(c.status).append(c.status < 300 ? " OK" : " Error")
						.append("\r\nContent-Type: ").append(c.contentType).append("\r\nContent-Length: ").append(c.reply.length)
						.append("\r\n");
				for (Map.Entry<String, String> e : c.replyHeaders.entrySet()) {
					head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
				}
				boolean close = "close".equalsIgnoreCase(headers.get("Connection")) || line.endsWith("HTTP/1.0");
				head.append(close ? "Connection: close\r\n\r\n" : "\r\n");
				out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
				out.write(c.reply);
				out.flush();
				if (close) {
					return;
				}
			}
		} catch (SocketException e) {
			// the client or stop() closed the connection
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		} finally {
			open.remove(socket);
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != '\n';) {
			if (b < 0) {
				return buf.size() == 0 ? null : buf.toString("ISO-8859-1");
			}
			if (b != '\r') {
				buf.write(b);
			}
		}
		return buf.toString("ISO-8859-1");
	}

	private void dispatch(Call c) {
		try {
			Handler h = routes.get(c.path);
			if (h == null) {
				String best = null;
				for (String p : prefixes.keySet()) {
					if (c.path.startsWith(p) && (best == null || p.length() > best.length())) {
						best = p;
					}
				}
				h = best == null ? null : prefixes.get(best);
			}
			if (h == null) {
				c.status = 404;
				c.text("no such endpoint: " + c.path);
			} else {
				synchronized (state) {
					try {
						h.handle(c);
						messaging.after(c);
					} catch (Call.Refusal r) {
						c.refused(r.code);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			c.status = 500;
			c.text(String.valueOf(e));
		}
		System.out.println("[stubserver] " + c.method + " " + c.target + " -> " + c.status
				+ (c.reply.length < 300 && c.contentType.startsWith("application/json")
						? " " + new String(c.reply, StandardCharsets.UTF_8) : ""));
	}

	/** Starts the server for trying the app by hand: port 8090 or the first argument. */
	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
		System.out.println("[stubserver] cloud-disk stand-in on " + s.getBaseUrl()
				+ " (point the app at it: ServiceURL.saveServiceURL(\"" + s.getHost() + "\"))");
		System.out.println("[stubserver] seeded accounts (login with mobile, e-mail or user name):");
		for (State.User u : s.state.users.values()) {
			System.out.println("[stubserver]   " + u.realName + ": " + u.mobile + " / " + u.mail + " / " + u.userName
					+ (u.isAdmin() ? " (admin)" : "") + (u.boss ? " (boss)" : ""));
		}
		System.out.println("[stubserver] passwords are in " + defaultSeed() + "; captcha, SMS and e-mail codes are printed here.");
	}
}
