/*
 * Shows a pop-up with one horizontal slider for each image setting, a box showing the current
 * value label, and the setting name. Slider moves arrive through sliderValueUpdated, which stores
 * the new index in the matching vector and reports it to the parent listener. Tapping a value box
 * opens a spinner dialog that sets the same index directly. onLayout must run before onDraw,
 * because it creates the text paints and places the rects that onDraw uses.
 */
package com.solmero.cameraxfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Class responsible for image controls pop up (such as contrast, brightness, sharpness)
 * 
 */
public class ImageControlsPopUpDialog implements IPopUpDialog, ISliderControlListener {
	protected int mDialogType						= -1;
	protected IListPopupDialogListener mParent 		= null;
	protected UiRect mRectHeader					= null;
	protected TextPaint	mHeadTxtPaint				= null;
	protected TextPaint	mTxtPaint					= null;
	protected TextPaint	mTxtPaintNumber				= null;
	protected Paint mBgPaint						= null;
	protected Vector<ImageControlsEntryVector>	mItems = null;
	/**
	 * mItems, mSliders and mNrRects share indices: element i of each belongs to the same setting.
	 */
	protected Vector<SliderControl> mSliders		= null;
	protected Vector<UiRect> mNrRects				= null;
	protected String mHeader						= null;
	protected Context mContext						= null;
	protected static int MAX_BTN_SIZE				= 80;
	
	public ImageControlsPopUpDialog(int dialogType,String header,IListPopupDialogListener ptrParent,Vector<ImageControlsEntryVector> entries,Context ptrContext) {
		mDialogType = dialogType;
		mParent = ptrParent;
		mHeader = header;
		mItems	= entries;
		mContext = ptrContext;
			
		mHeadTxtPaint 	= new TextPaint();
		mHeadTxtPaint.setColor(Color.WHITE);
		
		mHeadTxtPaint.setAntiAlias(true);
		mHeadTxtPaint.setFakeBoldText(true);
		mHeadTxtPaint.setStrikeThruText(false);
		mHeadTxtPaint.setUnderlineText(true);
		mHeadTxtPaint.setTextAlign(Paint.Align.CENTER);
		
		mBgPaint 	= new Paint(); 
		mBgPaint.setStyle(Paint.Style.FILL);
		mBgPaint.setColor(Color.GRAY);	
		mBgPaint.setAlpha(100);
		
		mRectHeader = new UiRect();
		mSliders	= new Vector<SliderControl>(mItems.size());
		mNrRects	= new Vector<UiRect>(mItems.size());
		
		for(int i = 0;i<mItems.size();i++) {
			ImageControlsEntryVector ptrEntry = mItems.elementAt(i);
			// Each slider starts at the entry's current index, and its upper bound is the last
			// valid index, so five entries give a range up to 4.
			SliderControl ptrSld = new SliderControl(ptrEntry.type, this);
			ptrSld.initParams(ptrEntry.curIdx, ptrEntry.entries.size()-1);
			mSliders.add(ptrSld);
			mNrRects.add(new UiRect());
		}
	}
	
