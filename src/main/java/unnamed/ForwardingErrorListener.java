package unnamed;

import android.media.MediaPlayer;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

public final class ForwardingErrorListener implements MediaPlayer.OnErrorListener {

    public final RxAudioPlayer audioPlayer;
    public final MediaPlayer.OnErrorListener delegate;

    public ForwardingErrorListener(RxAudioPlayer audioPlayer,
            MediaPlayer.OnErrorListener delegate) {
        this.audioPlayer = audioPlayer;
        this.delegate = delegate;
    }

    /**
     * The wrapped listener sees the error before the player stops; its return value is ignored and
     * true is reported.
     */
    @Override public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        delegate.onError(mediaPlayer, what, extra);
        audioPlayer.stopPlay();

        return true;
    }
}
