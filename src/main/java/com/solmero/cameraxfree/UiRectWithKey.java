/*
 * Adds a key and a selection flag to a UiRect, so a hit area can be mapped back to its item and
 * its toggle state.
 */
package com.solmero.cameraxfree;

public class UiRectWithKey<T> extends UiRect{
	
	public T key = null;
	public boolean selected = false;
	
	public UiRectWithKey(T key, int x, int y, int width, int height){
		super(x, y, width, height);
		this.key = key;
	}
	
	
	public UiRectWithKey(T key){
		this(key, 0, 0, 0, 0);
	}
	
	public UiRectWithKey(T key, boolean selected){
		this(key, 0, 0, 0, 0);
		this.selected = selected;
	}
	
}
