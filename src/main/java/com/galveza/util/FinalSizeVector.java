/*
 * A Vector that holds at most capacity elements; when add finds it full, the oldest element at
 * index 0 is dropped first.
 */
package com.galveza.util;

import java.util.Vector;

public class FinalSizeVector<E> extends Vector<E> {

	private static final long serialVersionUID = 1L;

	private int capacity;

	public FinalSizeVector(int capacity) {
		super(capacity);
		this.capacity = capacity;
	}

	@Override
	public synchronized boolean add(E object) {

		System.out.println("last size:" + size() + " capacity:" + capacity);

		// Only add(E) is limited here; the other insert methods inherited from Vector are not
		// overridden.
		if (size() == capacity) {
			remove(0);
		}
		return super.add(object);
	}

}
