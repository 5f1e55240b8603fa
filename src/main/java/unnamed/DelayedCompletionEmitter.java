package unnamed;

import android.media.MediaPlayer;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

/**
 * Completes an emitter-backed playback stream 50 ms after the player finishes.
 */
public final class DelayedCompletionEmitter implements MediaPlayer.OnCompletionListener {

    public final RxAudioPlayer audioPlayer;
    public final ObservableEmitter emitter;

    public DelayedCompletionEmitter(RxAudioPlayer audioPlayer, ObservableEmitter emitter) {
        this.audioPlayer = audioPlayer;
        this.emitter = emitter;
    }

    /**
     * Unlike DelayedCompletionListener, a timer error goes to the emitter, so the stream still
     * terminates.
     */
    @Override public final void onCompletion(final MediaPlayer mediaPlayer) {
        // stop and complete the emitter after a 50ms delay
        Observable.timer(50L, TimeUnit.MILLISECONDS).subscribe(
                new CompletionTimerConsumer(audioPlayer, emitter), emitter::onError);
    }
}
