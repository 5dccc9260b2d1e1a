/*
 * Produces a video of fixed length by resetting the renderer on a 33 ms step (1000/30 in integer
 * arithmetic) until the duration in milliseconds is reached. Each step stamps the frame's
 * presentation time and reports progress. The nested builder rejects non-positive durations, sizes
 * the renderer, and passes the renderer and duration to the generator through the static inject
 * helpers.
 */
package app.media.artwork.mux;

import android.content.Context;

import app.camera.preview.PreviewRenderer;

public class TimedVideoGenerator extends BaseCompositor {

    public PreviewRenderer encoder;
    public long duration; // In millis

    public static final long DEFAULT_DURATION = 5000; // 5 secs

    public TimedVideoGenerator(Context context) {
        super(context);
        duration = DEFAULT_DURATION; // 5 secs
    }

    @Override
    public void prepareEncoder() {
        encoder.prepare();
    }

    @Override
    public void generateVideo() {
        startRecording();
        // With the default 5000 ms, time takes the values 0, 33, … 4983, which writes 152 frames,
        // since 151 × 33 = 4983 is the last value below 5000.
        for (long time = 0; time < duration; ) {
            muxer.beginFrame();
            encoder.reset();
            // Milliseconds multiplied by one million give nanoseconds.
            muxer.setPresentationTime(time * 1000L * 1000L);
            muxer.endFrame();
            writeFrame();
            time += 1000 / 30;
            // Progress uses the time after the step, so the first frame reports 33 / 5000 =
            // 0.0066.
            setProgress((time * 1 / 1.0) / duration);
        }
        stopRecording();
        writeFrame();
    }

    @Override
    public void onCleanup() {
    }

    @Override
    public void release() {
        super.release();
        if (encoder != null) {
            encoder.release();
        }
    }

    public static void injectDuration(TimedVideoGenerator generator, long duration) {
        generator.setDuration(duration);
    }

    public static void injectEncoder(TimedVideoGenerator generator, PreviewRenderer encoder) {
        generator.setEncoder(encoder);
    }

    private void setDuration(long duration) {
        this.duration = duration;
    }

    private void setEncoder(PreviewRenderer encoder) {
        this.encoder = encoder;
    }

    public static class TimedVideoBuilder extends BaseBuilder<TimedVideoBuilder, TimedVideoGenerator> {

        public PreviewRenderer encoder;
        public long duration;

        public TimedVideoBuilder(Context context) {
            super(context);
            duration = DEFAULT_DURATION;
        }

        public TimedVideoBuilder withEncoder(PreviewRenderer encoder) {
            this.encoder = encoder;
            return this;
        }

        public TimedVideoBuilder withDuration(long duration) {
            // A zero or negative value is ignored and the earlier duration stays, which is 5000
            // unless set before.
            if (duration > 0) {
                this.duration = duration;
            }
            return this;
        }

        @Override
        public TimedVideoGenerator build() {
            // withEncoder must have been called first, because the sizes are applied to the
            // encoder before the generator is created.
            encoder.setOutputSize(outputSize);
            encoder.setInputSize(inputSize);
            final TimedVideoGenerator generator = new TimedVideoGenerator(context);

            injectEncoder(generator, encoder);
            injectDuration(generator, duration);
            return generator;
        }

    }
}
