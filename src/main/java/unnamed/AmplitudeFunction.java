package unnamed;

import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.github.piasy.rxandroidaudio.RxAmplitude;

import io.reactivex.functions.Function;

public final class AmplitudeFunction implements Function<Long, Integer> {

    public final RxAmplitude amplitude;
    public final AudioRecorder recorder;

    public AmplitudeFunction(RxAmplitude amplitude, AudioRecorder recorder) {
        this.amplitude = amplitude;
        this.recorder = recorder;
    }

    @Override
    public final Integer apply(Long aLong) {
        int value;
        try {
            // Any runtime failure reading the recorder yields a fallback value instead of ending
            // the stream.
            value = recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            e.getMessage();
            // fall back to a random amplitude in [0, 16384]
            value = amplitude.a.nextInt(16385);
        }
        // Integer division buckets in steps of 2048: 16384 gives 8, 2047 gives 0.
        return value / 2048;
    }
}
