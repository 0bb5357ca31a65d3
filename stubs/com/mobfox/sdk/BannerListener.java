/* Stand-in for the MobFox SDK, which is not rebuilt here: it serves no ads. */
package com.mobfox.sdk;

public interface BannerListener {
	public void bannerLoadFailed(RequestException cause);
	public void noAdFound();
	public void adClicked();
	public void bannerLoadSucceeded();
}
