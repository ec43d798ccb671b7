/*
 * Process-wide singleton mapping a state name to an int in a ConcurrentHashMap, so any thread can
 * update and read states without extra locking; a later update for the same name replaces the
 * earlier value.
 */
package com.galveza.status;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide named states (for example "WelberenServiceStatus"). A state never set reads 0.
 */
public class WelberenStatusManager {

	private static final WelberenStatusManager INSTANCE = new WelberenStatusManager();

	/**
	 * ConcurrentHashMap rejects null keys, so updateState or getState with a null name throws
	 * NullPointerException.
	 */
	private final ConcurrentHashMap<String, Integer> states = new ConcurrentHashMap<String, Integer>();

	private WelberenStatusManager() {
	}

	public static WelberenStatusManager getInstance() {
		return INSTANCE;
	}

	public void updateState(String name, int state) {
		states.put(name, state);
	}

	public int getState(String name) {
		Integer state = states.get(name);
		// A missing name gives 0, so a state set to 0 and one never set read the same.
		return state == null ? 0 : state;
	}
}
