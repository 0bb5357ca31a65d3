/* Stand-in for the AdMob SDK, which is not rebuilt here: it serves no ads. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/** Answers every request with onFailedToReceiveAd(NO_FILL). */
public class AdView extends View implements Ad {
	private AdListener mListener = null;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		if (mListener != null)
			mListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	public void stopLoading() {}

	public void destroy() {}
}
