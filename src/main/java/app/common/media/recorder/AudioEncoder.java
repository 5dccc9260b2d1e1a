/*
 * Records the microphone into an AAC encoder. The constructor configures the codec and starts it,
 * then start() runs record on its own thread. That loop takes free input buffers from the codec,
 * fills them with PCM read from AudioRecord and stamps each with the microseconds since recording
 * began. signalEndOfStream and release both set a flag. At the next free buffer the loop queues it
 * empty with the end-of-stream flag and ends.
 */
package app.common.media.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import app.media.recorder.encoder.MediaEncoder;
import app.media.recorder.encoder.MediaMuxerWrapper;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC encoder of the microphone: from start() a thread records mono 44.1 kHz PCM and feeds it to
 * the encoder until the end of the stream is signalled.
 */
public class AudioEncoder extends MediaEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 128_000;
    /**
     * Each wait for a free input buffer lasts at most 10 ms before the loop tries again.
     */
    private static final long TIMEOUT_US = 10_000L;

    /**
     * Volatile because the caller's thread writes it and the recording thread reads it.
     */
    private volatile boolean endOfStream;
    private Thread thread;

    public AudioEncoder(MediaMuxerWrapper muxer) {
        super(muxer);
        // One channel, to match the CHANNEL_IN_MONO recording below.
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            throw new IllegalStateException("No " + MIME_TYPE + " encoder", e);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    /** Starts recording the microphone into the encoder. */
    public void start() {
        endOfStream = false;
        thread = new Thread(this::record, "AudioEncoder");
        thread.start();
    }

    @Override
    public void signalEndOfStream() {
        endOfStream = true;
    }

    @Override
    public void release() {
        // Set before the join so the loop can end. The join waits for the end-of-stream buffer to
        // be queued before super.release runs.
        endOfStream = true;
        Thread recording = thread;
        if (recording != null) {
            try {
                recording.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        super.release();
    }

    private void record() {
        // At least 4096 bytes; a negative error from getMinBufferSize also becomes 4096.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        try {
            record.startRecording();
            long startNanos = System.nanoTime();
            while (true) {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index < 0) {
                    continue;
                }
                // For example, a buffer filled 1.5 s after startRecording gets 1,500,000.
                long timeUs = (System.nanoTime() - startNanos) / 1000L;
                if (endOfStream) {
                    codec.queueInputBuffer(index, 0, 0, timeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    return;
                }
                ByteBuffer input = codec.getInputBuffer(index);
                // A negative read error is queued as an empty buffer, through the max on the next
                // line.
                int read = input == null ? 0 : record.read(input, input.remaining());
                codec.queueInputBuffer(index, 0, Math.max(read, 0), timeUs, 0);
            }
        } catch (IllegalStateException e) {
            // The encoder was released or the microphone is unavailable: recording ends.
        } finally {
            record.release();
        }
    }
}
