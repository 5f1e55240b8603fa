/*
 * Plays one video full-screen: onCreate reads the source_key and title extras, passes the source
 * key to the CustomVideoView and registers as its listener. The view's close button and the back
 * key both end in onBackPressed.
 */
package com.syrinex.dpm.reporter.News.NewsDetail.VideoFullFrame;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syrinex.dpm.reporter.R;
import com.syrinex.dpm.reporter.UI.Video.CustomVideoView;

public class VideoFullFrameActivity extends Activity implements CustomVideoView.VideoViewListener{

    private CustomVideoView videoContentView;
    private String mSourceKey;
    private String mTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full_frame);

        mSourceKey = getIntent().getStringExtra("source_key");
        mTitle = getIntent().getStringExtra("title");

        videoContentView = findViewById(R.id.videoContentView);
        videoContentView.setVideoProgram(this , mSourceKey);
        videoContentView.setOnVideoListener(this);
    }

    @Override
    public void onClickCloseButton() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Stops playback before super finishes the activity, on either exit path.
        videoContentView.stopVideo();
        super.onBackPressed();
    }
}
