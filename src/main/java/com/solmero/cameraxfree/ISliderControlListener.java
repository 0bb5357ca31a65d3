/*
 * Callback that receives a slider's new value and the type of that slider.
 */
package com.solmero.cameraxfree;

/**
 * Callback from slider
 * 
 */
public interface ISliderControlListener {
	public void sliderValueUpdated(int newValue,int sliderType);
}
