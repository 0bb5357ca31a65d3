/*
 * Holds one adjustable image setting as an ordered list of value and label pairs, plus the index
 * of the selected pair. The TYPE constants are the slider types that ImageControlsPopUpDialog
 * matches against each vector's type field when a slider changes.
 */
package com.solmero.cameraxfree;

import java.util.Vector;

/**
 * Class that handles a single image pop-up menu control (such as contrast, exposure)
 * 
 */
public class ImageControlsEntryVector {
	public static final int TYPE_BRIGHTNESS		= 0;
	public static final int TYPE_CONTRAST		= 1;
	public static final int TYPE_EXPOSURECOMP	= 2;
	public static final int TYPE_SATURATION		= 3;
	public static final int TYPE_SHARPNESS		= 4;
	
	/**
	 * Index into entries; it must stay below entries.size(), because the pop-up dialog reads the
	 * label at this index when drawing.
	 */
	public int curIdx							=	0;
	public Vector<ImageControlsEntry> entries 	= new Vector<ImageControlsEntry>();
	public String 	name						= null;
	public int		type						= -1;
	
	public ImageControlsEntryVector(String name,int curIdx,int type) {
		this.name = name;
		this.curIdx = curIdx;
		this.type = type;
	}
	
	public void addEntry(int val,String label) {
		entries.add(new ImageControlsEntry(val,label));
	}
	
	class ImageControlsEntry {
		int 	val;
		String	label;
		
		ImageControlsEntry(int val,String label) {
			this.val= val;
			this.label = label;
		}
	}
}
