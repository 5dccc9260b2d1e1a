package app.media.recorder;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

/**
 * Duration of a media item and optionally a frame taken from it.
 */
public final class MediaInfo {
	/**
	 * Zero when MediaInfoKt.getMediaInfo could not read the media.
	 */
	public final long duration;
	/**
	 * Null when only the duration was requested or reading failed.
	 */
	@Nullable
	public final Bitmap frame;

	public MediaInfo(final long duration, @Nullable final Bitmap frame) {
		this.duration = duration;
		this.frame = frame;
	}

	public final long getDuration() {
		return duration;
	}

	@Nullable
	public final Bitmap getFrame() {
		return frame;
	}
}
