/*
 * Tracks one ExoPlayerController as the current player and holds a process-wide mute flag.
 * setCurrentController stops the previous controller before tracking a different one, so switching
 * players stops the old one. The reference is weak, so a controller that is otherwise unreachable
 * can be collected and is then ignored. The mute flag starts true and is only stored and logged
 * here.
 */
package app.common.player;

import com.by.butter.camera.util.player.ExoPlayerController;

import app.common.PasteurLog;
import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import kotlin.jvm.JvmName;

import org.jetbrains.annotations.NotNull;

/**
 * use to manager all the exoplayer
 */

public final class ExoPlayerCoordinator {
    public static final String TAG = "ExoPlayerCoordinator";
    public static final ExoPlayerCoordinator instance = new ExoPlayerCoordinator();

    public static WeakReference<ExoPlayerController> currentPlayer;
    public static boolean muted = true;

    @JvmName(name = "isMute")
    public final boolean isMute() {
        return muted;
    }

    /**
     * If no controller is tracked, or it has already been collected, nothing happens and the stale
     * reference is kept.
     */
    public final void stopCurrent() {
        ExoPlayerController it = currentPlayer != null ? (ExoPlayerController) currentPlayer.get() : null;
        if (it != null) {
            Intrinsics.checkNotNullExpressionValue((Object) it, "playerRef?.get() ?: return");
            it.stop();
            ExoPlayerCoordinator.currentPlayer = null;
            PasteurLog.info(TAG, "stopped current");
        }
    }

    public final void toggleMute() {
        setMute(!muted);
    }

    public final void setMute(boolean value) {
        PasteurLog.info(TAG, CommonUtils.newBuilder("Changing mute from ").append(muted).append(" to ").append(value).toString());
        muted = value;
    }

    /**
     * Passing the controller that is already current does nothing.
     */
    public final void setCurrentController(@NotNull ExoPlayerController controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        if (!Intrinsics.areEqual((Object) controller, currentPlayer != null ? (ExoPlayerController) currentPlayer.get() : null)) {
            stopCurrent();
            currentPlayer = new WeakReference<>(controller);
            PasteurLog.info(TAG, "set current");
        }
    }
}
