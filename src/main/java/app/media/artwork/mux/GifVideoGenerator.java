/*
 * Turns an animated GIF read from the inherited uri into a video. The decoder steps through the
 * frames. For each frame the muxer frame is opened, the renderer is reset, a presentation time is
 * stamped from the summed frame delays, and the frame is written. The nested builder sets the
 * renderer's input and output sizes and passes the renderer and decoder to a new generator through
 * the static inject helpers. prepareEncoder prepares the same renderer that generateVideo later
 * resets on each frame.
 */
package app.media.artwork.mux;

import android.content.Context;

import app.common.PasteurLog;
import app.camera.preview.PreviewRenderer;
import app.media.gif.GifDecoder;

import java.io.IOException;
import java.io.InputStream;

public class GifVideoGenerator extends BaseCompositor {

    public PreviewRenderer encoder;
    /**
     * Created in the constructor, so the null check in generateVideo fails only if null was
     * injected.
     */
    public GifDecoder decoder;

    public GifVideoGenerator(Context context) {
        super(context);

        decoder = new GifDecoder();
    }

    @Override
    public void prepareEncoder() {
        encoder.prepare();
    }

    @Override
    public void generateVideo() {
        if (decoder == null) {
            throw new IllegalStateException("Gif decoder must not be null");
        }
        InputStream inputStream = null;
        // Set only after startRecording returns, so the catch block stops a recording only when
        // one was actually started.
        boolean recording = false;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            // The stream is loaded and then advanced once, so the decoder sits on the first frame
            // before the loop renders it.
            decoder.load(inputStream, 0);
            decoder.advance();
            startRecording();
            recording = true;
            long time = 0;
            for (int frameCounter = 0; frameCounter <= decoder.getFrameCount(); frameCounter++) {
                PasteurLog.info("ArtworkCompositor", "generateVideoForGif: " + decoder.getCurrentFrame() + " - " + decoder.getFrameCount());
                muxer.beginFrame();
                encoder.reset();
                // The frame time is the sum of the earlier frame delays, scaled by one million;
                // for example, two earlier delays of 100 give 200 000 000.
                muxer.setPresentationTime(time * 1000L * 1000L);
                muxer.endFrame();
                writeFrame();
                time += decoder.getFrameDelay();
                // Advancing only while another frame remains keeps the decoder from stepping past
                // the last frame.
                if (frameCounter < decoder.getFrameCount() - 1) {
                    decoder.advance();
                }
                int currentFrame = decoder.getCurrentFrame();
                // Dividing by 1.0 makes the division floating point; frame 3 with totalFrames 10
                // reports 0.3 instead of an integer 0.
                setProgress((currentFrame * 1 / 1.0) / decoder.totalFrames);
            }
            stopRecording();
            recording = false;
            writeFrame();
        } catch (SecurityException | IOException | OutOfMemoryError e) {
            e.printStackTrace();
            if (recording) {
                stopRecording();
            }
            throw new IllegalStateException("Gif video generation failed", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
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

    public static void injectEncoder(GifVideoGenerator generator, PreviewRenderer encoder) {
        generator.setEncoder(encoder);
    }

    public static void injectDecoder(GifVideoGenerator generator, GifDecoder decoder) {
        generator.setDecoder(decoder);
    }

    private void setEncoder(PreviewRenderer encoder) {
        this.encoder = encoder;
    }

    private void setDecoder(GifDecoder decoder) {
        this.decoder = decoder;
    }

    public static class GifVideoBuilder extends BaseBuilder<GifVideoBuilder, GifVideoGenerator> {

        public PreviewRenderer encoder;
        public GifDecoder decoder;

        public GifVideoBuilder(Context context) {
            super(context);
            // Default decoder, which withDecoder replaces.
            decoder = new GifDecoder();
        }

        public GifVideoBuilder withEncoder(PreviewRenderer encoder) {
            this.encoder = encoder;
            return this;
        }

        public GifVideoBuilder withDecoder(GifDecoder decoder) {
            this.decoder = decoder;
            return this;
        }

        @Override
        public GifVideoGenerator build() {
            // withEncoder must have been called first, because the sizes are pushed onto the
            // encoder before the generator exists.
            encoder.setOutputSize(outputSize);
            encoder.setInputSize(inputSize);
            final GifVideoGenerator generator = new GifVideoGenerator(context);

            // The static helpers reach the generator's private setters, so the injected decoder
            // replaces the one the generator's constructor created.
            injectEncoder(generator, encoder);
            injectDecoder(generator, decoder);
            return generator;
        }
    }
}
