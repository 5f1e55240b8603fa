package unnamed;

import android.media.MediaPlayer;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.reactivex.ObservableEmitter;

public final class ErrorEmitterListener implements MediaPlayer.OnErrorListener {

    public final RxAudioPlayer audioPlayer;
    public final ObservableEmitter emitter;

    public ErrorEmitterListener(RxAudioPlayer audioPlayer, ObservableEmitter emitter) {
        this.audioPlayer = audioPlayer;
        this.emitter = emitter;
    }

    /**
     * Returning true marks the error handled, so MediaPlayer skips the completion callback; the
     * stream fails before the player stops.
     */
    @Override public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        emitter.onError(new Throwable("Player error: " + what + ", " + extra));
        audioPlayer.stopPlay();

        return true;
    }
}
