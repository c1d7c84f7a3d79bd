/*
 * A small stand-in for the libffmpeg Android library, written from this app's calls, that runs
 * Debian's ffmpeg program.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {

    private static FFmpeg instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private FFmpeg() {
    }

    /**
     * The context is ignored here, unlike the library, which keeps it to reach its installed
     * binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * Succeeds when an ffmpeg program is found on PATH. The callbacks arrive on the main thread.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // The library copies its bundled ffmpeg into app storage and throws
        // FFmpegNotSupportedException on an unsupported CPU. This stub never throws and only
        // checks PATH.
        final boolean found = findOnPath() != null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                if (found) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            }
        });
    }

    /**
     * Runs ffmpeg with these arguments on a thread of its own. Each output line (stderr merged)
     * is passed to onProgress; the whole output goes to onSuccess or onFailure by exit code.
     */
    public void execute(final String[] args, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("another ffmpeg command is still running");
            }
            running = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    List<String> command = new ArrayList<String>();
                    // The bare name is resolved by the system when the process starts, so the
                    // program run need not be the file loadBinary found. The library instead runs
                    // the binary it installed.
                    command.add("ffmpeg");
                    for (String arg : args) {
                        command.add(arg);
                    }
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    // Nothing is ever typed to ffmpeg, so it gets end of input at once.
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    reader.close();
                    success = process.waitFor() == 0;
                } catch (IOException e) {
                    output.append(e.toString());
                } catch (InterruptedException e) {
                    output.append(e.toString());
                }
                final String result = output.toString();
                final boolean succeeded = success;
                synchronized (FFmpeg.this) {
                    running = false;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private static File findOnPath() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }
}
