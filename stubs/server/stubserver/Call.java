package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.MissingNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls): one HTTP call as a
 * handler sees it. Reads what the app's BaseServer and upload/download executors send (JSON body,
 * whatever the content type; query; the UT token header; httpmime multipart parts) and holds the
 * reply in the shapes the client parses: the BaseDTO envelope {statusCode:"OK", data} of the
 * new-style calls, bare JSON or plain text ("OK" / "errorX") of the old-style ones, or bytes.
 */
final class Call {

	/** Refuses the call with an error code; the reply takes the call's style (envelope or raw text). */
	static final class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;

		Refusal(String code) {
			super(code);
			this.code = code;
		}
	}

	static final class Part {
		String name;
		String fileName;
		byte[] bytes;

		String text() {
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	final State state;
	final String method;
	/** The path with repeated slashes collapsed and no trailing slash (the root stays "/"). */
	final String path;
	/** The request target as sent (path and query). */
	final String target;
	final Map<String, String> query = new LinkedHashMap<String, String>();
	private final Map<String, String> headers;
	private final byte[] body;
	private JsonNode json;
	private Map<String, Part> parts;

	/** Old-style calls answer errors as plain text instead of the envelope. */
	boolean raw;
	int status = 200;
	String contentType = "application/json;charset=UTF-8";
	byte[] reply = new byte[0];
	final Map<String, String> replyHeaders = new LinkedHashMap<String, String>();

	/** headers: by name, case-insensitive. */
	Call(State state, String method, String target, Map<String, String> headers, byte[] body) {
		this.state = state;
		this.method = method;
		this.target = target;
		this.headers = headers;
		this.body = body;
		String t = target;
		if (t.startsWith("http://") || t.startsWith("https://")) {
			int slash = t.indexOf('/', t.indexOf("//") + 2);
			t = slash < 0 ? "/" : t.substring(slash);
		}
		int qi = t.indexOf('?');
		String p = (qi < 0 ? t : t.substring(0, qi)).replaceAll("/+", "/");
		if (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		this.path = p.isEmpty() ? "/" : decode(p);
		if (qi >= 0) {
			for (String pair : t.substring(qi + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				} else if (!pair.isEmpty()) {
					query.put(decode(pair), "");
				}
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	String header(String name) {
		return headers.get(name);
	}

	String q(String name) {
		return query.get(name);
	}

	/** A numeric query parameter; null when missing or not a number (the client writes "null"). */
	Long qLong(String name) {
		try {
			return Long.valueOf(query.get(name));
		} catch (RuntimeException e) {
			return null;
		}
	}

	byte[] body() {
		return body;
	}

	/** The body as JSON; a missing node when it is empty or not JSON. */
	JsonNode json() throws IOException {
		if (json == null) {
			byte[] b = body();
			try {
				json = b.length == 0 ? MissingNode.getInstance() : State.MAPPER.readTree(new String(b, StandardCharsets.UTF_8));
			} catch (IOException e) {
				json = MissingNode.getInstance();
			}
			if (json == null) {
				json = MissingNode.getInstance();
			}
		}
		return json;
	}

	/** The "data" of a BaseParam/BaseDTO-wrapped body. */
	JsonNode data() throws IOException {
		return json().path("data");
	}

	boolean boss() throws IOException {
		return json().path("boss").asBoolean(false) || "true".equals(q("boss"));
	}

	/** The caller, by the UT token alone; refused with errorTokenExpired when unknown. */
	State.User me() {
		State.User u = state.user(header("UT"));
		if (u == null) {
			throw new Refusal("errorTokenExpired");
		}
		return u;
	}

	/** The parts of a multipart/form-data body, by name. */
	Map<String, Part> parts() throws IOException {
		if (parts == null) {
			parts = new LinkedHashMap<String, Part>();
			String ct = header("Content-Type");
			int bi = ct == null ? -1 : ct.indexOf("boundary=");
			if (bi < 0) {
				return parts;
			}
			String boundary = ct.substring(bi + 9).split(";")[0].trim();
			if (boundary.startsWith("\"")) {
				boundary = boundary.substring(1, boundary.length() - 1);
			}
			byte[] b = body();
			byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(b, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
					break;
				}
				start += 2; // CRLF after the boundary
				int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				int next = indexOf(b, delim, headEnd);
				if (headEnd < 0 || next < 0) {
					break;
				}
				String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
				Part part = new Part();
				part.name = attr(head, "name");
				part.fileName = attr(head, "filename");
				int end = next - 2; // CRLF before the boundary
				part.bytes = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, end));
				if (part.name != null) {
					parts.put(part.name, part);
				}
				pos = next;
			}
		}
		return parts;
	}

	private static String attr(String head, String name) {
		String key = " " + name + "=\"";
		int i = head.indexOf(key);
		if (i < 0) {
			key = ";" + name + "=\"";
			i = head.indexOf(key);
		}
		if (i < 0) {
			return null;
		}
		int s = i + key.length();
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		if (from < 0) {
			return -1;
		}
		outer: for (int i = from; i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (b[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- replies

	static ObjectNode obj() {
		return State.MAPPER.createObjectNode();
	}

	static ArrayNode arr() {
		return State.MAPPER.createArrayNode();
	}

	/** {statusCode:"OK", data}; an object data also carries statusCode "OK" (the client checks it there). */
	void ok(JsonNode data) {
		ObjectNode env = obj();
		env.put("statusCode", "OK");
		if (data instanceof ObjectNode && !data.has("statusCode")) {
			((ObjectNode) data).put("statusCode", "OK");
		}
		if (data != null) {
			env.put("data", data);
		}
		bare(env);
	}

	/** {statusCode:"OK"} with no data. */
	void ok() {
		ok(null);
	}

	void bare(JsonNode node) {
		try {
			reply = State.MAPPER.writeValueAsBytes(node);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		contentType = "application/json;charset=UTF-8";
	}

	void text(String s) {
		reply = s.getBytes(StandardCharsets.UTF_8);
		contentType = "text/plain;charset=UTF-8";
	}

	void bytes(byte[] b, String type) {
		reply = b;
		contentType = type;
	}

	/** Throws a refusal; see {@link Refusal}. */
	static Refusal fail(String code) {
		throw new Refusal(code);
	}

	/** The reply for a refusal: HTTP 200 with {statusCode: code} and no data, or the bare code for old-style calls. */
	void refused(String code) {
		status = 200;
		if (raw) {
			text(code);
		} else {
			ObjectNode env = obj();
			env.put("statusCode", code);
			bare(env);
		}
	}

	// ---- reading JSON the way the client writes it

	static String str(JsonNode n, String... names) {
		for (String name : names) {
			JsonNode v = n.path(name);
			if (v.isValueNode() && !v.isNull()) {
				return v.asText();
			}
		}
		return null;
	}

	static Long num(JsonNode n, String... names) {
		for (String name : names) {
			JsonNode v = n.path(name);
			if (v.isNumber()) {
				return v.asLong();
			}
			if (v.isTextual()) {
				try {
					return Long.valueOf(v.asText());
				} catch (NumberFormatException e) {
					// not a number
				}
			}
		}
		return null;
	}

	static long num0(JsonNode n, String... names) {
		Long v = num(n, names);
		return v == null ? 0 : v;
	}
}
