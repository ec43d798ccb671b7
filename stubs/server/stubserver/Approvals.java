package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.Node;
import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls, ApproveServer and the
 * approval screens): approval flows on disk files. A flow is started on a file with one approver;
 * the current approver transfers it (2), agrees (3) or refuses (4); the starter may cancel it (5).
 * Flow status: 1 waiting, 2 transferred (in progress), 3 passed, 4 refused, 5 cancelled; a step's
 * status: 0 the start, 1 waiting, then the action taken. Each flow has an attachment folder (space
 * "approval", owned by the flow) that the app uploads step attachments into; a step shows the
 * files its approver put there. Whoever has to act next, and the starter on each outcome, get a
 * Flow message (FlowMsgDTO) from the pseudo-sender -10000.
 */
final class Approvals {

	static final String SPACE = "approval";

	static final class Step {
		long userId;
		int status;
		String comment;
		long time;
	}

	static final class Flow {
		long id, entId, fileId, createrId, createTime, attachmentFolderId;
		String fileType, fileName, comment;
		boolean folder;
		int status = 1;
		final List<Step> steps = new ArrayList<Step>();

		Step current() {
			Step last = steps.get(steps.size() - 1);
			return last.status == 1 ? last : null;
		}

		boolean open() {
			return status == 1 || status == 2;
		}
	}

	private final Messaging m;
	private final State state;
	private final Map<Long, Flow> flows = new LinkedHashMap<Long, Flow>();

	Approvals(Messaging m) {
		this.m = m;
		this.state = m.state;
	}

	void register(StubServer s) {
		s.route("/os/java/sc/approvals", this::list);
		s.route("/os/java/sc/approval", this::approval);
	}

	private static Step step(long userId, int status, String comment) {
		Step s = new Step();
		s.userId = userId;
		s.status = status;
		s.comment = comment;
		s.time = System.currentTimeMillis();
		return s;
	}

	private User colleague(User me, long userId) {
		User u = state.users.get(userId);
		if (u == null || u.entId != me.entId) {
			throw Call.fail("errorUserDeleted");
		}
		return u;
	}

	private void approval(Call c) throws IOException {
		User me = c.me();
		if ("GET".equals(c.method)) {
			Flow f = flows.get(c.qLong("flowid"));
			if (f == null || f.entId != me.entId) {
				throw Call.fail("errorFlowNotExist");
			}
			if (!involved(f, me) && !me.isAdmin()) {
				throw Call.fail("errorNoPermission");
			}
			c.ok(flowJson(f, me));
			return;
		}
		// ApproveServer moves the approver into data.userId; the caller is the token's user.
		JsonNode d = c.data();
		Long flowId = Call.num(d, "flowId");
		String comment = Call.str(d, "comment");
		if (flowId == null) {
			start(me, d, comment);
			c.ok();
			return;
		}
		Flow f = flows.get(flowId);
		if (f == null || f.entId != me.entId) {
			throw Call.fail("errorFlowNotExist");
		}
		int status = (int) Call.num0(d, "status");
		Step cur = f.current();
		if (!f.open() || cur == null) {
			throw Call.fail("errorFlowNotExist");
		}
		if (status == 5) {
			if (f.createrId != me.userId) {
				throw Call.fail("errorNoPermission");
			}
			cur.status = 5;
			cur.time = System.currentTimeMillis();
			f.status = 5;
			notify(f, cur.userId, "Todo", me);
		} else if (status == 2 || status == 3 || status == 4) {
			if (cur.userId != me.userId) {
				throw Call.fail("errorNoPermission");
			}
			cur.status = status;
			cur.comment = comment;
			cur.time = System.currentTimeMillis();
			if (status == 2) {
				User next = colleague(me, Call.num0(d, "userId"));
				f.steps.add(step(next.userId, 1, null));
				notify(f, next.userId, "Todo", me);
			}
			f.status = status;
			notify(f, f.createrId, "Owner", me);
		} else {
			throw Call.fail("errorNoRecognized");
		}
		c.ok();
	}

	private void start(User me, JsonNode d, String comment) {
		Node file = m.server.disks.node(me, Call.num(d, "fileId"));
		for (Flow o : flows.values()) {
			if (o.fileId == file.id && o.open()) {
				throw Call.fail("errorFileInApproval");
			}
		}
		User approver = colleague(me, Call.num0(d, "userId"));
		Flow f = new Flow();
		f.id = state.newId();
		f.entId = me.entId;
		f.fileId = file.id;
		f.fileType = Call.str(d, "fileType") != null ? Call.str(d, "fileType") : file.space;
		f.fileName = file.name;
		f.folder = file.folder;
		f.comment = comment;
		f.createrId = me.userId;
		f.createTime = System.currentTimeMillis();
		f.steps.add(step(me.userId, 0, comment));
		f.steps.add(step(approver.userId, 1, null));
		Node folder = state.addNode(SPACE, me.entId, f.id, 0, "attachments of flow " + f.id, true, null, me.userId);
		f.attachmentFolderId = folder.id;
		flows.put(f.id, f);
		notify(f, approver.userId, "Todo", me);
	}

