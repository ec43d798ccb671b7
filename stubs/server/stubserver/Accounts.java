/*
 * Serves the account routes of the stub server: register() binds each path to a handler here and
 * stores the server, which userInfo reads, so it has to run before any request. Each handler reads
 * the request and its caller through Call, reads and changes the shared State (users, departments,
 * enterprises, tokens, captchas, codes) and answers with ok, bare, text or bytes, or rejects by
 * throwing Call.fail with an error name. Passwords from the client go through decrypt, which
 * undoes RSA with the key that /getpublickey hands out and otherwise keeps the text. Codes are
 * kept under "type:account" keys and dropped by the handler that consumes them, and sizes stored
 * in bytes go out divided by 1024.
 */
package stubserver;

import com.galveza.util.EncyptData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.Dept;
import stubserver.State.Ent;
import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls): accounts. The login
 * protocol of UserServer (ocid, a real RSA key, the EncyptData digest, the hashKey check),
 * register, find and change password, captcha and SMS/e-mail codes (made here, kept, written to
 * System.out), profile and avatar, module status, quotas, the admin pages (enterprise info,
 * create/list/reset/delete users), logoff, boss unbinding and the update check.
 */
final class Accounts {

	/** The password a user created by an admin starts with (the client's isInitPwd checks for it). */
	static final String INITIAL_PASSWORD = "welberen123";

	private final State state;

	/** Installation packages the update check's download addresses name (/mobile/NAME). */
	final Map<String, byte[]> packages = new java.util.HashMap<String, byte[]>();

	/** The server this part serves in (its messaging part keeps whose personal disk is off). */
	private StubServer server;

	Accounts(State state) {
		this.state = state;
	}

	void register(StubServer s) {
		server = s;
		s.route("/getocid", this::ocid);
		s.route("/os/getcaptcha", this::captcha);
		s.route("/getpublickey", this::publicKey);
		s.route("/os/login", this::login);
		s.route("/os/java/sc/user", this::userInfo);
		s.route("/os/java/pub/modulestatus", this::moduleStatus);
		s.route("/os/sendvalidatemsg", this::sendValidateMsg);
		s.route("/os/validatecode", this::validateCode);
		s.route("/os/register", this::registerEnterprise);
		s.route("/os/findpwd", this::findPassword);
		s.route("/os/changepwd", this::changePassword);
		s.route("/os/java/sc/user/current", this::updateCurrent);
		s.route("/os/sendbindmsg", this::sendBindMsg);
		s.route("/os/java/sc/bind/mobile", this::bindMobile);
		s.route("/os/java/pub/user/bindAccount", this::bindAccount);
		s.route("/os/user/icon", this::icon);
		s.route("/user/icon", this::icon); // the address userJson gives as "icon"
		s.route("/os/java/sc/file/disksise", this::diskSize);
		s.route("/os/java/sc/admin/entinfo", this::entInfo);
		s.route("/os/java/sc/boss/unbund", this::unbindBoss);
		s.route("/os/java/sc/user/createUser", this::createUser);
		s.route("/os/java/sc/user/getAdminDeptAndUser", this::adminDeptAndUser);
		s.route("/os/java/sc/user/resetPassword", this::resetPassword);
		s.route("/os/java/sc/user/resetUserInfo", this::resetUserInfo);
		s.route("/os/java/sc/user/deleteUser", this::deleteUser);
		s.route("/os/java/sc/user/logoff", this::logoff);
		s.route("/os/java/pub/log/upload", this::uploadLog);
		s.route("/os/java/sc/user/getOtherUserInfo", this::otherUserInfo);
		s.route("/os/node/getVersion/google", this::version);
		s.route("/mobile/AndroidUpdateConfig.xml", this::updateConfig);
		s.prefix("/mobile/", this::updatePackage);
	}

	// ---- JSON of users and departments, as UserDTO / DepartmentDTO read them

