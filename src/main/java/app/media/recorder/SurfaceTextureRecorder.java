/*
 * Runs encoding on its own looper thread. startRecording starts that thread, waits on readyFence
 * until run has created the EncoderHandler, picks the mode from the config's mute flag and posts a
 * start message. On that thread the handler sends start, frame, stop and quit messages to the
 * handle methods one at a time, so setup, draining and teardown never overlap. readyFence guards
 * running, ready and handler, and run clears them once the looper quits so recording can start
 * again. stopRecording, updateSharedContext and getInputSurface use the handler or encoder
 * directly, so they need a prior start.
 */
package app.media.recorder;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.Nullable;

import app.media.LogUtils;
import app.common.media.recorder.AudioEncoder;
import app.media.recorder.encoder.MediaEncoder;
import app.media.recorder.encoder.MediaMuxerWrapper;
import app.common.media.recorder.VideoEncoder;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Records video and/or audio on its own looper thread.
 */
public class SurfaceTextureRecorder implements Runnable {
	public static final String TAG = "SurfaceTextureRecorder";
	public static final int MSG_START_RECORDING = 0;
	public static final int MSG_STOP_RECORDING = 1;
	public static final int MSG_FRAME_AVAILABLE = 2;
	public static final int MSG_UPDATE_SHARED_CONTEXT = 4;
	public static final int MSG_QUIT = 5;
	public static final int MSG_NOTIFY_START = 6;
	public static final int MODE_VIDEO_ONLY = 0;
	public static final int MODE_AUDIO_ONLY = 1;
	public static final int MODE_VIDEO_AUDIO = 2;
	/**
	 * Set true on the encoder thread once the encoders exist; frameAvailable drops frames while it
	 * is false.
	 */
	public boolean recording;
	public VideoEncoder videoEncoder;
	public AudioEncoder audioEncoder;
	public MediaMuxerWrapper muxer;
	public EncoderHandler handler;
	public boolean ready;
	public boolean running;
	public RecordListener listener;
	/**
	 * Set by stopRecording on the caller's thread, so frame messages queued ahead of the stop
	 * message no longer drain the encoders.
	 */
	public boolean stopRequested;
	/**
	 * Lock and monitor for running, ready and handler; startRecording waits on it until run
	 * signals that the thread is ready.
	 */
	public final Object readyFence = new Object();
	public int mode = MODE_VIDEO_AUDIO;

	private void handleNotifyStart() {
		final RecordListener listener = this.listener;
		if (listener != null) {
			listener.onStart();
		}
	}

	private void handleFrameAvailable() {
		if (stopRequested) {
			return;
		}
		final MediaEncoder audio = audioEncoder;
		if (audio != null) {
			audio.drainEncoder(false);
		}
		final VideoEncoder video = this.videoEncoder;
		if (video != null) {
			video.drainEncoder(false);
		}
	}

	private void handleStopRecording() {
		LogUtils.d(TAG, "handleStopRecording");
		stopEncoders();
		releaseEncoders();
		recording = false;
		final RecordListener listener = this.listener;
		if (listener != null) {
			listener.onFinish(muxer.getOutputFile());
		}
	}

	private void releaseEncoders() {
		final VideoEncoder video = this.videoEncoder;
		if (video != null) {
			video.release();
		}
		final AudioEncoder audio = audioEncoder;
		if (audio != null) {
			audio.release();
		}
		final MediaMuxerWrapper muxer = this.muxer;
		if (muxer != null) {
			muxer.release();
		}
		// Only the encoders are cleared; the muxer reference stays, so handleStopRecording can
		// still report its output file afterwards.
		this.videoEncoder = null;
		audioEncoder = null;
	}

	private void stopEncoders() {
		final VideoEncoder video = this.videoEncoder;
		if (video != null) {
			// Signalling end of stream first lets drainEncoder(true) perform the final drain,
			// unlike the per-frame drains, which pass false.
			video.signalEndOfStream();
			this.videoEncoder.drainEncoder(true);
		}
		final AudioEncoder audio = audioEncoder;
		if (audio != null) {
			audio.signalEndOfStream();
			audioEncoder.drainEncoder(true);
		}
	}

