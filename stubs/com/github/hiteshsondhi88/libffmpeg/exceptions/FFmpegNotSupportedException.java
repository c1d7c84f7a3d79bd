/*
 * A small stand-in for the libffmpeg Android library, written from this app's calls, that runs
 * Debian's ffmpeg program.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
