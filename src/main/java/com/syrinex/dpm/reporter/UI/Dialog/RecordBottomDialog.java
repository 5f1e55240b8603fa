/*
 * Bottom sheet that records the microphone to an .m4a file and hands the file's Uri and name to a
 * listener. One button drives the three states in recordState: the first tap starts recording and
 * an elapsed-seconds timer that appears after a one-second delay, the second tap stops both, and
 * the third dismisses and reports the file. The close icon stops a running recording before
 * dismissing and never calls the listener. startRecord names the file from the current time and
 * writes it to the root of external storage.
 */
package com.syrinex.dpm.reporter.UI.Dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.Utils.UtilTime;
import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

public class RecordBottomDialog extends BottomSheetDialog {

    // 0 idle, 1 recording, 2 recorded
    private int recordState = 0;

    /**
     * Fetched from the library's getInstance each time recording starts.
     */
    private AudioRecorder mAudioRecorder;

    private ImageView imvClose;
    private ImageView btnRecord;
    private TextView tvTimer;

    private String mAudioName;
    private File mAudioFile;

    private Context mContext;
    private OnSaveClickListener onSaveClickListener;
    /**
     * Elapsed seconds for the timer label. It is only incremented, but it starts at 0 because
     * state 0 is left once per dialog, so startRecord runs at most once.
     */
    public int counter;
    /**
     * Stays null until the delayed runnable in startRecord runs.
     */
    private CountDownTimer timer;

    public interface OnSaveClickListener {
        /**
         * Receives a file Uri and the bare file name without a directory.
         */
        void onRecordSuccess(Uri uri, String audioName);
    }

    public RecordBottomDialog(@NonNull Context context, OnSaveClickListener onSaveClickListener) {
        super(context);
        setContentView(R.layout.dialog_voicerecord);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mContext = context;
        this.onSaveClickListener = onSaveClickListener;

        initView();
        onClickListener();
    }

    private void initView() {
        imvClose = findViewById(R.id.imvCloseBtn_recordDialog);
        btnRecord = findViewById(R.id.imvRecordBtn_recordDialog);
        tvTimer = findViewById(R.id.tvTimer_recordDialog);
    }

    private void onClickListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recording still running is stopped first, so the microphone is freed.
                if(recordState == 1) {
                    recordState = 2;
                    stopRecord();
                }
                dismiss();
            }
        });

        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recordState == 0) {
                    recordState = 1;
                    startRecord();
                }
                else if(recordState == 1) {
                    recordState = 2;
                    stopRecord();
                }
                else if(recordState == 2) {
                    saveRecord();
                }
            }
        });
    }

    /**
     * Reached only in state 2, after stopRecord has finished the file.
     */
    private void saveRecord() {
        Uri uri = Uri.fromFile(mAudioFile);
        dismiss();
        onSaveClickListener.onRecordSuccess(uri, mAudioName);
    }

    private void startRecord() {
        tvTimer.setText("00.00");
        // Created on the clicking thread, so the runnable and the timer callbacks update tvTimer
        // on that same thread.
        final Handler handler = new Handler();
        btnRecord.setImageResource(R.mipmap.ic_playing);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A recording stopped within its first second gets no timer.
                if(recordState != 1) {
                    return;
                }

                // A Long.MAX_VALUE span with 1000 ms steps means the timer counts up until it is
                // cancelled. Example: at counter 75, m = 1 and s = 15, which shows "01:15".
                timer = new CountDownTimer(Long.MAX_VALUE, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        counter++;

                        int m = counter / 60;
                        int s = counter % 60;
                        tvTimer.setText(String.format("%02d:%02d", m, s));
                    }

                    @Override
                    public void onFinish() {
                        tvTimer.setText("FINISH!!");
                    }

                }.start();
            }
        }, 1000);

        mAudioRecorder = AudioRecorder.getInstance();

        // The time-based name keeps each new clip from reusing an earlier file name.
        mAudioName = "sound_" + UtilTime.getInstance().getVoiceTimeFormat() + ".m4a";
        mAudioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + mAudioName);

        // The microphone feeds AAC audio into an MPEG-4 container, which matches the .m4a
        // extension.
        mAudioRecorder.prepareRecord(
                MediaRecorder.AudioSource.MIC,
                MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.AudioEncoder.AAC,
                mAudioFile);

        mAudioRecorder.startRecord();
    }

    private void stopRecord() {
        // The timer does not exist yet during the first second.
        if (timer != null) {
            timer.cancel();
        }
        // The icon change tells the user the next tap saves.
        btnRecord.setImageResource(R.mipmap.ic_pause);

        // Stops the shared recorder so the file is complete before saveRecord builds its Uri.
        mAudioRecorder.stopRecord();
    }
}
