/*
 * A small stand-in for the libffmpeg Android library, written from this app's calls, that runs
 * Debian's ffmpeg program.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
