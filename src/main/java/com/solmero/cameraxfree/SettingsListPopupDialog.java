package com.solmero.cameraxfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;

import java.util.Map;
import java.util.Vector;

/**
 * Popup grid of settings items where each item keeps its own on/off flag, toggled by tapping.
 */
public class SettingsListPopupDialog<T extends Comparable<T> > extends ListPopupDialog<T>{
	
	
	
	/**
	 * Every key in ordering_items must map to an entry in items, and selectedVals must be at least
	 * as long as ordering_items.
	 */
	public SettingsListPopupDialog(int dialogType, String header, Map<T, GeneralSettingsEntry<T>> items, Vector<Boolean> selectedVals, IListPopupDialogListener parent, Vector<T> ordering_items){
		
		mItems = items;
		mDialogType = dialogType;
		mParent = parent;
		
		// setup paint objects
		mHeader = header;
		mHeadTxtPaint = new TextPaint();
		mHeadTxtPaint.setColor(Color.WHITE);
		mHeadTxtPaint.setAntiAlias(true);
		mHeadTxtPaint.setFakeBoldText(true);
		mHeadTxtPaint.setStrikeThruText(false);
		mHeadTxtPaint.setUnderlineText(true);
		mHeadTxtPaint.setTextAlign(Align.CENTER);
		mHeadTxtPaint.setShadowLayer(2, 1, 1, Color.DKGRAY);
		
		mBgPaint = new Paint();
		mBgPaint.setStyle(Style.FILL);
		mBgPaint.setColor(Color.GRAY);
		mBgPaint.setAlpha(100);
		
		// create ui rects
		mRectHeader = new UiRect();
		mRectItems = new Vector<UiRectWithKey<T>>(mItems.size());
		
		// create entries in the same order than ordering mList specifies
		for(int c = 0; c < ordering_items.size(); c++){
			// The order of ordering_items sets the grid order, and selectedVals is read by the
			// same index.
			mRectItems.add(new UiRectWithKey<T>(ordering_items.elementAt(c), selectedVals.elementAt(c)) );
		}
		
	}//end SettingsListPopupDialog
	
	// draw the list UI
	@Override
	public void onDraw(Canvas canvas) {
		// draw the header
		canvas.drawText(mHeader, mRectHeader.getRectF().centerX(), mRectHeader.getRectF().bottom, mHeadTxtPaint);
		
		// draw items
		Paint paint = new Paint();
		// mTxtPaint is only created in onLayout, so onLayout must run before the first onDraw.
		for(int c = 0; c < mRectItems.size(); c++){
			UiRectWithKey<T> ptrItemRect = mRectItems.elementAt(c);
			GeneralSettingsEntry<T> ptrSetItem = mItems.get(ptrItemRect.key);
			RectF dstRect = ptrItemRect.getRectF();
			
			if(ptrItemRect.selected){
				int oldcol = mBgPaint.getColor();
				mBgPaint.setColor(Color.GREEN);
				canvas.drawRoundRect(dstRect, 8, 8, mBgPaint);
				mBgPaint.setColor(oldcol);
			}else {
				canvas.drawRoundRect(dstRect, 8, 8, mBgPaint);
			}
			
			
			// Shift the icon and label 5 px up inside their background.
			dstRect.bottom -= 5;
			dstRect.top -= 5;
			canvas.drawBitmap(ptrSetItem.bmp, null, dstRect, paint);
			canvas.drawText(ptrSetItem.name, dstRect.centerX(), dstRect.bottom, mTxtPaint);
		}
		
	}//end onDraw()
	
	// calculate the positioning of the rects for the header-text and items
	@Override
	public void onLayout(int w, int h, int l, int t, int r, int b) {
		// setup dimensions
		// the w/8 limit leaves room for a 3x4 grid of items
		int iBtnSize = Math.min( h/4 , (w / 8) );
		if(iBtnSize > MAX_BTN_SIZE)
			iBtnSize = MAX_BTN_SIZE;
		int GAP_SIZE = 2;
		
		// update Heading Paint settings
		mHeadTxtPaint.setTextSize(iBtnSize / 2);
		
		// Calc the upper left corner coordinates
		final int btnPerRow = 4;
		final int btnPerCol = 3;
		// Example: w=800, h=480 gives iBtnSize=min(120,100)=100 if MAX_BTN_SIZE allows it,
		// StartX=(800-4*102)/2=196, StartY=(480-(3*102+50))/2=62.
		int StartX = (w - btnPerRow*(iBtnSize + GAP_SIZE)) / 2;
		int StartY = (h - (btnPerCol * (iBtnSize + GAP_SIZE) + iBtnSize/2)) / 2;
		
		// calc UiRect of the header 
		mRectHeader.x = StartX;
		// The header sits one button height above the grid.
		mRectHeader.y = StartY-iBtnSize;
		mRectHeader.width = btnPerRow*(iBtnSize + GAP_SIZE); 
		mRectHeader.height = 2*iBtnSize/3 ;	
		
		// calc UiRects of the items
		int iy = 0;
		for(int c=0; c < mRectItems.size(); c++){
			UiRectWithKey<T> ptrItem = mRectItems.elementAt(c);
			// Column is c%4 and the row advances after every 4th item. More than 12 items run
			// below the 3 rows that StartY centres.
			ptrItem.x = StartX + (c % btnPerRow) * (iBtnSize + GAP_SIZE); // width
			ptrItem.y = StartY + GAP_SIZE + (iy) * (iBtnSize + GAP_SIZE); // height
			ptrItem.height = iBtnSize;
			ptrItem.width = iBtnSize;
			
			// incr list y position on each 4th iteration
			if((c%btnPerRow) == (btnPerRow-1))
				iy++;
		}
		
		// prepare item text paint
		mTxtPaint = new TextPaint();
		mTxtPaint.setColor(Color.WHITE);
		mTxtPaint.setTextSize(iBtnSize);
		mTxtPaint.setAntiAlias(true);
		mTxtPaint.setFakeBoldText(true);
		mTxtPaint.setStrikeThruText(false);
		mTxtPaint.setUnderlineText(false);

		// search for the maximum text-size that fits to the width of the button (button len = txt length)
		String txt = "0000000000000";
		// Shrink in 0.1 steps until a 13-character sample fits the button width. Longer labels can
		// exceed the button.
		while(mTxtPaint.measureText(txt) > iBtnSize){
			mTxtPaint.setTextSize(mTxtPaint.getTextSize() - 0.1f);
		}
		mTxtPaint.setTextAlign(Align.CENTER);
		
		
	}//end onLayout()


	// implement onTouchEvent for button click detection
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN toggles. The first item hit wins, and its flag flips before the parent
		// is notified.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// a new click occurred
			for(int c=0; c < mRectItems.size(); c++){
				UiRectWithKey<T> ptrRect = mRectItems.elementAt(c);
				if(ptrRect.contains((int)event.getX(), (int)event.getY())){
					// a click on one of the items occurred
					ptrRect.selected = !ptrRect.selected;
					mParent.listPopupTouchEvent(true, ptrRect.key, mDialogType);
					return true;
				}
			}
			
		}
		return false;
	}
	
	
}//end class SettingsListPopupDialog
