/*
 * A plain stand-in for the Google ads SDK, written from this app's calls, that never loads an ad.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
