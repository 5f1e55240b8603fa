package unnamed;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import io.reactivex.functions.Consumer;

public final class PlayerErrorConsumer implements Consumer<Throwable> {

    public final RxAudioPlayer audioPlayer;

    public PlayerErrorConsumer(RxAudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * The error itself is dropped; its arrival only serves to stop playback.
     */
    @Override public final void accept(Throwable throwable) {
        audioPlayer.stopPlay();
    }
}
