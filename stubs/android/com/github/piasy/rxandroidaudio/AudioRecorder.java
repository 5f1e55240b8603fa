/*
 * Stand-in for RxAndroidAudio's AudioRecorder (the library is not served): one shared recorder
 * that records to a file through the platform MediaRecorder. prepareRecord sets it up, startRecord
 * starts it and stopRecord ends it and frees the MediaRecorder.
 */
package com.github.piasy.rxandroidaudio;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private MediaRecorder mRecorder;
    private long mStartTime;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up a new recording into outputFile, first ending one still running.
     *
     * @return false when the MediaRecorder cannot be prepared
     */
    public synchronized boolean prepareRecord(int audioSource, int outputFormat, int audioEncoder,
                                              File outputFile) {
        stopRecord();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(audioSource);
            mRecorder.setOutputFormat(outputFormat);
            mRecorder.setAudioEncoder(audioEncoder);
            mRecorder.setOutputFile(outputFile.getAbsolutePath());
            mRecorder.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            mRecorder.release();
            mRecorder = null;
            return false;
        }
    }

    /**
     * @return false when nothing was prepared or the MediaRecorder refuses to start
     */
    public synchronized boolean startRecord() {
        if (mRecorder == null) {
            return false;
        }
        try {
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            return true;
        } catch (RuntimeException e) {
            mRecorder.release();
            mRecorder = null;
            return false;
        }
    }

    /**
     * @return the recorded length in whole seconds; -1 when nothing was recording or the
     * recording could not be finished
     */
    public synchronized int stopRecord() {
        if (mRecorder == null) {
            return -1;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            seconds = -1;
        }
        mRecorder.release();
        mRecorder = null;
        return seconds;
    }
}
