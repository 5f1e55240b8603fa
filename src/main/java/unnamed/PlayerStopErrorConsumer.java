package unnamed;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.reactivex.functions.Consumer;

public final class PlayerStopErrorConsumer implements Consumer<Throwable> {

    public final RxAudioPlayer audioPlayer;

    public PlayerStopErrorConsumer(RxAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * The error is dropped; receiving it only triggers stopping playback.
     */
    @Override public final void accept(Throwable throwable) {
        audioPlayer.stopPlay();
    }
}