	@Override
	public void run() {
		// The Looper must exist before EncoderHandler is built, because the handler binds to the
		// looper of the thread that creates it.
		Looper.prepare();
		synchronized (readyFence) {
			if (handler == null) {
				handler = new EncoderHandler(this);
			}
			ready = true;
			readyFence.notify();
		}
		// Blocks until MSG_QUIT quits this looper; the state is then reset under the fence so a
		// later startRecording sees running as false.
		Looper.loop();
		LogUtils.d(TAG, "Encoder thread exiting");
		synchronized (readyFence) {
			running = false;
			ready = false;
			handler = null;
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public boolean isRunning() {
		synchronized (readyFence) {
			return running;
		}
	}

	/**
	 * Starts the encoder thread and waits until it is ready before posting the start message.
	 */
	public void startRecording(final EncoderConfig config) {
		LogUtils.d(TAG, "Encoder: startRecording()");
		synchronized (readyFence) {
			if (running) {
				LogUtils.w(TAG, "Encoder thread already running");
				return;
			}
			running = true;
			new Thread(this, TAG).start();
			// Looping guards against spurious wakeups; an interrupt is ignored and the wait goes
			// on until ready is true.
			while (!ready) {
				try {
					readyFence.wait();
				} catch (InterruptedException ignored) {}
			}
		}
		if (config.getMute()) {
			mode = MODE_VIDEO_ONLY;
		} else {
			mode = MODE_VIDEO_AUDIO;
		}
		final Handler handler = this.handler;
		handler.sendMessage(handler.obtainMessage(MSG_START_RECORDING, config));
	}

	public void stopRecording(final long timestamp) {
		LogUtils.d(TAG, "receive stopRecord");
		// Stop is posted before quit and the looper handles messages in order, so teardown
		// finishes before the thread exits.
		stopRequested = true;
		final Handler stopHandler = handler;
		stopHandler.sendMessage(stopHandler.obtainMessage(MSG_STOP_RECORDING, Long.valueOf(timestamp)));
		final Handler quitHandler = handler;
		quitHandler.sendMessage(quitHandler.obtainMessage(MSG_QUIT));
	}

	private void handleStartRecording(final EncoderConfig config) {
		LogUtils.d(TAG, "handleStartRecording " + config);
		recording = false;
		prepareEncoders(config.getWidth(), config.getHeight(), config.getRotation(), config.getOutputFile());
	}

	public void updateSharedContext(final EGLContext context) {
		final Handler handler = this.handler;
		handler.sendMessage(handler.obtainMessage(MSG_UPDATE_SHARED_CONTEXT, context));
	}

	public void frameAvailable(final long timestamp) {
		synchronized (readyFence) {
			if (!ready) {
				return;
			}
			// Frames that arrive before the encoders are prepared or after stop are dropped, as
			// are frames with a zero timestamp.
			if (!recording) {
				return;
			}
			if (timestamp == 0L) {
				LogUtils.w(TAG, "HEY: got SurfaceTexture with timestamp of zero");
				return;
			}
			handler.sendMessage(handler.obtainMessage(MSG_FRAME_AVAILABLE));
		}
	}

	/**
	 * Creates the muxer and the encoders needed for the current mode.
	 */
	private void prepareEncoders(final int width, final int height, final int rotation, final File file) {
		muxer = new MediaMuxerWrapper(file, rotation);
		final int mode = this.mode;
		// The track count equals the number of encoders created: 1 in either single mode and 2
		// when both are used.
		if (mode == MODE_VIDEO_ONLY) {
			muxer.setTrackCount(1);
			videoEncoder = new VideoEncoder(width, height, muxer);
		} else if (mode == MODE_AUDIO_ONLY) {
			muxer.setTrackCount(1);
			audioEncoder = new AudioEncoder(muxer);
		} else if (mode == MODE_VIDEO_AUDIO) {
			muxer.setTrackCount(2);
			videoEncoder = new VideoEncoder(width, height, muxer);
			audioEncoder = new AudioEncoder(muxer);
		}
		final AudioEncoder audio = audioEncoder;
		if (audio != null) {
			audio.start();
		}
		// Clearing stopRequested here lets frames from a new recording drain after an earlier
		// stop.
		stopRequested = false;
		recording = true;
		final RecordListener listener = this.listener;
		if (listener != null) {
			listener.onStart();
		}
	}

	@Nullable
	public Surface getInputSurface() {
		return videoEncoder.getInputSurface();
	}

	public void setRecordListener(final RecordListener listener) {
		this.listener = listener;
	}

	public static class EncoderHandler extends Handler {
		/**
		 * Weak, so pending messages do not keep the recorder reachable; once it is collected,
		 * handleMessage drops each message.
		 */
		public WeakReference<SurfaceTextureRecorder> weakRecorder;

		public EncoderHandler(final SurfaceTextureRecorder recorder) {
			weakRecorder = new WeakReference<>(recorder);
		}

		@Override
		public void handleMessage(final Message message) {
			final int what = message.what;
			final Object obj = message.obj;
			final SurfaceTextureRecorder recorder = weakRecorder.get();
			if (recorder == null) {
				LogUtils.w(TAG, "EncoderHandler.handleMessage: encoder is null");
				return;
			}
			switch (what) {
				case MSG_START_RECORDING:
					recorder.handleStartRecording((EncoderConfig) obj);
					break;
				case MSG_STOP_RECORDING:
					recorder.handleStopRecording();
					break;
				case MSG_FRAME_AVAILABLE:
					recorder.handleFrameAvailable();
					break;
				case MSG_UPDATE_SHARED_CONTEXT:
					// Frames reach the encoder through its input surface, so no EGL context is kept here.
					break;
				case MSG_QUIT:
					Looper.myLooper().quit();
					break;
				case MSG_NOTIFY_START:
					recorder.handleNotifyStart();
					break;
				default:
					// A code with no case, such as 3, throws on the encoder thread.
					throw new RuntimeException("Unhandled msg what=" + what);
			}
		}
	}
}
