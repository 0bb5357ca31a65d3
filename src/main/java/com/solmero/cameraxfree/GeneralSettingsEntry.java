/*
 * Pairs a key of any type with a display name and a bitmap. Sorting uses the name in descending
 * order, and any object that is not an entry compares as equal.
 */
package com.solmero.cameraxfree;

import android.graphics.Bitmap;

public class GeneralSettingsEntry<T> implements Comparable<Object>{
	public T key 	 	= null;
	public String name 	= null;
	public Bitmap bmp 	= null;
	
	public GeneralSettingsEntry(T key, String name, Bitmap bmp) {
		this.key = key;
		this.name = name;
		this.bmp = bmp;
	}
	
	public int compareTo(Object e) {
		if(e instanceof GeneralSettingsEntry)
			return ((GeneralSettingsEntry<?>)e).name.compareTo(this.name);
		return 0;
	}
}
