/*
 * Builds the client objects for each server area, each call creating a new instance from the
 * service URL that ServiceURL.getServiceURL() returns at that moment. Nothing is cached or shared,
 * so two calls give two independent objects, and a URL change reaches only objects created after
 * it. Overloads taking httpClientUUID pass it as the second constructor argument alongside the
 * same URL.
 */
package com.galveza.android.factory.impl;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.factory.WelberenBusiness;
import com.galveza.business.server.ApproveServer;
import com.galveza.business.server.ColleagueServer;
import com.galveza.business.server.EntDiskHistoryServer;
import com.galveza.business.server.EntDiskServer;
import com.galveza.business.server.EntServer;
import com.galveza.business.server.FavoriteServer;
import com.galveza.business.server.MessageServer;
import com.galveza.business.server.PersonDiskServer;
import com.galveza.business.server.RemindServer;
import com.galveza.business.server.ShareLinkServer;
import com.galveza.business.server.UserServer;
import com.galveza.business.server.ValidationCodeServer;
import com.galveza.business.server.VideoConferenceServer;
import com.galveza.business.server.WebServiceServer;
import com.galveza.business.server.handler.EntServerHandler;
import com.galveza.business.server.handler.UserServerHandler;
import com.galveza.business.server.impl.FileServer;
import com.galveza.business.server.impl.GroupServer;
import com.galveza.business.server.impl.WebServer;

/**
 * The constructor is package-private so callers work through WelberenBusiness (create())
 * rather than this class.
 */
public class WelberenBusinessFactory implements WelberenBusiness {

	/**
	 * Arguments are accepted but not used; the factory holds no state.
	 */
	WelberenBusinessFactory(Object... args) {
		super();
	}

	/**
	 * Returns a new factory on every call; since the factory keeps no fields, any instance behaves
	 * the same as another.
	 */
	public static WelberenBusiness create() {
		return new WelberenBusinessFactory();
	}

	/**
	 * The no-argument form; the overload below adds httpClientUUID as the second constructor
	 * argument.
	 */
	@Override
	public UserServerHandler createUserServerHandler() {
		return new UserServerHandler(ServiceURL.getServiceURL());
	}

	@Override
	public UserServerHandler createUserServerHandler(String httpClientUUID) {
		return new UserServerHandler(ServiceURL.getServiceURL(), httpClientUUID);
	}

	/**
	 * Only one handler form exists for the enterprise side, built from the URL alone.
	 */
	@Override
	public EntServerHandler createEntServerHandler() {
		return new EntServerHandler(ServiceURL.getServiceURL());
	}

	@Override
	public UserServer createUserServer() {
		return new UserServer(ServiceURL.getServiceURL());
	}

	@Override
	public ColleagueServer createColleagueServer() {
		return new ColleagueServer(ServiceURL.getServiceURL());
	}

	@Override
	public MessageServer createMessageServer() {
		return new MessageServer(ServiceURL.getServiceURL());
	}

	@Override
	public RemindServer createRemindServer() {
		return new RemindServer(ServiceURL.getServiceURL());
	}

	@Override
	public VideoConferenceServer createVideoConferenceServer() {
		return new VideoConferenceServer(ServiceURL.getServiceURL());

	}

	@Override
	public EntDiskServer createEntDiskServer() {
		return new EntDiskServer(ServiceURL.getServiceURL());
	}

	@Override
	public PersonDiskServer createPersonDiskServer() {
		return new PersonDiskServer(ServiceURL.getServiceURL());
	}

	@Override
	public EntServer createEntServer() {
		return new EntServer(ServiceURL.getServiceURL());
	}

	@Override
	public FavoriteServer createFavoriteServer() {
		return new FavoriteServer(ServiceURL.getServiceURL());
	}

	@Override
	public ShareLinkServer createShareLinkServer() {
		return new ShareLinkServer(ServiceURL.getServiceURL());
	}

	/**
	 * Reads the URL into a local first; the result is the same as passing the call inline as the
	 * other methods do.
	 */
	@Override
	public WebServiceServer createWebServiceServer() {
		String serviceURL = ServiceURL.getServiceURL();
		return new WebServiceServer(serviceURL);
	}

	@Override
	public EntDiskHistoryServer createEntDiskHistoryServer() {
		return new EntDiskHistoryServer(ServiceURL.getServiceURL());
	}

	@Override
	public ValidationCodeServer createValidationCodeServer() {
		return new ValidationCodeServer(ServiceURL.getServiceURL());
	}

	@Override
	public WebServer createWebServer() {
		return new WebServer(ServiceURL.getServiceURL());
	}

	@Override
	public UserServer createUserServer(String serviceURL) {
		return new UserServer(ServiceURL.getServiceURL(), "");
	}

	/**
	 * Same URL as createEntServer(), plus httpClientUUID passed through unchanged.
	 */
	@Override
	public EntServer createEntServer(String httpClientUUID) {
		return new EntServer(ServiceURL.getServiceURL(), httpClientUUID);
	}

	/**
	 * Same pattern as createEntServer(String): URL from ServiceURL, httpClientUUID passed through.
	 */
	@Override
	public WebServiceServer createWebServiceServer(String httpClientUUID) {
		return new WebServiceServer(ServiceURL.getServiceURL(), httpClientUUID);
	}

	/**
	 * GroupServer, FileServer and WebServer come from the impl package, while most other servers
	 * come from the server package; all are built the same way.
	 */
	@Override
	public GroupServer createGroupServer() {
		return new GroupServer(ServiceURL.getServiceURL());
	}

	@Override
	public FileServer createFileServer() {
		return new FileServer(ServiceURL.getServiceURL());
	}

	/**
	 * Like the rest, a fresh ApproveServer per call; a caller that wants one shared instance has
	 * to keep the returned object.
	 */
	@Override
	public ApproveServer createApproveServer() {
		return new ApproveServer(ServiceURL.getServiceURL());
	}

}
