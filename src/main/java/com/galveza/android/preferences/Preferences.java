package com.galveza.android.preferences;

import android.content.Context;

/**
 * A named key/value store. The put methods and remove/clear return whether the write was saved.
 */
public interface Preferences {

	Context getContext();

	boolean put(String key, String value);

	String get(String key, String defValue);

	boolean putString(String key, String value);

	boolean putInt(String key, int value);

	boolean putLong(String key, long value);

	boolean putBoolean(String key, boolean value);

	boolean putFloat(String key, float value);

	/** null when the key is unset. */
	String getString(String key);

	/** 0 when the key is unset. */
	int getInt(String key);

	/** false when the key is unset. */
	boolean getBoolean(String key);

	String getString(String key, String defValue);

	int getInt(String key, int defValue);

	long getLong(String key, long defValue);

	float getFloat(String key, float defValue);

	boolean getBoolean(String key, boolean defValue);

	boolean remove(String key);

	/** Removes every key of the store with the given name. */
	boolean clear(String name);
}
