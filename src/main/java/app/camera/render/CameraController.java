package app.camera.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import androidx.annotation.Nullable;

import app.common.PasteurLog;
import app.filter.impl.BeautyParams;
import app.media.recorder.EncoderConfig;
import app.media.recorder.RecordListener;
import app.media.recorder.RecorderListener;
import app.media.recorder.SurfaceTextureRecorder;
import app.render.texture.FrameStats;
import app.render.texture.Texture;
import app.render.util.MatrixDefaults;
import app.render.util.RotationKt;
import app.render.util.ScreenCapture;
import app.util3.GlRenderer;

import f.d.a.a.q0.cache.CacheUtil;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.io.FilesKt;

/**
 * Drives the camera's frames between the camera session (CameraSession) and the preview
 * renderer: the preview runs into an external texture that the renderer draws on its GL thread,
 * pictures are taken and saved upright in the preview's aspect ratio, and videos are recorded
 * from the same frames. rotation is the negated UI rotation the fragment passes.
 */
public class CameraController implements SurfaceTexture.OnFrameAvailableListener {
    public static final String TAG = "CameraController";

    public static final int JPEG_QUALITY = 95;

    public final Context context;
    public GlRenderer renderer;
    public BeautyParams beautyParams;
    public CameraSession cameraSession;
    public RecorderListener recorderListener;
    public boolean muted;

    /**
     * While a picture is taken or the preview rect animates, the renderer keeps the frame it has.
     */
    public volatile boolean capturing;
    public volatile boolean recording;

    public int rotation;
    public float aspectRatio = 1f;

    public SurfaceTexture surfaceTexture;
    public final CameraFrame frame = new CameraFrame();

    public SurfaceTextureRecorder recorder;
    public SurfaceOutputFilter recordOutput;

    public CameraController(Context context) {
        this.context = context;
    }

    public void setRenderer(GlRenderer renderer) {
        this.renderer = renderer;
    }

    public void setBeautyParams(BeautyParams beautyParams) {
        this.beautyParams = beautyParams;
    }

    public void setCameraSession(CameraSession cameraSession) {
        this.cameraSession = cameraSession;
    }

    public void setRecorderListener(RecorderListener recorderListener) {
        this.recorderListener = recorderListener;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Refused while a picture or a video is being taken, whose orientation is fixed at its start.
     */
    public boolean rotateCamera(int rotation) {
        if (capturing || recording) {
            return false;
        }
        this.rotation = rotation;
        return true;
    }

    /**
     * Starts the configured camera's preview into the renderer. Without an open camera nothing
     * starts.
     */
    public void configure(int rotation, float aspectRatio) {
        this.rotation = rotation;
        this.aspectRatio = aspectRatio;
        final Camera camera = cameraSession.getCamera();
        if (camera == null) {
            return;
        }
        frame.width = cameraSession.getPreviewWidth();
        frame.height = cameraSession.getPreviewHeight();
        renderer.runOnGlThread(() -> {
            startPreview(camera);
            return Unit.INSTANCE;
        });
    }

    private void startPreview(Camera camera) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        frame.textureId = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frame.textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(frame.textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // The camera may have been released in between.
            PasteurLog.warn(TAG, "failed to start preview: " + e.getMessage());
        }
    }

