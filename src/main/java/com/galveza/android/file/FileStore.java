/*
 * Contract for locating local cached files: icons by file name, and enterprise-disk, personal-disk
 * and group-disk files plus their small variants, each placed under an enterprise id and a network
 * or user id.
 */
package com.galveza.android.file;

import com.galveza.android.filesys.QYFile;

public interface FileStore {

	public QYFile getSDIconFile(String fileName);

	public QYFile getTransportIconFile(String fileName);
	
	public QYFile getEntFile(long ent_id, long network_id, String fileName);

	public QYFile getPersonalFile(long ent_id, long user_id, String fileName);

	public QYFile getEntSmallFile(long ent_id, long network_id, String fileName);

	public QYFile getPerSmallFile(long ent_id, long user_id, String fileName);

	public QYFile getGroupFile(long ent_id, long network_id, String fileName);

	public QYFile getGroupSmallFile(long ent_id, long network_id, String fileName);
}
