package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.util.AttributeKey;
import io.netty.util.ReferenceCountUtil;

import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls): the message channel.
 * The app's SocketIOChannel (io.socket socket.io-client 1.0) connects at the server's base URL,
 * path /socket.io/, naming itself in the request headers ei (enterprise), ui (user) and ci (a new
 * id per connect); one JSON message per "message" event each way, in the fields of the app's
 * MsgDTO (msgId, msgType, senderId, receiverId, groupId, msgBody, sendTime, code).
 *
 * <p>A netty-socketio server speaks the protocol on a loopback port of its own; the HTTP port
 * hands every /socket.io/ connection over to it byte for byte ({@link #relay}), so the app needs
 * only its ServiceURL. A plain socket.io client standing for another phone connects the same way
 * (header ui, or ?ui= in the query when it cannot set headers).
 *
 * <p>Messages to a user who has no connection are kept and sent when the user connects, except
 * presence and system messages (those are fetched by sc/receive/sysmsgs).
 */
final class Channel {

	/** Pseudo-senders the client knows: system, Welberen, approvals, group notices. */
	static final long SYSTEM = -10086, WELBEREN = -10088, FLOW = -10000, GROUP_NOTICE = -10010;

	private final Messaging m;
	private final State state;
	private SocketIOServer io;
	int port;
	/** Live connections by user. */
	private final Map<Long, Set<SocketIOClient>> online = new LinkedHashMap<Long, Set<SocketIOClient>>();
	/** Messages waiting for a user to connect. */
	private final Map<Long, List<String>> waiting = new LinkedHashMap<Long, List<String>>();

	Channel(Messaging m) {
		this.m = m;
		this.state = m.state;
	}

	void start() throws IOException {
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		Configuration config = new Configuration();
		config.setHostname("127.0.0.1");
		config.setPort(port);
		config.getSocketConfig().setReuseAddress(true);
		io = new SocketIOServer(config);
		io.setPipelineFactory(new SocketIOChannelInitializer() {
			@Override
			protected void addSocketioHandlers(ChannelPipeline pipeline) {
				super.addSocketioHandlers(pipeline);
				pipeline.addBefore(AUTHORIZE_HANDLER, "upgradeNoop", new UpgradeNoop());
			}
		});
		io.addConnectListener(this::connected);
		io.addDisconnectListener(this::disconnected);
		io.addEventListener("message", Object.class, this::received);
		io.start();
	}

	/**
	 * Ends each poll of a client that is upgrading to its websocket with a noop, as engine.io
	 * servers do: between the probe ("2probe") and the upgrade packet ("5") the client waits for
	 * its running poll to end before it sends anything. netty-socketio sends one noop at the probe,
	 * and a poll that starts after it waits for the next ping, holding the client's sends with it.
	 */
	private static final class UpgradeNoop extends ChannelInboundHandlerAdapter {
		private static final AttributeKey<String> SID = AttributeKey.valueOf("stubserver.sid");
		private static final Set<String> upgrading = ConcurrentHashMap.newKeySet();

		@Override
		public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
			if (msg instanceof FullHttpRequest) {
				QueryStringDecoder q = new QueryStringDecoder(((FullHttpRequest) msg).uri());
				List<String> sid = q.parameters().get("sid");
				List<String> transport = q.parameters().get("transport");
				if (sid != null && transport != null && transport.contains("websocket")) {
					ctx.channel().attr(SID).set(sid.get(0));
					ctx.channel().closeFuture().addListener(f -> upgrading.remove(sid.get(0)));
				} else if (sid != null && transport != null && transport.contains("polling")
						&& HttpMethod.GET.equals(((FullHttpRequest) msg).method()) && upgrading.contains(sid.get(0))) {
					ReferenceCountUtil.release(msg);
					FullHttpResponse noop = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
							Unpooled.copiedBuffer("1:6", StandardCharsets.UTF_8));
					noop.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/plain; charset=UTF-8");
					noop.headers().set(HttpHeaderNames.CONTENT_LENGTH, noop.content().readableBytes());
					ctx.writeAndFlush(noop);
					return;
				}
			} else if (msg instanceof TextWebSocketFrame && ctx.channel().attr(SID).get() != null) {
				String text = ((TextWebSocketFrame) msg).text();
				if (text.equals("2probe")) {
					upgrading.add(ctx.channel().attr(SID).get());
				} else if (text.equals("5")) {
					upgrading.remove(ctx.channel().attr(SID).get());
				}
			}
			super.channelRead(ctx, msg);
		}
	}

	void stop() {
		if (io != null) {
			io.stop();
			io = null;
		}
	}

	// ---- the HTTP port's hand-over

	/** Whether a request target belongs to the channel. */
	static boolean takes(String target) {
		return target.startsWith("/socket.io/") || target.startsWith("/socket.io?");
	}

	/**
	 * Carries the connection whose request head was just read over to the socket.io server: the
	 * head as read, then the bytes both ways until either side closes.
	 */
	void relay(Socket client, String requestLine, Map<String, String> headers, InputStream in) throws IOException {
		try (Socket up = new Socket(InetAddress.getLoopbackAddress(), port)) {
			StringBuilder head = new StringBuilder(requestLine).append("\r\n");
			for (Map.Entry<String, String> h : headers.entrySet()) {
				head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			}
			OutputStream upOut = up.getOutputStream();
			upOut.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
			upOut.flush();
			Thread back = new Thread(() -> {
				try {
					pump(up.getInputStream(), client.getOutputStream());
				} catch (IOException e) {
					// either side closed
				} finally {
					try {
						client.close();
					} catch (IOException e) {
						// closing anyway
					}
				}
			}, "stubserver-channel-relay");
			back.setDaemon(true);
			back.start();
			try {
				pump(in, upOut);
			} catch (IOException e) {
				// either side closed
			}
		}
	}

	private static void pump(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) >= 0;) {
			out.write(buf, 0, n);
			out.flush();
		}
	}

	// ---- connections

	private static String identity(HandshakeData h, String name) {
		String v = h.getHttpHeaders().get(name);
		return v != null ? v : h.getSingleUrlParam(name);
	}

	private Long userOf(SocketIOClient client) {
		try {
			return Long.valueOf(identity(client.getHandshakeData(), "ui"));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private void connected(SocketIOClient client) {
		synchronized (state) {
			Long id = userOf(client);
			User u = id == null ? null : state.users.get(id);
			if (u == null) {
				client.disconnect();
				return;
			}
			Set<SocketIOClient> set = online.get(u.userId);
			boolean first = set == null || set.isEmpty();
			if (set == null) {
				online.put(u.userId, set = new LinkedHashSet<SocketIOClient>());
			}
			set.add(client);
			System.out.println("[stubserver] channel: user " + u.userId + " connected (ci " + identity(client.getHandshakeData(), "ci") + ")");
			if (first) {
				u.onlineStatus = "online";
				presence(u, "UserJoin");
			}
			List<String> kept = waiting.remove(u.userId);
			if (kept != null) {
				for (String msg : kept) {
					client.sendEvent("message", msg);
				}
			}
		}
	}

	private void disconnected(SocketIOClient client) {
		synchronized (state) {
			Long id = userOf(client);
			Set<SocketIOClient> set = id == null ? null : online.get(id);
			if (set != null && set.remove(client) && set.isEmpty()) {
				User u = state.users.get(id);
				if (u != null) {
					u.onlineStatus = "offline";
					presence(u, "UserLea");
				}
			}
		}
	}

	private void presence(User u, String type) {
		for (User other : state.users.values()) {
			if (other.entId == u.entId && other.userId != u.userId) {
				push(other.userId, type, u.userId, other.userId, null, "welberen_android");
			}
		}
	}

	boolean isOnline(long userId) {
		Set<SocketIOClient> set = online.get(userId);
		return set != null && !set.isEmpty();
	}

	/** A message from an app: its own MsgDTO fields, as a JSON string (socket.send) or an object. */
	private void received(SocketIOClient client, Object data, AckRequest ack) {
		synchronized (state) {
			Long id = userOf(client);
			User u = id == null ? null : state.users.get(id);
			if (u == null) {
				return;
			}
			try {
				JsonNode msg = data instanceof String ? State.MAPPER.readTree((String) data) : State.MAPPER.valueToTree(data);
				m.chat.received(u, msg);
			} catch (IOException | RuntimeException e) {
				System.out.println("[stubserver] channel: unreadable message from user " + u.userId + ": " + data);
			}
		}
	}

	// ---- sending

	/** A MsgDTO as the client reads it. */
	ObjectNode message(String type, long sender, long receiver, Long groupId, String body) {
		long id = state.newId();
		ObjectNode o = Call.obj();
		o.put("msgId", id);
		o.put("msgType", type);
		o.put("senderId", sender);
		o.put("receiverId", receiver);
		if (groupId != null) {
			o.put("groupId", groupId);
		}
		o.put("msgBody", body);
		o.put("sendTime", System.currentTimeMillis());
		o.put("code", String.valueOf(id));
		return o;
	}

	/** Builds and sends a message to one user (see {@link #send}); returns it. */
	ObjectNode push(long userId, String type, long sender, long receiver, Long groupId, String body) {
		ObjectNode msg = message(type, sender, receiver, groupId, body);
		send(userId, msg);
		return msg;
	}

	/** Sends msg to every connection of the user; keeps it for later when there is none (not presence or SysMsg). */
	void send(long userId, ObjectNode msg) {
		String text = msg.toString();
		Set<SocketIOClient> set = online.get(userId);
		if (set != null && !set.isEmpty()) {
			for (SocketIOClient c : new ArrayList<SocketIOClient>(set)) {
				c.sendEvent("message", text);
			}
			return;
		}
		String type = msg.path("msgType").asText();
		if (!type.equals("UserJoin") && !type.equals("UserLea") && !type.equals("SysMsg")) {
			List<String> list = waiting.get(userId);
			if (list == null) {
				waiting.put(userId, list = new ArrayList<String>());
			}
			list.add(text);
		}
	}
}