    @Override
    public void onFrameAvailable(final SurfaceTexture texture) {
        renderer.runOnGlThread(() -> {
            if (texture != surfaceTexture || capturing) {
                return Unit.INSTANCE;
            }
            frame.update();
            renderer.setInput(frame, frame);
            if (recording && recordOutput != null) {
                recordOutput.draw(frame);
                recorder.frameAvailable(texture.getTimestamp());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Degrees the camera's image is turned by to stand upright as the UI stands.
     */
    private int uprightDegrees() {
        int sensor = cameraSession.getSensorOrientation();
        return RotationKt.normalizeDegrees(cameraSession.isFrontFacing() ? sensor + rotation : sensor - rotation);
    }

    /**
     * Takes a picture and saves it to source upright and in the preview's aspect ratio; with
     * filterOut, the frame the renderer shows is saved there too. Completes once both are written.
     */
    public Completable takePicture(final File source, @Nullable final File filterOut) {
        return Completable.create(emitter -> {
            final Camera camera = cameraSession.getCamera();
            if (camera == null) {
                emitter.onError(new IllegalStateException("no camera"));
                return;
            }
            final int degrees = uprightDegrees();
            final boolean mirror = cameraSession.isFrontFacing();
            camera.takePicture(null, null, (data, taken) -> {
                // A still capture stops the preview.
                taken.startPreview();
                Schedulers.io().scheduleDirect(() -> {
                    try {
                        savePicture(data, degrees, mirror, source);
                    } catch (IOException e) {
                        emitter.onError(e);
                        return;
                    }
                    if (filterOut == null) {
                        emitter.onComplete();
                        return;
                    }
                    renderer.runOnGlThread(() -> {
                        try {
                            saveRenderedFrame(source, filterOut);
                            emitter.onComplete();
                        } catch (IOException e) {
                            emitter.onError(e);
                        }
                        return Unit.INSTANCE;
                    });
                });
            });
        });
    }

    /**
     * A JPEG the platform can't decode is kept as the camera gave it.
     */
    private void savePicture(byte[] data, int degrees, boolean mirror, File file) throws IOException {
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            FilesKt.writeBytes(file, data);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (mirror) {
            matrix.postScale(-1f, 1f);
        }
        Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        // The largest centred part in the preview's ratio (width / height).
        int width = Math.min(upright.getWidth(), Math.round(upright.getHeight() * aspectRatio));
        int height = Math.min(upright.getHeight(), Math.round(width / aspectRatio));
        Bitmap cropped = Bitmap.createBitmap(upright, (upright.getWidth() - width) / 2, (upright.getHeight() - height) / 2, width, height);
        writeJpeg(cropped, file);
    }

    /**
     * On the GL thread: the part of the screen the renderer draws the preview in. Without a drawn
     * area the saved picture stands for it.
     */
    private void saveRenderedFrame(File source, File filterOut) throws IOException {
        OriginalTextureFilter original = renderer.getOriginalFilter();
        Rect rect = original != null ? original.getOutputRect() : new Rect();
        int surfaceHeight = renderer.getSurfaceHeight();
        Bitmap screen = ScreenCapture.INSTANCE.captureBitmap(renderer.getSurfaceWidth(), surfaceHeight);
        if (screen == null || rect.isEmpty()) {
            FilesKt.copyTo(source, filterOut, true, 8 * 1024);
            return;
        }
        // The drawn area's GL origin is its bottom left; the captured bitmap runs top down.
        Rect area = new Rect(rect.left, surfaceHeight - rect.top - rect.height(), rect.right, surfaceHeight - rect.top);
        if (!area.intersect(0, 0, screen.getWidth(), screen.getHeight())) {
            FilesKt.copyTo(source, filterOut, true, 8 * 1024);
            return;
        }
        writeJpeg(Bitmap.createBitmap(screen, area.left, area.top, area.width(), area.height()), filterOut);
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        }
    }

    /**
     * Records the preview's frames (and the microphone unless muted) to a new file in the cache;
     * the listener hears when it is ready, the file when it stops, or the failure.
     */
    public void startRecording(boolean withFilter) {
        if (recording || cameraSession.getCamera() == null) {
            return;
        }
        PasteurLog.info(TAG, "start recording, with filter: " + withFilter);
        final File file = new File(CacheUtil.getCacheDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        final int width = cameraSession.getPreviewWidth();
        final int height = cameraSession.getPreviewHeight();
        final EncoderConfig config = new EncoderConfig(file, width, height, uprightDegrees(), muted);
        final SurfaceTextureRecorder recorder = new SurfaceTextureRecorder();
        recorder.setRecordListener(new RecordListener() {
            @Override
            public void onStart() {
                // On the recorder's thread, once its encoder's input surface exists.
                renderer.runOnGlThread(() -> {
                    if (!recording || CameraController.this.recorder != recorder) {
                        return Unit.INSTANCE;
                    }
                    SurfaceOutputFilter output = new SurfaceOutputFilter();
                    output.setSize(width, height);
                    output.setOutputSurface(recorder.getInputSurface());
                    recordOutput = output;
                    return Unit.INSTANCE;
                });
                if (recorderListener != null) {
                    recorderListener.onReady();
                }
            }

            @Override
            public void onFinish(File file) {
                if (recorderListener != null) {
                    recorderListener.onStopped(file);
                }
            }

            @Override
            public void onCancel() {
                if (recorderListener != null) {
                    recorderListener.onError();
                }
            }
        });
        this.recorder = recorder;
        recording = true;
        try {
            recorder.startRecording(config);
        } catch (RuntimeException e) {
            PasteurLog.warn(TAG, "failed to start recording: " + e.getMessage());
            recording = false;
            if (recorderListener != null) {
                recorderListener.onError();
            }
        }
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        recorder.stopRecording(System.nanoTime());
        renderer.runOnGlThread(() -> {
            releaseRecordOutput();
            return Unit.INSTANCE;
        });
    }

    private void releaseRecordOutput() {
        if (recordOutput != null) {
            recordOutput.destroy();
            recordOutput = null;
        }
    }

    /**
     * Stops a recording and the preview's frames; the camera itself is released by its session.
     */
    public void release() {
        stopRecording();
        capturing = false;
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
        }
        renderer.runOnGlThread(() -> {
            destroy();
            return Unit.INSTANCE;
        });
    }

    /**
     * On the GL thread: the preview's texture and the recording's output are deleted.
     */
    public void destroy() {
        releaseRecordOutput();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (frame.textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{frame.textureId}, 0);
            frame.textureId = 0;
        }
    }

    /**
     * The camera's latest frame in the external texture, with the transform SurfaceTexture gives
     * it.
     */
    public final class CameraFrame implements Texture, FrameStats {
        public int textureId;
        public int width;
        public int height;
        public final float[] transform = MatrixDefaults.newIdentity();

        @Override
        public int getTextureId() {
            return textureId;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void update() {
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(transform);
            }
        }

        @Override
        public void bind() {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        }

        @Override
        public void bindToUnit(int unit) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            bind();
        }

        @Override
        public void reset() {
        }

        @Override
        public FrameStats get(int id) {
            return this;
        }

        @Nullable
        @Override
        public RenderHandle getOutput() {
            return null;
        }

        /** The texture is the controller's: destroy deletes it. */
        @Override
        public void release() {
        }

        @Override
        public float[] getTransformMatrix() {
            return transform;
        }
    }
}
