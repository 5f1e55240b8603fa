/*
 * Shows one news item fetched by id. onCreate reads the id from the intent, finds the views,
 * creates the presenter, wires the click handlers and starts the load. The presenter then calls
 * back onLoadSuccess or onError, and both close the progress dialog. A successful load binds the
 * text, an image pager with dot indicators, a video thumbnail that opens a full-screen activity,
 * and an audio row. The audio player is built only on the first play tap. When it first becomes
 * ready, a one-second timer starts refreshing the position label and seek bar. stopPlaying clears
 * the player, timer, isPlay and durationSet together, so the next play tap starts from a fresh
 * player.
 */
package com.syrinex.dpm.reporter.News.NewsDetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrinex.dpm.reporter.News.Model.ResultNewsDetail;
import com.syrinex.dpm.reporter.News.NewsDetail.Adapter.ImagePagerAdapter;
import com.syrinex.dpm.reporter.News.NewsDetail.VideoFullFrame.VideoFullFrameActivity;
import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Dialog.OneButtonDialog;
import com.syrinex.dpm.reporter.UI.Dialog.ProgressDialog;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives the presenter's result callbacks, after its asynchronous request, as onLoadSuccess or
 * onError.
 */
public class NewsDetailActivity extends AppCompatActivity implements NewsDetailInterface.ViewModel{

