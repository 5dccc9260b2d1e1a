/*
 * Holds the settings for one recording as an immutable value: the output file, the video width and
 * height, a rotation and a mute flag. Every field is final and public, and the getters and
 * component accessors return those same fields. New variants come from copy, or from copy$default,
 * which takes each argument either from the caller or from an existing config according to a bit
 * mask. Equality and hashing cover all five fields.
 */
package app.media.recorder;

import java.io.File;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Encoder configuration: output file, video size, rotation and whether audio is muted.
 */
public final class EncoderConfig {
	@NotNull
	public final File outputFile;
	public final int width;
	public final int height;
	/**
	 * SurfaceTextureRecorder.prepareEncoders passes this to MediaMuxerWrapper unchanged, and no
	 * range is checked here.
	 */
	public final int rotation;
	/**
	 * When true, SurfaceTextureRecorder.startRecording picks video-only mode, so no audio encoder
	 * is created.
	 */
	public final boolean mute;

	public EncoderConfig(@NotNull final File outputFile, final int width, final int height,
			final int rotation, final boolean mute) {
		this.outputFile = outputFile;
		this.width = width;
		this.height = height;
		this.rotation = rotation;
		this.mute = mute;
	}

	public final int getHeight() {
		return height;
	}

	public final boolean getMute() {
		return mute;
	}

	@NotNull
	public final File getOutputFile() {
		return outputFile;
	}

	public final int getRotation() {
		return rotation;
	}

	public final int getWidth() {
		return width;
	}

	/**
	 * Copies the config; each bit of {@code mask} set means the matching argument is replaced
	 * by the value of {@code config}.
	 */
	public static EncoderConfig copy$default(final EncoderConfig config, final File outputFile,
			final int width, final int height, final int rotation, final boolean mute,
			final int mask, final Object unused) {
		// Bit 1 selects outputFile, 2 width, 4 height, 8 rotation and 0x10 mute; for example mask
		// 6 keeps config's width and height and takes the other three from the arguments.
		return config.copy((mask & 1) != 0 ? config.outputFile : outputFile,
			(mask & 2) != 0 ? config.width : width,
			(mask & 4) != 0 ? config.height : height,
			(mask & 8) != 0 ? config.rotation : rotation,
			(mask & 0x10) != 0 ? config.mute : mute);
	}

	@NotNull
	public final EncoderConfig copy(@NotNull final File outputFile, final int width, final int height,
			final int rotation, final boolean mute) {
		return new EncoderConfig(outputFile, width, height, rotation, mute);
	}

	@NotNull
	public final File component1() {
		return outputFile;
	}

	public final int component2() {
		return width;
	}

	public final int component3() {
		return height;
	}

	public final int component4() {
		return rotation;
	}

	public final boolean component5() {
		return mute;
	}

	@Override
	public boolean equals(@Nullable final Object o) {
		if (this != o) {
			if (o instanceof EncoderConfig) {
				final EncoderConfig other = (EncoderConfig) o;
				if (Objects.equals(outputFile, other.outputFile) && width == other.width
						&& height == other.height && rotation == other.rotation
						&& mute == other.mute) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final File file = outputFile;
		// Folds the fields in declaration order with multiplier 31, counting a null file as 0,
		// then adds 1 when mute is set, so configs equal by equals get the same hash.
		final int result = ((((file != null ? file.hashCode() : 0) * 31 + width) * 31 + height) * 31 + rotation) * 31;
		return result + (mute ? 1 : 0);
	}

	@Override
	@NotNull
	public String toString() {
		return new StringBuilder("EncoderConfig(outputFile=").append(outputFile).append(", width=").append(width)
			.append(", height=").append(height).append(", rotation=").append(rotation)
			.append(", mute=").append(mute).append(")").toString();
	}
}
