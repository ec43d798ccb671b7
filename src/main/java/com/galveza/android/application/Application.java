/*
 * Keeps app-wide data in memory for the life of the process in two Hashtables. String and object
 * calls share `container`, and array calls share `listContainer`, so a key used in one table is
 * invisible to the other.
 */
package com.galveza.android.application;

import java.util.Hashtable;

public class Application extends android.app.Application implements AppContainer {

	private Hashtable<String, Object> container = new Hashtable<String, Object>();
	
	private Hashtable<String, Object[]> listContainer = new Hashtable<String, Object[]>();
	
	@Override
	public String getString(String key) {
		// A null key returns null here instead of reaching Hashtable, which rejects null keys. A
		// non-String value stored with putObject makes this cast throw ClassCastException.
		if(key != null && container.containsKey(key)) 
			return (String)container.get(key);
		return null;
	}

	@Override
	public String[] getStrings(String key) {
		if(key != null && listContainer.containsKey(key))
			return (String[]) listContainer.get(key);
		return null;
	}

	@Override
	public void putString(String key, String value) {
		container.put(key, value);
	}

	@Override
	public void putStrings(String key, String[] values) {
		listContainer.put(key, values);
	}

	@Override
	public Object getObject(String key) {
		if(key != null && container.containsKey(key))
			return  container.get(key);
		return null;
	}

	@Override
	public void putObject(String key, Object value) {
		container.put(key, value);
	}

	@Override
	public boolean remove(String key) {
		if(key == null)
			return false;
		return container.remove(key) != null;
	}

	@Override
	public boolean removes(String key) {
		if(key == null)
			return false;
		return listContainer.remove(key) != null;
	}

}
