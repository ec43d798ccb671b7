package com.galveza.android.account;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.galveza.android.testing.ReadOnlyProvider;

/** The device's contacts app, as far as the admin's "from the address book" reads it: one contact. */
public class DeviceContacts extends ReadOnlyProvider {

	static final String CONTACT_ID = "42";

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(projection);
		if (uri.toString().startsWith(Phone.CONTENT_URI.toString()) && args != null && CONTACT_ID.equals(args[0])) {
			c.addRow(new Object[] { "Frank Field", "+86 139 0000 0088" });
		}
		return c;
	}
}