	ObjectNode userJson(User u) {
		ObjectNode o = Call.obj();
		o.put("entId", u.entId);
		o.put("userId", u.userId);
		o.put("userName", u.userName);
		o.put("realName", u.realName);
		o.put("mail", u.mail);
		o.put("mobile", u.mobile);
		o.put("phone", u.phone);
		o.put("gender", u.gender);
		o.put("icon", "user/icon?userid=" + u.userId);
		o.put("signature", u.signature);
		o.put("hobby", u.hobby);
		o.put("city", u.city);
		o.put("major", u.major);
		o.put("jobTitle", u.jobTitle);
		if (u.birthday != null) {
			o.put("birthday", u.birthday);
		}
		o.put("onlineStatus", u.onlineStatus);
		o.put("mailAuthed", u.mailAuthed);
		o.put("mobileAuthed", u.mobileAuthed);
		o.put("userType", u.userType);
		o.put("agent", "welberen_android");
		o.put("deptId", u.deptId);
		o.put("empNum", u.empNum);
		// quota figures in KB, as the app reads them (the seed holds bytes)
		o.put("diskSize", state.personalDiskSize / 1024);
		o.put("diskUsed", state.used("onlinedisk", u.entId, u.userId) / 1024);
		Dept d = state.depts.get(u.deptId);
		o.put("deptName", d == null ? null : d.name);
		ArrayNode depts = o.putArray("depts");
		if (d != null) {
			depts.add(deptJson(d));
		}
		o.put("boss", u.boss);
		return o;
	}

	ObjectNode deptJson(Dept d) {
		ObjectNode o = Call.obj();
		o.put("deptId", d.deptId);
		o.put("entId", d.entId);
		o.put("name", d.name);
		if (d.parentId != null) {
			o.put("parentId", d.parentId);
		}
		o.put("orderValue", d.order);
		return o;
	}

	private User admin(Call c) {
		User me = c.me();
		if (!me.isAdmin()) {
			throw Call.fail("errorNoPermission");
		}
		return me;
	}

	private User colleague(User me, long userId) {
		User u = state.users.get(userId);
		if (u == null || u.entId != me.entId) {
			throw Call.fail("errorUserDeleted");
		}
		return u;
	}

	// ---- login protocol

	private void ocid(Call c) {
		ObjectNode o = Call.obj();
		o.put("ocid", State.newGuid());
		ObjectNode env = Call.obj(); // OcidDTO is no BaseDTO: no statusCode inside data
		env.put("statusCode", "OK");
		env.put("data", o);
		c.bare(env);
	}

	/** A PNG of four digits drawn as seven-segment figures (no fonts needed); the text is logged. */
	private void captcha(Call c) throws IOException {
		String ocid = c.q("ocid");
		String text = String.valueOf(1000 + (int) (Math.random() * 9000));
		state.captchas.put(ocid, text);
		System.out.println("[stubserver] captcha for ocid " + ocid + ": " + text);
		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 40);
		g.setColor(Color.DARK_GRAY);
		int[] segs = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		for (int i = 0; i < text.length(); i++) {
			int m = segs[text.charAt(i) - '0'], x = 8 + i * 23, y = 6, w = 14, h = 13, t = 3;
			if ((m & 1) != 0) g.fillRect(x, y, w, t);
			if ((m & 2) != 0) g.fillRect(x + w - t, y, t, h);
			if ((m & 4) != 0) g.fillRect(x + w - t, y + h, t, h);
			if ((m & 8) != 0) g.fillRect(x, y + 2 * h - t, w, t);
			if ((m & 16) != 0) g.fillRect(x, y + h, t, h);
			if ((m & 32) != 0) g.fillRect(x, y, t, h);
			if ((m & 64) != 0) g.fillRect(x, y + h - 1, w, t);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		c.bytes(out.toByteArray(), "image/png");
	}

	private void publicKey(Call c) {
		ObjectNode o = Call.obj();
		o.put("publicKey", Base64.getEncoder().encodeToString(state.rsa.getPublic().getEncoded()));
		c.ok(o);
	}

