package stubserver;

import com.galveza.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.Blob;
import stubserver.State.Node;
import stubserver.State.Upload;
import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls): transfers, as the
 * app's upload and download executors speak them. upload/check (instant upload when the content
 * is already stored, else the offset to resume from and a session guid), upload/section (blocks:
 * multipart "file" plus the "param" JSON, block MD5 checked, the last block answers the file
 * record), upload/single and upload/send/voice (a whole file: chat files, voice, the avatar),
 * download/check and preview/check (a relative fileUrl and fileSize; documents are previewed as
 * the file itself), and the bytes at that URL with Range (206).
 */
final class Transfers {

	private final State state;
	private final Disks disks;

	Transfers(State state, Disks disks) {
		this.state = state;
		this.disks = disks;
	}

	void register(StubServer s) {
		s.route("/upload/check", this::check);
		s.route("/", this::check); // RangeWelberenVoiceSendTaskExe checks at the bare base URL
		s.route("/upload/section", this::section);
		s.route("/upload/single", c -> single(c, null));
		s.route("/upload/send/voice", c -> single(c, "sendvoice"));
		s.route("/download/check", c -> view(c, false));
		s.route("/preview/check", c -> view(c, true));
		s.prefix("/file/", this::bytes);
		s.prefix("/os/thumb/", this::bytes);
	}

	private static String type(JsonNode p) {
		return Call.str(p, "type", "fileType");
	}

	/** Where a finished upload goes, by its param: a new version, a disk folder, a group, a chat file or the avatar. */
	private Node finish(User me, JsonNode p, Blob blob, String forcedType) {
		String type = forcedType != null ? forcedType : type(p);
		String name = Call.str(p, "fileName", "name");
		if ("icon".equals(type)) {
			me.icon = blob;
			return null;
		}
		if ("sendfile".equals(type) || "sendvoice".equals(type)) {
			return state.addNode(Disks.SEND, me.entId, me.userId, 0, name, false, blob, me.userId);
		}
		Long fileId = Call.num(p, "fileId");
		if (fileId != null && fileId > 0) {
			Node n = disks.writable(me, fileId);
			disks.newVersion(n, blob, me);
			return n;
		}
		Long folderId = Call.num(p, "folderId");
		if (Disks.GROUP.equals(type)) {
			Node f = folderId == null ? null : state.nodes.get(folderId);
			Node parent = f != null && f.folder && Disks.GROUP.equals(f.space) ? disks.node(me, folderId) : null;
			Long groupId = Call.num(p, "groupId");
			return disks.store(me, Disks.GROUP, groupId == null ? 0 : groupId, parent, name, blob);
		}
		String space = type == null ? Disks.ENT : type;
		return disks.store(me, space, Disks.rootOwner(space, me, null), disks.folder(me, folderId), name, blob);
	}

	private ObjectNode done(User me, Node n, String guid) {
		ObjectNode o = n == null ? Call.obj() : disks.fileJson(n, me);
		if (n == null) {
			o.put("guid", guid);
		}
		long size = n == null ? 0 : n.size();
		o.put("uploadedSize", size);
		o.put("uploadedsize", size);
		o.put("fileSize", size);
		return o;
	}

	private void check(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		String type = type(d);
		long size = Call.num0(d, "fileSize") > 0 ? Call.num0(d, "fileSize") : Call.num0(d, "size");
		if (!"icon".equals(type)) {
			Blob known = state.blobByMd5(Call.str(d, "fileMd5", "md5"), size);
			if (known != null) {
				c.ok(done(me, finish(me, d, known, c.path.equals("/") ? "sendvoice" : null), known.guid));
				return;
			}
		}
		String guid = Call.str(d, "guid");
		Upload up = guid == null ? null : state.uploads.get(guid);
		if (up == null && !"icon".equals(type)) {
			up = newUpload(me, null); // the avatar goes whole to upload/single: no session
		}
		long received = up == null ? 0 : up.received;
		ObjectNode o = Call.obj();
		o.put("guid", up == null ? State.newGuid() : up.guid);
		o.put("uploadedSize", received);
		o.put("uploadedsize", received);
		o.put("fileId", 0);
		o.put("fileSize", size);
		c.ok(o);
	}

	private Upload newUpload(User me, String guid) throws IOException {
		Upload up = new Upload();
		up.guid = guid == null ? State.newGuid() : guid;
		up.file = File.createTempFile("upload", ".part", state.dir);
		up.userId = me.userId;
		state.uploads.put(up.guid, up);
		return up;
	}

