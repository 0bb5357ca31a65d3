/* Stand-in for the MobFox SDK, which is not rebuilt here: it serves no ads. */
package com.mobfox.sdk;

import android.content.Context;
import android.view.View;

/** Answers every request with noAdFound(). */
public class MobFoxView extends View {
	private BannerListener mListener = null;

	public MobFoxView(Context context, String publisherId, Mode mode, boolean includeLocation, boolean animation) {
		super(context);
	}

	public void setBannerListener(BannerListener listener) {
		mListener = listener;
	}

	public void loadNextAd() {
		if (mListener != null)
			mListener.noAdFound();
	}

	public void pause() {}

	public void resume() {}
}
