package com.galveza.android.business.provider;

import android.content.ContentResolver;
import android.content.Context;

import java.util.List;

/**
 * Base of the table helpers: holds the Context whose ContentResolver reaches WelberenProvider.
 */
public class BaseProvider {

	protected Context mContext;

	public BaseProvider(Context mContext) {
		this.mContext = mContext;
	}

	public ContentResolver getContentResolver() {
		return mContext.getContentResolver();
	}

	/** Joins the values with the separator, as a column stores a list ("1_2_3"); null for null. */
	protected String jionStrings(List<?> values, String separator) {
		if (values == null) {
			return null;
		}
		StringBuilder joined = new StringBuilder();
		for (Object value : values) {
			if (joined.length() > 0) {
				joined.append(separator);
			}
			joined.append(value);
		}
		return joined.toString();
	}
}
