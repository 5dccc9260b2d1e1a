/*
 * Call setOutputStream, then addFrame for each frame, then finish to write the trailer; the stream
 * is left open. The first frame writes the GIF header with a logical screen size taken from that
 * frame. Each frame's colours are reduced to 15-bit keys, palette keeps the most frequent keys,
 * indexed maps every pixel to its nearest palette entry, and writeFrame stores a local colour
 * table and the LZW-coded indices. An IOException during addFrame sets failed, after which
 * addFrame and finish return false until a new stream is set.
 */
package app.camera.base.core.util.encoder;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a looping animated GIF (GIF89a) frame by frame to a stream. Each frame has its own colour
 * table of up to 256 colours: its most frequent colours, counted over every quality-th pixel (1
 * counts them all, higher is coarser and faster).
 */
public class GifWriter {
    private OutputStream out;
    /**
     * By default every tenth pixel is counted for the palette.
     */
    private int quality = 10;
    private boolean started;
    private boolean failed;

    public void setQuality(int quality) {
        // Values below 1 become 1, so the counting loop always moves forward.
        this.quality = Math.max(1, quality);
    }

    public void setOutputStream(OutputStream out) {
        this.out = out;
        // A new stream starts a new GIF: the next frame writes the header again.
        started = false;
        failed = false;
    }

    /** Appends bitmap as the next frame; false when it can't be written. */
    public boolean addFrame(Bitmap bitmap) {
        if (out == null || bitmap == null || failed) {
            return false;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Later frames still describe themselves with their own size at the top-left corner.
            if (!started) {
                writeHeader(width, height);
                started = true;
            }
            int[] palette = palette(pixels);
            writeFrame(width, height, palette, indexed(pixels, palette));
            return true;
        } catch (IOException e) {
            failed = true;
            return false;
        }
    }

    /** Ends the GIF; false when no frame was written or writing failed. */
    public boolean finish() {
        if (out == null || !started || failed) {
            return false;
        }
        try {
            // 0x3B is the GIF trailer; an IOException here returns false without setting failed.
            out.write(0x3B);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeHeader(int width, int height) throws IOException {
        out.write(new byte[]{'G', 'I', 'F', '8', '9', 'a'});
        writeShort(width);
        writeShort(height);
        // No global colour table, background 0, square pixels.
        out.write(new byte[]{0, 0, 0});
        // NETSCAPE2.0 extension: loop forever.
        out.write(new byte[]{0x21, (byte) 0xFF, 0x0B, 'N', 'E', 'T', 'S', 'C', 'A', 'P', 'E', '2', '.', '0',
                0x03, 0x01, 0x00, 0x00, 0x00});
    }

    private void writeFrame(int width, int height, int[] palette, byte[] indexed) throws IOException {
        int tableBits = 1;
        // Smallest tableBits, at least 1, whose 2^tableBits entries hold the palette: 200 colours
        // give 8, 3 give 2.
        while ((1 << tableBits) < palette.length) {
            tableBits++;
        }
        // Graphic control extension: no disposal, no delay, no transparency.
        out.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00});
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // 0x80 flags a local colour table, and the low 3 bits hold tableBits - 1, the way GIF
        // encodes the table size.
        out.write(0x80 | (tableBits - 1));
        // Three bytes for each of the 2^tableBits entries; entries past the palette stay zero,
        // which is black.
        byte[] table = new byte[3 << tableBits];
        for (int i = 0; i < palette.length; i++) {
            table[i * 3] = (byte) (palette[i] >> 16);
            table[i * 3 + 1] = (byte) (palette[i] >> 8);
            table[i * 3 + 2] = (byte) palette[i];
        }
        out.write(table);
        // GIF's LZW minimum code size is at least 2, even for 1-bit tables.
        writeLzw(indexed, Math.max(2, tableBits));
    }

    /** The most frequent colours (5 bits a channel), 256 at most, 1 at least. */
    private int[] palette(int[] pixels) {
        // One counter per 15-bit colour key.
        int[] counts = new int[1 << 15];
        for (int i = 0; i < pixels.length; i += quality) {
            counts[key(pixels[i])]++;
        }
        Integer[] keys = new Integer[counts.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = i;
        }
        // Descending by count; counts are never negative, so the subtraction cannot overflow, and
        // the stable object sort keeps lower keys first among equal counts.
        Arrays.sort(keys, (a, b) -> counts[b] - counts[a]);
        int size = 0;
        // Stops at the first key that was never sampled, so only counted colours are kept; size is
        // 0 only for an empty pixel array, which yields one black entry.
        while (size < 256 && counts[keys[size]] > 0) {
            size++;
        }
        int[] palette = new int[Math.max(1, size)];
        for (int i = 0; i < size; i++) {
            int k = keys[i];
            // Each 5-bit channel returns to 8 bits as c << 3 | 4, the middle of its bucket: 31
            // gives 252, 0 gives 4.
            palette[i] = ((k >> 10 & 31) << 19 | 4 << 16) | ((k >> 5 & 31) << 11 | 4 << 8) | ((k & 31) << 3 | 4);
        }
        return palette;
    }