	/** RSAUtils.getPassword undone with the private key; text that is not our cipher is taken as sent. */
	private String decrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, state.rsa.getPrivate());
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return text;
		}
	}

	private void login(Call c) throws IOException {
		JsonNode d = c.data();
		String account = Call.str(d, "account", "userName");
		User u = state.account(account);
		if (u == null) {
			throw Call.fail("errorWrongAccount");
		}
		String nonce = Call.str(d, "nonce");
		String hashKey = Call.str(d, "hashKey");
		String v3 = Call.str(d, "passwordV3");
		if (hashKey != null && v3 != null && nonce != null) {
			String plain = new EncyptData().codeDecode(nonce, unhex(v3));
			if (!hashKey.equalsIgnoreCase(EncyptData.SHA256(account + plain + nonce))) {
				throw Call.fail("errorCheckHashkey");
			}
		}
		if (!u.pwd.equals(decrypt(Call.str(d, "password")))) {
			throw Call.fail("errorWrongPWD");
		}
		ObjectNode o = Call.obj();
		o.put("token", state.newToken(u));
		o.put("userId", String.valueOf(u.userId));
		o.put("vip", false);
		c.ok(o);
	}

	private static String unhex(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(b, StandardCharsets.UTF_8);
	}

	private void userInfo(Call c) {
		User me = c.me();
		Long id = c.qLong("userid");
		User u = id == null ? me : colleague(me, id);
		ObjectNode o = userJson(u);
		o.put("diskEnabled", !server.messaging.diskDisabled.contains(u.userId));
		c.ok(o);
	}

	private void otherUserInfo(Call c) throws IOException {
		c.raw = true;
		User me = c.me();
		c.bare(userJson(colleague(me, Call.num0(c.json(), "otherUserId"))));
	}

	private void moduleStatus(Call c) {
		c.me();
		ObjectNode o = Call.obj();
		o.putAll(state.modules);
		c.ok(o);
	}

	// ---- codes

	private void checkCaptcha(String ocid, String captcha) {
		String expected = ocid == null ? null : state.captchas.get(ocid);
		if (expected == null || captcha == null || !expected.equalsIgnoreCase(captcha.trim())) {
			throw Call.fail("errorCaptchaCode");
		}
		state.captchas.remove(ocid);
	}

	private void checkCode(String type, String account, String code) {
		String expected = state.codes.get(type + ":" + account);
		if (expected == null) {
			throw Call.fail("errorExpirationTimeOver");
		}
		if (!expected.equals(code == null ? null : code.trim())) {
			throw Call.fail("errorValidationCode");
		}
	}

	private void sendValidateMsg(Call c) throws IOException {
		JsonNode d = c.data();
		String account = Call.str(d, "account");
		String type = Call.str(d, "type");
		checkCaptcha(Call.str(d, "ocid"), Call.str(d, "captcha"));
		User u = state.account(account);
		if ("Register".equals(type) && u != null) {
			throw Call.fail("errorAccountUsed");
		}
		if ("FindPassword".equals(type) && u == null) {
			throw Call.fail("errorWrongAccount");
		}
		state.newCode(type + ":" + account, "SMS");
		c.ok();
	}

	private void validateCode(Call c) throws IOException {
		JsonNode d = c.data();
		checkCode(Call.str(d, "type"), Call.str(d, "account"), Call.str(d, "code"));
		c.ok();
	}

	private void sendBindMsg(Call c) throws IOException {
		c.me();
		JsonNode d = c.data();
		String account = Call.str(d, "account");
		if (Call.str(d, "captcha") != null) { // the e-mail binding sends captcha:null
			checkCaptcha(Call.str(d, "ocid"), Call.str(d, "captcha"));
		}
		User other = state.account(account);
		if (other != null && other != state.user(c.header("UT"))) {
			throw Call.fail("errorAccountUsed");
		}
		state.newCode(Call.str(d, "type") + ":" + account, account != null && account.contains("@") ? "e-mail" : "SMS");
		c.ok();
	}

	private void bindMobile(Call c) throws IOException {
		bindMobile(c.me(), c.data(), "VerifyAccount");
		c.ok();
	}

	/** The mobile verification screens: the code was sent as a FindPassword one (their type). */
	private void bindAccount(Call c) throws IOException {
		c.raw = true;
		bindMobile(c.me(), c.json(), "FindPassword");
		c.ok();
	}

	/** Binds the account (a mobile) to the user, with the code sent to it as the given type. */
	private void bindMobile(User me, JsonNode d, String codeType) {
		String account = Call.str(d, "account");
		checkCode(codeType, account, Call.str(d, "code"));
		state.codes.remove(codeType + ":" + account);
		me.mobile = account;
		me.mobileAuthed = true;
	}


	// ---- register, passwords

	private void registerEnterprise(Call c) throws IOException {
		JsonNode d = c.data();
		String account = Call.str(d, "account", "mobile");
		checkCode("Register", account, Call.str(d, "code"));
		if (state.account(account) != null) {
			throw Call.fail("errorAccountUsed");
		}
		String entName = Call.str(d, "entName");
		for (Ent e : state.ents.values()) {
			if (e.entName.equals(entName)) {
				throw Call.fail("errorEnterpriseAlreadyExist");
			}
		}
		state.codes.remove("Register:" + account);
		Ent ent = new Ent();
		ent.entId = state.newId();
		ent.entName = entName;
		ent.maxUser = 50;
		ent.shareDiskSize = state.ents.values().iterator().next().shareDiskSize;
		state.ents.put(ent.entId, ent);
		Dept dept = new Dept();
		dept.deptId = state.newId();
		dept.entId = ent.entId;
		dept.name = entName;
		state.depts.put(dept.deptId, dept);
		User u = new User();
		u.userId = state.newId();
		u.entId = ent.entId;
		u.deptId = dept.deptId;
		u.userName = account;
		u.realName = Call.str(d, "contact");
		u.mobile = Call.str(d, "mobile") == null ? account : Call.str(d, "mobile");
		u.mobileAuthed = true;
		u.mail = Call.str(d, "mail");
		u.userType = 2;
		u.pwd = decrypt(Call.str(d, "password"));
		state.addUser(u);
		c.ok();
	}

	private void findPassword(Call c) throws IOException {
		JsonNode d = c.data();
		String account = Call.str(d, "account");
		checkCode("FindPassword", account, Call.str(d, "code"));
		User u = state.account(account);
		if (u == null) {
			throw Call.fail("errorWrongAccount");
		}
		state.codes.remove("FindPassword:" + account);
		u.pwd = decrypt(Call.str(d, "password"));
		c.ok();
	}

	private void changePassword(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		if (!me.pwd.equals(decrypt(Call.str(d, "oldPasswrod", "oldPassword")))) {
			throw Call.fail("errorWrongPWD");
		}
		me.pwd = decrypt(Call.str(d, "newPassword"));
		c.ok();
	}

	// ---- profile

	private void updateCurrent(Call c) throws IOException {
		User me = c.me();
		JsonNode d = c.data();
		me.realName = keep(d, "realName", me.realName);
		me.signature = keep(d, "signature", me.signature);
		me.gender = keep(d, "gender", me.gender);
		me.hobby = keep(d, "hobby", me.hobby);
		me.jobTitle = keep(d, "jobTitle", me.jobTitle);
		me.city = keep(d, "city", me.city);
		me.major = keep(d, "major", me.major);
		me.phone = keep(d, "phone", me.phone);
		me.onlineStatus = keep(d, "onlineStatus", me.onlineStatus);
		String mail = keep(d, "mail", me.mail);
		if (mail != null && !mail.equals(me.mail)) {
			me.mail = mail;
			me.mailAuthed = false;
		}
		String mobile = keep(d, "mobile", me.mobile);
		if (mobile != null && !mobile.equals(me.mobile)) {
			me.mobile = mobile;
			me.mobileAuthed = false;
		}
		if (d.path("birthday").isNumber()) {
			me.birthday = d.path("birthday").asLong();
		}
		c.ok();
	}

	private static String keep(JsonNode d, String field, String old) {
		return d.has(field) ? Call.str(d, field) : old;
	}

	private void icon(Call c) throws IOException {
		Long id = c.qLong("userid");
		User u = id == null ? c.me() : state.users.get(id);
		if (u == null || u.icon == null) {
			c.status = 404;
			return;
		}
		c.bytes(Files.readAllBytes(u.icon.file.toPath()), "image/jpeg");
	}

	private void diskSize(Call c) {
		User me = c.me();
		Ent ent = state.ents.get(me.entId);
		ObjectNode o = Call.obj();
		// in KB, as the app reads them
		long entUsed = state.used("sharedisk", me.entId, 0) / 1024, entSize = ent.shareDiskSize / 1024;
		long perUsed = state.used("onlinedisk", me.entId, me.userId) / 1024, perSize = state.personalDiskSize / 1024;
		o.put("entFileSize", entSize);
		o.put("entFileUsed", entUsed);
		o.put("entFileAvailable", entSize - entUsed);
		o.put("personalFileSize", perSize);
		o.put("personalFileUsed", perUsed);
		o.put("personalFileAvailable", perSize - perUsed);
		c.ok(o);
	}

	private void unbindBoss(Call c) {
		User me = c.me();
		me.boss = false;
		c.ok();
	}

	private void logoff(Call c) {
		c.raw = true;
		c.me();
		state.tokens.remove(c.header("UT"));
		c.text("OK");
	}

	/** A crash report (WebServiceServer.uploadLog: the report's text as a JSON string), kept as it came. */
	private void uploadLog(Call c) throws IOException {
		c.raw = true;
		state.crashReports.add(c.json().asText());
		c.text("OK");
	}

	// ---- admin pages

	private void entInfo(Call c) {
		User me = admin(c);
		Ent ent = state.ents.get(me.entId);
		ObjectNode o = Call.obj();
		o.put("entName", ent.entName);
		o.put("userCount", usersOf(me.entId));
		o.put("maxUser", ent.maxUser);
		o.put("shareDiskUsed", state.used("sharedisk", me.entId, 0) / 1024); // in KB, as the app reads them
		o.put("shareDiskSize", ent.shareDiskSize / 1024);
		c.ok(o);
	}

	private int usersOf(long entId) {
		int n = 0;
		for (User u : state.users.values()) {
			if (u.entId == entId) {
				n++;
			}
		}
		return n;
	}

	private void createUser(Call c) throws IOException {
		c.raw = true;
		User me = admin(c);
		JsonNode d = c.json();
		String account = Call.str(d, "account");
		if (state.account(account) != null) {
			throw Call.fail("errorAccountUsed");
		}
		if (usersOf(me.entId) >= state.ents.get(me.entId).maxUser) {
			throw Call.fail("errorUserNoOver");
		}
		User u = new User();
		u.userId = state.newId();
		u.entId = me.entId;
		u.deptId = me.deptId;
		u.userName = account;
		u.realName = Call.str(d, "realName");
		if (account != null && account.contains("@")) {
			u.mail = account;
		} else {
			u.mobile = account;
		}
		String pw = Call.str(d, "password");
		u.pwd = EncyptData.getPassword(pw == null ? INITIAL_PASSWORD : pw);
		state.addUser(u);
		System.out.println("[stubserver] created user " + account + " with password "
				+ (pw == null ? INITIAL_PASSWORD : "(as given)"));
		c.text("OK");
	}

	private void adminDeptAndUser(Call c) {
		c.raw = true;
		User me = admin(c);
		ObjectNode o = Call.obj();
		ArrayNode depts = o.putArray("departments");
		for (Dept d : state.depts.values()) {
			if (d.entId == me.entId) {
				depts.add(deptJson(d));
			}
		}
		ArrayNode users = o.putArray("users");
		for (User u : state.users.values()) {
			if (u.entId == me.entId) {
				users.add(userJson(u));
			}
		}
		o.put("deptResultCount", depts.size());
		o.put("userResultCount", users.size());
		c.bare(o);
	}

	private void resetPassword(Call c) throws IOException {
		c.raw = true;
		User me = admin(c);
		JsonNode d = c.json();
		User u = colleague(me, Call.num0(d, "resetUserId"));
		u.pwd = Call.str(d, "password");
		c.text("OK");
	}

	private void resetUserInfo(Call c) throws IOException {
		c.raw = true;
		User me = admin(c);
		JsonNode d = c.json();
		User u = colleague(me, Call.num0(d, "resetUserId"));
		u.userName = keep(d, "userName", u.userName);
		u.realName = keep(d, "realName", u.realName);
		u.mobile = keep(d, "mobile", u.mobile);
		u.mail = keep(d, "mail", u.mail);
		u.gender = keep(d, "gender", u.gender);
		u.jobTitle = keep(d, "jobTitle", u.jobTitle);
		u.empNum = keep(d, "empNum", u.empNum);
		Long dept = Call.num(d, "deptId");
		if (dept != null && state.depts.containsKey(dept)) {
			u.deptId = dept;
		}
		c.text("OK");
	}

	private void deleteUser(Call c) throws IOException {
		c.raw = true;
		User me = admin(c);
		User u = colleague(me, Call.num0(c.json(), "deleteUserId"));
		if (u.isAdmin()) {
			throw Call.fail("errorEditAdmin");
		}
		state.users.remove(u.userId);
		for (Iterator<Map.Entry<String, Long>> it = state.tokens.entrySet().iterator(); it.hasNext();) {
			if (it.next().getValue() == u.userId) {
				it.remove();
			}
		}
		c.text("OK");
	}

	// ---- update check

	private void version(Call c) {
		c.raw = true;
		ObjectNode o = Call.obj();
		o.putAll(state.version);
		c.bare(o);
	}

	private void updateConfig(Call c) {
		JsonNode v = state.version;
		c.text("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<UpdateConfig><versionNumber>" + xml(v.path("versionNumber").asText())
				+ "</versionNumber><strict>" + (v.path("strict").asBoolean() ? "1" : "0") + "</strict><download>"
				+ xml(v.path("download").asText()) + "</download><releaseNotes>" + xml(v.path("releaseNotes").asText())
				+ "</releaseNotes></UpdateConfig>");
		c.contentType = "text/xml;charset=UTF-8";
	}

	/** The package of a newer version, downloaded by AppUpdate from the offered address. */
	private void updatePackage(Call c) {
		byte[] apk = packages.get(c.path.substring("/mobile/".length()));
		if (apk == null) {
			c.status = 404;
			return;
		}
		c.bytes(apk, "application/vnd.android.package-archive");
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
