/*
 * A plain stand-in for the Google ads SDK, written from this app's calls, that never loads an ad.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
