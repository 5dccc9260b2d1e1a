package app.media.anim.player.util

import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Tells animated image files (GIF, animated WebP) from others by their header.
 */
object FileValidator {

    @JvmStatic
    fun isAnimatedImage(file: File): Boolean {
        val header = ByteArray(21)
        val read = try {
            FileInputStream(file).use { it.read(header) }
        } catch (e: IOException) {
            return false
        }
        if (read >= 6) {
            val magic = String(header, 0, 6, Charsets.US_ASCII)
            if (magic == "GIF87a" || magic == "GIF89a") {
                return true
            }
        }
        // RIFF....WEBPVP8X with the animation bit of the extended header's flags.
        return read >= 21 && String(header, 0, 4, Charsets.US_ASCII) == "RIFF" &&
                String(header, 8, 8, Charsets.US_ASCII) == "WEBPVP8X" &&
                (header[20].toInt() and 0x02) != 0
    }
}
