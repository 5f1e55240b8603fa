package unnamed;

import android.media.MediaPlayer;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.reactivex.functions.Consumer;

/**
 * Timer callback for DelayedCompletionListener; the tick value is ignored.
 */
public final class CompletionNotifyConsumer implements Consumer<Long> {

    public final RxAudioPlayer audioPlayer;
    public final MediaPlayer.OnCompletionListener completionListener;
    public final MediaPlayer mediaPlayer;

    public CompletionNotifyConsumer(RxAudioPlayer audioPlayer,
            MediaPlayer.OnCompletionListener completionListener, MediaPlayer mediaPlayer) {
        this.audioPlayer = audioPlayer;
        this.completionListener = completionListener;
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Stops first, so the wrapped listener is notified only after stopPlay has run.
     */
    @Override public final void accept(Long l) {
        audioPlayer.stopPlay();
        completionListener.onCompletion(mediaPlayer);
    }
}
