package unnamed;

import android.media.MediaPlayer;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Wraps a completion listener so playback stops and the listener is told 50 ms after completion.
 */
public final class DelayedCompletionListener implements MediaPlayer.OnCompletionListener {

    public final RxAudioPlayer audioPlayer;
    public final MediaPlayer.OnCompletionListener completionListener;

    public DelayedCompletionListener(RxAudioPlayer audioPlayer,
            MediaPlayer.OnCompletionListener completionListener) {
        this.audioPlayer = audioPlayer;
        this.completionListener = completionListener;
    }

    /**
     * Timer errors are consumed here and never reach the wrapped listener.
     */
    @Override public final void onCompletion(final MediaPlayer mediaPlayer) {
        // stop and notify completion after a 50ms delay
        Observable.timer(50L, TimeUnit.MILLISECONDS).subscribe(
                new CompletionNotifyConsumer(audioPlayer, completionListener, mediaPlayer),
                Throwable::getMessage);
    }
}
