/*
 * A RelativeLayout that streams one progressive video with ExoPlayer behind a tap-toggled overlay
 * of close, play/pause, seek bar and time labels. setVideoProgram stores the activity and a source
 * key, fills the key into the URL format and prepares the player. On the first ready state a
 * listener sets the seek bar range in milliseconds and starts a one-second timer that moves the
 * labels and seek bar and stops the video at its end. stopVideo releases the player, after which
 * the play button rebuilds it from the stored key and format.
 */
package com.syrinex.dpm.reporter.UI.Video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrinex.dpm.reporter.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class CustomVideoView extends RelativeLayout{

    /**
     * Null until setupExoPlayer builds it and again after stopVideo; resume treats null as the cue
     * to build a new player.
     */
    private SimpleExoPlayer mPlayer;
    private TextView txvTotalTime, txvTimePlay;
    private PlayerView vdoContent;
    private VideoViewListener mListener;
    /** The media host is a setting (a system property) whose default is the production host. */
    private static final String DEFAULT_PATH_FORMAT = System.getProperty("dpm.media.video", "http://media.example/app/assets/uploads/video/%s");
    /**
     * Holds one %s that is filled with mSourcekey. The three-argument setVideoProgram replaces it,
     * and it then stays for later rebuilds by resume.
     */
    private String PATH_FORMAT = DEFAULT_PATH_FORMAT;
    private boolean durationSet = false;
    private int mCurrentTime = 0;
    public View inflatedView;
    /**
     * Chooses what the play button does and whether setNormalView shows the overlay. It is set
     * true on the first ready state or on resume with a player, and false by pause and stopVideo.
     */
    private boolean isPlay;
    private DefaultTrackSelector mTrackSelector;
    private LinearLayout llyOptionVideoStop;
    private ImageView imvClose,imvPlay;
    private SeekBar seekTime;
    /**
     * At most one timer is kept: updateDisplay cancels the old one before scheduling, and
     * stopVideo cancels it.
     */
    private Timer timer;
    /**
     * Kept so setupExoPlayer can remove the previous listener before adding a new one to a reused
     * player.
     */
    private Player.EventListener mPlayerListener;
    private String mSourcekey;
    private Activity mActivity;

    /**
     * Each constructor inflates the layout before wiring listeners, because initOnClickListener
     * uses the child views that initView looks up.
     */
    public CustomVideoView(Context context) {
        super(context);
        initView(context);
        initOnClickListener();
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initOnClickListener();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initOnClickListener();
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initOnClickListener();
    }

    /**
     * Hours appear from 3600 seconds on: 3725000 ms gives "01:02:05", 65000 ms gives "01:05",
     * exactly 3600 s gives "01:00:00".
     */
    private String getTimeShow(long millisecond) {
        // Integer division drops the milliseconds, so 1999 ms shows as one second, "00:01".
        long timeSecond = millisecond/1000;
        String timeShow;
        if (timeSecond >= 3600) {
            timeShow = String.format("%02d:%02d:%02d", timeSecond / 3600, (timeSecond % 3600) / 60, (timeSecond % 60));
        } else {
            // Under an hour the modulo leaves the value unchanged, so 3599 s gives 59 minutes and
            // 59 seconds, "59:59".
            timeShow = String.format("%02d:%02d", (timeSecond % 3600) / 60, (timeSecond % 60));
        }
        return timeShow;
    }

    private void initOnClickListener(){
        imvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llyOptionVideoStop.setVisibility(GONE);
                if (mListener != null)
                    mListener.onClickCloseButton();
            }
        });

        // Taps on the view itself and on the player view both toggle the overlay, so a tap
        // anywhere shows or hides the controls.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llyOptionVideoStop.setVisibility(llyOptionVideoStop.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });

        imvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon shows the next action: pause when playing, play when paused. If
                // stopVideo released the player, resume rebuilds it and plays from the start.
                if (isPlay){
                    pause();
                    imvPlay.setImageResource(R.drawable.exo_controls_play);
                }else {
                    resume();
                    imvPlay.setImageResource(R.drawable.exo_controls_pause);
                }
            }
        });

        llyOptionVideoStop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the overlay's own background only hides it; showing it again needs a
                // tap on the player.
                if (llyOptionVideoStop.getVisibility() == VISIBLE)
                    llyOptionVideoStop.setVisibility(GONE);
            }
        });

        vdoContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llyOptionVideoStop.setVisibility(llyOptionVideoStop.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });

        seekTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends, not on every progress change. The
                // progress is in milliseconds because the seek bar max is set to the duration in
                // milliseconds.
                if (mPlayer != null){
                    mCurrentTime = seekBar.getProgress();
                    mPlayer.seekTo(seekBar.getProgress());
                    txvTimePlay.setText(getTimeShow(seekBar.getProgress()));
                }
            }
        });

        txvTimePlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // With this view as root, inflate attaches the layout and returns this view, so the
            // lookups below search the attached children.
            inflatedView = inflater.inflate(R.layout.view_videoview_full, this);
        }
        imvClose = inflatedView.findViewById(R.id.imvCloseVideo);
        vdoContent = inflatedView.findViewById(R.id.vdoContent);
        llyOptionVideoStop = inflatedView.findViewById(R.id.relOptionVideoStop);
        txvTimePlay = inflatedView.findViewById(R.id.txvTimePlay);
        txvTotalTime = inflatedView.findViewById(R.id.txvTotalTime);
        seekTime = inflatedView.findViewById(R.id.seekTime);
        imvPlay = inflatedView.findViewById(R.id.imvPlay);

        // Resets the format to the default URL format each time a view is built.
        setApiUrl();
    }

    private void pause() {
        // isPlay is cleared even with no player, so the next tap goes to resume.
        isPlay = false;
        if (mPlayer != null){
            mPlayer.setPlayWhenReady(false);
        }

    }

    private void resume() {

        if (mPlayer != null){
            isPlay = true;
            mPlayer.setPlayWhenReady(true);
        }else {
            // Resets the labels and seek bar to 00:00 before the new player reports its own
            // position through the timer.
            txvTimePlay.setText(getTimeShow(0));
            seekTime.setProgress(0);
            setupExoPlayer(String.format(PATH_FORMAT,mSourcekey));
        }
    }

    private void setApiUrl(){
        PATH_FORMAT = DEFAULT_PATH_FORMAT;
    }

    private void setUpPlayer(){
        setupExoPlayer(String.format(PATH_FORMAT,mSourcekey));
    }

    private void setupExoPlayer(String url) {
        // A new selector is built on every call but is only handed to the builder when no player
        // exists yet.
        mTrackSelector = new DefaultTrackSelector(getContext(), new AdaptiveTrackSelection.Factory());

        if (mPlayer == null) {
            // The builder uses mActivity, so setVideoProgram must have stored an activity before
            // this runs.
            mPlayer = new SimpleExoPlayer.Builder(mActivity).setTrackSelector(mTrackSelector).build();
            vdoContent.setPlayer(mPlayer);
        }

        // Loads the URL with the default data source, using a user agent built from the activity
        // and the name "reporter".
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(mActivity, "reporter"));
        Uri videoUri = Uri.parse(url);

        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ProgressiveMediaSource extractorMediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(videoUri));
        // A new source on a reused player sets the seek bar and timer again.
        durationSet = false;
        mPlayer.prepare(extractorMediaSource);
        // once ready, set up the seek bar and start the progress timer; a reused player keeps
        // only the newest listener
        if (mPlayerListener != null) {
            mPlayer.removeListener(mPlayerListener);
        }
        mPlayer.addListener(mPlayerListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // durationSet limits this setup to the first ready state after prepare; stopVideo
                // and a new source clear it so the seek bar and timer are set again.
                if (playbackState == Player.STATE_READY && !durationSet) {

                    long duration = mPlayer.getDuration();

                    // The seek bar max is the duration in milliseconds, so its progress can go
                    // straight to seekTo and getTimeShow.
                    seekTime.setMax((int) duration);
                    durationSet = true;
                    isPlay = true;
                    txvTotalTime.setText(getTimeShow(mPlayer.getDuration()));
                    // The timer is started here, once the duration is known, so each tick can
                    // compare the position with a real duration.
                    updateDisplay(mActivity);
                }
            }
        });

        // Playback starts by itself once the source has buffered, without a tap on play.
        mPlayer.setPlayWhenReady(true);

    }

    private void updateDisplay(final Activity activity) {
        // Ticks every 1000 ms from the start and posts to the UI thread, since views are updated
        // there. The timer of an earlier source stops first.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // A tick posted before stopVideo finds no player.
                        if (mPlayer == null) {
                            return;
                        }
                        mCurrentTime = (int) mPlayer.getCurrentPosition();
                        txvTimePlay.setText(getTimeShow(mPlayer.getCurrentPosition()));
                        seekTime.setProgress((int) mPlayer.getCurrentPosition());
                        // When the content position reaches the duration, the icon returns to play
                        // and the player is released. The next tap on play then reaches resume
                        // with a null player and rebuilds the video.
                        if (mPlayer.getContentPosition() >= mPlayer.getDuration()) {
                            imvPlay.setImageResource(R.drawable.exo_controls_play);
                            stopVideo();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setNormalView(){
        // Shows the controls only when the video is not playing, so a paused or stopped video
        // keeps its play button visible.
        llyOptionVideoStop.setVisibility(isPlay? GONE : VISIBLE);
    }

    /**
     * Callback fired when the close button is tapped, after the overlay has been hidden.
     */
    public interface VideoViewListener {
        void onClickCloseButton();
    }

    public void setOnVideoListener(VideoViewListener listener){
        mListener = listener;
    }

    /**
     * Keeps the current URL format. The key is placed into the format's single %s to build the URL
     * that is prepared and played.
     */
    public void setVideoProgram(Activity activity,String sourcekey){
        mActivity = activity;
        mSourcekey = sourcekey;
        setUpPlayer();
    }

    public void setVideoProgram(Activity activity,String sourcekey,String apiUrlvideo){
        mActivity = activity;
        mSourcekey = sourcekey;
        // Replaces the format for this view; it must hold the one %s that the source key fills.
        PATH_FORMAT = apiUrlvideo;
        setUpPlayer();
    }

    public void stopVideo() {
        if (mPlayer != null) {
            // The timer is cancelled before release so no new tick is posted; a tick already
            // posted finds mPlayer null. If the player is already null nothing is reset.
            if (timer != null) {
                timer.cancel();
            }
            // The player is stopped and released, then dropped, so a later play builds a fresh
            // player instead of reusing it.
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            isPlay = false;
            durationSet = false;
        }
    }

}
