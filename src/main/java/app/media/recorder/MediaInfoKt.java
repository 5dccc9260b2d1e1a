/*
 * Reads a media item's duration, and optionally one frame, through MediaMetadataRetriever and
 * packs the result into MediaInfo. getMediaInfo does the work and getDuration asks it for the
 * duration only. The $default methods fill in missing arguments from a bit mask: bit 1 sets the
 * context to null and bit 2 sets durationOnly to false. Without a context the Uri is opened by its
 * string form, and a failed read gives a zero duration instead of an exception.
 */
package app.media.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaInfoKt {
	public static long getDuration$default(final Uri uri, final Context context, final int mask, final Object unused) {
		return getDuration(uri, (mask & 1) != 0 ? null : context);
	}

	@JvmOverloads
	public static final long getDuration(@NotNull final Uri uri, @Nullable final Context context) {
		return getMediaInfo(uri, context, true).getDuration();
	}

	public static MediaInfo getMediaInfo$default(final Uri uri, final Context context, final boolean durationOnly,
			final int mask, final Object unused) {
		return getMediaInfo(uri, (mask & 1) != 0 ? null : context, (mask & 2) != 0 ? false : durationOnly);
	}

	/**
	 * Reads the duration and, unless {@code durationOnly} is set, a frame of the media.
	 * Returns a zero duration without frame if the media cannot be read.
	 */
	@JvmOverloads
	@NotNull
	public static final MediaInfo getMediaInfo(@NotNull final Uri uri, @Nullable final Context context,
			final boolean durationOnly) {
		try {
			final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				if (context != null) {
					retriever.setDataSource(context, uri);
				} else {
					retriever.setDataSource(uri.toString());
				}
				// If the duration key is missing, extractMetadata yields null and parseLong
				// throws; the catch below turns that into a zero duration with no frame.
				final long duration = Long.parseLong(
					retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
				if (durationOnly) {
					return new MediaInfo(duration, null);
				}
				final Bitmap frame = retriever.getFrameAtTime();
				return new MediaInfo(duration, frame);
			} catch (Exception e) {
				return new MediaInfo(0L, null);
			} finally {
				// Runs on every path, including the early returns, so the retriever is released
				// once per call.
				retriever.release();
			}
		} catch (Throwable t) {
			// Anything that escapes the inner catch, such as a Throwable thrown by release, is
			// rethrown as is rather than wrapped.
			throw sneakyThrow(t);
		}
	}

	@JvmOverloads
	public static final long getDuration(@NotNull final Uri uri) {
		return getDuration$default(uri, null, 1, null);
	}

	@JvmOverloads
	@NotNull
	public static final MediaInfo getMediaInfo(@NotNull final Uri uri) {
		// Mask 3 means no context and durationOnly false, so the Uri string is opened and a frame
		// is fetched.
		return getMediaInfo$default(uri, null, false, 3, null);
	}

	@JvmOverloads
	@NotNull
	public static final MediaInfo getMediaInfo(@NotNull final Uri uri, @Nullable final Context context) {
		return getMediaInfo$default(uri, context, false, 2, null);
	}

	/** Rethrows any throwable, checked or not, without wrapping it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
