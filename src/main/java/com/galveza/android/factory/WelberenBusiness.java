/*
 * Declares the factory contract for obtaining one object per business server area: users,
 * colleagues, messages, reminders, video conferences, enterprise and personal disks, disk history,
 * favorites, share links, web services, validation codes, groups, files and approvals, plus
 * handlers for user and enterprise servers. Callers depend only on this interface, so the
 * implementation decides whether each call builds a new object or returns a shared one. Four
 * creators have an overload taking one extra String, and the implementation decides how that
 * string shapes the returned object.
 */
package com.galveza.android.factory;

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

public interface WelberenBusiness {
	public UserServerHandler createUserServerHandler();

	/**
	 * The extra string is a service URL; the interface fixes no format for it, so callers and the
	 * implementation must agree on what to pass.
	 */
	public UserServerHandler createUserServerHandler(String serviceURL);

	public EntServerHandler createEntServerHandler();

	public UserServer createUserServer();

	public ColleagueServer createColleagueServer();

	public MessageServer createMessageServer();

	public RemindServer createRemindServer();

	public VideoConferenceServer createVideoConferenceServer();

	public EntDiskServer createEntDiskServer();

	public PersonDiskServer createPersonDiskServer();

	public EntServer createEntServer();

	/**
	 * Overload keyed by an HTTP client UUID string, the same kind of key accepted by the
	 * createWebServiceServer and createUserServer overloads.
	 */
	public EntServer createEntServer(String httpClientUUID);

	public FavoriteServer createFavoriteServer();

	public ShareLinkServer createShareLinkServer();

	public WebServiceServer createWebServiceServer();

	public WebServiceServer createWebServiceServer(String httpClientUUID);

	public EntDiskHistoryServer createEntDiskHistoryServer();

	public ValidationCodeServer createValidationCodeServer();

	public WebServer createWebServer();

	public UserServer createUserServer(String httpClientUUID);

	public GroupServer createGroupServer();

	public FileServer createFileServer();

	public ApproveServer createApproveServer();

}