	/** A Flow message (FlowMsgDTO) to userId about f, seen in mode, caused by actor. */
	private void notify(Flow f, long userId, String mode, User actor) {
		ObjectNode o = Call.obj();
		o.put("flowId", f.id);
		o.put("mode", mode);
		o.put("status", f.status);
		o.put("fileName", f.fileName);
		o.put("requestUserType", actor.userType);
		o.put("requestUserName", m.server.disks.userName(actor.userId));
		o.put("title", f.fileName);
		m.channel.push(userId, "Flow", Channel.FLOW, userId, null, o.toString());
	}

	private static boolean involved(Flow f, User u) {
		for (Step s : f.steps) {
			if (s.userId == u.userId) {
				return true;
			}
		}
		return false;
	}

	/** BP<ApprovalQueryParam{mode Todo|Approved|Owner|Completed, skip, max}>: FlowsDTO{flows, resultCount}, newest first. */
	private void list(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		String mode = Call.str(d, "mode");
		List<Flow> found = new ArrayList<Flow>();
		for (Flow f : flows.values()) {
			if (f.entId == me.entId && listed(f, me, mode)) {
				found.add(0, f);
			}
		}
		int skip = (int) Call.num0(d, "skip"), max = (int) Call.num0(d, "max");
		ObjectNode o = Call.obj();
		o.put("resultCount", found.size());
		ArrayNode arr = o.putArray("flows");
		for (Flow f : found.subList(Math.min(skip, found.size()), max <= 0 ? found.size() : Math.min(found.size(), skip + max))) {
			arr.add(flowJson(f, me));
		}
		c.ok(o);
	}

	private static boolean listed(Flow f, User me, String mode) {
		if ("Todo".equals(mode)) {
			return f.open() && f.current() != null && f.current().userId == me.userId;
		}
		if ("Approved".equals(mode)) {
			for (Step s : f.steps) {
				if (s.userId == me.userId && s.status >= 2 && s.status <= 4) {
					return true;
				}
			}
			return false;
		}
		if ("Owner".equals(mode)) {
			return f.createrId == me.userId;
		}
		return "Completed".equals(mode) && !f.open() && involved(f, me);
	}

	/** FlowDTO with its steps (ApprovalDTO) and their attachments (AttachmentDTO). */
	private ObjectNode flowJson(Flow f, User viewer) {
		ObjectNode o = Call.obj();
		o.put("flowId", f.id);
		Node file = state.nodes.get(f.fileId);
		if (file != null) {
			o.put("file", m.server.disks.fileJson(file, viewer));
		} else {
			ObjectNode gone = o.putObject("file");
			gone.put("fileId", f.fileId);
			gone.put("fileName", f.fileName);
			gone.put("type", f.fileType);
			gone.put("fileType", f.fileType);
		}
		o.put("fileName", f.fileName);
		o.put("folder", f.folder);
		o.put("createrId", f.createrId);
		o.put("createrName", m.server.disks.userName(f.createrId));
		o.put("createTime", f.createTime);
		o.put("status", f.status);
		o.put("comment", f.comment);
		o.put("attachmentFolderId", f.attachmentFolderId);
		Node folder = state.nodes.get(f.attachmentFolderId);
		List<Node> files = folder == null ? new ArrayList<Node>() : state.children(folder, SPACE, f.entId, f.id);
		ArrayNode approvals = o.putArray("approvals");
		for (int i = 0; i < f.steps.size(); i++) {
			Step s = f.steps.get(i);
			ObjectNode a = approvals.addObject();
			a.put("userId", s.userId);
			a.put("userName", m.server.disks.userName(s.userId));
			a.put("status", s.status);
			a.put("comment", s.comment);
			a.put("time", s.time);
			ArrayNode att = a.putArray("attachments");
			for (Node n : files) {
				if (n.creatorId == s.userId && lastStepOf(f, s.userId) == i) {
					ObjectNode at = att.addObject();
					at.put("fileId", n.id);
					at.put("name", n.name);
					at.put("type", n.space);
					at.put("version", n.version);
					at.put("size", n.size());
					at.put("parentId", n.parentId);
				}
			}
		}
		return o;
	}

	private static int lastStepOf(Flow f, long userId) {
		for (int i = f.steps.size() - 1; i >= 0; i--) {
			if (f.steps.get(i).userId == userId) {
				return i;
			}
		}
		return -1;
	}
}
