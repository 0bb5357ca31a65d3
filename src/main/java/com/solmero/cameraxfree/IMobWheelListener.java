package com.solmero.cameraxfree;

/**
 * Simple callback interface for handling ad callbacks
 * 
 */
public interface IMobWheelListener {
	/**
	 * Callbacks for ad availability and ad clicks.
	 */
	public void mwNewAdAvailable();
	public void mwNoAdAvailable();
	public void mwAdClicked(String clickThroughUrl);
}
