/*
 * Holds a pair of strings in two public, mutable fields.
 */
package com.solmero.cameraxfree;

public class StringTupple{
	public String mStr1 = null;
	public String mStr2 = null;
	
	public StringTupple(String str1, String str2){
		mStr1 = str1;
		mStr2 = str2;
	}
}
