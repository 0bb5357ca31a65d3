/*
 * Contract for a pop-up drawn on a canvas: it reports its type, handles touch input, is laid out
 * from view bounds and draws itself.
 */
package com.solmero.cameraxfree;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Interface used for pop-up
 * 
 */
public interface IPopUpDialog {

	public int getDialogType();
	public boolean onTouchEvent(MotionEvent event);
	public void onLayout (int width,int height,int l,int t,int r,int b);
	public void onDraw	(Canvas canvas);	
	
}
