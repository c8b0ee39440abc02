/*
 * Stand-in for the advert banner SDK's AdRequest (an ad service, not rebuilt here): it carries
 * nothing, since the stand-in AdView loads no advert.
 */
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * Ignores the device in this stub, while the SDK's AdRequest registers it to receive test
	 * adverts.
	 */
	public void addTestDevice(String device) {
	}
}