	private void section(Call c) throws IOException {
		User me = c.me();
		Map<String, Call.Part> parts = c.parts();
		Call.Part file = parts.get("file");
		Call.Part param = parts.get("param");
		if (file == null || param == null) {
			throw Call.fail("errorTempFile");
		}
		JsonNode p = State.MAPPER.readTree(param.text());
		String guid = Call.str(p, "guid");
		Upload up = guid == null ? null : state.uploads.get(guid);
		if (up == null) {
			up = newUpload(me, guid);
		}
		String blockMd5 = Call.str(p, "blockMd5");
		if (blockMd5 != null && !blockMd5.equalsIgnoreCase(MD5Util.getMD5String(file.bytes))) {
			throw Call.fail("errorCheckBlockMd5");
		}
		long start = Call.num0(p, "startPosition");
		try (RandomAccessFile raf = new RandomAccessFile(up.file, "rw")) {
			raf.seek(start);
			raf.write(file.bytes);
		}
		up.received = start + file.bytes.length;
		long total = Call.num0(p, "fileSize");
		if (up.received < total) {
			ObjectNode o = Call.obj();
			o.put("guid", up.guid);
			o.put("uploadedSize", up.received);
			o.put("uploadedsize", up.received);
			o.put("fileId", 0);
			c.ok(o);
			return;
		}
		state.uploads.remove(up.guid);
		String md5 = Call.str(p, "fileMd5");
		if (md5 != null && !md5.equalsIgnoreCase(MD5Util.getFileMD5String(up.file))) {
			up.file.delete();
			throw Call.fail("errorCheckFileMd5");
		}
		Blob blob = state.putBlob(up.file);
		c.ok(done(me, finish(me, p, blob, null), up.guid));
	}

	private void single(Call c, String forcedType) throws IOException {
		User me = c.me();
		Map<String, Call.Part> parts = c.parts();
		Call.Part file = parts.get("file");
		Call.Part param = parts.get("param");
		if (file == null || param == null) {
			throw Call.fail("errorTempFile");
		}
		JsonNode p = State.MAPPER.readTree(param.text());
		String md5 = Call.str(p, "fileMd5", "md5");
		if (md5 != null && !md5.equalsIgnoreCase(MD5Util.getMD5String(file.bytes))) {
			throw Call.fail("errorCheckFileMd5");
		}
		Blob blob = state.putBlob(file.bytes);
		Node n = finish(me, p, blob, forcedType);
		if (n == null) {
			c.ok();
		} else {
			c.ok(done(me, n, blob.guid));
		}
	}

	/** download/check and preview/check: where the bytes of the asked file are. */
	private void view(Call c, boolean preview) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		Long linkId = Call.num(d, "linkId");
		Long fileId = Call.num(d, "fileId");
		Node n = linkId != null ? Links.linkNode(state, me, linkId, fileId == null ? 0 : fileId) : disks.node(me, fileId);
		if (n.folder || n.blob == null) {
			throw Call.fail("errorNotSupported");
		}
		if (preview && "image".equals(Call.str(d, "mode"))) {
			ObjectNode o = Call.obj();
			ArrayNode files = o.putArray("files");
			files.add(disks.fileJson(n, me));
			c.ok(o);
			return;
		}
		ObjectNode o = Call.obj();
		String url = Disks.fileUrl(n.blob, n.name);
		if (preview && isSheet(n.name)) {
			// a sheet's preview address is absolute on the host: HtmlActivity puts it right after the base
			url = "/" + url;
		}
		o.put("fileUrl", url);
		o.put("url", url);
		o.put("fileName", n.name);
		o.put("fileMd5", n.blob.md5);
		o.put("fileSize", n.blob.size);
		o.put("msg", "OK");
		c.ok(o);
	}

	static boolean isSheet(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".xls") || n.endsWith(".xlsx");
	}

	/** GET of a blob (file/GUID/name, os/thumb/GUID), whole or by Range. */
	private void bytes(Call c) throws IOException {
		String rest = c.path.startsWith("/file/") ? c.path.substring(6) : c.path.substring(10);
		int slash = rest.indexOf('/');
		Blob b = state.blobs.get(slash < 0 ? rest : rest.substring(0, slash));
		if (b == null) {
			c.status = 404;
			return;
		}
		long from = 0, to = b.size - 1;
		String range = c.header("Range");
		boolean partial = range != null && range.startsWith("bytes=");
		if (partial) {
			String[] ab = range.substring(6).split("-", -1);
			from = Long.parseLong(ab[0].trim());
			if (ab.length > 1 && !ab[1].trim().isEmpty()) {
				to = Math.min(to, Long.parseLong(ab[1].trim()));
			}
			if (from > to) {
				c.status = 416;
				c.replyHeaders.put("Content-Range", "bytes */" + b.size);
				return;
			}
			c.status = 206;
			c.replyHeaders.put("Content-Range", "bytes " + from + "-" + to + "/" + b.size);
		}
		byte[] out = new byte[(int) (to - from + 1)];
		try (RandomAccessFile raf = new RandomAccessFile(b.file, "r")) {
			raf.seek(from);
			raf.readFully(out);
		}
		c.replyHeaders.put("Accept-Ranges", "bytes");
		c.bytes(out, "application/octet-stream");
	}
}
