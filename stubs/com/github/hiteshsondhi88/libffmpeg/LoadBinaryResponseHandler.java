/*
 * A small stand-in for the libffmpeg Android library, written from this app's calls, that runs
 * Debian's ffmpeg program.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
