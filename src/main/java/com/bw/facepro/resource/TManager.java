/*
 * Contract for a resource collection that can be searched by position or by name.
 */
package com.bw.facepro.resource;

public interface TManager {
	
	public abstract int getCount();

	public abstract TRes getRes(int pos);

	public abstract TRes getRes(String name);

	public abstract boolean isRes(String name);
	
}