    /** Each pixel as the index of its nearest palette colour. */
    private static byte[] indexed(int[] pixels, int[] palette) {
        // Nearest index cached per colour key, -1 meaning not searched yet, so each bucket is
        // matched once per frame.
        int[] nearest = new int[1 << 15];
        Arrays.fill(nearest, -1);
        byte[] result = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int k = key(pixels[i]);
            if (nearest[k] < 0) {
                // Matching uses the pixel's full 8-bit channels and the squared distance; ties
                // keep the lower palette index.
                int r = pixels[i] >> 16 & 0xFF, g = pixels[i] >> 8 & 0xFF, b = pixels[i] & 0xFF;
                int best = 0;
                int bestDistance = Integer.MAX_VALUE;
                for (int p = 0; p < palette.length; p++) {
                    int dr = r - (palette[p] >> 16 & 0xFF), dg = g - (palette[p] >> 8 & 0xFF), db = b - (palette[p] & 0xFF);
                    int distance = dr * dr + dg * dg + db * db;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = p;
                    }
                }
                nearest[k] = best;
            }
            // Indices 128 to 255 become negative bytes; writeLzw reads them back with & 0xFF.
            result[i] = (byte) nearest[k];
        }
        return result;
    }

    private static int key(int argb) {
        // The top 5 bits of red, green and blue, with red in bits 10 to 14: 0xFF8040 gives 31 <<
        // 10 | 16 << 5 | 8 = 32264.
        return (argb >> 19 & 31) << 10 | (argb >> 11 & 31) << 5 | (argb >> 3 & 31);
    }

    private void writeShort(int value) throws IOException {
        // Little-endian, as GIF stores 16-bit values.
        out.write(value & 0xFF);
        out.write(value >> 8 & 0xFF);
    }

    // GIF's variable-length LZW, codes packed from the low bit, in sub-blocks of up to 255 bytes.
    private byte[] block;
    /**
     * LZW state shared by writeLzw, emit and writeByte, reset at the start of each frame.
     */
    private int blockSize;
    private int bits;
    private int bitCount;

    private void writeLzw(byte[] data, int minCodeSize) throws IOException {
        out.write(minCodeSize);
        block = new byte[255];
        blockSize = 0;
        bits = 0;
        bitCount = 0;
        // With a minimum size of 8: clear is 256, end 257, the first new code 258, and codes start
        // 9 bits wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int next = end + 1;
        Map<Integer, Integer> codes = new HashMap<>();
        emit(clear, codeSize);
        int prefix = data.length > 0 ? data[0] & 0xFF : 0;
        for (int i = 1; i < data.length; i++) {
            int k = data[i] & 0xFF;
            // Dictionary key: the current string's code above the next index byte.
            int key = prefix << 8 | k;
            Integer code = codes.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            emit(prefix, codeSize);
            // Once code 4095 is assigned the dictionary is full: a clear code is sent and the
            // table and width start over.
            if (next == 4096) {
                emit(clear, codeSize);
                codes.clear();
                next = end + 1;
                codeSize = minCodeSize + 1;
            } else {
                // The width grows when the next code no longer fits: at 9 bits, next reaching 512
                // makes codes 10 bits wide.
                if (next >= 1 << codeSize) {
                    codeSize++;
                }
                codes.put(key, next++);
            }
            // The unmatched index begins the next string.
            prefix = k;
        }
        emit(prefix, codeSize);
        emit(end, codeSize);
        // Flushes the last partial byte; its unused high bits are zero.
        if (bitCount > 0) {
            writeByte(bits & 0xFF);
        }
        if (blockSize > 0) {
            out.write(blockSize);
            out.write(block, 0, blockSize);
        }
        // A zero-length sub-block ends the frame's image data.
        out.write(0);
    }

    private void emit(int code, int size) throws IOException {
        // Codes are packed from the lowest bit; bits never holds more than 7 leftover bits plus
        // one code.
        bits |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bits & 0xFF);
            bits >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int value) throws IOException {
        block[blockSize++] = (byte) value;
        // A full sub-block goes out at once with its length byte 255.
        if (blockSize == 255) {
            out.write(255);
            out.write(block, 0, 255);
            blockSize = 0;
        }
    }
}