    private TextView tvType, tvShare, tvTitle, tvLoc, tvDateTime, tvContent, tvVoiceDuration, tvTimePlay, tvTimeEnd, tvBack, tvReporter;
    /**
     * newsId is "" when the extras lack "news_id" and stays null when there are no extras at all.
     * videoName holds the first video's name and is passed to the full-screen activity as both
     * source and title.
     */
    private String newsId, videoName;
    /**
     * dots holds one indicator per image and is created only when there is more than one image;
     * otherwise it stays null.
     */
    private ImageView imvBack, imvVideo, imvPlay, dots[];
    /**
     * Set to true by resume or by the first READY state, and set to false by pause and
     * stopPlaying; the play button and the video click both branch on it.
     */
    private boolean isPlay;
    private ViewPager vpgImgNews;
    private LinearLayout llyIndicator, llyRecord;
    private RelativeLayout rlyVideo;
    private ResultNewsDetail.NewsList news;
    private NewsDetailInterface.Presenter mPresenter;
    private SeekBar seekVoiceTime;
    /**
     * Stays null until play is first tapped, and stopPlaying sets it back to null, so a later tap
     * rebuilds the player from the sound URL.
     */
    private SimpleExoPlayer mPlayer = null;
    private ImagePagerAdapter mPagerAdapter;
    private Timer timer;
    private ProgressDialog mProgressDialog;
    /**
     * Number of pages reported by the image adapter; onPageSelected loops over this many dots.
     */
    private int dotscount;
    /**
     * READY can be reported more than once, for example after a seek or buffering, so this flag
     * keeps the seek bar max, the end label and the timer to one setup per player.
     */
    private boolean durationSet = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        // The id must be read before loadNewsDetail sends it. The views and the presenter must
        // exist before the listeners are attached and the dialog is shown.
        getDataIntent();
        initView();
        onClickListener();
        loadNewsDetail();
    }

    @Override
    public void onDestroy() {
        // Leaving by any way releases the audio player and its timer.
        stopPlaying();
        super.onDestroy();
    }

    @Override
    public void onError(String message) {
        mProgressDialog.dismiss();

        final OneButtonDialog dialog = new OneButtonDialog(NewsDetailActivity.this);
        dialog.setTitle(R.string.text_sorry_err_msg);
        // A null message comes from the presenter's network-failure path and is replaced by the
        // default error text.
        dialog.setMessage(message == null ? getResources().getString(R.string.text_default_err_msg) : message);
        dialog.btnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onLoadSuccess(ResultNewsDetail.Result result) {
        mProgressDialog.dismiss();
        // Only the first entry of the news list is shown. With a null or empty list nothing is
        // bound and the progress dialog still closes.
        if (result.getNews_list()!=null && !result.getNews_list().isEmpty()){
            news = result.getNews_list().get(0);
            onBindNewsDetailText();
        }
    }

    private void getDataIntent(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            newsId = bundle.getString("news_id", "");
        }
    }

    private void initView(){
         llyIndicator = findViewById(R.id.llyIndicator_newsDetailAct);
         llyRecord = findViewById(R.id.llyRecord_newsDetailAct);
         rlyVideo = findViewById(R.id.rlyVideo_newsDetailAct);
         vpgImgNews = findViewById(R.id.vpgNewsImg_newsDetailAct);
         imvBack = findViewById(R.id.imvMenu_newsDetailAct);
         imvVideo = findViewById(R.id.imvNewsVideo_newsDetailAct);
         imvPlay = findViewById(R.id.imvVoicePlay_newsDetailAct);
         tvBack = findViewById(R.id.txvTitleActionBar_newsDetailAct);
         tvType = findViewById(R.id.tvNewsType_newsDetailAct);
         tvShare = findViewById(R.id.tvShare_newsDetailAct);
         tvTitle = findViewById(R.id.tvNewsTitle_newsDetailAct);
         tvLoc = findViewById(R.id.tvLocation_newsDetailAct);
         tvDateTime = findViewById(R.id.tvNewsTime_newsDetailAct);
         tvContent = findViewById(R.id.tvNewsContent_newsDetailAct);
         tvVoiceDuration = findViewById(R.id.tvVoiceDuration_newsDetailAct);
         tvTimePlay = findViewById(R.id.tvTimePlay_newsDetailAct);
         tvTimeEnd = findViewById(R.id.tvTimeEnd_newsDetailAct);
         tvReporter = findViewById(R.id.tvNewsReporter_newsDetailAct);
         seekVoiceTime = findViewById(R.id.voiceSeekTime_newsDetailAct);

        mProgressDialog = new ProgressDialog(NewsDetailActivity.this);
        // The activity serves as both the context and the callback target of the presenter.
        mPresenter = new NewsDetailPresenter(NewsDetailActivity.this, this);
    }

    private void loadNewsDetail(){
        // The dialog is shown before the request so that either callback can dismiss it.
        mProgressDialog.show();
        mPresenter.loadNewsDetail(newsId);
    }

    private void onBindNewsDetailText(){
        tvType.setText(news.getNews_type_name());
        tvTitle.setText(news.getNews_title());
        tvLoc.setText(news.getNews_location());
        tvDateTime.setText(news.getNews_datetime_label());
        tvContent.setText(news.getNews_detail());
        tvReporter.setText(news.getNews_report_by());
        // The pager and indicators are bound before the video and sound rows are decided.
        setImgNewsAdapter(news.getNews_files().getImages());

        // Only the first video is used; an empty list hides the whole video block.
        if (news.getNews_files().getVideo().size()==0){
            rlyVideo.setVisibility(View.GONE);
        } else {
            videoName = news.getNews_files().getVideo().get(0).getVideo_name();
            rlyVideo.setVisibility(View.VISIBLE);
            // Memory and disk caching are both skipped, so the thumbnail is fetched again on every
            // bind; default_img shows while loading and on failure.
            Glide.with(getBaseContext())
                    .load(news.getNews_files().getVideo().get(0).getVideo_image())
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(RequestOptions.placeholderOf(R.mipmap.default_img).error(R.mipmap.default_img))
                    .into(imvVideo);
        }

        // Only the first sound's duration text is shown here; its URL is read later, in resume.
        if (news.getNews_files().getSound().size()==0){
            llyRecord.setVisibility(View.GONE);
        } else {
            llyRecord.setVisibility(View.VISIBLE);
            ArrayList<ResultNewsDetail.NewsList.NewsFiles.Sound> audio = news.getNews_files().getSound();
            tvVoiceDuration.setText(audio.get(0).getSound_duration());
        }
    }

    private void onClickListener(){
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before leaving, rather than waiting for onDestroy.
                stopPlaying();
                onBackPressed();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();
                onBackPressed();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the news has loaded.
                if (news == null) {
                    return;
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, news.getNews_title());
                sendIntent.putExtra(Intent.EXTRA_TEXT, news.getNews_url());

                startActivity(Intent.createChooser(sendIntent, "Share Content"));
            }
        });

        rlyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If audio is playing, the audio row is reset and the player is released before
                // the video screen opens.
                if (isPlay){
                    imvPlay.setImageResource(R.mipmap.ic_play_grey);
                    tvTimePlay.setText(getTimeShow(0));
                    seekVoiceTime.setProgress(0);
                    stopPlaying();
                }

                Intent intent = new Intent(NewsDetailActivity.this, VideoFullFrameActivity.class);
                // If a VideoFullFrameActivity is already in the task, the activities above it are
                // cleared and that instance is reused.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("source_key", videoName);
                intent.putExtra("title", videoName);
                startActivity(intent);
            }
        });

        imvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pausing keeps the player and its position. Resuming either continues that player
                // or builds a new one.
                if (isPlay){
                    pause();
                    imvPlay.setImageResource(R.mipmap.ic_play_grey);
                } else {
                    resume();
                }
            }
        });

        seekVoiceTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds because the seek bar max was set to the duration in
                // ms, so it can go straight to seekTo. Seeking is ignored while no player exists.
                if (mPlayer != null) {
                    mPlayer.seekTo(seekBar.getProgress());
                    // After a seek the label shows "position/duration", for example "00:30/02:05".
                    // The next timer tick goes back to showing the position alone.
                    tvTimePlay.setText(getTimeShow(seekBar.getProgress())+"/"+getTimeShow(mPlayer.getDuration()));
                }
            }
        });
    }

    /**
     * With a player, playback continues from its current position. Without one, the labels reset
     * and a player is built from the first sound's URL; isPlay and the pause icon then wait for
     * the READY callback.
     */
    private void resume(){
        if (mPlayer != null){
            isPlay = true;
            imvPlay.setImageResource(R.mipmap.ic_pause_grey);
            mPlayer.setPlayWhenReady(true);
        } else {
            tvTimePlay.setText(getTimeShow(0));
            seekVoiceTime.setProgress(0);
            setUpMplayer(news.getNews_files().getSound().get(0).getSound_url());
        }
    }

    /**
     * Takes milliseconds and formats whole seconds. From one hour up it adds hours: 3,725,000 ms
     * gives "01:02:05", and 125,000 ms gives "02:05".
     */
    private String getTimeShow(long time) {
        String stopTime;
        long seconds = time/1000;

        if (seconds >= 3600){
            stopTime = String.format("%02d:%02d:%02d", seconds/3600, seconds%3600/60, seconds%60);
        } else {
            // Under an hour only minutes and seconds are shown, so the minutes stay within 0–59.
            stopTime = String.format("%02d:%02d", seconds%3600/60, seconds%60);
        }

        return stopTime;
    }

    /**
     * Reuses any existing player, otherwise builds one. It then prepares a progressive source for
     * the URL with the default extractors and a user agent built from "reporter".
     */
    public void setUpMplayer(String audioUrl){
        if (mPlayer == null){
            mPlayer = new SimpleExoPlayer.Builder(this).build();
        }

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "reporter"));
        Uri source = Uri.parse(audioUrl);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(source));
        // A listener is added on every call, and playWhenReady set at the end makes playback start
        // as soon as enough is buffered.
        mPlayer.prepare(mediaSource);
        mPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // On the first READY the duration is known. The seek bar max and the end label
                // come from it, and the refresh timer starts here.
                if (((playbackState==ExoPlayer.STATE_READY) && (!durationSet))) {
                    imvPlay.setImageResource(R.mipmap.ic_pause_grey);
                    long duration = mPlayer.getDuration();
                    // The seek bar works in milliseconds, so its progress and mPlayer.seekTo use
                    // the same unit.
                    seekVoiceTime.setMax((int) duration);
                    durationSet = true;
                    isPlay = true;
                    tvTimeEnd.setText(getTimeShow(mPlayer.getDuration()));
                    updateDisplay();
                }
            }
        });

        mPlayer.setPlayWhenReady(true);
    }

    /**
     * Only the player's playWhenReady flag changes here; the timer keeps running.
     */
    private void pause(){
        isPlay = false;
        if (mPlayer != null){
            mPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Does nothing when there is no player. Resetting durationSet lets the next player run its
     * READY setup again.
     */
    private void stopPlaying(){
        if (mPlayer != null) {
            // the timer only exists once the player has become ready
            if (timer != null) {
                timer.cancel();
            }
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            isPlay = false;
            durationSet = false;
        }
    }

    private void updateDisplay() {
        // The task runs at once and then every 1000 ms on the timer's own thread. runOnUiThread
        // moves the view updates onto the main thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTimePlay.setText(getTimeShow(mPlayer.getCurrentPosition()));
                        seekVoiceTime.setProgress((int) mPlayer.getCurrentPosition());
                        // Once the content position reaches the duration, the play icon comes back
                        // and the player and timer are released.
                        if(mPlayer.getContentPosition()>= mPlayer.getDuration())
                        {
                            imvPlay.setImageResource(R.mipmap.ic_play_grey);
                            stopPlaying();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void setImgNewsAdapter(ArrayList<ResultNewsDetail.NewsList.NewsFiles.Images> image) {
        // Each call builds a new adapter and adds another page-change listener. Indicators are
        // built only while dots is null, which with zero or one image stays true on every call.
        mPagerAdapter = new ImagePagerAdapter(this, image);
        vpgImgNews.setAdapter(mPagerAdapter);

        if (dots == null) {
            setIndicator();
        }
        addOnPageChangeListener();
    }

    private void addOnPageChangeListener() {
        vpgImgNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to the default image, then the selected one is highlighted
                // with a fade-in.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(NewsDetailActivity.this, R.drawable.default_indicator));
                }

                Animation currentDotAnim = AnimationUtils.loadAnimation(NewsDetailActivity.this, R.anim.fade_in);
                dots[position].setImageDrawable(ContextCompat.getDrawable(NewsDetailActivity.this, R.drawable.selected_indicator));
                dots[position].startAnimation(currentDotAnim);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setIndicator() {
        // With zero or one page no dots are built; for example, three images give three dots, each
        // with a 5 px margin on its left and right.
        dotscount = mPagerAdapter.getCount();
        if (dotscount > 1) {
            dots = new ImageView[dotscount];
            for (int i = 0; i < dotscount; i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.default_indicator));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);

                if (llyIndicator != null) {
                    llyIndicator.addView(dots[i], params);
                }
            }
            // The first page starts out selected, so its dot is highlighted before any swipe.
            dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected_indicator));
        }
    }
}
