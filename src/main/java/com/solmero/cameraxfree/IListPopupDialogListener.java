/*
 * Callback used by pop-up dialogs to report a touched entry and its dialog type.
 */
package com.solmero.cameraxfree;

/**
 * Simple listener interface
 * 
 */
public interface IListPopupDialogListener {
	public void listPopupTouchEvent(boolean lastEntry,Object entry,int eventType);
}
