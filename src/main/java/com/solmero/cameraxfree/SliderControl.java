/*
 * Draws a slider as a center line with a 20-pixel thumb, and maps between touch positions and
 * discrete steps. onLayout places the slider, and setSliderBtn recomputes the thumb from the
 * current step after every change. Touch, increasePosition and decreasePosition report the new
 * step and the slider id to the listener. initParams and setNewSliderValue move the thumb without
 * notifying, and notifyUpdate reports the current step on demand.
 */
package com.solmero.cameraxfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;

/*
 * implements a slider control
 */
public class SliderControl {
	
	
	
	
	// paint settings
	private Paint mBgPaint = null;

	// slider settings
	public boolean mVerticalSlider = true;
	
	// slider rectangle
	private UiRect mSliderRect = null;
	/**
	 * Recomputed by setSliderBtn whenever the step or the slider rectangle changes.
	 */
	private UiRect mSliderBtnRect = null;
	
	/**
	 * Divisor in both step-to-pixel mappings.
	 */
	private int mSliderSteps = 1;
	private int mSliderCurPos = 0;
	
	/**
	 * Sent back with each update so one listener can tell sliders apart.
	 */
	private int mSliderId = 0;
	
	private ISliderControlListener mListener = null;
	
	
	// ctor
	public SliderControl(int sliderId, ISliderControlListener listener){
		// init paint objects
		mBgPaint = new Paint();
		mBgPaint.setColor(Color.DKGRAY);
		mBgPaint.setStyle(Style.FILL);
		mBgPaint.setStrokeWidth(3);
		
		// init sub-classes
		mSliderRect = new UiRect();
		mSliderBtnRect = new UiRect();
		
		mSliderId = sliderId;
		mListener = listener;
	}
	
	/**
	 * Sets the range and the step without calling the listener.
	 */
	public void initParams(int curStep, int nrSteps){
		mSliderSteps = nrSteps;
		mSliderCurPos = curStep;	
		setSliderBtn();
	}
	
	// draw sliders
	public void onDraw(Canvas canvas){
		if(mVerticalSlider){
			// draw a solid center line
			int dx = mSliderRect.x + mSliderRect.width /2;
			canvas.drawLine(dx, mSliderRect.y, dx, mSliderRect.y+mSliderRect.height, mBgPaint);
			
			canvas.drawRect(mSliderBtnRect.getRectF(), mBgPaint);
			
		}else{
			// draw a solid center line
			int dy = mSliderRect.y + mSliderRect.height/2;
			canvas.drawLine(mSliderRect.x, dy, mSliderRect.x+mSliderRect.width, dy, mBgPaint);
			
			canvas.drawRect(mSliderBtnRect.getRectF(), mBgPaint);
		}
		
		
	}
	
	/**
	 * Only w, h, l and t are used; the thumb is recomputed because its position depends on this
	 * rectangle.
	 */
	public void onLayout(int w, int h, int l, int t, int r, int b){
		
		
		mSliderRect.height = h;
		mSliderRect.width = w;
		mSliderRect.x = l;
		mSliderRect.y = t;
		
		setSliderBtn();
		
	}
	
	
	private void setSliderBtn(){

		if(mVerticalSlider){
			// Example: height 200 with 10 steps at step 3 gives 20 pixels per step and a thumb
			// spanning y+50 to y+70, centered on y+60.
			double dy = (double)mSliderRect.height / (double)mSliderSteps;
			
			int ypos = mSliderRect.y + (int)(mSliderCurPos * dy);
			int xpos = mSliderRect.x;
			mSliderBtnRect.setRect(xpos, ypos-10, mSliderRect.width, 20);
		}else{
			
			double dx = (double)mSliderRect.width / (double)mSliderSteps;
			
			int xpos = mSliderRect.x + (int)(mSliderCurPos * dx);
			int ypos = mSliderRect.y;
			mSliderBtnRect.setRect(xpos-10, ypos, 20, mSliderRect.height);
			
		}
		
		
	}
	
	
	public void setNewSliderValue(int aVal){
		mSliderCurPos = aVal;
		setSliderBtn();
	}
	
	public void increasePosition(){
		// Caps the step at steps-1 and notifies only when the step actually changes.
		if(mSliderCurPos < (mSliderSteps-1)){
			mSliderCurPos++;
			setSliderBtn();
			if(mListener != null)
				mListener.sliderValueUpdated(mSliderCurPos, mSliderId);
		}
	}
	
	public void decreasePosition(){
		if(mSliderCurPos > 0){
			mSliderCurPos--;
			setSliderBtn();

			if(mListener != null)
				mListener.sliderValueUpdated(mSliderCurPos, mSliderId);
		}
		
	}
	
	public void notifyUpdate(){
		if(mListener != null)
			mListener.sliderValueUpdated(mSliderCurPos, mSliderId);
	}
	
	
	// called by touch events with the (x, y) coord
	private void updateSliderPosition(int x, int y){
		if(mVerticalSlider){
			int posy = y - mSliderRect.y;
			// clamp to the slider range
			if(posy < 0)
				posy = 0;
			else if(posy > mSliderRect.height)
				posy = mSliderRect.height;
			
			// calc slider position
			double dy = (double)mSliderSteps / (double)mSliderRect.height;
			// Rounds to the nearest step: offset 135 on height 200 with 10 steps gives 6.75, then
			// 7; the clamp lets the far edge reach step 10.
			mSliderCurPos = (int)( (posy *dy) + 0.5);
			
		}else{
			
			int posx = x - mSliderRect.x;
			// clamp to the slider range
			if(posx < 0)
				posx = 0;
			else if(posx > mSliderRect.width)
				posx = mSliderRect.width;
			
			// calc slider position
			double dx = (double)mSliderSteps / (double)mSliderRect.width;
			mSliderCurPos = (int)( (posx *dx) + 0.5);
			
		}
		setSliderBtn();
		
		if(mListener != null){
			mListener.sliderValueUpdated(mSliderCurPos, mSliderId);
		}
		
	}
	
	
	// manually forward touch events for sliders
	public boolean onTouchEvent(MotionEvent event) {
		
		// Handling MOVE as well as DOWN lets a drag follow the finger; touches outside the
		// rectangle return false so the caller can route them elsewhere.
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
			if(mSliderRect.contains((int)event.getX(), (int)event.getY())){
				updateSliderPosition((int)event.getX(), (int)event.getY());
				// click consumed
				return true;
			}
		}
		
		return false;
	}
}
