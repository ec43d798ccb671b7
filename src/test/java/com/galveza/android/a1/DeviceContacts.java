package com.galveza.android.a1;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/** The device's contacts app, as far as the admin's "from the address book" reads it: one contact. */
public class DeviceContacts extends ContentProvider {

	static final String CONTACT_ID = "42";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(projection);
		if (uri.toString().startsWith(Phone.CONTENT_URI.toString()) && args != null && CONTACT_ID.equals(args[0])) {
			c.addRow(new Object[] { "Frank Field", "+86 139 0000 0088" });
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
