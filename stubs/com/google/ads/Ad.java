/* Stand-in for the AdMob SDK, which is not rebuilt here: it serves no ads. */
package com.google.ads;

public interface Ad {
}
