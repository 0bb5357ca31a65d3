/* Stand-in for the AdMob SDK, which is not rebuilt here: it serves no ads. */
package com.google.ads;

import android.location.Location;

public class AdRequest {
	public enum ErrorCode { NO_FILL }

	private Location mLocation = null;

	public AdRequest setLocation(Location location) {
		mLocation = location;
		return this;
	}
}