	public int getDialogType() {
		return mDialogType;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		boolean bRet = false;
		// Sliders get the event first; the loop stops at the first slider or value box that
		// handles it.
		for(int i = 0;i<mSliders.size();i++) {
			if(mSliders.elementAt(i).onTouchEvent(event) == true) {
				bRet = true;
				break;
			}
			// Only a press inside the value box opens the choice dialog; move and release events
			// inside it are ignored.
			if(mNrRects.elementAt(i).contains((int)event.getX(), (int)event.getY())==true && event.getAction() == MotionEvent.ACTION_DOWN) {
				final ImageControlsEntryVector ptrEntry = mItems.elementAt(i);
				AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
				alert.setTitle(ptrEntry.name);
				alert.setMessage("Please choose a value:");

				// Creates a new spinner for input
				final Spinner input = new Spinner(mContext);	
				List<CharSequence> list = new ArrayList<CharSequence>();
				ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_spinner_item, list);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);			
				input.setAdapter(adapter);
				
				for(int j = 0;j<ptrEntry.entries.size();j++) {
					adapter.add(ptrEntry.entries.elementAt(j).label);
				}
				// The spinner opens at the current index, and its positions match the entry
				// indices because the labels are added in order.
				input.setSelection(ptrEntry.curIdx);

				alert.setView(input);
				final SliderControl sld = mSliders.elementAt(i);
				
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// we have updated the selection
						ptrEntry.curIdx = input.getSelectedItemPosition();
						// Ok writes the chosen index to the entry and to the slider, then has the
						// slider report the update; Cancel changes nothing.
						sld.setNewSliderValue(input.getSelectedItemPosition());
						sld.notifyUpdate();
				  }
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {}
				});

				alert.show();			
				
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	
	public void onLayout (int width,int height,int l,int t,int r,int b) {
		// The button size is capped by the width, the height and MAX_BTN_SIZE. For an 800x480 view
		// this gives min(100, 120, 80) = 80, with a 40 px header text size.
		int btnSize = Math.min(Math.min(width/8,height/4),MAX_BTN_SIZE);
		mHeadTxtPaint.setTextSize(btnSize/2);	
		int btnPerRow = 4;
		int btnPerCol = 3;
		int gapSize	 = 2;

		// The header is centred over a 4x3 grid of buttons; in the 800x480 example startXHead =
		// (800 - 82*4) / 2 = 236 and startYHead = (480 - (82*3 + 40)) / 2 = 97.
		int startXHead = (width - (btnSize+ gapSize)*btnPerRow ) / 2;

		int startYHead = (height - ((btnSize + gapSize)*(btnPerCol )+btnSize/2)) / 2;

		mRectHeader.x	= startXHead;
		mRectHeader.y	= startYHead - btnSize;
		mRectHeader.width = (btnSize + gapSize)*btnPerRow;
		mRectHeader.height = 2*btnSize/3;
		
		int space = height - startYHead;
		
		// Row height is based on five rows whatever the number of items: with space 383 and
		// btnSize 80, each row is min(76, 80) = 76 px high.
		int nrSliders = 5;
		int sldStartX = btnSize + 8;
		// Sliders run from x = 88 to x = 632 in the example, leaving room at the right for the
		// square value box, which starts 4 px past sldEndX.
		int sldEndX = width - (btnSize + 4)*2;
		
		int sldHeight = Math.min(space / nrSliders,btnSize);

		for(int i = 0;i<mSliders.size();i++) {
			SliderControl ptrSld = mSliders.elementAt(i);
			ptrSld.mVerticalSlider = false;
			ptrSld.onLayout(sldEndX-sldStartX,sldHeight,sldStartX,i*sldHeight+startYHead,-1,-1);

			UiRect ptrRect = mNrRects.elementAt(i);
			ptrRect.width 	= sldHeight;
			ptrRect.height 	= sldHeight;
			ptrRect.x 		= sldEndX + 4;
			ptrRect.y 		= i*sldHeight+startYHead;
		}
		
		mTxtPaintNumber = new TextPaint();
		mTxtPaintNumber.setColor(Color.WHITE);
		
		mTxtPaintNumber.setTextSize(btnSize);			
		
		mTxtPaintNumber.setAntiAlias(true);
		mTxtPaintNumber.setFakeBoldText(true);
		mTxtPaintNumber.setStrikeThruText(false);
		mTxtPaintNumber.setUnderlineText(false);

		String txt = "0000";
		// Shrinks the text size in 0.1 steps until four characters fit within one button width, so
		// short value labels fit inside their box.
		while(mTxtPaintNumber.measureText(txt) > btnSize) {
			mTxtPaintNumber.setTextSize(mTxtPaintNumber.getTextSize() - 0.1f);
		}		
		
		mTxtPaintNumber.setTextAlign(Paint.Align.CENTER);
		
		
		mTxtPaint = new TextPaint();
		mTxtPaint.setColor(Color.WHITE);
		
		mTxtPaint.setTextSize(btnSize);			
		
		mTxtPaint.setAntiAlias(true);
		mTxtPaint.setFakeBoldText(true);
		mTxtPaint.setStrikeThruText(false);
		mTxtPaint.setUnderlineText(false);
		
		txt = "0000000000000";
		// The name paint is shrunk until thirteen characters fit within one button width.
		while(mTxtPaint.measureText(txt) > btnSize) {
			mTxtPaint.setTextSize(mTxtPaint.getTextSize() - 0.1f);
		}		
		
		mTxtPaint.setTextAlign(Paint.Align.CENTER);		
	}
	
	public void onDraw(Canvas canvas) {		
		
		canvas.drawText(mHeader,
				mRectHeader.getRectF().centerX(),
				mRectHeader.getRectF().bottom,
				mHeadTxtPaint
			);
		
		for(int i = 0;i<mSliders.size();i++) {			
			RectF dstRect = mNrRects.elementAt(i).getRectF();
			canvas.drawRoundRect(dstRect, 8, 8, mBgPaint);
			
			// The value label's baseline sits one text height above the bottom of its box.
			canvas.drawText(
					mItems.elementAt(i).entries.elementAt(mItems.elementAt(i).curIdx).label,
					dstRect.centerX(),
					dstRect.bottom - mTxtPaintNumber.getTextSize(),
					mTxtPaintNumber
				);
			
			// Moving the rect up 5 px puts the setting name's baseline 5 px above the bottom of
			// the box.
			dstRect.bottom-=5;
			dstRect.top-=5;
			
			canvas.drawText(
					mItems.elementAt(i).name,
					dstRect.centerX(),
					dstRect.bottom,
					mTxtPaint
				);
			
			mSliders.elementAt(i).onDraw(canvas);
		}		
	}

	/**
	 * Updates the first item whose type matches the slider type, then reports it to the parent
	 * with lastEntry set to true. If no type matches, the last item is reported without any
	 * change, and an empty item list reports null.
	 */
	public void sliderValueUpdated(int newValue,int sliderType) {
		ImageControlsEntryVector ptrEntry = null;
		
		for(int i = 0;i<mItems.size();i++) {
			ptrEntry = mItems.elementAt(i);
			if(ptrEntry.type == sliderType) {
				ptrEntry.curIdx = newValue;
				break;
			}
		}
		
		mParent.listPopupTouchEvent(true, ptrEntry, mDialogType);		
	}
}
