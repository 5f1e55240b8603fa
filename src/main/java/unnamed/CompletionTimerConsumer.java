package unnamed;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

public final class CompletionTimerConsumer implements Consumer<Long> {

    public final RxAudioPlayer audioPlayer;
    public final ObservableEmitter emitter;

    public CompletionTimerConsumer(RxAudioPlayer audioPlayer, ObservableEmitter emitter) {
        this.audioPlayer = audioPlayer;
        this.emitter = emitter;
    }

    /**
     * Stop precedes onComplete, so subscribers reacting to completion find playback already
     * stopped; the tick is ignored.
     */
    @Override public final void accept(Long l) {
        audioPlayer.stopPlay();
        emitter.onComplete();
    }
}
