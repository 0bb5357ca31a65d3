/* Stand-in for the MobFox SDK, which is not rebuilt here: it serves no ads. */
package com.mobfox.sdk;

public class RequestException extends Exception {
}
