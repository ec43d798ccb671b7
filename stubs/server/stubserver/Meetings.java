package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import stubserver.State.User;

/**
 * Stand-in for the cloud-disk server (written from the app's client calls, GetVideoMeetingServer
 * and VideoConferenceServer): the video meeting. Offers the meeting app's version and download
 * ({@code os/node/getVersion/meeting}, a bare VideoMeetingVersionDTO) and lists the conferences a
 * user takes part in ({@code sc/conf/getConferenceList}, a bare array of ConferenceDTO). The
 * meeting app itself holds the conferences: {@link #conference} stands for it creating one, which
 * this app has no screen for.
 */
public final class Meetings {

	private static final class Conference {
		long createTime;
		String theme, status;
		List<Long> members = new ArrayList<Long>();
	}

	private final StubServer server;
	private final State state;
	/** The meeting app on offer: enable, strict, androidVersionNumber, androidDownload (a path under this server, or a full address). */
	private final ObjectNode offer = Call.obj();
	private final List<Conference> conferences = new ArrayList<Conference>();

	Meetings(StubServer server) {
		this.server = server;
		this.state = server.state;
		offer.put("enable", true);
		offer.put("strict", false);
		offer.put("androidVersionNumber", "1.0");
		offer.put("androidDownload", "/mobile/meeting.apk");
	}

	void register(StubServer s) {
		s.route("/os/node/getVersion/meeting", this::version);
		s.route("/os/java/sc/conf/getConferenceList", this::conferences);
	}

	/** A conference the meeting app created (status new, held or ended) with these members. */
	public void conference(String theme, String status, long createTime, long... members) {
		synchronized (state) {
			Conference c = new Conference();
			c.theme = theme;
			c.status = status;
			c.createTime = createTime;
			for (long m : members) {
				c.members.add(m);
			}
			conferences.add(c);
		}
	}

	/** POST with header platform, no body: the bare VideoMeetingVersionDTO, its download made absolute on this server. */
	private void version(Call c) {
		c.raw = true;
		ObjectNode o = Call.obj();
		o.putAll(offer);
		String download = offer.path("androidDownload").getTextValue();
		if (download != null && download.startsWith("/")) {
			o.put("androidDownload", server.getBaseUrl() + download);
		}
		c.bare(o);
	}

	/** BaseParam{entId, userId}: the caller's conferences (by the UT token), as a bare array. */
	private void conferences(Call c) {
		c.raw = true;
		User me = c.me();
		ArrayNode list = Call.arr();
		for (Conference conf : conferences) {
			if (conf.members.contains(me.userId)) {
				ObjectNode o = list.addObject();
				o.put("theme", conf.theme);
				o.put("status", conf.status);
				o.put("createTime", conf.createTime);
				ArrayNode members = o.putArray("members");
				for (Long m : conf.members) {
					members.add(m);
				}
			}
		}
		c.bare(list);
	}
}
