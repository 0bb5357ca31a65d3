/*
 * Smooths sensor readings with a moving average over a fixed-size ring buffer, where each new
 * value overwrites the oldest slot.
 */
package com.solmero.cameraxfree;

import java.util.Arrays;

public class SensorDataFilter{
	
	private float[] buffer = null;
	private int pos = 0;
	
	public SensorDataFilter(int buffersize){
		buffer = new float[buffersize];
	}
	
	
	public void resetBuffer(){
		Arrays.fill(buffer, 0.0f);
		pos = 0;
	}
	
	
	public float filterSensorData(float newVal){
		buffer[pos] = newVal;
		pos++;
		if(pos >= buffer.length)
			pos = 0;
		
		float ret = 0.0f;
		for(int c = 0; c < buffer.length; c++){
			ret += buffer[c];
		}
		// Divides by the full length, so until the buffer first fills, the zeroed slots pull the
		// mean down.
		ret = ret / buffer.length;
		return ret;
	}
	
}
