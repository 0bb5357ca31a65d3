/*
 * Draws a popup grid of icon buttons for a map of settings entries, with a header, highlights the
 * selected key and reports taps to a listener. The constructor sorts the keys once and creates one
 * rectangle per key. onLayout must run before onDraw and onTouchEvent, because it positions those
 * rectangles and creates mTxtPaint, which onDraw uses for the captions. onTouchEvent updates
 * mSelectedKey, which onDraw reads to choose the highlight, and passes the dialog type to the
 * parent so one listener can serve several dialogs.
 */
package com.solmero.cameraxfree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ListPopupDialog<T extends Comparable<T>> implements IPopUpDialog {

    protected Map<T, GeneralSettingsEntry<T>> mItems        = null;
    protected T mSelectedKey = null;
    protected int mDialogType = -1;
    protected IListPopupDialogListener mParent = null;
    protected UiRect mRectHeader = null;
    protected Vector<UiRectWithKey<T>> mRectItems = null;
    protected String mHeader = null;
    protected TextPaint mHeadTxtPaint = null;
    protected TextPaint mTxtPaint = null;
    protected Paint mBgPaint = null;
    /**
     * Upper bound, in pixels, on the side of each square button.
     */
    protected static int MAX_BTN_SIZE = 80;


    public ListPopupDialog(int dialogType, String header, Map<T, GeneralSettingsEntry<T>> items, T selectedKey, IListPopupDialogListener parent) {

        this.mItems = items;
        this.mSelectedKey = selectedKey;
        this.mDialogType = dialogType;
        this.mParent = parent;
        this.mHeader = header;

        mHeadTxtPaint = new TextPaint();
        mHeadTxtPaint.setColor(Color.WHITE);
        mHeadTxtPaint.setAntiAlias(true);
        mHeadTxtPaint.setFakeBoldText(true);
        mHeadTxtPaint.setStrikeThruText(false);
        mHeadTxtPaint.setUnderlineText(true);
        mHeadTxtPaint.setTextAlign(Paint.Align.CENTER);
        mHeadTxtPaint.setShadowLayer(2, 1, 1, Color.DKGRAY);
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.GRAY);
        mBgPaint.setAlpha(100);
        mRectHeader = new UiRect();

        // Items are ordered by the natural order of their keys; an item's index in mRectItems then
        // fixes its grid cell in onLayout.
        List<T> sortedList = new ArrayList<T>();
        sortedList.addAll(mItems.keySet());
        Collections.sort(sortedList);
        mRectItems = new Vector<UiRectWithKey<T>>(mItems.size());
        Iterator<T> iter = sortedList.iterator();
        while (iter.hasNext()) {
            T key = iter.next();
            mRectItems.add(new UiRectWithKey<T>(key));
        }
    }

    /**
     * Leaves every field at its default value: references null and a dialog type of -1.
     */
    public ListPopupDialog () {}

    public int getDialogType () {
        return mDialogType;
    }

    public void onDraw(Canvas c) {

        c.drawText(mHeader, mRectHeader.getRectF().centerX(), mRectHeader.getRectF().bottom, mHeadTxtPaint);

        Paint paint = new Paint();
        for (int i = 0; i < mRectItems.size(); i++) {
            final UiRectWithKey<T> ptrItemRect = mRectItems.elementAt(i);
            final GeneralSettingsEntry<T> ptrSetItem = mItems.get(ptrItemRect.key);
            final RectF dstRect = ptrItemRect.getRectF();
            // The selected item gets a green background; the previous colour is restored so the
            // remaining items keep the translucent gray.
            if (ptrItemRect.key.equals(mSelectedKey)) {
                int oldColor = mBgPaint.getColor();
                mBgPaint.setColor(Color.GREEN);
                c.drawRoundRect(dstRect, 8, 8, mBgPaint);
                mBgPaint.setColor( oldColor );
            } else {
                c.drawRoundRect(dstRect, 8, 8, mBgPaint);
            }
            // The icon and caption are drawn 5 pixels higher than the background, and the
            // caption's baseline is the shifted bottom edge.
            dstRect.bottom -= 5f;
            dstRect.top -= 5f;
            c.drawBitmap(ptrSetItem.bmp, null, dstRect, paint);
            c.drawText(ptrSetItem.name, dstRect.centerX(), dstRect.bottom, mTxtPaint);
        }
    }

    public void onLayout(int w, int h, int l, int t, int r, int b) {

        // Example: for w=800 and h=480, min(100, 120) gives 100, capped to 80; startX = (800 -
        // 82*4)/2 = 236 and startY = (480 - (82*3 + 40))/2 = 143, so the header sits at y = 63
        // with width 328 and height 53.
        final int btnSize = Math.min(Math.min(w / 8, h / 4), MAX_BTN_SIZE);
        final int gapSize = 2;
        mHeadTxtPaint.setTextSize(btnSize/2);
        // Four columns and three rows are used only to centre the grid; more than twelve items
        // still continue onto further rows below.
        final int btnPerRow = 4;
        final int btnPerCol = 3;

        final int startX = (w - ((btnSize + gapSize) * btnPerRow)) / 2;
        final int startY = (h - ((btnSize + gapSize) * btnPerCol + btnSize/2)) / 2;

        // location of the header
        mRectHeader.x = startX;
        mRectHeader.y = startY - btnSize;
        mRectHeader.width = (btnSize + gapSize) * btnPerRow;
        mRectHeader.height = btnSize * 2 / 3;

        int yIdx = 0;
        for (int i = 0; i < mRectItems.size(); i++) {
            final UiRectWithKey<T> ptrItem = mRectItems.elementAt(i);
            ptrItem.x = (btnSize + gapSize) * (i % btnPerRow) + startX;
            ptrItem.y = gapSize + startY + (btnSize + gapSize) * yIdx;
            ptrItem.height = btnSize;
            ptrItem.width = btnSize;
            // The row advances after every fourth item; for example item 4 has i % 4 == 0, so it
            // starts row 1 at x = startX.
            if (i % btnPerRow == 3) {
                yIdx++;
            }
        }

        mTxtPaint = new TextPaint();
        mTxtPaint.setColor(Color.WHITE);
        mTxtPaint.setTextSize(btnSize);
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setFakeBoldText(true);
        mTxtPaint.setStrikeThruText(false);
        mTxtPaint.setUnderlineText(false);

        // make the font fit if necessary
        String txt = "0000000000000";
        while (mTxtPaint.measureText(txt) > (btnSize)) {
            mTxtPaint.setTextSize(mTxtPaint.getTextSize()-0.1f);
        }
        mTxtPaint.setTextAlign(Paint.Align.CENTER);
    }

    public boolean onTouchEvent(MotionEvent e) {
        // Only finger-down events are handled; the first rectangle containing the point wins, and
        // a touch outside every item returns false.
        if( e.getAction() == MotionEvent.ACTION_DOWN ){
            for (int i = 0; i < mRectItems.size(); i++) {
                UiRectWithKey<T> ptrRect = mRectItems.elementAt(i);
                if (ptrRect.contains((int)e.getX(), (int)e.getY())) {
                    final boolean bNoChange = ptrRect.key.equals(mSelectedKey);
                    mSelectedKey = ptrRect.key;
                    // The selection is updated even when the same key is tapped again, but the
                    // listener is told that something changed only when a different key was
                    // chosen.
                    mParent.listPopupTouchEvent(!bNoChange, mSelectedKey, mDialogType);
                    return true;
                }
            }
        }
        return false;
    }
}
